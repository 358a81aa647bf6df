// Stand-in for a kotlinx-coroutines flow of one value (flowOf(value)); collect is written the way
// Kotlin compiles it, so FlowContinuation re-enters it where it suspended.
package app.flow;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class SourceFlow implements Flow {
    public final Object value;

    public SourceFlow(Object value) {
        this.value = value;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        FlowContinuation state;
        if (continuation instanceof FlowContinuation && (((FlowContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (FlowContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new FlowContinuation(this, continuation);
        }
        if (state.label == 0) {
            state.collector = collector;
            state.value = value;
            state.label = 1;
            Object result = collector.emit(value, state);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else {
            ResultKt.throwOnFailure(state.result);
        }
        return Unit.INSTANCE;
    }
}
