// Stand-in for a Flutter plugin's pending list reply (library internals): the result to answer.
package channels;

import io.flutter.plugin.common.MethodChannel;

public final class ListChannelHolder {
    public final MethodChannel.Result result;

    public ListChannelHolder(MethodChannel.Result result) {
        this.result = result;
    }
}
