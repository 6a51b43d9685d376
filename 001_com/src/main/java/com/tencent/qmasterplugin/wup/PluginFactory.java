/*
 * Builds the wire packet for fetching a special config file by name. The packet carries the device
 * info, the file name and the md5 of the content the caller already holds, sent to the
 * specialconfig servant's getSpecialConfig function.
 */
package com.tencent.qmasterplugin.wup;

import TRom.RomBaseInfo;
import TRom.SpecialConfigReq;

import com.qq.jce.wup.UniPacket;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.tms.remote.wup.util.WupUtils;

/**
 * The request for a special config file (a plugin's update config, the red-envelope assistant's
 * "hongbao" settings): the device, the file's name and the md5 of the copy held, so the server
 * answers only with what changed.
 */
public final class PluginFactory {
    public static final String SERVANT = "specialconfig";
    public static final String FUNC = "getSpecialConfig";

    private PluginFactory() {
    }

    public static UniPacket createPacket(RomBaseInfo romInfo, String fileName, String content) {
        // Null or empty content sends an empty md5, meaning no copy is held.
        String lastMd5 = content == null || content.length() == 0 ? "" : FileUtils2.getMd5(content);
        // The request object is put into the packet under the name "req".
        return WupUtils.createPacket(SERVANT, FUNC, "req", new SpecialConfigReq(romInfo, fileName, lastMd5));
    }
}
