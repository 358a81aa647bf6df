// Stand-in for a kotlinx-coroutines collector stage (internal): hands each value on downstream;
// FlowEmitContinuation re-enters emit where it suspended.
package app.flow;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class StageCollector implements FlowCollector {
    public final FlowCollector downstream;

    public StageCollector(FlowCollector downstream) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        FlowEmitContinuation state;
        if (continuation instanceof FlowEmitContinuation && (((FlowEmitContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (FlowEmitContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new FlowEmitContinuation(this, continuation);
        }
        if (state.label == 0) {
            state.savedStage = this;
            state.value = value;
            state.label = 1;
            Object result = downstream.emit(value, state);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else {
            ResultKt.throwOnFailure(state.result);
        }
        return Unit.INSTANCE;
    }
}
