/*
 * Callback interface: onVersionInfoChanged receives an untyped list with a count,
 * onPreferenceChanged the changed key.
 */
package com.tencent.qlauncher.preference;

import java.util.ArrayList;

/**
 * Told by VersionUpdateManager of the version check: the versions found, and the name of a changed
 * preference.
 */
public interface MenuEventListener {
    void onVersionInfoChanged(ArrayList list, int count);

    void onPreferenceChanged(String key);
}
