// Stand-in for kotlinx-coroutines' StateFlowImpl (private): collect takes a slot and hands the
// current value to the collector; CombineContinuation re-enters it where it suspended.
package app.flow;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.Job;

public class BroadcastFlow implements Flow {
    public volatile Object value;

    public BroadcastFlow(Object value) {
        this.value = value;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        CombineContinuation state;
        if (continuation instanceof CombineContinuation && (((CombineContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (CombineContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new CombineContinuation(this, continuation);
        }
        if (state.label == 0) {
            state.collector = collector;
            state.state = new ExclusiveState();
            state.job = (Job) state.getContext().get(Job.Key);
            state.source = this;
            state.value = value;
            state.label = 1;
            // Emits the current value once and then returns, unlike StateFlow's collect, which
            // keeps emitting each new value and never completes normally.
            Object result = collector.emit(state.value, state);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else {
            ResultKt.throwOnFailure(state.result);
        }
        return Unit.INSTANCE;
    }
}
