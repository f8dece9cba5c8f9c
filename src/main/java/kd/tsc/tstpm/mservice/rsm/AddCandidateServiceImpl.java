/*
 * Turns resume data pushed from an outside recruitment system into local candidate, resume and
 * application-file records. addCandidate and handleCandidate both build an AppResumeBo (a resume
 * object, its child-entry collections and a delivery object) and pass it to
 * AddResumeHandleService. addArf writes a second kind of resume, the ARF resume, plus its child
 * rows and attachments, linked to an existing application file. For a given application file,
 * addArf calls run one at a time under a distributed lock. Attachment downloads run later on a
 * shared static thread pool. The resume-building helpers run in a fixed order because later steps
 * read the resume object that earlier steps create.
 */
package kd.tsc.tstpm.mservice.rsm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dlock.DLock;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.id.ID;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.rsmmetadata.service.ResumeMetadataService;
import kd.tsc.tsrbd.common.constants.deserializer.DefaultDeserializer;
import kd.tsc.tsrbd.common.enums.TSRBDPreDataEnum;
import kd.tsc.tsrbs.business.domain.rsm.entity.AppResumeBo;
import kd.tsc.tsrbs.business.domain.rsm.entity.SaveCandidateResult;
import kd.tsc.tsrbs.business.domain.rsm.service.ResumeAnalysisHelper;
import kd.tsc.tsrbs.business.domain.rsm.service.ResumeExpSortHelper;
import kd.tsc.tsrbs.common.exception.TSCBizException;
import kd.tsc.tstpm.business.domain.rsm.arf.ARFAttachmentHelper;
import kd.tsc.tstpm.business.domain.rsm.common.helper.SpecialValueConvertHelper;
import kd.tsc.tstpm.business.domain.rsm.common.helper.arf.ARFRsmHelper;
import kd.tsc.tstpm.business.domain.rsm.common.mservice.AppFileMService;
import kd.tsc.tstpm.business.domain.rsm.common.mservice.PositionMService;
import kd.tsc.tstpm.business.domain.rsm.common.service.BosAttachmentService;
import kd.tsc.tstpm.business.domain.rsm.sr.service.AddResumeHandleService;
import kd.tsc.tstpm.business.domain.rsm.sr.service.AddResumeService;
import kd.tsc.tstpm.business.domain.stdrsm.service.stdrsm.oprecord.ResumeTypeEnum;
import kd.tsc.tstpm.common.utils.AttachmentUtil;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.curator.shaded.com.google.common.collect.Lists;

public class AddCandidateServiceImpl implements AddCandidateServiceApi {

    private static final Log log = LogFactory.getLog(AddCandidateServiceImpl.class);

    /**
     * One pool serves every instance and call. Attachment uploads run here after saveArf has
     * returned and the lock is released, so upload failures are only logged inside the task and
     * never reach the caller.
     */
    private static final ThreadPool THREAD_POOL = ThreadPools.newCachedThreadPool("saveOfferFile_pool", 10, 200);

    private static String TP_STDRSM_ID = "tpStdRsmId";

    /**
     * Every key in resumeInfoMap is set directly on an empty tstpm_rsm object without type
     * conversion, so keys must be property names and values must already have the stored types.
     * The returned id is the application file id from the handler's result.
     */
    @Override
    public Long addCandidate(Map<String, Object> resumeInfoMap, Long positionId, Map<String, Object> delivery, Map<String, Object> tpInfo) {

        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tstpm_rsm");
        DynamicObject resumeDy = serviceHelper.generateEmptyDynamicObject();
        for (Map.Entry<String, Object> entry : resumeInfoMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            resumeDy.set(key, value);
        }
        // The same tpsys value goes on both the resume and the delivery. tpInfo values read below
        // are cast to String, so a non-String value throws ClassCastException.
        resumeDy.set("tpsys", tpInfo.get("tpsys"));
        DynamicObject deliveryDy = getDelivery(delivery);
        deliveryDy.set("tpsys", tpInfo.get("tpsys"));
        DynamicObject positionDy = PositionMService.queryOneByPositionId(positionId);

        AppResumeBo appResumeBo = new AppResumeBo(resumeDy, deliveryDy);
        appResumeBo.setTpAppfileId((String) tpInfo.get("tpAppfileId"));
        appResumeBo.setTpStdRsmId((String) tpInfo.get("tpStdRsmId"));
        appResumeBo.setTpSys((String) tpInfo.get("tpsys"));

        SaveCandidateResult result = AddResumeHandleService.getInstance().handle(appResumeBo, positionDy, false, ResumeTypeEnum.FROM);
        return result.getAppFileId();

    }

