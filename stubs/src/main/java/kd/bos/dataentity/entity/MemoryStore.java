// Stand-in for the platform's database: every row of every entity, held in memory. The entities and
// their fields come from the app's schema (metadata.json); the base data from presets.json.
// A row read from here is a copy; saving writes it back. Inside a transaction (TX) each write keeps
// what it replaced, so that a rollback can restore it.
package kd.bos.dataentity.entity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;

public final class MemoryStore {
    private static final Map<String, DynamicObjectType> TYPES = new HashMap<>();
    /**
     * Rows live only in this process's heap, so each run starts again from the presets, unlike the
     * platform's database, which keeps rows between runs.
     */
    private static final Map<String, Map<Long, Map<String, Object>>> ROWS = new HashMap<>();
    private static final ThreadLocal<Deque<Runnable>> JOURNAL = new ThreadLocal<>();

    static {
        Type schema = new TypeReference<LinkedHashMap<String, LinkedHashMap<String, String>>>() {
        }.getType();
        Map<String, LinkedHashMap<String, String>> entities = read("/metadata.json", schema);
        entities.forEach((name, fields) -> TYPES.put(name, new DynamicObjectType(name, fields)));
        MemoryStore.<JSONObject>read("/presets.json", JSONObject.class).forEach((name, rows) -> {
            for (Object preset : (JSONArray) rows) {
                DynamicObject row = new DynamicObject(type(name));
                ((JSONObject) preset).forEach((key, value) -> {
                    Class<?> type = row.getDataEntityType().getProperties().get(key).getPropertyType();
                    row.set(key, TypeUtils.cast(value, type == DynamicObject.class ? Long.class : type, ParserConfig.getGlobalInstance()));
                });
                save(row);
            }
        });
    }

    private MemoryStore() {
    }

    private static <T> T read(String resource, Type type) {
        try (InputStream in = MemoryStore.class.getResourceAsStream(resource)) {
            return JSON.parseObject(in, type);
        } catch (IOException e) {
            throw new IllegalStateException(resource, e);
        }
    }

    public static DynamicObjectType type(String entity) {
        DynamicObjectType type = TYPES.get(entity);
        if (type == null) {
            throw new IllegalArgumentException("no entity " + entity);
        }
        return type;
    }

    private static Map<Long, Map<String, Object>> table(String entity) {
        type(entity);
        return ROWS.computeIfAbsent(entity, key -> new LinkedHashMap<>());
    }

    public static synchronized DynamicObject load(String entity, Object id) {
        Map<String, Object> values = table(entity).get(TypeUtils.castToLong(id));
        return values == null ? null : new DynamicObject(type(entity), new LinkedHashMap<>(values));
    }

    public static synchronized List<DynamicObject> query(String entity, QFilter... filters) {
        return table(entity).values().stream().filter(values -> matches(new DynamicObject(type(entity), values), filters))
                .map(values -> new DynamicObject(type(entity), new LinkedHashMap<>(values))).collect(Collectors.toList());
    }

    private static boolean matches(DynamicObject row, QFilter... filters) {
        for (QFilter filter : filters) {
            if (!filter.test(row)) {
                return false;
            }
        }
        return true;
    }

    /** Writes the row back; a row without an id gets a new one. */
    public static synchronized void save(DynamicObject row) {
        if (row.getLong("id") == 0L) {
            row.set("id", ID.genLongId());
        }
        Map<Long, Map<String, Object>> table = table(row.getDataEntityType().getName());
        Long id = row.getLong("id");
        Map<String, Object> old = table.put(id, new LinkedHashMap<>(row.values));
        journal(() -> {
            if (old == null) {
                table.remove(id);
            } else {
                table.put(id, old);
            }
        });
    }

    public static synchronized void delete(String entity, QFilter... filters) {
        Map<Long, Map<String, Object>> table = table(entity);
        for (Iterator<Map.Entry<Long, Map<String, Object>>> it = table.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Long, Map<String, Object>> entry = it.next();
            if (matches(new DynamicObject(type(entity), entry.getValue()), filters)) {
                it.remove();
                journal(() -> table.put(entry.getKey(), entry.getValue()));
            }
        }
    }

    private static void journal(Runnable undo) {
        if (JOURNAL.get() != null) {
            JOURNAL.get().push(undo);
        }
    }

    /** Starts this thread's transaction; false when one is open already. */
    public static boolean begin() {
        if (JOURNAL.get() != null) {
            return false;
        }
        JOURNAL.set(new ArrayDeque<>());
        return true;
    }

    /** Ends this thread's transaction, undoing its writes, newest first, on a rollback. */
    public static synchronized void end(boolean rollback) {
        Deque<Runnable> undo = JOURNAL.get();
        JOURNAL.remove();
        while (rollback && !undo.isEmpty()) {
            undo.pop().run();
        }
    }
}
