/*
 * Writes an external value into a data entity field, choosing a conversion by the field's declared
 * property type. Reference fields get either the value itself or a map's "id", and every other
 * field goes through fastjson's TypeUtils.cast to the property type. setValue first checks that
 * the field exists, then reads the type name and delegates to getDeserializer.
 */
package kd.tsc.tsrbd.common.constants.deserializer;

import java.util.Map;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 按字段类型把外部传入的值转换后写入数据包：文本、整数、小数、布尔、日期（yyyy-MM-dd），
 * 基础资料为id或带"id"的map
 */
public interface DefaultDeserializer {

	void parserValue(DynamicObject dynamicObject, String fieldKey, Object value);

	static DefaultDeserializer getDeserializer(String fieldClassSimpleName) {
		if ("DynamicObject".equals(fieldClassSimpleName)) {
			// For {"id": 5, "name": "x"} only 5 is set, and a plain id passes through unchanged.
			return (dynamicObject, fieldKey, value) -> dynamicObject.set(fieldKey, value instanceof Map ? ((Map<?, ?>) value).get("id") : value);
		}
		return (dynamicObject, fieldKey, value) -> dynamicObject.set(fieldKey, TypeUtils.cast(value,
				dynamicObject.getDataEntityType().getProperties().get(fieldKey).getPropertyType(), ParserConfig.getGlobalInstance()));
	}

	/**
	 * 按字段类型写入；实体没有的字段抛出异常
	 */
	static void setValue(DynamicObject dynamicObject, String fieldKey, Object value) {
		if (!dynamicObject.containsProperty(fieldKey)) {
			throw new IllegalArgumentException(dynamicObject.getDataEntityType().getName() + " has no field " + fieldKey);
		}
		// The simple name decides the branch, so "DynamicObject" selects the reference path and
		// any other name selects the cast.
		String fieldClassSimpleName = dynamicObject.getDataEntityType().getProperties().get(fieldKey).getPropertyType().getSimpleName();
		getDeserializer(fieldClassSimpleName).parserValue(dynamicObject, fieldKey, value);
	}
}
