/*
 * Writes operation records for talent-pool reserves after they are saved, keeping only the
 * reserves that the operation result lists as successful, through one shared instance.
 */
package kd.tsc.tstpm.business.domain.stdrsm.service.stdrsm.oprecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 人才库操作记录
 */
public class TalentPoolOperateRecordService {

	private static final TalentPoolOperateRecordService INSTANCE = new TalentPoolOperateRecordService();

	public static TalentPoolOperateRecordService getInstance() {
		return INSTANCE;
	}

	/**
	 * 为保存成功的每条储备记录记一条操作记录
	 */
	public void reserveOpRecord(DynamicObject[] reserves, OperationResult result) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper("tstpm_oprecord");
		List<DynamicObject> records = new ArrayList<>(reserves.length);
		for (DynamicObject reserve : reserves) {
			// Matches on the reserve's id, so each reserve must already carry its saved id.
			if (result.getSuccessPkIds().contains(reserve.getLong("id"))) {
				DynamicObject record = helper.generateEmptyDynamicObject();
				record.set("talentpool", reserve.get("talentpool"));
				record.set("stdrsm", reserve.get("stdrsm"));
				// Operator and time come from the current request and the moment of the call.
				record.set("operator", RequestContext.get().getCurrUserId());
				record.set("optime", new Date());
				records.add(record);
			}
		}
		// Records are saved in one batch, and with no successes an empty array is passed.
		helper.save(records.toArray(new DynamicObject[0]));
	}
}
