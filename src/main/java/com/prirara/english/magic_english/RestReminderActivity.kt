/*
 * Shows a rest reminder in a transparent window that ignores touches outside it and the back key,
 * leaving its two buttons as the only way out. It builds its own MethodChannel on the engine kept
 * in App.flutterEngine, and gives both buttons a RestReminderClickListener that tells them apart
 * by the integer 0 or 1.
 */
package com.prirara.english.magic_english

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import channel.RestReminderClickListener

import io.flutter.plugin.common.MethodChannel

class RestReminderActivity : AppCompatActivity() {
    private val channelName = "com.motu.english/channel"
    @JvmField
    var channel: MethodChannel? = null

    @SuppressLint("MissingInflatedId")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(1)
        setContentView(R.layout.activity_rest_reminder)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        setFinishOnTouchOutside(false)
        // Stays null when no Flutter engine has been stored yet.
        channel = App.flutterEngine?.dartExecutor?.binaryMessenger?.let {
            MethodChannel(it, channelName)
        }
        val changeDurationButton = findViewById<View>(R.id.button_change_duration)
        val buttonExitApp = findViewById<View>(R.id.button_exit_app)
        changeDurationButton.setOnClickListener(RestReminderClickListener(this, DEFAULT_VALUE))
        buttonExitApp.setOnClickListener(RestReminderClickListener(this, 1))
    }

    override fun onBackPressed() {}

    companion object {
        const val DEFAULT_VALUE = 0
        private const val  DEFAULT_STATE = MainActivity.DEFAULT_STATE
    }
}
