/*
 * Builds a fixed table of service implementations once at class load and hands out the shared
 * instance by name. Each name is the implementation's class name with "Impl" replaced by "Api".
 */
package kd.tsc.tstpm;

import java.util.HashMap;
import java.util.Map;

import kd.tsc.tstpm.mservice.rsm.ARFRsmServiceImpl;
import kd.tsc.tstpm.mservice.rsm.AddCandidateServiceImpl;
import kd.tsc.tstpm.mservice.rsm.BlacklistServiceImpl;
import kd.tsc.tstpm.mservice.rsm.RsmServiceImpl;
import kd.tsc.tstpm.mservice.rsm.StdrsmServiceImpl;
import kd.tsc.tstpm.mservice.ruleengine.RuleEngineServiceImpl;
import kd.tsc.tstpm.mservice.talentpool.TalentPoolServiceImpl;

/**
 * 微服务注册：平台按 kd.tsc.tstpm.ServiceFactory 查找本应用的服务
 */
public class ServiceFactory {

	/**
	 * Filled only in the static block, so the class initialisation guarantee lets any thread read
	 * a complete map.
	 */
	private static final Map<String, Object> SERVICES = new HashMap<>(8);

	static {
		SERVICES.put("ARFRsmServiceApi", new ARFRsmServiceImpl());
		SERVICES.put("AddCandidateServiceApi", new AddCandidateServiceImpl());
		SERVICES.put("BlacklistServiceApi", new BlacklistServiceImpl());
		SERVICES.put("RsmServiceApi", new RsmServiceImpl());
		SERVICES.put("StdrsmServiceApi", new StdrsmServiceImpl());
		SERVICES.put("RuleEngineServiceApi", new RuleEngineServiceImpl());
		SERVICES.put("TalentPoolServiceApi", new TalentPoolServiceImpl());
	}

	/**
	 * Returns null for an unregistered name, and every call for a registered name yields the same
	 * instance.
	 */
	public static Object getService(String name) {
		return SERVICES.get(name);
	}
}
