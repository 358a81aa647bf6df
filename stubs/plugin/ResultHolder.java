// Stand-in for a Flutter plugin's pending method reply (library internals): the result to answer.
package plugin;

import io.flutter.plugin.common.MethodChannel;

public final class ResultHolder {
    public final MethodChannel.Result result;

    public ResultHolder(MethodChannel.Result result) {
        this.result = result;
    }
}
