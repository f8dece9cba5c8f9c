// Stand-in for the platform's entity metadata: an entity's name and its fields, as the app's schema
// (metadata.json) declares them. A field whose type is another entity's name is a reference.
package kd.bos.dataentity.metadata.dynamicobject;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DynamicObjectType {
    private static final Map<String, Class<?>> TYPES = new HashMap<>();
    static {
        for (Class<?> type : new Class<?>[]{String.class, Long.class, Integer.class, Boolean.class, BigDecimal.class, Date.class}) {
            TYPES.put(type.getSimpleName(), type);
        }
    }

    private final String name;
    private final Map<String, String> fieldTypes;
    private final Map<String, IDataEntityProperty> properties = new LinkedHashMap<>();

    public DynamicObjectType(String name, Map<String, String> fieldTypes) {
        this.name = name;
        this.fieldTypes = fieldTypes;
        fieldTypes.put("id", "Long");
        fieldTypes.forEach((key, type) -> {
            Class<?> propertyType = TYPES.getOrDefault(type, DynamicObject.class);
            properties.put(key, () -> propertyType);
        });
    }

    public String getName() {
        return name;
    }

    public Map<String, IDataEntityProperty> getProperties() {
        return properties;
    }

    /** The entity that a reference field points at. */
    public String getRefEntity(String key) {
        return fieldTypes.get(key);
    }
}