    /**
     * The lock key includes appfileId, so concurrent pushes for the same application file are
     * serialised across nodes. Without it, two calls could both find no ARF resume and both insert
     * one. The finally block releases the lock even when saveArf throws.
     */
    @Override
    public Long addArf(Map<String, Object> resumeInfoMap, Long appfileId, String mainEntityId, int type) {

        DLock lock = DLock.create("addArf-" + appfileId, "desc");
        lock.lock();
        log.info("addarf get lock key {},mainEntityId {},type{},appfileId{}", "addArf-" + appfileId, mainEntityId, type, appfileId);

        try {

            return saveArf(resumeInfoMap, appfileId, mainEntityId, type);
        } finally {
            // 确保在方法执行完毕后释放锁
            lock.unlock();
            log.info("addarf unlock key {},mainEntityId {},type{},appfileId{}", "addArf-" + appfileId, mainEntityId, type, appfileId);
        }

    }

    /**
     * Returns 0 when the application file does not exist or its filestatus is "E". Otherwise it
     * returns the id of the ARF resume that was written. type 1 means insert and type 2 means
     * update. An insert is turned into an update when the file already links an ARF resume with a
     * non-zero id. For example, type 1 with an existing arfrsm id 42 becomes type 2 and writes to
     * resume 42.
     */
    private long saveArf(Map<String, Object> resumeInfoMap, Long appfileId, String mainEntityId, int type) {
        long rsmId = ID.genLongId();
        HRBaseServiceHelper helper = new HRBaseServiceHelper("tspr_appfile");
        DynamicObject appfile = helper.queryOne("id,arfrsm,filestatus,tpsys,recrutyp", appfileId);
        if (Objects.isNull(appfile)) {
            log.warn("addArf warn:appfile not exist , return 0L,appfileId{},mainEntityId{},type{}", appfileId, mainEntityId, type);
            return 0L;
        }
        String fileStatus = appfile.getString("filestatus");
        if ("E".equals(fileStatus)) {
            return 0L;
        }

        // 已存在arf简历时，新增按更新处理，type = 2
        DynamicObject arfRsmObject = appfile.getDynamicObject("arfrsm");
        if (!Objects.isNull(arfRsmObject) && arfRsmObject.getLong("id") != 0L && type == 1) {
            type = 2;
        }
        // When arfrsm is null, rsmId keeps the freshly generated id even for type 2.
        if (!Objects.isNull(appfile.getDynamicObject("arfrsm"))) {
            rsmId = type == 2 ? appfile.getDynamicObject("arfrsm").getLong("id") : rsmId;
        }
        // entryInfoMap maps preset ids to entity names for this recruitment type and source
        // system. Later steps use it to tell education, certificate, language, work and internship
        // child entities apart by key.
        Map<Long, String> entryInfoMap = ResumeMetadataService.getEntryInfoMap("7", appfile.getLong("recrutyp.id"), appfile.getString("tpsys"), false);

        // 组装arf rsm 及 其他表到dyos
        for (Map.Entry<String, Object> entry : resumeInfoMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (Objects.isNull(value)) {
                continue;
            }
            if (mainEntityId.equals(key)) {
                handleArfRsmObject(type, rsmId, appfile, (Map<String, Object>) value, mainEntityId);
            }
            if (value instanceof List) {
                handleArfOtherObject(resumeInfoMap, type, rsmId, key, (List<Map<String, Object>>) value, mainEntityId, entryInfoMap);
            }
        }
        // type为2时将arf数据同步到hcf

        if (type == 2) {
            // Runs only after all entries are written, and only for updates, so the synced data is
            // complete.
            DispatchServiceHelper.invokeBizService("tsc", "tspr", "SyncHcfFromArfServiceApi", "updateArfToHcf", appfileId, false);
        }

        return rsmId;
    }

