/*
 * Saves a candidate across several entities in a fixed order. It finds or creates the standard
 * resume by phone, gives the resume an id and links it, saves the delivery, creates and saves the
 * application file, then saves the resume and replaces its entry rows. Updating reuses the
 * resume's existing application file and standard resume. Uploading to the talent pool either
 * creates missing application files per position or records a reserve in the unclassified pool.
 */
package kd.tsc.tstpm.business.domain.rsm.sr.service;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRArrayUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbs.business.domain.rsm.entity.AppResumeBo;
import kd.tsc.tsrbs.business.domain.rsm.entity.SaveCandidateResult;
import kd.tsc.tstpm.business.domain.rsm.common.mservice.PositionMService;
import kd.tsc.tstpm.business.domain.stdrsm.helper.StdRsmBusiAppHelper;
import kd.tsc.tstpm.business.domain.stdrsm.service.stdrsm.oprecord.ResumeTypeEnum;
import kd.tsc.tstpm.business.domain.talentpool.service.TalentListFunService;

/**
 * 保存候选人：标准简历、简历及分录、投递、申请档案
 */
public class AddResumeHandleService {

	private static final AddResumeHandleService INSTANCE = new AddResumeHandleService();

	/**
	 * Helpers for the three entities this class saves most often, reused across calls.
	 */
	private final HRBaseServiceHelper stdRsmHelper = new HRBaseServiceHelper("tstpm_stdrsm");

	private final HRBaseServiceHelper rsmHelper = new HRBaseServiceHelper("tstpm_rsm");

	private final HRBaseServiceHelper appFileHelper = new HRBaseServiceHelper("tspr_appfile");

	public static AddResumeHandleService getInstance() {
		return INSTANCE;
	}

	/**
	 * 新增候选人：同手机号的标准简历复用，否则由简历生成；简历挂到标准简历，并生成该职位的申请档案
	 */
	public SaveCandidateResult handle(AppResumeBo appResumeBo, DynamicObject position, boolean flag, ResumeTypeEnum type) {
		DynamicObject rsm = appResumeBo.getRsm();
		String phone = rsm.getString("phone");
		// Without a phone no lookup runs, so a new standard resume is created; with a phone, every
		// standard resume sharing it is fetched.
		DynamicObject[] sameStdRsms = HRStringUtils.isEmpty(phone) ? null : stdRsmHelper.query("id", new QFilter("phone", "=", phone).toArray());
		// null (no phone) and no match both lead to a new empty standard resume; otherwise only
		// the first match is reused.
		DynamicObject stdRsm = HRArrayUtils.isEmpty(sameStdRsms) ? stdRsmHelper.generateEmptyDynamicObject() : sameStdRsms[0];
		// A new object has id 0 and gets the normal data status, while a reused one keeps its
		// current status.
		if (stdRsm.getLong("id") == 0L) {
			stdRsm.set("datastatus", StdRsmBusiAppHelper.NORMAL_DATA_STATUS);
		}
		// Runs before the resume links to it, so the link points at a saved standard resume that
		// carries the copied name and phone.
		refreshStdRsm(stdRsm, rsm);
		// The resume needs a fixed id before saveResume, which writes it back and tags every entry
		// row with it.
		if (rsm.getLong("id") == 0L) {
			rsm.set("id", ID.genLongId());
		}
		rsm.set("stdrsm", stdRsm);
		rsm.set("rsmtype", type.name());
		DynamicObject delivery = appResumeBo.getDelivery();
		// Saved before the application file so that the file references a persisted delivery.
		new HRBaseServiceHelper("tstpm_rdelivery").save(delivery);
		// newAppFile copies rsm's stdrsm, so the link set above must come first.
		DynamicObject appFile = newAppFile(rsm, position);
		appFile.set("delivery", delivery);
		appFile.set("tpsys", appResumeBo.getTpSys());
		appFile.set("tpappfileid", appResumeBo.getTpAppfileId());
		appFile.set("tpstdrsmid", appResumeBo.getTpStdRsmId());
		appFileHelper.save(appFile);
		// The resume refers back to its application file, which is why the file is saved before
		// the resume.
		rsm.set("appfile", appFile);
		saveResume(appResumeBo, rsm.getLong("id"));
		return new SaveCandidateResult(appFile.getLong("id"), stdRsm.getLong("id"), rsm.getLong("id"));
	}

