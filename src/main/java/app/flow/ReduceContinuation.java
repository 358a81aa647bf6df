package app.flow;

import accumulate.Accumulator;
import coroutines.CoroutineContinuation;
import runtime.ValueRef;
import suspending.BaseContinuation;

/**
 * Continuation state for {@link FlowOperations#reduce}.
 */
public final class ReduceContinuation extends BaseContinuation {
    public Accumulator accumulator;
    public Object result;
    public int label;
    public ValueRef scope;

    public ReduceContinuation(CoroutineContinuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters reduce with only this continuation; accumulator and scope are kept in fields.
        return FlowOperations.reduce(null, this);
    }
}
