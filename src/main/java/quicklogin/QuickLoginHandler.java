/*
 * Base for quick-login back ends: subclasses supply getToken and prefetchMobileNumber.
 * fetchMobileNet sends a GET over the mobile network and routes the reply through a
 * TokenResponseCallback to notifySuccess or notifyError, which do nothing unless overridden.
 */
package quicklogin;

import android.content.Context;

import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public abstract class QuickLoginHandler {
    public abstract void getToken(String str, QuickLoginTokenListener quickLoginTokenListener);

    public abstract void prefetchMobileNumber(String str, QuickLoginPreMobileListener quickLoginPreMobileListener);

    public void fetchMobileNet(Context context, String str, String str2, QuickLoginTokenListener quickLoginTokenListener) {
        // str2 becomes the callback's request tag, handed back as the last argument of either
        // notify method.
        HttpUtil.doGetRequestByMobileNet(context, str, new TokenResponseCallback(this, str2, quickLoginTokenListener));
    }

    public void notifySuccess(QuickLoginTokenListener quickLoginTokenListener, String str, String str2) {
    }

    public void notifyError(QuickLoginTokenListener quickLoginTokenListener, String str, int i, String str2) {
    }
}
