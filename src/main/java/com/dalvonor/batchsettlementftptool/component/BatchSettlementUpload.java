/*
 * Uploads local files to the SFTP server through the inherited execute template. The direct
 * variant changes into the target directory and writes the file under its local name. The
 * temp-directory variant writes the file into a staging directory first and then renames it into
 * the target directory, so the file appears in the target only after its upload has completed.
 * Each variant returns a new buffered stream over the local file, which the caller must close.
 * uploadFile(localFile) uses the staging path with the UPLOADDIR and TEMPDIR constants and
 * releases the session afterwards.
 */
package com.dalvonor.batchsettlementftptool.component;

import com.dalvonor.batchsettlementftptool.exception.Jsch4FtpExcepion;
import com.dalvonor.batchsettlementftptool.util.BatchSettlementJschConstants;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * BatchSettlement Upload FtpHelper.
 * 
 */
public class BatchSettlementUpload extends BatchSettlementOperationAdapter {

	private static Logger logger = Logger.getLogger(BatchSettlementUpload.class);

	/**
	 * Used by execute only when no session is cached; it must be set before the first upload.
	 */
	private JschService service;

	/**
	 * upload local single file to remote 
	 */
	@Override
	public InputStream uploadFile(final String remoteDir,
			final String localFile, boolean releaseChannel)
			throws Jsch4FtpExcepion {
		// Built once and shared by the callback and the returned stream; getName supplies the
		// remote file name.
		final File file = new File(localFile);
		super.execute(new JschClientCallBack() {
			public void processFTP(Channel channel) throws Jsch4FtpExcepion {
				ChannelSftp sftp = (ChannelSftp) channel;
				try {
					sftp.cd(remoteDir);
				} catch (SftpException e) {
					logger.error(e + ":remoteDir:" + remoteDir + ":localFile:"
							+ localFile);
					throw new Jsch4FtpExcepion("JSCH4FTP_006", e);
				}
				try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
					// The remote name is the last segment of the local path; JSch's
					// put(InputStream, String) uses overwrite mode, so an existing file of that
					// name is replaced.
					sftp.put(in, file.getName());
				} catch (IOException e) {
					logger.error(e + ":remoteDir" + remoteDir + ":localFile"
							+ localFile);
					throw new Jsch4FtpExcepion("JSCH4FTP_007", e);
				} catch (SftpException e) {
					logger.error(e + ":remoteDir" + remoteDir + ":localFile"
							+ localFile);
					throw new Jsch4FtpExcepion("JSCH4FTP_008", e);
				}
				logger.debug("Ftp uploadFile :" + localFile);
			}

		}, service, releaseChannel);
		try {
			// The stream reads the local file that was uploaded, not the remote copy.
			return new BufferedInputStream(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			logger.error(e + ":remoteDir:" + remoteDir + ":localFile:"
					+ localFile);
			throw new Jsch4FtpExcepion("JSCH4FTP_014", e);
		}
	}


	/**
	 * upload local single file to home by temp 
	 */
	@Override
	public InputStream uploadFileByTempDir(final String remoteDir,
			final String remoteTempDir, final String localFile,
			boolean releaseChannel) throws Jsch4FtpExcepion {
		final File file = new File(localFile);
		super.execute(new JschClientCallBack() {
			public void processFTP(Channel channel) throws Jsch4FtpExcepion {
				ChannelSftp sftp = (ChannelSftp) channel;
				String fileName = file.getName();
				// With absolute directories "/out" and "/tmp" and local file "/data/a.txt",
				// tempname is "/tmp/a.txt" and realname is "/out/a.txt".
				String realname = remoteDir + "/" + fileName;
				String tempname = remoteTempDir + "/" + fileName;
				try {
					// The upload goes into the staging directory; remoteDir is reached only
					// through the rename.
					sftp.cd(remoteTempDir);
				} catch (SftpException e) {
					logger.error(e + ":remoteDir" + remoteDir + ":localFile"
							+ localFile);
					throw new Jsch4FtpExcepion("JSCH4FTP_006", e);
				}
				try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
					sftp.put(in, fileName);
				} catch (IOException e) {
					logger.error(e + ":remoteDir" + remoteDir + ":localFile"
							+ localFile);
					throw new Jsch4FtpExcepion("JSCH4FTP_007", e);
				} catch (SftpException e) {
					logger.error(e + ":remoteDir" + remoteDir + ":localFile"
							+ localFile);
					throw new Jsch4FtpExcepion("JSCH4FTP_008", e);
				}
				logger.debug("Ftp uploadFile :" + fileName);

				try {
					// Runs only after put finished and the input closed; if it fails, the file
					// stays in remoteTempDir and JSCH4FTP_019 is thrown.
					sftp.rename(tempname, realname);
				} catch (SftpException e) {
					logger.error(e + ":remoteDir" + remoteDir + ":localFile"
							+ localFile);
					throw new Jsch4FtpExcepion("JSCH4FTP_019", e);
				}
				logger.debug("Ftp renameFile :" + tempname + "--to--" + realname);
			}

		}, service, releaseChannel);
		try {
			return new BufferedInputStream(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			logger.error(e + ":remoteDir" + remoteDir + ":localFile"
					+ localFile);
			throw new Jsch4FtpExcepion("JSCH4FTP_014", e);
		}
	}

	/**
	 * upload local file to to99bill 
	 */
	@Override
	public InputStream uploadFile(String localFile) throws Jsch4FtpExcepion {
		// Goes through the staging directory with releaseChannel true.
		return uploadFileByTempDir(BatchSettlementJschConstants.UPLOADDIR,
				BatchSettlementJschConstants.TEMPDIR, localFile, true);
	}

	/**
	 * Set FTPSerivce
	 */
	public void setService(JschService service) {
		this.service = service;
	}
}
