// Stand-in for the platform's save operation: writes the rows to the in-memory store.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.MemoryStore;
import kd.bos.entity.operate.result.OperationResult;

/**
 * Ignores the operation and option arguments and skips the platform's save validations.
 */
public final class SaveServiceHelper {
    private SaveServiceHelper() {
    }

    public static OperationResult saveOperate(String operation, String entity, DynamicObject[] rows, OperateOption option) {
        OperationResult result = new OperationResult();
        for (DynamicObject row : rows) {
            MemoryStore.save(row);
            result.getSuccessPkIds().add(row.getLong("id"));
        }
        return result;
    }
}
