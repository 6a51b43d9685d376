/*
 * Shows a grid of the installed themes plus a synthetic restore-original entry, and marks the
 * active theme. setThemeListValue fetches the list from ThemeManager, inserts the synthetic entry
 * at position 1 (or as the only entry), builds a fresh ThemeIconAdapter and selects the current
 * theme. getBitmap serves thumbnails from the shared BitmapCache; it decodes the launcher's own
 * thumbnail in place and hands other themes to a BackgroundLoadHandler on a dedicated
 * HandlerThread. onResume rebuilds the list when a HomeSettings key asks for it or after the
 * activity was stopped, and onDestroy stops the loader thread and recycles the cached bitmaps.
 */
package com.tencent.module.theme.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.module.theme.ThemeInfo2;
import com.tencent.module.thememanage.ThemeManager;
import com.tencent.qqlauncher.R;
import com.tencent.util.BitmapCache;

import java.util.Collection;
import java.util.List;

/**
 * 主题图标自定义设置界面；
 */
public class ThemeIconSettingActivity extends Activity {
    private static final int RESTORE_LOADING = 1;
    private static final int RESTOR_ICON = 2;
    /**
     * Package name of the synthetic restore-original entry. setThemeListValue selects that entry
     * either when the current theme reports this package name or when no listed theme matches.
     */
    private static final String ORIGINAL_PACKAGE_NAME = "restor_original";
    private GridView mGridView;
    /**
     * Static and re-read from dimensions in every onCreate, so all instances share one value and
     * the most recent activity's resources decide it.
     */
    static int mMarginPos;
    static int mMarginNat;
    private static final int col = 3;
    public static final int SHOW_LOADING_DIALOG = 100;
    public static final int APPLY_DEFAULT_THEME = 200;
    ThemeIconAdapter mAdapter;
    Context mContext;
    List mItems;
    AdapterView.OnItemClickListener desktopIconClickListener = new BaseThemePreviewActivity(this);
    boolean refresh = false;
    private ImageView back;
    BackgroundLoadHandler mBackgroundHandler;
    HandlerThread thread;
    BitmapCache bmps;
    int thumbWidth, thumbHeight;
    Handler mHandler = new OnTopTabClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set on the window attributes before super.onCreate and setContentView, so the
        // input-method flag is already in place when the window content is built.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_icon_setting_activity);
        mContext = ThemeIconSettingActivity.this;

        // mGridView must be assigned before setThemeListValue, which sets the adapter on it.
        mGridView = (GridView) findViewById(R.id.theme_custom_icon_setting_gridview);
        mGridView.setOnItemClickListener(desktopIconClickListener);
        mMarginPos = (int) mContext.getResources().getDimension(R.dimen.custom_theme_icon_grid_item_magin_letf);
        mMarginNat = (int) mContext.getResources().getDimension(R.dimen.custom_theme_icon_grid_item_magin_right);

        setThemeListValue();
        // The list was just built, so any pending update request is cleared; onResume checks this
        // same key.
        HomeSettings.getInstance().putBoolean("theme_appicon_list_need_update", false);
        
        bmps = new BitmapCache();
        thumbWidth = (int) getResources().getDimension(R.dimen.theme_item_thumb_width);
        thumbHeight = (int) getResources().getDimension(R.dimen.theme_item_thumb_height);
        thread = new HandlerThread("loading_icon");
        // The thread is started first because HandlerThread.getLooper returns null for a thread
        // that is not running.
        thread.start();
        // getBitmap dereferences mBackgroundHandler, so it can only be called between this line
        // and onDestroy, which sets the handler to null.
        mBackgroundHandler = new BackgroundLoadHandler(this, thread.getLooper());
        
