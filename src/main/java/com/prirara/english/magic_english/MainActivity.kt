/*
 * Flutter host activity that, once the engine is configured, registers plugins, publishes the
 * engine through App.flutterEngine and adds a FlutterMethodHandler for itself to HandlerRegistry.
 * The shared MethodChannel is created only when the registry holds none, and its call handler
 * passes each Dart call to the registered handlers. onCreate puts the window into immersive
 * full-screen drawing under display cutouts before the Flutter view is built.
 */
package com.prirara.english.magic_english

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager

import app.game.bridge.HandlerRegistry
import app.game.bridge.MethodCallHandler

import channel.FlutterMethodHandler
import channel.FullscreenListener

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterActivity() {
    private val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    val delayMillis: Long = 1000
    @JvmField
    var lastEventTime: Long = 0

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        App.flutterEngine = flutterEngine

        val channel = HandlerRegistry.channel
        // An existing channel is kept, so the dispatching call handler is installed only once;
        // later configurations just add another handler to the registry.
        channel ?: run {
            val channel = MethodChannel(
                flutterEngine.dartExecutor.binaryMessenger,
                "com.motu.english/channel"
            )
            // Each registered handler is asked in turn until one answers; none -> not implemented.
            channel.setMethodCallHandler { call, result ->
                if (HandlerRegistry.handlers.toList().none { (it as MethodCallHandler).onMethodCall(call, result) }) {
                    result.notImplemented()
                }
            }
            HandlerRegistry.channel = channel
        }
        HandlerRegistry.register(FlutterMethodHandler(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val window = this.window
        // Cutout mode exists only from API 28 (P), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = window.attributes
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = layoutParams
        }
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window.decorView.setOnSystemUiVisibilityChangeListener(FullscreenListener(window))
        // Window attributes and UI flags are applied before super.onCreate, so they are in place
        // before FlutterActivity builds its view.
        super.onCreate(savedInstanceState)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
