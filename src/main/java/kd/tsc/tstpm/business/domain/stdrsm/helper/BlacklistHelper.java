/*
 * Reports whether a standard resume is blacklisted and treats a missing record as not blacklisted.
 */
package kd.tsc.tstpm.business.domain.stdrsm.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 黑名单：标准简历的 isblacklist
 */
public class BlacklistHelper {

	public static boolean isBlacklist(long stdrsmId) {
		DynamicObject stdRsm = new HRBaseServiceHelper("tstpm_stdrsm").loadSingle(stdrsmId);
		return stdRsm != null && stdRsm.getBoolean("isblacklist");
	}
}
