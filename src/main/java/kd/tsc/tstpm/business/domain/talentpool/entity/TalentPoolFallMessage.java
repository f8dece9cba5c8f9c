/*
 * Result bean serialized to JSON by CheckPermissionHelper. flag is true when any candidate
 * remains, candidateIds holds the permitted ones, and errorMsgNum counts those removed.
 * CheckPermissionHelper sets titleMsg only when that count is above zero.
 */
package kd.tsc.tstpm.business.domain.talentpool.entity;

import java.util.List;

/**
 * 查看候选人、储备到人才库的校验结果
 */
public class TalentPoolFallMessage {

	private boolean flag;

	private List<Long> candidateIds;

	private int errorMsgNum;

	private String titleMsg;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public List<Long> getCandidateIds() {
		return candidateIds;
	}

	public void setCandidateIds(List<Long> candidateIds) {
		this.candidateIds = candidateIds;
	}

	public int getErrorMsgNum() {
		return errorMsgNum;
	}

	public void setErrorMsgNum(int errorMsgNum) {
		this.errorMsgNum = errorMsgNum;
	}

	public String getTitleMsg() {
		return titleMsg;
	}

	public void setTitleMsg(String titleMsg) {
		this.titleMsg = titleMsg;
	}
}
