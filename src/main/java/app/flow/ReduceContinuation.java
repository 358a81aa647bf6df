/*
 * Resumption record for FlowOperations.reduce holding an Accumulator and an ObjectRef; each resume
 * stores the value, sets label's top bit and calls reduce with a null first argument and this
 * object.
 */
package app.flow;

import accumulate.Accumulator;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link FlowOperations#reduce}.
 */
public final class ReduceContinuation extends ContinuationImpl {
    public Accumulator accumulator;
    public Object result;
    public int label;
    public Ref.ObjectRef scope;

    public ReduceContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return FlowOperations.reduce(null, this);
    }
}
