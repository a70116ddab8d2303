/*
 * Checks makeDir, which every component offers: a relative name is made under the served root, an
 * absolute path gets its missing parents too, and a plain file in the way gives false rather than
 * an exception.
 */
package com.dalvonor.batchsettlementftptool.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

public class BatchSettlementOperationAdapterTest extends StandInTest {

	@Test
	public void testMakeDir() throws Exception {
		JschService service = JschServiceFactory.createService();
		assertTrue(new BatchSettlementDownLoad().makeDir("one", service, true));
		assertTrue(new BatchSettlementUpload().makeDir("/path/to/dir", service, true));
		assertTrue(Files.isDirectory(root.resolve("one")));
		assertTrue(Files.isDirectory(root.resolve("path/to/dir")));
	}

	@Test
	public void testMakeDirFailure() throws Exception {
		// plain is a file, so both plain/sub and plain itself must fail.
		remoteFile("plain", "a file, not a directory");
		JschService service = JschServiceFactory.createService();
		assertFalse(new BatchSettlementListFile().makeDir("/plain/sub", service, true));
		assertFalse(new BatchSettlementListFile().makeDir("plain", service, true));
	}
}
