/*
 * Shows the wallpapers of one theme in a gallery and applies the chosen one. onCreate reads the
 * theme package, theme type, wallpaper resource ID and in-use index from the launching intent. It
 * finishes early when the package, the type or the ThemeInfo is missing, and otherwise locates the
 * theme and wallpaper positions. Pressing apply records the wallpaper kind and index in
 * LauncherPrefs and, at most once per resume, signals mHandler and starts ApplyWallpaperThread.
 * The gallery adapter, handler and click listeners are separate classes that are handed this
 * activity.
 */
package com.tencent.module.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.home.LauncherPrefs;
import com.tencent.qqlauncher.R;

/**
 *
 * This is wallpaper preview activity.
 *
 */
public class WallpaperPreViewActivity extends Activity implements android.view.View.OnClickListener{

    /**
     * Wallpaper apply broadcast action.
     */
    public static final String WALLPAPER_APPLY_BROADCAST = "wallpaper_apply_broadcast";

    /**
     * Request resource ID.
     */
    int mResId;
    /**
     * Request theme type.
     */
    int mThemeType;

    /**
     * Current activity context.
     */
    Context mContext;

    Dialog dialog;

    /**
     * Current theme info.
     */
    String mThemeName;
    String mThemePackageName;
    ThemeInfo mTheme;

    //current theme and wall paper selected current index
    int mCurrentThemeIndex = -1;
    /**
     * Stays -1, like mCurrentThemeIndex, when setCurrentWallpaperInfos finds no matching package
     * or resource ID.
     */
    int mCurrentWallPaperIndex = -1;

    /**
     * Flag indicating whether wall paper is set or not.
     */
    private boolean mIsWallpaperSet;

    /**
     * Themes array.
     */
    String[] mThemeNameList;

    /**
     * Wallpaper preview gallery.
     */
    Gallery mWallpaperGallery;

    /**
     * Item view in the gallery.
     */
    ImageView mItem;

    private TextView mApplyButton;
    private ImageView mNextWallPaper;
    private ImageView mPreWallPaper;	
    TextView mTitleTextView;

    WallpaperPreAdapter mAdapter; 

    /**
     * Index of the wallpaper in use, passed in by the caller and saved when applying.
     */
    int usingIndex;

    /**
     * The width of wallpaper preview.
     */
    private static final int WALLPAPER_PRE_W_SIZE = 200;
    /**
     * The height of wallpaper preview.
     */
    private static final int WALLPAPER_PRE_H_SIZE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_pre_activity);
        Intent requestIntent = getIntent();
        mResId = requestIntent.getIntExtra("resourceId", -1);
        // Saved to LauncherPrefs on every apply press; 0 when the caller sends none.
        usingIndex = requestIntent.getIntExtra("using_index", 0);

        mThemePackageName = requestIntent.getStringExtra("package");
        if (mThemePackageName == null) {
            finish();
            return;
        }

        mThemeType = requestIntent.getIntExtra("theme_type", -1);
        // -1 is also the default for a missing extra, so a caller must always supply theme_type.
        if (mThemeType == -1) {
            finish();
            return;
        }

        mContext = WallpaperPreViewActivity.this;
        // The ThemeInfo supplies the title and is checked again in onClick; without it the
        // activity cannot continue, so it finishes.
        mTheme = ThemeManager.getInstance().getTheme(
                mThemePackageName, mThemeType);
        if(mTheme == null){
            finish();
            return;
        }
        mWallpaperGallery = (Gallery)findViewById(R.id.wallpaper_gallery);
        mApplyButton = (TextView)findViewById(R.id.wallpaper_apply);

        mPreWallPaper = (ImageView) findViewById(R.id.wallpaper_apply_pre);
        mPreWallPaper.setOnClickListener(wallPaperPreListener);
        mNextWallPaper = (ImageView) findViewById(R.id.wallpaper_apply_next);
        mNextWallPaper.setOnClickListener(wallPaperNextListener);

        mTitleTextView = (TextView)findViewById(R.id.wallpaper_title);

        mThemeName = getThemeName();
        mTitleTextView.setText(mThemeName);
        mAdapter =new WallpaperPreAdapter(this,mContext);


        mWallpaperGallery.setAdapter(mAdapter);
        mApplyButton.setOnClickListener(this);

        // Runs last, after the early exits, because it compares mThemePackageName and mResId
        // against ThemeManager's lists.
        setCurrentWallpaperInfos();
    }

    /**
     * Finds mThemePackageName's position in ThemeManager's package list, then mResId's position
     * among that theme's wallpaper IDs. For example, with packages [a, b], package b, b's IDs [10,
     * 20, 30] and mResId 20, both indices become 1. The outer loop stops at the first matching
     * package. The inner loop has no break, so a repeated ID keeps its last position.
     */
    private void setCurrentWallpaperInfos(){
        mThemeNameList = ThemeManager.getInstance().getThemePackageNames();
        int nLength = mThemeNameList.length;
        for(int i = 0; i < nLength; ++i){
            if (mThemePackageName.equals(mThemeNameList[i])) {
                mCurrentThemeIndex = i;
                int[] idList = ThemeManager.getInstance().getWallpaperResIds(
                        mThemeNameList[i]);
                for (int j = 0; j < idList.length; ++j) {
                    if (mResId == idList[j]) {
                        mCurrentWallPaperIndex = j;
                    }
                }
                break;
            }
        }
    }

    /**
     * Handler used while the wallpaper is being applied.
     */
    Handler mHandler = new WallpaperPreHandler(this);

    /**
     * These initializers and mHandler run when the activity is constructed, before onCreate, so
     * each helper receives this activity before any view is looked up.
     */
    View.OnClickListener wallPaperPreListener = new WallpaperPreClickListener(this);

    View.OnClickListener wallPaperNextListener = new WallpaperNextClickListener(this);

    @Override
    public void onClick(View v) {

        // Stores the default or the custom wallpaper-name string, depending on whether the
        // previewed theme is the default package; skipped without a ThemeInfo or package name.
        if (mTheme != null && mTheme.packageName != null) {
            // remember which kind of wallpaper is in use
            if (mTheme.packageName.equals(BaseApp.defaultThemePackage)) {
                LauncherPrefs.getInstance().putString("type_custom_theme_desktopwallpaper",
                        getResources().getString(R.string.default_wallpaper_name));
            } else {
                LauncherPrefs.getInstance().putString("type_custom_theme_desktopwallpaper",
                        getResources().getString(R.string.custom_wallpaper_name));
            }
           
        }

        // Stored on every press, even while an earlier apply is still under way.
        LauncherPrefs.getInstance().putInt("type_custom_theme_current_wallpaper_index", usingIndex);
        // Repeated presses start no further apply threads until onResume clears the flag.
        if (!mIsWallpaperSet) {

            if(mItem == null){
                setResult(RESULT_CANCELED);
                finish();
            }
            mIsWallpaperSet = true;
            // Queues message 0 on mHandler, then starts ApplyWallpaperThread with this activity.
            mHandler.obtainMessage(0)
                .sendToTarget();
            (new ApplyWallpaperThread(this)).start();
        }
    }

    private String getThemeName() {
        return mTheme.name;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag lets the apply button work again once the activity returns to the
        // foreground.
        mIsWallpaperSet = false;
    }

    private void HideTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
