package app.payment;

import android.os.Looper;

import androidx.lifecycle.Observer;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import eventbus.ChannelTask;
import eventbus.EventChannel;

import events.EventBus;

import intrinsics.KotlinAssertions;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Answers the pending Flutter call once, with the outcome of a WeChat login response.
 */
public final class WxLoginCallback implements Observer {
    public final MethodChannel.Result result;

    public WxLoginCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final void onChanged(Object value) {
        BaseResp baseResp = (BaseResp) value;
        KotlinAssertions.checkNotNullParameter(baseResp, "t");
        EventChannel channel = EventBus.get("wxLoginEvent");
        // Throws NullPointerException here if no channel is registered under this name.
        channel.getClass();
        // Stop observing the login event; removal has to happen on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            HashMap map = channel.observerMap;
            // Removes the wrapper registered for this observer if one exists, otherwise removes
            // this observer itself.
            Observer observer = map.containsKey(this) ? (Observer) map.remove(this) : this;
            channel.liveData.removeObserver(observer);
        } else {
            // Off the main thread the removal is posted instead, so it runs after this method
            // returns.
            channel.mainHandler.post(new ChannelTask(channel, this, 1));
        }
        int errCode = baseResp.errCode;
        MethodChannel.Result result = this.result;
        // On success, an auth response yields its code (empty if null), and any other response
        // type yields -1.
        if (errCode == 0) {
            if (baseResp instanceof SendAuth.Resp) {
                String code = ((SendAuth.Resp) baseResp).code;
                if (code == null) {
                    code = "";
                }
                result.success(code);
                return;
            }
            result.success(-1);
            return;
        }
        // errCode -2 is reported as -2, and every other failure as -3.
        if (errCode == -2) {
            result.success(-2);
        } else {
            result.success(-3);
        }
    }
}
