/*
 * Converts one GameGiftDesc from the widget reply into a gift, copying its plain fields and
 * building a GiftAction from the nested action.
 */
package com.tencent.qlauncher.widget.game.data;

import TRom.GameGiftDesc;
import TRom.QubeGiftAction;

public final class GiftInfo {
    private GiftAction action;
    private String data;
    private String giftDetail;
    private int giftId;
    private int giftType;
    private String iconUrl;
    private int priority;
    private String title;

    public final GiftAction getAction() {
        return this.action;
    }

    public final String getData() {
        return this.data;
    }

    public final String getGiftDetail() {
        return this.giftDetail;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * desc.getStAction() may be null; a gift without an action object then keeps an action with
     * default values.
     */
    public final void parseFromWupData(GameGiftDesc desc) {
        this.giftId = desc.getIGiftID();
        this.giftType = desc.getIGiftType();
        this.priority = desc.getIPri();
        this.data = desc.getSData();
        this.title = desc.getSTitle();
        this.giftDetail = desc.getSGiftDetail();
        this.iconUrl = desc.getSIconUrl();
        QubeGiftAction ac = desc.getStAction();
        // The action is created before the null check, so after any parse getAction returns an
        // object and never null.
        this.action = new GiftAction(this);
        if (ac == null) {
            return;
        }
        // GiftAction has no setters, so its fields are filled here through package access.
        this.action.actionType = ac.getEActionType();
        this.action.jumpUrl = ac.getSJumpUrl();
        this.action.pkgName = ac.getSPkgName();
        this.action.className = ac.getSClassName();
        // The reply's getSActionPra value becomes actionParam.
        this.action.actionParam = ac.getSActionPra();
        this.action.paramType = ac.getIParamType();
        this.action.paramData = ac.getSParamData();
    }
}
