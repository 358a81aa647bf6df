/*
 * Covers parsing and equality of PageRange and SessionInfo, and the read loop of SessionLoader.
 * The loader test uses TestSession, which cancels the loader during its first read. This shows
 * that a cancelled load keeps its session open, and that a later load resumes it, reads to the
 * end, closes it and registers it through the main looper.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import androidx.media3.extractor.DiscardingTrackOutput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

import com.google.common.collect.ImmutableMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.channel.MultiHandler;

@RunWith(RobolectricTestRunner.class)
public class MediaPiecesTest {
    @Test
    public void pageRangeParsesFieldsAndRejectsBadInput() throws Exception {
        // Trace: "3 main/10/2" gives the leading number 3, the name main after the space, then 10
        // and 2 from the slash-separated parts, matching the constructor order 3, 10, 2, "main".
        PageRange range = PageRange.parse("3 main/10/2");
        assertEquals(new PageRange(3, 10, 2, "main"), range);
        assertEquals(new PageRange(3, 10, 2, "main").hashCode(), range.hashCode());
        assertNotEquals(range, PageRange.parse("3 main/10/3"));
        // Without a third slash-separated part the revision defaults to -1.
        assertEquals(-1, PageRange.parse("3 main/10").revision);
        // A non-numeric number or an empty trailing part raises ParserException, while a missing
        // name or missing slash parts raise IllegalArgumentException.
        assertThrows(ParserException.class, () -> PageRange.parse("x main/10"));
        assertThrows(ParserException.class, () -> PageRange.parse("3 main/10/"));
        assertThrows(IllegalArgumentException.class, () -> PageRange.parse("3"));
        assertThrows(IllegalArgumentException.class, () -> PageRange.parse("3 main"));
    }

    @Test
    public void sessionInfoEqualityCoversEveryField() {
        SessionInfo info = info("video", null, 1);
        assertEquals(info, info("video", null, 1));
        assertEquals(info.hashCode(), info("video", null, 1).hashCode());
        assertNotEquals(info, info("audio", null, 1));
        assertNotEquals(info, info("video", "label", 1));
        assertNotEquals(info, info("video", null, 2));
    }

    /**
     * Builds SessionInfo values that differ only by category, label and the item count stored in
     * the attribute map, so each inequality above isolates one field.
     */
    private static SessionInfo info(String category, String label, int items) {
        SessionInfoBuilder builder = new SessionInfoBuilder();
        builder.key = "m";
        builder.category = category;
        builder.label = label;
        return new SessionInfo(builder, ImmutableMap.of("n", "" + items), new PageRange(96, 90000, -1, "H264"));
    }

    @Test
    public void sessionLoaderReadsUntilCancelOrEndThenClosesAndRegisters() throws Exception {
        SessionCoordinator coordinator = new SessionCoordinator(new RtspClientState(new SessionRegistry(new ByteArrayOutputStream())));
        SessionTarget target = new SessionTarget(coordinator);
        TestSession session = new TestSession();
        int[] created = {0};
        // The loader is built with index 3, which decides where the coordinator stores the
        // session; the factory counts how many sessions it creates.
        SessionLoader loader = new SessionLoader(3, new SessionConfig(null), new MultiHandler(target, 0),
                new ExtractorOutput() {
                    @Override public TrackOutput track(int id, int type) { return new DiscardingTrackOutput(); }
                    @Override public void endTracks() { }
                    @Override public void seekMap(SeekMap seekMap) { }
                }, index -> {
                    created[0]++;
                    return session;
                });
        // The session cancels this loader from inside its first read.
        session.cancel = loader;
        // A pending seek of 5 must reach the reader as its start time and then be cleared.
        loader.pendingSeekUs = 5;
        loader.load();
        // cancelled after the first read: the unfinished session stays open for the next load
        assertEquals(20, session.remaining);
        assertSame(session, loader.session);
        // The pending seek was handed to the reader and then reset to C.TIME_UNSET, so it applies
        // only once.
        assertEquals(5, loader.reader.playbackStartTimeUs);
        assertEquals(C.TIME_UNSET, loader.pendingSeekUs);
        // The second load reuses the same session, reads the remaining 20 bytes in two reads of
        // 10, sees end of input, then closes and drops the session.
        loader.load();
        assertEquals(1, created[0]);
        assertTrue(session.closed);
        assertNull(loader.session);
        // Registration with the target is posted to the main looper, so it only becomes visible
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        // The target records the session id, the coordinator stores the session at index 3, and it
        // becomes ready.
        assertEquals("RTP/AVP/TCP", target.sessionKey);
        assertSame(session, coordinator.state.sessions.entries.get(3));
        assertTrue(coordinator.ready);
        IOException failure = new IOException("no channel");
        SessionLoader failing = new SessionLoader(4, new SessionConfig(null), new MultiHandler(target, 0), null, index -> {
            throw failure;
        });
        // An exception thrown by the session factory propagates out of load as the same instance.
        assertSame(failure, assertThrows(IOException.class, failing::load));
    }

    /**
     * Session that is also its own source: it delivers 30 bytes 10 at a time and can cancel a
     * loader on its first read.
     */
    private static final class TestSession implements Session, SessionSource {
        int remaining = 30;
        boolean closed;
        SessionLoader cancel;

        @Override public SessionSource getSource() { return this; }
        @Override public String getId() { return "RTP/AVP/TCP"; }
        @Override public int getIndex() { return 3; }
        @Override public boolean isFinished() { return remaining == 0; }
        @Override public void addTransferListener(TransferListener listener) { }
        @Override public long open(DataSpec dataSpec) { return C.LENGTH_UNSET; }
        @Override public Uri getUri() { return null; }
        @Override public void close() { closed = true; }

        @Override
        public int read(byte[] buffer, int offset, int length) {
            // Cancels only once, then clears the field so later reads proceed normally.
            if (cancel != null) {
                cancel.cancelLoad();
                cancel = null;
            }
            // At zero remaining, end of input is returned instead of a byte count.
            if (remaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            // At most 10 bytes per call, so 30 bytes take three reads before end of input.
            int read = Math.min(10, length);
            remaining -= read;
            return read;
        }
    }
}
