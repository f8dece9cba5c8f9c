/*
 * Passes a batch of salary update maps to the static RsmService.updateSalaryInfos and returns
 * nothing.
 */
package kd.tsc.tstpm.mservice.rsm;

import java.util.List;
import java.util.Map;

import kd.tsc.tstpm.business.domain.rsm.sr.service.RsmService;

public class StdrsmServiceImpl implements StdrsmServiceApi {
	@Override
	public void updateSalaryInfos(List<Map<String, Object>> salaryInfoParams) {
		RsmService.updateSalaryInfos(salaryInfoParams);
	}
}
