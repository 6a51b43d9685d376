/*
 * Lists the activities that answer ACTION_CREATE_SHORTCUT, sorted by display name and without the
 * launcher's own package, so the user can pick a shortcut. onCreate builds the adapter once. Each
 * onStart posts ShortcutPickerRunnable on the main looper, and onPause drops that post if it has
 * not run yet. Dismissing or canceling the dialog ends the activity with RESULT_CANCELED.
 */
package com.tencent.qlauncher.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.defaults.ClassifyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShortcutPickerActivity extends StateCachedFragmentActivity implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    private MessageHandler handler;
    private Intent shortcutIntent;

    ShortcutListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Bound to the main looper, so the runnable posted in onStart runs on the UI thread after
        // onStart has returned.
        handler = new MessageHandler(Looper.getMainLooper());

        // Kept as a template. loadShortcutItems uses it for the query, and getShortcutIntent
        // passes it to the chosen item to build the final intent.
        shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);

        adapter = new ShortcutListAdapter(this, loadShortcutItems());
    }

    @Override
    protected void onStart() {
        super.onStart();
        handler.post(new ShortcutPickerRunnable(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending callback and message on this handler, so a runnable
        // from onStart that has not run yet is discarded on pause.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private List<ShortcutItem> loadShortcutItems() {
        // A null query result gives an empty list rather than null. A non-null result is sorted in
        // place before it is filtered.
        final List<ShortcutItem> shortcutItems = new ArrayList<ShortcutItem>(8);
        final List<ResolveInfo> shortcuts = ClassifyManager.queryIntents(this, shortcutIntent, 0);

        if (shortcuts != null) {
            final PackageManager packageManager = LauncherApp.getInstance().getPackageManager();
            Collections.sort(shortcuts, new ResolveInfo.DisplayNameComparator(packageManager));
            for (int i = 0, n = shortcuts.size(); i < n; i++) {
                ResolveInfo info = shortcuts.get(i);
                // skip the launcher's own shortcuts
                if (!TextUtils.equals(info.activityInfo.packageName, AppConstants.packageName)) {
                    shortcutItems.add(new ShortcutItem(this, packageManager, info));
                }
            }
        }

        return shortcutItems;
    }

    /**
     * position indexes the sorted, filtered list held by adapter, not the raw query result.
     */
    protected final Intent getShortcutIntent(int position) {
        ShortcutItem item = (ShortcutItem) adapter.getItem(position);
        return item.createIntent(shortcutIntent);
    }
}
