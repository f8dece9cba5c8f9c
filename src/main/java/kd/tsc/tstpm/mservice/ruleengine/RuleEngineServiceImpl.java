/*
 * Saves a talent pool reserve record for the rule engine, for exactly one pool and one candidate.
 * It builds the records through TalentListFunService, clears that candidate's existing non-empty
 * reserve records, saves the new ones, and then refreshes the standard resume's talent pool
 * snapshot and modify time. The result text comes from TalentListFunService.returnSaveResult.
 */
package kd.tsc.tstpm.mservice.ruleengine;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hr.hbp.common.util.HRArrayUtils;
import kd.tsc.tstpm.business.domain.stdrsm.helper.StandardResumeDataHelper;
import kd.tsc.tstpm.business.domain.talentpool.service.TalentListFunService;

public class RuleEngineServiceImpl implements RuleEngineServiceApi {
	private static final Log logger = LogFactory.getLog(RuleEngineServiceImpl.class);

	@Override
	public String saveReserveRecord(Object pool, Object candidateIds) {
		logger.info("RuleEngineServiceImpl.saveReserveRecord:pool[{}],candidateIds[{}]", pool, candidateIds);
		List<Long> poolList = new ArrayList<>(16);
		// Each argument is turned into a single Long through toString. A null argument throws
		// NullPointerException, and non-numeric text throws NumberFormatException, for example
		// "12a".
		poolList.add(Long.valueOf(pool.toString()));
		List<Long> candidateList = new ArrayList<>(16);
		candidateList.add(Long.valueOf(candidateIds.toString()));
		DynamicObject[] addReserveDtArrays = TalentListFunService.saveReserveRecord(poolList, candidateList);
		logger.info("RuleEngineServiceImpl.saveReserveRecord:addReserveDtArrays[{}]", addReserveDtArrays);
		// When no records are built, null is returned before anything is removed or saved.
		if (HRArrayUtils.isEmpty(addReserveDtArrays)) {
			return null;
		}
		// Old reserve records are removed before the save, so the candidate ends up holding only
		// the newly built records.
		TalentListFunService.removeNotEmptyReserveRecord(candidateList);
		OperationResult addOperationResult = SaveServiceHelper.saveOperate("save",
				"tstpm_reservere", addReserveDtArrays, OperateOption.create());
		logger.info("RuleEngineServiceImpl.saveReserveRecord.addOperationResult[{}]", addOperationResult);
		// 更新人才盘点中的标准简历中的人才快照字段
		StandardResumeDataHelper.updateStdRsmTalentPool(candidateList);
		// Runs after the snapshot update and after the save, so both changes follow the newly
		// saved reserve data.
		StandardResumeDataHelper.updateModifyTime(candidateList);
		return TalentListFunService.returnSaveResult();
	}
}
