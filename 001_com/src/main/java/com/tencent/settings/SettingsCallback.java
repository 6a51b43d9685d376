package com.tencent.settings;

import android.os.Bundle;

/**
 * Callbacks from a settings page to its host activity; boolean arguments carry state or results.
 */
public abstract interface SettingsCallback
{
    public abstract void setPageViewEnableScroll(boolean paramBoolean);

    public abstract void notifyLauncherResult(int paramInt, boolean paramBoolean);

    public abstract void notifyLauncherResultWithExtras(int paramInt, boolean paramBoolean, Bundle paramBundle);

    public abstract void backToPreviousPage();

    public abstract boolean isVersionUpdateFromNotification();

    public abstract boolean isVersionUpdateFromPushNotification();

    public abstract void finishActivity(boolean paramBoolean);
}
