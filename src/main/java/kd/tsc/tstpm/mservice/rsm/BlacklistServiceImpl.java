/*
 * Answers whether a standard resume id is on the blacklist by calling the static BlacklistHelper
 * check.
 */
package kd.tsc.tstpm.mservice.rsm;

import kd.tsc.tstpm.business.domain.stdrsm.helper.BlacklistHelper;

public class BlacklistServiceImpl implements BlacklistServiceApi{

	@Override
	public boolean isBlacklist(long stdrsmid) {
		return BlacklistHelper.isBlacklist(stdrsmid);
	}

}
