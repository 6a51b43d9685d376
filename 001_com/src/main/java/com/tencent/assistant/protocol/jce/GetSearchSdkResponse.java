/*
 * Jce struct with ret at tag 0 and a list of SearchSdkCard at tag 1, both optional on read. The
 * shared template list holds one SearchSdkCard so the reader knows the element type; it is built
 * once on the first read. writeTo always writes ret and skips a null list.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/**
 * The content cards that match the keyword.
 */
public final class GetSearchSdkResponse extends JceStruct {
    private static ArrayList<SearchSdkCard> cache_searchSdkList;
    public int ret = 0;
    public ArrayList<SearchSdkCard> searchSdkList = null;

    public GetSearchSdkResponse() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        this.ret = input.read(this.ret, 0, false);
        if (cache_searchSdkList == null) {
            cache_searchSdkList = new ArrayList<SearchSdkCard>();
            cache_searchSdkList.add(new SearchSdkCard());
        }
        this.searchSdkList = (ArrayList<SearchSdkCard>) input.read(cache_searchSdkList, 1, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        output.write(this.ret, 0);
        if (this.searchSdkList != null) {
            output.write(this.searchSdkList, 1);
        }
    }
}
