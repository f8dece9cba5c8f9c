/*
 * Declares a batch update of salary fields, one map per standard resume.
 */
package kd.tsc.tstpm.mservice.rsm;

import java.util.List;
import java.util.Map;

/**
 * 标准简历服务
 */
public interface StdrsmServiceApi {

	void updateSalaryInfos(List<Map<String, Object>> salaryInfoParams);
}
