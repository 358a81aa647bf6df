// Stand-in for datatransport DefaultScheduler's critical section: stores the event and schedules its upload attempt.
package core;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import scheduling.EventScheduler;

public final class DeferredAction implements SynchronizationGuard.CriticalSection<Object> {
    public final EventScheduler scheduler;
    public final TransportContext context;
    public final EventInternal event;
    public final int attempt;

    public DeferredAction(EventScheduler scheduler, TransportContext context, EventInternal event, int attempt) {
        this.scheduler = scheduler;
        this.context = context;
        this.event = event;
        this.attempt = attempt;
    }

    @Override
    public Object execute() {
        scheduler.eventStore.persist(context, event);
        scheduler.workScheduler.schedule(context, attempt);
        return null;
    }
}
