/*
 * Builds one shared Properties object the first time the class is used, from two files that are
 * both found through this class's class loader.
 */
package com.dalvonor.batchsettlementftptool.util;

import java.io.IOException;
import java.util.Properties;

/**
 * Connection settings: the shipped defaults, overridden by a caller's
 * batchsettlementftptool.properties at the classpath root.
 */
public class BatchSettlementJschConfig {

	private static final String EXTRA_CONFIG_FILE_NAME = "batchsettlementftptool.properties";

	public static Properties properties;

	static
	{
		try
		{
			properties = PropertyAssistance.generate(
					BatchSettlementJschConfig.class.getClassLoader(),
					BatchSettlementJschConstants.PRESERVED_CONFIG_FILE_NAME,
					BatchSettlementJschConfig.class.getClassLoader(),
					EXTRA_CONFIG_FILE_NAME);
		}
		catch (final IOException e)
		{
			// A failed load makes class initialisation fail, so every later use of the class
			// throws too.
			throw new RuntimeException(e);
		}
	}
}
