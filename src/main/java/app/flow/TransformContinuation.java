/*
 * Resumption record for FlowTransformer.apply; the transformer is fixed at construction, and each
 * resume saves the value, sets label's top bit and calls apply with null input. Its completion
 * must itself be a ContinuationImpl.
 */
package app.flow;

import channels.TransformStage;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link FlowTransformer#apply}.
 */
public final class TransformContinuation extends ContinuationImpl {
    public final FlowTransformer transform;
    public int label;
    public Object result;
    public TransformStage stage;

    public TransformContinuation(FlowTransformer transform, ContinuationImpl completion) {
        super(completion);
        this.transform = transform;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.transform.apply(null, this);
    }
}
