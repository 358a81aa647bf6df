/*
 * Receiving side: each value arrives through emit along with the continuation to resume.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public interface FlowCollector {
    Object emit(Object value, Continuation continuation);
}
