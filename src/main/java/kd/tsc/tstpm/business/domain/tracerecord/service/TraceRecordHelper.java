/*
 * Saves one trace row for a standard resume, stamped with the current user's id and the time of
 * the call.
 */
package kd.tsc.tstpm.business.domain.tracerecord.service;

import java.util.Date;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 跟踪记录
 */
public class TraceRecordHelper {

	public static void SaveTraceRecord(Long stdRsmId) {
		// Each call builds its own helper and saves at once, so the row is written even when the
		// caller later fails.
		HRBaseServiceHelper helper = new HRBaseServiceHelper("tstpm_tracerecord");
		DynamicObject traceRecord = helper.generateEmptyDynamicObject();
		traceRecord.set("stdrsm", stdRsmId);
		traceRecord.set("operator", RequestContext.get().getCurrUserId());
		traceRecord.set("tracetime", new Date());
		helper.save(traceRecord);
	}
}
