/*
 * Adapts the HTTP response callback to the owning handler, forwarding each outcome with the stored
 * listener and request tag.
 */
package quicklogin;

import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public final class TokenResponseCallback implements HttpUtil.ResponseCallBack {
    public final QuickLoginHandler handler;
    public final String requestTag;
    public final QuickLoginTokenListener listener;

    public TokenResponseCallback(QuickLoginHandler handler2, String str, QuickLoginTokenListener quickLoginTokenListener) {
        this.handler = handler2;
        this.requestTag = str;
        this.listener = quickLoginTokenListener;
    }

    @Override
    public final void onError(int i, String str) {
        // The argument order changes here: the message comes before the error code, and the tag is
        // passed last.
        this.handler.notifyError(this.listener, str, i, this.requestTag);
    }

    @Override
    public final void onSuccess(String str) {
        this.handler.notifySuccess(this.listener, str, this.requestTag);
    }
}
