/*
 * Each registerWith call adds one new WeChatPlugin, the only plugin, to the given engine's plugin
 * registry.
 */
package io.flutter.plugins;

import app.payment.WeChatPlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Generated file: registers the app's Flutter plugins with the engine.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new WeChatPlugin());
    }
}
