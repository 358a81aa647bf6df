/*
 * Resumption record for UpstreamFlow.collect: the collecting flow is fixed at construction, and
 * each resume stores the value, marks label with its top bit and calls that flow's collect again
 * with a null collector.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import flowinternal.CollectorState;
import source.UpstreamFlow;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link UpstreamFlow#collect}.
 */
public final class CollectContinuation extends ContinuationImpl {
    public final UpstreamFlow collector;
    public int label;
    public Object result;
    public CollectorState state;

    public CollectContinuation(UpstreamFlow collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.collect(null, this);
    }
}
