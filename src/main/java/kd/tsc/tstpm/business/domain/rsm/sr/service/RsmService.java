/*
 * Updates salary fields on several standard resumes and saves them together.
 */
package kd.tsc.tstpm.business.domain.rsm.sr.service;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.constants.deserializer.DefaultDeserializer;

/**
 * 标准简历薪酬
 */
public class RsmService {

	/**
	 * 每个 map 的 id 为标准简历，其余为要更新的薪酬字段
	 */
	public static void updateSalaryInfos(List<Map<String, Object>> salaryInfoParams) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper("tstpm_stdrsm");
		DynamicObject[] stdRsms = new DynamicObject[salaryInfoParams.size()];
		for (int i = 0; i < stdRsms.length; i++) {
			DynamicObject stdRsm = helper.loadSingle(salaryInfoParams.get(i).get("id"));
			// The id key also goes through setValue and rewrites id with its own value; any
			// unknown key throws, and then nothing is saved.
			salaryInfoParams.get(i).forEach((fieldKey, value) -> DefaultDeserializer.setValue(stdRsm, fieldKey, value));
			stdRsms[i] = stdRsm;
		}
		// One batch save runs only after every row has been loaded and converted.
		helper.save(stdRsms);
	}
}
