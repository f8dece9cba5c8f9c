/*
 * Queries attachment rows of tstpm_arfattachment through one shared instance. Rows are found
 * either by electronic-archive resume id or by first resolving an application file to its arfrsm
 * reference.
 */
package kd.tsc.tstpm.business.domain.rsm.arf;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tstpm.business.domain.rsm.common.mservice.AppFileMService;

/**
 * 电子档案附件附表
 */
public class ARFAttachmentHelper extends HRBaseServiceHelper {

	private static final ARFAttachmentHelper INSTANCE = new ARFAttachmentHelper();

	private ARFAttachmentHelper() {
		super("tstpm_arfattachment");
	}

	public static ARFAttachmentHelper getInstance() {
		return INSTANCE;
	}

	public DynamicObject[] getArfAttachmentInfoByArfRsmId(Long arfRsmId) {
		// Selects the fields needed to show or copy a file: stored file id, stage, name, size and
		// custom name.
		return query("id,rsm,ffileid,stagetype,attachmentname,attachmentsize,customfilename", new QFilter("rsm", "=", arfRsmId).toArray());
	}

	/**
	 * 申请档案的电子档案简历的附件
	 */
	public DynamicObject[] getArfAttachmentInfoByAppfileId(Long appfileId) {
		DynamicObject appfile = AppFileMService.queryAppfileById(appfileId, "arfrsm");
		// A missing application file yields an empty array instead of null, so callers can iterate
		// directly.
		return appfile == null ? new DynamicObject[0] : getArfAttachmentInfoByArfRsmId(appfile.getLong("arfrsm.id"));
	}
}
