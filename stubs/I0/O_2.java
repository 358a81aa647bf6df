// Stand-in for the R8-merged lambda class holding transport-runtime's SQLiteEventStore
// loadClientMetrics cursor callback (kind 4; private in the library).
package I0;

import android.database.Cursor;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics;
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class O_2 {
    public final X2.i store;
    public final Map map;
    public final ClientMetrics.Builder builder;
    public final int kind;

    public O_2(X2.i store, Map map, ClientMetrics.Builder builder, int kind) {
        this.store = store;
        this.map = map;
        this.builder = builder;
        this.kind = kind;
    }

    // Groups the dropped-event rows by log source and builds the metrics for the window since the
    // last upload.
    public Object apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            LogEventDropped.Reason reason = LogEventDropped.Reason.REASON_UNKNOWN;
            for (LogEventDropped.Reason value : LogEventDropped.Reason.values()) {
                if (value.getNumber() == cursor.getInt(1)) {
                    reason = value;
                }
            }
            List list = (List) map.get(cursor.getString(0));
            if (list == null) {
                list = new ArrayList();
                map.put(cursor.getString(0), list);
            }
            list.add(LogEventDropped.newBuilder().setReason(reason).setEventsDroppedCount(cursor.getLong(2)).build());
        }
        for (Object entry : map.entrySet()) {
            Map.Entry source = (Map.Entry) entry;
            builder.addLogSourceMetrics(LogSourceMetrics.newBuilder().setLogSource((String) source.getKey()).setLogEventDroppedList((List) source.getValue()).build());
        }
        Cursor state = store.a().rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
        try {
            long start = state.moveToNext() ? state.getLong(0) : 0L;
            builder.setWindow(TimeWindow.newBuilder().setStartMs(start).setEndMs(store.b.getTime()).build());
        } finally {
            state.close();
        }
        // The library's callback also sets global storage metrics and the app namespace before
        // building; this stub does not.
        return builder.build();
    }
}
