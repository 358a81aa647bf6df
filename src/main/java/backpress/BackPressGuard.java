/*
 * Holds only state, no logic: the window length, the prompt, and lastPressTime, which is zero
 * until something records a press.
 */
package backpress;

import android.content.Context;

/**
 * 双击返回退出辅助类
 * 在 intervalMs 内第二次按返回才退出，否则提示 message
 */
public final class BackPressGuard {
    public final Context context;
    public final long intervalMs = 2000L;
    public final String message = "再按一次退出";
    public long lastPressTime;

    public BackPressGuard(Context context) {
        this.context = context;
    }
}
