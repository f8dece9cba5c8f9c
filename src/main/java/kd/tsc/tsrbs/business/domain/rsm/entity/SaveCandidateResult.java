/*
 * Immutable triple of ids returned by the candidate save methods, built by handle and
 * updateCandidate from the saved application file, the standard resume and the resume.
 */
package kd.tsc.tsrbs.business.domain.rsm.entity;

/**
 * 保存候选人的结果：生成的申请档案、标准简历、简历id
 */
public class SaveCandidateResult {

	private final Long appFileId;

	private final Long stdRsmId;

	private final Long rsmId;

	public SaveCandidateResult(Long appFileId, Long stdRsmId, Long rsmId) {
		this.appFileId = appFileId;
		this.stdRsmId = stdRsmId;
		this.rsmId = rsmId;
	}

	public Long getAppFileId() {
		return appFileId;
	}

	public Long getStdRsmId() {
		return stdRsmId;
	}

	public Long getRsmId() {
		return rsmId;
	}
}
