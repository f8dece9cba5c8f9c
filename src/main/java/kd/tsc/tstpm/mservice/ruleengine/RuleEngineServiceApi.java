/*
 * Declares reserving candidates into a pool from untyped values.
 */
package kd.tsc.tstpm.mservice.ruleengine;

/**
 * 规则引擎服务
 */
public interface RuleEngineServiceApi {

	String saveReserveRecord(Object pool, Object candidateIds);
}
