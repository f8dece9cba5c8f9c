/*
 * Turns a channel's raw input into objects and saves them as a new candidate. Resume fields are
 * converted by DefaultDeserializer, the delivery's acquisition method comes from the channel
 * record, and third-party ids ride on the save bundle. Mail batches reuse the same path one mail
 * at a time and record each outcome on the mail itself.
 */
package kd.tsc.tstpm.business.domain.rsm.sr.service;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.util.TypeUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.constants.deserializer.DefaultDeserializer;
import kd.tsc.tsrbs.business.domain.rsm.entity.AppResumeBo;
import kd.tsc.tsrbs.business.domain.rsm.entity.EveryRecruitAddRsmInVo;
import kd.tsc.tsrbs.business.domain.rsm.entity.MailRsmAnalysis;
import kd.tsc.tsrbs.business.domain.rsm.entity.SaveCandidateResult;
import kd.tsc.tstpm.business.domain.rsm.common.mservice.PositionMService;
import kd.tsc.tstpm.business.domain.stdrsm.service.stdrsm.oprecord.ResumeTypeEnum;

import org.apache.commons.collections.MapUtils;

/**
 * 外部渠道（每日招聘、邮件）上传简历
 */
public class RsmApiService {

	private static final Log log = LogFactory.getLog(RsmApiService.class);

	private static final RsmApiService INSTANCE = new RsmApiService();

	public static RsmApiService getInstance() {
		return INSTANCE;
	}

	public SaveCandidateResult everyRecruitAddRsm(EveryRecruitAddRsmInVo inVo) {
		String tpSys = MapUtils.getString(inVo.getTpInfo(), "tpsys");
		DynamicObject rsm = new HRBaseServiceHelper("tstpm_rsm").generateEmptyDynamicObject();
		// An unknown field key throws IllegalArgumentException before anything is saved.
		inVo.getResume().forEach((fieldKey, value) -> DefaultDeserializer.setValue(rsm, fieldKey, value));
		rsm.set("tpsys", tpSys);
		// 投递：渠道带出简历获取方式
		Map<String, Object> deliveryMap = inVo.getDelivery();
		// recruchnlnm may be an id or a map like {"id": 12}; both yield 12.
		long channelId = idOf(deliveryMap.get("recruchnlnm"));
		DynamicObject channel = new HRBaseServiceHelper("tsrbd_recruchnlnm").loadSingle(channelId);
		// The delivery type is fixed, and appmthd is unwrapped the same way as the channel.
		DynamicObject delivery = AddResumeService.generateDeliveryDt(1040L, idOf(deliveryMap.get("appmthd")), channel.getLong("resacqmthd.id"), channelId);
		delivery.set("tpsys", tpSys);
		AppResumeBo appResumeBo = new AppResumeBo(rsm, delivery);
		appResumeBo.setTpAppfileId(MapUtils.getString(inVo.getTpInfo(), "tpAppfileId"));
		appResumeBo.setTpStdRsmId(MapUtils.getString(inVo.getTpInfo(), "tpStdRsmId"));
		// The same tpsys value goes on the resume, the delivery and the application file.
		appResumeBo.setTpSys(tpSys);
		DynamicObject position = PositionMService.queryOneByPositionId(inVo.getPositionId());
		return AddResumeHandleService.getInstance().handle(appResumeBo, position, false, ResumeTypeEnum.FROM);
	}

	/**
	 * 逐封保存，结果写回邮件：申请档案id或失败原因；一封失败不影响其它
	 */
	public void mailAddRsm(List<MailRsmAnalysis> mailList) {
		for (MailRsmAnalysis mail : mailList) {
			try {
				mail.setAppFileId(everyRecruitAddRsm(mail).getAppFileId());
			} catch (RuntimeException e) {
				log.error("RsmApiService.mailAddRsm error:{}", e);
				// String.valueOf gives the exception class and message, for example
				// "java.lang.IllegalArgumentException: ...".
				mail.setErrorMsg(String.valueOf(e));
			}
		}
	}

	private static long idOf(Object value) {
		// Unwraps a map's "id" first; TypeUtils.castToLong then converts numbers or numeric
		// strings, so "12" becomes 12.
		return TypeUtils.castToLong(value instanceof Map ? ((Map<?, ?>) value).get("id") : value);
	}
}
