package com.tencent.qlauncher.feature;

import java.lang.reflect.Field;

/**
 * MediaTek ROM features the desktop uses: whether the ROM broadcasts unread counts
 * ("com.mediatek.action.UNREAD_CHANGED") for the desktop's icons. The ROM says so in its
 * FeatureOption class; other ROMs don't have the class, so they don't support it.
 */
public final class MtkFeature {
    private static final MtkFeature INSTANCE = new MtkFeature();
    private static Boolean unreadSupported;

    private MtkFeature() {
    }

    public static MtkFeature getInstance() {
        return INSTANCE;
    }

    public static synchronized boolean isUnreadSupported() {
        if (unreadSupported == null) {
            unreadSupported = Boolean.valueOf(readFeatureOption("MTK_LAUNCHER_UNREAD_SUPPORT"));
        }
        return unreadSupported.booleanValue();
    }

    private static boolean readFeatureOption(String name) {
        try {
            Class<?> options = Class.forName("com.mediatek.common.featureoption.FeatureOption");
            Field field = options.getField(name);
            return field.getBoolean(null);
        } catch (Throwable e) {
            return false;
        }
    }
}
