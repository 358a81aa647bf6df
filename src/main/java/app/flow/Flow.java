/*
 * Contract for a value source that is collected by handing it a FlowCollector and a continuation.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public interface Flow {
    Object collect(FlowCollector collector, Continuation continuation);
}
