// Stand-in for the NetEase quick-login SDK's QuickLoginPreMobileListener (sign-in service, not served).
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginPreMobileListener extends QuickLoginListener {
    public abstract void onGetMobileNumberError(String token, int code, String msg);
}
