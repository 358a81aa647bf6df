/*
 * Resumption record for FlowOperations.emitAll, with fields for a receive channel, its iterator,
 * the collector and the merged flag. On resume it saves the value, sets label's top bit and
 * re-enters emitAll with nulls and false, so only these fields carry state.
 */
package app.flow;

import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link FlowOperations#emitAll}.
 */
public final class MergeContinuation extends ContinuationImpl {
    public ReceiveChannel channelFlow;
    public FlowCollector collector;
    public boolean merged;
    public ChannelIterator ownerState;
    public Object result;
    public int label;

    public MergeContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return FlowOperations.emitAll(null, null, false, this);
    }
}
