/*
 * Creates JSch sessions that authenticate with a private key file and passphrase, for the
 * adapter's execute. Fields are filled through setters. getServiceSession tries three sources in
 * order: an injected JSch, which builds a new session each call; a cached session that is still
 * connected; or a new JSch when username and host are set. Otherwise it throws JSCH4FTP_017.
 * Sessions from the first and third paths are returned unconnected, and execute connects them. The
 * port falls back to 22 when missing or out of range.
 */
package com.dalvonor.batchsettlementftptool.component;

import com.dalvonor.batchsettlementftptool.exception.Jsch4FtpExcepion;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;

import org.apache.log4j.Logger;

/**
 * BatchSettlement key-based sftp setting Serivce.
 * generator FTPSerivce
 * 
 */
public class JschCertificateService implements JschService {  

private static Logger logger = Logger.getLogger(JschCertificateService.class);

	/**
	 * When set, this takes precedence over the cached session, so a new session is built on every
	 * call.
	 */
	private JSch jsch;

	/**
	 * Overwritten by each newly built session, and returned as is only when it is still connected
	 * and no JSch is set.
	 */
	private Session session;

	private String username;

	private String port;

	private String host;
	
	private String passPhrase;
	
	private String keyFilePath;
	
	/**
	 *  get FTPService Instance
	 */
	public Session getServiceSession() throws Jsch4FtpExcepion {

		int intport;

		// Examples: "2222" gives 2222, while null, "", "abc", "0" or "70000" give 22.
		if (validatePort(port)) {
			intport = Integer.parseInt(port);
		} else {
			intport = 22;
		}

		if (jsch != null) {
			try {
				//local cert_file
				jsch.addIdentity(keyFilePath);
				session = jsch.getSession(username, host ,intport);
				// The passphrase reaches JSch through this UserInfo when the key is used at
				// connect time.
				UserInfo ui = new BatchSettlementUserInfo(passPhrase);
				session.setUserInfo(ui);
				logger.info("login: username-->" + username);
			} catch (JSchException e) {
			    logger.error(e);
				throw new Jsch4FtpExcepion("JSCH4FTP_002", e);
			}
			return session;
		}
		// Reached only when no JSch was injected.
		if (session != null && session.isConnected()) {
			logger.info("connect FTP with used session");
			return session;
		}
		if (username != null && host != null) {
			// A new JSch is created on every call and not kept; only the session is stored.
			JSch newjsch = new JSch();
			try {
				//local cert_file
				newjsch.addIdentity(keyFilePath);
				session = newjsch.getSession(username, host ,intport);
				UserInfo ui = new BatchSettlementUserInfo(passPhrase);
				session.setUserInfo(ui);
			} catch (JSchException e) {
				logger.error(e);
				throw new Jsch4FtpExcepion("JSCH4FTP_002", e);
			}
			return session;
		}
		throw new Jsch4FtpExcepion("JSCH4FTP_017");
	}

	/**
	 * check port whether correct
	 */
	private boolean validatePort(String port) {
		// Digits only; the empty string is handled first, then the value must be 1 to 65535.
		String regex = "^\\d*$";
		if (port == null || "".equals(port)) {
			logger.info("port is null,use default port 22");
			return false;
		} else if (port != null && port.matches(regex)
				&& Integer.parseInt(port) > 0 && Integer.parseInt(port) <= 65535) {

			return true;
		}
		logger.info("port is error,use default port 22");
		return false;
	}
	
	/**
	 * Set seesion
	 */
	public void setSession(Session session) {
		// Returned by getServiceSession only while connected and when no JSch is set.
		this.session = session;
	}
	
	/**
	 * set jsch
	 */
	public void setJsch(JSch jsch) {
		this.jsch = jsch;
	}

	/**
	 * set username
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * set port
	 */
	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * set host
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * set passPhrase
	 */
	public void setPassPhrase(String passPhrase) {
		this.passPhrase = passPhrase;
	}

	/**
	 * set keyFilePath
	 */
	public void setKeyFilePath(String keyFilePath) {
		this.keyFilePath = keyFilePath;
	}
	
}
