/*
 * Declares resume intake, by mail batch or single request, plus assignment of an unallocated
 * resume to positions, an integrity score and a lookup of a resume's rows.
 */
package kd.tsc.tstpm.mservice.rsm;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tsrbs.business.domain.rsm.entity.EveryRecruitAddRsmInVo;
import kd.tsc.tsrbs.business.domain.rsm.entity.MailRsmAnalysis;
import kd.tsc.tsrbs.business.domain.rsm.entity.SaveCandidateResult;

/**
 * 简历服务：上传简历、获取简历
 */
public interface RsmServiceApi {

	List<MailRsmAnalysis> mailAddRsm(List<MailRsmAnalysis> mailList);

	SaveCandidateResult everyRecruitAddRsm(EveryRecruitAddRsmInVo everyRecruitAddRsmInVo);

	/**
	 * IntakeJobsTest expects one file per distinct position, and a reserve into pool 1010 when the
	 * list is empty.
	 */
	void handleUnAllocatedRsm(Long rsmId, List<Long> positionIds);

	int calculateResumeIntegrity(String entryNumber, Long id);

	Map<String, DynamicObject> queryResumeById(Long id);
}
