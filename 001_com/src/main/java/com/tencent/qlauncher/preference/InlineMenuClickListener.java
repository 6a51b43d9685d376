/*
 * Click handler shared by the inline menu items. It maps the clicked item's id to a string
 * resource and records it as the pending resolver action on the menu's LauncherUI. Four of the
 * items also log a statistics action. Every click, whatever its id, ends by closing the menu.
 */
package com.tencent.qlauncher.preference;

import android.view.View;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;

final class InlineMenuClickListener implements android.view.View.OnClickListener {
    final InlineDesktopMenu menu;
    
    InlineMenuClickListener(InlineDesktopMenu inlineDesktopMenu) {
        this.menu = inlineDesktopMenu;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            // Placing default first is legal in a Java switch; an unknown id stores no action and
            // only closes the menu.
            default:
                break;
            case R.id.launcher_desktop_menu_login_setting:
                // The login and default-launcher items record their action without logging
                // statistics.
                menu.menuListener.setPendingResolverAction(R.string.menu_login);
                break;
            case R.id.launcher_desktop_menu_default_launcher_setting:
                menu.menuListener.setPendingResolverAction(R.string.menu_default_launcher_settings);
                break;
            case R.id.launcher_desktop_menu_add_widget:
                // The label strings are passed to Statistics.logAction exactly as written.
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_889");
                menu.menuListener.setPendingResolverAction(R.string.menu_launcher_edit);
                break;
            case R.id.launcher_desktop_menu_theme_wallpaper:
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_890");
                menu.menuListener.setPendingResolverAction(R.string.menu_set_theme_wallpaper);
                break;
            case R.id.launcher_desktop_menu_launcher_setting:
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_891");
                menu.menuListener.setPendingResolverAction(R.string.menu_launcher_settings);
                break;
            case R.id.launcher_desktop_menu_system_setting:
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_892");
                menu.menuListener.setPendingResolverAction(R.string.menu_system_settings);
                break;
        }
        // Runs for every click, after any pending action has been stored.
        menu.menuListener.closeDesktopMenu();
    }
}
