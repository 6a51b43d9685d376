/*
 * Builds the launcher view for an ItemInfo from an integer item type and binds the view to that
 * item. The type selects a view class, and some types then pick a variant from the memory icon
 * type or from a theme integer. Every created view receives its data and has the Launcher instance
 * set as its callback; null data or an unmatched type yields null.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;

import com.tencent.qlauncher.clean.CleanRubbishIconView;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qqlauncher.R;

public final class LauncherItemViewFactory
{
    /**
     * Gives the same result as createItemView, to which it delegates with the same arguments.
     */
    public static LauncherItemView create(final ItemInfo data, final Context context, final int itemType) {
        return createItemView(data, context, itemType);
    }

    public static LauncherItemView createItemView(final ItemInfo data, final Context context, final int itemType) {
        // Null data returns null before any view is built, so callers must handle a null view.
        if (data == null) {
            return null;
        }
        LauncherItemView launcherItemView = null;
        switch (itemType) {
            // An unmatched type yields null, which skips the binding step below and leaves the
            // data untouched.
            default: {
                launcherItemView = null;
                break;
            }
            case 100: {
                launcherItemView = new LauncherIconView(context);
                break;
            }
            case 101: {
                launcherItemView = new LauncherFolderView(context);
                break;
            }
            case 104: {
                launcherItemView = null;
                // The memory view variant follows getIconType: 1 gives LauncherMemoryViewV2, 2
                // gives LauncherMemoryViewV3, and 0 or any other value gives LauncherMemoryView.
                switch (LauncherMemoryViewBase.getIconType()) {
                    case 0: {
                        launcherItemView = new LauncherMemoryView(context);
                        break;
                    }
                    case 1: {
                        launcherItemView = new LauncherMemoryViewV2(context);
                        break;
                    }
                    case 2: {
                        launcherItemView = new LauncherMemoryViewV3(context);
                        break;
                    }
                    default: {
                        launcherItemView = new LauncherMemoryView(context);
                        break;
                    }
                }
                break;
            }
            case 105: {
                launcherItemView =  new LauncherSwapWallpaperView(context);
                break;
            }
            case 103: {
                launcherItemView = new LauncherCalendarView(context);
                break;
            }
            case 102: {
                // The clock view follows the theme's clock template index, with the resource
                // integer as fallback: 1 gives LauncherClockView2, and any other value gives
                // LauncherClockView.
                switch (ThemeManager.getInstance().getTheme(context)
                		.getInteger("launcher_theme_ic_clock_template_index", R.integer.launcher_theme_ic_clock_template_index, true)) {
                    case 0: {
                        launcherItemView = new LauncherClockView(context);
                        break;
                    }
                    case 1: {
                        launcherItemView = new LauncherClockView2(context);
                        break;
                    }
                    default: {
                        launcherItemView = new LauncherClockView(context);
                        break;
                    }
                }
                break;
            }
            case 107: {
                // Every value of the theme's rubbish clean type yields CleanRubbishIconView, so
                // this lookup does not change the result.
                switch (ThemeManager.getInstance().getTheme(context)
                		.getInteger("launcher_theme_ic_app_rubbish_clean_type", R.integer.launcher_theme_ic_app_rubbish_clean_type, true)) {
                    case 0: {
                        launcherItemView = new CleanRubbishIconView(context);
                        break;
                    }
                    default: {
                        launcherItemView = new CleanRubbishIconView(context);
                        break;
                    }
                }
                break;
            }
            case 106: {
                launcherItemView = new LauncherOptView(context);
                break;
            }
        }
        if (launcherItemView != null) {
            // data.onDefaultChanged(false) runs before setData, so the view is handed the item
            // after that call; the Launcher singleton then becomes the view's callback.
            data.onDefaultChanged(false);
            launcherItemView.setData(data);
            launcherItemView.setLauncherCallback(Launcher.getInstance());
        }
        return launcherItemView;
    }
}
