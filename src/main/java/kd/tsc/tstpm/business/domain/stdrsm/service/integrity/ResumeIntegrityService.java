package kd.tsc.tstpm.business.domain.stdrsm.service.integrity;

/**
 * 简历完整度
 */
public interface ResumeIntegrityService {

	/**
	 * @return 有值字段的占比，0 到 100
	 */
	int calculateResumeIntegrity(Long id);
}
