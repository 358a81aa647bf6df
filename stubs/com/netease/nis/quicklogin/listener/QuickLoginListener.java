// Stand-in for the NetEase quick-login SDK's QuickLoginListener (sign-in service, not served).
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginListener {
    public void onGetMobileNumberSuccess(String token, String mobileNumber) {
    }
}
