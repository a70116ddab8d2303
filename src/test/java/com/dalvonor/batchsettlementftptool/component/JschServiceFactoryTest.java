/*
 * Checks that createService picks the service class from sessionType at each call, that password
 * and key-file logins both work, shown by makeDir creating a folder through them, and that a wrong
 * password gives JSCH4FTP_003 and a missing host JSCH4FTP_017. Tests that change the shared config
 * set sessionType back to password in finally, as the other tests expect the password service.
 */
package com.dalvonor.batchsettlementftptool.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;

import java.nio.file.Files;

import org.junit.Test;

public class JschServiceFactoryTest extends StandInTest {

	@Test
	public void testCreateServiceBySessionType() {
		// sessionType comes from the shipped defaults, host from the override file
		assertEquals("password", config.getProperty("sessionType"));
		assertEquals("127.0.0.1", config.getProperty("host"));
		assertTrue(JschServiceFactory.createService() instanceof JschDefaultService);
		config.setProperty("sessionType", "certificate");
		try {
			assertTrue(JschServiceFactory.createService() instanceof JschCertificateService);
		} finally {
			config.setProperty("sessionType", "password");
		}
	}

	@Test
	public void testPasswordLogin() throws Exception {
		JschService service = JschServiceFactory.createService();
		assertTrue(new BatchSettlementListFile().makeDir("bypassword", service, true));
		assertTrue(Files.isDirectory(root.resolve("bypassword")));
	}

	@Test
	public void testKeyFileLogin() throws Exception {
		String keyFile = tmp.getRoot().toPath().resolve("id_rsa").toString();
		// A new RSA pair is made each run: the private half is saved encrypted with the
		// passphrase, and the public half goes into the authorized_keys file the server checks.
		KeyPair pair = KeyPair.genKeyPair(new JSch(), KeyPair.RSA, 2048);
		pair.writePrivateKey(keyFile, "key-secret".getBytes("UTF-8"));
		pair.writePublicKey(authorizedKeys.toString(), "test key");
		pair.dispose();
		config.setProperty("sessionType", "certificate");
		config.setProperty("keyfilepath", keyFile);
		config.setProperty("passphrase", "key-secret");
		try {
			JschService service = JschServiceFactory.createService();
			assertTrue(new BatchSettlementListFile().makeDir("bykey", service, true));
			assertTrue(Files.isDirectory(root.resolve("bykey")));
		} finally {
			config.setProperty("sessionType", "password");
		}
	}

	@Test
	public void testLoginErrors() throws Exception {
		final BatchSettlementListFile list = new BatchSettlementListFile();
		// The cast holds because sessionType is password here.
		JschDefaultService service = (JschDefaultService) JschServiceFactory.createService();
		// Setters change only this service object, not the shared config.
		service.setPassword("wrong");
		list.setService(service);
		assertEquals("JSCH4FTP_003", causeOf(() -> list.listFileNames()).getErrCode());
		service = (JschDefaultService) JschServiceFactory.createService();
		service.setHost(null);
		list.setService(service);
		assertEquals("JSCH4FTP_017", causeOf(() -> list.listFileNames()).getErrCode());
	}
}
