/*
 * Loads a properties file as defaults and overlays an optional second file, so keys in the second
 * file replace the defaults. The default resource must be found through defaultLoader. The extra
 * file is skipped when either of its arguments is null or the resource is absent. The merged
 * result is logged and returned.
 */
package com.dalvonor.batchsettlementftptool.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class PropertyAssistance
{
	private static Logger logger = Logger.getLogger(PropertyAssistance.class);
	
	
	private PropertyAssistance()
	{}
	
	public static Properties generate(
			final ClassLoader defaultLoader,
			final String defaultFilePath,
			final ClassLoader extraLoader,
			final String extraFilePath)
		throws IOException
	{
		final Properties properties = new Properties();
		try (InputStream defaults = defaultLoader.getResourceAsStream(defaultFilePath))
		{
			properties.load(defaults);
		}
		if (extraLoader != null && extraFilePath != null)
		{
			final InputStream extra = extraLoader.getResourceAsStream(extraFilePath);
			if (extra != null)
			{
				final Properties extraProperties = new Properties();
				try
				{
					extraProperties.load(extra);
				}
				finally
				{
					extra.close();
				}
				properties.putAll(extraProperties);
			}
		}
		logger.info(properties);
		return properties;
	}
}
