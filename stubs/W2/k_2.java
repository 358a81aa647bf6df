// Stand-in for transport-runtime's WorkInitializer, whose event store and scheduler are private.
package W2;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

public class k_2 {
    public final X2.i b;
    public final WorkScheduler c;

    public k_2(X2.i b, WorkScheduler c) {
        this.b = b;
        this.c = c;
    }
}
