// Stand-in for the platform's data row: the values of one row of a named entity. A reference field
// holds the referenced row's id and is read back as that row from the in-memory store.
package kd.bos.dataentity.entity;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.util.TypeUtils;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObject implements JSONAware {
    private final DynamicObjectType type;
    final Map<String, Object> values;

    public DynamicObject(DynamicObjectType type) {
        this(type, new LinkedHashMap<>());
    }

    DynamicObject(DynamicObjectType type, Map<String, Object> values) {
        this.type = type;
        this.values = values;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public boolean containsProperty(String key) {
        return type.getProperties().containsKey(key);
    }

    public void set(String key, Object value) {
        IDataEntityProperty property = type.getProperties().get(key);
        if (property == null) {
            throw new IllegalArgumentException(type.getName() + " has no field " + key);
        }
        // Unlike the platform, where a reference field holds the referenced row object itself,
        // this stub stores only a Long id, taken from a given row, a bare value or an array's
        // first element, and getDynamicObject looks the row up on each read.
        if (property.getPropertyType() == DynamicObject.class && value != null) {
            value = value instanceof DynamicObject ? ((DynamicObject) value).get("id")
                    : TypeUtils.castToLong(value instanceof Object[] ? ((Object[]) value)[0] : value);
        }
        values.put(key, value);
    }

    /** A dotted key such as "recrutyp.id" reads through the referenced row. */
    public Object get(String key) {
        int dot = key.indexOf('.');
        if (dot < 0) {
            return values.get(key);
        }
        DynamicObject ref = getDynamicObject(key.substring(0, dot));
        return ref == null ? null : ref.get(key.substring(dot + 1));
    }

    public DynamicObject getDynamicObject(String key) {
        Object id = get(key);
        return id == null ? null : MemoryStore.load(type.getRefEntity(key), id);
    }

    public long getLong(String key) {
        Long value = TypeUtils.castToLong(get(key));
        return value == null ? 0L : value;
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public Date getDate(String key) {
        return TypeUtils.castToDate(get(key));
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(TypeUtils.castToBoolean(get(key)));
    }

    @Override
    public String toJSONString() {
        return JSON.toJSONString(values);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
