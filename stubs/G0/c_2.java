// Stand-in for the R8-merged lambda class holding transport-runtime's SQLiteEventStore
// loadActiveContexts query (kind 18; private in the library).
package G0;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    // The transport contexts that still have events.
    public Object apply(SQLiteDatabase database) {
        List<TransportContext> contexts = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
        try {
            while (cursor.moveToNext()) {
                String extras = cursor.getString(3);
                contexts.add(TransportContext.builder().setBackendName(cursor.getString(1)).setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
                        .setExtras(extras == null ? null : Base64.decode(extras, Base64.DEFAULT)).build());
            }
        } finally {
            cursor.close();
        }
        return contexts;
    }
}
