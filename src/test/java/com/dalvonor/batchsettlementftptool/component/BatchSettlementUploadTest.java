/*
 * Exercises uploads on the in-process server: into a named folder, through temp into the upload
 * folder, over a held session, after a failed channel, and with bad remote or local paths. The
 * trailing flag decides the session: false keeps it in the service for the next call, and true
 * ends it after the call.
 */
package com.dalvonor.batchsettlementftptool.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvonor.batchsettlementftptool.exception.Jsch4FtpExcepion;

import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.apache.sshd.server.auth.password.PasswordAuthenticator;
import org.apache.sshd.server.subsystem.SubsystemFactory;
import org.junit.Test;

public class BatchSettlementUploadTest extends StandInTest {

	private BatchSettlementUpload upload() {
		BatchSettlementUpload upload = new BatchSettlementUpload();
		upload.setService(JschServiceFactory.createService());
		return upload;
	}

	@Test
	public void testUploadFileIntoDirectory() throws Exception {
		String localFile = localFile("BATCH_DIR.txt", "into dir");
		// Closing the result is what releases the local file checked below.
		upload().uploadFile("/from99bill", localFile, true).close();
		assertEquals("into dir", firstLine(Files.newInputStream(root.resolve("from99bill/BATCH_DIR.txt"))));
		assertFalse(isOpen(localFile));
	}

	@Test
	public void testUploadFileThroughTempDir() throws Exception {
		String localFile = localFile("BATCH_TEMP.txt", "through temp");
		upload().uploadFile(localFile).close();
		assertEquals("through temp", firstLine(Files.newInputStream(root.resolve("to99bill/BATCH_TEMP.txt"))));
		// Nothing may be left in temp once the file is in the upload folder.
		assertFalse(Files.exists(root.resolve("temp/BATCH_TEMP.txt")));
		assertFalse(isOpen(localFile));
	}

	@Test
	public void testKeepConnection() throws Exception {
		BatchSettlementUpload upload = upload();
		// false keeps the logged-in session for the next calls.
		upload.uploadFile("/to99bill", localFile("KEEP_1.txt", "1"), false);
		// from here the server refuses every new login: only the held session can go on
		PasswordAuthenticator saved = server.getPasswordAuthenticator();
		server.setPasswordAuthenticator((u, p, s) -> false);
		try {
			upload.uploadFile("/to99bill", localFile("KEEP_2.txt", "2"), false);
			// true still uses the held session, then ends it.
			upload.uploadFile("/to99bill", localFile("KEEP_3.txt", "3"), true);
			assertTrue(Files.exists(root.resolve("to99bill/KEEP_3.txt")));
			String localFile = localFile("KEEP_4.txt", "4");
			// With the session ended, this call must log in again, which the server refuses, so
			// the code is JSCH4FTP_003, the same one a wrong password gives.
			assertEquals("JSCH4FTP_003", causeOf(() -> upload.uploadFile("/to99bill", localFile, true)).getErrCode());
		} finally {
			// The server is shared by the whole class, so logins are restored for the other tests.
			server.setPasswordAuthenticator(saved);
		}
	}

	@Test
	public void testChannelFailureNotKept() throws Exception {
		BatchSettlementUpload upload = upload();
		String localFile = localFile("AGAIN.txt", "again");
		List<? extends SubsystemFactory> saved = server.getSubsystemFactories();
		// Without the SFTP subsystem, login succeeds but the sftp channel cannot open, giving
		// JSCH4FTP_005.
		server.setSubsystemFactories(Collections.emptyList());
		try {
			assertEquals("JSCH4FTP_005", causeOf(() -> upload.uploadFile("/to99bill", localFile, false)).getErrCode());
		} finally {
			server.setSubsystemFactories(saved);
		}
		// Once the subsystem is back, the same component uploads again despite the earlier
		// failure.
		upload.uploadFile("/to99bill", localFile, true).close();
		assertTrue(Files.exists(root.resolve("to99bill/AGAIN.txt")));
	}

	@Test
	public void testUploadErrors() throws Exception {
		BatchSettlementUpload upload = upload();
		String localFile = localFile("BATCH_ERR.txt", "err");
		// /nowhere is not on the server, so entering it fails with JSCH4FTP_006.
		Jsch4FtpExcepion cause = causeOf(() -> upload.uploadFile("/nowhere", localFile, true));
		assertEquals("JSCH4FTP_006", cause.getErrCode());
		assertTrue(cause.getMessage().contains("remote directory cannot be entered"));
		String missing = tmp.getRoot().toPath().resolve("missing.txt").toString();
		// The remote folder is valid here, so only the missing local file fails, with
		// JSCH4FTP_007.
		assertEquals("JSCH4FTP_007", causeOf(() -> upload.uploadFile("/to99bill", missing, true)).getErrCode());
	}
}
