/*
 * Reports a failed token request on whatever thread runs it. It first tells the listener, if one
 * is set, the error code parsed from token along with the session's errorMessage behind a fixed
 * prefix. It then records an API error with that same code, the message field, the session's
 * extraInfo and extra, and uploads it. The session must be non-null, since getClass() on it throws
 * otherwise.
 */
package quicklogin;

import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import loginreport.LogHolder;
import loginreport.LoginUtil;
import loginreport.ReportLogger;

public final class GetTokenErrorTask implements Runnable {
    public final LoginSession owner;
    public final QuickLoginTokenListener listener;
    public final String appId;
    public final String token;
    public final String message;
    public final String extra;

    public GetTokenErrorTask(LoginSession loginSession, QuickLoginTokenListener quickLoginTokenListener, String str, String str2, String str3, String str4) {
        this.owner = loginSession;
        this.listener = quickLoginTokenListener;
        this.appId = str;
        this.token = str2;
        this.message = str3;
        this.extra = str4;
    }

    @Override
    public final void run() {
        LoginSession loginSession = this.owner;
        loginSession.getClass();
        QuickLoginTokenListener quickLoginTokenListener = this.listener;
        String str = this.token;
        if (quickLoginTokenListener != null) {
            this.listener.onGetTokenError(this.appId, LoginUtil.parseCode(str), "联通 getToken [error]" + loginSession.errorMessage);
        }
        int e = LoginUtil.parseCode(str);
        String str2 = this.message;
        String str3 = loginSession.extraInfo;
        String str4 = this.extra;
        ReportLogger reportLogger = LogHolder.logger;
        // The report uses the message field, not the session's errorMessage given to the listener.
        reportLogger.record("apiErr", "RETURN_DATA_ERROR", "cuGetToken", e, str2, str3, str4);
        reportLogger.upload();
    }
}
