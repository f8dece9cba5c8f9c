/*
 * Declares two attachment lookups, one by appfileId and one by arfRsmId.
 */
package kd.tsc.tstpm.mservice.rsm;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 电子档案附件服务
 */
public interface ARFRsmServiceApi {

	DynamicObject[] queryAttachmentInfo(Long appfileId);

	DynamicObject[] queryAttachmentInfoByArfRsmId(Long arfRsmId);
}
