/*
 * Static wrapper that calls permitUnsafeIntentLaunch on a StrictMode VM policy builder and returns
 * the same builder; DoNotInline keeps the call inside this method.
 */
package app.compat;

import android.os.StrictMode;

import androidx.annotation.DoNotInline;

public abstract class StrictModeCompat {
    @DoNotInline
    public static StrictMode.VmPolicy.Builder permitUnsafeIntentLaunch(StrictMode.VmPolicy.Builder builder) {
        return builder.permitUnsafeIntentLaunch();
    }
}
