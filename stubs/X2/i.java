// Stand-in for transport-runtime's SQLiteEventStore internals (its database, clock, config and
// helpers are package-private or private in the library).
package X2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.time.Clock;

public class i {
    // EventStoreConfig: d is the age after which events are cleaned up.
    public static final class Config {
        public final long d;

        public Config(long d) {
            this.d = d;
        }
    }

    private final SQLiteDatabase db;
    public final Clock b;
    public final Config d;

    public i(SQLiteDatabase db, Clock b, Config d) {
        this.db = db;
        this.b = b;
        this.d = d;
    }

    public SQLiteDatabase a() {
        return db;
    }

    // tryWithCursor: applies the function and closes the cursor.
    public static Object h(Cursor cursor, I0.O_2 function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    // inTransaction
    public Object c(G0.c_2 function) {
        SQLiteDatabase database = a();
        database.beginTransaction();
        try {
            Object result = function.apply(database);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    // recordLogEventDropped: adds count to the row of that log source and reason.
    public void e(long count, LogEventDropped.Reason reason, String logSource) {
        // Both statements run outside a transaction, whereas the library wraps this update in one.
        SQLiteDatabase database = a();
        database.execSQL("INSERT OR IGNORE INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, 0)",
                new Object[] {logSource, reason.getNumber()});
        database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                new Object[] {count, logSource, reason.getNumber()});
    }
}
