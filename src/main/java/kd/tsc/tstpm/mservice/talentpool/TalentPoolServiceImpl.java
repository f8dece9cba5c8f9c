/*
 * Exposes talent-pool operations to other modules. Permission checks go to the
 * CheckPermissionHelper singleton, while reserve, trace and snapshot work goes to
 * TalentListFunService, StandardResumeDataHelper, StdRsmBusiAppHelper and TraceRecordHelper. A
 * reserve save builds records, saves them under "tstpm_reservere", refreshes the standard resume
 * snapshot and modify time, drops the same candidates from the unclassified pool, and then writes
 * an operation record. Only updateComRecordInfo wraps its writes in a transaction. No state is
 * shared except the logger.
 */
package kd.tsc.tstpm.mservice.talentpool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hr.hbp.common.util.HRArrayUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbs.common.exception.TSCBizException;
import kd.tsc.tstpm.business.domain.stdrsm.helper.StandardResumeDataHelper;
import kd.tsc.tstpm.business.domain.stdrsm.helper.StdRsmBusiAppHelper;
import kd.tsc.tstpm.business.domain.stdrsm.service.stdrsm.oprecord.TalentPoolOperateRecordService;
import kd.tsc.tstpm.business.domain.talentpool.entity.TalentPoolFallMessage;
import kd.tsc.tstpm.business.domain.talentpool.service.CheckPermissionHelper;
import kd.tsc.tstpm.business.domain.talentpool.service.TalentListFunService;
import kd.tsc.tstpm.business.domain.tracerecord.service.TraceRecordHelper;

/**
 * TalentPoolServiceApi实现类
 * 用于看板跳转人才盘点实现判断逻辑
 * 人才盘点的查看候选人、储备到人才库跳转时校验
 */
public class TalentPoolServiceImpl implements TalentPoolServiceApi {
	private static final Log logger = LogFactory.getLog(TalentPoolServiceImpl.class);

	/**
	 * 人才盘点-查看候选人
	 * 仅判断是否有人才盘点权限
	 *
	 * @return 是否有权限【true代表有权限】
	 */
	@Override
	public boolean checkTstpmPermission() {
		return CheckPermissionHelper.getInstance().checkTstpmPermission();
	}

	/**
	 * 黑名单-查看权限
	 *
	 * @return 是否有权限【true代表有权限】
	 */
	@Override
	public boolean checkBlackListPermission() {
		// Permission is checked against a fixed permission item id passed as a string.
		return CheckPermissionHelper.getInstance().checkBlackListPermission("47150e89000000ac");
	}

	/**
	 * 判断人才是否在当前用户的权限范围内
	 *
	 * @param candidateId 简历ID
	 * @return 是否有权限
	 */
	@Override
	public boolean isCurTalentAuth(Long candidateId) {
		return CheckPermissionHelper.getInstance().isCurTalentAuth(candidateId);
	}

	/**
	 * 人才盘点-查看候选人逻辑（申请件）
	 * 根据applicationId校验是否有权限
	 *
	 * @param appFileIds applicant Id
	 * @return CandidateIds SerializationUtils.toJsonString(TalentPoolFallMessage):转成json字符串的fall信息
	 */
	@Override
	public String checkPermission(List<Long> appFileIds, String btnNum, String pageNumber) {
		// Without the talent inventory permission, a serialized fall message is returned with flag
		// false, an empty candidate list and error number 1. This check runs first, so a denied
		// user gets the message even when the arguments are missing.
		if (!CheckPermissionHelper.getInstance().checkTstpmPermission()) {
			TalentPoolFallMessage talentPoolFallMessage = new TalentPoolFallMessage();
			talentPoolFallMessage.setFlag(false);
			talentPoolFallMessage.setCandidateIds(new ArrayList<>());
			talentPoolFallMessage.setErrorMsgNum(1);
			talentPoolFallMessage.setTitleMsg(
					ResManager.loadKDString("您没有\"查看候选人\"和\"储备到人才库\"的权限。", "CheckPermissionHelper_10", "tsc-tstpm-business"));
			return SerializationUtils.toJsonString(talentPoolFallMessage);
		}
		// A null id list or an empty page number returns null instead of a message, so callers
		// must handle both a JSON string and null.
		if (appFileIds == null || HRStringUtils.isEmpty(pageNumber)) {
			return null;
		}
		return CheckPermissionHelper.getInstance().getCandidateIdsFromAppFile(appFileIds, btnNum, pageNumber);
	}

