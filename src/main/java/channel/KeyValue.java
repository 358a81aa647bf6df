/*
 * Value pair of a method name and its argument map, posted as the event value to the app's command
 * LiveData. Both fields are final, the name must be non-null as the constructor checks, and the
 * map may be null.
 */
package channel;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class KeyValue {
    public final Map<?, ?> args;

    public final String methodName;

    public KeyValue(String methodName, Map<?, ?> map) {
        Intrinsics.checkNotNullParameter(methodName, "methodName");
        this.methodName = methodName;
        this.args = map;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyValue)) {
            return false;
        }
        KeyValue keyValue = (KeyValue) obj;
        if (!Intrinsics.areEqual(this.methodName, keyValue.methodName)) {
            return false;
        }
        return Intrinsics.areEqual(this.args, keyValue.args);
    }

    @Override
    public final int hashCode() {
        // Example: with a name hash of h and null args, hashCode is h*31. This matches equals,
        // which treats two null maps as equal.
        int hash = this.methodName.hashCode() * 31;
        Map<?, ?> map = this.args;
        return hash + (map == null ? 0 : map.hashCode());
    }

    @Override
    public final String toString() {
        return "KeyValue(methodName=" + this.methodName + ", args=" + this.args + ")";
    }
}
