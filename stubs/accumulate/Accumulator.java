// Stand-in for the kotlinx-coroutines reduce collector (internal): the flow to reduce and the
// operation folding two values into one.
package accumulate;

import app.flow.Flow;

import kotlin.jvm.functions.Function2;

public class Accumulator {
    public final Flow flow;
    public final Function2 operation;

    public Accumulator(Flow flow, Function2 operation) {
        this.flow = flow;
        this.operation = operation;
    }
}
