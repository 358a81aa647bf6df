/*
 * Connects the Flutter method channel "prilatia_wechat_flutter" to the WeChat open SDK and to
 * package-manager checks for the WeChat and Alipay apps. "register" must run first, because
 * "login" and "androidReq1" reply with an error string while the SDK handle is still null. Those
 * two calls send an SDK request and attach a forever-observer to a LiveEventBus channel, and that
 * observer answers the pending result later. "androidReq0" hands its call, this plugin and the
 * result to AsyncRequest on a coroutine. The ActivityAware callbacks keep the activity field
 * current.
 */
package app.payment

import com.jeremyliao.liveeventbus.LiveEventBus
import config.WxConfig

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.util.Log

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WeChatPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
  private lateinit var channel : MethodChannel
  private var context: Context? = null
  /**
   * This is a plain public field, so code that is handed this plugin (such as the block
   * AsyncRequest runs) can read it; it is null whenever no activity is attached.
   */
  @JvmField var activity: Activity? = null
  /**
   * Set only by "register". Null means the SDK is not yet registered.
   */
  private var wxApi: IWXAPI? = null


  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The Dart side must use the same channel name or its calls never reach this handler.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "prilatia_wechat_flutter")
    channel.setMethodCallHandler(this)
    // Until this runs, context is null, so the package checks report false and createWXAPI gets a
    // null context.
    context = flutterPluginBinding.applicationContext
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "register") {
      // Once wxApi exists, later "register" calls skip creation, ignore any new appId and still
      // answer true.
      if (wxApi == null) {
        val appId = (call.arguments as Map<*, *>?)?.get("appId")
        val appIdStr = appId as? String

        // This catches a null argument map, a missing key and a non-String value. Errors come back
        // through success with a message string rather than result.error, so Dart must check the
        // reply's type.
        if (appIdStr.isNullOrEmpty()) {
          result.success("AppId不能为空")
          return
        }

        wxApi = WXAPIFactory.createWXAPI(context, appIdStr, true)
        wxApi?.registerApp(appIdStr)
        // appId is non-null here because the empty check above passed, so WxConfig always receives
        // the registered id.
        appId?.toString()?.let { WxConfig.appId = it }
      }

      result.success(true)

    } else if (call.method == "login") {
      // The install check runs before the init check, so a missing app replies 0 even when
      // unregistered.
      if (!isWeChatInstalled()) {
        result.success(0)
        return
      }

      if (wxApi == null) {
        result.success("微信未初始化")
        return
      }

      val req = SendAuth.Req()
      req.scope = "snsapi_userinfo"
      wxApi?.sendReq(req)

      // result is not answered here. WxLoginCallback replies once an event is posted on
      // "wxLoginEvent".
      val loginEvent = LiveEventBus.get<Any?>("wxLoginEvent")
      val observer = WxLoginCallback(result)
      // Observers must be registered on the main thread
      if (Looper.myLooper() == Looper.getMainLooper()) {
        loginEvent.observeForever(observer)
      } else {
        // the bus posts the registration to the main thread itself
        loginEvent.observeForever(observer)
      }
    } else if (call.method == "androidReq1") {

      if (!isWeChatInstalled()) {
        result.success(0)
        return
      }

      if (wxApi == null) {
        result.success("微信支付未初始化")
        return
      }

      // Any missing or non-String argument leaves its PayReq field null. "mchid" fills partnerId
      // and the key "nonceStar" fills nonceStr.
      val args = call.arguments as Map<*, *>?
      Log.d("wxPay", "args:$args")
      val mRefuseData = PayReq()

      mRefuseData.appId = args?.get("appId") as? String
      mRefuseData.partnerId = args?.get("mchid") as? String
      mRefuseData.prepayId = args?.get("prepayId") as? String
      mRefuseData.packageValue = "Sign=WXPay"
      mRefuseData.nonceStr = args?.get("nonceStar") as? String
      mRefuseData.timeStamp = args?.get("timeStamp") as? String
      mRefuseData.sign = args?.get("paySign") as? String

      Log.d("wxPay", "sendReq")

      // The observer is attached before sendReq, so WxPayCallback can catch a "wxPayEvent" posted
      // as soon as the request is handled; WxPayCallback is what answers result.
      val payEvent = LiveEventBus.get<Any?>("wxPayEvent")
      val observer = WxPayCallback(result)
      // Observers must be registered on the main thread
      if (Looper.myLooper() == Looper.getMainLooper()) {
        payEvent.observeForever(observer)
      } else {
        // the bus posts the registration to the main thread itself
        payEvent.observeForever(observer)
      }

      wxApi?.sendReq(mRefuseData)
    } else if (call.method == "androidReq0") {
      // Each call gets its own new scope on the main dispatcher, so onMethodCall returns
      // immediately while run() switches to IO and suspends until the block, which holds result,
      // completes.
      CoroutineScope(Job() + Dispatchers.Main).launch {
        AsyncRequest(call, this@WeChatPlugin, result).run()
      }
    } else if(call.method == "isInstalled") {
      result.success(isWeChatInstalled())
    } else if(call.method == "isAlipayInstalled") {
      var installed = false
      // This uses the same enabled-package test as isWeChatInstalled, but for the Alipay package;
      // a null context gives false.
      val pm: PackageManager? = context?.packageManager
      if (pm != null) {
        try {
          val info = pm.getApplicationInfo("com.eg.android.AlipayGphone", 0)
          if (info != null && info.enabled) installed = true
        } catch (_: PackageManager.NameNotFoundException) {
          installed = false
        }
      }
      result.success(installed)
    }else {
      // Any unrecognised method name ends here.
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Only the handler is cleared. context and wxApi keep their values.
    channel.setMethodCallHandler(null)
  }

  /**
   * Returns true only when the package exists and is enabled, so a disabled WeChat counts as not
   * installed.
   */
  private fun isWeChatInstalled(): Boolean {
    val pm: PackageManager? = context?.packageManager

    var installed = false

    if (pm != null) {
      try {
        val info = pm.getApplicationInfo("com.tencent.mm", 0)
        if (info != null && info.enabled) installed = true
      } catch (_: PackageManager.NameNotFoundException) {
        installed = false
      }
    }

    return installed
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
    Log.d("MyFlutterPlugin", "onAttachedToActivity: Activity attached -> ${activity?.localClassName}")
  }

  override fun onDetachedFromActivityForConfigChanges() {
    Log.d("MyFlutterPlugin", "onDetachedFromActivityForConfigChanges: Activity detached due to config change")
    // activity stays null until onReattachedToActivityForConfigChanges supplies the new one.
    activity = null // Handle activity detach for config change
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity
    Log.d("MyFlutterPlugin", "onReattachedToActivityForConfigChanges: Activity reattached -> ${activity?.localClassName}")
  }

  override fun onDetachedFromActivity() {
    Log.d("MyFlutterPlugin", "onDetachedFromActivity: Activity detached")
    activity = null // Handle activity detach
  }
}
