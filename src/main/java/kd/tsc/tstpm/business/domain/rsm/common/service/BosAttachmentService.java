/*
 * Registers an already stored file in a form's attachment panel through the platform
 * AttachmentServiceHelper, using one shared instance.
 */
package kd.tsc.tstpm.business.domain.rsm.common.service;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.servicehelper.AttachmentServiceHelper;

/**
 * 附件面板
 */
public class BosAttachmentService {

	private static final BosAttachmentService INSTANCE = new BosAttachmentService();

	public static BosAttachmentService getInstance() {
		return INSTANCE;
	}

	/**
	 * 把已存储的文件加到该实体、该主键的附件面板
	 */
	public void saveAttachmentInfo(String path, String formId, long pkId, String name, String size, String attachKey, Integer stageType, String description) {
		// Builds the single attachment map that the upload expects: url is the stored path, plus
		// display name, size text, stage and description.
		Map<String, Object> attachment = new HashMap<>(8);
		attachment.put("url", path);
		attachment.put("name", name);
		attachment.put("size", size);
		attachment.put("stagetype", stageType);
		attachment.put("description", description);
		// attachKey chooses the panel on form formId, and pkId is the record the attachment hangs
		// on.
		AttachmentServiceHelper.upload(formId, pkId, attachKey, Collections.singletonList(attachment));
	}
}
