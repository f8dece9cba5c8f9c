/*
 * Reads preset resume metadata rows through one shared helper bound to tsrbd_rsmmetadata and
 * reshapes them into maps. One method keys a scene's entry entities by row id; the other maps each
 * entry entity key found under a parent entity and metadata number back to that number.
 */
package kd.tsc.tsrbd.business.domain.rsmmetadata.service;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 简历元数据（预置）：各场景的分录实体
 */
public class ResumeMetadataService {

	private static final HRBaseServiceHelper METADATA = new HRBaseServiceHelper("tsrbd_rsmmetadata");

	/**
	 * 场景下分录的预置id与实体标识；预置元数据不按招聘类型、第三方系统区分，recruitTypeId、tpsys、flag 不参与筛选
	 */
	public static Map<Long, String> getEntryInfoMap(String scene, Long recruitTypeId, String tpsys, boolean flag) {
		Map<Long, String> entryInfoMap = new HashMap<>(16);
		// Keys are row ids, so each matching row becomes one entry, and a scene with no rows
		// yields an empty map.
		for (DynamicObject metadata : METADATA.query("id,entity", new QFilter("scene", "=", scene).toArray())) {
			entryInfoMap.put(metadata.getLong("id"), metadata.getString("entity"));
		}
		return entryInfoMap;
	}

	/**
	 * 简历实体下该元数据编码的分录实体标识 -> 元数据编码
	 */
	public static Map<String, String> getTargetKeyByMtd(String entityName, String metadataNumber) {
		Map<String, String> targetKeys = new LinkedHashMap<>(4);
		QFilter[] filters = {new QFilter("parent", "=", entityName), new QFilter("number", "=", metadataNumber)};
		// LinkedHashMap keeps query order, and rows that share an entity key collapse into one
		// entry because the value is always metadataNumber.
		for (DynamicObject metadata : METADATA.query("entity,number", filters)) {
			targetKeys.put(metadata.getString("entity"), metadataNumber);
		}
		return targetKeys;
	}
}
