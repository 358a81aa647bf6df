package app.flow;

import coroutines.CoroutineContinuation;
import intrinsics.SuspendMarkers;
import jobs.JobHandle;
import suspending.BaseContinuation;

/**
 * Continuation state for {@link BroadcastFlow#collect}.
 */
public final class CombineContinuation extends BaseContinuation {
    public final BroadcastFlow sourceFlow;
    public FlowCollector collector;
    public int label;
    public Object result;
    public ExclusiveState state;
    public JobHandle job;
    public BroadcastFlow source;
    public Object value;

    public CombineContinuation(BroadcastFlow sourceFlow, CoroutineContinuation completion) {
        super(completion);
        this.sourceFlow = sourceFlow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Unlike the other continuations, collect's return value is dropped and the suspended
        // marker is always returned, so a direct result never reaches the caller.
        this.sourceFlow.collect(null, this);
        return SuspendMarkers.COROUTINE_SUSPENDED;
    }
}
