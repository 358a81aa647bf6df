/*
 * One-shot observer for the wxLoginEvent bus channel that turns a WeChat auth response into a
 * Flutter method result. On the first value it detaches itself from the channel, then replies
 * once. It sends the auth code string on success, -1 for a successful response that is not a
 * SendAuth.Resp, -2 when errCode is -2, and -3 for any other error code.
 */
package app.payment;

import androidx.lifecycle.Observer;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.Observable;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

public final class WxLoginCallback implements Observer {
    public final MethodChannel.Result result;

    public WxLoginCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final void onChanged(Object value) {
        BaseResp baseResp = (BaseResp) value;
        Intrinsics.checkNotNullParameter(baseResp, "t");
        Observable channel = LiveEventBus.get("wxLoginEvent");
        channel.getClass();
        // Stop observing the login event; removal has to happen on the main thread, where the bus posts
        // it when called off that thread
        channel.removeObserver(this);
        int errCode = baseResp.errCode;
        MethodChannel.Result result = this.result;
        if (errCode == 0) {
            if (baseResp instanceof SendAuth.Resp) {
                String code = ((SendAuth.Resp) baseResp).code;
                if (code == null) {
                    // A missing code is sent as an empty string rather than null, so on success
                    // the caller always receives a String.
                    code = "";
                }
                result.success(code);
                return;
            }
            result.success(-1);
            return;
        }
        if (errCode == -2) {
            result.success(-2);
        } else {
            result.success(-3);
        }
    }
}
