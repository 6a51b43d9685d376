/*
 * Builds a semicolon-separated KEY=value string describing a packet. The fixed prefix holds a
 * version, a fresh random SEN, an ET code from the request type, optional ST and FN fields and an
 * NWT network summary. That prefix is then passed to the subclass's appendFields, which returns
 * the full string. Callers set the public fields before calling toProtocolString. The
 * package-visible payload is read by WupStatReporter for sampling.
 */
package qrom.component.wup.packet;

import java.util.UUID;

import qrom.component.wup.base.net.ConnectInfo;
import qrom.component.wup.base.net.NetType;
import qrom.component.wup.base.utils.StringUtil;
import qrom.component.wup.core.RequestType;

public abstract class BasePacket {
    public String status;
    public String funcName;
    public ConnectInfo primaryNet;
    public ConnectInfo secondaryNet;
    byte[] payload;
    private RequestType requestType;

    protected abstract String appendFields(String str);

    protected BasePacket(byte[] bArr, RequestType type) {
        this.payload = bArr;
        this.requestType = type;
    }

    public final String toProtocolString() {
        String protocolStr;
        // A new UUID is drawn on every call, so two calls on the same packet give different SEN
        // values.
        String protocolStr2 = "VER=160831.20.34;SEN=" + UUID.randomUUID().toString() + ";";
        // ET is 0 for normal requests and 1 for asymmetric ones. Any other type, including a null
        // requestType, gives 9.
        if (this.requestType == RequestType.NORMAL_REQUEST) {
            protocolStr = protocolStr2 + "ET=0;";
        } else if (this.requestType == RequestType.ASYM_ENCRPT_REQUEST) {
            protocolStr = protocolStr2 + "ET=1;";
        } else {
            protocolStr = protocolStr2 + "ET=9;";
        }
        String str;
        // A null status leaves out the ST field entirely, while an empty string would still emit
        // "ST=;". funcName below follows the same rule.
        if (this.status == null) {
            str = "";
        } else {
            str = "ST=" + this.status + ";";
        }
        protocolStr = protocolStr + str;
        if (this.funcName == null) {
            str = "";
        } else {
            str = "FN=" + this.funcName + ";";
        }
        protocolStr = protocolStr + str;
        // For example, a connected Wi-Fi primary and a null secondary give "NWT=wifi_--;".
        return appendFields(protocolStr + "NWT=" + describeNet(this.primaryNet) + "_" + describeNet(this.secondaryNet) + ";");
    }

    /**
     * Returns "--" for null, "na" when not connected and "wifi" for connected Wi-Fi. Any other
     * connected network gives its extra info, or "--" when that is empty.
     */
    private static String describeNet(ConnectInfo netInfo) {
        return netInfo == null ? "--" : !netInfo.isConnected() ? "na" : netInfo.getNetType() == NetType.NET_WIFI ? "wifi" : StringUtil.isEmpty(netInfo.getExtraInfo()) ? "--" : netInfo.getExtraInfo();
    }
}
