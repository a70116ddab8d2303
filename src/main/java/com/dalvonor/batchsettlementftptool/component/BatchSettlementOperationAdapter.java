/*
 * Template base class for the SFTP operations. execute lazily gets a session from a JschService,
 * connects it, opens a channel of type CONNECTMODE and hands that channel to a callback. The
 * session and channel are kept in instance fields, so calls made with releaseChannel false reuse
 * the same connection and the channel's current directory. makeDir creates a directory, one path
 * segment at a time, through execute. The download, list and upload methods here return null and
 * are overridden by the subclasses that support them.
 */
package com.dalvonor.batchsettlementftptool.component;

import com.dalvonor.batchsettlementftptool.exception.Jsch4FtpExcepion;
import com.dalvonor.batchsettlementftptool.util.BatchSettlementJschConstants;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.InputStream;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Description FileUpDownLoader template class.
 */
public abstract class BatchSettlementOperationAdapter {

	private static Logger logger = Logger.getLogger(BatchSettlementOperationAdapter.class);

	/**
	 * Cached between execute calls; cleared together with channel when the connection is released.
	 */
	private Session session;

	/**
	 * A non-null value means the next execute skips connecting and uses this channel directly.
	 */
	private Channel channel;

	/**
	 * Execute the transfer operation.
	 */
	public void execute(JschClientCallBack callback, JschService service,
			boolean releaseChannel) throws Jsch4FtpExcepion {

		try {
			// The service is asked for a session only when none is cached; otherwise the service
			// argument is ignored.
			if (session == null) {
				if (service == null) {
					throw new Jsch4FtpExcepion("error serivce is null");
				}
				session = service.getServiceSession();
			}
			if (channel != null) {
				// The cached channel is passed to the callback without reconnecting the session.
				callback.processFTP(channel);
			} else {
				//connect the sftp
				try {
					// Connecting happens only in this branch, so a cached session with no channel
					// is connected again here.
					session.connect();
				} catch (JSchException e) {
					logger.error(e);
					throw new Jsch4FtpExcepion("JSCH4FTP_003", e);
				}
				
				try {
					channel = session.openChannel(BatchSettlementJschConstants.CONNECTMODE);
				} catch (JSchException e) {
					logger.error(e); 
					throw new Jsch4FtpExcepion("JSCH4FTP_004", e);
				}
				try {
					channel.connect();
				} catch (JSchException e) {
					logger.error(e); 
					throw new Jsch4FtpExcepion("JSCH4FTP_005", e);
				}

				logger.info("---open Channel have done---");

				//check the channel
				if (!channel.isConnected()) {
					logger.warn("fail to connect to the FTP Server as sftp");
					throw new Jsch4FtpExcepion("fail to connect to the FTP Server as sftp");
				}
				callback.processFTP(channel);
			}
		} catch (Exception e) {

			// Every failure, including the coded exceptions thrown by callbacks, is wrapped once
			// more here; the specific code is on the cause.
			throw new Jsch4FtpExcepion("execute Jsch4Ftp have exception", e);

		} finally {
			// With releaseChannel true, or when no connected channel was had, both references are
			// cleared and the session is disconnected even after an exception. Otherwise they stay
			// cached for the next execute.
			if ((releaseChannel || channel == null || !channel.isConnected()) && session != null) {
				channel = null;
				session.disconnect();
				session = null;
				logger.info("----Ftp Session Released----");
			}
		}
	}

