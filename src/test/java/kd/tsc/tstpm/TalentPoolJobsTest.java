/*
 * Checks the talent pool services through the dispatcher, as the default user and as user 2, who
 * is expected to be refused. Covers reserving into pools, in which the unclassified pool 1010 is
 * left, delivery status, updates of standard resume fields with their rollback, and the status
 * checks by id and by views.
 */
package kd.tsc.tstpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class TalentPoolJobsTest extends JobTestBase {

	private static long stdRsmOf(Long appfileId) {
		return row("tspr_appfile", appfileId).getLong("stdrsm.id");
	}

	/**
	 * RequestContext reads the user id from the property kd.userid, default 1, so clearing it
	 * returns each test to that user.
	 */
	@After
	public void consoleUser() {
		System.clearProperty("kd.userid");
	}

	@Test
	public void permissionsFollowTheUsersGrants() {
		Long appfileId = addCandidate("13400000001", 1100000000001L);
		// Arguments: appfile ids, button "reserve", page "tspr_appfile".
		String appfiles = "[[" + appfileId + "],\"reserve\",\"tspr_appfile\"]";
		assertTrue((boolean) call("TalentPoolServiceApi", "checkTstpmPermission", "[]"));
		assertTrue((boolean) call("TalentPoolServiceApi", "checkBlackListPermission", "[]"));
		assertTrue((boolean) call("TalentPoolServiceApi", "isCurTalentAuth", "[" + stdRsmOf(appfileId) + "]"));
		// The permitted result lists the standard resume ids behind the given appfiles.
		assertEquals("[" + stdRsmOf(appfileId) + "]", JSON.parseObject((String) call("TalentPoolServiceApi", "checkPermission", appfiles)).getString("candidateIds"));
		// An empty page number is expected to give null.
		assertNull(call("TalentPoolServiceApi", "checkPermission", "[[" + appfileId + "],\"reserve\",\"\"]"));

		// From here the calls run as user 2, and every check must fail.
		System.setProperty("kd.userid", "2");
		assertFalse((boolean) call("TalentPoolServiceApi", "checkTstpmPermission", "[]"));
		assertFalse((boolean) call("TalentPoolServiceApi", "checkBlackListPermission", "[]"));
		assertFalse((boolean) call("TalentPoolServiceApi", "isCurTalentAuth", "[" + stdRsmOf(appfileId) + "]"));
		assertFalse(JSON.parseObject((String) call("TalentPoolServiceApi", "checkPermission", appfiles)).getBoolean("flag"));
	}

	@Test
	public void saveReserveRecordReservesOnceAndLeavesUnclassified() {
		long first = stdRsmOf(addCandidate("13400000002", 1100000000001L));
		long second = stdRsmOf(addCandidate("13400000003", 1100000000001L));
		// A third file with the first phone shares the first standard resume, and an empty
		// position list puts it in pool 1010.
		call("RsmServiceApi", "handleUnAllocatedRsm", "[" + row("tspr_appfile", addCandidate("13400000002", 1100000000001L)).getLong("rsm.id") + ",[]]");
		String candidates = "[[1020],[" + first + "," + second + "]]";
		// The 1010 link does not count as "already in pool", since only pairs with pool 1020 are
		// compared.
		assertEquals("成功储备 2 人次，0 人次已在人才库中。", call("TalentPoolServiceApi", "saveReserveRecord", candidates));
		for (long stdRsmId : new long[]{first, second}) {
			// One row each means the first resume's 1010 link is expected to be gone.
			assertEquals(1, rows("tstpm_reservere", "stdrsm", stdRsmId).length);
			assertEquals(1, rows("tstpm_oprecord", "stdrsm", stdRsmId).length);
		}
		assertTrue(row("tstpm_stdrsm", second).getString("talentpool").contains("储备人才"));
		// Every pair already exists, so the repeat is expected to return null rather than a
		// message.
		assertNull(call("TalentPoolServiceApi", "saveReserveRecord", candidates));

		// Scalar pool and candidate values are accepted here, and the resume's talentpool text
		// then lists both pool names, comma-joined.
		assertEquals("成功储备 1 人次，0 人次已在人才库中。", call("RuleEngineServiceApi", "saveReserveRecord", "[1030," + first + "]"));
		assertEquals("储备人才,高潜人才", row("tstpm_stdrsm", first).getString("talentpool"));
	}

	@Test
	public void queryCandidateDeliveryStatusIsTrueAtOnboarding() {
		Long appfileId = addCandidate("13400000004", 1100000000001L);
		String query = "[" + stdRsmOf(appfileId) + ",1100000000001]";
		assertFalse((boolean) call("TalentPoolServiceApi", "queryCandidateDeliveryStatus", query));
		HRBaseServiceHelper helper = new HRBaseServiceHelper("tspr_appfile");
		DynamicObject appfile = helper.loadSingle(appfileId);
		// Setting stage to 1040 is what turns the status check true.
		appfile.set("stage", 1040L);
		helper.save(appfile);
		assertTrue((boolean) call("TalentPoolServiceApi", "queryCandidateDeliveryStatus", query));
	}

	@Test
	public void updateComRecordInfoRollsBackTheTraceRecordOnABadField() {
		long stdRsmId = stdRsmOf(addCandidate("13400000005", 1100000000001L));
		assertTrue((boolean) call("TalentPoolServiceApi", "updateComRecordInfo", "[" + stdRsmId + ",{\"comstatus\":\"已沟通\"}]"));
		assertEquals("已沟通", row("tstpm_stdrsm", stdRsmId).getString("comstatus"));
		try {
			call("TalentPoolServiceApi", "updateComRecordInfo", "[" + stdRsmId + ",{\"nofield\":1}]");
		} catch (RuntimeException expected) {
			assertEquals(1, rows("tstpm_tracerecord", "stdrsm", stdRsmId).length);
			return;
		}
		// Reached only when the bad field did not throw.
		throw new AssertionError("a field the standard resume does not have is refused");
	}

	@Test
	public void updateMesTrackInfoUpdatesEach() {
		long first = stdRsmOf(addCandidate("13400000006", 1100000000001L));
		long second = stdRsmOf(addCandidate("13400000007", 1100000000001L));
		call("TalentPoolServiceApi", "updateMesTrackInfo", "[{\"" + first + "\":{\"comstatus\":\"a\"},\"" + second + "\":{\"comstatus\":\"b\"}}]");
		assertEquals("a", row("tstpm_stdrsm", first).getString("comstatus"));
		assertEquals("b", row("tstpm_stdrsm", second).getString("comstatus"));
	}

	@Test
	public void checkStdRsmDataStatusByIdAndByViews() {
		long stdRsmId = stdRsmOf(addCandidate("13400000008", 1100000000001L));
		assertNull(call("TalentPoolServiceApi", "checkStdRsmDataStatus", "[" + stdRsmId + "]"));
		assertEquals("候选人不存在或已被删除。", call("TalentPoolServiceApi", "checkStdRsmDataStatus", "[1]"));

		for (long id : new long[]{stdRsmId, 1L}) {
			JSONObject candidateView = JSON.parseObject("{\"formShowParameter\":{\"customParams\":{\"stdrsmid\":" + id + "}}}");
			JSONObject currentView = new JSONObject();
			// The views go as JSON objects; only the candidate view carries stdrsmid, and the
			// result must be true for the stored resume and false for id 1.
			Object passes = call("TalentPoolServiceApi", "checkStdRsmDataStatus", JSON.toJSONString(Arrays.asList(candidateView, currentView)));
			assertEquals(id == stdRsmId, passes);
		}
	}
}
