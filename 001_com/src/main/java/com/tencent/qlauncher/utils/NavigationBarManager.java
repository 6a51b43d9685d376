/*
 * Sets status and navigation bar appearance on a Window across Android versions and device builds
 * without compiling against newer APIs. The flag constants are read by reflection into fields of
 * the singleton. applyBarFlags and applyBarStyle apply the bars at once if that lookup has already
 * run. Otherwise they hand off to LegacyBarsTask or BarStyleTask, which load the flags in the
 * background and apply them when done. Each apply path chooses between adding translucent window
 * flags and, when the bar-background flag exists, setting system UI visibility and bar colors
 * through reflected Window setters.
 */
package com.tencent.qlauncher.utils;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.qlauncher.order.util.RomUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import qrom.component.log.QRomLog;

public class NavigationBarManager {
    /**
     * Shared singleton. The background tasks also lock on it while loading flags.
     */
    static NavigationBarManager instance;
    /**
     * Set true only at the end of loadFlags. The public apply methods check it to choose between
     * applying now and starting a task.
     */
    boolean initialized = false;
    /**
     * Each flag field below stays 0 when its constant is not found, so OR-ing it into a mask adds
     * nothing.
     */
    private int flagLayoutInScreen;
    private int flagTranslucentNavigation;
    private int systemUiLayoutStable;
    private int systemUiLayoutFullscreen;
    private int systemUiHideNavigation;
    private int flagTranslucentStatus;
    private int flagDrawsSystemBarBackgrounds;
    private int systemUiTransparentBackground;

    private NavigationBarManager() {
    }

