/*
 * Runs DispatchTask2 against several library objects and checks what each run leaves behind. The
 * RTSP tests share one client: its writes land in out and its error listener appends to seen. The
 * rtsp helper feeds received lines through a ResponseHandler bound to that client, so a request
 * must be sent through client.messageSender before its answer is fed in. The remaining tests cover
 * a recorder start failure and stream events, a runnable that throws, a connection pool move, and
 * the case that answers a list result.
 */
package app.dispatch;

import static org.junit.Assert.*;

import android.media.MediaFormat;
import android.net.Uri;

import androidx.appcompat.app.K_2;

import com.google.common.collect.ImmutableList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import capture.RecordState;
import channel.MessageHolder;
import channels.ListChannelHolder;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import pool.ConnectionEntry;
import pool.ConnectionFactory;
import pool.ConnectionPool;
import pool.ConnectionRequest;
import pool.PooledConnection;
import recorder.RecorderTask;
import session.ResponseHandler;
import streams.AudioStreamHandler;
import streams.StateStreamHandler;

@RunWith(RobolectricTestRunner.class)
public class DispatchTask2LibraryTest {
    /**
     * Collects every byte the client writes through its SessionRegistry, so assertions can read
     * the exact RTSP text sent.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Receives the messages passed to the client's error listener, and in the recorder and list
     * tests the events and results delivered to sinks.
     */
    private final List<Object> seen = new ArrayList<>();
    /**
     * The user and password in this URI are left out of request lines, as the expected OPTIONS
     * text in the first test shows.
     */
    private final RtspClient client = new RtspClient((message, cause) -> seen.add(message), "UA",
            Uri.parse("rtsp://u:p@host/s"), new SessionRegistry(out));
    private final ResponseHandler handler = new ResponseHandler(client);

    /**
     * Feeds one received message, given line by line, into the response handler by running a
     * DispatchTask2 built with 0, the handler and the lines.
     */
    private void rtsp(String... lines) {
        new DispatchTask2(0, handler, ImmutableList.copyOf(lines)).run();
    }

    @Test
    public void rtspResponsesPairWithPendingRequestsByCSeq() {
        // The first request carries CSeq 0 and stays pending until a response with that CSeq
        // arrives.
        client.messageSender.sendOptionsRequest(client.uri, null);
        assertEquals("OPTIONS rtsp://host/s RTSP/1.0\r\nCSeq: 0\r\nUser-Agent: UA\r\n\r\n", out.toString());
        // The lowercase cseq header still pairs with the pending request, so header names are
        // matched without regard to case.
        rtsp("RTSP/1.0 200 OK", "cseq: 0", "Public: OPTIONS, DESCRIBE", "", "");
        assertEquals(ImmutableList.of(4, 2), ((MessageHolder) handler.lastResponse).value);
        // the request is no longer pending, so a repeated answer is ignored
        rtsp("RTSP/1.0 404 Not Found", "CSeq: 0", "", "");
        // Neither the successful answer nor the ignored repeat reported anything to the error
        // listener.
        assertEquals(List.of(), seen);
        client.messageSender.sendOptionsRequest(client.uri, null);
        out.reset();
        // The Digest challenge is stored in authenticationInfo and the request is resent once with
        // the next CSeq, 2.
        rtsp("RTSP/1.0 401 Unauthorized", "CSeq: 1", "WWW-Authenticate: Digest realm=\"r\", nonce=\"n\"", "", "");
        assertEquals(2, client.authenticationInfo.scheme);
        assertTrue(client.authRetried);
        assertTrue(out.toString().startsWith("OPTIONS rtsp://host/s RTSP/1.0\r\nCSeq: 2\r\n"));
        // A second 401 after the retry is not retried again; it reaches the error listener as the
        // method name followed by the status code.
        rtsp("RTSP/1.0 401 Unauthorized", "CSeq: 2", "", "");
        assertEquals(List.of("OPTIONS 401"), seen);
    }

