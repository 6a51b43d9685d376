/*
 * Jce struct with the keyword as an optional string at tag 0. writeTo omits it when null, and
 * keyword is an empty string until readFrom or a caller sets it.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks for the content cards that match a keyword.
 */
public final class GetSearchSdkRequest extends JceStruct {
    public String keyword = "";

    public GetSearchSdkRequest() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        this.keyword = input.readString(0, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        if (this.keyword != null) {
            output.write(this.keyword, 0);
        }
    }
}
