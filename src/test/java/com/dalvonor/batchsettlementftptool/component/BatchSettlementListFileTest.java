/*
 * Checks the two listings: plain files of the outbound folder, response files of the upload
 * folder, and code JSCH4FTP_011 for an unknown folder.
 */
package com.dalvonor.batchsettlementftptool.component;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class BatchSettlementListFileTest extends StandInTest {

	private BatchSettlementListFile list() {
		BatchSettlementListFile list = new BatchSettlementListFile();
		list.setService(JschServiceFactory.createService());
		return list;
	}

	@Test
	public void testListFileNames() throws Exception {
		remoteFile("from99bill/LIST.txt", "list");
		// A subfolder beside the file must not be listed.
		Files.createDirectory(root.resolve("from99bill/subdir"));
		assertEquals(Arrays.asList("LIST.txt"), list().listFileNames());
	}

	@Test
	public void testListRespFileNames() throws Exception {
		remoteFile("to99bill/INBOUND_RESP_1.PKI", "resp");
		remoteFile("to99bill/INBOUND_RESP_2.txt", "not pki");
		remoteFile("to99bill/OUTBOUND_1.PKI", "not resp");
		// The filter keeps only plain files named like INBOUND_RESP_1.PKI: a .txt response, a
		// non-response .PKI and even a folder with a matching name are all left out.
		Files.createDirectory(root.resolve("to99bill/INBOUND_RESP_DIR.PKI"));
		assertEquals(Arrays.asList("INBOUND_RESP_1.PKI"), list().listRespFileNames());
	}

	@Test
	public void testListUnknownDirectory() throws Exception {
		BatchSettlementListFile list = list();
		assertEquals("JSCH4FTP_011", causeOf(() -> list.listFileNames("/nowhere")).getErrCode());
	}
}
