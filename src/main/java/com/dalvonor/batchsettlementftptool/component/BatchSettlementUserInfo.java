/*
 * Gives JSch the configured passphrase and no password, and logs and then accepts every yes/no
 * question, so an unknown host key never stops a key-file login.
 */
package com.dalvonor.batchsettlementftptool.component;

import com.jcraft.jsch.UserInfo;

import org.apache.log4j.Logger;

/**
 * Answers JSch's prompts for key-file login: gives the key's passphrase and accepts the server's
 * host key, as the key-file service sets no StrictHostKeyChecking and no known hosts.
 */
public class BatchSettlementUserInfo implements UserInfo {

	private static Logger logger = Logger.getLogger(BatchSettlementUserInfo.class);

	private String passPhrase;

	public BatchSettlementUserInfo(String passPhrase) {
		this.passPhrase = passPhrase;
	}

	public String getPassphrase() {
		return passPhrase;
	}

	public String getPassword() {
		return null;
	}

	public boolean promptPassword(String message) {
		return false;
	}

	/**
	 * Answering true tells JSch that a passphrase is available, which it then takes from
	 * getPassphrase.
	 */
	public boolean promptPassphrase(String message) {
		return true;
	}

	public boolean promptYesNo(String message) {
		logger.info(message);
		return true;
	}

	public void showMessage(String message) {
		logger.info(message);
	}
}
