/*
 * Names the launcher setting keys as one shared string array, including the five
 * key_custom_gesture_* names that LauncherGestureHelper reads and writes.
 */
package com.tencent.settings;

public final class LauncherSettingKeys {
    /**
     * The entries are plain setting names without a module prefix. The array is public and
     * non-final, so any caller can replace it.
     */
    public static String[] settingKeys = {
            "lock_desktop",
            "disable_vacant",
            "workspace_x_count",
            "workspace_y_count",
            "dockbar_x_count",
            "dockbar_y_count",
            "dockbar_default_x_count",
            "launcher_screen_count",
            "launcher_default_screen",
            "key_folder_locMode_x",
            "screen_anim_type",
            "workspace_support_resize",
            "key_custom_gesture_upglide",
            "key_custom_gesture_downglide",
            "key_custom_gesture_long_click",
            "key_custom_gesture_double_click",
            "key_custom_gesture_triple_click",
            "key_notification_tool",
            "key_spread_switch",
            "key_folder_find",
            "key_update_hdicon_wifi",
            "open_floatview",
            "open_push_float_message",
            "key_open_floatview_doubleclick",
            "key_open_floatview_longclick",
            "open_full_screen_hide_message"
    };
}
