package com.tencent.module.theme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.launcher.WallpaperInfo;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.home.LauncherPrefs;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This is wallpaper set activity for set wallpaper use.
 *
 */

public class WallpaperSetActivity extends Activity {

    /**
     * The width of wallpaper preview.
     */
    private static final int WALLPAPER_PRE_W_SIZE = 50;

    /**
     * The height of wallpaper preview.
     */
    private static final int WALLPAPER_PRE_H_SIZE = 50;

    /**
     * Default wallpaper package name in resource.
     */
    private static final String DEFAULT_PACKAGE = "com.tencent.qqlauncher";

    /**
     * Current activity context.
     */
    Context mContext;

    /**
     * Wallpaper select view.
     */
    private GridView mWallpaperGridview;

    /**
     * More wallpapers view.
     */
    private TextView mMorePaperView;

    /**
     * Handler that updates the wallpaper flags.
     */
    Handler setFlag_Handler;

    /**
     * Flags of the listed wallpaper images.
     */
    public ArrayList mImagesFlag = new ArrayList();
    /**
     * Resource IDs of the default wallpaper previews.
     */
    public List mDefaultWallpaperSetResIds = new ArrayList();

    /**
     * Wallpaper select adapter.
     */
    WallpaperSetAdapter mAdapter;

    /**
     * Current theme.
     */
    public String sCurrentTheme;

    /**
     * Current Wallpaper resource ID.
     */
    public int nCurrentWallPaperResID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = WallpaperSetActivity.this;
        HideTitle();

        setContentView(R.layout.wallpaper_set_main);
        setFlag_Handler = new SetFlagHandler(this);
        // The loader thread is created here but started only after the adapter is set on the grid,
        // so its results have an adapter to update.
        Thread thread = new LoadWallpaperThread(this);

        mWallpaperGridview = (GridView) findViewById(R.id.wallpaper_gridview);
        mMorePaperView = (TextView) findViewById(R.id.wallpaper_more_text);
        mMorePaperView.setOnClickListener(wallpaperMoreListener);
        mAdapter = new WallpaperSetAdapter(this, this);
        // The saved wallpaper index defaults to 0 when none has been stored; mImagesFlag is set at
        // construction and never reassigned here, so the check always passes.
        int currentIndex = LauncherPrefs.getInstance().getInt("type_custom_theme_current_wallpaper_index", 0);
        if(mImagesFlag != null){
            mAdapter.setCurrentIndex(currentIndex);
        }

        mWallpaperGridview.setAdapter(mAdapter);
        mWallpaperGridview.setOnItemClickListener(new WallpaperItemClickListener(this));
        thread.start();
    }

    private void HideTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    View.OnClickListener wallpaperMoreListener = new WallpaperMoreClickListener(this);

    public boolean isCurrentWallpaper(WallpaperInfo info) {
        // Any wallpaper from the launcher's own package counts as current, compared without case;
        // all others do not.
        if (info.getPackageName().equalsIgnoreCase(DEFAULT_PACKAGE)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        BaseApp.onActivityResume();
        super.onResume();

        //reset item flag when activity resume.
        int currentIndex = LauncherPrefs.getInstance().getInt("type_custom_theme_current_wallpaper_index", 0);
        if(mImagesFlag != null){
            mAdapter.setCurrentIndex(currentIndex);
            mAdapter.notifyDataSetChanged();
        }
    }
}
