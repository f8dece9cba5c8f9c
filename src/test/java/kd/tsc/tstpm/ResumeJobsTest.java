/*
 * Checks the resume read services through the dispatcher: queryResumeById's choice of education
 * row and its map keys, the integrity score as fields are filled, the salary batch update, and the
 * blacklist flag set through updateMesTrackInfo.
 */
package kd.tsc.tstpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;

public class ResumeJobsTest extends JobTestBase {

	private static long rsmOf(Long appfileId) {
		return row("tspr_appfile", appfileId).getLong("rsm.id");
	}

	@Test
	public void queryResumeByIdGivesHighestEducationWhereThereIsOne() {
		// No positionId is sent; the rows are school 2 (education 1030, started 2012) and school 1
		// (education 1020, started 2016).
		Long appfileId = (Long) call("AddCandidateServiceApi", "handleCandidate", "[{\"tstpm_rsm\":{\"fullname\":\"李四\"},\"tstpm_rsmeduexp\":"
				+ "[{\"schoolname\":2,\"education\":1030,\"startdate\":\"2012-09-01\"},{\"schoolname\":1,\"education\":1020,\"startdate\":\"2016-09-01\"}]},"
				+ "{\"mainEntityKey\":\"tstpm_rsm\",\"type\":1,\"tstpm_rdelivery\":" + DELIVERY + "}]");
		Map<String, DynamicObject> resume = (Map<String, DynamicObject>) call("RsmServiceApi", "queryResumeById", "[" + rsmOf(appfileId) + "]");
		// The map is keyed by entity name, each key giving one row.
		assertEquals("硕士", resume.get("tstpm_rsmeduexp").getString("education.name"));

		resume = (Map<String, DynamicObject>) call("RsmServiceApi", "queryResumeById", "[" + rsmOf(addCandidate("13300000001", 1100000000001L)) + "]");
		// A resume added by addCandidate has no education rows, so only the head entity key is
		// expected.
		assertEquals("[tstpm_rsm]", resume.keySet().toString());
	}

	@Test
	public void calculateResumeIntegrityGrowsWithFilledFields() {
		long lessFilled = rsmOf(addCandidate("13300000002", 1100000000001L));
		long moreFilled = rsmOf((Long) call("AddCandidateServiceApi", "addCandidate", "[{\"fullname\":\"张三\",\"phone\":\"13300000003\",\"age\":30,"
				+ "\"othexpectindustry\":\"x\"},1100000000001," + DELIVERY + ",{\"tpsys\":\"moka\"}]"));
		int less = (int) call("RsmServiceApi", "calculateResumeIntegrity", "[\"tstpm_rsm\"," + lessFilled + "]");
		// Name and phone alone score exactly 50; adding age and othexpectindustry must raise the
		// score.
		assertEquals(50, less);
		assertTrue((int) call("RsmServiceApi", "calculateResumeIntegrity", "[\"tstpm_rsm\"," + moreFilled + "]") > less);
	}

	@Test
	public void updateSalaryInfosAndBlacklist() {
		long first = row("tspr_appfile", addCandidate("13300000004", 1100000000001L)).getLong("stdrsm.id");
		long second = row("tspr_appfile", addCandidate("13300000005", 1100000000001L)).getLong("stdrsm.id");
		// One map per resume, keyed by id: a JSON decimal for the first and a string for the
		// second, both read back as the same text.
		call("StdrsmServiceApi", "updateSalaryInfos", "[[{\"id\":" + first + ",\"cursalary\":1000.5},{\"id\":" + second + ",\"expsalary\":\"2000\"}]]");
		assertEquals("1000.5", row("tstpm_stdrsm", first).getString("cursalary"));
		assertEquals("2000", row("tstpm_stdrsm", second).getString("expsalary"));

		// The key is the standard resume id written as a JSON string; only the first resume gets
		// isblacklist, so the second must stay false.
		call("TalentPoolServiceApi", "updateMesTrackInfo", "[{\"" + first + "\":{\"isblacklist\":true}}]");
		assertTrue((boolean) call("BlacklistServiceApi", "isBlacklist", "[" + first + "]"));
		assertFalse((boolean) call("BlacklistServiceApi", "isBlacklist", "[" + second + "]"));
	}
}
