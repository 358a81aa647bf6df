// Stand-in for the NetEase quick-login SDK's QuickLoginTokenListener (sign-in service, not served).
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginTokenListener extends QuickLoginListener {
    public abstract void onGetTokenError(String token, int code, String msg);
}
