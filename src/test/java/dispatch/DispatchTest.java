/*
 * Runs DispatchRunnable directly with each kind it handles and checks where the payload lands. The
 * targets are an activity result registry, a listener set, an engagement callback and a state
 * holder. A second group checks how InputMethodReleaser reacts to lifecycle events.
 */
package dispatch;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.browser.customtabs.EngagementSignalsCallback;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.CopyOnWriteArraySet;

import listeners.ListenerEntry;
import state.StateHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    private final List<Object> got = new ArrayList<>();
    private int requestCode;
    /**
     * onLaunch starts nothing and keeps the request code the registry assigned, so a result can be
     * dispatched back to that launch.
     */
    private final ActivityResultRegistry registry = new ActivityResultRegistry() {
        public <I, O> void onLaunch(int rc, ActivityResultContract<I, O> c, I input, ActivityOptionsCompat o) { requestCode = rc; }
    };

    @Test
    public void activityResultsReachTheCallbackOrWait() {
        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> lifecycle[0];
        lifecycle[0] = new LifecycleRegistry(owner);
        // Registering with an owner is only allowed below STARTED, and until STARTED a dispatched
        // result waits in the registry.
        lifecycle[0].setCurrentState(Lifecycle.State.CREATED);
        ActivityResultLauncher<Intent> launcher = registry.register("k", owner, new ActivityResultContracts.StartActivityForResult(), got::add);
        launcher.launch(new Intent());
        ActivityResult early = new ActivityResult(1, null);
        new DispatchRunnable(requestCode, 0, registry, new ActivityResultContract.SynchronousResult<>(early)).run();
        assertTrue(got.isEmpty());
        lifecycle[0].setCurrentState(Lifecycle.State.STARTED);
        assertEquals(Collections.singletonList(early), got);
        // The registry delivers straight to the callback only for a launched key, and the first
        // result cleared that mark.
        launcher.launch(new Intent());
        // Kind 1 turns the send failure into a cancelled result (code 0) whose data carries the
        // exception under the StartIntentSenderForResult extra key.
        new DispatchRunnable(requestCode, 1, registry, new IntentSender.SendIntentException("x")).run();
        ActivityResult failed = (ActivityResult) got.get(1);
        assertEquals(0, failed.getResultCode());
        assertEquals("x", ((Exception) failed.getData().getSerializableExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION")).getMessage());
    }

    @Test
    public void listenersScrollAndStateKinds() {
        ListenerEntry live = new ListenerEntry("a");
        ListenerEntry released = new ListenerEntry("b");
        released.released = true;
        CopyOnWriteArraySet<ListenerEntry> set = new CopyOnWriteArraySet<>(Arrays.asList(live, released));
        // Kind 2 skips the released entry and marks the live one pending. -1 still runs the event
        // but adds no flag, so two runs leave one flag, 7, and two "a" entries.
        new DispatchRunnable(7, 2, set, (listeners.ListenerEvent) got::add).run();
        new DispatchRunnable(-1, 2, set, (listeners.ListenerEvent) got::add).run();
        assertTrue(live.pending);
        androidx.media3.common.FlagSet flags = live.flags.build();
        assertEquals(1, flags.size());
        assertTrue(flags.contains(7));
        assertFalse(released.pending);
        Bundle bundle = new Bundle();
        new DispatchRunnable(42, 3, new EngagementSignalsCallback() {
            public void onGreatestScrollPercentageIncreased(int percent, Bundle extras) { got.add(percent); got.add(extras); }
        }, bundle).run();
        // Kinds 3 and 4 pass the int with the payload: a scroll percentage plus bundle, and a code
        // plus value.
        new DispatchRunnable(5, 4, new StateHolder((code, value) -> got.add(code + "=" + value)), "on").run();
        assertEquals(Arrays.asList("a", "a", 42, bundle, "5=on"), got);
    }

    @Test
    public void destroyReleasesTheDetachedServedView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        Field served = field("mServedView"), next = field("mNextServedView");
        View attached = activity.getWindow().getDecorView();
        served.set(imm, attached);
        next.set(imm, attached);
        // The first destroy leaves mNextServedView alone because the served view is the attached
        // decor view. Once a never-attached view is served, ON_STOP changes nothing and ON_DESTROY
        // clears it.
        InputMethodReleaser releaser = new InputMethodReleaser(activity);
        LifecycleOwner source = () -> null;
        releaser.onStateChanged(source, Lifecycle.Event.ON_DESTROY);
        assertSame(attached, next.get(imm));
        served.set(imm, new View(activity));
        releaser.onStateChanged(source, Lifecycle.Event.ON_STOP);
        assertSame(attached, next.get(imm));
        releaser.onStateChanged(source, Lifecycle.Event.ON_DESTROY);
        assertNull(next.get(imm));
    }

    /**
     * getDeclaredField throws if this SDK's InputMethodManager lacks the hidden field.
     */
    private static Field field(String name) throws Exception {
        Field f = InputMethodManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
