// Stand-in for the HR platform's data helper over one entity of the in-memory store. Every read gives
// whole rows, whatever fields it names.
package kd.hr.hbp.business.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.MemoryStore;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(MemoryStore.type(entityName));
    }

    public DynamicObject loadSingle(Object pk) {
        return MemoryStore.load(entityName, pk);
    }

    public DynamicObject queryOne(Object pk) {
        return loadSingle(pk);
    }

    public DynamicObject queryOne(String fields, Object pk) {
        return loadSingle(pk);
    }

    public DynamicObject[] query(String fields, QFilter[] filters) {
        return MemoryStore.query(entityName, filters).toArray(new DynamicObject[0]);
    }

    public void save(DynamicObject... rows) {
        for (DynamicObject row : rows) {
            MemoryStore.save(row);
        }
    }

    public void saveOne(DynamicObject row) {
        save(row);
    }

    public void updateOne(DynamicObject row) {
        save(row);
    }

    public void deleteByFilter(QFilter[] filters) {
        MemoryStore.delete(entityName, filters);
    }
}
