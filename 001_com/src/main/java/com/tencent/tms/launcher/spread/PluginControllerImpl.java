package com.tencent.tms.launcher.spread;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * Forwards host lifecycle calls to PluginProxy. Each controller method calls a differently named
 * proxy method, for example onCreate calls onStop, so the mapping must be kept as written, not
 * inferred from names.
 */
final class PluginControllerImpl implements PluginController {

    final SpreadMainView spreadView;

    PluginControllerImpl(SpreadMainView spreadView) {
        this.spreadView = spreadView;
    }

    @Override
    public final void onCreate() {
        if (spreadView.pluginView == null)
            return;
        spreadView.pluginView.onStop();
    }

    @Override
    public final void onDestroy() {
        if (spreadView.pluginView == null)
            return;
        spreadView.pluginView.onStart();
    }

    @Override
    public final void onStart() {
        if (spreadView.pluginView == null)
            return;
        spreadView.pluginView.onPause();
    }

    @Override
    public final void onStop() {
        if (spreadView.pluginView == null)
            return;
        spreadView.pluginView.onSaveState();
    }

    @Override
    public final void onResume() {
        if (spreadView.pluginView == null)
            return;
        spreadView.pluginView.reset();
    }

    @Override
    public final void onPause() {
        if (spreadView.pluginView == null)
            return;
        spreadView.pluginView.onCreate();
    }

    @Override
    public final void onRestart() {
        if (spreadView.pluginView == null)
            return;
        spreadView.pluginView.onRestart();
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (spreadView.pluginView == null)
            return;
        spreadView.pluginView.onNewIntent(intent);
    }

    @Override
    public final void handleDialog(DialogInterface dialog) {
        if (spreadView.pluginView == null)
            return;
        spreadView.pluginView.onDialogDismissed(dialog);
    }

    /**
     * Returns the proxy's initialized state; returns false when no plugin exists.
     */
    @Override
    public final boolean onBackPressed() {
        if (spreadView.pluginView == null) {
            return false;
        }
        return spreadView.pluginView.getInitialized();
    }

    /**
     * Returns the proxy's onBackPressed result, and only when the main view is visible and the
     * plugin is enabled.
     */
    @Override
    public final boolean isPluginVisible() {
        if (spreadView.disabled || spreadView.mainView == null
                || spreadView.mainView.getVisibility() != View.VISIBLE
                || spreadView.pluginView == null)
            return false;
        if (spreadView.pluginView.onBackPressed()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the onKeyEvent result from the proxy.
     */
    @Override
    public final boolean isPluginLoaded() {
        if (spreadView.pluginView != null) {
            return spreadView.pluginView.onKeyEvent();
        }
        return false;
    }

}
