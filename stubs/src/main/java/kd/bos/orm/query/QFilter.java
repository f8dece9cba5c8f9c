// Stand-in for the platform's query condition: one field compared with "=" or "in".
package kd.bos.orm.query;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Any operator but "in" is treated as string equality here, while the platform's QFilter also
 * handles ">" and "like".
 */
public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean test(DynamicObject row) {
        String actual = String.valueOf(row.get(property));
        Collection<?> expected = !"in".equals(cp) ? Collections.singleton(value)
                : value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
        return expected.stream().anyMatch(item -> String.valueOf(item).equals(actual));
    }
}
