/*
 * Plain input holder for a resume pushed from a recruiting channel. RsmApiService writes each
 * resume entry into the field of the same key and reads appmthd and recruchnlnm from delivery as
 * an id or as a map with "id". It takes tpsys, tpAppfileId and tpStdRsmId from tpInfo.
 */
package kd.tsc.tsrbs.business.domain.rsm.entity;

import java.util.Map;

/**
 * 招聘渠道上传的简历：简历字段、职位、投递（appmthd、recruchnlnm）及第三方信息（tpsys、tpAppfileId、tpStdRsmId）
 */
public class EveryRecruitAddRsmInVo {

	private Map<String, Object> resume;

	private Long positionId;

	private Map<String, Object> delivery;

	private Map<String, Object> tpInfo;

	public Map<String, Object> getResume() {
		return resume;
	}

	public void setResume(Map<String, Object> resume) {
		this.resume = resume;
	}

	public Long getPositionId() {
		return positionId;
	}

	public void setPositionId(Long positionId) {
		this.positionId = positionId;
	}

	public Map<String, Object> getDelivery() {
		return delivery;
	}

	public void setDelivery(Map<String, Object> delivery) {
		this.delivery = delivery;
	}

	public Map<String, Object> getTpInfo() {
		return tpInfo;
	}

	public void setTpInfo(Map<String, Object> tpInfo) {
		this.tpInfo = tpInfo;
	}
}
