/*
 * Checks four DispatchTask constructions, each wrapping a different library object: an emoji font
 * load, a fragment view effect, an event schedule for a backend name and a player queue update.
 * Each test builds its collaborators, calls run once, and inspects the state the run leaves
 * behind. Where the outcome is reported through a callback or a log, seen gathers the messages in
 * arrival order.
 */
package app.dispatch;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.FrameLayout;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;
import androidx.fragment.app.EffectInfo;
import androidx.fragment.app.EffectOperation;
import androidx.fragment.app.d_2;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.EventCollector;
import app.channel.FontLoadTask;
import player.QueueUpdater;
import scheduling.EventScheduler;
import tracking.PeriodQueueTracker;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskLibraryTest {
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void emojiLoadWithoutFontProviderFailsAndShutsExecutorDown() {
        // A one-thread executor whose shutdown state is checked after the load.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        EmojiCompat.MetadataRepoLoaderCallback callback = new EmojiCompat.MetadataRepoLoaderCallback() {
            @Override public void onLoaded(MetadataRepo repo) { seen.add(repo); }
            @Override public void onFailed(Throwable error) { seen.add(error.getMessage()); }
        };
        // No font provider is available in the test environment, so the load fails, the callback
        // receives the error message, and the executor is shut down.
        new DispatchTask(new FontLoadTask(RuntimeEnvironment.getApplication()), callback, executor, 4).run();
        assertEquals(List.of("EmojiCompat font provider not available on this device."), seen);
        assertTrue(executor.isShutdown());
    }

    @Test
    public void fragmentViewEffectCompletesItsOperation() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        EffectOperation operation = new EffectOperation();
        d_2 effect = new d_2(new EffectInfo(operation));
        operation.effects.add(effect);
        // Running the effect with a container and a view marks the operation that owns the effect
        // as completed.
        new DispatchTask(container, new View(RuntimeEnvironment.getApplication()), effect, 2).run();
        assertTrue(operation.completed);
    }

    @Test
    public void scheduleWithUnregisteredBackendWarnsAndTellsTheCallback() {
        // The handler is added to a static logger and never removed, so it keeps receiving records
        // after this test ends.
        EventScheduler.logger.addHandler(new Handler() {
            @Override public void publish(LogRecord record) { seen.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
        // The backend lookup returns null for every name, so "cct" counts as not registered.
        EventScheduler scheduler = new EventScheduler(name -> null, null, null, null);
        new DispatchTask(scheduler, TransportContext.builder().setBackendName("cct").build(), e -> seen.add(e.getMessage()), null).run();
        // The same text appears twice, once from the logged warning and once from the exception
        // handed to the callback.
        assertEquals(List.of("Transport backend 'cct' is not registered", "Transport backend 'cct' is not registered"), seen);
    }

    @Test
    public void queueUpdateCopiesPeriodsIntoTracker() {
        ExoPlayer player = new ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build();
        EventCollector collector = new EventCollector(player);
        MediaSource.MediaPeriodId first = new MediaSource.MediaPeriodId("a");
        MediaSource.MediaPeriodId reading = new MediaSource.MediaPeriodId("b");
        // The builder holds the queue in order, and reading is also passed on its own as the
        // period being read.
        ImmutableList.Builder<MediaSource.MediaPeriodId> queue = ImmutableList.<MediaSource.MediaPeriodId>builder().add(first, reading);
        new DispatchTask(new QueueUpdater(collector), queue, reading, 11).run();
        PeriodQueueTracker tracker = collector.queueTracker;
        // The tracker's periods equal the builder's contents, the first entry becomes firstPeriod
        // and the reading period becomes currentPeriod.
        assertEquals(List.of(first, reading), tracker.periods);
        assertSame(first, tracker.firstPeriod);
        assertSame(reading, tracker.currentPeriod);
        // the player's timeline is empty, so no period is the current one
        assertNull(tracker.resolvedPeriod);
        // Releasing the player frees what the builder created for this test.
        player.release();
    }
}
