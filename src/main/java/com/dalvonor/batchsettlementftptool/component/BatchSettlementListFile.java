/*
 * Lists the plain file names in a remote SFTP directory through the inherited execute template,
 * always releasing the session afterwards. Each listing method fills a Vector from inside a
 * callback and returns it once execute completes. Directories and symbolic links are skipped. The
 * response variant also filters names by prefix and suffix. The no-argument overloads choose the
 * directory: DOWNLOADDIR for plain names, UPLOADDIR for response names.
 */
package com.dalvonor.batchsettlementftptool.component;

import com.dalvonor.batchsettlementftptool.exception.Jsch4FtpExcepion;
import com.dalvonor.batchsettlementftptool.util.BatchSettlementJschConstants;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * BatchSettlement list FTPListFile.
 *  
 */
public class BatchSettlementListFile extends BatchSettlementOperationAdapter {
	private static Logger logger = Logger.getLogger(BatchSettlementListFile.class);
	private JschService service;
	/**
	 * get remoteDir NLST fileName
	 */
	@Override
	public Vector<String> listFileNames(final String remoteDir)
			throws Exception {
		// Declared final so the anonymous callback can fill it; it is returned empty when the
		// directory holds no matching entries.
		final Vector<String> v = new Vector<String>();
		super.execute(new JschClientCallBack() {
			public void processFTP(Channel channel) throws Jsch4FtpExcepion {
				ChannelSftp sftp = (ChannelSftp) channel;
				try{
				// The listing includes "." and "..", which are dropped by the directory check
				// below.
				Vector<ChannelSftp.LsEntry> ls = sftp.ls(remoteDir); 
				for (ChannelSftp.LsEntry entry:ls)
				{
					logger.debug(entry.getFilename());
					SftpATTRS attrs = entry.getAttrs();
					// Only non-directory, non-link entries are kept, so a symlink to a file is
					// excluded too.
					if (!attrs.isDir()&&!attrs.isLink()){
						v.add(entry.getFilename());
					}
				}
				}catch (SftpException e) {
					logger.error(e + ":List:remoteDir:" + remoteDir );
					throw new Jsch4FtpExcepion("JSCH4FTP_011", e);
				}
			}
		}, service,true);
		return v;
	}
	
	/**
	 * Get "/from99bill" NLST fileName 
	 */
	@Override
	public Vector<String> listFileNames()
			throws Exception {
		String remoteDir = BatchSettlementJschConstants.DOWNLOADDIR;
		logger.debug("----remoteDir: " + remoteDir);
		return listFileNames(remoteDir);
	}
	
	/**
	 * get remoteDir NLST responsefileName
	 */
	@Override
	public Vector listRespFileNames(final String remoteDir)
			throws Jsch4FtpExcepion {
		final Vector<String> v = new Vector<String>();
		super.execute(new JschClientCallBack() {
			public void processFTP(Channel channel) throws Jsch4FtpExcepion {
				ChannelSftp sftp = (ChannelSftp) channel;
				try{
				Vector<ChannelSftp.LsEntry> ls = sftp.ls(remoteDir);
				for (ChannelSftp.LsEntry entry:ls)
				{
					SftpATTRS attrs = entry.getAttrs();
					// Name matching is case-sensitive: "INBOUND_RESP_01.PKI" is kept and
					// "inbound_resp_01.pki" is dropped.
					if (!attrs.isDir()&&!attrs.isLink()&&entry.getFilename().startsWith("INBOUND_RESP")&&entry.getFilename().endsWith(".PKI")){
						logger.debug(entry.getFilename());
						v.add(entry.getFilename());
					}
				}
				}catch (SftpException e) {
					logger.error(e + ":List:remoteDir" + remoteDir );
					throw new Jsch4FtpExcepion("JSCH4FTP_011", e);
				}
			}
		}, service, true);
		return v;
	}

	/**
	 * get home /to99bill NLST resp_fileName
	 */
	@Override
	public Vector listRespFileNames() throws Jsch4FtpExcepion {
		// Unlike listFileNames(), this looks in UPLOADDIR rather than DOWNLOADDIR.
		String remoteDir = BatchSettlementJschConstants.UPLOADDIR;
		logger.debug("----remoteDir: " + remoteDir);
		return listRespFileNames(remoteDir);
	}
	
	/**
	 * Set FTPSerivce
	 */
	public void setService(JschService service) {
		this.service = service;
	}
	}
