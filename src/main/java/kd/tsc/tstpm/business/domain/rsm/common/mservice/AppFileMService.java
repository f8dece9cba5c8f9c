/*
 * Static access to tspr_appfile through one shared helper.
 */
package kd.tsc.tstpm.business.domain.rsm.common.mservice;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 申请档案
 */
public class AppFileMService {

	private static final HRBaseServiceHelper APPFILE_HELPER = new HRBaseServiceHelper("tspr_appfile");

	public static DynamicObject queryAppfileById(Long appfileId, String fields) {
		// Prepends id, so passing "arfrsm" selects "id,arfrsm", and the id argument is the primary
		// key being looked up.
		return APPFILE_HELPER.queryOne("id," + fields, appfileId);
	}

	public static void updateOne(DynamicObject appfile) {
		APPFILE_HELPER.updateOne(appfile);
	}
}
