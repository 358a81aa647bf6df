// Stand-in for a kotlinx-coroutines transform step (internal): hands each value on downstream;
// TransformContinuation re-enters apply where it suspended.
package app.flow;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class FlowTransformer {
    public final FlowCollector downstream;

    public FlowTransformer(FlowCollector downstream) {
        this.downstream = downstream;
    }

    public Object apply(Object value, ContinuationImpl continuation) {
        TransformContinuation state;
        if (continuation instanceof TransformContinuation && (((TransformContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (TransformContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new TransformContinuation(this, continuation);
        }
        if (state.label == 0) {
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
