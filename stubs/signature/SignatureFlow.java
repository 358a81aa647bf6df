// Stand-in for a kotlinx-coroutines operator flow (internal): collects the upstream flow through a
// StageCollector. ChannelContinuation and ZipContinuation re-enter collect where it suspended.
package signature;

import app.flow.ChannelContinuation;
import app.flow.Flow;
import app.flow.FlowCollector;
import app.flow.StageCollector;
import app.flow.ZipContinuation;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class SignatureFlow implements Flow {
    public final Flow upstream;

    public SignatureFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        if (continuation instanceof ZipContinuation && (((ZipContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            ZipContinuation zip = (ZipContinuation) continuation;
            zip.label -= Integer.MIN_VALUE;
            ResultKt.throwOnFailure(zip.result);
            return Unit.INSTANCE;
        }
        ChannelContinuation state;
        if (continuation instanceof ChannelContinuation && (((ChannelContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (ChannelContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new ChannelContinuation(this, continuation);
        }
        if (state.label == 0) {
            state.stage = new StageCollector(collector);
            state.label = 1;
            Object result = upstream.collect(state.stage, state);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else {
            ResultKt.throwOnFailure(state.result);
        }
        return Unit.INSTANCE;
    }
}
