/*
 * Coroutine body behind a Flutter method call that runs an Alipay payment and reports the outcome
 * through the MethodChannel result. It reads the order string from the call arguments and runs
 * PayTask.payV2 against the plugin's activity. It then maps resultStatus to a reply: the Integer
 * 100 for the paid statuses, a cancel message for cancellation, and otherwise the SDK's memo or a
 * fixed failure message. Every path that returns normally calls success exactly once, so the Dart
 * side tells the outcomes apart by value and type, never by an error reply.
 */
package app.payment;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AlipayPayContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodCall call;
    public final WeChatPlugin plugin;
    public final MethodChannel.Result result;

    public AlipayPayContinuation(MethodCall methodCall, WeChatPlugin weChatPlugin, MethodChannel.Result result, Continuation continuation) {
        super(2, continuation);
        this.call = methodCall;
        this.plugin = weChatPlugin;
        this.result = result;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AlipayPayContinuation) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AlipayPayContinuation(this.call, this.plugin, this.result, continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons marker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        String args = (String) this.call.arguments();
        Log.d("alipay", "args:" + args);
        PayTask payTask = new PayTask(this.plugin.activity);
        StringBuilder sb = new StringBuilder("payV2:");
        Activity activity = this.plugin.activity;
        sb.append(activity != null ? activity.getLocalClassName() : null);
        Log.d("alipay", sb.toString());
        Map payResult = payTask.payV2(args, true);
        Log.d("alipay", "payResult:" + payResult);
        // memo and resultStatus are read from the result map as strings, and the code handles
        // either one being null.
        String memo = (String) payResult.get("memo");
        String resultStatus = (String) payResult.get("resultStatus");
        MethodChannel.Result result = this.result;
        // "9000" and "8000" count as paid, "6001" as cancelled, anything else as failed
        if (resultStatus != null) {
            // Branches on the string's hash first and confirms the match with equals, so a
            // different status that shares a hash still falls through to the failure reply; for
            // example, 9000 replies 100, 6001 replies the cancel text, and 4000 replies memo or
            // the failure text.
            int hashCode = resultStatus.hashCode();
            if (hashCode != 1656379) {
                if (hashCode != 1715960) {
                    if (hashCode == 1745751 && resultStatus.equals("9000")) {
                        result.success(new Integer(100));
                    } else {
                        if (memo == null) {
                            memo = "支付失败";
                        }
                        result.success(memo);
                    }
                } else if (resultStatus.equals("8000")) {
                    result.success(new Integer(100));
                } else {
                    if (memo == null) {
                        memo = "支付失败";
                    }
                    result.success(memo);
                }
            } else if (resultStatus.equals("6001")) {
                result.success("支付取消");
            } else {
                if (memo == null) {
                    memo = "支付失败";
                }
                result.success(memo);
            }
        } else {
            // A null resultStatus is treated as a failure as well.
            if (memo == null) {
                memo = "支付失败";
            }
            result.success(memo);
        }
        return Unit.INSTANCE;
    }
}
