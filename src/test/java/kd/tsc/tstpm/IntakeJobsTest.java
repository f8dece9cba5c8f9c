/*
 * Drives the intake services through the dispatcher and checks the rows they leave: how a resume
 * links to its appfile and standard resume, what handleCandidate derives from a resume, that one
 * bad mail does not stop the rest, and how unallocated resumes are filed.
 */
package kd.tsc.tstpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.Period;
import java.util.List;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tsrbs.business.domain.rsm.entity.MailRsmAnalysis;
import kd.tsc.tsrbs.business.domain.rsm.entity.SaveCandidateResult;

public class IntakeJobsTest extends JobTestBase {

	/**
	 * OTHER_INFO lacks its closing brace, so each call appends keys such as type and appfileId,
	 * then closes it.
	 */
	private static final String OTHER_INFO = "{\"mainEntityKey\":\"tstpm_rsm\",\"positionId\":\"1100000000001\",\"tstpm_rdelivery\":" + DELIVERY;

	@Test
	public void addCandidateLinksResumeAndReusesStdRsmByPhone() {
		// Same phone, two positions: one standard resume is shared, and each call gets its own
		// resume.
		DynamicObject first = row("tspr_appfile", addCandidate("13200000001", 1100000000001L));
		DynamicObject second = row("tspr_appfile", addCandidate("13200000001", 1100000000002L));
		assertEquals(first.getLong("rsm.stdrsm.id"), first.getLong("stdrsm.id"));
		assertEquals(1010L, first.getLong("delivery.resacqmthd.id"));
		assertEquals(first.getLong("stdrsm.id"), second.getLong("stdrsm.id"));
		assertNotEquals(first.getLong("rsm.id"), second.getLong("rsm.id"));
	}

	@Test
	public void handleCandidateAddsThenReplacesResume() throws Exception {
		// The temp file's URI is sent as the photo, so the stored path must follow
		// AttachmentUtil's /app/entity/id/name layout, with the full name as the file name.
		Path photo = Files.createTempFile("photo", ".png");
		Long appfileId = (Long) call("AddCandidateServiceApi", "handleCandidate", "[{\"tstpm_rsm\":{\"fullname\":\"李四\",\"birthday\":\"2000-01-01\",\"photo\":\""
				+ photo.toUri() + "\"},\"tstpm_rsmeduexp\":[{\"schoolname\":11,\"education\":1020,\"startdate\":\"2018-09-01\"},"
				+ "{\"schoolname\":12,\"education\":1030,\"startdate\":\"2022-09-01\"}]}," + OTHER_INFO + ",\"type\":1}]");
		DynamicObject rsm = row("tspr_appfile", appfileId).getDynamicObject("rsm");
		// Age is compared against Period.between with today's date, so the test holds whenever it
		// runs.
		assertEquals(Period.between(LocalDate.of(2000, 1, 1), LocalDate.now()).getYears(), rsm.getLong("age"));
		// Of school 11 (education 1020, started 2018) and school 12 (education 1030, started
		// 2022), school 12 is expected.
		assertEquals(12L, rsm.getLong("highesteduschool"));
		assertEquals("/tstpm/tstpm_rsm/" + rsm.getLong("id") + "/李四.png", rsm.getString("photo"));

		// Type 2 with appfileId replaces the resume: the same id comes back, and the single school
		// 13 row replaces both earlier rows.
		assertEquals(appfileId, call("AddCandidateServiceApi", "handleCandidate", "[{\"tstpm_rsm\":{\"fullname\":\"李四\"},\"tstpm_rsmeduexp\":[{\"schoolname\":13}]},"
				+ OTHER_INFO + ",\"type\":2,\"appfileId\":\"" + appfileId + "\"}]"));
		DynamicObject[] eduExps = rows("tstpm_rsmeduexp", "rsm", rsm.getLong("id"));
		assertEquals(1, eduExps.length);
		assertEquals(13L, eduExps[0].getLong("schoolname"));
	}

	@Test
	public void everyRecruitAndMailSaveCandidatesOneFailingMailNotStoppingOthers() {
		// The same vo serves as the single request and as the first mail, so the mail must land on
		// the standard resume the first call made.
		String vo = "{\"resume\":{\"fullname\":\"王五\",\"phone\":\"13200000003\"},\"positionId\":1100000000002,\"delivery\":" + DELIVERY + "}";
		SaveCandidateResult result = (SaveCandidateResult) call("RsmServiceApi", "everyRecruitAddRsm", "[" + vo + "]");
		assertEquals(result.getRsmId().longValue(), row("tspr_appfile", result.getAppFileId()).getLong("rsm.id"));

		// The second mail names a field tstpm_rsm lacks, and the expected text is
		// Throwable.toString of the exception DynamicObject.set throws.
		List<MailRsmAnalysis> mails = (List<MailRsmAnalysis>) call("RsmServiceApi", "mailAddRsm", "[[" + vo + ",{\"resume\":{\"nofield\":1}}]]");
		assertEquals(result.getStdRsmId().longValue(), row("tspr_appfile", mails.get(0).getAppFileId()).getLong("stdrsm.id"));
		// The failed mail has no file, yet the first mail was still saved.
		assertNull(mails.get(1).getAppFileId());
		assertEquals("java.lang.IllegalArgumentException: tstpm_rsm has no field nofield", mails.get(1).getErrorMsg());
	}

	@Test
	public void handleUnAllocatedRsmMakesOneFilePerPositionOrReservesUnclassified() {
		DynamicObject appfile = row("tspr_appfile", addCandidate("13200000004", 1100000000001L));
		long rsmId = appfile.getLong("rsm.id");
		// Position ...0002 is listed twice and ...0001 already has a file, yet only two files in
		// all are expected for the resume.
		call("RsmServiceApi", "handleUnAllocatedRsm", "[" + rsmId + ",[1100000000001,1100000000002,1100000000002]]");
		assertEquals(2, rows("tspr_appfile", "rsm", rsmId).length);
		call("RsmServiceApi", "handleUnAllocatedRsm", "[" + rsmId + ",[]]");
		// An empty position list is expected to reserve the standard resume into pool 1010.
		assertEquals(1010L, rows("tstpm_reservere", "stdrsm", appfile.getLong("stdrsm.id"))[0].getLong("talentpool.id"));
	}
}
