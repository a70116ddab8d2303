/*
 * Builds a JSch SSH session that logs in with a username and password, taking its settings from
 * the setters. The port string falls back to 22. When checkType is set, it becomes the session's
 * StrictHostKeyChecking option. The session is configured but not connected here, so the caller
 * must connect it and later disconnect it. JSch errors come out as Jsch4FtpExcepion with code
 * JSCH4FTP_002.
 */
package com.dalvonor.batchsettlementftptool.component;

import com.dalvonor.batchsettlementftptool.exception.Jsch4FtpExcepion;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 
 * 用户名，密码登陆，非SSH，直接登陆，基于服务器端限制用户名密码的方式.
 *
 */
public class JschDefaultService implements JschService {

	private static Logger logger = Logger
			.getLogger(JschDefaultService.class);
	
	private JSch jsch;
	private Session session;
	private String password;
	private String username;
	private String port;
	private String host;
	private String checkType;


	public Session getServiceSession() throws Jsch4FtpExcepion {
		
		int intport;
		// Any missing, non-numeric or out-of-range port picks 22: "2222" gives 2222, while null,
		// "", "abc" or "70000" give 22.
		if(validatePort(port)){
			intport = Integer.parseInt(port);
		}else{
			intport = 22;
		}
		
		//未配置checkType时使用JSch默认的主机密钥校验.
		Properties sshConfig = new Properties(); 
		if(checkType!=null){
			sshConfig.put("StrictHostKeyChecking", checkType);
		}
		
		// An injected JSch takes precedence: each call makes a new session from it and replaces
		// the stored one, even a connected one.
		if(jsch!=null){
			try {
				session = jsch.getSession(username, host,intport);
				session.setConfig(sshConfig);
				session.setPassword(password);
				logger.info("login: username-->"+username);
			} catch (JSchException e) {
				logger.error(e);
				throw new Jsch4FtpExcepion("JSCH4FTP_002",e);
			}
			return session;
		}else{
			// Without a JSch, a stored session is returned as it is only when it is connected, and
			// sshConfig and password are not applied to it.
			if(session!=null&&session.isConnected()){
				logger.info("connect FTP with used session");
				return session;
			}else if(username!=null&&host!=null){
				JSch newjsch = new JSch();
				try{
					session = newjsch.getSession(username,host,intport);
					session.setConfig(sshConfig);
					session.setPassword(password);
					return session;
				}
				catch(JSchException e){
					logger.error(e);
					throw new Jsch4FtpExcepion("JSCH4FTP_002",e);
				}
			}else{
				// A new session needs both username and host; otherwise the call fails with code
				// JSCH4FTP_017.
				throw new Jsch4FtpExcepion("JSCH4FTP_017");
			}
		}
	}
	
	private boolean validatePort(String port) {
		String regex = "^\\d*$";
		if(port==null||"".equals(port)){
			logger.info("port is null,use default port 22");
			return false;
		}else if(port!=null&&port.matches(regex)&&Integer.parseInt(port)>0&&Integer.parseInt(port)<=65535){
			return true;	
		}else{
			logger.info("port is error,use default port 22");
			return false;	
		}
	}


	public void setJsch(JSch jsch) {
		this.jsch = jsch;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPort(String port) {
		this.port = port;
	}
	
	public void setHost(String host) {
		this.host = host;
	}
	
	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}
}
