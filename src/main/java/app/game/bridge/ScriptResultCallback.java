package app.game.bridge;

import android.webkit.ValueCallback;

/**
 * 脚本执行结果回调
 * 接收 WebView 中 JavaScript 脚本执行的返回值
 */
public final class ScriptResultCallback implements ValueCallback {

    /**
     * 接收脚本执行结果
     * @param value 脚本执行返回的字符串结果
     */
    @Override
    public final void onReceiveValue(Object value) {
        // The script result is cast but not otherwise used; nothing follows script completion.
        String str = (String) value;
    }
}
