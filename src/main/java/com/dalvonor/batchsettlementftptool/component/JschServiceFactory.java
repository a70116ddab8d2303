/*
 * Picks and fills a JschService from the shared BatchSettlementJschConfig properties. Only the
 * exact sessionType value "password" gives the password-based JschDefaultService, which alone
 * receives checkType. Any other value, or none, gives JschCertificateService, which gets
 * keyfilepath and passphrase instead of a password. Both get host, port and username. Each call
 * builds a new service from the current property values.
 */
package com.dalvonor.batchsettlementftptool.component;

import com.dalvonor.batchsettlementftptool.util.BatchSettlementJschConfig;

/**
 * 根据认证模式(password/cerification)分别生成其session.
 * 
 */
public class JschServiceFactory {

	/**
	 * create a jsch service session . 
	 *
	 * @return JschService
	 */
	public static JschService createService() {
		if ("password".equals(BatchSettlementJschConfig.properties.getProperty("sessionType"))) {
			JschDefaultService defaultservice = new JschDefaultService();
			defaultservice.setCheckType(BatchSettlementJschConfig.properties.getProperty("checkType"));
			defaultservice.setHost(BatchSettlementJschConfig.properties.getProperty("host"));
			defaultservice.setPort(BatchSettlementJschConfig.properties.getProperty("port"));
			defaultservice.setUsername(BatchSettlementJschConfig.properties.getProperty("username"));
			defaultservice.setPassword(BatchSettlementJschConfig.properties.getProperty("password"));
			return defaultservice;

		} else {
			JschCertificateService service = new JschCertificateService();
			service.setHost(BatchSettlementJschConfig.properties.getProperty("host"));
			service.setKeyFilePath(BatchSettlementJschConfig.properties.getProperty("keyfilepath"));
			service.setPort(BatchSettlementJschConfig.properties.getProperty("port"));
			service.setUsername(BatchSettlementJschConfig.properties.getProperty("username"));
			service.setPassPhrase(BatchSettlementJschConfig.properties.getProperty("passphrase"));
			return service;
		}

	}

}
