/*
 * Holds the views and values of the training screen in loose Object fields, and what each field
 * holds depends on the constructor used. The TrainingActivity constructor stores only the activity
 * and the touch action; the WebView, loading layout and progress bar are set later through the
 * setters. showLoading then makes the loading layout visible and runs a UiRunnable on the UI
 * thread. The Context constructor fills the same fields from the MaterialCalendar style attributes
 * instead, so the typed getters, dpToPx and showLoading work only on instances built the first
 * way.
 */
package app.game.bridge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.R;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.prirara.english.magic_english.game.CustomLoadingProgressBar;
import com.prirara.english.magic_english.game.TrainingActivity;

import kotlin.jvm.internal.Intrinsics;

import runnables.UiRunnable;

/**
 * 训练 UI 管理类
 * 负责管理训练界面中的 WebView 和加载状态 UI
 */
public final class TrainingUi {
    /**
     * 训练 Activity 引用（日历样式构造中为日期样式）
     * 用于获取 Context 和执行操作
     */
    final Object activity;

    /**
     * 日期无效样式
     */
    public Object dayInvalidStyle;

    /**
     * 选中日期样式（训练界面构造中为触摸时执行的操作）
     */
    public final Object daySelectedStyle;

    /**
     * 游戏 WebView（日历样式构造中为今日样式）
     * 用于显示和运行 HTML5 游戏内容
     */
    Object webView;

    /**
     * 年份样式
     */
    public Object yearStyle;

    /**
     * 加载中 UI 容器（日历样式构造中为选中年份样式）
     */
    Object loadingLayout;

    /**
     * 今日年份样式
     */
    public Object yearTodayStyle;

    /**
     * 范围填充画笔
     */
    Object rangeFillPaint;

    /** Views of the training screen that TrainingActivity builds. */
    public RelativeLayout contentLayout;
    /**
     * Public views that start as null and are set from outside this class.
     */
    public TextView loadingProgressText;
    public RelativeLayout dialogContainer;

    /**
     * otherAction is not kept. Only touchAction is stored, in daySelectedStyle, where
     * TouchListener mode 0 casts it back and invokes it.
     */
    public TrainingUi(TrainingActivity activity, TrainingAction otherAction, TrainingAction touchAction) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        this.activity=activity;
        this.daySelectedStyle=touchAction;
    }

    public TrainingUi(Context context) {
        // resolveTypedValueOrThrow throws when the theme lacks materialCalendarStyle. Otherwise
        // the MaterialCalendar attributes are read from that style.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(
                MaterialAttributes.resolveTypedValueOrThrow(context, R.attr.materialCalendarStyle,
                        MaterialCalendar.class.getCanonicalName()).data,
                R.styleable.MaterialCalendar);
        // Each style resource id defaults to 0 when its attribute is absent.
        this.activity = L0.v_2.c(
                context,
                obtainStyledAttributes.getResourceId(R.styleable.MaterialCalendar_dayStyle, 0));
        this.dayInvalidStyle = L0.v_2.c(
                context,
                obtainStyledAttributes.getResourceId(
                        R.styleable.MaterialCalendar_dayInvalidStyle, 0));
        this.daySelectedStyle = L0.v_2.c(
                context,
                obtainStyledAttributes.getResourceId(
                        R.styleable.MaterialCalendar_daySelectedStyle, 0));
        this.webView = L0.v_2.c(
                context,
                obtainStyledAttributes.getResourceId(R.styleable.MaterialCalendar_dayTodayStyle, 0));
        // The range fill colour is read before recycle, because a TypedArray cannot be used after
        // it is recycled.
        ColorStateList rangeFillColor =
                MaterialResources.getColorStateList(context, obtainStyledAttributes, R.styleable.MaterialCalendar_rangeFillColor);
        this.yearStyle =
                L0.v_2.c(context, obtainStyledAttributes.getResourceId(R.styleable.MaterialCalendar_yearStyle, 0));
        this.loadingLayout =
                L0.v_2.c(
                        context,
                        obtainStyledAttributes.getResourceId(
                                R.styleable.MaterialCalendar_yearSelectedStyle, 0));
        this.yearTodayStyle =
                L0.v_2.c(
                        context,
                        obtainStyledAttributes.getResourceId(R.styleable.MaterialCalendar_yearTodayStyle, 0));
        Paint paint = new Paint();
        rangeFillPaint = paint;
        // The paint takes the default colour of the ColorStateList and ignores the other states.
        paint.setColor(rangeFillColor.getDefaultColor());
        // Recycling comes last because every attribute read above needs the TypedArray.
        obtainStyledAttributes.recycle();
    }

    /**
     * dp 转 px 工具方法
     * @param dp dp 值
     * @return 对应的 px 值
     */
    public int dpToPx(int dp) {
        // applyDimension multiplies by the display density, and the int cast truncates. Example:
        // 16 dp at density 2.0 gives 32, and 3 dp at density 1.33 gives 3.99, which becomes 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ((TrainingActivity)activity).getResources().getDisplayMetrics());
    }

    /**
     * 获取游戏 WebView 实例
     * @return 游戏 WebView
     */
    public WebView getWebView() {
        WebView view = (WebView)webView;
        // Reading before setWebView throws UninitializedPropertyAccessException naming "webView".
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        return view;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public TrainingActivity getActivity() {
        return (TrainingActivity) activity;
    }

    public RelativeLayout getLoadingLayout() {
        // Unlike getWebView, this returns null without throwing before setLoadingLayout has been
        // called.
        return (RelativeLayout) loadingLayout;
    }

    public void setLoadingLayout(RelativeLayout loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    public CustomLoadingProgressBar getRangeFillPaint() {
        // This cast fails on an instance built from a Context, where the field holds a Paint.
        return (CustomLoadingProgressBar) rangeFillPaint;
    }

    public void setRangeFillPaint(CustomLoadingProgressBar rangeFillPaint) {
        this.rangeFillPaint = rangeFillPaint;
    }

    /**
     * 显示加载布局
     * 随后在 UI 线程中执行后续任务
     */
    public void showLoading() {
        // 显示加载页面
        RelativeLayout pageLoading = (RelativeLayout)loadingLayout;
        // showLoading requires setLoadingLayout to have been called first.
        if (pageLoading == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingLayout");
            throw null;
        }
        // When the caller is already on the UI thread, runOnUiThread runs the UiRunnable at once;
        // otherwise it posts it.
        pageLoading.setVisibility(View.VISIBLE);

        // 在 UI 线程中执行后续任务
        Runnable uiTask = new UiRunnable(0, 3, this);
        ((TrainingActivity)activity).runOnUiThread(uiTask);
    }
}
