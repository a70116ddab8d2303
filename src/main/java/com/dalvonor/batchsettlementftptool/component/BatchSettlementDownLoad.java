/*
 * Downloads single files from the SFTP server into local files, and can delete the remote copy
 * afterwards. Each download passes a callback to the inherited execute template, which supplies a
 * connected channel. The callback changes into the remote directory and streams the remote file
 * into the local path. Once execute returns, the method reopens the local file and returns a
 * buffered stream over it, which the caller must close. The two-argument overloads fix the remote
 * directory to BatchSettlementJschConstants.DOWNLOADDIR and pass releaseChannel true, so the
 * session is disconnected afterwards.
 */
package com.dalvonor.batchsettlementftptool.component;

import com.dalvonor.batchsettlementftptool.exception.Jsch4FtpExcepion;
import com.dalvonor.batchsettlementftptool.util.BatchSettlementJschConstants;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * BatchSettlement Download FtpHelper.
 * 
 */
public class BatchSettlementDownLoad extends BatchSettlementOperationAdapter {

	private static Logger logger = Logger.getLogger(BatchSettlementDownLoad.class);

	/**
	 * Passed to execute on every call, but it is consulted only when the adapter has no cached
	 * session; setService must run before the first download.
	 */
	private JschService service;
	/**
	 * Download single File
	 *
	 */
	@Override
	public InputStream downloadFile(final String remoteDir, final String remoteFile,
			final String localfile, boolean releaseChannel) throws Jsch4FtpExcepion {
		// Runs the transfer on the shared channel; any Jsch4FtpExcepion thrown inside is wrapped
		// again by execute, so callers find the JSCH4FTP code in the cause.
		super.execute(new JschClientCallBack() {
			public void processFTP(Channel channel) throws Jsch4FtpExcepion {
				ChannelSftp sftp = (ChannelSftp) channel;
				try {
					// Changing directory first makes remoteFile resolve relative to remoteDir; if
					// it fails, no local file has been created yet.
					sftp.cd(remoteDir);
				} catch (SftpException e) {
					logger.error(e + ":remoteDir" + remoteDir + ":remoteFile" + remoteFile);
					throw new Jsch4FtpExcepion("JSCH4FTP_006", e);
				}
				// FileOutputStream creates or truncates localfile; try-with-resources flushes and
				// closes it before the file is reopened for reading below.
				try (OutputStream out = new BufferedOutputStream(new FileOutputStream(localfile))) {
					sftp.get(remoteFile, out);
				} catch (IOException e) {
					logger.error(e + ":remoteDir" + remoteDir + ":remoteFile" + remoteFile);
					throw new Jsch4FtpExcepion("JSCH4FTP_009", e);
				} catch (SftpException e) {
					logger.error(e + ":remoteDir" + remoteDir + ":remoteFile" + remoteFile);
					throw new Jsch4FtpExcepion("JSCH4FTP_010", e);
				}
				logger.debug("Ftp downloadFile :" + remoteFile);
			}
		},service, releaseChannel);
		try {
			// Reads the local copy, not the remote file; reached only if execute did not throw.
			return new BufferedInputStream(new FileInputStream(localfile));
		} catch (FileNotFoundException e) {
			logger.error(e + ":remoteDir:" + remoteDir + ":remoteFile:" + remoteFile);
			throw new Jsch4FtpExcepion("JSCH4FTP_015", e);
		}
	}

	/**
	 * download file from from99bill 
	 */
	@Override
	public InputStream downloadFile(String remoteFile, String localFile)
			throws Jsch4FtpExcepion {
		// remoteDir:from99bill
		String realDir = BatchSettlementJschConstants.DOWNLOADDIR;
		logger.debug("----remoteDir: " + realDir);
		// releaseChannel true disconnects the session after this single download.
		return downloadFile(realDir, remoteFile, localFile, true);
	}

	/**
	 * Download single file and delete 
	 */
	@Override
	public InputStream downloadFilewithDelFile(final String remoteDir,
			final String remoteFile, final String localfile, boolean releaseChannel)
			throws Jsch4FtpExcepion {
		// Same steps as downloadFile, followed by removal of the remote file inside the same
		// callback.
		super.execute(new JschClientCallBack() {
			public void processFTP(Channel channel) throws Jsch4FtpExcepion {
				ChannelSftp sftp = (ChannelSftp) channel;
				try {
					sftp.cd(remoteDir);
				} catch (SftpException e) {
					logger.error(e + ":remoteDir" + remoteDir + ":remoteFile" + remoteFile);
					throw new Jsch4FtpExcepion("JSCH4FTP_006", e);
				}
				try (OutputStream out = new BufferedOutputStream(new FileOutputStream(localfile))) {
					sftp.get(remoteFile, out);
				} catch (IOException e) {
					logger.error(e + ":remoteDir" + remoteDir + ":remoteFile" + remoteFile);
					throw new Jsch4FtpExcepion("JSCH4FTP_009", e);
				} catch (SftpException e) {
					logger.error(e + ":remoteDir" + remoteDir + ":remoteFile" + remoteFile);
					throw new Jsch4FtpExcepion("JSCH4FTP_010", e);
				}
				logger.debug("Ftp downloadFile :" + remoteFile);
				try {
					// Removal runs only after get finished and the local stream closed, so the
					// remote file is deleted only once its bytes reached the local file; if rm
					// fails the local copy stays but the method throws JSCH4FTP_018.
					sftp.rm(remoteFile);
				} catch (SftpException e) {
					logger.error(e + ":remoteDir" + remoteDir + ":remoteFile" + remoteFile);
					throw new Jsch4FtpExcepion("JSCH4FTP_018", e);
				}
				logger.debug("Ftp removeFile :" + remoteFile);
			}
		}, service, releaseChannel);
		try {
			return new BufferedInputStream(new FileInputStream(localfile));
		} catch (FileNotFoundException e) {
			logger
					.error(e + ":remoteDir" + remoteDir + ":remoteFile"
							+ remoteFile);
			// The remote file has already been removed at this point, so this failure leaves no
			// remote copy.
			throw new Jsch4FtpExcepion("JSCH4FTP_015", e);
		}
	}
	
	/**
	 * download single file from from99bill and delete
	 */
	@Override
	public InputStream downloadFilewithDelFile(String remoteFile,
			String localfile) throws Jsch4FtpExcepion {
		String realDir = BatchSettlementJschConstants.DOWNLOADDIR;
		logger.debug("----remoteDir: " + realDir);
		return downloadFilewithDelFile(realDir, remoteFile, localfile, true);
	}
    
	/**
	 * download response file from from99bill 
	 */
	@Override
	public InputStream downloadRespFile(String remoteFile, String localFile)
			throws Jsch4FtpExcepion {
		String realDir = BatchSettlementJschConstants.DOWNLOADDIR;
		logger.debug("----remoteDir: " + realDir);
		// Identical to downloadFile(remoteFile, localFile): same directory, same release flag.
		return downloadFile(realDir, remoteFile, localFile, true);
	}
	/**
	 * download response file and delete
	 */
	@Override
	public InputStream downloadRespFilewithDelFile(String remoteFile,
			String localfile) throws Jsch4FtpExcepion {
		String realDir = BatchSettlementJschConstants.DOWNLOADDIR;
		logger.debug("----remoteDir: " + realDir);
		// Identical to downloadFilewithDelFile(remoteFile, localfile).
		return downloadFilewithDelFile(realDir, remoteFile, localfile, true);
	}

	/**
	 * Set  FtpService
	 */
	public void setService(JschService service) {
		this.service = service;
	}
}
