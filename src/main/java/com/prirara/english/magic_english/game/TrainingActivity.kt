/*
 * Hosts a web game in a full-screen WebView and connects it to the Flutter side through method
 * channels. On start it reads the game settings from the intent, builds the view tree and sets up
 * the WebView and its JavaScript bridges. It then either loads the game at once or shows the
 * loading screen for a deferred load. loadGame prefers a cached index.html served from a local
 * server, then a file URL, then the remote gameUrl. Closing goes through closePage, which admits
 * only one attempt, asks Flutter to close and keeps an 8-second task scheduled. Lifecycle
 * callbacks share the main-thread handler to schedule and cancel the pause task and the touch
 * timer task.
 */
package com.prirara.english.magic_english.game

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import backpress.BackPressGuard
import com.prirara.english.magic_english.App
import com.prirara.english.magic_english.R
import app.channel.MultiHandler
import io.flutter.plugin.common.MethodChannel
import observers.LifecycleCallback
import runnables.UiRunnable
import timers.DelayedTask
import app.game.bridge.ChannelResult
import app.game.bridge.GameBridge
import app.game.bridge.GameChromeClient
import app.game.bridge.GameSdkBridge
import webgame.GameSDKJsInterface
import app.game.bridge.GameWebViewClient
import app.game.bridge.LocalGameServer
import app.game.bridge.TouchListener
import app.game.bridge.TrainingAction
import app.game.bridge.TrainingTask
import app.game.bridge.TrainingUi
import java.io.File

class TrainingActivity : AppCompatActivity() {

    // -------------------------------------------------------------------------
    // [ACTIVITY] Game state holders
    // -------------------------------------------------------------------------

    lateinit var ui: TrainingUi
    /**
     * Created in onCreate once the WebView exists, then handed to both the WebViewClient and the
     * GameSDKBridge JavaScript interface, so it must be set before any page loads.
     */
    lateinit var gameBridge: GameSdkBridge
    /**
     * Comes from the intent with the exercise parameter already appended for some game ids; when a
     * cached copy is loaded, only its query string is reused.
     */
    @JvmField var gameUrl: String? = null
    /**
     * Root searched for index.html by loadGame; if it is null, missing or not a directory, the
     * remote gameUrl is loaded instead.
     */
    @JvmField var gameCacheDir: String? = null
    @JvmField var gameType: String? = null
    @JvmField var gameId: Int = 0

    var injectScript: String? = null

    @JvmField var ready  = false

    /**
     * At most one is kept: onPause replaces any earlier one, and onResume and onDestroy remove it
     * from the handler.
     */
    var pendingCloseTask: TrainingTask? = null
    @JvmField var touchTimerTask   : DelayedTask?      = null
    /**
     * Set back to 120 by both resetTouchTimer and onUserInteraction.
     */
    @JvmField var touchTimeoutSeconds: Int     = 120

    @JvmField var recordEnabled = true
    /**
     * Set once by closePage so later calls return immediately; onPause also checks it and skips
     * scheduling its task.
     */
    @JvmField var closing       = false
    @JvmField var paused        = false
    // Debounce so that closePage() runs at most once within closeDebounceMs.
    var lastCloseTime = 0L
    /**
     * Checked against lastCloseTime: a call at t=1000 ms followed by one at t=2500 ms gives 1500 <
     * 2000, so the second returns early.
     */
    val closeDebounceMs = 2000L
    var deferLoad: Boolean = false
    /**
     * Starts equal to deferLoad, so it is true only when the launch asked for a deferred load.
     */
    @JvmField var awaitingDeferredGame: Boolean = false


    @JvmField var dialogContainer: RelativeLayout? = null
    /**
     * Bound to the main looper, so posted tasks run on the UI thread alongside the lifecycle
     * callbacks that post and remove them.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    val gameChannelName = "nice_vision/game"
    /**
     * Replaced on each local load; the previous instance is stopped first, and the current one is
     * stopped in onDestroy.
     */
    var localServer: LocalGameServer? = null // 本地静态服务器
    @JvmField var videoView: android.widget.VideoView? = null
    @JvmField var cacheFile: File? = null

