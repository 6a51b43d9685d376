/*
 * Lists 22 default-app slots in fixed order. Ordinals run from BROWSER at 0 to CAMPASS at 21, so
 * reordering or inserting shifts stored values.
 */
package com.tencent.qlauncher.defaults;

/**
 * The default-app slots the launcher fills with installed apps (ClassifyManager). The ordinal is
 * stored (backups, ClassifyManager.getTypeName), so new types go at the end.
 */
public enum AppType {
    BROWSER,
    CALCULATOR,
    CALENDAR,
    CAMERA,
    CLOCK,
    FILE_MANAGER,
    MESSAGE,
    GALLERY,
    MAIL,
    MARKET,
    MUSIC,
    PEOPLE,
    PHONE,
    SEARCH,
    SETTING,
    VOICE_SEARCH,
    SOUND_RECORDER,
    FM_RADIO,
    DOWNLOAD,
    NOTEPAD,
    SECURITY_CENTER,
    CAMPASS
}
