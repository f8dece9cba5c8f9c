/*
 * Declares calls that add a candidate, add an ARF archive, and add or replace a resume from maps
 * of field values, each returning an id.
 */
package kd.tsc.tstpm.mservice.rsm;

import java.util.Map;

/**
 * 候选人、电子档案新增服务
 */
public interface AddCandidateServiceApi {

    Long addCandidate(Map<String, Object> resumeInfoMap, Long positionId, Map<String, Object> delivery, Map<String, Object> tpInfo);

    Long addArf(Map<String, Object> resumeInfoMap, Long appfileId, String mainEntityId, int type);

    Long handleCandidate(Map<String, Object> resumeInfoMap, Map<String, Object> otherInfoMap);
}
