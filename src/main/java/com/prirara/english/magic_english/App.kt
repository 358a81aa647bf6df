package com.prirara.english.magic_english

import android.app.Application

import androidx.lifecycle.B_2

import io.flutter.embedding.engine.FlutterEngine

import startup.AppInitializer

class App : Application() {
    companion object {
        lateinit var instance: App
        var flutterEngine: FlutterEngine? = null
    }

    val viewModelStore: B_2 = B_2()

    override fun onCreate() {
        super.onCreate()
        // instance is assigned before AppInitializer runs, so initializers can already read
        // App.instance.
        instance = this
        AppInitializer.initialize(this)
    }
}
