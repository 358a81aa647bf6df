// Stand-in for the webview_flutter plugin's ResultCompat: a reply from Dart, a value or a failure.
package io.flutter.plugins.webviewflutter;

public final class ResultCompat<T> {
    private final T value;
    private final Throwable exception;

    public ResultCompat(T value, Throwable exception) {
        this.value = value;
        this.exception = exception;
    }

    public boolean isFailure() {
        return exception != null;
    }

    public T getOrNull() {
        return value;
    }
}
