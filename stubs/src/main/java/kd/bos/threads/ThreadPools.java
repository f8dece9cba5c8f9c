// Stand-in for the platform's thread pools: real pools of daemon threads, whose unfinished tasks
// the host can wait for.
package kd.bos.threads;

import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPools {
    static final AtomicInteger PENDING = new AtomicInteger();

    private ThreadPools() {
    }

    public static ThreadPool newCachedThreadPool(String name, int coreSize, int maxSize) {
        return new ThreadPool(name);
    }

    /** Waits until every task handed to a pool has ended. */
    public static void awaitIdle() throws InterruptedException {
        while (PENDING.get() > 0) {
            Thread.sleep(10);
        }
    }
}
