/*
 * Builds the intent that asks a home screen to install a shortcut to the tool folder.
 * createToolFolderShortcut delegates to buildToolFolderIntent, which makes the launch intent and
 * picks the icon by device type. buildInstallShortcutIntent then wraps that launch intent with the
 * label, the icon resource and the install action.
 */
package com.tencent.qlauncher.shortcut.install;

import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.shortcut.toolfolder.OpenToolFolderShortcutActivity;
import com.tencent.qqlauncher.R;
import com.tencent.tms.device.DeviceUtils;

public final class ShortcutIntentFactory {

    public static Intent createToolFolderShortcut(Context context, int position, boolean isDuplicate) {
        return buildToolFolderIntent(context, true);
    }

    private static Intent buildToolFolderIntent(Context context, boolean isReceiver) {
        Intent intent = new Intent();
        intent.setClass(LauncherApp.getInstance(), OpenToolFolderShortcutActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the launch intent start the activity in a task of its own
        // when it is fired from the home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_START_FROM_SHORTCUT", true);
        // Only the icon differs between the two branches; the label, launch intent and receiver
        // flag are the same.
        if (DeviceUtils.isVivoDevice()) {
            return buildInstallShortcutIntent(R.drawable.launcher_ic_shortcut_tool_folder_for_vivo,
                    context.getString(R.string.shortcut_label_tool_folder),
                    intent, isReceiver);
        } else {
            return buildInstallShortcutIntent(R.drawable.launcher_ic_shortcut_tool_folder,
                    context.getString(R.string.shortcut_label_tool_folder),
                    intent, isReceiver);
        }
    }

    private static Intent buildInstallShortcutIntent(int iconId, String name, Intent launcherIntent, boolean isReceiver) {
        Intent shortcutIntent = new Intent();

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);

        // The icon travels as a package plus resource name, which the receiving launcher resolves
        // itself, not as a bitmap.
        Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.fromContext(
                LauncherApp.getInstance(), iconId);
        // This is the legacy install-shortcut broadcast action that many home screens listen for.
        shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        // Launchers that honour this extra will not add a second copy of a shortcut that already
        // exists.
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);
        shortcutIntent.putExtra("EXTRA_SHORTCUT_IS_FROM_LAUNCHER", true);
        return shortcutIntent;
    }
}
