/*
 * Resumption record for a ForwardingCollector emit, keeping a second collector reference and a
 * state object. On resume it saves the value, marks label with its top bit and calls emit on the
 * same collector, passing null as the value.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link ForwardingCollector#emit}.
 */
public final class ChannelEmitContinuation extends ContinuationImpl {
    public final ForwardingCollector channel;
    public ForwardingCollector channelRef;
    public int label;
    public Object result;
    public Object state;

    public ChannelEmitContinuation(ForwardingCollector channel, Continuation completion) {
        super(completion);
        this.channel = channel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.channel.emit(null, this);
    }
}