        back = (ImageView) findViewById(R.id.theme_icon_back);
        back.setOnClickListener(new ReportThread(this));
    }

    /**
     * 设置界面初始化数据
     */

    private void setThemeListValue() {
        if (mItems != null && mItems.size() > 0) {
            mItems.clear();
        }
        mItems = ThemeManager.getInstance().getThemeList();
        ThemeInfo2 originalTheme = getOriginalTheme();
        // Example: themes [A, B, C] become [A, restore-original, B, C], and an empty list becomes
        // just [restore-original]. The entry is added to the list object that ThemeManager
        // returned.
        if (mItems.size() > 0) {
            mItems.add(1,originalTheme);
        } else {
            mItems.add(originalTheme);
        }
        mAdapter = new ThemeIconAdapter(this, mItems);
        mGridView.setAdapter(mAdapter);
        ThemeInfo2 theme = ThemeManager.getCurrentTheme();
        boolean isCurrent = false;
        // Selects the first item whose packageName equals the current theme's. getCurrentTheme
        // must return a theme with a non-null packageName, or this line throws.
        for (int i = 0, size = mItems.size(); i < size; i++) {
            if (theme.packageName.equals(((ThemeInfo2) mItems.get(i)).packageName)) {
                isCurrent = true;
                this.mAdapter.setSelectedPosition(i);
                break;
            }
        }

        // With no match, the code falls back to the restore-original entry, which is at position 1
        // when ThemeManager listed any theme and at position 0 otherwise.
        if (!isCurrent) {
            int i = mItems.indexOf(originalTheme);
            this.mAdapter.setSelectedPosition(i);
        }
    }

    public Bitmap getBitmap(ThemeInfo2 info) {
        // bmps is null after onDestroy, so every lookup then counts as a miss.
        Bitmap result = bmps == null ? null : (Bitmap) bmps.get(info.packageName);
        if (result == null) {
            // The launcher's own package uses a bundled drawable decoded synchronously. The result
            // is not put in the cache, so each miss decodes it again, and an OutOfMemoryError
            // leaves the result null.
            if ("com.tencent.qqlauncher".equals(info.packageName)) {
                result = null;
                try {
                    result = BitmapFactory.decodeResource(getResources(),
                            R.drawable.theme_thumb_icon);
                } catch (OutOfMemoryError e) {

                }
            } else {
                // Other themes are handed to the background handler with the ThemeInfo2 as
                // msg.obj, and this call returns null; each miss posts another message.
                Message msg = this.mBackgroundHandler.obtainMessage();
                msg.obj = info;
                this.mBackgroundHandler.sendMessage(msg);
            }
        }
        return result;
    }

    private ThemeInfo2 getOriginalTheme() {
        Resources res = getResources();
        ThemeInfo2 theme = new ThemeInfo2();
        theme.name = res.getString(R.string.restor_original);
        theme.packageName = ORIGINAL_PACKAGE_NAME;
        return theme;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBackgroundHandler.getLooper().quit();
        mBackgroundHandler = null;
        thread.quit();
        // Recycles every cached thumbnail, then drops the cache so later getBitmap calls find no
        // entries.
        for (Bitmap b : (Collection<Bitmap>) bmps.values()) {
            b.recycle();
        }
        bmps.clear();
        bmps = null;
    }

    /**
     * 用户设置恢复默认主题的对话框提示应用
     */
    protected void applyDefaultTheme() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.theme_apply);
        builder.setMessage(R.string.theme_apply_default);
        builder.setPositiveButton(R.string.comfirm, new RequestDataHandler(
                this));
        builder.setNegativeButton(R.string.cancel, new GroupCollapseListener(
                this));
        Dialog dialog = builder.create();
        dialog.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        dialog.show();
    }

    /**
     * 恢复原始图标的对话框提示应用
     */

    protected void restorOriginalIcon() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.theme_apply);
        builder.setMessage(R.string.theme_apply_original);
        builder.setPositiveButton(R.string.comfirm, new DeviceInfo(this));
        builder.setNegativeButton(R.string.cancel,
                new RecommendTabClickListener(this));
        Dialog dialog = builder.create();
        dialog.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        dialog.show();
    }

    @Override
    protected void onResume() {
        BaseApp.doNothing();
        super.onResume();
        // A true theme_appicon_list_need_update key forces a rebuild and is then reset. Setting
        // refresh keeps the second check below from rebuilding again.
        if (HomeSettings.getInstance().getBoolean("theme_appicon_list_need_update", false)) {
            setThemeListValue();
            refresh = true;
            if (mAdapter != null) {
                
                mAdapter.notifyDataSetChanged();
            }
            HomeSettings.getInstance().putBoolean("theme_appicon_list_need_update", false);
        }
        // refresh is false after onCreate and after each onStop. So the list is also rebuilt on
        // the first resume, a second build right after onCreate's, and on every return from a
        // stopped state.
        if (!refresh) {
            setThemeListValue();
            refresh = true;
            if (mAdapter != null) {
                
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Makes the next onResume rebuild the list.
        refresh = false;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
