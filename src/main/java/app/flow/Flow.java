package app.flow;

import coroutines.CoroutineContinuation;

public interface Flow {
    /**
     * Delivers this source's values to the given collector.
     */
    Object collect(FlowCollector collector, CoroutineContinuation continuation);
}
