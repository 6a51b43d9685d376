/*
 * Persists one WHLayoutExtInfo in a private SharedPreferences file as Base64 text of its JCE
 * serialization, together with the theme id that was current at save time. saveExtInfo writes both
 * keys through one editor, so they change together. getExtInfo decodes the text back into a fresh
 * object, and getLastThemeId reads the stored theme.
 */
package com.tencent.qlauncher.preference.classify.opt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.qlauncher.theme.apply.ThemeManager;

import TRom.WHLayoutExtInfo;

/**
 * Keeps the extra info the layout server sent with its last answer, and the theme that answer was
 * for, so the next layout request hands both back.
 */
public final class LayoutExtInfoStore {

    private static final String PREFS = "layout_ext_info";
    private static final String KEY_EXT_INFO = "ext_info";
    private static final String KEY_LAST_THEME_ID = "last_theme_id";

    private LayoutExtInfoStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The theme of the last stored answer; 0 before any. */
    public static int getLastThemeId(Context context) {
        return prefs(context).getInt(KEY_LAST_THEME_ID, 0);
    }

    /** The stored extra info, or an empty one before any answer. */
    public static WHLayoutExtInfo getExtInfo(Context context) {
        WHLayoutExtInfo info = new WHLayoutExtInfo();
        // A null default means "never saved", which leaves the freshly constructed object as the
        // result.
        String saved = prefs(context).getString(KEY_EXT_INFO, null);
        if (saved != null) {
            // NO_WRAP is used on both encode and decode, so the stored text has no line breaks.
            // Base64.decode throws IllegalArgumentException on malformed text, and nothing here
            // catches it.
            info.readFrom(new JceInputStream(Base64.decode(saved, Base64.NO_WRAP)));
        }
        return info;
    }

    /** Stores the server's extra info with the current theme; a null info keeps the old one. */
    public static void saveExtInfo(Context context, WHLayoutExtInfo info) {
        if (info == null) {
            return;
        }
        JceOutputStream out = new JceOutputStream();
        info.writeTo(out);
        // apply makes both values visible to later reads in this process at once, while the disk
        // write happens in the background.
        prefs(context).edit()
                .putString(KEY_EXT_INFO, Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP))
                .putInt(KEY_LAST_THEME_ID, ThemeManager.getInstance().getCurrentThemeId())
                .apply();
    }
}
