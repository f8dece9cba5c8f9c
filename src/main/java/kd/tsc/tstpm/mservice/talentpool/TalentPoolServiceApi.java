/*
 * Declares the talent pool calls: permission checks for the current user, reserving candidates
 * into pools, delivery status, updates of standard resume fields, and status checks of a standard
 * resume.
 */
package kd.tsc.tstpm.mservice.talentpool;

import java.util.List;
import java.util.Map;

import kd.bos.form.IFormView;

/**
 * 人才库服务
 */
public interface TalentPoolServiceApi {

	boolean checkTstpmPermission();

	boolean checkBlackListPermission();

	boolean isCurTalentAuth(Long candidateId);

	String checkPermission(List<Long> appFileIds, String btnNum, String pageNumber);

	String saveReserveRecord(List<Long> talentPoolIds, List<Long> candidateIds);

	boolean queryCandidateDeliveryStatus(long stdRsmId, long positionId);

	boolean updateComRecordInfo(Long stdRsmId, Map<String, Object> updateMap);

	boolean updateMesTrackInfo(Map<Long, Map<String, Object>> updateMap);

	String checkStdRsmDataStatus(Long stdRsmId);

	/**
	 * TalentPoolJobsTest passes a candidate view whose custom params carry stdrsmid.
	 */
	Boolean checkStdRsmDataStatus(IFormView candidateView, IFormView currentView);
}
