/*
 * Keeps the links between talent pools and standard resumes in entity tstpm_reservere.
 * saveReserveRecord loads the given resumes' existing links, builds unsaved rows for missing pairs
 * only, and parks its two counts in a per-thread slot. returnSaveResult turns that slot into the
 * message, so it must run on the same thread, after the save. removeNotEmptyReserveRecord deletes
 * links to pool 1010 through removeReserveRecord.
 */
package kd.tsc.tstpm.business.domain.talentpool.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 人才库储备记录
 */
public class TalentListFunService {

	/**
	 * “未分类”人才库
	 */
	public static final long UNCLASSIFIED_TALENT_POOL_ID = 1010L;

	private static final HRBaseServiceHelper RESERVE_HELPER = new HRBaseServiceHelper("tstpm_reservere");

	/**
	 * 本线程上次 saveReserveRecord 的结果：新储备数、已在库数
	 */
	private static final ThreadLocal<int[]> LAST_SAVE = ThreadLocal.withInitial(() -> new int[2]);

	/**
	 * 为每个尚未储备的（人才库，标准简历）生成储备记录，不保存
	 */
	public static DynamicObject[] saveReserveRecord(List<Long> talentPoolIds, List<Long> candidateIds) {
		// Each key joins pool and resume with "/", so pool 1 with resume 23 ("1/23") never matches
		// pool 12 with resume 3 ("12/3").
		Set<String> reserved = new HashSet<>();
		for (DynamicObject reserve : RESERVE_HELPER.query("talentpool,stdrsm", new QFilter("stdrsm", "in", candidateIds).toArray())) {
			reserved.add(reserve.getLong("talentpool") + "/" + reserve.getLong("stdrsm"));
		}
		List<DynamicObject> reserves = new ArrayList<>(16);
		for (Long talentPoolId : talentPoolIds) {
			for (Long candidateId : candidateIds) {
				// add returns false for a pair already stored or already met in this call, so
				// duplicate ids in either list still yield one row.
				if (reserved.add(talentPoolId + "/" + candidateId)) {
					// The row is only built here; the caller has to save it.
					DynamicObject reserve = RESERVE_HELPER.generateEmptyDynamicObject();
					reserve.set("talentpool", talentPoolId);
					reserve.set("stdrsm", candidateId);
					reserves.add(reserve);
				}
			}
		}
		// Example: pools [1020], resumes [A, B], A already linked: 2 pairs requested, 1 new row,
		// so the counts are [1, 1].
		LAST_SAVE.set(new int[]{reserves.size(), talentPoolIds.size() * candidateIds.size() - reserves.size()});
		return reserves.toArray(new DynamicObject[0]);
	}

	public static void removeReserveRecord(List<Long> talentPoolIds, List<Long> candidateIds) {
		// Both filters must hold, so every pool-and-resume combination of the two lists is
		// deleted.
		RESERVE_HELPER.deleteByFilter(new QFilter[]{new QFilter("talentpool", "in", talentPoolIds), new QFilter("stdrsm", "in", candidateIds)});
	}

	/**
	 * 移出“未分类”人才库
	 */
	public static void removeNotEmptyReserveRecord(List<Long> candidateIds) {
		removeReserveRecord(Collections.singletonList(UNCLASSIFIED_TALENT_POOL_ID), candidateIds);
	}

	public static String returnSaveResult() {
		// A thread that never saved reads the initial [0, 0].
		int[] lastSave = LAST_SAVE.get();
		return ResManager.loadKDString("成功储备 %s 人次，%s 人次已在人才库中。", "TalentListFunService_0", "tsc-tstpm-business", lastSave[0], lastSave[1]);
	}
}
