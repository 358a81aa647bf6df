// Stand-in for Flutter's ActivityPluginBinding (the Flutter engine is not part of this repo).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/**
 * It has no listener registration, unlike Flutter's binding.
 */
public class ActivityPluginBinding {
    private final Activity activity;

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
