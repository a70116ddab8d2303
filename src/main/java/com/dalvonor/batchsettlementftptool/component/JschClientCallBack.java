/*
 * Callback that execute invokes with a connected channel, which callers cast to ChannelSftp for
 * one SFTP operation.
 */
package com.dalvonor.batchsettlementftptool.component;

import com.dalvonor.batchsettlementftptool.exception.Jsch4FtpExcepion;
import com.jcraft.jsch.Channel;

/**
 *  Description: FtpClient CallBack Interface.
 */
public interface JschClientCallBack
{
    void processFTP (Channel channel) throws Jsch4FtpExcepion;
}
