/*
 * Fixed preset ids, each exposed as a Long through getId for callers to compare against.
 */
package kd.tsc.tsrbd.common.enums;

/**
 * 预置数据id：电子档案的分录（简历元数据）
 */
public enum TSRBDPreDataEnum {
	ARF_EDU_ID(7010L), ARF_CRT_ID(7020L), ARF_LANGUAGE_ID(7030L), ARF_WORK_ID(7040L), ARF_INTER_ID(7050L);

	private final Long id;

	TSRBDPreDataEnum(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}
}
