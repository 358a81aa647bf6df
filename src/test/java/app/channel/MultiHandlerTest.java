/*
 * Tests MultiHandler, whose constructor takes one or more values and, in most forms, a trailing
 * int kind that picks what invoke, execute, accept, f or postRequest does with them. recorder
 * builds a dynamic proxy for any interface that appends the method name and argument array to
 * calls, so listener cases read the last entry. The store cases run against an in-memory SQLite
 * database holding hand-made tables. The HTTP case uses a local server that unzips each request
 * body.
 */
package app.channel;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.text.CuesWithTiming;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.common.collect.ImmutableList;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiHandlerTest {
    /**
     * Each entry holds a method name and its argument array, null for no arguments.
     */
    private final List<Object[]> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, a) -> {
            calls.add(new Object[] {m.getName(), a});
            // Other calls return null, so only methods returning objects or void can be recorded;
            // getMediaMetadata gets EMPTY for the kind 23 case.
            return m.getName().equals("getMediaMetadata") ? MediaMetadata.EMPTY : null;
        });
    }

    private Object[] last() {
        return calls.get(calls.size() - 1);
    }

    @Test
    public void listenerKindsCallTheirCallback() {
        // Each case gives kind, value and the listener method that must receive that very value
        // first; kinds 22 and 25 both reach onCues, one with a CueGroup, one with a list.
        Object[][] cases = {{20, MediaMetadata.EMPTY, "onMediaMetadataChanged"}, {21, AudioAttributes.DEFAULT, "onAudioAttributesChanged"},
                {22, CueGroup.EMPTY_TIME_ZERO, "onCues"}, {24, new Metadata(), "onMetadata"}, {25, new ArrayList<>(), "onCues"}};
        Player.Listener listener = recorder(Player.Listener.class);
        for (Object[] c : cases) {
            new MultiHandler(c[1], (Integer) c[0]).invoke(listener);
            assertEquals(c[2], last()[0]);
            assertSame(c[1], ((Object[]) last()[1])[0]);
        }
        // Kind 23 takes a Player and forwards its getMediaMetadata result, not the player itself.
        new MultiHandler(recorder(Player.class), 23).invoke(listener);
        assertSame(MediaMetadata.EMPTY, ((Object[]) last()[1])[0]);

        AnalyticsListener analytics = recorder(AnalyticsListener.class);
        // All times zero and both timelines empty; only its identity is checked.
        AnalyticsListener.EventTime time = new AnalyticsListener.EventTime(0, Timeline.EMPTY, 0, null, 0, Timeline.EMPTY, 0, null, 0, 0);
        DecoderCounters counters = new DecoderCounters();
        // Two-value kinds pass both values in order: 27 to onVideoDisabled, 28 to onPlayerError.
        new MultiHandler(time, counters, 27).invoke(analytics);
        assertArrayEquals(new Object[] {"onVideoDisabled", new Object[] {time, counters}}, last());
        PlaybackException error = new PlaybackException("x", null, PlaybackException.ERROR_CODE_UNSPECIFIED);
        new MultiHandler(time, error, 28).invoke(analytics);
        assertArrayEquals(new Object[] {"onPlayerError", new Object[] {time, error}}, last());
        MediaLoadData data = new MediaLoadData(1);
        IOException ioe = new IOException();
        // The five-argument form has no kind and forwards everything to onLoadError, the null
        // second argument included.
        new MultiHandler(time, null, data, ioe, true).invoke(analytics);
        assertArrayEquals(new Object[] {"onLoadError", new Object[] {time, null, data, ioe, true}}, last());
    }

    /**
     * Reads column 0 of the first row as a long, for single-value queries.
     */
    private long count(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToNext();
            return c.getLong(0);
        }
    }

    @Test
    public void eventStoreKindsRunTheirSql() {
        // create(null) opens an in-memory database, dropped when closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER, transport_name TEXT, timestamp_ms INTEGER)");
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER, PRIMARY KEY (log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)");
        // The last upload time starts at 5, which becomes the metrics window start below.
        db.execSQL("INSERT INTO global_log_event_state VALUES (5)");
        // Context 1 gets all the events; context 2 has none and must not be rescheduled.
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 0, NULL), (2, 'idle', 0, NULL)");
        // 100 and 399,999 fall before the 400,000 cutoff and 500,000 after it; only 100 gets
        // transport a, so the two old events have different transports.
        long[] times = {100, 399_999, 500_000};
        for (long t : times) {
            ContentValues v = new ContentValues();
            v.put("context_id", 1);
            v.put("transport_name", t < 300 ? "a" : "b");
            v.put("timestamp_ms", t);
            db.insert("events", null, v);
        }
        // 1,000,000 is also the metrics window end below, and 1,000,000 minus 600,000 is the
        // 400,000 cutoff.
        X2.i store = new X2.i(db, () -> 1_000_000L, new X2.i.Config(600_000));

        // Kind 8: events older than the cutoff (400,000) are counted per transport and deleted.
        assertEquals(2, new MultiHandler(store, 8).execute());
        assertEquals(1, count(db, "SELECT COUNT(*) FROM events"));
        // Kind 7 reports the drop counts kind 8 just recorded, one LogSourceMetrics per transport.
        ClientMetrics metrics = (ClientMetrics) new MultiHandler(store, 7).execute();
        assertEquals(5, metrics.getWindow().getStartMs());
        assertEquals(1_000_000, metrics.getWindow().getEndMs());
        List<LogSourceMetrics> sources = metrics.getLogSourceMetricsList();
        assertEquals(2, sources.size());
        assertEquals(1, sources.get(0).getLogEventDroppedList().get(0).getEventsDroppedCount());
        assertEquals(1, sources.get(0).getLogEventDroppedList().get(0).getReason().getNumber());

        // Kind 9 clears the drop counts and stamps the upload time.
        assertNull(new MultiHandler(new W2.j_2(store), 9).execute());
        assertEquals(0, count(db, "SELECT COUNT(*) FROM log_event_dropped"));
        // The upload stamp becomes 1,000,000, so a later window would start there.
        assertEquals(1_000_000, count(db, "SELECT last_metrics_upload_ms FROM global_log_event_state"));

        // Default: every context with events is scheduled again.
        List<Object> scheduled = new ArrayList<>();
        WorkScheduler scheduler = new WorkScheduler() {
            public void schedule(TransportContext context, int attempt) {
            }

            public void schedule(TransportContext context, int attempt, boolean force) {
                scheduled.add(context.getBackendName() + attempt + force);
            }
        };
        // Only context 1 still has an event, the 500,000 one, so cct alone is scheduled, with
        // attempt 1 and force false.
        new MultiHandler(new W2.k_2(store, scheduler), 0).execute();
        assertEquals(List.of("cct1false"), scheduled);
    }

    @Test
    public void acceptKeepsSamplesAndWritesFromSeekTime() {
        n1.h_2 extractor = new n1.h_2(recorder(TrackOutput.class));
        // With j at 2,000,000, both cues are kept in c, but only the one at 3,000,000 reaches the
        // track; the two recorded calls end with its sampleMetadata.
        extractor.j = 2_000_000;
        MultiHandler handler = new MultiHandler(extractor, 17);
        handler.accept(new CuesWithTiming(ImmutableList.of(), 1_000_000, 10));
        handler.accept(new CuesWithTiming(ImmutableList.of(), 3_000_000, 10));
        assertEquals(2, extractor.c.size());
        assertEquals("sampleMetadata", last()[0]);
        assertEquals(3_000_000L, ((Object[]) last()[1])[0]);
        assertEquals(2, calls.size());

        ImmutableList.Builder<Object> builder = ImmutableList.builder();
        CuesWithTiming item = new CuesWithTiming(ImmutableList.of(), 0, 1);
        // Kind 0 over an ImmutableList.Builder just adds each accepted item.
        new MultiHandler(builder, 0).accept(item);
        assertEquals(List.of(item), builder.build());
    }

    @Test
    public void seekTimeBecomesClampedSampleIndex() {
        // 48,000 samples a second and 100,000 samples in total set the results below.
        MultiHandler handler = new MultiHandler(new FlacStreamMetadata(16, 16, 0, 0, 48_000, 2, 16, 100_000, new ArrayList<>(), new ArrayList<>()), 0);
        // 1,500,000 microseconds times 48,000 over 1,000,000 gives sample 72,000.
        assertEquals(72_000, handler.f(1_500_000));
        // 10 s would be sample 480,000, clamped to 99,999, one below the total; a negative time
        // clamps to 0.
        assertEquals(99_999, handler.f(10_000_000));
        assertEquals(0, handler.f(-1));
    }

    @Test
    public void postRequestSendsGzipJsonAndReadsAnswer() throws Exception {
        List<String> bodies = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Bodies arrive gzip-compressed; each is stored after its Content-Type header.
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                bodies.add(exchange.getRequestHeaders().getFirst("Content-Type") + new String(in.readAllBytes()));
            }
            if (exchange.getRequestURI().getPath().equals("/move")) {
                exchange.getResponseHeaders().add("Location", "http://127.0.0.1/new");
                // -1 sends the 302 with no body.
                exchange.sendResponseHeaders(302, -1);
            } else {
                byte[] answer = "{\"nextRequestWaitMillis\":42}".getBytes();
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        MultiHandler handler = new MultiHandler(new O2.c_2(BatchedLogRequest.createDataEncoder(), 5000), 0);
        BatchedLogRequest batch = BatchedLogRequest.create(new ArrayList<>());
        try {
            D0.C_2 ok = handler.postRequest(new O2.b_2(new URL(base + "/log"), batch, "key"));
            assertEquals(200, ok.code);
            // nextRequestWaitMillis in the JSON answer comes back as nextRequestMillis.
            assertEquals(42, ok.nextRequestMillis);
            // The empty batch is sent as JSON text with an empty logRequest array.
            assertEquals("application/json{\"logRequest\":[]}", bodies.get(0));
            D0.C_2 moved = handler.postRequest(new O2.b_2(new URL(base + "/move"), batch, null));
            assertEquals(302, moved.code);
            // The redirect is not followed: the 302 is kept and Location is returned as
            // redirectUrl.
            assertEquals(new URL("http://127.0.0.1/new"), moved.redirectUrl);
        } finally {
            server.stop(0);
        }
        int closed;
        // Binding port 0 and closing at once leaves a port nothing listens on.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closed = socket.getLocalPort();
        }
        // A refused connection comes back as code 500 instead of an exception.
        assertEquals(500, handler.postRequest(new O2.b_2(new URL("http://127.0.0.1:" + closed + "/"), batch, null)).code);
    }
}
