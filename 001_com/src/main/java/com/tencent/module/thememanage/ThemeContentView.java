/*
 * Backs the theme menu with two tab views, online and local, and styles its footer button when the
 * menu is selected or deselected. Tab codes from ThemeActivity map to MenuContentView tab indices
 * 0 (online) and 1 (local). switchTab tells each tab view when it is selected or unselected, and
 * refresh reloads only the tab currently shown. initTabs must run before select, deselect,
 * switchTab or refresh, because these use the tab fields without a null check.
 */
package com.tencent.module.thememanage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * 主题管理界面
 * 
 */
public class ThemeContentView extends MenuContentView {

    private TabContentView onlineLayout;

    private TabContentView localLayout;

    private TextView menuButton;

    /**
     * Starts as online, so a select before any switchTab resumes the online banner.
     */
    private int currentTab = ThemeActivity.TAB_ONLINE;

    public ThemeContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void initTabs() {
        // Both tab views must be children of this view; onlineLayout must be an OnlineThemeView,
        // because select and deselect cast it to one.
        onlineLayout = (TabContentView) findViewById(R.id.theme_online_layout);
        localLayout = (TabContentView) findViewById(R.id.theme_local_layout);
        onlineLayout.initViews();
        localLayout.initViews();
    }

    @Override
    public final void setMenuButton(TextView view) {
        menuButton = view;
    }

    @Override
    public final void select() {
        TextView btn = menuButton;
        if (btn != null) {
            btn.setBackgroundResource(R.drawable.tm_menu_item_background_selected);
            btn.setTextColor(getResources().getColor(R.color.tm_menu_textcolor_press));
            btn.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.tm_theme_menu_selected, 0, 0);
            // The banner runs only while the menu is selected and its online tab is current;
            // deselect pauses it under the same test.
            if (currentTab == ThemeActivity.TAB_ONLINE) {
                ((OnlineThemeView) onlineLayout).resumeBanner();
            }
        }
    }

    @Override
    public final void deselect() {
        TextView btn = menuButton;
        if (btn != null) {
            btn.setBackgroundResource(R.drawable.tm_menu_item_background);
            btn.setTextColor(getResources().getColorStateList(R.color.tm_menu_textcolor));
            btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tm_theme_menu, 0, 0);
            if (currentTab == ThemeActivity.TAB_ONLINE) {
                ((OnlineThemeView) onlineLayout).pauseBanner();
            }
        }
    }

    @Override
    public final void switchTab(int tab) {
        switch (tab) {
            case ThemeActivity.TAB_ONLINE:
                currentTab = ThemeActivity.TAB_ONLINE;
                setTab(0);
                localLayout.onUnselected();
                onlineLayout.onSelected();
                break;
            case ThemeActivity.TAB_LOCAL:
                currentTab = ThemeActivity.TAB_LOCAL;
                setTab(1);
                onlineLayout.onUnselected();
                localLayout.onSelected();
                break;
            default:
                break;
        }
    }

    @Override
    public final void recycle() {
        // Null checks let recycle run even if initTabs never did.
        if (localLayout != null) {
            localLayout.onDestroyView();
        }
        if (onlineLayout != null) {
            onlineLayout.onDestroyView();
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
        // 0: 在线, 1: 本地
        switch (getTab()) {
            case 0:
                onlineLayout.refreshData();
                break;
            case 1:
                localLayout.refreshData();
                break;
            default:
                break;
        }
    }

    @Override
    public final TabContentView getLocalLayout() {
        return localLayout;
    }

    @Override
    public final TabContentView getOnlineLayout() {
        return onlineLayout;
    }
}
