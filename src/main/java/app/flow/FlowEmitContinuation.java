/*
 * Resumption record for StageCollector.emit with the stage fixed at construction; each resume
 * stores the value, marks label with its top bit and calls stage.emit with a null value and this
 * object.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link StageCollector#emit}.
 */
public final class FlowEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public StageCollector savedStage;
    public final StageCollector stage;
    public Object value;

    public FlowEmitContinuation(StageCollector stage, Continuation completion) {
        super(completion);
        this.stage = stage;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.stage.emit(null, this);
    }
}
