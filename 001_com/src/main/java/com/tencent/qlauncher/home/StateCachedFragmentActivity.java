/*
 * Activity base that tracks two states. destroyed belongs to each instance: it is set on
 * save-state, stop and destroy, and cleared on resume, new intent and activity result. foreground
 * is static and shared by every subclass: it is set in onResume and cleared in onPause. Any open
 * QubeAlertDialogV2 is dismissed before pause, save-state and stop.
 */
package com.tencent.qlauncher.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.tms.engine.statistics.StatLog;

@SuppressLint("Registered")
public class StateCachedFragmentActivity extends Activity {

    protected boolean inited = false;
    protected boolean destroyed;
    /**
     * Static, so it reflects whichever subclass instance resumed or paused most recently, not this
     * instance.
     */
    protected static boolean foreground = false;

    @Override
    protected void onResume() {
        super.onResume();
        destroyed = false;
        foreground = true;
        StatLog.getInstance().logReceive(this.getClass().getSimpleName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        QubeAlertDialogV2.dismissExisting(this);
        super.onSaveInstanceState(outState);
        destroyed = true;
    }

    @Override
    protected void onStop() {
        QubeAlertDialogV2.dismissExisting(this);
        super.onStop();
        destroyed = true;
    }

    @Override
    protected void onPause() {
        QubeAlertDialogV2.dismissExisting(this);
        super.onPause();
        foreground = false;
        StatLog.getInstance().logPost(this.getClass().getSimpleName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        destroyed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        destroyed = false;
    }

    /**
     * Already true from onSaveInstanceState or onStop onward, not only after onDestroy, until a
     * resume, new intent or activity result clears it.
     */
    public boolean isDestroying() {
        return destroyed;
    }

    // always forces portrait, whatever orientation is requested
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static boolean isForeground() {
        return foreground;
    }
}
