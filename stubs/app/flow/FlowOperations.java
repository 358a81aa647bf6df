// Stand-in for kotlinx-coroutines' flow operators (catch, emitAll, reduce), written the way Kotlin
// compiles them so their continuations re-enter them where they suspended.
package app.flow;

import accumulate.Accumulator;

import java.util.NoSuchElementException;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.channels.ReceiveChannel;

public class FlowOperations {
    private static final Object NONE = new Object();

    // Collects upstream into collector, as kotlinx-coroutines' catchImpl: hands back what upstream threw, or null when
    // it completes; what the collector throws (kept in the continuation's error) is thrown on. The third argument is
    // not read.
    public static Object catchErrors(Object upstream, Object collector, Object unused, Continuation continuation) {
        CatchContinuation state;
        if (continuation instanceof CatchContinuation && (((CatchContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (CatchContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new CatchContinuation(continuation);
        }
        try {
            if (state.label == 0) {
                state.label = 1;
                FlowCollector downstream = (FlowCollector) collector;
                Object result = ((Flow) upstream).collect((value, c) -> {
                    try {
                        return downstream.emit(value, c);
                    } catch (Throwable e) {
                        state.error = e;
                        throw e;
                    }
                }, state);
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
            } else {
                ResultKt.throwOnFailure(state.result);
            }
            return null;
        } catch (Throwable e) {
            // Only the identical downstream error is rethrown; kotlinx-coroutines also rethrows
            // cancellation of the collecting coroutine and, after a downstream failure, throws
            // rather than returns an upstream error.
            if (e == state.error) {
                throw e;
            }
            return e;
        }
    }

    // Emits every element of the channel; with consume the channel is cancelled at the end.
    public static Object emitAll(Object collector, Object channel, boolean consume, Continuation continuation) {
        MergeContinuation state;
        if (continuation instanceof MergeContinuation && (((MergeContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (MergeContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new MergeContinuation(continuation);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Object result = state.result;
        // kotlinx-coroutines checks that the collector is still active before iterating; this stub
        // does not.
        if (state.label == 0) {
            state.collector = (FlowCollector) collector;
            state.channelFlow = (ReceiveChannel) channel;
            state.merged = consume;
            state.ownerState = state.channelFlow.iterator();
            state.label = 2;
        }
        try {
            ResultKt.throwOnFailure(result);
            while (true) {
                if (state.label == 2) {
                    state.label = 1;
                    result = state.ownerState.hasNext(state);
                    if (result == suspended) {
                        return result;
                    }
                }
                if (!(Boolean) result) {
                    break;
                }
                state.label = 2;
                if (state.collector.emit(state.ownerState.next(), state) == suspended) {
                    return suspended;
                }
            }
        } catch (Throwable e) {
            if (state.merged) {
                // Cancels with null even on failure, where kotlinx-coroutines passes the failure
                // on as the cancellation cause.
                state.channelFlow.cancel((CancellationException) null);
            }
            throw e;
        }
        if (state.merged) {
            state.channelFlow.cancel((CancellationException) null);
        }
        return Unit.INSTANCE;
    }

    // Folds the accumulator's flow with its operation; an empty flow can't be reduced.
    public static Object reduce(Object accumulator, Continuation continuation) {
        ReduceContinuation state;
        if (continuation instanceof ReduceContinuation && (((ReduceContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (ReduceContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new ReduceContinuation(continuation);
        }
        if (state.label == 0) {
            Accumulator folding = (Accumulator) accumulator;
            Ref.ObjectRef ref = new Ref.ObjectRef();
            ref.element = NONE;
            state.accumulator = folding;
            state.scope = ref;
            state.label = 1;
            Object result = folding.flow.collect((value, c) -> {
                ref.element = ref.element == NONE ? value : folding.operation.invoke(ref.element, value);
                return Unit.INSTANCE;
            }, state);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else {
            ResultKt.throwOnFailure(state.result);
        }
        if (state.scope.element == NONE) {
            throw new NoSuchElementException("Empty flow can't be reduced");
        }
        return state.scope.element;
    }
}
