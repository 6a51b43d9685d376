/*
 * Lets the user bind five desktop gestures (up swipe, down swipe, long click, double click, triple
 * click) to launcher actions kept in the settings store, and runs the bound action when a gesture
 * fires. Each public gesture key is mapped by toCustomGestureKey to a stored setting name. Reads
 * fall back to getDefaultGesture, and writes go through setGestureConfig, which stores only values
 * found in gestureOptions. dispatch, called on an instance that wraps a GestureActions, first
 * checks workspace and UI state, then logs statistics events, then calls the matching action
 * method. Each key/option pair has its own fixed event id for selection and for triggering.
 */
package com.tencent.settings;

import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.Workspace;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public final class LauncherGestureHelper {
    /**
     * The list order is the index space that getGestureIndex returns, so reordering or inserting
     * entries changes the indices callers see. For example, "gesture_config_all_apps" is index 5
     * and "gesture_config_none" is index 6. setGestureConfig also uses this list as the set of
     * values it will store.
     */
    public static final List<String> gestureOptions = new ArrayList<String>();

    static {
        gestureOptions.add("gesture_config_search");
        gestureOptions.add("gesture_config_notification_bar");
        gestureOptions.add("gesture_config_theme_wallpaper");
        gestureOptions.add("gesture_config_private_folder");
        gestureOptions.add("gesture_config_show_launcher_menu");
        gestureOptions.add("gesture_config_all_apps");
        gestureOptions.add("gesture_config_none");
    }

    /**
     * Receives every action chosen in dispatch. It is set only by the constructor.
     */
    private GestureActions launcher;

    public LauncherGestureHelper(GestureActions launcher) {
        this.launcher = launcher;
    }

    /**
     * Searches the list in order. A config that is not in the list, including null, returns 0,
     * which is the index of "gesture_config_search", so an unknown value shows as the search
     * option.
     */
    private static int indexOfConfig(String config) {
        int size = gestureOptions.size();
        for (int i = 0; i < size; i++) {
            if (gestureOptions.get(i).equals(config)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Only the five public gesture keys map to a stored name. Any other key, including null,
     * yields null, which getGestureConfig and setGestureConfig take to mean the key is not
     * configurable.
     */
    private static String toCustomGestureKey(String key) {
        return "key_upglide".equals(key) ? "key_custom_gesture_upglide"
                : "key_downglide".equals(key) ? "key_custom_gesture_downglide"
                : "key_long_click".equals(key) ? "key_custom_gesture_long_click"
                : "key_double_click".equals(key) ? "key_custom_gesture_double_click"
                : "key_triple_click".equals(key) ? "key_custom_gesture_triple_click" : null;
    }

    /**
     * 初始化默认值
     */
    public static void initDefaultGestures() {
        // These values match getDefaultGesture, so a fresh store and an initialized one report the
        // same bindings. setString writes with change notification on and backup mark 0.
        SettingsCloudManager.getInstance().launcherHandler.setString(
                "key_custom_gesture_upglide", "gesture_config_search");
        SettingsCloudManager.getInstance().launcherHandler.setString(
                "key_custom_gesture_downglide", "gesture_config_notification_bar");
        SettingsCloudManager.getInstance().launcherHandler.setString(
                "key_custom_gesture_long_click", "gesture_config_show_launcher_menu");
        SettingsCloudManager.getInstance().launcherHandler.setString(
                "key_custom_gesture_double_click", "gesture_config_theme_wallpaper");
        SettingsCloudManager.getInstance().launcherHandler.setString(
                "key_custom_gesture_triple_click", "gesture_config_private_folder");
    }

    /**
     * Returns null for a key that is not one of the five gestures. Otherwise it reads the stored
     * name, passing the per-key default from getDefaultGesture for the case where nothing is
     * stored.
     */
    private static String getGestureConfig(String key) {
        String gesture = toCustomGestureKey(key);
        return gesture != null ? SettingsCloudManager.getInstance().launcherHandler.getStringOrDefault(gesture, getDefaultGesture(key)) : null;
    }

    /**
     * An empty key yields 0 whatever is stored. An unknown non-empty key gives a null config,
     * which indexOfConfig also turns into 0. For example, "key_downglide" reading back
     * "gesture_config_notification_bar" gives index 1.
     */
    public static int getGestureIndex(String key) {
        String config = getGestureConfig(key);
        return !TextUtils.isEmpty(key) ? indexOfConfig(config) : 0;
    }

    public static void setGestureConfig(String key, String config) {
        // Reporting runs before any check, so a selection is logged even when it is then not
        // stored.
        reportGestureSelected(key, config);

        String gesture = toCustomGestureKey(key);
        if (gesture != null) {
            // A value outside gestureOptions is dropped without any error.
            if (gestureOptions.contains(config)) {
                // Through storeString this writes with backup mark 1 and change notification off.
                SettingsCloudManager.getInstance().launcherHandler.setStringBackup(gesture, config, 1);
            }
        }
    }

    /**
     * Logs one event id for each known key/option pair. If the key or the option is unknown,
     * eventId stays null and nothing is logged.
     */
    private static void reportGestureSelected(String key, String config) {
        String eventId = null;
        if ("key_downglide".equals(key)) {
            if ("gesture_config_search".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_871";
            } else if ("gesture_config_notification_bar".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_456";
            } else if ("gesture_config_theme_wallpaper".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_866";
            } else if ("gesture_config_private_folder".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_460";
            } else if ("gesture_config_show_launcher_menu".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_867";
            } else if ("gesture_config_all_apps".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_868";
            } else if ("gesture_config_none".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_455";
            }
        } else if ("key_upglide".equals(key)) {
            if ("gesture_config_search".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_870";
            } else if ("gesture_config_notification_bar".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_869";
            } else if ("gesture_config_theme_wallpaper".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_872";
            } else if ("gesture_config_private_folder".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_874";
            } else if ("gesture_config_show_launcher_menu".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_873";
            } else if ("gesture_config_all_apps".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_875";
            } else if ("gesture_config_none".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_913";
            }
        } else if ("key_long_click".equals(key)) {
            if ("gesture_config_search".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_876";
            } else if ("gesture_config_notification_bar".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_468";
            } else if ("gesture_config_theme_wallpaper".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_877";
            } else if ("gesture_config_private_folder".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_472";
            } else if ("gesture_config_show_launcher_menu".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_878";
            } else if ("gesture_config_all_apps".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_879";
            } else if ("gesture_config_none".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_467";
            }
        } else if ("key_double_click".equals(key)) {
            if ("gesture_config_search".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_880";
            } else if ("gesture_config_notification_bar".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_474";
            } else if ("gesture_config_theme_wallpaper".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_881";
            } else if ("gesture_config_private_folder".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_478";
            } else if ("gesture_config_show_launcher_menu".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_882";
            } else if ("gesture_config_all_apps".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_883";
            } else if ("gesture_config_none".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_473";
            }
        } else if ("key_triple_click".equals(key)) {
            if ("gesture_config_search".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_884";
            } else if ("gesture_config_notification_bar".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_480";
            } else if ("gesture_config_theme_wallpaper".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_885";
            } else if ("gesture_config_private_folder".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_484";
            } else if ("gesture_config_show_launcher_menu".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_886";
            } else if ("gesture_config_all_apps".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_887";
            } else if ("gesture_config_none".equals(config)) {
                eventId = "QLAUNCHER_WIFI_COUNT_479";
            }
        }
        if (eventId != null) {
            Statistics.logAction(eventId);
        }
    }

    /**
     * Holds the same defaults that initDefaultGestures writes. The "gesture_config_none" fallback
     * is not reached from getGestureConfig, because toCustomGestureKey has already returned null
     * for any other key.
     */
    private static String getDefaultGesture(String key) {
        return "key_downglide".equals(key) ? "gesture_config_notification_bar"
                : "key_long_click".equals(key) ? "gesture_config_show_launcher_menu"
                : "key_double_click".equals(key) ? "gesture_config_theme_wallpaper"
                : "key_triple_click".equals(key) ? "gesture_config_private_folder"
                : "key_upglide".equals(key) ? "gesture_config_search" : "gesture_config_none";
    }

    /**
     * Returns true unconditionally.
     */
    public static boolean isGestureEnabled() {
        return true;
    }

    /**
     * The order of checks matters. In edit or overview mode the gesture is logged as an error and
     * dropped. If the desktop menu is shown or the spread layout is open, it is dropped silently.
     * Only after both checks pass are the config read and the trigger and key events logged. A
     * config of "gesture_config_none", or any unmatched value, falls through every branch, so it
     * produces statistics only.
     */
    public final void dispatch(String key) {
        if (isEditOrPreviewMode()) {
            QRomLog.e("LauncherGestureHelper", "callGesture() ...isEditOrPreviewMode() ");
            return;
        }
        if (isLauncherUiBlocked() || isLauncherUiActive()) {
            return;
        }
        final String gesture = getGestureConfig(key);
        reportGestureTriggered(key, gesture);
        reportGestureKey(key);
        if ("gesture_config_notification_bar".equals(gesture)) {
            launcher.expandNotifications();
        } else if ("gesture_config_theme_wallpaper".equals(gesture)) {
            launcher.openBeautify();
        } else if ("gesture_config_show_launcher_menu".equals(gesture)) {
            // The menu action logs an extra event of its own before the menu opens.
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_888");
            launcher.openDesktopMenu();
        } else if ("gesture_config_all_apps".equals(gesture)) {
            launcher.openAllApps();
        } else if ("gesture_config_private_folder".equals(gesture)) {
            launcher.openPrivateFolderByGesture();
        } else if ("gesture_config_search".equals(gesture)) {
            launcher.openSearch();
        }
    }

    /**
     * Returns false when there is no LauncherUI yet.
     */
    private static boolean isLauncherUiActive() {
        final LauncherUI ui = LauncherApp.getInstance().getLauncherUI();
        return (ui != null ? ui.isSpreadLayoutOpen() : false);
    }

    /**
     * Returns false only when the Launcher, its UI and its workspace all exist and the workspace
     * is in neither overview nor edit mode. A missing Launcher, UI or workspace counts as edit
     * mode, so dispatch does nothing until the workspace is up.
     */
    private static boolean isEditOrPreviewMode() {
        Launcher l = Launcher.getInstance();
        if (l != null) {
            LauncherUI ui = l.getLauncherUI();
            Workspace w = ui != null ? ui.getWorkspace() : null;
            if (w != null && !w.isOverviewMode() && !w.isEditMode()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same structure as reportGestureSelected, with a separate id set. There is no branch for
     * "gesture_config_none", so a gesture bound to nothing logs no trigger event here.
     */
    private static void reportGestureTriggered(String key, String gesture) {
        String eventId = null;
        if ("key_downglide".equals(key)) {
            if ("gesture_config_search".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_977";
            } else if ("gesture_config_notification_bar".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_978";
            } else if ("gesture_config_theme_wallpaper".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_979";
            } else if ("gesture_config_private_folder".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_980";
            } else if ("gesture_config_show_launcher_menu".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_981";
            } else if ("gesture_config_all_apps".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_982";
            }
        } else if ("key_upglide".equals(key)) {
            if ("gesture_config_search".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_983";
            } else if ("gesture_config_notification_bar".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_984";
            } else if ("gesture_config_theme_wallpaper".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_985";
            } else if ("gesture_config_private_folder".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_986";
            } else if ("gesture_config_show_launcher_menu".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_987";
            } else if ("gesture_config_all_apps".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_988";
            }
        } else if ("key_long_click".equals(key)) {
            if ("gesture_config_search".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_989";
            } else if ("gesture_config_notification_bar".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_990";
            } else if ("gesture_config_theme_wallpaper".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_991";
            } else if ("gesture_config_private_folder".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_992";
            } else if ("gesture_config_show_launcher_menu".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_993";
            } else if ("gesture_config_all_apps".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_994";
            }
        } else if ("key_double_click".equals(key)) {
            if ("gesture_config_search".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_995";
            } else if ("gesture_config_notification_bar".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_996";
            } else if ("gesture_config_theme_wallpaper".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_997";
            } else if ("gesture_config_private_folder".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_998";
            } else if ("gesture_config_show_launcher_menu".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_999";
            } else if ("gesture_config_all_apps".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_1000";
            }
        } else if ("key_triple_click".equals(key)) {
            if ("gesture_config_search".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_1001";
            } else if ("gesture_config_notification_bar".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_1002";
            } else if ("gesture_config_theme_wallpaper".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_1003";
            } else if ("gesture_config_private_folder".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_1004";
            } else if ("gesture_config_show_launcher_menu".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_1005";
            } else if ("gesture_config_all_apps".equals(gesture)) {
                eventId = "QLAUNCHER_WIFI_COUNT_1006";
            }
        }
        if (eventId != null) {
            Statistics.logAction(eventId);
        }
    }

    /**
     * Returns false when there is no LauncherUI yet.
     */
    private static boolean isLauncherUiBlocked() {
        final LauncherUI ui = LauncherApp.getInstance().getLauncherUI();
        return (ui != null ? ui.isDesktopMenuShown() : false);
    }

    /** Counts a long click on the desktop, under the long-click gesture's own key. */
    public static void reportLongClick() {
        reportGestureKey("key_long_click");
    }

    /**
     * Logs one event per gesture key, whatever action is bound to it. dispatch calls it for every
     * gesture that passes its checks, and reportLongClick calls it for desktop long clicks.
     */
    private static void reportGestureKey(String key) {
        String eventId = null;
        if ("key_downglide".equals(key)) {
            eventId = "QLAUNCHER_WIFI_COUNT_1137";
        } else if ("key_upglide".equals(key)) {
            eventId = "QLAUNCHER_WIFI_COUNT_1136";
        } else if ("key_long_click".equals(key)) {
            eventId = "QLAUNCHER_WIFI_COUNT_1138";
        } else if ("key_double_click".equals(key)) {
            eventId = "QLAUNCHER_WIFI_COUNT_1140";
        } else if ("key_triple_click".equals(key)) {
            eventId = "QLAUNCHER_WIFI_COUNT_1139";
        }
        if (eventId != null) {
            Statistics.logAction(eventId);
        }
    }
}
