/*
 * Packages a deferred callback as a Runnable. One of three constructors stores its arguments in
 * the shared owner, target, data, key and extra fields, and run() later reads them back according
 * to type. Types 0 to 2 cast the fields to a login session, a listener and an exception or
 * response, notify the listener if present, then record and upload an error report. Every other
 * type casts them to web view client objects and forwards them to a static helper. The constructor
 * used must match the type, since each branch casts fields to fixed classes and a mismatch throws
 * ClassCastException.
 */
package quicklogin;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.nis.quicklogin.listener.QuickLoginListener;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import loginreport.LogHolder;
import loginreport.LoginUtil;
import loginreport.ReportLogger;

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

public final class ErrorReportTask implements Runnable {
    // Selects which task run() performs.
    public final int type;
    /**
     * Slots are reused with a different meaning per constructor: data holds an HttpAuthHandler, a
     * String or an Exception, and key is the first argument passed to the listener or helper.
     */
    public final String key;
    public final Object owner;
    public final Object target;
    public final Object data;
    public final String extra;

    /**
     * Fits type 3 and the default branch, which cast data to HttpAuthHandler.
     */
    public ErrorReportTask(WebViewClient webViewClient, WebView webView, HttpAuthHandler httpAuthHandler, String str, String str2, int i) {
        this.type = i;
        this.owner = webViewClient;
        this.target = webView;
        this.data = httpAuthHandler;
        this.key = str;
        this.extra = str2;
    }

    /**
     * The third string goes to data, not extra; types 2, 4 and 5 cast data to String.
     */
    public ErrorReportTask(Object obj, Object obj2, String str, String str2, String str3, int i) {
        this.type = i;
        this.owner = obj;
        this.target = obj2;
        this.key = str;
        this.extra = str2;
        this.data = str3;
    }

    /**
     * Fits types 0 and 1, which cast data to Exception and call getMessage() on it, so exc must
     * not be null for them.
     */
    public ErrorReportTask(LoginSession loginSession, QuickLoginListener quickLoginListener, String str, Exception exc, String str2, int i) {
        this.type = i;
        this.owner = loginSession;
        this.target = quickLoginListener;
        this.key = str;
        this.data = exc;
        this.extra = str2;
    }

    @Override
    public final void run() {
        // Types 0, 1 and 2 share one helper that switches on type again; any value other than 0 to
        // 5, negative ones included, falls to the default branch.
        switch (this.type) {
            case 0:
                reportCrashInfo();
                return;
            case 1:
                reportCrashInfo();
                return;
            case 2:
                reportCrashInfo();
                return;
            case 3:
                WebViewClientProxyApi.WebViewClientCompatImpl.m((WebViewClientProxyApi.WebViewClientCompatImpl) this.owner, (WebView) this.target, (HttpAuthHandler) this.data, this.key, this.extra);
                return;
            case 4:
                WebViewClientProxyApi.WebViewClientCompatImpl.z((WebViewClientProxyApi.WebViewClientCompatImpl) this.owner, (WebView) this.target, this.key, this.extra, (String) this.data);
                return;
            case 5:
                WebViewClientProxyApi.WebViewClientImpl.a((WebViewClientProxyApi.WebViewClientImpl) this.owner, (WebView) this.target, this.key, this.extra, (String) this.data);
                return;
            default:
                WebViewClientProxyApi.WebViewClientImpl.d((WebViewClientProxyApi.WebViewClientImpl) this.owner, (WebView) this.target, (HttpAuthHandler) this.data, this.key, this.extra);
                return;
        }
    }

    // Notifies the listener of a quick-login error and reports it (task types 0 to 2).
    private void reportCrashInfo() {
        // The default branch does nothing, but run() only reaches this helper for types 0 to 2.
        switch (this.type) {
            case 0:
                LoginSession loginSession = (LoginSession) this.owner;
                // getClass() only forces a NullPointerException when owner is null; the session is
                // not used further in this branch.
                loginSession.getClass();
                Exception exc = (Exception) this.data;
                QuickLoginPreMobileListener quickLoginPreMobileListener = (QuickLoginPreMobileListener) this.target;
                // A null listener skips only the callback; the error is still recorded and
                // uploaded below.
                if (quickLoginPreMobileListener != null) {
                    quickLoginPreMobileListener.onGetMobileNumberError(this.key, -2, "联通 prefetchMobileNumber [error]" + exc.getMessage());
                }
                String str = "联通 prefetchMobileNumber [error]" + exc.getMessage();
                ReportLogger reportLogger = LogHolder.logger;
                // The code -2 matches the one given to the listener, the message repeats the
                // listener text, and extra fills the sixth argument.
                reportLogger.record("parseErr", "JSON_ENCRYPT_ERROR", "cuPrefetchMobileNumber", -2, str, this.extra, "");
                reportLogger.upload();
                return;
            case 1:
                LoginSession loginSession2 = (LoginSession) this.owner;
                loginSession2.getClass();
                Exception exc2 = (Exception) this.data;
                QuickLoginTokenListener quickLoginTokenListener = (QuickLoginTokenListener) this.target;
                if (quickLoginTokenListener != null) {
                    quickLoginTokenListener.onGetTokenError(this.key, -2, "联通 getToken [error]" + exc2.getMessage());
                }
                // Unlike case 0, the report carries the bare exception message without the prefix.
                String message = exc2.getMessage();
                ReportLogger reportLogger2 = LogHolder.logger;
                reportLogger2.record("parseErr", "JSON_ENCRYPT_ERROR", "cuGetToken", -2, message, this.extra, "");
                reportLogger2.upload();
                return;
            case 2:
                LoginSession loginSession3 = (LoginSession) this.owner;
                loginSession3.getClass();
                QuickLoginPreMobileListener quickLoginPreMobileListener2 = (QuickLoginPreMobileListener) this.target;
                String str2 = this.extra;
                if (quickLoginPreMobileListener2 != null) {
                    // The numeric code comes from LoginUtil.parseCode on extra, and the text comes
                    // from the session's errorMessage rather than from an exception.
                    quickLoginPreMobileListener2.onGetMobileNumberError(this.key, LoginUtil.parseCode(str2), "联通 prefetchMobileNumber [error]" + loginSession3.errorMessage);
                }
                // The report adds the app package name and LoginUtil.getSignMd5 of the session
                // context, so context must be set on the session.
                String str3 = "联通 prefetchMobileNumber [error]" + loginSession3.errorMessage + " package:" + loginSession3.context.getPackageName() + " signMd5:" + LoginUtil.getSignMd5(loginSession3.context);
                ReportLogger reportLogger3 = LogHolder.logger;
                // Here the sixth argument is the session's extraInfo and the seventh is the string
                // in data, where cases 0 and 1 pass extra and an empty string.
                reportLogger3.record("apiErr", "RETURN_DATA_ERROR", "cuPrefetchMobileNumber", LoginUtil.parseCode(str2), str3, loginSession3.extraInfo, (String) this.data);
                reportLogger3.upload();
                return;
            default:
                return;
        }
    }
}
