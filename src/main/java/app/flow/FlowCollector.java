package app.flow;

import coroutines.CoroutineContinuation;

public interface FlowCollector {
    /**
     * Receives one value and resumes through the given continuation.
     */
    Object emit(Object value, CoroutineContinuation continuation);
}
