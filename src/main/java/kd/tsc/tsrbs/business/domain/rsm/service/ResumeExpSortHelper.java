/*
 * Sorts education rows by start date without changing the caller's list.
 */
package kd.tsc.tsrbs.business.domain.rsm.service;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 简历经历排序
 */
public class ResumeExpSortHelper {

	/**
	 * 教育经历按开始时间倒序（从大到小），没有开始时间的排最后
	 */
	public static List<DynamicObject> sortRsmEduExp(List<DynamicObject> eduExps) {
		// Copying first leaves the input list in its original order.
		List<DynamicObject> sorted = new ArrayList<>(eduExps);
		// A newer start date comes before an older one, and rows with no start date go last in
		// their original relative order, since List.sort is stable.
		sorted.sort(Comparator.comparing((DynamicObject eduExp) -> eduExp.getDate("startdate"), Comparator.nullsLast(Comparator.<Date>reverseOrder())));
		return sorted;
	}
}
