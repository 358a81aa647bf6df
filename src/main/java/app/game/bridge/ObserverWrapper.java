package app.game.bridge;

/**
 * 观察者包装类
 * 将函数包装为观察者
 */
public final class ObserverWrapper implements androidx.lifecycle.C_2, O5.f_2 {

    /**
     * 包装的回调函数
     * 数据变化时调用此函数
     */
    public final D5.a_2 function;

    /**
     * 构造观察者包装类
     * @param function 要包装的回调函数
     */
    public ObserverWrapper(D5.a_2 function) {
        this.function = function;
    }

    @Override
    public final B5.b_2 a() {
        return function;
    }

    @Override
    public final void b(Object obj) {
        function.a(obj);
    }

    /**
     * Equality compares the wrapped function, so two wrappers around the same function are equal.
     * hashCode uses the same function to stay consistent with equals.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean isObserver = obj instanceof androidx.lifecycle.C_2;
        if (isObserver && (obj instanceof O5.f_2)) {
            Object other = ((O5.f_2) obj).a();
            return function.equals(other);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return function.hashCode();
    }
}
