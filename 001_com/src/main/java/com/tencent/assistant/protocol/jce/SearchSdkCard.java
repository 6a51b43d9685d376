/*
 * Encodes and decodes one search card in the JCE tagged format, with the type at tag 0, the name
 * at tag 1 and a list of raw byte arrays at tag 2. readFrom and writeTo use the same tags, so they
 * must change together.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/**
 * One card of search results: its type and name and its items, each an encoded SearchSdkItem.
 */
public final class SearchSdkCard extends JceStruct {
    /**
     * Template list built on the first read and shared by all instances. Only its one element
     * matters: it tells the reader that tag 2 holds byte arrays.
     */
    private static ArrayList<byte[]> cache_cardDataList;
    public int type = 0;
    public String name = "";
    public ArrayList<byte[]> cardDataList = null;

    public SearchSdkCard() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        this.type = input.read(this.type, 0, false);
        this.name = input.readString(1, false);
        if (cache_cardDataList == null) {
            cache_cardDataList = new ArrayList<byte[]>();
            cache_cardDataList.add(new byte[] {0});
        }
        this.cardDataList = (ArrayList<byte[]>) input.read(cache_cardDataList, 2, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        output.write(this.type, 0);
        if (this.name != null) {
            output.write(this.name, 1);
        }
        if (this.cardDataList != null) {
            output.write(this.cardDataList, 2);
        }
    }
}
