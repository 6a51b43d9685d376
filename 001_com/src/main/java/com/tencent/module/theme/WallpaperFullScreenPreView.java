/*
 * Shows one wallpaper bitmap full screen, either a local one described by intent extras or an
 * online one fetched by URL. A local wallpaper comes from one of three places, all loaded through
 * WallpaperLoader except the first: the launcher's own resources, a file under the storage
 * wallpaper folder, or a theme package by type. Online images come from
 * AppCenterManager.loadImage, passed iconHandler, which receives this activity. onDestroy clears
 * that handler and detaches it from the current task. setupViews puts mIcon in the image view and
 * attaches the click listener to the item view.
 */
package com.tencent.module.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.android.util.ThemeFileChecker;
import com.tencent.launcher.base.BaseApp;
import com.tencent.module.appcenter.AppCenterManager;
import com.tencent.module.appcenter.AppCenterTask;
import com.tencent.module.thememanage.WallpaperLoader;
import com.tencent.qqlauncher.R;

public class WallpaperFullScreenPreView extends Activity {

    Bitmap mIcon;

    private Context mContext;
    /**
     * A field initialiser, so the handler binds to the looper of the thread constructing the
     * activity.
     */
    private Handler iconHandler = new IconLoadHandler(this);
    private int mThemeType;
    private String mWallpaperPackname;
    private int mWallpaperResId;
    private String mWallpaperResName;
    /**
     * Static, so every instance shares the value last set; onCreate sets it again before the local
     * branch reads it.
     */
    public static String absPath = null;
    private boolean bLocalWallpaper = false;

    private ImageView mFullScreenView;

    private FullScreenClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        
        super.onCreate(savedInstanceState);
        absPath = ThemeFileChecker.getStoragePath(this, "/Tencent/QQLauncher/Wallpaper/");
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wallpaper_fullscreen_preview);
        listener = new FullScreenClickListener(this);
        // 获取数据
        Intent intent = getIntent();
        bLocalWallpaper = intent.getBooleanExtra("from_local_wallpaper", false);
        
        if (bLocalWallpaper) {
            mWallpaperPackname = intent.getStringExtra("local_wallpaper_package_name");
            mThemeType = intent.getIntExtra("local_wallpaper_package_type", -1);
            // The resource id is read under this exact key spelling, so the sender must use the
            // same one.
            mWallpaperResId = intent.getIntExtra("lcoal_wallpaper_resid", -1);
            mWallpaperResName = intent.getStringExtra("local_wallpaper_resname");

            // Compared case-insensitively with the launcher's own package, whose drawable is
            // resolved through the application context.
            if (mWallpaperPackname != null && mWallpaperPackname.equalsIgnoreCase("com.tencent.qqlauncher")) {

                Context con = BaseApp.getAppContext();
                // If the extra was missing, the id is -1 and getDrawable throws
                // Resources.NotFoundException.
                Drawable draw = con.getResources().getDrawable(mWallpaperResId);
                if (draw != null) {
                    // The cast expects a BitmapDrawable; any other drawable type throws
                    // ClassCastException.
                    mIcon = ((BitmapDrawable)draw).getBitmap();
                }
            } else if (mWallpaperPackname != null && mWallpaperPackname.startsWith(absPath)) {
                mIcon = WallpaperLoader.loadWallpaperByName(mWallpaperPackname, mWallpaperResName, 0,
                        0);
            } else {
                mIcon = WallpaperLoader.loadWallpaperByType(mWallpaperPackname, mThemeType,
                        mWallpaperResName, 0, 0);
                Bitmap scaleMap = mIcon;
            }
            mContext = this;
            setupViews();

        } else {
            String imgURL = intent.getStringExtra("online_wallpaper_url");
            mIcon = AppCenterManager.getInstance().loadImage(imgURL, iconHandler, true);
            mContext = this;

            if (mIcon != null) {
                setupViews();
            }
        }
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iconHandler != null) {
            // A null token removes every pending message and callback for this handler.
            iconHandler.removeCallbacksAndMessages(null);
            AppCenterTask task = AppCenterManager.getInstance().getCurrentTask();
            // Detaching from the current task stops later image results from reaching this
            // handler. Nulling the field makes this cleanup run only once.
            if (task != null)
                task.removeHandler(iconHandler);
            iconHandler = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    final void setupViews() {
        mFullScreenView = (ImageView)findViewById(R.id.wallpaper_fullscreen_item_img);
        // A null bitmap leaves the image view empty.
        mFullScreenView.setImageBitmap(mIcon);

        View fullscreenTextView = findViewById(R.id.wallpaper_fullscreen_item);
        fullscreenTextView.setOnClickListener(listener);
    }
}
