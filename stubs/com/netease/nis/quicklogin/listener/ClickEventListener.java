// Stand-in for the NetEase quick login SDK's ClickEventListener (sign-in SDK, not served).
package com.netease.nis.quicklogin.listener;

public interface ClickEventListener {
    void onClick(int viewType, int code);
}
