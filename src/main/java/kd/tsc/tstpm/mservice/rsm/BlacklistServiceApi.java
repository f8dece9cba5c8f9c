/*
 * Declares a check of whether a standard resume is blacklisted.
 */
package kd.tsc.tstpm.mservice.rsm;

/**
 * 黑名单服务
 */
public interface BlacklistServiceApi {

	boolean isBlacklist(long stdrsmid);
}
