// Stand-in for kotlinx-coroutines' SafeCollector (internal): the collector an upstream flow emits
// into; it hands each value on to the downstream collector.
package flowinternal;

import app.flow.FlowCollector;

import kotlin.coroutines.Continuation;

/**
 * Emit skips SafeCollector's coroutine context check.
 */
public class CollectorState implements FlowCollector {
    public final FlowCollector downstream;

    public CollectorState(FlowCollector downstream) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return downstream.emit(value, continuation);
    }
}
