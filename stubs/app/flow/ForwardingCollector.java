// Stand-in for kotlinx-coroutines' SendingCollector (internal): sends each value into a channel;
// ChannelEmitContinuation re-enters emit where the send suspended.
package app.flow;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.channels.SendChannel;

public class ForwardingCollector implements FlowCollector {
    public final SendChannel channel;

    public ForwardingCollector(SendChannel channel) {
        this.channel = channel;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        ChannelEmitContinuation state;
        if (continuation instanceof ChannelEmitContinuation && (((ChannelEmitContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (ChannelEmitContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new ChannelEmitContinuation(this, continuation);
        }
        if (state.label == 0) {
            state.channelRef = this;
            state.state = value;
            state.label = 1;
            Object result = channel.send(value, state);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else {
            ResultKt.throwOnFailure(state.result);
        }
        return Unit.INSTANCE;
    }
}