    @Test
    public void rtspServerRequestGets405AndSenderSkipsPastItsCSeq() {
        // The session id set here shows up as a Session header in the reply to the server.
        client.sessionId = "S1";
        client.messageSender.number = 3;
        // A request coming from the server is answered with 405, echoing its CSeq 7.
        rtsp("SET_PARAMETER rtsp://host/s RTSP/1.0", "CSeq: 7", "", "");
        assertEquals("RTSP/1.0 405 Method Not Allowed\r\nCSeq: 7\r\nUser-Agent: UA\r\nSession: S1\r\n\r\n", out.toString());
        // The sender's counter moves from 3 to 8, one past the server's CSeq, so its next own
        // request cannot reuse 7.
        assertEquals(8, client.messageSender.number);
        assertThrows(NullPointerException.class, () -> rtsp("PLAY rtsp://host/s RTSP/1.0", "", ""));
        OutputStream broken = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException();
            }
        };
        // A registry whose stream fails on every write, with the handler as its message listener.
        SessionRegistry channel = new SessionRegistry(broken);
        channel.messageListener = handler;
        // a failed write reaches the listener
        new DispatchTask2(1, channel.sender, new byte[] {1}).run();
        assertTrue(handler.sendingFailure instanceof IOException);
    }

    @Test
    public void recorderStartFailureReachesListenerAndStreams() {
        // The sink records success events as given and error events as the code followed by the
        // message, so the IOException "mic" is recorded as "-1mic".
        EventChannel.EventSink sink = new EventChannel.EventSink() {
            @Override public void success(Object event) { seen.add(event); }
            @Override public void error(String code, String message, Object details) { seen.add(code + message); }
            @Override public void endOfStream() { }
        };
        StateStreamHandler states = new StateStreamHandler();
        states.sink = sink;
        RecorderTask task = new RecorderTask(MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1),
                new RecorderTask.Listener(states), out);
        CountDownLatch started = new CountDownLatch(1);
        // no encoder for this format: the start fails, the waiter is released and the recorder released
        new DispatchTask2(10, task, started).run();
        assertTrue(task.listener.error instanceof NullPointerException);
        // The latch reaches zero even though the start failed, so a thread waiting on it is
        // released.
        assertEquals(0, started.getCount());
        assertNull(task.capture);
        new DispatchTask2(12, states, RecordState.PAUSE).run();
        new DispatchTask2(13, states, new IOException("mic")).run();
        AudioStreamHandler audio = new AudioStreamHandler();
        // This handler has no sink attached, so its bytes add nothing to seen.
        new DispatchTask2(11, audio, new byte[] {1}).run();
        // Exactly three events reach seen, in dispatch order, and the last is the IOException
        // reported through error.
        assertEquals(Arrays.asList(RecordState.STOP.value, 0, "-1mic"), seen);
    }

    @Test
    public void serialExecutorSchedulesNextEvenWhenTaskThrows() {
        List<Runnable> executed = new ArrayList<>();
        // executed captures each runnable handed to the executor given here, so the test sees what
        // was scheduled without running it.
        K_2 serial = new K_2(executed::add);
        Runnable next = () -> { };
        serial.tasks.add(next);
        Runnable failing = () -> {
            throw new IllegalStateException();
        };
        // The exception from the failing runnable propagates out of run, yet next is still handed
        // to the executor.
        assertThrows(IllegalStateException.class, () -> new DispatchTask2(14, serial, failing).run());
        assertEquals(List.of(next), executed);
    }

    @Test
    public void poolMoveActivatesAndDropsKeyOfNonReusable() {
        ConnectionPool pool = new ConnectionPool();
        PooledConnection old = new PooledConnection(() -> seen.add("old"));
        PooledConnection moved = new PooledConnection(() -> seen.add("moved"));
        pool.activeConnections.add(old);
        pool.pendingConnections.add(moved);
        // moved is pending and registered under key k, while old is already active.
        pool.connectionsByKey.put("k", moved);
        new DispatchTask2(23, moved, new ConnectionEntry(() -> seen.add("start"), new ConnectionRequest(new ConnectionFactory(false)), "k")).run();
        new DispatchTask2(24, pool, moved).run();
        // The callbacks must fire in exactly this order: the entry's start callback, then moved
        // twice, then old.
        assertEquals(List.of("start", "moved", "moved", "old"), seen);
        assertTrue(pool.pendingConnections.isEmpty());
        assertTrue(pool.activeConnections.contains(moved));
        // After the move the connection is active but can no longer be found by its key.
        assertFalse(pool.connectionsByKey.containsKey("k"));
    }

    @Test
    public void otherKindsAnswerTheListResult() {
        ArrayList<String> list = new ArrayList<>(List.of("a"));
        // A DispatchTask2 built with 99 answers the holder's result with the list object itself.
        new DispatchTask2(99, new ListChannelHolder(new MethodChannel.Result() {
            @Override public void success(Object result) { seen.add(result); }
            @Override public void error(String code, String message, Object details) { }
            @Override public void notImplemented() { }
        }), list).run();
        assertEquals(List.of(list), seen);
    }
}
