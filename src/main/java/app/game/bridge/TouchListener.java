/*
 * Touch listener with two behaviours, chosen by mode. Mode 0 runs the TrainingAction stored in a
 * TrainingUi's daySelectedStyle field on every touch event. Any other mode acts only on ACTION_UP
 * for an h_2 target. Both branches return false, so the view's own touch handling still runs.
 */
package app.game.bridge;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸监听器
 * 处理不同 UI 组件的触摸事件
 */
public final class TouchListener implements View.OnTouchListener {

    /**
     * 处理模式
     * 0: 触摸时执行 TrainingUi 持有的操作
     * 其他: 处理文本输入框下拉图标的抬起事件
     */
    public final int mode;

    /**
     * 目标对象
     * 可以是 TrainingUi 或文本输入框的图标代理
     */
    public final Object target;

    /**
     * 构造触摸监听器
     *
     * @param target 目标对象
     * @param mode   处理模式
     */
    public TouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0: {
                TrainingUi ui = (TrainingUi) target;
                // This cast holds only for a TrainingUi built with the TrainingActivity
                // constructor, which stores touchAction in this field.
                TrainingAction action = (TrainingAction) ui.daySelectedStyle;
                action.invoke();
                return false;
            }
            default: {
                com.google.android.material.textfield.h_2 h =
                        (com.google.android.material.textfield.h_2) target;
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // Example: if the last stored time is 200 ms ago, m is left as it was before u()
                // runs. At 500 ms, or when the clock has moved backwards and elapsed is negative,
                // m is cleared first. Afterwards m is always set true and o gets the current time.
                long elapsed = System.currentTimeMillis() - h.o;
                boolean isSingleTap = elapsed < 0 || elapsed > 300;
                if (isSingleTap) {
                    h.m = false;
                }
                h.u();
                h.m = true;
                h.o = System.currentTimeMillis();
                return false;
            }
        }
    }
}
