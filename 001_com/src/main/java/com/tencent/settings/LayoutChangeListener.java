/*
 * A settings callback that can also open a settings page by its key, with or without animation,
 * and return the page view.
 */
package com.tencent.settings;

import com.tencent.settings.fragment.BaseSettingView;

public interface LayoutChangeListener extends SettingsCallback {
    BaseSettingView openSettingPage(String settingPageKey, boolean withAnimation);
}
