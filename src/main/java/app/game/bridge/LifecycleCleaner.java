/*
 * Activity lifecycle listener whose only effect is to remove the bridge's method handler from
 * HandlerRegistry when an activity is destroyed; the other callbacks just check their parameters
 * for null.
 */
package app.game.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class LifecycleCleaner implements Application.ActivityLifecycleCallbacks {
    public final GameBridge host;

    public LifecycleCleaner(GameBridge host) {
        this.host = host;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The activity is not compared with the bridge's activity, so the destruction of any
        // activity reported to this listener removes the handler.
        GameBridgeMethodHandler handler = this.host.methodHandler;
        // A null handler throws here before the registry is touched.
        Intrinsics.checkNotNullParameter(handler, "handler");
        HandlerRegistry.handlers.remove(handler);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Both arguments must be non-null; the bundle is reported under the name outState.
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
