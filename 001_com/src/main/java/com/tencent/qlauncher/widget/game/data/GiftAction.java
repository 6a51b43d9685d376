/*
 * Holds the action fields of one gift, copied from the reply's QubeGiftAction by
 * GiftInfo.parseFromWupData.
 */
package com.tencent.qlauncher.widget.game.data;

public final class GiftAction {
    /**
     * The fields are package-private so that GiftInfo can fill them directly; outside the package
     * they can only be read through the getters.
     */
    String actionParam;
    int actionType;
    String className;
    final GiftInfo gift;
    String jumpUrl;
    int paramType;
    String paramData;
    String pkgName;

    /**
     * The owning gift is fixed at construction and cannot change.
     */
    public GiftAction(GiftInfo giftInfo) {
        this.gift = giftInfo;
    }

    public final String getActionParam() {
        return this.actionParam;
    }

    public final int getActionType() {
        return this.actionType;
    }

    public final String getClassName() {
        return this.className;
    }

    public final String getJumpUrl() {
        return this.jumpUrl;
    }

    public final String getPkgName() {
        return this.pkgName;
    }

    public final int getParamType() {
        return this.paramType;
    }

    public final String getParamData() {
        return this.paramData;
    }
}
