/*
 * Resume source types; handle stores the constant's name in the resume's rsmtype.
 */
package kd.tsc.tstpm.business.domain.stdrsm.service.stdrsm.oprecord;

/**
 * 简历来源
 */
public enum ResumeTypeEnum {
	FROM
}
