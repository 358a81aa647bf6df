// Stand-in for Flutter's MethodCall (the Flutter engine is not part of this repo).
package io.flutter.plugin.common;

/**
 * Lacks the argument(key) and hasArgument lookups of Flutter's MethodCall.
 */
public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }
}
