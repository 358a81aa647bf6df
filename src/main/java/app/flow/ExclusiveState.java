package app.flow;

import flowinternal.SlotBase;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.Volatile;

import org.jetbrains.annotations.Nullable;

/**
 * Slot holding a single state value that is updated atomically through {@link #STATE_UPDATER}.
 */
public final class ExclusiveState extends SlotBase {
    @Volatile
    @Nullable
    private volatile Object _state;
    /**
     * The updater finds _state by name and needs it volatile; renaming the field fails at class
     * initialization.
     */
    public static final AtomicReferenceFieldUpdater STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(ExclusiveState.class, Object.class, "_state");
}
