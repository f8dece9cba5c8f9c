/*
 * Returns a completeness calculator for the named entity as a lambda that loads a record and
 * counts its non-empty properties.
 */
package kd.tsc.tstpm.business.domain.stdrsm.service.integrity.factory;

import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tstpm.business.domain.stdrsm.service.integrity.ResumeIntegrityService;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 按实体（tstpm_rsm、tstpm_stdrsm）取完整度服务
 */
public class IntegrityFactory {

	public static ResumeIntegrityService getResumeIntegrityService(String entryNumber) {
		// Created once and captured by the returned service, so every call reuses it.
		HRBaseServiceHelper helper = new HRBaseServiceHelper(entryNumber);
		return id -> {
			DynamicObject resume = helper.loadSingle(id);
			if (resume == null) {
				return 0;
			}
			Set<String> fields = resume.getDataEntityType().getProperties().keySet();
			long filled = fields.stream().filter(field -> !"id".equals(field) && ObjectUtils.isNotEmpty(resume.get(field))).count();
			// id is left out of both the count and the divisor, so 10 properties with 6 filled
			// give 6 * 100 / 9 = 66 after integer division.
			return (int) (filled * 100 / (fields.size() - 1));
		};
	}
}
