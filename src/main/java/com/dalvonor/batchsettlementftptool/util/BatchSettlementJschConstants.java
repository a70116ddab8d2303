/*
 * Fixed settings for the transfer tool: the connection mode, the remote download, upload and
 * temporary directories, and the classpath location of the default configuration file.
 */
package com.dalvonor.batchsettlementftptool.util;

public class BatchSettlementJschConstants {

	/**连接模式*/
	public final static String CONNECTMODE = "sftp";
	/**下载目录*/
	public final static String DOWNLOADDIR = "/from99bill";
	/**上传目录*/
	public final static String UPLOADDIR = "/to99bill";
	/**临时文件夹存放路径*/
	public final static String TEMPDIR = "/temp";
	
	/**configfile route*/
	public static final String PRESERVED_CONFIG_FILE_NAME = "util/batchsettlementftptool.default.properties";
	
}
