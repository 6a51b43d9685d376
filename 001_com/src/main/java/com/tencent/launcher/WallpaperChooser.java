/*
 * Shows a gallery of wallpaper thumbnails and saves the chosen one. findWallpapers fills two
 * parallel lists, mThumbs and mImages, from bundled drawables, theme wallpapers and files in a
 * wallpaper directory, so one index names the same wallpaper in both. Each gallery selection
 * starts a WallpaperLoadTask for that position and stops one still running. The set button copies
 * the selected entry's fields into this activity and starts a WallpaperSaveThread with it.
 * mIsWallpaperSet blocks further saves until the next onResume.
 */
package com.tencent.launcher;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.tencent.android.common.ThemeFileChecker;
import com.tencent.module.theme.ThemeInfo2;
import com.tencent.module.theme.ThemeManager;
import com.tencent.module.thememanage.ThemeWallpaperManager;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperChooser extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    
	private static final int WALLPAPER_PRE_W_SIZE = 240;
    private static final int WALLPAPER_PRE_H_SIZE = 200;
    
    private static final int WALLPAPER_PRE_SMALL_W_SIZE = 50;
    private static final int WALLPAPER_PRE_SMALL_H_SIZE = 50;

	ArrayList mThumbs;
	ArrayList mImages;
	private Gallery mGallery;
	ImageView mImageView;
	private boolean mIsWallpaperSet;

	Bitmap mBitmap;
	WallpaperLoadTask mLoader;
	/**
	 * Together with the four fields below, copied from the chosen entry before the save thread,
	 * which receives this activity, starts.
	 */
	int usingIndex;

	private ArrayList mMSFThemes;
	int resId = -1;
	String resStrId = "";
	int type = -1;
	String packgeName = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The lists are filled before the adapter that reads them is created.
		findWallpapers();
		setContentView(R.layout.wallpaper_chooser);

		mGallery = (Gallery) findViewById(R.id.gallery);
		mGallery.setAdapter(new WallpaperAdapter(this, this));
		mGallery.setOnItemSelectedListener(this);
		// During a fling the platform Gallery reports only the position it settles on, so one load
		// starts per fling.
		mGallery.setCallbackDuringFling(false);

		findViewById(R.id.set).setOnClickListener(this);
		mImageView = (ImageView) findViewById(R.id.wallpaper);
	}

	private void findWallpapers() {
		mThumbs = new ArrayList(24);
		mImages = new ArrayList(24);
		Resources resources = getResources();
		String packageName = getApplication().getPackageName();
		addWallpapers(resources, packageName, R.array.wallpapers);
		addWallpapers();
	}
	
	private void addWallpapers(Resources resources, String packageName, int list) {
		final String[] extras = resources.getStringArray(list);
		for (String extra : extras) {
			// Each array name needs both a drawable with that name and one with a "_small" suffix.
			// Entries missing either are skipped.
			int res = resources.getIdentifier(extra, "drawable", packageName);
			if (res != 0) {
				final int thumbRes = resources.getIdentifier(extra + "_small", "drawable", packageName);
				if (thumbRes == 0) {
					continue;
				}

				final WallpaperInfo wallpaperItem = new WallpaperInfo();
				final WallpaperInfo imageItem = new WallpaperInfo();

				wallpaperItem.setResId(Integer.valueOf(thumbRes));
				imageItem.setResId(Integer.valueOf(res));

				// Bundled entries all carry the same fixed package name string.
				wallpaperItem.setPackageName("com.tencent.qqlauncher");
				imageItem.setPackageName("com.tencent.qqlauncher");
				mThumbs.add(wallpaperItem);
				mImages.add(imageItem);
			}
		}
	}
	
	private void addWallpapers() {
		ThemeManager.getInstance();
		List<ThemeInfo2> lstThemes = ThemeManager.getThemes();
		// Theme entries carry the theme's package name, the wallpaper string and the theme's
		// resId.
		for (ThemeInfo2 theme:lstThemes) {
			List<String> lstWps = ThemeWallpaperManager.getInstance().getWallpapers(theme);
			for (String wallpaper : lstWps) {
				final WallpaperInfo wallpaperItem = new WallpaperInfo();
				final WallpaperInfo imageItem = new WallpaperInfo();
				
				wallpaperItem.setPackageName(theme.packageName);
				imageItem.setPackageName(theme.packageName);
				wallpaperItem.setResStrId(wallpaper);
				imageItem.setResStrId(wallpaper);
				
				wallpaperItem.setResId(theme.resId);
				imageItem.setResId(theme.resId);
				
				mThumbs.add(wallpaperItem);
				mImages.add(imageItem);
			}
		}
		
		String path = ThemeFileChecker.getPath(this, "/Tencent/QQLauncher/Wallpaper/");
		ThemeManager.getInstance();
		List<String> lstClouds = ThemeManager.listWallpapers(path);
		// Directory entries use the directory path as their package name and the file name as the
		// string id. Their resId keeps its default.
		if (lstClouds != null) {
			for (String cloud : lstClouds) {
				final WallpaperInfo wallpaperItem = new WallpaperInfo();
				final WallpaperInfo imageItem = new WallpaperInfo();
				
				wallpaperItem.setPackageName(path);
				imageItem.setPackageName(path);
				
				wallpaperItem.setResStrId(cloud);
				imageItem.setResStrId(cloud);
				
				mThumbs.add(wallpaperItem);
				mImages.add(imageItem);
			}
		} 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Allows a new save each time the activity returns to the foreground.
		mIsWallpaperSet = false;
	}

	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running is cancelled with interruption allowed.
        if (mLoader != null && mLoader.getStatus() != AsyncTask.Status.FINISHED) {
            mLoader.cancel(true);
            mLoader = null;
        }
    }

	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// A previous unfinished load is stopped before a new one replaces it.
		if (mLoader != null && mLoader.getStatus() != AsyncTask.Status.FINISHED) {
			mLoader.stopLoading();
		}
		mLoader = (WallpaperLoadTask) new WallpaperLoadTask(this).execute(position);
	}

	public void onNothingSelected(AdapterView parent) {
	}

	private void selectWallpaper(int position) {
		if (mIsWallpaperSet) {
			return;
		}
		
		// An empty list or an out-of-range position cancels the activity instead of saving.
		if (mImages == null || mImages.size() == 0 || mImages.size() <=  position) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		
		// Set before the thread starts, so repeated clicks do nothing.
		mIsWallpaperSet = true;
		WallpaperInfo item = (WallpaperInfo) mImages.get(position);
		resId = item.getResId();
		resStrId = item.getResStrId();
		type = item.getType();
		packgeName = item.getPackageName();
		usingIndex = position;
		String path = ThemeFileChecker.getPath(this, "/Tencent/QQLauncher/Wallpaper/");
		WallpaperSaveThread waper =  new WallpaperSaveThread(this,path);
       waper.start();
       
	}

	public void onClick(View v) {
		selectWallpaper(mGallery.getSelectedItemPosition());
	}
}
