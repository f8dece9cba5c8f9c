/*
 * Builds an unsaved tstpm_rdelivery object from four ids. AddResumeHandleService.handle saves it
 * before linking it to the application file.
 */
package kd.tsc.tstpm.business.domain.rsm.sr.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 新增简历
 */
public class AddResumeService {

	/**
	 * 生成投递
	 */
	public static DynamicObject generateDeliveryDt(long deliveryType, long appmthd, long resacqmthd, long recruchnlnm) {
		// Nothing is persisted here; the caller owns the save.
		DynamicObject delivery = new HRBaseServiceHelper("tstpm_rdelivery").generateEmptyDynamicObject();
		delivery.set("deliverytype", deliveryType);
		delivery.set("appmthd", appmthd);
		delivery.set("resacqmthd", resacqmthd);
		delivery.set("recruchnlnm", recruchnlnm);
		return delivery;
	}
}
