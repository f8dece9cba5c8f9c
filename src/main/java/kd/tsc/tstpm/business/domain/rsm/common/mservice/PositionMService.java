/*
 * Loads one full tspr_position record by id with a fresh helper per call. AddResumeHandleService
 * and RsmApiService use it to resolve positions.
 */
package kd.tsc.tstpm.business.domain.rsm.common.mservice;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 职位
 */
public class PositionMService {

	public static DynamicObject queryOneByPositionId(Long positionId) {
		return new HRBaseServiceHelper("tspr_position").loadSingle(positionId);
	}
}
