/*
 * Callback contract between a settings page and its host: toggling page-view scrolling, reporting
 * a result code (optionally with extras), going back or finishing with or without a transition,
 * and querying notification-triggered version updates.
 */
package com.tencent.settings;

import android.os.Bundle;

public abstract interface SettingsCallback
{
    public abstract void setPageViewEnableScroll(boolean enable);

    public abstract void notifyLauncherResult(int resultCode, boolean needTransition);

    public abstract void notifyLauncherResultWithExtras(int resultCode, boolean needTransition, Bundle extras);

    public abstract void backToPreviousPage();

    public abstract boolean isVersionUpdateFromNotification();

    public abstract boolean isVersionUpdateFromPushNotification();

    public abstract void finishActivity(boolean needTransition);
}
