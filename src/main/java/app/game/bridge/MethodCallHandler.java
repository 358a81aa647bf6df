package app.game.bridge;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 方法调用处理器接口
 * 用于处理来自 Flutter 层的方法调用
 */
public interface MethodCallHandler {
    /**
     * 处理方法调用
     * @param call Flutter 方法调用对象
     * @param result 结果回调
     * @return 是否处理了该调用
     */
    boolean onMethodCall(MethodCall call, MethodChannel.Result result);
}
