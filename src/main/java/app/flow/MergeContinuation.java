package app.flow;

import channels.ChannelCursor;
import channels.ChannelSource;
import coroutines.CoroutineContinuation;
import suspending.BaseContinuation;

/**
 * Continuation state for {@link FlowOperations#emitAll}.
 */
public final class MergeContinuation extends BaseContinuation {
    public ChannelSource channelFlow;
    public FlowCollector collector;
    public boolean merged;
    public ChannelCursor ownerState;
    public Object result;
    public int label;

    public MergeContinuation(CoroutineContinuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Every parameter except this continuation is passed as null or false; the fields above
        // hold the values carried across suspensions.
        return FlowOperations.emitAll(null, null, false, this);
    }
}
