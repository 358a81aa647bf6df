/*
 * Adapts a Kotlin one-argument function to an androidx.lifecycle.Observer: onChanged passes each
 * new value to the function. equals and hashCode follow the wrapped function, so two wrappers
 * around the same function compare equal.
 */
package app.game.bridge;

/**
 * 观察者包装类
 * 将函数包装为观察者
 */
public final class ObserverWrapper implements androidx.lifecycle.Observer, kotlin.jvm.internal.FunctionAdapter {

    /**
     * 包装的回调函数
     * 数据变化时调用此函数
     */
    public final kotlin.jvm.functions.Function1 function;

    /**
     * 构造观察者包装类
     * @param function 要包装的回调函数
     */
    public ObserverWrapper(kotlin.jvm.functions.Function1 function) {
        this.function = function;
    }

    @Override
    public final kotlin.Function getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(Object obj) {
        function.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        // Any object that is both an Observer and a FunctionAdapter compares by its delegate, not
        // only another ObserverWrapper.
        if (obj instanceof androidx.lifecycle.Observer && (obj instanceof kotlin.jvm.internal.FunctionAdapter)) {
            return function.equals(((kotlin.jvm.internal.FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return function.hashCode();
    }
}