    // 双击返回退出辅助类
    val backPressGuard = BackPressGuard(this)
    @JvmField var extraText: String? = null

    companion object {
        const val DEFAULT_FLAG = 0


        @JvmStatic
        fun appendExerciseParam(gameId: Int, url: String): String {
            if (gameId != 6 && gameId != 11) return url
            return try {
                val uri = android.net.Uri.parse(url)
                val builder = uri.buildUpon()
                builder.appendQueryParameter("exercise", "1")
                builder.build().toString()
            } catch (_: Exception) {
                if (url.contains("?")) "$url&exercise=1" else "$url?exercise=1"
            }
        }

        @JvmStatic
        fun stopAllAudio() {
            // Without a Flutter engine this does nothing; otherwise it sends handleCommand with
            // type audio and action stopAll on the nice_vision/game_sdk channel.
            val messenger = App.flutterEngine?.dartExecutor?.binaryMessenger
            if (messenger != null) {
                val arguments = mapOf("type" to "audio", "action" to "stopAll")
                MethodChannel(messenger, "nice_vision/game_sdk").invokeMethod("handleCommand", arguments)
            }
        }

        /** Before the page restarts its game in place (window.gameRestart), the old round's audio stops. */
        @JvmStatic
        fun prepareRestart() {
            stopAllAudio()
        }

        /** Recursively searches for index.html (caller: loadGame). */
        fun findIndexHtml(dir: File, depth: Int): File? {
            // The root is depth 0, so index.html is found in the root or up to three folder levels
            // below it. The current folder is checked before its children, the search is
            // depth-first, and the first match wins; a folder whose listFiles returns null is
            // skipped.
            if (depth > 3) return null
            val index = File(dir, "index.html")
            if (index.exists() && index.isFile) return index
            dir.listFiles()?.forEach { child ->
                if (child.isDirectory) {
                    val found = findIndexHtml(child, depth + 1)
                    if (found != null) return found
                }
            }
            return null
        }
    }

    /**
     * 加载游戏网页。
     *
     * @param shouldShowLoading 是否显示加载视图
     */
    fun loadGame(shouldShowLoading: Boolean) {
        // Falls through to loading the remote gameUrl when there is no usable cache folder or no
        // index.html is found in it.
        if (shouldShowLoading) {
            ui.showLoading()
        }

        val cacheDir = gameCacheDir
        if (cacheDir != null) {
            val dir = File(cacheDir)
            if (dir.exists() && dir.isDirectory) {
                val indexFile = findIndexHtml(dir, 0)
                if (indexFile != null && indexFile.exists()) {
                    val query = gameUrl?.let { url ->
                        android.net.Uri.parse(url).query?.let { "?$it" } ?: ""
                    } ?: ""

                    // 停止已有的本地服务器
                    localServer?.let {
                        // A failure to stop the old server is only logged, so the new load still
                        // goes ahead.
                        try {
                            it.stop()
                            Log.i("LocalGameServer", "Local game server stopped")
                        } catch (e: Exception) {
                            Log.e("LocalGameServer", "Error stopping local game server", e)
                        }
                    }

                    try {
                        // 启动本地服务器
                        val server = LocalGameServer(indexFile.parent)
                        localServer = server
                        server.startServer()
                        // 加载本地服务器URL
                        val localUrl = "http://localhost:8080/index.html" + query
                        ui.webView.loadUrl(localUrl)
                        // These returns skip the remote fallback at the end of the method.
                        return
                    } catch (e: Exception) {
                        // 服务器启动失败，回退到file协议
                        val fileUrl = "file://${indexFile.absolutePath}$query"
                        ui.webView.loadUrl(fileUrl)
                        return
                    }
                }
            }
        }

        // Fallback: load remote URL directly
        gameUrl?.let { url -> ui.webView.loadUrl(url) } ?: Log.e("WebView", "Game URL is null")
    }

