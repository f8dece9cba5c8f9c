/*
 * Checks a candidate's standard resume in two ways: whether it already has an application file at
 * the onboarding stage for a position, and whether the record exists with the normal data status.
 * The view overload reads the id from the candidate page and shows the localized reason on another
 * page.
 */
package kd.tsc.tstpm.business.domain.stdrsm.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRArrayUtils;

/**
 * 标准简历的申请档案、数据状态
 */
public class StdRsmBusiAppHelper {

	/**
	 * 数据状态：正常
	 */
	public static final String NORMAL_DATA_STATUS = "1";

	/**
	 * 申请档案阶段：入职
	 */
	private static final long ONBOARD_STAGE_ID = 1040L;

	/**
	 * True when at least one application file matches all three filters.
	 */
	public static boolean queryCandidateDeliveryStatus(long stdRsmId, long positionId) {
		QFilter[] filters = {new QFilter("stdrsm", "=", stdRsmId), new QFilter("position", "=", positionId), new QFilter("stage", "=", ONBOARD_STAGE_ID)};
		return !HRArrayUtils.isEmpty(new HRBaseServiceHelper("tspr_appfile").query("id", filters));
	}

	/**
	 * @return 标准简历存在且数据状态正常为null，否则为不能使用的原因
	 */
	public static String checkStdRsmDataStatus(long stdRsmId) {
		DynamicObject stdRsm = new HRBaseServiceHelper("tstpm_stdrsm").loadSingle(stdRsmId);
		if (stdRsm == null) {
			return ResManager.loadKDString("候选人不存在或已被删除。", "StdRsmBusiAppHelper_0", "tsc-tstpm-business");
		}
		// Any status other than "1", including null, counts as invalid.
		if (!NORMAL_DATA_STATUS.equals(stdRsm.getString("datastatus"))) {
			return ResManager.loadKDString("候选人数据已失效。", "StdRsmBusiAppHelper_1", "tsc-tstpm-business");
		}
		return null;
	}

	/**
	 * 候选人页面的标准简历（参数 stdrsmid）不能使用时，在当前页面提示并返回false
	 */
	public static Boolean checkStdRsmDataStatus(IFormView candidateView, IFormView currentView) {
		Object stdRsmId = candidateView.getFormShowParameter().getCustomParam("stdrsmid");
		// The custom param is turned into text and parsed, so it must hold a numeric id.
		String message = checkStdRsmDataStatus(Long.parseLong(String.valueOf(stdRsmId)));
		if (message == null) {
			return Boolean.TRUE;
		}
		// The tip goes to currentView, which may differ from the candidate page that supplied the
		// id.
		currentView.showTipNotification(message);
		return Boolean.FALSE;
	}
}
