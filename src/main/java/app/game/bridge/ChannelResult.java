package app.game.bridge;

import com.prirara.english.magic_english.game.TrainingActivity;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

/**
 * 原生侧 MethodChannel 结果处理器
 * 根据 Flutter 方法调用的结果决定是否关闭页面
 */
public final class ChannelResult implements MethodChannel.Result {
    /**
     * 训练 Activity 引用
     */
    public final TrainingActivity activity;

    /**
     * 训练任务 Runnable
     * 收到结果后从 Handler 中移除
     */
    public final TrainingTask task;

    /**
     * 方法名
     * 用于区分不同的结果处理逻辑
     */
    public final String method;

    /**
     * 构造 MethodChannel 结果处理器
     * @param activity 训练 Activity
     * @param task 训练任务 Runnable
     * @param method 方法名
     */
    public ChannelResult(TrainingActivity activity, TrainingTask task, String method) {
        this.activity = activity;
        this.task = task;
        this.method = method;
    }

    /**
     * 调用失败处理
     * 移除任务回调并关闭 Activity
     * @param errorCode 错误码
     * @param message 错误消息
     * @param details 详细信息
     */
    @Override
    public final void error(String errorCode, String message, Object details) {
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");
        TrainingActivity act = activity;
        // The pending task is removed first in every outcome, so it cannot run after the reply.
        act.handler.removeCallbacks(task);
        act.finish();
    }

    /**
     * 方法未实现处理
     * 移除任务回调并关闭 Activity
     */
    @Override
    public final void notImplemented() {
        TrainingActivity act = activity;
        act.handler.removeCallbacks(task);
        act.finish();
    }

    /**
     * 调用成功处理
     * 根据方法名执行不同的后续操作
     * @param result 调用返回的结果数据
     */
    @Override
    public final void success(Object result) {
        TrainingActivity act = activity;
        act.handler.removeCallbacks(task);
        // Only toNextGame with a result other than "success" keeps the page open, and clearing
        // closing stops TrainingTask action 2 from finishing it. Every other outcome, errors
        // included, finishes the activity.
        if (method.equals("toNextGame")) {
            // 切换到下一个游戏时，检查返回值
            boolean isSuccess = Intrinsics.areEqual(result, "success");
            if (!isSuccess) {
                act.closing = false;
            } else {
                act.finish();
            }
        } else {
            act.finish();
        }
    }
}
