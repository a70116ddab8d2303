/*
 * Checked exception that carries an error code and builds its message from an error-code
 * properties file. The file is loaded once at class initialisation, and an IOException there
 * becomes a RuntimeException.
 */
package com.dalvonor.batchsettlementftptool.exception;

import com.dalvonor.batchsettlementftptool.util.PropertyAssistance;

import java.io.IOException;
import java.util.Properties;

public class Jsch4FtpExcepion extends Exception {

	private static final String PRESERVED_CONFIG_FILE_NAME = "exception/batchsettlementftptoolerrorcode.properties";

	private static Properties properties;
	
	/**
	 * error code
	 */
	private final String errCode;

	
	static
	{
		try
		{
			properties = PropertyAssistance.generate(
					Jsch4FtpExcepion.class.getClassLoader(),
					PRESERVED_CONFIG_FILE_NAME, null, null);

		}
		catch (final IOException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	
	public Jsch4FtpExcepion(Throwable nested) {
		this("JSCH4FTP_000",nested);
	}
	
	public Jsch4FtpExcepion(String errCode) {
		this(errCode, null);
	}
	
	public Jsch4FtpExcepion(String errCode, Throwable nested) {
		// The message is "errorCode:" and the code, a CRLF, then "errorMessage:" and the looked-up
		// text; an unknown code gives the text null.
		super("errorCode:"+errCode +"\r\n" +"errorMessage:"+properties.getProperty(errCode), nested);
		this.errCode = errCode;
	}
	
	public String getErrCode() {
		return errCode;
	}

}
