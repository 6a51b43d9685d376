/*
 * Marker interface that adds no members to SettingsCallback.
 */
package com.tencent.settings;

public interface SettingsCallback2 extends SettingsCallback {

}
