// Stand-in for the platform's transaction handle: a rollback mark undoes the transaction's writes
// when its outermost handle closes.
package kd.bos.db.tx;

import kd.bos.dataentity.entity.MemoryStore;

public class TXHandle implements AutoCloseable {
    private static final ThreadLocal<Boolean> ROLLBACK = ThreadLocal.withInitial(() -> false);
    private final boolean outer;

    TXHandle(boolean outer) {
        this.outer = outer;
    }

    public void markRollback() {
        ROLLBACK.set(true);
    }

    @Override
    public void close() {
        if (outer) {
            MemoryStore.end(ROLLBACK.get());
            ROLLBACK.remove();
        }
    }
}
