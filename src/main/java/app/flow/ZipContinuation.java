/*
 * Resumption record for SignatureFlow.collect with room for a second flow, the collector and
 * collector state; each resume saves the value, sets label's top bit and re-enters the first
 * flow's collect with a null collector.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import flowinternal.CollectorState;
import signature.SignatureFlow;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link SignatureFlow#collect}.
 */
public final class ZipContinuation extends ContinuationImpl {
    public final SignatureFlow flow;
    public SignatureFlow flowA;
    public FlowCollector collector;
    public Object result;
    public int label;
    public CollectorState state;

    public ZipContinuation(SignatureFlow flow, Continuation completion) {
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
