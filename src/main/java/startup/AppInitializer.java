/*
 * A static-only holder: the private constructor prevents instances, and initialize ignores its
 * argument.
 */
package startup;

import android.app.Application;

/**
 * Hook for the app's start-up work, run by App.onCreate once App.instance is set; it does nothing.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void initialize(Application application) {
    }
}