	/**
	 * 储备到人才库
	 * 跳转至 本地 并保存
	 *
	 * @param talentPoolIds talentPoolIds
	 * @param candidateIds  needStdRsmIds
	 * @return result将结果信息拼装并返回主页面
	 */
	@Override
	public String saveReserveRecord(List<Long> talentPoolIds, List<Long> candidateIds) {
		DynamicObject[] addReserveDtArrays = TalentListFunService.saveReserveRecord(talentPoolIds, candidateIds);
		// When no records are built, null is returned and nothing is saved or changed.
		if (HRArrayUtils.isEmpty(addReserveDtArrays)) {
			return null;
		}
		//批量保存操作
		OperationResult addOperationResult = SaveServiceHelper.saveOperate("save",
				"tstpm_reservere", addReserveDtArrays, OperateOption.create());

		// 更新人才盘点中的标准简历中的人才快照字段
		StandardResumeDataHelper.updateStdRsmTalentPool(candidateIds);
		// The snapshot and modify time are refreshed only after the save, so they reflect the
		// newly stored reserve records.
		StandardResumeDataHelper.updateModifyTime(candidateIds);

		// 删除结果与“未分类”重合的人才库数据
		List<Long> unClassifiedTalentPools = new ArrayList<>(1);
		// The candidates were just reserved into real pools, so their records in the unclassified
		// pool are removed to avoid showing them in both.
		unClassifiedTalentPools.add(TalentListFunService.UNCLASSIFIED_TALENT_POOL_ID);
		TalentListFunService.removeReserveRecord(unClassifiedTalentPools, candidateIds);
		// The operation record uses both the saved records and the save result.
		TalentPoolOperateRecordService.getInstance().reserveOpRecord(addReserveDtArrays, addOperationResult);
		return TalentListFunService.returnSaveResult();
	}

	/**
	 * 根据标准简历id、职位id，返回该简历是否属于入职申请件。
	 *
	 * @param stdRsmId   标准简历id
	 * @param positionId 职位id
	 * @return 简历是否属于入职申请件
	 */
	@Override
	public boolean queryCandidateDeliveryStatus(long stdRsmId, long positionId) {
		return StdRsmBusiAppHelper.queryCandidateDeliveryStatus(stdRsmId, positionId);
	}

	/**
	 * 候选人添加沟通记录时，更新标准简历字段值
	 *
	 * @param stdRsmId  标准简历id
	 * @param updateMap 更新信息 map
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateComRecordInfo(Long stdRsmId, Map<String, Object> updateMap) {
		logger.info("TalentPoolServiceImpl.updateComRecordInfo.stdRsmId:{}", stdRsmId);
		logger.info("TalentPoolServiceImpl.updateComRecordInfo.updateMap:{}", updateMap);

		// TX.required joins a surrounding transaction or starts one, so the trace record and the
		// snapshot update commit or roll back together.
		TXHandle tx = TX.required();
		try {
			// 添加沟通记录（添加跟踪标准简历）
			TraceRecordHelper.SaveTraceRecord(stdRsmId);
			// 更新标准简历快照数据
			StandardResumeDataHelper.updateStdRsmTalent(stdRsmId, updateMap);
		} catch (Exception ex) {
			// Any failure in either write marks the transaction for rollback, is logged, and is
			// rethrown as TSCBizException, so the caller never sees false.
			tx.markRollback();
			logger.error("TalentPoolServiceImpl.updateComRecordInfo.Exception:{}", ex.getMessage());
			throw new TSCBizException(ex);
		} finally {
			// Closing in finally ends the transaction handle on both the success path and the
			// failure path.
			tx.close();
		}
		// True is the only value returned, since every failure ends in an exception.
		return true;
	}

	/***
	 * 批量更新标准简历快照数据
	 * @param updateMap key[stdrsmId]，value[更新信息]
	 * @return 是否更新成功
	 */
	@Override
	public boolean updateMesTrackInfo(Map<Long, Map<String, Object>> updateMap) {
		// A null map throws NullPointerException. Each entry is updated in its own call with no
		// surrounding transaction, so a failure partway leaves the earlier entries already
		// updated.
		Set<Map.Entry<Long, Map<String, Object>>> entrySet = updateMap.entrySet();
		for (Map.Entry<Long, Map<String, Object>> next : entrySet) {
			StandardResumeDataHelper.updateStdRsmTalent(next.getKey(), next.getValue());
		}
		return true;
	}
	
  @Override
  public String checkStdRsmDataStatus(Long stdRsmId) {
    // Unboxing with longValue throws NullPointerException when stdRsmId is null.
    return StdRsmBusiAppHelper.checkStdRsmDataStatus(stdRsmId.longValue());
  }

  @Override
  public Boolean checkStdRsmDataStatus(IFormView candidateView, IFormView currentView) {
    // This overload checks status from the two form views rather than from an id.
    return StdRsmBusiAppHelper.checkStdRsmDataStatus(candidateView, currentView);
  }

}
