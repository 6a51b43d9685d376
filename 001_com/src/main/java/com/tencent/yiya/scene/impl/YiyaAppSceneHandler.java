/*
 * Handles scene 6 app-download responses. It decodes the response payload into an app list and,
 * through the handler, adds a tip followed by either a themed list of app rows or a single search
 * button to the speak container. Each row shows a cached default icon that an ImageLoader task may
 * later replace, plus a button labelled from comparing the offered version with the installed one.
 * onClick reads that label back to start a download, launch the installed app or open the download
 * manager for the task it started, and onDestory sets the flag the image tasks check.
 */
package com.tencent.yiya.scene.impl;

import TIRI.DownLoadAppRsp;
import TIRI.HainaAppInfo;
import TIRI.YiyaRsp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.PackageUtils;
import com.tencent.qlauncher.component.ComponentCategoryManager;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.LauncherDownloadManagerActivity;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.view.YiyaAppDownloadView;
import com.tencent.yiya.view.YiyaTitleTextView;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

@SceneId(value = 6)
public final class YiyaAppSceneHandler extends SceneHandler implements View.OnClickListener {
    /**
     * Layout params for the search button, built on first use and shared by every later search
     * button.
     */
    private LinearLayout.LayoutParams bp;
    /**
     * Written by onDestory and read by ImageLoader tasks on worker threads; volatile makes the
     * write visible to those threads.
     */
    volatile boolean destroyed;
    /**
     * Default app icon, decoded on the first row and reused for every later row.
     */
    private Bitmap defaultIcon;

    public YiyaAppSceneHandler(YiyaManager yiyaManager) {
        super(yiyaManager);
    }

    @Override
    public final void handleScene(int sessionId, int sceneId, YiyaRsp rsp) {
        // Only operation code 10 is handled; responses with any other code are ignored.
        switch (rsp.iOpCMD) {
        case 10:
            dispatchResponse(rsp);
            break;
        }
    }

    /**
     * Nothing is posted when the payload fails to decode. Otherwise message 0 with the tips goes
     * first, then message 1 with the full response when iTotal is nonzero, or message 2 with the
     * search URL when it is zero. Both go through the same handler in sequence, so the tip is
     * added above the list or button.
     */
    private void dispatchResponse(YiyaRsp rsp) {
        DownLoadAppRsp dl = new DownLoadAppRsp();
        if (PosterPreloader.decode(dl, rsp.vcRes)) {
            this.mHandler.sendMessage(Message.obtain(mHandler, 0, getTips(rsp, 0)));

            if (dl.iTotal != 0) {
                mHandler.sendMessage(Message.obtain(mHandler, 1, dl));
            } else {
                mHandler.sendMessage(Message.obtain(mHandler, 2, dl.sHainaUrl));
            }
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                addSearchButton((String) msg.obj);
                break;
            case 1:
                addAppList((DownLoadAppRsp) msg.obj);
                break;
            case 0:
                // The first two entries of the array from getTips are passed to addYiyaMessage.
                String[] args = (String[]) msg.obj;
                addYiyaMessage(args[0], args[1]);
                break;
        }
        return true;
    }

    private void addSearchButton(String url) {
        View button = View.inflate(this.mYiyaManager.context, R.layout.yiya_haina_search_button, null);
        // The tag carries the URL that onClick opens.
        button.setTag(url);
        button.setOnClickListener(this);

        if (this.bp == null) {
            Resources res = mYiyaManager.context.getResources();
            this.bp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.yiya_button_height));

