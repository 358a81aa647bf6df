/*
 * Keeps the running Application and the Flutter engine in static fields for other classes to
 * reach, and sets instance before AppInitializer runs so initialization can already use it.
 */
package com.prirara.english.magic_english

import android.app.Application

import androidx.lifecycle.MutableLiveData

import channel.KeyValue

import io.flutter.embedding.engine.FlutterEngine

import startup.AppInitializer

class App : Application() {
    companion object {
        lateinit var instance: App
        @JvmField
        var flutterEngine: FlutterEngine? = null
    }

    @JvmField
    val commandLiveData = MutableLiveData<KeyValue>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppInitializer.initialize(this)
    }
}
