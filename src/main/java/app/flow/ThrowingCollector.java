package app.flow;

import kotlin.coroutines.Continuation;

/**
 * A FlowCollector that throws the given exception on every emit.
 */
public final class ThrowingCollector implements FlowCollector {

    public final Throwable cause;

    public ThrowingCollector(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // sneakyThrow never returns; the throw only satisfies the compiler, and checked causes
        // pass through undeclared.
        throw ThrowingCollector.<RuntimeException>sneakyThrow(cause);
    }

    // Rethrows any Throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
