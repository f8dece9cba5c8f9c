// Stand-in for the platform's authorisation: a user holds a permission item on an entity where a
// grant row (perm_grant) says so.
package kd.bos.servicehelper.permission;

import kd.bos.dataentity.entity.MemoryStore;
import kd.bos.orm.query.QFilter;

public final class PermissionServiceHelper {
    private PermissionServiceHelper() {
    }

    public static boolean checkPermission(long userId, String entityNum, String permItemId) {
        return !MemoryStore.query("perm_grant", new QFilter("user", "=", userId), new QFilter("entity", "=", entityNum),
                new QFilter("permitem", "=", permItemId)).isEmpty();
    }
}
