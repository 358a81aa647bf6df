package app.flow;

import coroutines.CoroutineContinuation;
import suspending.BaseContinuation;

/**
 * Continuation state for {@link FlowOperations#catchErrors}.
 */
public final class CatchContinuation extends BaseContinuation {
    public Throwable error;
    public Object result;
    public int label;

    public CatchContinuation(CoroutineContinuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Every argument but this continuation is null here; error is the only Throwable this
        // object keeps.
        return FlowOperations.catchErrors(null, null, null, this);
    }
}