	/**
	 * mkdir if not have
	 */
	public boolean makeDir(final String dir, JschService service, boolean releaseChannel) throws Jsch4FtpExcepion {
		// A null service is only logged; execute then throws unless a session is cached, and the
		// catch below turns that into false.
		if (service == null) {
			logger.error("error serivce is null");
		}
		// A name with no slash is resolved against the channel's current directory, which on a
		// cached channel is wherever an earlier cd left it.
		if (dir.indexOf("/")==-1){
			try {
				execute(new JschClientCallBack() {
					public void processFTP(Channel channel)throws Jsch4FtpExcepion {
						ChannelSftp sftp = (ChannelSftp)channel;
						try {
							sftp.cd(dir); 
							logger.info(" Have:-->"+dir+":Dir");
						} catch (SftpException e) {
							logger.info("not have-->"+dir+":Dir to mkdir");
							try {
								// mkdir is attempted whenever cd fails, whatever the reason.
								sftp.mkdir(dir);
							} catch (SftpException e1) {
								logger.error(e1+":make:Dir"+dir);
								throw new Jsch4FtpExcepion("JSCH4FTP_013", e1);
							} 
						}
					}
				}, service, releaseChannel);
			} catch (Exception e) {
				logger.error(e + ":make:Dir" + dir);
				// Failures are reported through the return value instead of an exception.
				return false;
			}
		}else{
			try {
				execute(new JschClientCallBack() {
					public void processFTP(Channel channel)throws Jsch4FtpExcepion {
						  // The leading slash is stripped, then each prefix is rebuilt as an
						  // absolute path, so "a/b" and "/a/b" both create "/a" and then "/a/b".
						  String tempdir = dir.trim();
						  if(tempdir.startsWith("/")){
							  tempdir = tempdir.substring(1);
						  }
						  String[] dirs = tempdir.split("/");
						  ChannelSftp sftp = (ChannelSftp)channel;
						  String mkdir="";
						for (int i = 0; i < dirs.length; i++) {
							if (i==0)
							{
								mkdir="/"+dirs[i];
							}else{
								// Each prefix is rebuilt from the first segment, for example i=2
								// with segments a, b, c gives "/a/b/c".
								mkdir="";
								for (int j=0;j<i+1;j++){
								mkdir=mkdir+"/"+dirs[j];
								}
							}
							try {
								// Each successful cd also moves the channel's current directory,
								// so a cached channel ends up in the deepest directory.
								sftp.cd(mkdir); 
								logger.info(" Have:-->"+mkdir.trim()+":Dir");
							} catch (SftpException e) {
								logger.info("not have-->"+mkdir.trim()+":Dir to mkdir");
								try {
									sftp.mkdir(mkdir.trim());
								} catch (SftpException e1) {
									logger.error(e1+":make:Dir"+dir);
									throw new Jsch4FtpExcepion("JSCH4FTP_013", e1);
								} 
							}
						}
					}
				}, service, releaseChannel);
			} catch (Exception e) {
				logger.error(e + ":make:Dir" + dir);
				return false;
			}
		}
		// Both branches return true when no exception escaped execute.
		return true;
	}

	/**
	 * Default hooks return null; a subclass that does not override one of them returns null from
	 * it.
	 */
	public InputStream downloadFile(String remoteDir, String remoteFile,
			String localfile, boolean releaseSession) throws Exception {
		return null;
	}

	public InputStream downloadFile(String remoteFile, String localFile)
			throws Exception {
		return null;
	}

	public InputStream downloadFilewithDelFile(String remoteDir,
			String remoteFile, String localfile, boolean releaseSession)
			throws Exception {
		return null;
	}

	public InputStream downloadFilewithDelFile(String remoteFile,
			String localfile) throws Exception {
		return null;
	}

	public InputStream downloadRespFile(String remoteFile, String localFile)
			throws Exception {
		return null;
	}

	public InputStream downloadRespFilewithDelFile(String remoteFile,
			String localFile) throws Exception {
		return null;
	}

	public Vector listFileNames(String remoteDir) throws Exception {
		return null;
	}

	public Vector listFileNames() throws Exception {
		return null;
	}

	public Vector listRespFileNames(String remoteDir) throws Exception {
		return null;
	}

	public Vector listRespFileNames() throws Exception {
		return null;
	}

	public InputStream uploadFile(String remoteDir, String localFile,
			boolean releaseSession) throws Exception {
		return null;
	}

	public InputStream uploadFile(String localFile) throws Exception {
		return null;
	}

	public InputStream uploadFileByTempDir(String remoteDir,
			String remoteTempDir, String localFile, boolean releaseSession)
			throws Exception {
		return null;
	}
}