	public SaveCandidateResult newCandidate(AppResumeBo appResumeBo, DynamicObject position, boolean flag, ResumeTypeEnum type, Map<String, Object> otherInfoMap) {
		return handle(appResumeBo, position, flag, type);
	}

	/**
	 * 更新候选人：替换简历所在申请档案的简历及分录，并刷新标准简历
	 */
	public SaveCandidateResult updateCandidate(AppResumeBo appResumeBo, DynamicObject position, boolean flag, ResumeTypeEnum type, Map<String, Object> otherInfoMap) {
		DynamicObject rsm = appResumeBo.getRsm();
		DynamicObject appFile = rsm.getDynamicObject("appfile");
		rsm.set("rsmtype", type.name());
		// Saves under the id of the resume already on the application file, so its old entry rows
		// are deleted and replaced.
		saveResume(appResumeBo, appFile.getLong("rsm.id"));
		DynamicObject stdRsm = rsm.getDynamicObject("stdrsm");
		// The name and phone of the updated resume are copied onto the linked standard resume and
		// saved.
		refreshStdRsm(stdRsm, rsm);
		return new SaveCandidateResult(appFile.getLong("id"), stdRsm.getLong("id"), rsm.getLong("id"));
	}

	/**
	 * 简历上传至人才库：为每个职位生成申请档案（已有的不重复生成）；没有职位时储备到“未分类”人才库
	 */
	public void handleUnAllocatedRsm(Long rsmId, List<Long> positionIds) {
		DynamicObject rsm = rsmHelper.loadSingle(rsmId);
		// With no positions, only a reserve record in the unclassified pool is saved and no
		// application file is created.
		if (positionIds == null || positionIds.isEmpty()) {
			List<Long> stdRsmIds = Collections.singletonList(rsm.getLong("stdrsm.id"));
			new HRBaseServiceHelper("tstpm_reservere").save(TalentListFunService.saveReserveRecord(Collections.singletonList(TalentListFunService.UNCLASSIFIED_TALENT_POOL_ID), stdRsmIds));
			return;
		}
		// LinkedHashSet drops repeated position ids while keeping order, so [3, 3, 7] checks 3 and
		// then 7.
		for (Long positionId : new LinkedHashSet<>(positionIds)) {
			QFilter[] filters = {new QFilter("rsm", "=", rsmId), new QFilter("position", "=", positionId)};
			// A file is created only when none links this resume and position, so repeated uploads
			// add nothing new.
			if (HRArrayUtils.isEmpty(appFileHelper.query("id", filters))) {
				appFileHelper.save(newAppFile(rsm, PositionMService.queryOneByPositionId(positionId)));
			}
		}
	}

	private DynamicObject newAppFile(DynamicObject rsm, DynamicObject position) {
		DynamicObject appFile = appFileHelper.generateEmptyDynamicObject();
		appFile.set("stdrsm", rsm.get("stdrsm"));
		appFile.set("rsm", rsm);
		appFile.set("position", position);
		// A null position leaves recrutyp empty instead of failing.
		appFile.set("recrutyp", position == null ? null : position.get("recrutyp"));
		appFile.set("stage", 1010L);
		return appFile;
	}

	private void refreshStdRsm(DynamicObject stdRsm, DynamicObject rsm) {
		stdRsm.set("fullname", rsm.get("fullname"));
		stdRsm.set("phone", rsm.get("phone"));
		stdRsmHelper.save(stdRsm);
	}

	/**
	 * 以 rsmId 保存简历，分录替换为本次的分录
	 */
	private void saveResume(AppResumeBo appResumeBo, long rsmId) {
		// Forces the resume's id to rsmId so the resume and the entry rows below agree.
		appResumeBo.getRsm().set("id", rsmId);
		rsmHelper.save(appResumeBo.getRsm());
		appResumeBo.getDyoCollMap().forEach((entityKey, entry) -> {
			HRBaseServiceHelper entryHelper = new HRBaseServiceHelper(entityKey);
			// Deletes every existing row of this entity for the resume first, so the collection
			// becomes the full set; an empty collection clears the entity.
			entryHelper.deleteByFilter(new QFilter("rsm", "=", rsmId).toArray());
			entry.forEach(row -> row.set("rsm", rsmId));
			entryHelper.save(entry.toArray(new DynamicObject[0]));
		});
	}
}