    fun closePage(reason: String) {
        // Two guards: the closing flag, then the time window, so only one close attempt proceeds.
        if (closing) return

        val now = System.currentTimeMillis()
        if (now - lastCloseTime < closeDebounceMs) return

        closing = true
        lastCloseTime = now

        stopAllAudio()
        // The timeout task is scheduled before Flutter is contacted and is handed to ChannelResult
        // together with the reason. Only the no-engine branch below cancels it here, before
        // finishing directly.
        val timeoutTask = TrainingTask(this, DEFAULT_FLAG + 2)
        handler.postDelayed(timeoutTask, 8000)

        val messenger = App.flutterEngine?.dartExecutor?.binaryMessenger
        if (messenger == null) {
            handler.removeCallbacks(timeoutTask)
            finish()
            return
        }

        val channel  = MethodChannel(messenger, "nice_vision/training")
        val callback = ChannelResult(this, timeoutTask, reason)
        channel.invokeMethod("closePage", mapOf("reason" to reason), callback)
    }

    /**
     * Referenced by name through a TrainingAction created in onCreate.
     */
    fun handleBackPressed() {
        onBackPressed()
    }

    /**
     * Also referenced through a TrainingAction; it performs the same reset as onUserInteraction.
     */
    fun resetTouchTimer() {
        touchTimeoutSeconds = 120
    }

    override fun onBackPressed() {

        // Back presses are ignored while the loading layout is visible.
        if (ui.loadingLayout.visibility == View.VISIBLE) return

        // 双击返回：在间隔内第二次按返回才退出页面，否则提示
        val guard = backPressGuard
        val now = System.currentTimeMillis()
        // Every press updates lastPressTime. If intervalMs were 2000, a press at 0 ms shows the
        // toast and a second press at 1500 ms finishes the activity.
        val shouldExit = now - guard.lastPressTime < guard.intervalMs
        guard.lastPressTime = now
        if (!shouldExit) {
            Toast.makeText(guard.context, guard.message, Toast.LENGTH_SHORT).show()
        }
        if (shouldExit) {
            finish()
        }
    }



    
    override fun onCreate(savedInstanceState: Bundle?) { // webview 生命周期
        super.onCreate(savedInstanceState)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Keep screen on while playing
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Game settings come only from the launching intent, so the values below come from that
        // intent.
        gameUrl = intent.getStringExtra("gameUrl")
        gameCacheDir = intent.getStringExtra("gameCacheDir")
        gameType = intent.getStringExtra("gameType")
        deferLoad = intent.getBooleanExtra("deferLoad", false)
        awaitingDeferredGame = deferLoad
        intent.getDoubleExtra("downloadProgressRatio", 0.5)
        gameId = intent.getIntExtra("gameId", 0)

        intent.getIntExtra("gameLevelMode", 0)
        intent.getIntExtra("gameLevelModeStep", 0)
        intent.getIntExtra("remainingTime", 0)
        recordEnabled = intent.getBooleanExtra("enableRecord", true)
        injectScript = intent.getStringExtra("injectScript")
        intent.getStringExtra("signSecretKey")
        intent.getStringExtra("userInfo")
        // Runs after gameId is read, because appendExerciseParam depends on it.
        gameUrl = gameUrl?.let { appendExerciseParam(gameId, it) }
        android.util.Log.e("xyz", "gameUrl ${gameId}: $gameUrl")

        // Defensive init to avoid stale states
        closing = false
        paused  = false

        // ── UI setup ──────────────────────────────────────────────────────────
        ui = TrainingUi(
            this,
            TrainingAction(0, this, TrainingActivity::class.java, "handleBackPressed", "handleBackPressed()V", 0, 0),
            TrainingAction(0, this, TrainingActivity::class.java, "resetTouchTimer", "resetTouchTimer()V", 0, 1)
        )

        val rootLayout = RelativeLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }

        // Parent of the WebView; later siblings in the root draw over it.
        ui.contentLayout = RelativeLayout(this).apply {
            layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            visibility = View.VISIBLE
        }

