package com.tencent.tms.launcher.spread;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Lifecycle and input events forwarded from the host to the loaded plugin.
 */
public interface PluginController {

    boolean isPluginVisible();

    boolean isPluginLoaded();

    boolean onBackPressed();

    void handleIntent(Intent intent);

    void handleDialog(DialogInterface dialog);

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onRestart();

    void onCreate();

    void onDestroy();

}
