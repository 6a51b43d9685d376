/*
 * Shows a full-screen debug dialog with three tool buttons above a selectable block of user and
 * environment info. The constructor builds the view tree once: a scroll view holding a vertical
 * layout, with a button row on top and the info text below. It then puts that tree into a dialog
 * that is reused. onClick sends each button to its action: a layout export task, a log tool
 * dialog, or a database export. show rebuilds the text on every call, and both show and dismiss
 * act only while the context is an Activity that is not finishing.
 */
package com.tencent.settings.v2;

import OPT.UserInfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.debugtool.DebugtoolDialog;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qqlauncher.R;
import com.tencent.remote.QubeRemoteManager;
import com.tencent.settings.fragment.DbExportHelper;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

/**
 * Print user info for debug
 */
public class SettingUserInfoView implements View.OnClickListener {
    private Dialog dialog;
    private TextView infoText;

    // 导出布局
    private Button exportLayoutButton;

    private Button exportLogButton;

    // 导出数据库
    private Button exportDbButton;

    Context context;

    /**
     * TargetApi lets the API 11 call setTextIsSelectable compile against a lower minimum SDK; the
     * SDK_INT check below keeps older devices from reaching it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SettingUserInfoView(Context context) {
        this.context = context;
        ScrollView scrollView = new ScrollView(this.context);
        // setOverScrollMode exists only from API 9, so it is guarded; turning it off removes the
        // overscroll glow at either end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        exportLayoutButton = new Button(this.context);
        exportLayoutButton.setText(R.string.export_desktop_layout);
        exportLayoutButton.setTextColor(context.getResources().getColor(android.R.color.white));
        // All three buttons share this object as their listener, and onClick tells them apart by
        // identity.
        exportLayoutButton.setOnClickListener(this);
        layout.addView(exportLayoutButton);

        exportLogButton = new Button(this.context);
        exportLogButton.setText(R.string.export_log);
        exportLogButton.setTextColor(context.getResources().getColor(android.R.color.white));
        exportLogButton.setOnClickListener(this);
        layout.addView(exportLogButton);

        exportDbButton = new Button(this.context);
        exportDbButton.setText(R.string.export_db);
        exportDbButton.setTextColor(context.getResources().getColor(android.R.color.white));
        exportDbButton.setOnClickListener(this);
        layout.addView(exportDbButton);

        rootLayout.addView(layout);

        int marginLeft = this.context.getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_paddingLeft);
        this.infoText = new TextView(context);

        // Selectable text lets the user copy values such as the GUID out of the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.infoText.setTextIsSelectable(true);
        }
        this.infoText.setPadding(marginLeft, 0, marginLeft, 0);
        this.infoText.setTextColor(context.getResources().getColor(android.R.color.white));
        rootLayout.addView(this.infoText);

        scrollView.addView(rootLayout);
        ViewGroup.LayoutParams scrollViewParms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.dialog = new Dialog(this.context, R.style.dialog_fullscreen);
        this.dialog.setContentView(scrollView, scrollViewParms);
    }

    @Override
    public void onClick(View v) {
        // 导出布局
        if (exportLayoutButton.equals(v)) {
            // The export runs in the background, and the task reports its start and result by
            // toast.
            new ExportLayoutTask(this).execute();
        } else if (exportLogButton.equals(v)) {
            DebugtoolDialog dialog = new DebugtoolDialog(context);
            dialog.show();
        } else if (exportDbButton.equals(v)) {
            DbExportHelper.exportDbToSdcard();
        }
    }

    public final void show(View view) {
        // The text is rebuilt on every call, so it reflects the handlers' current state even when
        // the dialog is already showing.
        this.infoText.setText(buildDebugInfo());

        // The dialog is shown only when the context is an Activity that is not finishing and the
        // dialog is not already up; showing on a finishing activity's window can throw a bad token
        // error.
        if (context != null && context instanceof Activity && (!((Activity) context).isFinishing()) && !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    /**
     * Dismiss the dialog
     */
    public final void dismiss() {
        // Same guard as show, except that here the dialog must already be showing before it is
        // dismissed.
        if (this.dialog != null && context instanceof Activity && (!((Activity) context).isFinishing()) && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Builds labelled blocks for GUID, IMEI, LC, LCID, package name and QUA, each followed by a
     * blank line. These are followed by the WUP label with the WUP version, the TCM label with the
     * ready state, and the TBS core and mini QB versions. It returns an empty string when the
     * handler or its user info is null, and the dialog then shows no text.
     */
    private String buildDebugInfo() {
        int wupVersion = RemoteWupHandler.getInstance().getWupVersion();
        int state = QubeRemoteManager.getInstance().getReadyState();
        // Each label starts with one fixed string and is replaced by the other when its check
        // returns true; the number appended later completes the line.
        String wupReady = "WUP 正式环境 加载成功_";
        if(RemoteWupHandler.getInstance().isTestEnv()) {
            wupReady = "WUP 测试环境 加载成功_";

        }

        String envLabel = "TCM 正式环境 加载成功_";
        if(QubeRemoteManager.getInstance().isNetworkReady()) {
            envLabel = "TCM 测试环境 加载成功_";

        }

        RemoteWupHandler remoteWupHandler = RemoteWupHandler.getInstance();
        if (remoteWupHandler != null) {
            UserInfo userInfo = remoteWupHandler.getUserInfo(LauncherApp.getInstance());
            if (userInfo != null) {
                StringBuilder stringBuilder = new StringBuilder(128);
                stringBuilder.append("GUID:\n").append(remoteWupHandler.getGuidHex()).append("\n\n");
                stringBuilder.append("IMEI:\n").append(userInfo.getSIMEI()).append("\n\n");
                stringBuilder.append("LC:\n").append(userInfo.getSLC()).append("\n\n");
                stringBuilder.append("LCID:\n").append(remoteWupHandler.getLcid()).append("\n\n");
                stringBuilder.append("PackageName:\n").append(userInfo.getSPackageName()).append("\n\n");
                stringBuilder.append("QUA:\n").append(userInfo.getSQUA()).append("\n\n");
                stringBuilder.append(wupReady).append(wupVersion).append("\n").append(envLabel).append(state).append("\n\n");

                stringBuilder.append("TbsCoreVersion : " + WebView.getTbsCoreVersion(LauncherApp.getInstance())).append("\n");
                stringBuilder.append("MiniQBVersion : " + QbSdk.getMiniQBVersion(context)).append("\n");

                return stringBuilder.toString();
            }
        }
        return "";
    }

}
