/*
 * Drives addArf and both attachment queries through the dispatcher. A first call stores an archive
 * with its education, certificate and attachment rows, the attachment copied from a local temp
 * file. A second call for the same file is expected to keep the archive id but replace the child
 * rows. A closed or unknown file is expected to give 0.
 */
package kd.tsc.tstpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.threads.ThreadPools;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class ArfJobsTest extends JobTestBase {

	private static Long addArf(Long appfileId, String entries) throws Exception {
		// The array holds four arguments: the resume map, appfileId, the main entity name and type
		// 1; entries is spliced into the map, so it must start with a key and carry no trailing
		// comma.
		Long id = (Long) call("AddCandidateServiceApi", "addArf", "[{\"tstpm_srscarfmrsm\":{\"fullname\":\"张三\"},\"stageType\":\"1\"," + entries + "},"
				+ appfileId + ",\"tstpm_srscarfmrsm\",1]");
		// The id is returned only after ThreadPools.awaitIdle, so the assertions run after any
		// pooled work the call started.
		ThreadPools.awaitIdle();
		return id;
	}

	@Test
	public void addArfStoresArchiveAndAttachmentsThenReplacesThem() throws Exception {
		// The known bytes let the check below prove that the stored attachment is a copy of this
		// file, whose file: URI serves as downloadurl.
		Path file = Files.createTempFile("cv", ".pdf");
		Files.write(file, "cv bytes".getBytes());
		Long appfileId = addCandidate("13100000001", 1100000000001L);
		// idCardValidity is a JSON string holding a start date and "长期", expected to give
		// islongvalid true; the education entries give the code once as a number, once as a string
		// and once not at all, and all three rows must be stored.
		Long arfId = addArf(appfileId, "\"idCardValidity\":\"[\\\"2020-01-01\\\",\\\"长期\\\"]\",\"tstpm_srscarfmcertificate\":[{}],"
				+ "\"tstpm_srscarfmeduexp\":[{\"schoolname\":1,\"education\":1020,\"startdate\":\"2008-09-01\"},{\"schoolname\":2,\"education\":\"1030\",\"startdate\":\"2012-09-01\"},{\"schoolname\":3,\"startdate\":\"2016-09-01\"}],"
				+ "\"tstpm_arfattachment\":[{\"attachmentname\":\"cv.pdf\",\"downloadurl\":\"" + file.toUri() + "\"}]");
		assertEquals(arfId.longValue(), row("tspr_appfile", appfileId).getLong("arfrsm.id"));
		assertEquals(3, rows("tstpm_srscarfmeduexp", "rsm", arfId).length);
		DynamicObject certificate = rows("tstpm_srscarfmcertificate", "rsm", arfId)[0];
		assertTrue(certificate.getBoolean("islongvalid"));
		assertEquals("2020-01-01", String.format("%tF", certificate.getDate("certstarttime")));
		// Both lookups must reach the same stored file id.
		DynamicObject[] attachments = (DynamicObject[]) call("ARFRsmServiceApi", "queryAttachmentInfo", "[" + appfileId + "]");
		assertEquals(1, attachments.length);
		assertEquals(attachments[0].getString("ffileid"), ((DynamicObject[]) call("ARFRsmServiceApi", "queryAttachmentInfoByArfRsmId", "[" + arfId + "]"))[0].getString("ffileid"));
		try (InputStream in = FileServiceFactory.getAttachmentFileService().getInputStream(attachments[0].getString("ffileid"))) {
			// The delimiter \A makes the whole stream a single token.
			assertEquals("cv bytes", new Scanner(in).useDelimiter("\\A").next());
		}

		// Same appfile, so the archive id is expected back, with one education row replacing three
		// and an empty attachment list leaving none.
		assertEquals(arfId, addArf(appfileId, "\"tstpm_srscarfmeduexp\":[{\"schoolname\":3,\"education\":1040}],\"tstpm_arfattachment\":[]"));
		assertEquals(1, rows("tstpm_srscarfmeduexp", "rsm", arfId).length);
		assertEquals(0, rows("tstpm_arfattachment", "rsm", arfId).length);
	}

	@Test
	public void addArfSkipsClosedOrMissingFileAndQueryTakesNull() throws Exception {
		Long appfileId = addCandidate("13100000002", 1100000000001L);
		HRBaseServiceHelper helper = new HRBaseServiceHelper("tspr_appfile");
		DynamicObject appfile = helper.loadSingle(appfileId);
		// Status "E" is saved before the call, and addArf is expected to return 0 for it.
		appfile.set("filestatus", "E");
		helper.save(appfile);
		assertEquals(0L, addArf(appfileId, "\"tstpm_srscarfmeduexp\":[]").longValue());
		// Id 1 has no appfile row, which also gives 0.
		assertEquals(0L, addArf(1L, "\"tstpm_srscarfmeduexp\":[]").longValue());
		assertTrue(StringUtils.isEmpty(row("tspr_appfile", appfileId).getString("arfrsm")));
		// "[null]" passes a single null argument.
		assertNull(call("ARFRsmServiceApi", "queryAttachmentInfo", "[null]"));
	}
}
