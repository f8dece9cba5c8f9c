// Stand-in for the platform's id service: unique longs.
package kd.bos.id;

import java.util.concurrent.atomic.AtomicLong;

public final class ID {
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() << 12);

    private ID() {
    }

    public static long genLongId() {
        return NEXT.incrementAndGet();
    }
}