    public static NavigationBarManager getInstance() {
        // Double-checked creation: the lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (NavigationBarManager.class) {
                if (instance == null) {
                    instance = new NavigationBarManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each constant is looked up in its own try block, so a missing one leaves only that field at
     * 0 and the rest still load. It is package-private because the tasks call it while holding the
     * singleton's lock.
     */
    final void loadFlags() {
        try {
            Field flagField = WindowManager.LayoutParams.class.getField("FLAG_LAYOUT_IN_SCREEN");
            flagLayoutInScreen = flagField.getInt(null);
        } catch (Exception e) {
        }

        try {
            Field flagField = WindowManager.LayoutParams.class.getField("FLAG_TRANSLUCENT_NAVIGATION");
            flagTranslucentNavigation = flagField.getInt(null);
        } catch (Exception e) {

        }

        try {
            Field flagField = WindowManager.LayoutParams.class.getField("FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
            flagDrawsSystemBarBackgrounds = flagField.getInt(null);
        } catch (Exception e) {
        }

        try {
            Field flagField = View.class.getField("SYSTEM_UI_FLAG_LAYOUT_STABLE");
            systemUiLayoutStable = flagField.getInt(null);
        } catch (Exception e) {

        }

        try {
            Field flagField = View.class.getField("SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
            systemUiLayoutFullscreen = flagField.getInt(null);
        } catch (Exception e) {

        }
        try {
            Field flagField = View.class.getField("SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
            systemUiHideNavigation = flagField.getInt(null);
        } catch (Exception e) {

        }

        try {
            Field flagField = WindowManager.LayoutParams.class.getField("FLAG_TRANSLUCENT_STATUS");
            flagTranslucentStatus = flagField.getInt(null);
        } catch (Exception e) {
        }

        try {
            Field flagField = View.class.getField("SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND");
            systemUiTransparentBackground = flagField.getInt(null);
        } catch (Exception e) {
        }

        // Set even when some lookups failed, so a later call does not retry them.
        initialized = true;
    }

    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Applies the bar flags to the specified window. If the flag values
     * have not been loaded yet, they are loaded in the background first.
     *
     * @param window The window to apply the flags to.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void applyBarFlags(Window window, int colorMode) {
        // When the flags are not loaded yet, the window is styled later and asynchronously, after
        // the task's background lookup.
        if (initialized) {
            applyBarFlagsInternal(window, colorMode);
        } else {
            new LegacyBarsTask(this, window, colorMode).execute();
        }
    }

    void applyBarFlagsInternal(Window window, int colorMode) {
        int apiLevel = Build.VERSION.SDK_INT;

        // A null window makes this a no-op.
        if (window != null) {
            final String deviceCodename = com.tencent.tms.device.DeviceUtils.getManufacturer();
            // The first three branches cover two manufacturer checks (one up to API 22, one on API
            // 21 only) and the custom-ROM check. All three add the same translucent window flags
            // and never set colors or visibility.
            if (DeviceUtils.isHuawei(deviceCodename) && apiLevel <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                window.addFlags(flagLayoutInScreen | flagTranslucentStatus | flagTranslucentNavigation);
            } else if (apiLevel == Build.VERSION_CODES.LOLLIPOP && DeviceUtils.isSamsung(deviceCodename)) {
                window.addFlags(flagLayoutInScreen | flagTranslucentStatus | flagTranslucentNavigation);
            } else if (isLollipopCustomBar()) {
                window.addFlags(flagLayoutInScreen | flagTranslucentStatus | flagTranslucentNavigation);
            } else {
                // Zero means the bar-background constant was not found, so the translucent flags
                // are used instead of colors.
                if (flagDrawsSystemBarBackgrounds == 0) {
                    window.addFlags(flagLayoutInScreen | flagTranslucentStatus | flagTranslucentNavigation);
                } else {
                    window.addFlags(flagDrawsSystemBarBackgrounds);
                    applyTransparentBars(window, colorMode);
                }

                // Reached from either choice in this branch. setSystemUiVisibility replaces the
                // whole value, so this overwrites the layout flags applyTransparentBars just set.
                if (systemUiTransparentBackground != 0) {
                    window.getDecorView().setSystemUiVisibility(
                            systemUiTransparentBackground
                    );
                }
            }
        }
    }

    /**
     * Applies the flags to the system UI, and uses reflection to set the
     * transparent status and navigation bar colors.
     *
     * @param window The window to apply the flags to.
     */
    private void applyTransparentBars(Window window, int colorMode) {
        try {
            // The same three layout flags are set both before and after the color calls.
            window.getDecorView().setSystemUiVisibility(
                    systemUiLayoutStable |
                            systemUiLayoutFullscreen |
                            systemUiHideNavigation
            );

            // set 5.0 specific method
            Method method_set_status_bar_color = Window.class.getDeclaredMethod("setStatusBarColor", int.class);
            // Both setters are looked up by reflection. If either is missing,
            // NoSuchMethodException is caught below after the first visibility call has already
            // taken effect.
            Method method_set_navigation_bar_color = Window.class.getDeclaredMethod("setNavigationBarColor", int.class);

            // colorMode is a bit set: 1 makes the status bar transparent and 16 the navigation
            // bar. So 17 does both, 16 only the navigation bar, and 0 neither; a bar that is
            // skipped keeps its current color.
            if ((colorMode & 1) == 1) {
                method_set_status_bar_color.invoke(window, Color.TRANSPARENT);
            }

            if ((colorMode & 16) == 16) {
                method_set_navigation_bar_color.invoke(window, Color.TRANSPARENT);
            }

            // set the flags again
            window.getDecorView().setSystemUiVisibility(
                    systemUiLayoutStable |
                            systemUiLayoutFullscreen |
                            systemUiHideNavigation
            );
        } catch (NoSuchMethodException e) {
            QRomLog.w("NavigationBarManager", "NoSuchMethodException while setting up transparent bars");
        } catch (IllegalAccessException e) {
            QRomLog.w("NavigationBarManager", "IllegalAccessException while setting up transparent bars");
        } catch (IllegalArgumentException e) {
            QRomLog.w("NavigationBarManager", "IllegalArgumentException while setting up transparent bars");
        } catch (InvocationTargetException e) {
            QRomLog.w("NavigationBarManager", "InvocationTargetException while setting up transparent bars");
        }
    }

    /**
     * Lollipop specific checks.
     *
     * @return true if the current device needs specific treatment.
     */
    private static boolean isLollipopCustomBar() {
        // True on API 21 and above when either RomUtils check matches.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                (RomUtils.isColorOs() || RomUtils.isFlyme());
    }

    /**
     * Applies the given bar style to the specified window. If the flag
     * values have not been loaded yet, they are loaded in the background first.
     *
     * @param window The window to apply the flags to.
     */
    public final void applyBarStyle(Window window, BarStyle style) {
        // When the flags are not loaded yet, the style is applied later and asynchronously, after
        // the task's background lookup.
        if (initialized) {
            applyBarStyleInternal(window, style);
        } else {
            new BarStyleTask(this, window, style).execute();
        }
    }

    void applyBarStyleInternal(Window window, BarStyle style) {
        // A null style is treated as the defaults: both switches false and both colors
        // transparent.
        if (style == null) {
            style = new BarStyle();
        }

        int apiLevel = Build.VERSION.SDK_INT;

        if (window != null) {
            final String deviceCodename = com.tencent.tms.device.DeviceUtils.getManufacturer();
            // Same branch order as applyBarFlagsInternal. In the flag-only branches the mask
            // starts from the layout-in-screen flag, and each translucent flag is added when its
            // matching style field is false.
            if (DeviceUtils.isHuawei(deviceCodename) && apiLevel <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                int flags = flagLayoutInScreen;
                if (!style.translucentStatus) {
                    flags |= flagTranslucentStatus;
                }
                if (!style.translucentNavigation) {
                    flags |= flagTranslucentNavigation;
                }
                window.addFlags(flags);
            } else if (apiLevel == Build.VERSION_CODES.LOLLIPOP && DeviceUtils.isSamsung(deviceCodename)) {
                int flags = flagLayoutInScreen;
                if (!style.translucentStatus) {
                    flags |= flagTranslucentStatus;
                }
                if (!style.translucentNavigation) {
                    flags |= flagTranslucentNavigation;
                }
                window.addFlags(flags);
            } else if (isLollipopCustomBar()) {
                int flags = flagLayoutInScreen;
                if (!style.translucentStatus) {
                    flags |= flagTranslucentStatus;
                }
                if (!style.translucentNavigation) {
                    flags |= flagTranslucentNavigation;
                }
                window.addFlags(flags);
            } else {
                // Zero means the bar-background constant was not found, so only window flags are
                // used and the style colors are not applied.
                if (flagDrawsSystemBarBackgrounds == 0) {
                    int flags = flagLayoutInScreen;
                    if (!style.translucentStatus) {
                        flags |= flagTranslucentStatus;
                    }
                    if (!style.translucentNavigation) {
                        flags |= flagTranslucentNavigation;
                    }
                    window.addFlags(flags);
                } else {
                    window.addFlags(flagDrawsSystemBarBackgrounds);
                    applyTransparentBarStyle(window, style);
                }

                // This replaces the visibility that applyTransparentBarStyle set, because
                // setSystemUiVisibility overwrites rather than adds.
                if (systemUiTransparentBackground != 0) {
                    window.getDecorView().setSystemUiVisibility(
                            systemUiTransparentBackground
                    );
                }
            }
        }
    }

    /**
     * Applies the style to the system UI, and uses reflection to set the
     * status and navigation bar colors.
     *
     * @param window The window to apply the flags to.
     */
    private void applyTransparentBarStyle(Window window, BarStyle style) {
        try {
            // Hide-navigation is added only when translucentNavigation is false. With default
            // style the mask is stable, fullscreen and hide-navigation together.
            int visibility = systemUiLayoutStable |
                    systemUiLayoutFullscreen;
            if (!style.translucentNavigation) {
                visibility |= systemUiHideNavigation;
            }
            window.getDecorView().setSystemUiVisibility(
                    visibility
            );

            // set 5.0 specific method
            Method method_set_status_bar_color = Window.class.getDeclaredMethod("setStatusBarColor", int.class);
            Method method_set_navigation_bar_color = Window.class.getDeclaredMethod("setNavigationBarColor", int.class);

            // Colors come straight from the style, so a caller-set color is applied as given; with
            // the defaults both bars become transparent.
            method_set_status_bar_color.invoke(window, style.statusBarColor);

            method_set_navigation_bar_color.invoke(window, style.navigationBarColor);

            // set the flags again
            visibility = systemUiLayoutStable |
                    systemUiLayoutFullscreen;
            if (!style.translucentNavigation) {
                visibility |= systemUiHideNavigation;
            }
            window.getDecorView().setSystemUiVisibility(
                    visibility
            );
        } catch (NoSuchMethodException e) {
            QRomLog.w("NavigationBarManager", "NoSuchMethodException while setting up transparent bars");
        } catch (IllegalAccessException e) {
            QRomLog.w("NavigationBarManager", "IllegalAccessException while setting up transparent bars");
        } catch (IllegalArgumentException e) {
            QRomLog.w("NavigationBarManager", "IllegalArgumentException while setting up transparent bars");
        } catch (InvocationTargetException e) {
            QRomLog.w("NavigationBarManager", "InvocationTargetException while setting up transparent bars");
        }
    }
}
