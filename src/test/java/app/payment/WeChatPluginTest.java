/*
 * Drives a WeChat and Alipay Flutter plugin through its method channel as Dart would, and records
 * every reply in one queue. Installed apps are faked through Robolectric's package manager.
 * WeChat's answers travel through the SDK's message channel to the entry activities, which must
 * then answer the pending call. The tests check the app id rule of register, answers that depend
 * on installed apps, exactly one reply per login or pay call, and Alipay results that follow
 * resultStatus and are delivered off the main thread.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.prilatia.prilatia_wechat_flutter.WXEntryActivity;
import com.prilatia.prilatia_wechat_flutter.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import config.WxConfig;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeChatPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** Every answer the plugin gives, in order: a call answered twice shows up twice. */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    /**
     * Set by the success callback to the thread that delivered the last result, so the Alipay test
     * can check where its answer came from.
     */
    private Thread answeredOn;
    private BinaryMessenger messenger;

    @Before
    public void attachPlugin() {
        FlutterEngine engine = new FlutterEngine(app);
        engine.getPlugins().attachToActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // The engine is attached to an activity before the plugin is added, so the plugin receives
        // the activity binding as soon as it is registered.
        engine.getPlugins().add(new WeChatPlugin());
        messenger = engine.getDartExecutor().getBinaryMessenger();
    }

    private void call(String method, Object args) {
        // Each reply kind becomes one queue entry: the success value, the error code, or the word
        // notImplemented. Tests can then compare mixed outcomes in order.
        messenger.callNative("prilatia_wechat_flutter", new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object result) {
                answeredOn = Thread.currentThread();
                answers.add(result);
            }

            public void error(String code, String message, Object details) {
                answers.add(code);
            }

            public void notImplemented() {
                answers.add("notImplemented");
            }
        });
    }

    private List<Object> drain() {
        // Running pending main-looper tasks first lets replies posted there reach the queue.
        // Replies from other threads are not waited for here.
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> all = new ArrayList<>();
        answers.drainTo(all);
        return all;
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // signed, but not by Tencent: the SDK sends this copy of WeChat no request, the test plays its answer
        info.signatures = new Signature[] {new Signature("00")};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void registerWithWeChatInstalled() {
        install("com.tencent.mm");
        call("register", Map.of("appId", "wx123"));
        // A successful register answers true exactly once.
        assertEquals(List.of(true), drain());
    }

    /** WeChat's answer reaches the entry activity as WeChat sends it: through the SDK's message channel. */
    private void weChatAnswers(Class<? extends Activity> entry, BaseResp resp) throws Exception {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token marks the bundle as a message from WeChat, which the SDK checks before handing
        // it to the entry activity.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        // A context of the com.tencent.mm package makes the message leave from the installed
        // WeChat copy.
        MMessageActV2.send(app.createPackageContext("com.tencent.mm", 0), args);
        // Sending only records a started activity. Building the entry activity from that intent is
        // what lets it handle the response and answer the pending call.
        Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void registerNeedsAnAppIdAndHappensOnce() {
        call("register", null);
        call("register", Map.of("appId", "wx123"));
        call("register", Map.of("appId", "wx456"));
        // Missing arguments give an error code. Both later calls answer true, but the app id stays
        // wx123, so only the first registration takes effect.
        assertEquals(List.of("AppId不能为空", true, true), drain());
        assertEquals("wx123", WxConfig.INSTANCE.getAppId());
    }

    @Test
    public void installedAppsDecideTheAnswers() {
        call("isInstalled", null);
        call("isAlipayInstalled", null);
        call("login", null);
        call("androidReq1", Map.of());
        install("com.tencent.mm");
        install("com.eg.android.AlipayGphone");
        call("isInstalled", null);
        call("isAlipayInstalled", null);
        call("androidReq1", Map.of());
        call("share", null);
        // Trace: with neither app installed, the two install checks answer false, and login and
        // pay answer 0. After installing, both checks answer true. Pay then reports that it is not
        // initialised because register was never called, and share is not implemented.
        assertEquals(List.of(false, false, 0, 0, true, true, "微信支付未初始化", "notImplemented"), drain());
    }

    @Test
    public void loginAnswersWhatWeChatSendsOncePerCall() throws Exception {
        registerWithWeChatInstalled();
        List<Object> got = new ArrayList<>();
        for (int errCode : new int[] {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
            call("login", null);
            // Login does not answer when called; its only reply comes from WeChat's response.
            assertEquals(List.of(), drain());
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = errCode;
            resp.code = "code" + errCode;
            weChatAnswers(WXEntryActivity.class, resp);
            got.addAll(drain());
        }
        // On success the auth code string is returned; on the other outcomes a number is returned.
        // Three calls give exactly three answers, one per call.
        assertEquals(List.of("code0", -2, -3), got);
    }

    @Test
    public void weChatPayAnswersWhatWeChatSendsOncePerCall() throws Exception {
        registerWithWeChatInstalled();
        List<Object> got = new ArrayList<>();
        for (int errCode : new int[] {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM}) {
            call("androidReq1", Map.of("appId", "wx123", "prepayId", "prepay1", "paySign", "sign1"));
            assertEquals(List.of(), drain());
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            resp.errStr = "error" + errCode;
            weChatAnswers(WXPayEntryActivity.class, resp);
            got.addAll(drain());
        }
        // ERR_OK maps to 100, cancel maps to a fixed message, and ERR_COMM (-1) passes its errStr
        // "error-1" through unchanged.
        assertEquals(List.of(100, "用户取消", "error-1"), got);
    }

    private Object alipay(Map<String, String> answer) throws InterruptedException {
        if (answer != null) {
            // Sets the map the next payment returns. With null nothing is set, which the first
            // case relies on.
            PayTask.answerNext(answer);
        }
        call("androidReq0", "app_id=1&biz_content=order");
        shadowOf(Looper.getMainLooper()).idle();
        // The Alipay answer arrives from another thread, so this waits up to five seconds instead
        // of draining. It yields null if nothing came.
        Object result = answers.poll(5, TimeUnit.SECONDS);
        assertNotEquals(Looper.getMainLooper().getThread(), answeredOn);
        return result;
    }

    @Test
    public void alipayAnswerFollowsTheResultStatus() throws Exception {
        // Trace: no answer means cancelled. Statuses 9000 and 8000 both give 100. Status 4000
        // returns its memo when present and otherwise a fixed failure message, as does an empty
        // result.
        assertEquals("支付取消", alipay(null));
        assertEquals(100, alipay(Map.of("resultStatus", "9000")));
        assertEquals(100, alipay(Map.of("resultStatus", "8000")));
        assertEquals("余额不足", alipay(Map.of("resultStatus", "4000", "memo", "余额不足")));
        assertEquals("支付失败", alipay(Map.of("resultStatus", "4000")));
        assertEquals("支付失败", alipay(Map.of()));
    }
}
