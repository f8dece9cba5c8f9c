/*
 * Loads one full tstpm_rsm record by id, building a new helper on each call.
 */
package kd.tsc.tstpm.business.domain.rsm.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 简历
 */
public class ResumeModelHelper {

	public static DynamicObject queryOneById(Long id) {
		return new HRBaseServiceHelper("tstpm_rsm").loadSingle(id);
	}
}
