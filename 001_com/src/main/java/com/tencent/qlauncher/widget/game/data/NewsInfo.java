/*
 * Converts the news block of a widget reply into a type, a link for more, a title and a list of
 * NewsItem entries.
 */
package com.tencent.qlauncher.widget.game.data;

import TRom.MsgInfoDetail;
import TRom.WebMsgInfoDesc;

import java.util.ArrayList;
import java.util.List;

public final class NewsInfo {
    private List items;
    private String moreUrl;
    private String title;
    private int type;

    public final String getMoreUrl() {
        return this.moreUrl;
    }

    public final List getItems() {
        return this.items;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * items stays null when the reply has no list, and becomes an empty list when the list is
     * present but empty. Each entry keeps only its message and jump link, with this object as its
     * outer reference.
     */
    public final void parseFromWupData(WebMsgInfoDesc desc) {
        this.moreUrl = desc.getSMoreUrl();
        this.type = desc.getIType();
        this.title = desc.getSTitle();
        ArrayList<MsgInfoDetail> items = desc.getVMsgInfo();
        if (items != null) {
            this.items = new ArrayList();
            for (MsgInfoDetail data : items) {
                this.items.add(new NewsItem(this, data.getSMsgInfo(), data.getSJumpUrl()));
            }
        }
    }
}
