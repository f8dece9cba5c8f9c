// Stand-in for the platform's thread pool.
package kd.bos.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private final ExecutorService executor;

    ThreadPool(String name) {
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public void execute(Runnable task) {
        ThreadPools.PENDING.incrementAndGet();
        executor.execute(() -> {
            try {
                task.run();
            } finally {
                ThreadPools.PENDING.decrementAndGet();
            }
        });
    }
}
