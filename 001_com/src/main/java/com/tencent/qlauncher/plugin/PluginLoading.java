/*
 * Shows a progress screen while PluginManager starts a plugin, then opens the plugin's activity
 * and closes itself. The plugin comes from the launching or new intent, either as a parcelled
 * PluginMsgInfo or built from a package name. PluginManager reports back through a main-looper
 * Handler that uses this activity as its callback: message 101 shows a retry view, 102 a download
 * prompt, 103 carries a result code in arg1 (1001 open, 1002 failure), and 104 a progress
 * percentage. The loading flag blocks the back key and gates the failure handling.
 */
package com.tencent.qlauncher.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qmasterpluginsdk.PluginInstallManager;
import com.tencent.qqlauncher.R;

public class PluginLoading extends StateCachedFragmentActivity implements Handler.Callback, View.OnClickListener {
    public static final String PLUGIN_INFO = "plugin_info";
    public static final String PLUGIN_PACKAGE_NAME = "plugin_package_name";
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null when no screen exists.
     */
    private static PluginLoading instance;
    /**
     * True while a start request is outstanding. While it is set, the back key is swallowed and
     * 1002 failures are acted on.
     */
    boolean loading;
    private ProgressBar progressBar;
    private TextView tipsView;
    private PluginMsgInfo pluginMsgInfo;
    private TextView noConnView;
    private Handler uiHandler;
    TitleMessageDialog downloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        initViews();
        loadPluginFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadPluginFromIntent(intent);
    }

    private void initViews() {
        setContentView(R.layout.plugin_loading);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        tipsView = (TextView) findViewById(R.id.tips);
        noConnView = (TextView) findViewById(R.id.no_conn);
        // Starting at 0 makes updateProgress write the initial "0%" tip, since only a bar still at
        // 0 accepts a progress of 0.
        updateProgress(0);
    }

    private void loadPluginFromIntent(Intent intent) {
        try {
            // The keys read here have the same values as PLUGIN_INFO and PLUGIN_PACKAGE_NAME. An
            // intent carrying neither makes the throw below end in finish().
            pluginMsgInfo = ((PluginMsgInfo) intent.getParcelableExtra("plugin_info"));
            if (pluginMsgInfo == null) {
                String pkg = intent.getStringExtra("plugin_package_name");
                if (!TextUtils.isEmpty(pkg)) {
                    pluginMsgInfo = PluginInfoFactory.createPluginInfo(this, pkg, null);
                } else {
                    throw new RuntimeException("packageName is null!");
                }
            }
            pluginMsgInfo.setContext(this);
            pluginMsgInfo.setOpen(true);
            // The handler is created once and reused when onNewIntent loads another plugin. It is
            // registered with PluginManager before startPlugin so that the first reports reach
            // this screen.
            if (uiHandler == null) {
                uiHandler = new Handler(Looper.getMainLooper(), this);
            }
            loading = true;
            PluginManager.get().setUiHandler(uiHandler);
            PluginManager.get().startPlugin(pluginMsgInfo);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_conn:
                // showLoadingState clears loading, so the flag is set again afterwards for this
                // retry.
                showLoadingState(true, null);
                loading = true;
                PluginManager.get().startPlugin(pluginMsgInfo);
                break;
        }
    }

    /**
     * Passing true shows the progress bar and tips and removes the retry view's listener. Passing
     * false shows the retry view and makes it clickable, keeping the info as its tag. Either way
     * the loading field ends false.
     */
    private void showLoadingState(boolean loading, PluginMsgInfo pluginMsgInfo) {
        this.loading = false;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        tipsView.setVisibility(loading ? View.VISIBLE : View.GONE);
        noConnView.setVisibility(loading ? View.GONE : View.VISIBLE);
        noConnView.setTag(pluginMsgInfo);
        noConnView.setOnClickListener(loading ? null : this);
    }

    private void updateProgress(int progress) {
        int curProgress = progressBar.getProgress();
        // Progress never goes backward and is capped at 100, and 0 is accepted only while the bar
        // is still at 0. Example: with the bar at 40, a value of 30 is ignored and 120 sets 100
        // and shows "100%".
        if (progress != 0 || curProgress <= 0) {
            if (curProgress > progress) {
                return;
            }
            if (progress > 100) {
                progress = 100;
            }
            progressBar.setProgress(progress);
            tipsView.setText(String.format(getString(R.string.plug_first_loading), progress + "%"));
        }
    }

    private void showDownloadDialog(PluginMsgInfo pluginInfo) {
        // Any dialog still showing is dismissed first so that at most one prompt is on screen.
        if (this.downloadDialog != null && this.downloadDialog.isShowing()) {
            this.downloadDialog.dismiss();
            this.downloadDialog = null;
        }
        this.loading = false;
        String title = getResources().getString(R.string.continue_to_download);
        String tips = String.format(getResources().getString(R.string.conninue_tips), pluginInfo.getAppName());
        this.downloadDialog = new TitleMessageDialog(this, title, tips, false);
        // Neither back nor an outside touch closes it, so the user must choose a button.
        this.downloadDialog.setCancelable(false);
        this.downloadDialog.setCanceledOnTouchOutside(false);
        this.downloadDialog.setLeftButtonText(R.string.cancel_continue);
        this.downloadDialog.setRightButtonText(R.string.sure_continue);
        this.downloadDialog.setLeftButtonTextColor(getResources().getColor(R.color.setting_btn_not_hightlight_text_color));
        this.downloadDialog.setRightButtonTextColor(getResources().getColor(R.color.setting_btn_hightlight_text_color));
        this.downloadDialog.setPositiveListener(new PluginLoadingCallback(this, pluginInfo));
        this.downloadDialog.show();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 101:
                showLoadingState(false, (PluginMsgInfo) message.obj);
                Toast.makeText(this, R.string.no_connection_tips, Toast.LENGTH_SHORT).show();
                break;
            case 102:
                showDownloadDialog((PluginMsgInfo) message.obj);
                break;
            case 103:
                handleSubMessage(message);
                break;
            case 104:
                updateProgress(message.arg1);
                break;
        }
        // Returns true for every message, including unknown codes, so none fall through to other
        // handling.
        return true;
    }

    private void handleSubMessage(Message message) {
        switch (message.arg1) {
            case 1002:
                // A failure is acted on only while a request is outstanding; after an open or an
                // earlier failure it is dropped.
                if (loading) {
                    PluginMsgInfo info = (PluginMsgInfo) message.obj;
                    PluginManager.get().onMobelException(info);
                    showLoadingState(false, info);
                    Toast.makeText(this, R.string.no_connection_tips, Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            case 1001:
                openPlugin((PluginMsgInfo) message.obj);
                break;
        }
    }

    private void openPlugin(PluginMsgInfo msgInfo) {
        try {
            loading = false;
            // Results for another plugin, or for one not marked open, are ignored apart from
            // clearing loading.
            if (msgInfo.getOpen() && msgInfo.getPackageName().equals(pluginMsgInfo.getPackageName())) {
                Intent intent = msgInfo.getIntent();
                // Without an intent, one is built for the package's launch activity and stored
                // back on msgInfo for later use.
                if (intent == null) {
                    String launchActivity = PluginInstallManager.getInstance().getLaunchActivity(msgInfo.getPackageName());
                    intent = new Intent();
                    intent.setClassName(msgInfo.getPackageName(), launchActivity);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    msgInfo.setIntent(intent);
                }
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (loading && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static PluginLoading getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Unregistering the handler first stops PluginManager from posting to this destroyed
        // screen.
        PluginManager.get().setUiHandler(null);
        uiHandler = null;
        instance = null;
        super.onDestroy();
    }
}
