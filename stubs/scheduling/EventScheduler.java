// Stand-in for datatransport's DefaultScheduler internals: its logger, backends, guard, event store and work scheduler.
package scheduling;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.logging.Logger;

/**
 * Only holds the scheduler's collaborators; unlike datatransport's DefaultScheduler, it has no
 * Executor and no schedule method.
 */
public final class EventScheduler {
    public static final Logger logger = Logger.getLogger("EventScheduler");
    public final BackendRegistry backendRegistry;
    public final SynchronizationGuard guard;
    public final EventStore eventStore;
    public final WorkScheduler workScheduler;

    public EventScheduler(BackendRegistry backendRegistry, SynchronizationGuard guard, EventStore eventStore, WorkScheduler workScheduler) {
        this.backendRegistry = backendRegistry;
        this.guard = guard;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }
}
