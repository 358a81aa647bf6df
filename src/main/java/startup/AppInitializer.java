package startup;

import android.app.Application;

/**
 * Start-up work of the app, run by App.onCreate once App.instance is set. The app's start needs
 * nothing more than that yet.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void initialize(Application application) {
    }
}