            bp.leftMargin = res.getDimensionPixelSize(R.dimen.yiya_tv_item_padding_horizontal);
            bp.topMargin = res.getDimensionPixelSize(R.dimen.mainview_top_space);
            bp.rightMargin = res.getDimensionPixelSize(R.dimen.mainview_right_space);
        }
        this.mYiyaManager.getSpeakContainer().addView(button, this.bp);
        mYiyaManager.getThemeManager().applyTheme(button);
    }

    @Override
    public final void onDestory() {
        this.destroyed = true;
    }

    private void addAppList(DownLoadAppRsp dl) {
        Context context = mYiyaManager.context;
        Resources res = context.getResources();
        Typeface tf = this.mYiyaManager.getChatManager().getTypeface(context);

        ViewGroup layout = (ViewGroup) View.inflate(mYiyaManager.context, R.layout.yiya_app_list_layout, null);
        // The container is added to the speak container and themed before any rows exist; the rows
        // are themed as they are added below.
        this.mYiyaManager.getSpeakContainer().addView(layout, this.mItemParams);
        mYiyaManager.getThemeManager().applyTheme(layout);

        YiyaTitleTextView yttv = (YiyaTitleTextView) layout.findViewById(R.id.yiya_scene_title);
        yttv.setTitleFromResources(tf, "F", R.string.yiya_app_title,
                R.color.yiya_list_dark_blue_title_dot_line_color, R.drawable.yiya_title_dark_blue_bg);

        LinearLayout parent = (LinearLayout) layout.findViewById(R.id.yiya_app_list);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.yiya_listitem_height));

        ArrayList<HainaAppInfo> apps = dl.vcAppInfo;
        int size = apps.size();
        for (int i = 0; i < size; i++) {
            parent.addView(createAppItem(apps.get(i)), lp);
            // applyTheme runs on the whole list container after each addition, so every new row's
            // views are styled.
            mYiyaManager.getThemeManager().applyTheme(parent);
        }

        // The more button appears only when iTotal is 4 or more, and its tag holds sHainaUrl for
        // onClick to open.
        if (dl.iTotal >= 4) {
            View view = View.inflate(context, R.layout.yiya_more_button, null);
            view.setId(R.id.yiya_app_more_button);
            view.setTag(dl.sHainaUrl);
            view.setOnClickListener(this);
            view.setVisibility(View.VISIBLE);

            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.yiya_more_button_height));
            int margin = res.getDimensionPixelSize(R.dimen.yiya_more_button_margin);
            lp.setMargins(margin, margin, margin, 0);
            parent.addView(view, lp);
        }

        // The source footer goes last, below the rows and the optional more button.
        View infoViewFrom = View.inflate(context, R.layout.yiya_info_from, null);
        ((TextView) infoViewFrom.findViewById(R.id.yiya_info_from_text)).setText(R.string.yiya_tip_from_haina);
        parent.addView(infoViewFrom);
    }

    private View createAppItem(HainaAppInfo app) {
        ViewGroup view = (ViewGroup) View.inflate(mYiyaManager.context, R.layout.yiya_app_download_list_item, null);
        YiyaAppDownloadView adw = (YiyaAppDownloadView) view.findViewById(R.id.yiya_app_download_info);

        if (this.defaultIcon == null) {
            defaultIcon = BitmapLoader.getInstance().decodeResource(mYiyaManager.context.getResources(), R.drawable.search_app_icon);
        }

        // The row shows the default icon at once. When sIconUrl is set, an ImageLoader run in
        // parallel swaps in the downloaded icon later through the weakly held view.
        Bitmap bitmap = defaultIcon;
        if (!TextUtils.isEmpty(app.sIconUrl)) {
            new YiyaAppSceneHandler$ImageLoader(this, adw).executeParallel(new String[]{app.sIconUrl});
        }
        adw.setAppInfo(app, bitmap);

        TextView button = (TextView) view.findViewById(R.id.yiya_item_button);

        // Status 0 gives the update label, 1 the open label, and 2 keeps the download label;
        // onClick later compares this text to choose its action.
        int strId = R.string.yiya_app_download;
        switch (getAppStatus(app)) {
            case 0:
                strId = R.string.yiya_app_update;
                break;
            case 1:
                strId = R.string.yiya_app_open;
                break;
        }
        button.setText(strId);
        // The tag gives onClick this row's app record.
        button.setTag(app);
        button.setOnClickListener(this);

        return view;
    }

    /**
     * Compares the offered iVersionCode with the installed versionCode: equal returns 1, offered
     * newer returns 0 (for example offered 12, installed 10), and installed newer returns 2. Any
     * exception during the lookup or comparison also returns 2, so such apps keep the download
     * label.
     */
    private static int getAppStatus(HainaAppInfo app) {
        int ret = 0;
        try {
            PackageInfo pkgInfo = PackageUtils.getPackageInfo(app.sPackageName, 0);

            if (app.iVersionCode == pkgInfo.versionCode) {
                ret = 1;
            } else if (app.iVersionCode > pkgInfo.versionCode) {
                ret = 0;
            } else {
                ret = 2;
            }
            QRomLog.d("YiyaAppSceneHandler", "haina version = " + app.iVersionCode + "local version = " + pkgInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            ret = 2;
        }
        return ret;
    }

    /**
     * Relies on the labels set in createAppItem: download or update starts a task, open launches
     * the app, and any other text opens the download manager. That other text is the lookup label
     * this method sets once a download starts.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.yiya_app_more_button:
            // Both of these buttons carry a URL string as their tag.
            case R.id.yiya_haina_search_button:
                mYiyaManager.openUrl((String) view.getTag());
                break;
            case R.id.yiya_item_button:
                TextView button = (TextView) view;
                String btnText = button.getText().toString();
                Resources res = mYiyaManager.context.getResources();
                String strDownload = res.getString(R.string.yiya_app_download);
                String strOpen = res.getString(R.string.yiya_app_open);
                String strUpdate = res.getString(R.string.yiya_app_update);
                HainaAppInfo app = (HainaAppInfo) view.getTag();

                if (!btnText.equals(strDownload) && !btnText.equals(strUpdate)) {
                    if (btnText.equals(strOpen)) {
                        String className = null;

                        Intent mainIntent = new Intent("android.intent.action.MAIN");
                        mainIntent.addCategory("android.intent.category.LAUNCHER");
                        // Takes the first launcher activity whose package matches the app and
                        // passes openApp a "package,activity" string.
                        List<ResolveInfo> apps = ComponentCategoryManager.queryActivities(this.mYiyaManager.context, mainIntent, 0);
                        if (apps != null) {
                            for (ResolveInfo resolveInfo : apps) {
                                if (app.sPackageName.equals(resolveInfo.activityInfo.packageName)) {
                                    className = resolveInfo.activityInfo.name;
                                    break;
                                }
                            }

                            className = new StringBuilder(app.sPackageName).append(",").append(className).toString();
                            openApp(className);
                        }
                    } else {
                        Intent intent = new Intent(this.mYiyaManager.context, LauncherDownloadManagerActivity.class);
                        // The task id is stored only after this button has started a download;
                        // without it the manager is opened with no task extra.
                        Object taskIdObj = view.getTag(R.id.yiya_tag_download_task_id);
                        if (taskIdObj != null) {
                            intent.putExtra("KEY_TASK_ID", (Integer) taskIdObj);
                        }
                        // The next call casts the manager's context to Activity for the enter
                        // transition, so that context has to be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.mYiyaManager.context.startActivity(intent);
                        ((Activity) this.mYiyaManager.context).overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
                    }
                } else {
                    // Saves the APK as <package>.apk and keeps the returned task id on the button.
                    // Switching the label to lookup sends the next tap to the download-manager
                    // branch.
                    int taskId = addDownloadTask(app.sAppName, app.sDownUrl, app.sPackageName + ".apk");
                    view.setTag(R.id.yiya_tag_download_task_id, taskId);
                    button.setText(res.getString(R.string.yiya_app_lookup));
                }
                break;
        }
    }

    /**
     * Builds a DownloadTask with the URL, title, file name and the common download directory, and
     * returns the id that the launcher download manager assigns.
     */
    private static int addDownloadTask(String title, String downUrl, String fileName) {
        DownloadTask di = new DownloadTask();
        di.setUrl(downUrl);
        di.setTitle(title);
        di.setFileName(fileName);
        di.setDirPath(FileUtils.getDownloadDir().getAbsolutePath());
        return LauncherDownloadManager.getInstance(LauncherApp.getInstance()).addTask(di, null);
    }

}
