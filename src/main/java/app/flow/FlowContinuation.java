/*
 * Resumption record for SourceFlow.collect holding a collector and a value; each resume saves the
 * incoming value, sets label's top bit and calls the same flow's collect with a null collector.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link SourceFlow#collect}.
 */
public final class FlowContinuation extends ContinuationImpl {
    public final SourceFlow flow;
    public FlowCollector collector;
    public Object result;
    public int label;
    public Object value;

    public FlowContinuation(SourceFlow flow, Continuation completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
