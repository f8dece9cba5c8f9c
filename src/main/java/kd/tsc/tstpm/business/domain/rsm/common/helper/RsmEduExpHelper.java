/*
 * Picks one education row per resume by comparing the rank of each row's education reference.
 */
package kd.tsc.tstpm.business.domain.rsm.common.helper;

import java.util.Arrays;
import java.util.Comparator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 简历教育经历
 */
public class RsmEduExpHelper {

	/**
	 * 学历最高的教育经历，没有教育经历为null
	 */
	public static DynamicObject getHighestEducation(Long rsmId) {
		DynamicObject[] eduExps = new HRBaseServiceHelper("tstpm_rsmeduexp").query("id,rsm,schoolname,education,startdate", new QFilter("rsm", "=", rsmId).toArray());
		// On a tie, Stream.max keeps the earlier row, so ranks 3, 5, 5 return the first 5; no rows
		// gives null through orElse.
		return Arrays.stream(eduExps).max(Comparator.comparingLong(eduExp -> eduExp.getLong("education.rank"))).orElse(null);
	}
}
