/*
 * Checks the download variants against files written into the server's outbound folder: each
 * returns a stream over the fetched file, the plain forms keep the remote copy, the with-delete
 * forms remove it, no local handle stays open, and a missing file gives JSCH4FTP_010.
 */
package com.dalvonor.batchsettlementftptool.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class BatchSettlementDownLoadTest extends StandInTest {

	private BatchSettlementDownLoad downLoad() {
		BatchSettlementDownLoad downLoad = new BatchSettlementDownLoad();
		downLoad.setService(JschServiceFactory.createService());
		return downLoad;
	}

	private String localPath(String name) {
		return tmp.getRoot().toPath().resolve(name).toString();
	}

	@Test
	public void testDownloadFile() throws Exception {
		remoteFile("from99bill/GET.txt", "get");
		remoteFile("from99bill/INBOUND_RESP_GET.PKI", "resp");
		assertEquals("get", firstLine(downLoad().downloadFile("GET.txt", localPath("GET.txt"))));
		assertEquals("resp", firstLine(downLoad().downloadRespFile("INBOUND_RESP_GET.PKI", localPath("RESP.PKI"))));
		// Reading the local path again shows the download was saved to disk, not only streamed.
		assertEquals("get", firstLine(Files.newInputStream(Paths.get(localPath("GET.txt")))));
		assertTrue(Files.exists(root.resolve("from99bill/GET.txt")));
		// firstLine closed the returned stream, so the local copy must no longer be held.
		assertFalse(isOpen(localPath("GET.txt")));
	}

	@Test
	public void testDownloadFileWithDelete() throws Exception {
		remoteFile("from99bill/DEL.txt", "del");
		remoteFile("from99bill/INBOUND_RESP_DEL.PKI", "resp del");
		assertEquals("del", firstLine(downLoad().downloadFilewithDelFile("DEL.txt", localPath("DEL.txt"))));
		assertEquals("resp del",
				firstLine(downLoad().downloadRespFilewithDelFile("INBOUND_RESP_DEL.PKI", localPath("DEL.PKI"))));
		assertFalse(Files.exists(root.resolve("from99bill/DEL.txt")));
		assertFalse(Files.exists(root.resolve("from99bill/INBOUND_RESP_DEL.PKI")));
		assertFalse(isOpen(localPath("DEL.txt")));
	}

	@Test
	public void testDownloadMissingFile() throws Exception {
		BatchSettlementDownLoad downLoad = downLoad();
		// The four-argument form names the remote folder itself; the code sits on the cause, which
		// causeOf unwraps.
		assertEquals("JSCH4FTP_010",
				causeOf(() -> downLoad.downloadFile("/from99bill", "NONE.txt", localPath("NONE.txt"), true)).getErrCode());
	}
}
