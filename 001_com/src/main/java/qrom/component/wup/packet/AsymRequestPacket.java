/*
 * Request-side packet that appends its own fields to the common prefix from BasePacket: RS=0, the
 * encryption algorithm and info, an optional server URL, server and client IPs, and the report
 * delay.
 */
package qrom.component.wup.packet;

import qrom.component.wup.base.utils.StringUtil;
import qrom.component.wup.core.RequestType;

public final class AsymRequestPacket extends BasePacket {
    public int encryptAlgo;
    public String encryptInfo;
    public long reportDelay;
    public String serverUrl;
    public String serverIp;
    public String clientIp;

    public AsymRequestPacket(byte[] bArr, RequestType type) {
        super(bArr, type);
    }

    @Override
    protected final String appendFields(String currentProtocolStr) {
        String protocolStr = currentProtocolStr + "RS=0;";
        // String concatenation renders a null encryptInfo as "null", so with encryptAlgo 3 this
        // yields "EA=3.null;".
        protocolStr = protocolStr + "EA=" + this.encryptAlgo + "." + this.encryptInfo + ";";
        // SURL is left out entirely when empty, while SIP and CIP below fall back to "na" and so
        // always appear.
        if (!StringUtil.isEmpty(this.serverUrl)) {
            protocolStr = protocolStr + "SURL=" + this.serverUrl + ";";
        }
        if (!StringUtil.isEmpty(this.serverIp)) {
            protocolStr = protocolStr + "SIP=" + this.serverIp + ";";
        } else {
            protocolStr = protocolStr + "SIP=na;";
        }
        if (!StringUtil.isEmpty(this.clientIp)) {
            protocolStr = protocolStr + "CIP=" + this.clientIp + ";";
        } else {
            protocolStr = protocolStr + "CIP=na;";
        }
        return protocolStr + "RDL=" + String.valueOf(this.reportDelay) + ";";
    }
}
