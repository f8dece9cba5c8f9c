/*
 * Handles resume uploads and lookups for callers by passing each call to a business service
 * singleton or static helper. Mail-parsed and daily-recruitment resumes go to RsmApiService,
 * unallocated resumes go to AddResumeHandleService, and integrity scoring uses a service that
 * IntegrityFactory picks by entity number. The resume lookup puts the base resume and its highest
 * education into one map keyed by entity name.
 */
package kd.tsc.tstpm.mservice.rsm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tsrbs.business.domain.rsm.entity.EveryRecruitAddRsmInVo;
import kd.tsc.tsrbs.business.domain.rsm.entity.MailRsmAnalysis;
import kd.tsc.tsrbs.business.domain.rsm.entity.SaveCandidateResult;
import kd.tsc.tstpm.business.domain.rsm.common.helper.ResumeModelHelper;
import kd.tsc.tstpm.business.domain.rsm.common.helper.RsmEduExpHelper;
import kd.tsc.tstpm.business.domain.rsm.sr.service.AddResumeHandleService;
import kd.tsc.tstpm.business.domain.rsm.sr.service.RsmApiService;
import kd.tsc.tstpm.business.domain.stdrsm.service.integrity.ResumeIntegrityService;
import kd.tsc.tstpm.business.domain.stdrsm.service.integrity.factory.IntegrityFactory;

import org.apache.commons.lang3.ObjectUtils;

/**
 * RsmServiceApi实现类
 * 用于上传简历、获取简历逻辑
 */
public class RsmServiceImpl implements RsmServiceApi {

	/**
	 *保存邮件解析的简历信息
	 * @param mailList 发送邮件解析的参数实体集合
	 * @return 解析结果
	 */
	@Override
	public List<MailRsmAnalysis> mailAddRsm(List<MailRsmAnalysis> mailList) {
		// Any value the service returns is discarded. The caller gets back the same list object it
		// passed in, so what it sees is whatever the service wrote onto those entities.
		RsmApiService.getInstance().mailAddRsm(mailList);
		return mailList;
	}

	/**
	 * 每日招聘上传简历
	 *
	 * @param everyRecruitAddRsmInVo EveryRecruitAddRsmInVo
	 * @return SaveCandidateResult
	 */
	@Override
	public SaveCandidateResult everyRecruitAddRsm(EveryRecruitAddRsmInVo everyRecruitAddRsmInVo) {
		return RsmApiService.getInstance().everyRecruitAddRsm(everyRecruitAddRsmInVo);
	}

	/**
	 * 简历上传至人才库，处理逻辑
	 * @param rsmId 简历Id
	 */
	@Override
	public void handleUnAllocatedRsm(Long rsmId, List<Long> positionIds) {
		AddResumeHandleService.getInstance().handleUnAllocatedRsm(rsmId, positionIds);
	}

	@Override
	public int calculateResumeIntegrity(String entryNumber, Long id) {
		// The entry number selects which integrity service scores the record, so the same id can
		// give different scores for different entity numbers.
		ResumeIntegrityService service = IntegrityFactory.getResumeIntegrityService(entryNumber);
		return service.calculateResumeIntegrity(id);
	}

	/**
	 * 根据简历id，获取简历信息【基本信息和最高学历】
	 * @param id 简历id
	 * @return 简历、教育信息
	 */
	@Override
	public Map<String, DynamicObject> queryResumeById(Long id) {
		// Capacity 8 is room for at most two keys: the resume entry and the education entry.
		Map<String, DynamicObject> resultMap = new HashMap<>(8);
		// The resume entry is always put, whatever the lookup returns, so callers should not treat
		// the key's presence as proof that a resume was found.
		resultMap.put("tstpm_rsm", ResumeModelHelper.queryOneById(id));
		DynamicObject highestEducation = RsmEduExpHelper.getHighestEducation(id);
		// For a plain object, isNotEmpty is a null check, so the education key is left out when no
		// highest education exists.
		if (ObjectUtils.isNotEmpty(highestEducation)) {
			resultMap.put("tstpm_rsmeduexp", highestEducation);
		}
		return resultMap;
	}
}
