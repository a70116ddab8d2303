package com.dalvonor.batchsettlementftptool.component;

import com.dalvonor.batchsettlementftptool.exception.Jsch4FtpExcepion;
import com.jcraft.jsch.Session;

/**
 * Supplies a configured JSch session; failures surface as Jsch4FtpExcepion.
 */
public interface JschService {

	/**
	 * get session service. 
	 *
	 * @return Session
	 * @throws Jsch4FtpExcepion
	 */
	public Session getServiceSession()  throws Jsch4FtpExcepion;
}
