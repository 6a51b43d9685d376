package com.tencent.qlauncher.thirdpartycoop.effect;

/**
 * One screen-switch effect of the desktop: its value of the screen_anim_type setting (the
 * Workspace transition type) and its name and picture in the effect settings.
 */
public final class ScreenAnimation {
    private final int tag;
    private final int titleId;
    private final int settingDrawableId;

    public ScreenAnimation(int tag, int titleId, int settingDrawableId) {
        this.tag = tag;
        this.titleId = titleId;
        this.settingDrawableId = settingDrawableId;
    }

    public int getTag() {
        return tag;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getSettingDrawableId() {
        return settingDrawableId;
    }
}