        ui.webView = WebView(this).apply {
            layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }

        ui.contentLayout.addView(ui.webView)
        rootLayout.addView(ui.contentLayout)


        // Added after the content layout so it covers the WebView; it starts hidden and
        // ui.showLoading reveals it.
        ui.loadingLayout = RelativeLayout(this).apply {
            layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            setBackgroundColor(Color.YELLOW)
            visibility = View.GONE
        }
        
        // If the background image cannot be set, the failure is swallowed so the rest of the
        // loading screen is still built.
        try {
            val noInternetImage = ImageView(this).apply {
                setImageResource(R.drawable.loading_bg)
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            }
            ui.loadingLayout.addView(noInternetImage)
        } catch (e: Exception) {

        }
        
        // Loading container with progress text and custom loading bar
        val displayMetrics = resources.displayMetrics
        // Used for the bottom margin below: a 1920 px tall screen gives 320 px.
        val screenHeight = displayMetrics.heightPixels
        val loadingContainer = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        
        // Progress text above loading bar
        ui.loadingProgressText = TextView(this).apply {
            text = "已完成0%"
            setTextColor(Color.parseColor("#B06B23"))
            textSize = 16f
            typeface = Typeface.DEFAULT_BOLD
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = ui.dpToPx(16)
                bottomMargin = ui.dpToPx(16)
            }
            visibility = View.GONE
        }
        loadingContainer.addView(ui.loadingProgressText)
        
        // Custom loading progress bar
        ui.rangeFillPaint = CustomLoadingProgressBar(this).apply {
            // Width is a third of the screen width, so a 1080 px screen gives 360 px; the height
            // is 60 dp.
            layoutParams = LinearLayout.LayoutParams(
                resources.displayMetrics.widthPixels / 3,
                ui.dpToPx(60)
            )
            visibility = View.GONE
        }
        loadingContainer.addView(ui.rangeFillPaint)
        
        val loadingParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            // Bottom margin of one sixth of the screen height
            bottomMargin = screenHeight / 6
        }
        ui.loadingLayout.addView(loadingContainer, loadingParams)

        rootLayout.addView(ui.loadingLayout)

        // Invisible ImageView — 不可见占位
        ImageView(this).apply {
            visibility = View.GONE
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                topMargin = ui.dpToPx(50)
            }
            layoutParams = params
            // 调整height大小
            layoutParams.height = ui.dpToPx(110)

            rootLayout.addView(this)
        }

        // Full-screen overlay with a touch listener bound to the UI.
        val overlay = View(this).apply {
            setOnTouchListener(TouchListener(ui, 0))
            layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
        // Full-screen touch layer added above the content, loading screen and placeholder, so its
        // TouchListener sees touches before the views beneath it.
        rootLayout.addView(overlay)

        // Initialize dialog container
        ui.dialogContainer = RelativeLayout(this).apply {
            layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            visibility = View.GONE
        }
        // Added last so dialogs draw above every other layer, including the touch overlay.
        rootLayout.addView(ui.dialogContainer)

        setContentView(rootLayout)
        // Mirrors ui.dialogContainer in the activity field.
        dialogContainer = ui.dialogContainer

        // Needs the WebView, so it is created only after the view tree is built.
        gameBridge = GameSdkBridge(ui.webView, this, this)

        // ── WebView setup ------------------------------------------------------
        ui.webView.settings.apply {
            javaScriptEnabled              = true
            domStorageEnabled              = true
            databaseEnabled                = true
            useWideViewPort                = true
            loadWithOverviewMode           = true
            allowFileAccess                = true
            allowContentAccess             = true
            mediaPlaybackRequiresUserGesture = false
            cacheMode                      = WebSettings.LOAD_DEFAULT
            mixedContentMode               = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            javaScriptCanOpenWindowsAutomatically = true
            loadsImagesAutomatically       = true
            // Appends NiceVisionApp/1.0 to the default user agent string.
            userAgentString = "$userAgentString NiceVisionApp/1.0"
        }

        WebView.setWebContentsDebuggingEnabled(true)
        ui.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        ui.webView.webViewClient   = GameWebViewClient(gameBridge)
        ui.webView.webChromeClient = GameChromeClient()

        // Page scripts reach these objects as window.Android and window.GameSDKBridge.
        ui.webView.addJavascriptInterface(GameBridge(this, ui.webView), "Android")

        // Also expose the game-SDK JsInterface under the name 'GameSDKBridge'
        ui.webView.addJavascriptInterface(GameSDKJsInterface(gameBridge), "GameSDKBridge")

        // Set up Flutter method channel for game commands
        val messenger = App.flutterEngine?.dartExecutor?.binaryMessenger
        if (messenger != null) {
            // Registered only when an engine exists; onDestroy clears the handler under the same
            // channel name.
            val channel = MethodChannel(messenger, gameChannelName)
            channel.setMethodCallHandler(MultiHandler(this, 11))
        }

        // 判断是否需要延迟加载
        if (deferLoad) {
            // Don't load immediately; show the loading screen
            ui.showLoading()
            // The deferred path does not call loadGame here; it shows the loading screen and runs
            // a UiRunnable on the UI thread.
            ui.activity.runOnUiThread(UiRunnable(0, 3, ui))
        } else {
            // Passes true, so the loading screen is shown before the page starts loading.
            loadGame(true)
        }

        // Start timer for games that need recording (only when not deferring the load)
        if (!deferLoad && recordEnabled && (gameType == "game" || gameType == "sense" || gameType == "english")) {
            // Runs only for non-deferred loads with recording enabled and a game type of game,
            // sense or english. Any earlier task is removed first so only one is scheduled.
            touchTimerTask?.let { handler.removeCallbacks(it) }; touchTimerTask = null
            val elapsedTask = DelayedTask(this, DEFAULT_FLAG + 17)
            handler.post(elapsedTask)
            touchTimerTask = elapsedTask
        }

        // 监听 App 的 LiveData
        App.instance.commandLiveData.observe(this, Observer(LifecycleCallback(this, DEFAULT_FLAG + 2)))
        
        Log.d("webView", "onCreate deferLoadFromFlutter :${deferLoad}")

    }

    override fun onDestroy() {
        // Order matters: audio stops and pending handler tasks are cancelled before the WebView is
        // destroyed, so no queued task runs against a destroyed view.
        stopAllAudio()

        touchTimerTask?.let { handler.removeCallbacks(it) }
        touchTimerTask = null

        pendingCloseTask?.let { handler.removeCallbacks(it) }
        pendingCloseTask = null

        ui.webView.destroy()
        // Clearing is done by channel name, so it removes whatever handler is currently registered
        // on nice_vision/game.
        App.flutterEngine?.dartExecutor?.binaryMessenger?.let { MethodChannel(it, gameChannelName).setMethodCallHandler(null) }

        // 停止本地服务器
        localServer?.let {
            try {
                it.stop()
                Log.i("LocalGameServer", "Local game server stopped")
            } catch (e: Exception) {
                Log.e("LocalGameServer", "Error stopping local game server", e)
            }
        }

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // No task is scheduled once a close has started or while paused is set.
        if (closing || paused) return

        pendingCloseTask?.let { handler.removeCallbacks(it) }
        // Posted with a 500 ms delay; a resume within that time removes it, so a short pause
        // leaves nothing pending.
        val task = TrainingTask(this, DEFAULT_FLAG + 0)
        pendingCloseTask = task
         handler.postDelayed(task, 500)
    }


    override fun onResume() {
        super.onResume()

        pendingCloseTask?.let { handler.removeCallbacks(it) }
        pendingCloseTask = null
    }

    /**
     * Any key, touch or trackball event delivered to the activity resets the timeout to 120
     * seconds.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()

        // Reset the touch timeout whenever the user interacts
        touchTimeoutSeconds = 120
    }


}
