/*
 * Drives the flow operators through their continuations by hand, without a coroutine dispatcher.
 * The suspending collector suspends on its first value and stores its continuation in saved, and
 * the test later resumes that continuation itself. completion records each final result in done.
 * saved must be cleared before reuse, because the collector only suspends while saved is null.
 */
package app.flow;

import static org.junit.Assert.*;

import accumulate.Accumulator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

import org.junit.Test;

import signature.SignatureFlow;
import source.UpstreamFlow;

public class FlowTest {
    private final List<Object> seen = new ArrayList<>();
    /**
     * Results delivered to completion, one for each collection that finished.
     */
    private final List<Object> done = new ArrayList<>();
    /**
     * The continuation captured by the suspending collector or by an upstream; the test resumes it
     * directly.
     */
    private Continuation saved;
    /**
     * The marker a suspend call returns when it has suspended instead of finishing.
     */
    private final Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    // Records each value; suspends on the first one.
    private final FlowCollector suspending = (value, c) -> {
        seen.add(value);
        if (saved != null) {
            return Unit.INSTANCE;
        }
        saved = c;
        return suspended;
    };

    /**
     * Outermost continuation: it records whatever result it is resumed with.
     */
    private final Continuation completion = new Continuation() {
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        public void resumeWith(Object result) {
            done.add(result);
        }
    };

    @Test
    public void continuationsReenterTheirOperationWithSavedState() {
        // The whole chain suspends as soon as the collector suspends on the single value.
        assertSame(suspended, new SignatureFlow(new UpstreamFlow(new SourceFlow("v"))).collect(suspending, completion));
        assertEquals(List.of("v"), seen);
        // The saved continuation is the emit continuation, and it holds the emitted value.
        FlowEmitContinuation emit = (FlowEmitContinuation) saved;
        assertEquals("v", emit.value);
        saved.resumeWith(Unit.INSTANCE);
        // Each operation resumed at its label 1 and the chain completed.
        assertEquals(1, emit.label);
        assertEquals(List.of(Unit.INSTANCE), done);

        saved = null;
        // This ContinuationImpl returns its result unchanged, so only how the transformer suspends
        // and resumes is checked.
        assertSame(suspended, new FlowTransformer(suspending).apply("t", new ContinuationImpl(completion) {
            protected Object invokeSuspend(Object result) {
                return result;
            }
        }));
        saved.resumeWith(Unit.INSTANCE);
        assertEquals(1, ((TransformContinuation) saved).label);

        // StateFlow's continuation drops the result: the collector never completes.
        saved = null;
        done.clear();
        assertSame(suspended, new BroadcastFlow("s").collect(suspending, completion));
        CombineContinuation combine = (CombineContinuation) saved;
        saved.resumeWith(Unit.INSTANCE);
        assertEquals("s", combine.value);
        assertNotNull(combine.state);
        assertTrue(done.isEmpty());
    }

    @Test
    public void emitAllDrainsChannelAcrossSuspensions() {
        // Capacity 2, so both emits below return Unit without suspending.
        Channel channel = ChannelKt.Channel(2, BufferOverflow.SUSPEND, null);
        ForwardingCollector sender = new ForwardingCollector(channel);
        assertEquals(Unit.INSTANCE, sender.emit("a", completion));
        assertEquals(Unit.INSTANCE, sender.emit("b", completion));
        // Closing the channel lets emitAll stop once the buffer is empty instead of waiting for
        // more values.
        channel.close(null);
        // emitAll suspends on the first value because the collector suspends there; after
        // resuming, b is delivered without suspending and the call completes.
        assertSame(suspended, FlowOperations.emitAll(suspending, channel, true, completion));
        saved.resumeWith(Unit.INSTANCE);
        assertEquals(List.of("a", "b"), seen);
        assertEquals(List.of(Unit.INSTANCE), done);
        // With true passed to emitAll, the channel ends up closed for receiving after draining.
        assertTrue(channel.isClosedForReceive());
    }

    @Test
    public void catchAndReduce() {
        IllegalStateException boom = new IllegalStateException("boom");
        // The upstream suspends and fails when it resumes: the error is handed back through CatchContinuation.
        Flow failing = (c, k) -> {
            saved = k;
            return suspended;
        };
        assertSame(suspended, FlowOperations.catchErrors(failing, suspending, null, completion));
        saved.resumeWith(ResultKt.createFailure(boom));
        assertEquals(List.of(boom), done);
        // An upstream that finishes at once makes catchErrors return null rather than Unit or the
        // suspension marker.
        assertNull(FlowOperations.catchErrors((Flow) (c, k) -> Unit.INSTANCE, suspending, null, completion));
        Flow emitting = (c, k) -> c.emit(1, k);
        // An exception thrown by the downstream collector is not swallowed; the same instance
        // propagates out of catchErrors.
        assertSame(boom, assertThrows(IllegalStateException.class, () -> FlowOperations.catchErrors(emitting, (FlowCollector) (v, c) -> {
            throw boom;
        }, null, completion)));

        Flow numbers = (c, k) -> {
            c.emit(1, k);
            c.emit(2, k);
            return c.emit(3, k);
        };
        // Trace: the accumulator holds 1, then 1+2=3, then 3+3=6, and reduce returns 6 without
        // suspending.
        assertEquals(6, FlowOperations.reduce(new Accumulator(numbers, (a, b) -> (Integer) a + (Integer) b), completion));
        // An upstream that emits no values leaves nothing to reduce, so NoSuchElementException is
        // thrown.
        assertThrows(NoSuchElementException.class, () -> FlowOperations.reduce(new Accumulator((c, k) -> Unit.INSTANCE, (a, b) -> a), completion));
    }

    @Test
    public void throwingCollectorAndExclusiveState() {
        IOException cause = new IOException("x");
        try {
            // emit throws exactly the cause it was built with.
            new ThrowingCollector(cause).emit(1, completion);
            fail();
        } catch (Throwable e) {
            assertSame(cause, e);
        }
        ExclusiveState slot = new ExclusiveState();
        // The first compare-and-set from null wins; the second fails because the slot is no longer
        // null, so the slot keeps x.
        assertTrue(ExclusiveState.STATE_UPDATER.compareAndSet(slot, null, "x"));
        assertFalse(ExclusiveState.STATE_UPDATER.compareAndSet(slot, null, "y"));
        assertEquals("x", ExclusiveState.STATE_UPDATER.get(slot));
    }
}