    /**
     * Branches on two things: whether key is the attachment entity, and whether type is 1 or 2.
     * Non-attachment inserts build and save rows. Non-attachment updates fully replace every row
     * whose rsm equals rsmId. Attachment inserts upload asynchronously. Attachment updates clear
     * existing attachments and then re-upload asynchronously. Any other type value does nothing.
     */
    private void handleArfOtherObject(Map<String, Object> resumeInfoMap, int type, long rsmId, String key, List<Map<String, Object>> value, String mainEntityId, Map<Long, String> entryInfoMap) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(key);
        // An empty list falls back to an initial capacity of 10.
        List<DynamicObject> otherObjects = Lists.newArrayListWithCapacity(CollectionUtils.isNotEmpty(value) ? value.size() : 10);
        // Read before any task is submitted, so the lambdas capture a plain string rather than the
        // map. A missing value becomes the string "null".
        String stageType = String.valueOf(resumeInfoMap.get("stageType"));
        if (!"tstpm_arfattachment".equals(key) && type == 1) {
            for (Map<String, Object> map : value) {
                generateOtherObjects(rsmId, helper, otherObjects, map, resumeInfoMap, entryInfoMap);
            }
            // 对教育经历的 sequence=1，其它按照教育经历的生效时间倒序（从大到小）来更新
            if (entryInfoMap.get(TSRBDPreDataEnum.ARF_EDU_ID.getId()).equals(key)) {
                otherObjects = ResumeExpSortHelper.sortRsmEduExp(otherObjects);
            }
            helper.save(otherObjects.toArray(new DynamicObject[0]));
        } else if ("tstpm_arfattachment".equals(key) && type == 1) {
            // Each map is uploaded one after another in a single pooled task, so this method, and
            // addArf, can finish before any file is stored.
            THREAD_POOL.execute(() -> {
                for (Map<String, Object> map : value) {
                    saveAttachments(rsmId, stageType, map, mainEntityId);
                }
            });
        } else if (!"tstpm_arfattachment".equals(key) && type == 2) {
            for (Map<String, Object> map : value) {
                generateOtherObjects(rsmId, helper, otherObjects, map, resumeInfoMap, entryInfoMap);
            }

            // The old rows are deleted only after every new row has been built, so a conversion
            // exception in generateOtherObjects leaves the existing rows untouched.
            helper.deleteByFilter(new QFilter("rsm", "=", rsmId).toArray());
            // 对教育经历的 sequence=1，其它按照教育经历的生效时间倒序（从大到小）来更新
            if (entryInfoMap.get(TSRBDPreDataEnum.ARF_EDU_ID.getId()).equals(key)) {
                otherObjects = ResumeExpSortHelper.sortRsmEduExp(otherObjects);
            }
            helper.save(otherObjects.toArray(new DynamicObject[0]));
        } else if ("tstpm_arfattachment".equals(key) && type == 2) {
            // Removal happens synchronously and re-upload happens later. Until the pooled task
            // finishes, the resume shows no attachments.
            log.info("sys remove attachment param rsmId{},mainEntityId{} ", rsmId, mainEntityId);

            // 清空该主实体下面的附件
            AttachmentServiceHelper.remove(mainEntityId, rsmId);
            // 清空该附件附表
            ARFAttachmentHelper.getInstance().deleteByFilter(new QFilter("rsm", "=", rsmId).toArray());

            THREAD_POOL.execute(() -> {
                for (Map<String, Object> map : value) {
                    saveAttachments(rsmId, stageType, map, mainEntityId);
                }
            });
        }

    }

    /**
     * For an insert, starts from an empty object. For an update, loads the stored resume, so
     * fields that are absent or blank in the input keep their stored values. Each field that
     * exists on the entity and has a meaningful value (see hasTrueValue) is converted by the
     * deserializer registered for the property type's simple class name.
     */
    private void handleArfRsmObject(int type, long rsmId, DynamicObject appfile, Map<String, Object> value, String mainEntityId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(mainEntityId);
        DynamicObject rsmObject = type == 1 ? helper.generateEmptyDynamicObject() : helper.queryOne(rsmId);
        rsmObject.set("id", rsmId);
        for (Map.Entry<String, Object> rsmEntry : value.entrySet()) {
            String fieldKey = rsmEntry.getKey();
            Object fieldValue = rsmEntry.getValue();
            if (rsmObject.containsProperty(fieldKey) && hasTrueValue(fieldValue)) {
                String fieldClassSimpleName = rsmObject.getDataEntityType().getProperties().get(fieldKey).getPropertyType().getSimpleName();
                DefaultDeserializer.getDeserializer(fieldClassSimpleName).parserValue(rsmObject, fieldKey, fieldValue);
            }
        }
        // type 1 新增，type 2 更新
        if (type == 1) {
            ARFRsmHelper.getInstance().saveOne(rsmObject);
            // Only an insert links the application file to the new ARF resume. The reference is
            // set from an array holding its id, and the file is saved at once.
            appfile.set("arfrsm", new Object[]{rsmId});
            AppFileMService.updateOne(appfile);
        } else if (type == 2) {
            ARFRsmHelper.getInstance().updateOne(rsmObject);
        }
    }

    /**
     * Skips blank names and names ending in "html". Otherwise it downloads from downloadurl into
     * file storage under rsmId. Only when a path comes back does it register the file on the
     * attachmentpanelap panel and write a side-table row. A missing attachmentsize becomes 0, and
     * a present one must be an Integer. A blank customfilename becomes a single space. stageType
     * must parse as an integer.
     */
    private void saveAttachments(long rsmId, String stageType, Map<String, Object> map, String mainEntityId) {
        String attachmentName = (String) map.get("attachmentname");
        // 存储文件到文件系统
        if (isStorableAttachment(attachmentName)) {
            String downloadUrl = (String) map.get("downloadurl");
            log.info("AddCandidateServiceImpl.saveAttachments, downloadUrl:{}", downloadUrl);
            int attachmentsize = Objects.isNull(map.get("attachmentsize")) ? 0 : (int) map.get("attachmentsize");
            String customFileName = Objects.isNull(map.get("customfilename")) || StringUtils.isBlank((String) map.get("customfilename")) ? " " : (String) map.get("customfilename");
            String path = AttachmentUtil.upLoadFile(downloadUrl, rsmId, attachmentName, "tstpm", "tstpm_srscarfmrsm", 0);
            log.info("attachment, path{}", path);

            // 存储文件信息到附件面板
            if (HRStringUtils.isNotEmpty(path)) {
                BosAttachmentService.getInstance().saveAttachmentInfo(path, mainEntityId, rsmId, attachmentName, String.valueOf(attachmentsize), "attachmentpanelap", Integer.valueOf(stageType), customFileName);
                log.info("attachmentName already save2bas_attachment, attachmentName{}", attachmentName);

                // 存储文件信息附表
                DynamicObject attachment = ARFAttachmentHelper.getInstance().generateEmptyDynamicObject();
                attachment.set("rsm", rsmId);
                attachment.set("ffileid", path);
                attachment.set("stagetype", stageType);
                // These copies run after rsm, ffileid and stagetype are set, so a map key with one
                // of those names and a meaningful value overwrites them.
                for (Map.Entry<String, Object> objectEntry : map.entrySet()) {
                    if (!attachment.containsProperty(objectEntry.getKey())) {
                        continue;
                    }
                    if (hasTrueValue(objectEntry.getValue())) {
                        attachment.set(objectEntry.getKey(), objectEntry.getValue());
                    }
                }
                log.info("attachmentName already save2tstpm_attachment, attachmentName{},stagetype{}", attachmentName, stageType);

                ARFAttachmentHelper.getInstance().saveOne(attachment);
            }
        }
    }

    /**
     * With one argument, isNoneBlank is a plain not-blank test. For example, "cv.pdf" passes,
     * while "cv.html", "cv.xhtml" and "" are rejected.
     */
    private boolean isStorableAttachment(String attachmentName) {
        return StringUtils.isNoneBlank(attachmentName) && !attachmentName.endsWith("html");
    }

    /**
     * Builds one child row with a new id linked to rsmId and appends it to otherObjects. A
     * certificate row is dropped when none of its values and no idCardValidity carry meaningful
     * data. Before the generic field copy, certificate dates are converted and certificate images
     * re-uploaded. Afterwards, companion text fields are cleared by entity type: the other-school
     * and other-language text unless a fixed id is chosen, the industry text unless industrytype
     * is 1210, and workaddress when a city is set.
     */
    private void generateOtherObjects(long rsmId, HRBaseServiceHelper helper, List<DynamicObject> otherObjects, Map<String, Object> map, Map<String, Object> resumeInfoMap, Map<Long, String> entryInfoMap) {

        DynamicObject otherObject = helper.generateEmptyDynamicObject();
        otherObject.set("id", ID.genLongId());
        otherObject.set("rsm", rsmId);
        if (entryInfoMap.get(TSRBDPreDataEnum.ARF_CRT_ID.getId()).equals(helper.getEntityName())) {
            if (null != resumeInfoMap.get("signoffice")) {
                // This changes the caller's resumeInfoMap, so later rows and later calls in this
                // request see the value cut to its first 255 characters.
                resumeInfoMap.put("signoffice", StringUtils.substring(resumeInfoMap.get("signoffice").toString(), 0, 255));
            }
            String idCardValidity = (String) resumeInfoMap.get("idCardValidity");
            // True as soon as any one value passes hasTrueValue.
            boolean flag = map.entrySet().stream().anyMatch(objectEntry -> hasTrueValue(objectEntry.getValue()));
            if (!flag && !hasTrueValue(idCardValidity)) {
                return;
            }
            // 转换时间
            convertIDCardDate(otherObject, idCardValidity);
            // 证件照转存
            convertMokaIDUrl2Kd(rsmId, map);
        }

        for (Map.Entry<String, Object> objectEntry : map.entrySet()) {
            if (!otherObject.containsProperty(objectEntry.getKey())) {
                continue;
            }

            String fieldKey = objectEntry.getKey();
            Object fieldValue = objectEntry.getValue();
            if (otherObject.containsProperty(fieldKey) && hasTrueValue(fieldValue)) {
                String fieldClassSimpleName = otherObject.getDataEntityType().getProperties().get(fieldKey).getPropertyType().getSimpleName();
                DefaultDeserializer.getDeserializer(fieldClassSimpleName).parserValue(otherObject, fieldKey, fieldValue);
            }
        }

        // In this method the education id arrives as a String or a Long. Any other type, including
        // an already-loaded object, leaves educationId null and the value untouched.
        if (entryInfoMap.get(TSRBDPreDataEnum.ARF_EDU_ID.getId()).equals(helper.getEntityName()) && otherObject.containsProperty("schoolname")) {
            long schoolName = otherObject.getLong("schoolname");
            if (1386848073895945216L != schoolName) {
                otherObject.set("othschname", "");
            }
            // 学历id转换为学历对象
            if (otherObject.containsProperty("education")) {
                Object edu = otherObject.get("education");
                Long educationId;
                if (edu instanceof String) {
                    // A non-numeric string throws NumberFormatException and aborts the whole save.
                    educationId = Long.valueOf((String) edu);
                } else if (edu instanceof Long) {
                    educationId = (Long) edu;
                } else {
                    educationId = null;
                }
                // Any non-null id, zero included, is looked up, and the loaded diploma object
                // replaces the raw id.
                if (ObjectUtils.isNotEmpty(educationId)) {
                    HRBaseServiceHelper eduHelper = new HRBaseServiceHelper("hbss_diploma");
                    otherObject.set("education", eduHelper.loadSingle(educationId));
                }
            }
        }
        // 如果语言信息的语种等于其它：否则清空“其它”文本框。
        if (entryInfoMap.get(TSRBDPreDataEnum.ARF_LANGUAGE_ID.getId()).equals(helper.getEntityName()) && otherObject.containsProperty("languagename")) {
            long languageName = otherObject.getLong("languagename");
            // 语言类型为“其他”
            if (1472453873053588480L != languageName) {
                otherObject.set("othlanguagetype", "");
            }
        }
        // 如果工作经验的公司行业等于其它：否则清空“其它”文本框。
        boolean flag = (entryInfoMap.get(TSRBDPreDataEnum.ARF_WORK_ID.getId()).equals(helper.getEntityName()) || entryInfoMap.get(TSRBDPreDataEnum.ARF_INTER_ID.getId()).equals(helper.getEntityName())) && otherObject.containsProperty("industrytype");
        if (flag) {
            long industryTypeId = otherObject.getLong("industrytype");
            if (1210L != industryTypeId) {
                otherObject.set("industrytypetxt", "");
            }
        }
        // 如果工作经验有在职城市且值不为空，则清空“在职地址”文本框。
        boolean addressFlag = (entryInfoMap.get(TSRBDPreDataEnum.ARF_WORK_ID.getId()).equals(helper.getEntityName()) || entryInfoMap.get(TSRBDPreDataEnum.ARF_INTER_ID.getId()).equals(helper.getEntityName())) && otherObject.containsProperty("city");
        // A city id of 0 means no city, so workaddress is kept. Any non-zero city clears it.
        if (addressFlag) {
            long cityId = otherObject.getLong("city");
            if (cityId != 0) {
                otherObject.set("workaddress", "");
            }
        }
        // Reached only when the certificate check above did not return early.
        otherObjects.add(otherObject);
    }

    /**
     * 身份证有效期格式为["yyyy-MM-dd","yyyy-MM-dd"]，结束日期可为"长期"
     *
     * @param otherObject
     * @param idCardValidity
     */
    private void convertIDCardDate(DynamicObject otherObject, String idCardValidity) {

        if (StringUtils.isNotEmpty(idCardValidity)) {
            JSONArray array = JSON.parseArray(idCardValidity);
            try {
                Date start = DateUtils.parseDate((String) array.get(0), "yyyy-MM-dd");
                otherObject.set("certstarttime", start);
                if ("长期".equals(String.valueOf(array.get(1)))) {
                    otherObject.set("islongvalid", true);
                    otherObject.set("certendtime", null);
                } else {
                    Date end = DateUtils.parseDate((String) array.get(1), "yyyy-MM-dd");
                    otherObject.set("certendtime", end);
                }
            } catch (ParseException e) {
                log.error(" param:{} throw expection{}", idCardValidity, e);
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Only the certfrontimg and certbackimg keys are handled, and only when their value is a
     * non-empty list. The first element's url and name are uploaded, and the map value is replaced
     * by the returned storage path string. Other list-valued keys are left as they are.
     */
    private void convertMokaIDUrl2Kd(long rsmId, Map<String, Object> map) {
        map.forEach((key, value) -> {
            if (!Objects.isNull(value) && value instanceof List && CollectionUtils.isNotEmpty((List<Map<String, Object>>) value)) {
                Map<String, Object> result = ((List<Map<String, Object>>) value).get(0);
                String name = (String) result.get("name");
                String url = (String) result.get("url");
                // 证件照正反面转存
                if ("certfrontimg".equals(key)||"certbackimg".equals(key)) {
                    map.put(key, AttachmentUtil.upLoadFile(url, rsmId, name, "tstpm", "tstpm_srscarfmcertificate", 0));

                }
            }
        });

    }


    /**
     * The three setup steps must run in this order: setResumeInfo creates the resume object,
     * sortEduExp reads that object's entity type, and setOtherInfo writes tpsys onto it. Returns 0
     * when type is neither 1 nor 2, or when a duplicate-key insert is swallowed.
     */
    @Override
    public Long handleCandidate(Map<String, Object> resumeInfoMap, Map<String, Object> otherInfoMap) {

        log.info("AddResumeHandleService.handleCandidate begin");

        Long resultAppFileId = 0L;
        AppResumeBo appResumeBo = new AppResumeBo();
        String mainEntityKey = (String) otherInfoMap.get("mainEntityKey");
        // 设置恢复、重新使用的信息
        setResumeInfo(appResumeBo, resumeInfoMap, mainEntityKey);
        // 对教育经历的 sequence=1，其它按照教育经历的生效时间倒序（从大到小）来更新
        sortEduExp(appResumeBo);
        // 设置投递相关的信息
        setOtherInfo(appResumeBo, otherInfoMap);

        // 获取主岗位信息
        Long positionId = conversionToLong(otherInfoMap.get("positionId"));
        DynamicObject positionDy = PositionMService.queryOneByPositionId(positionId);
        // type : 1,新增；2,更新
        int type = conversionToInt(otherInfoMap.get("type"));
        SaveCandidateResult result = null;
        // A KDException whose error code contains "sQLDuplicateKey" is only logged, so a repeated
        // push returns 0 instead of failing. Every other exception is rethrown as TSCBizException.
        if (1 == type) {
            try {
                result = AddResumeHandleService.getInstance().newCandidate(appResumeBo, positionDy, Boolean.TRUE, ResumeTypeEnum.FROM, otherInfoMap);
            } catch (Exception ex) {
                if (ex instanceof KDException) {
                    KDException e = (KDException) ex;
                    ErrorCode errorCode = e.getErrorCode();
                    String code = errorCode.getCode();
                    if (ObjectUtils.isEmpty(code) || !code.contains("sQLDuplicateKey")) {
                        throw new TSCBizException(ex);
                    }
                    log.warn("AddCandidateServiceImpl.handleCandidate.DuplicateKey");
                } else {
                    throw new TSCBizException(ex);
                }
            }

        } else if (2 == type) {
            // 更新候选人
            Long appFileId = conversionToLong(otherInfoMap.get("appfileId"));
            // The application file must exist and link a standard resume, or the calls below throw
            // NullPointerException.
            DynamicObject appfileDy = AppFileMService.queryAppfileById(appFileId, "filestatus, stdrsm, isdelete");
            String fileStatus = appfileDy.getString("filestatus");
            // Files in status "E" or "F" are returned unchanged, with no resume update.
            if ("E".equals(fileStatus) || "F".equals(fileStatus)) {

                return appfileDy.getLong("id");
            }

            // Pointing the built resume at the existing standard resume and application file makes
            // updateCandidate write into those records instead of creating new ones.
            appResumeBo.getRsm().set("stdrsm", appfileDy.getDynamicObject("stdrsm").getLong("id"));
            appResumeBo.getRsm().set("appfile", appfileDy.getLong("id"));
            result = AddResumeHandleService.getInstance().updateCandidate(appResumeBo, positionDy, Boolean.TRUE, ResumeTypeEnum.FROM, otherInfoMap);
            // isdelete is stored as the character '0', which marks the file as not deleted when it
            // is saved below.
            appfileDy.set("isdelete", '0');
            // 恢复的候选人
            AppFileMService.updateOne(appfileDy);
        }
        if (result != null) {
            resultAppFileId = result.getAppFileId();
        }
        return resultAppFileId;
    }

    /**
     * 对教育经历进行排序
     */
    private void sortEduExp(AppResumeBo appResumeBo) {
        Map<String, String> resumeMapping = ResumeMetadataService.getTargetKeyByMtd(appResumeBo.getRsm().getDataEntityType().getName(), "10040_S");
        String eduExpKey = resumeMapping.entrySet().iterator().next().getKey();
        DynamicObjectCollection rsmEduExp = appResumeBo.getDyoCollMap().get(eduExpKey);
        if (ObjectUtils.isNotEmpty(rsmEduExp)) {
            List<DynamicObject> sortRsmEduExp = ResumeExpSortHelper.sortRsmEduExp(rsmEduExp);
            DynamicObjectCollection eduExpCollection = new DynamicObjectCollection();
            for (DynamicObject eduExpDy : sortRsmEduExp) {
                eduExpCollection.add(eduExpDy);
            }
            appResumeBo.getDyoCollMap().put(eduExpKey, eduExpCollection);
            appResumeBo.getRsm().set("highesteduschool", sortRsmEduExp.get(0).get("schoolname"));
        }
    }

    /**
     * 设置恢复、重新使用的信息
     *
     * @param appResumeBo
     * @param resumeInfoMap
     * @param mainEntityKey
     */
    private void setResumeInfo(AppResumeBo appResumeBo, Map<String, Object> resumeInfoMap, String mainEntityKey) {
        HRBaseServiceHelper rsmHelper = new HRBaseServiceHelper(mainEntityKey);
        DynamicObject resumeDy = rsmHelper.generateEmptyDynamicObject();
        long resumeId = ID.genLongId();
        for (Map.Entry<String, Object> entry : resumeInfoMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (mainEntityKey.equals(key)) {
                resumeDy.set("id", resumeId);
                Map<String, Object> actualValue = (Map<String, Object>) value;
                for (Map.Entry<String, Object> rsmEntry : actualValue.entrySet()) {
                    String fieldKey = rsmEntry.getKey();
                    Object fieldValue = rsmEntry.getValue();
                    if (resumeDy.containsProperty(fieldKey) && !Objects.isNull(fieldValue)) {
                        String fieldClassSimpleName = resumeDy.getDataEntityType().getProperties().get(fieldKey).getPropertyType().getSimpleName();
                        DefaultDeserializer.getDeserializer(fieldClassSimpleName).parserValue(resumeDy, fieldKey, fieldValue);
                    }
                }
                // 根据生日计算年龄
                Date birthDay = resumeDy.getDate("birthday");
                // Age is derived from the birthday that was just deserialized, so it must be
                // computed after the field loop.
                resumeDy.set("age", ResumeAnalysisHelper.calculateAge(birthDay));

                appResumeBo.setRsm(resumeDy);
                String name = resumeDy.getString("fullname");
                // Runs after fullname is set, because the uploaded file is named after the
                // candidate.
                setPictureConversionUrl(resumeDy, "photo", name);

                SpecialValueConvertHelper.afterHandleOtherTxt(Pair.of("expectindustry", "othexpectindustry"), 1210L, resumeDy);

                continue;
            }

            List<Map<String, Object>> otherEntityList = (List<Map<String, Object>>) value;
            HRBaseServiceHelper helper = new HRBaseServiceHelper(key);
            DynamicObjectCollection otherDyCollection = new DynamicObjectCollection();
            for (Map<String, Object> otherEntity : otherEntityList) {
                DynamicObject otherDy = helper.generateEmptyDynamicObject();
                for (Map.Entry<String, Object> otherEntry : otherEntity.entrySet()) {
                    String fieldKey = otherEntry.getKey();
                    Object fieldValue = otherEntry.getValue();
                    otherDy.set("id", ID.genLongId());
                    if (otherDy.containsProperty(fieldKey) && !Objects.isNull(fieldValue)) {
                        String fieldClassSimpleName = otherDy.getDataEntityType().getProperties().get(fieldKey).getPropertyType().getSimpleName();
                        DefaultDeserializer.getDeserializer(fieldClassSimpleName).parserValue(otherDy, fieldKey, fieldValue);
                    }
                }
                // 教育经历的学校不为“其它”时，清空“其它学校”文本框。
                if (otherDy.containsProperty("schoolname")) {
                    // The checks below run for every child entity that has the named property, not
                    // for specific entity types. A schoolname other than the fixed id clears
                    // othschname.
                    Long schoolName = otherDy.getLong("schoolname");
                    if (1386848073895945216L != schoolName) {
                        otherDy.set("othschname", "");
                    }
                }
                // 如果语言信息的语种等于其它：否则清空“其它”文本框。
                if (otherDy.containsProperty("languagename")) {
                    Long languageName = otherDy.getLong("languagename");
                    if (1472453873053588480L != languageName) {
                        otherDy.set("othlanguagetype", "");
                    }
                }
                // 学历id转换为学历对象
                if (otherDy.containsProperty("education")) {
                    // Here the education value is read with getLong, and a non-null id, zero
                    // included, is replaced by the loaded diploma object.
                    Long educationId = otherDy.getLong("education");
                    if (ObjectUtils.isNotEmpty(educationId)) {
                        HRBaseServiceHelper eduHelper = new HRBaseServiceHelper("hbss_diploma");
                        otherDy.set("education", eduHelper.loadSingle(educationId));
                    }
                }

                //处理其他行业特例
                if (otherDy.containsProperty("industrytype")) {
                    SpecialValueConvertHelper.afterHandleOtherTxt(Pair.of("industrytype", "othindustry"), 1210L, otherDy);
                }

                // 如果工作经验有在职城市且值不为空，则清空“在职地址”文本框。
                if (otherDy.containsProperty("city")) {
                    long city = otherDy.getLong("city");
                    if (city != 0) {
                        otherDy.set("workaddress", "");
                    }
                }
                // 语言证书得分置为0
                if (otherDy.containsProperty("langcertscore")) {
                    // Language certificate scores are always stored as 0, whatever the input says.
                    otherDy.set("langcertscore", 0);
                }
                otherDy.set("rsm", resumeId);
                otherDyCollection.add(otherDy);
            }
            appResumeBo.setEntry(key, otherDyCollection);
        }
    }

    /**
     * 处理图片url，并转换成自己的url
     *
     * @param dynamicObject
     * @param fieldKey
     * @param fileName
     */
    private void setPictureConversionUrl(DynamicObject dynamicObject, String fieldKey, String fileName) {
        try {
            String tpUrl = dynamicObject.getString(fieldKey);
            log.info("AddCandidateServiceImpl.setPictureConversionUrl.tpUrl: {}", tpUrl);
            if (ObjectUtils.isNotEmpty(tpUrl)) {
                int queryIndex = tpUrl.indexOf('?');
                String filenameExtensionStr = queryIndex >= 0 ? tpUrl.substring(0, queryIndex) : tpUrl;
                String filenameExtension = filenameExtensionStr.substring(filenameExtensionStr.lastIndexOf('.'));
                String transUrl = AttachmentUtil.upLoadFile(tpUrl, dynamicObject.getLong("id"), fileName + filenameExtension, "tstpm", "tstpm_rsm", 0);
                if (HRStringUtils.isNotEmpty(transUrl) && transUrl.length() > 500) {
                    transUrl = transUrl.substring(0, 500);
                }
                dynamicObject.set(fieldKey, transUrl);
                log.info("AddCandidateServiceImpl.setPictureConversionUrl.newTpUrl: {}", dynamicObject.get(fieldKey));
            }
        } catch (Exception exception) {
            log.error("AddCandidateServiceImpl.setResumeInfo.uploadFile error:", exception);
        }
    }

    /**
     * 设置投递相关的信息
     *
     * @param appResumeBo
     * @param otherInfoMap
     */
    private void setOtherInfo(AppResumeBo appResumeBo, Map<String, Object> otherInfoMap) {

        DynamicObject deliveryDy = getDelivery((Map<String, Object>) otherInfoMap.get("tstpm_rdelivery"));
        appResumeBo.setDelivery(deliveryDy);
        String tpAppFileId = String.valueOf(otherInfoMap.get("tpAppfileId"));
        String tpStdRsmId = String.valueOf(otherInfoMap.get("tpStdRsmId"));
        String tpSys = String.valueOf(otherInfoMap.get("tpsys"));

        appResumeBo.setTpAppfileId(tpAppFileId);
        appResumeBo.setTpStdRsmId(tpStdRsmId);
        appResumeBo.setTpSys(tpSys);
        appResumeBo.getRsm().set("tpsys", tpSys);
    }

    /**
     * 获取投递相关的信息
     *
     * @param delivery
     */
    private DynamicObject getDelivery(Map<String, Object> delivery) {

        // 投递方式
        Object appmthd = delivery.get("appmthd");
        Long appmthdId;
        if (appmthd instanceof Long) {
            appmthdId = (Long) appmthd;

        } else {
            appmthdId = Long.parseLong((String) ((Map<String, Object>) appmthd).get("id"));
        }
        // 渠道名称
        Map<String, Object> recruchnlnmMap = (Map<String, Object>) delivery.get("recruchnlnm");
        Long recruchnlnmId = Long.parseLong((String) recruchnlnmMap.get("id"));
        // 通过渠道id查询渠道名称信息
        HRBaseServiceHelper recruchnlnmHelper = new HRBaseServiceHelper("tsrbd_recruchnlnm");
        DynamicObject recruchnlnmDy = recruchnlnmHelper.loadSingle(recruchnlnmId);
        long resacqmthd = recruchnlnmDy.getDynamicObject("resacqmthd").getLong("id");
        // 创建投递对象
        return AddResumeService.generateDeliveryDt(1040L, appmthdId, resacqmthd, recruchnlnmId);
    }

    /**
     * Decides whether an input value is worth writing. Null gives false. A String gives false when
     * it is blank or the literal "null". A Map gives true only when it is non-empty and its zh_CN
     * entry is not blank; for example {"zh_CN":"x"} is true and {"en_US":"x"} is false. Any other
     * type, such as 0 or false, gives true.
     */
    private boolean hasTrueValue(Object object) {
        if (Objects.isNull(object)) {
            return false;
        }
        if (object instanceof String) {
            return StringUtils.isNotBlank((String) object) && !Objects.equals(object, "null");
        }
        if (object instanceof Map) {
            return ((Map) object).size() > 0 && StringUtils.isNotBlank((String) ((Map) object).get("zh_CN"));
        }
        return true;
    }

    /**
     * Parses a String, which throws on non-numeric text, and unboxes an Integer. Null, Long and
     * every other type give 0, so a Long type value in handleCandidate matches neither branch.
     */
    private int conversionToInt(Object object) {
        int result = 0;
        if (object instanceof String) {
            result = Integer.parseInt(object.toString());

        } else if (object instanceof Integer) {
            result = (Integer) object;
        }
        return result;
    }

    /**
     * Parses a String and passes a Long through. An Integer such as 5, null or any other type
     * gives 0L.
     */
    private Long conversionToLong(Object object) {
        Long result = 0L;
        if (object instanceof String) {
            result = Long.valueOf(object.toString());

        } else if (object instanceof Long) {
            result = (Long) object;
        }
        return result;
    }
}
