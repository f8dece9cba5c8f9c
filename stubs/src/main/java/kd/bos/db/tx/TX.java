// Stand-in for the platform's transactions: one per thread over the in-memory store; an inner
// TX.required() joins the open one.
package kd.bos.db.tx;

import kd.bos.dataentity.entity.MemoryStore;

public final class TX {
    private TX() {
    }

    public static TXHandle required() {
        return new TXHandle(MemoryStore.begin());
    }
}
