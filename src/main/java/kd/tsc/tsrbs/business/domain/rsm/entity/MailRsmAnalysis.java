/*
 * Extends the channel input with two result slots that RsmApiService.mailAddRsm fills for each
 * mail: appFileId on success, or errorMsg on a runtime failure.
 */
package kd.tsc.tsrbs.business.domain.rsm.entity;

/**
 * 邮件解析的简历，及其保存结果：申请档案id，或失败原因
 */
public class MailRsmAnalysis extends EveryRecruitAddRsmInVo {

	private Long appFileId;

	private String errorMsg;

	public Long getAppFileId() {
		return appFileId;
	}

	public void setAppFileId(Long appFileId) {
		this.appFileId = appFileId;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
