/*
 * Computes the number of completed years from a birthday to today.
 */
package kd.tsc.tsrbs.business.domain.rsm.service;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Date;

/**
 * 简历解析辅助
 */
public class ResumeAnalysisHelper {

	/**
	 * 根据生日计算周岁，没有生日为0
	 */
	public static int calculateAge(Date birthday) {
		if (birthday == null) {
			return 0;
		}
		// Converts the instant to a local date in the JVM default zone, and Period counts whole
		// years only, so a birthday one day short of its anniversary still gives the lower age.
		return Period.between(birthday.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now()).getYears();
	}
}
