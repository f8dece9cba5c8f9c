/*
 * Clears a free-text field when its paired choice field is not the "other" option.
 */
package kd.tsc.tstpm.business.domain.rsm.common.helper;

import kd.bos.dataentity.entity.DynamicObject;

import org.apache.commons.lang3.tuple.Pair;

/**
 * 特殊值处理
 */
public class SpecialValueConvertHelper {

	/**
	 * 字段（left）不为“其它”时，清空“其它”文本框（right）
	 */
	public static void afterHandleOtherTxt(Pair<String, String> fields, long otherId, DynamicObject dynamicObject) {
		// With otherId 9, a stored 9 keeps the text and any other value clears it to an empty
		// string.
		if (dynamicObject.getLong(fields.getLeft()) != otherId) {
			dynamicObject.set(fields.getRight(), "");
		}
	}
}
