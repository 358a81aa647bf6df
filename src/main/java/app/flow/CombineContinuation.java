/*
 * Resumption record for BroadcastFlow.collect, with room for the collector, slot state, job,
 * source and current value. On resume it re-enters collect but drops that call's return value and
 * always returns COROUTINE_SUSPENDED, so every resume reports itself as still suspended.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.Job;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link BroadcastFlow#collect}.
 */
public final class CombineContinuation extends ContinuationImpl {
    public final BroadcastFlow sourceFlow;
    public FlowCollector collector;
    public int label;
    public Object result;
    public ExclusiveState state;
    public Job job;
    public BroadcastFlow source;
    public Object value;

    public CombineContinuation(BroadcastFlow sourceFlow, Continuation completion) {
        super(completion);
        this.sourceFlow = sourceFlow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        this.sourceFlow.collect(null, this);
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
