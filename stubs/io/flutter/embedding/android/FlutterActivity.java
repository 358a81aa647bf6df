// Stand-in for Flutter's FlutterActivity (the Flutter engine is not part of this repo): onCreate builds the engine,
// lets the activity configure it and attaches the activity to its plugins. No Flutter view is drawn.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Its default configureFlutterEngine adds no plugins, whereas Flutter's registers the generated
 * ones.
 */
public class FlutterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterEngine flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().attachToActivity(this);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }
}
