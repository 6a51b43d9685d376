/*
 * Jce struct holding the list of SingleCmdResponse at tag 0, optional when read. A one-element
 * template list, created once and shared, tells the reader the element type. writeTo skips a null
 * list, so such a response encodes to no fields.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/**
 * The results of the commands of one request package.
 */
public final class MultiCmdResponse extends JceStruct {
    private static ArrayList<SingleCmdResponse> cache_multiCmds;
    public ArrayList<SingleCmdResponse> multiCmds = null;

    public MultiCmdResponse() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        if (cache_multiCmds == null) {
            cache_multiCmds = new ArrayList<SingleCmdResponse>();
            cache_multiCmds.add(new SingleCmdResponse());
        }
        this.multiCmds = (ArrayList<SingleCmdResponse>) input.read(cache_multiCmds, 0, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        if (this.multiCmds != null) {
            output.write(this.multiCmds, 0);
        }
    }
}
