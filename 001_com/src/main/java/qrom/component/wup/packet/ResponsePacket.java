/*
 * Response-side packet that marks itself with RS=1 and appends the confirm and reply counts and
 * the delays in the fixed order CO, SD, RE, RDL, SDL.
 */
package qrom.component.wup.packet;

import qrom.component.wup.core.RequestType;

public final class ResponsePacket extends BasePacket {
    public long confirmCount;
    public long replyCount;
    public long sendDelay;
    public long replyDelay;
    public long sendDelayLimit;

    public ResponsePacket(byte[] bArr, RequestType type) {
        super(bArr, type);
    }

    @Override
    protected final String appendFields(String currentProtocolStr) {
        String protocolStr = currentProtocolStr + "RS=1;";
        String str = protocolStr + "CO=" + String.valueOf(this.confirmCount) + ";";
        str = str + "SD=" + String.valueOf(this.sendDelay) + ";";
        str = str + "RE=" + String.valueOf(this.replyCount) + ";";
        // The RDL key carries replyDelay here, while AsymRequestPacket uses the same key for
        // reportDelay; RS=0 or RS=1 tells the two apart.
        str = str + "RDL=" + String.valueOf(this.replyDelay) + ";";
        return str + "SDL=" + String.valueOf(this.sendDelayLimit) + ";";
    }
}
