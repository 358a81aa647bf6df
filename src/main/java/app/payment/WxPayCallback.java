package app.payment;

import android.os.Looper;

import androidx.lifecycle.Observer;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import eventbus.ChannelTask;
import eventbus.EventChannel;

import events.EventBus;

import intrinsics.KotlinAssertions;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Answers the pending Flutter call once, with the outcome of a WeChat payment response.
 */
public final class WxPayCallback implements Observer {
    public final MethodChannel.Result result;

    public WxPayCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final void onChanged(Object value) {
        BaseResp baseResp = (BaseResp) value;
        KotlinAssertions.checkNotNullParameter(baseResp, "t");
        EventChannel channel = EventBus.get("wxPayEvent");
        // Throws NullPointerException here if no channel is registered under this name.
        channel.getClass();
        // Stop observing the pay event; removal has to happen on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            HashMap map = channel.observerMap;
            Observer observer = map.containsKey(this) ? (Observer) map.remove(this) : this;
            channel.liveData.removeObserver(observer);
        } else {
            channel.mainHandler.post(new ChannelTask(channel, this, 1));
        }
        int errCode = baseResp.errCode;
        MethodChannel.Result result = this.result;
        // The result is either Integer 100 on success or a String message, so the receiver must
        // handle both types.
        if (errCode == 0) {
            result.success(100);
            return;
        }
        if (errCode == -2) {
            result.success("用户取消");
            return;
        }
        // Errors other than -2 report errStr, or a generic failure text when it is null.
        String errStr = baseResp.errStr;
        if (errStr == null) {
            errStr = "支付失败";
        }
        result.success(errStr);
    }
}
