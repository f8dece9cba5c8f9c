/*
 * Refreshes derived fields on standard resumes: the talent-pool name list, the modify time, or any
 * converted fields. Each change runs through update, which loads one record, applies the change
 * and saves it, so every id costs one load and one save.
 */
package kd.tsc.tstpm.business.domain.stdrsm.helper;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.constants.deserializer.DefaultDeserializer;

/**
 * 标准简历快照数据
 */
public class StandardResumeDataHelper {

	private static final HRBaseServiceHelper STDRSM_HELPER = new HRBaseServiceHelper("tstpm_stdrsm");

	/**
	 * 人才库快照：标准简历当前所在的人才库
	 */
	public static void updateStdRsmTalentPool(List<Long> stdRsmIds) {
		HRBaseServiceHelper reserveHelper = new HRBaseServiceHelper("tstpm_reservere");
		for (Long stdRsmId : stdRsmIds) {
			DynamicObject[] reserves = reserveHelper.query("talentpool", new QFilter("stdrsm", "=", stdRsmId).toArray());
			// Joins pool names in query order, so reserves in pools A and B give "A,B", and no
			// reserves give an empty string.
			String talentPools = Arrays.stream(reserves).map(reserve -> reserve.getString("talentpool.name")).collect(Collectors.joining(","));
			update(stdRsmId, stdRsm -> stdRsm.set("talentpool", talentPools));
		}
	}

	public static void updateModifyTime(List<Long> stdRsmIds) {
		// One timestamp is shared by every id in the call.
		Date now = new Date();
		stdRsmIds.forEach(stdRsmId -> update(stdRsmId, stdRsm -> stdRsm.set("modifytime", now)));
	}

	public static void updateStdRsmTalent(Long stdRsmId, Map<String, Object> updateMap) {
		// Each entry goes through DefaultDeserializer, so an unknown field throws before the save.
		update(stdRsmId, stdRsm -> updateMap.forEach((fieldKey, value) -> DefaultDeserializer.setValue(stdRsm, fieldKey, value)));
	}

	private static void update(Long stdRsmId, Consumer<DynamicObject> change) {
		DynamicObject stdRsm = STDRSM_HELPER.loadSingle(stdRsmId);
		change.accept(stdRsm);
		STDRSM_HELPER.save(stdRsm);
	}
}
