/*
 * Serves electronic archive attachment lookups by handing the id to the ARFAttachmentHelper
 * singleton and returning the attachments it finds, either by application file id or by arfrsm id.
 */
package kd.tsc.tstpm.mservice.rsm;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tstpm.business.domain.rsm.arf.ARFAttachmentHelper;

/**
 * ARFRsmServiceApi 实现类
 */
public class ARFRsmServiceImpl implements ARFRsmServiceApi {

	/*
	 * 根据申请档案id获取电子档案附件
	 */
	@Override
	public DynamicObject[] queryAttachmentInfo(Long appfileId) {
		// A null id returns null, not an empty array, and the helper is never called, so callers
		// must check the result for null.
		if (appfileId == null) {
			return null;
		}

		return ARFAttachmentHelper.getInstance().getArfAttachmentInfoByAppfileId(appfileId);
	}

	/*
	 * 根据 arfrsmid 获取电子档案附件
	 */
	@Override
	public DynamicObject[] queryAttachmentInfoByArfRsmId(Long arfRsmId) {
		// No null check is made here, so the id goes to the helper unchanged, including null.
		return ARFAttachmentHelper.getInstance().getArfAttachmentInfoByArfRsmId(arfRsmId);
	}

}
