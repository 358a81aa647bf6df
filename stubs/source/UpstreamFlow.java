// Stand-in for kotlinx-coroutines' AbstractFlow (its compiled collect is what CollectContinuation
// resumes): collects the upstream flow through a CollectorState.
package source;

import app.flow.CollectContinuation;
import app.flow.Flow;
import app.flow.FlowCollector;

import flowinternal.CollectorState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class UpstreamFlow implements Flow {
    public final Flow upstream;

    public UpstreamFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        CollectContinuation state;
        if (continuation instanceof CollectContinuation && (((CollectContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (CollectContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new CollectContinuation(this, continuation);
        }
        // Unlike kotlinx-coroutines' AbstractFlow, which releases its SafeCollector in a finally
        // block, this stub never releases the CollectorState, whether collection succeeds or
        // fails.
        if (state.label == 0) {
            state.state = new CollectorState(collector);
            state.label = 1;
            Object result = upstream.collect(state.state, state);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else {
            ResultKt.throwOnFailure(state.result);
        }
        return Unit.INSTANCE;
    }
}
