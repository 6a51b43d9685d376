/*
 * Turns one widget reply into the parts the widget shows: a zone link, news, the user's role and a
 * gift list. Each part is converted by its own class's parseFromWupData.
 */
package com.tencent.qlauncher.widget.game.data;

import TRom.GameGiftDesc;
import TRom.GameWidgetInfoRsp;
import TRom.QubeGameInfo;
import TRom.UserRoleDesc;
import TRom.WebMsgInfoDesc;

import java.util.ArrayList;
import java.util.List;

public final class GameWidgetInfo {
    /**
     * Elements are GiftInfo.
     */
    private List gifts;
    private NewsInfo news;
    private GameUserInfo userInfo;
    private String zoneUrl;

    /**
     * After this runs, userInfo is null unless the reply has both role and game info. gifts is
     * null when the reply has no gift list or an empty one, so callers must null-check both.
     */
    public final void parseFromWupData(GameWidgetInfoRsp rsp) {
        this.zoneUrl = rsp.getSGameZoneUrl();
        WebMsgInfoDesc msgDesc = rsp.getStNewsInfo();
        this.news = new NewsInfo();
        // news is always created, but NewsInfo.parseFromWupData only reads from msgDesc when it
        // is present.
        if (msgDesc != null) {
            this.news.parseFromWupData(msgDesc);
        }
        UserRoleDesc roleDesc = rsp.getStRoleDesc();
        QubeGameInfo info = rsp.getStGameInfo();
        if (roleDesc != null && info != null) {
            this.userInfo = new GameUserInfo();
            this.userInfo.parseFromWupData(roleDesc, info);
        }
        // Each GameGiftDesc becomes a new GiftInfo, in the order of the reply.
        ArrayList<GameGiftDesc> giftDesc = rsp.getVGiftInfo();
        if (giftDesc != null && giftDesc.size() > 0) {
            this.gifts = new ArrayList();
            for (GameGiftDesc desc : giftDesc) {
                GiftInfo gift = new GiftInfo();
                gift.parseFromWupData(desc);
                this.gifts.add(gift);
            }
        }
    }

    public final NewsInfo getNews() {
        return this.news;
    }

    public final List getGifts() {
        return this.gifts;
    }

    public final String getZoneUrl() {
        return this.zoneUrl;
    }

    public final GameUserInfo getUserInfo() {
        return this.userInfo;
    }
}
