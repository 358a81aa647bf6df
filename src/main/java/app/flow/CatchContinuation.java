/*
 * Resumption record for catchErrors: invokeSuspend saves the incoming value in result, sets the
 * top bit of label and calls catchErrors again with this object, passing nulls so only these
 * fields carry state into that call.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link FlowOperations#catchErrors}.
 */
public final class CatchContinuation extends ContinuationImpl {
    public Throwable error;
    public Object result;
    public int label;

    public CatchContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return FlowOperations.catchErrors(null, null, null, this);
    }
}
