/*
 * Answers whether the current user may see standard resumes, using the platform permission service
 * on the standard resume and blacklist entities. getCandidateIdsFromAppFile maps the selected list
 * rows to distinct standard resumes, drops those that fail isCurTalentAuth and returns the outcome
 * as JSON.
 */
package kd.tsc.tstpm.business.domain.talentpool.service;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tstpm.business.domain.talentpool.entity.TalentPoolFallMessage;

/**
 * 人才盘点、黑名单权限
 */
public class CheckPermissionHelper {

	private static final CheckPermissionHelper INSTANCE = new CheckPermissionHelper();

	/**
	 * 权限项：查看
	 */
	private static final String VIEW_PERM_ITEM = "47150e89000000ac";

	public static CheckPermissionHelper getInstance() {
		return INSTANCE;
	}

	public boolean checkTstpmPermission() {
		return PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(), "tstpm_stdrsm", VIEW_PERM_ITEM);
	}

	public boolean checkBlackListPermission(String permItemId) {
		return PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(), "tstpm_blacklist", permItemId);
	}

	/**
	 * 标准简历存在且有人才盘点权限；在黑名单中的还要有黑名单查看权限
	 */
	public boolean isCurTalentAuth(Long candidateId) {
		DynamicObject stdRsm = new HRBaseServiceHelper("tstpm_stdrsm").loadSingle(candidateId);
		// Short-circuits: a missing record skips both permission calls, and the blacklist check
		// runs only for blacklisted records; the same view item is checked on both entities.
		return stdRsm != null && checkTstpmPermission() && (!stdRsm.getBoolean("isblacklist") || checkBlackListPermission(VIEW_PERM_ITEM));
	}

	/**
	 * 列表（pageNumber）选中行的标准简历中，在当前用户权限范围内的
	 */
	public String getCandidateIdsFromAppFile(List<Long> ids, String btnNum, String pageNumber) {
		// pageNumber names the list's entity, which must have a stdrsm field.
		DynamicObject[] rows = new HRBaseServiceHelper(pageNumber).query("stdrsm", new QFilter("id", "in", ids).toArray());
		// distinct counts each candidate once, so two selected rows on the same standard resume
		// count as one.
		List<Long> candidateIds = Arrays.stream(rows).map(row -> row.getLong("stdrsm.id")).distinct().collect(Collectors.toList());
		// Taken before filtering so that the difference below is the number removed.
		int candidateNum = candidateIds.size();
		candidateIds.removeIf(candidateId -> !isCurTalentAuth(candidateId));
		TalentPoolFallMessage talentPoolFallMessage = new TalentPoolFallMessage();
		talentPoolFallMessage.setFlag(!candidateIds.isEmpty());
		talentPoolFallMessage.setCandidateIds(candidateIds);
		// With 5 candidates and 2 permitted, errorMsgNum is 3 and flag stays true.
		talentPoolFallMessage.setErrorMsgNum(candidateNum - candidateIds.size());
		if (talentPoolFallMessage.getErrorMsgNum() > 0) {
			// The count and the button label fill the two %s placeholders in that order.
			talentPoolFallMessage.setTitleMsg(ResManager.loadKDString("%s 位候选人不在您的权限范围内，不能\"%s\"。", "CheckPermissionHelper_11",
					"tsc-tstpm-business", talentPoolFallMessage.getErrorMsgNum(), btnNum));
		}
		return SerializationUtils.toJsonString(talentPoolFallMessage);
	}
}
