// Stand-in for appcompat's package-private AppLocalesStorageHelper.SerialExecutor (R8-renamed): runs queued tasks one at a time.
package androidx.appcompat.app;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public final class K_2 {
    public final Queue<Runnable> tasks = new ArrayDeque<>();
    public final Executor executor;
    public Runnable active;

    public K_2(Executor executor) {
        this.executor = executor;
    }

    /** scheduleNext: hands the next queued task, if any, to the executor. */
    public void a() {
        // Not synchronized here, unlike the library's scheduleNext.
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
