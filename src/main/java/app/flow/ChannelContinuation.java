/*
 * Resumption record tied to one SignatureFlow; invokeSuspend saves the resumed value, sets label's
 * top bit and re-enters that flow's collect with a null collector and this object.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import signature.SignatureFlow;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link SignatureFlow#collect}.
 */
public final class ChannelContinuation extends ContinuationImpl {
    public final SignatureFlow flow;
    public int label;
    public Object result;
    public StageCollector stage;

    public ChannelContinuation(SignatureFlow flow, Continuation completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Top bit as resume mark: label 2 becomes -2147483646, while the low bits still hold 2.
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
