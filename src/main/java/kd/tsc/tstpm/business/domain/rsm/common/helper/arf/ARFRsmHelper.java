/*
 * Singleton data helper bound to tstpm_srscarfmrsm. It adds no methods, so callers use the
 * inherited query and save operations through getInstance.
 */
package kd.tsc.tstpm.business.domain.rsm.common.helper.arf;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 电子档案简历
 */
public class ARFRsmHelper extends HRBaseServiceHelper {

	private static final ARFRsmHelper INSTANCE = new ARFRsmHelper();

	private ARFRsmHelper() {
		super("tstpm_srscarfmrsm");
	}

	public static ARFRsmHelper getInstance() {
		return INSTANCE;
	}
}
