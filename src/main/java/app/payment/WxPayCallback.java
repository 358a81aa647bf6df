/*
 * One-shot observer for the wxPayEvent bus channel that removes itself on the first value, then
 * maps the WeChat pay response to a single Flutter reply. It sends 100 when errCode is 0, a
 * user-cancelled message when errCode is -2, and otherwise the response's errStr or a fixed
 * failure message.
 */
package app.payment;

import androidx.lifecycle.Observer;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.Observable;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

public final class WxPayCallback implements Observer {
    public final MethodChannel.Result result;

    public WxPayCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final void onChanged(Object value) {
        BaseResp baseResp = (BaseResp) value;
        Intrinsics.checkNotNullParameter(baseResp, "t");
        Observable channel = LiveEventBus.get("wxPayEvent");
        channel.getClass();
        // Stop observing the pay event; removal has to happen on the main thread, where the bus posts
        // it when called off that thread
        channel.removeObserver(this);
        int errCode = baseResp.errCode;
        MethodChannel.Result result = this.result;
        if (errCode == 0) {
            result.success(100);
            return;
        }
        if (errCode == -2) {
            result.success("用户取消");
            return;
        }
        // Every non-success code replies with a String, so the caller tells success from failure
        // by type: the Integer 100 versus text.
        String errStr = baseResp.errStr;
        if (errStr == null) {
            errStr = "支付失败";
        }
        result.success(errStr);
    }
}
