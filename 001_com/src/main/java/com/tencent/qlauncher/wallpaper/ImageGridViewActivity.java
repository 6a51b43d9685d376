/*
 * Hosts one wallpaper fragment chosen by the launch intent's launcher_setting_flag extra and
 * routes the back key to it. handleIntent runs from both onCreate and onNewIntent. It builds the
 * fragment, sets up crash reporting, the remote engine and statistics, and starts CacheCleanTask
 * on a thread pool. cleanupCache deletes old cached wallpapers when external storage is low.
 * Destroying the activity ends the whole process.
 */
package com.tencent.qlauncher.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.tencent.common.crash.CrashReporter;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.StatManager;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.utils.ViewUtils;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.ImageCache;
import com.tencent.remote.engine.core.RemoteEngine;

import java.io.File;

/**
 * The activity that will shown main launcher wallpaper screen.
 */
public class ImageGridViewActivity extends StateCachedFragmentActivity {

	private Fragment currentFragment;

	private CrashReporter crashReporter;

	@Override
	public void onBackPressed() {
		boolean handled = false;

		// For WallPaperFragment, back first closes the source panel, then finishes unless the
		// local list is shown; in that case the key is consumed and nothing more is done here.
		if (currentFragment instanceof WallPaperFragment) {
			handled = true;
			// If the wallpaper source popup window is show, hide it.
			WallPaperFragment fragment = (WallPaperFragment) currentFragment;
			if (fragment.isSelectPopVisible()) {
				fragment.hideSourcePanel();
			} else if (!((WallPaperFragment) currentFragment).isLocalListShown()) {
				finishWithAnimation();
			}
		} else if (currentFragment instanceof RepeatWallPaperFragment) {
			// For allow the finish animation effect.
			finishWithAnimation();
			handled = true;
		}

		if (!handled) {
			super.onBackPressed();
		}
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
        ViewUtils.setupDecorView(getWindow().getDecorView());
        
		super.onCreate(savedInstanceState);

        setContentView(R.layout.launcher_wallpaper_mian_activity_view);

        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends the whole app process once the activity is destroyed, not just this screen.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Handle the Intent of the start activity and replace the target Fragment
     * according to the Intent's extra information.
     */
    private void handleIntent() {
        Intent intent = this.getIntent();
        if (intent == null) {
            finishWithAnimation();
            return;
        }

        int fragKey = intent.getIntExtra("launcher_setting_flag", -1);
        int res = intent.getIntExtra("setting_wallPaper_resource", 0);
        currentFragment = null;
        // Flags 0 and 2 open WallPaperFragment with 1 or 2, and flag 1 opens
        // RepeatWallPaperFragment. Any other value finishes the activity, and the null fragment is
        // then skipped by showFragment.
        switch (fragKey) {
		case 0:
			currentFragment = WallPaperFragment.newInstance(1, res);
		    break;
		case 1:
			currentFragment = RepeatWallPaperFragment.newInstance(1);
		    break;
		case 2:
			currentFragment = WallPaperFragment.newInstance(2, res);
		    break;
		default:
			finishWithAnimation();
		    break;
		}

        if (crashReporter == null) {
			crashReporter = new CrashReporter(this, 4, getClass().getName());
		}

		RemoteEngine.getInstance().init(LauncherApp.getInstance());
		StatManager.init(this, 3);
		startCacheCleanTask();
		showFragment(currentFragment);
		// If a fragment with this tag is already attached, such as one restored with the activity
		// state, it replaces the new instance for back-key handling.
		Fragment existing = getSupportFragmentManager().findFragmentByTag("ImageGridViewActivity");
		if (existing != null) {
			currentFragment = existing;
		}
    }

	/**
	 * Make the finish animation effect, then finish the activity.
	 */
	private void finishWithAnimation() {
		finish();
		overridePendingTransition(0, R.anim.launcher_settings_activity_exit);
	}

    /**
     * Display target the fragment.
	 */
	private void showFragment(Fragment fragment) {
		// The tag check keeps at most one fragment with this tag added, so a repeated call does
		// not stack a second one.
		if (fragment != null && getSupportFragmentManager().findFragmentByTag("ImageGridViewActivity") == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, fragment, "ImageGridViewActivity")
					.commit();
	    }
	}

	/**
	 * Start the task that will cleanup the wallpaper caches in background.
	 */
	private void startCacheCleanTask() {
		CacheCleanTask cleanupTask = new CacheCleanTask(this);
		cleanupTask.executeOnThreadPool();
	}

	/**
	 * Do cleanup the wallpaper caches.
	 */
	final void cleanupCache() {
		boolean cleanCache = false;

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File dir = Environment.getExternalStorageDirectory();

			// If the File space methods are missing, free stays 0 against total 100, so the rate
			// is 0 and cleanup runs.
			long free = 0, total = 100;

			try {
				free = dir.getFreeSpace();
				total = dir.getTotalSpace();
			} catch (NoSuchMethodError e) {
				free = 0;
			}

			double rate = (double) free / (total);
			// Example: 3 GB free of 16 GB gives 0.1875, below a quarter, so old files are removed.
			if (rate < 0.25) {
				cleanCache = true;
			}
		}
		if (cleanCache) {
			File wallpaperDir = ImageCache.getDiskCacheDir(
					this, "wallpaper", true);
			if (wallpaperDir != null && wallpaperDir.exists()) {
				File[] files = wallpaperDir.listFiles();

				if (files != null) {
					for (File file : files) {
						if (file != null && !file.isDirectory()) {
							long days = System.currentTimeMillis();
							// Holds the file's age in milliseconds.
							days = days - file.lastModified();

							// The long literal keeps the 30-day limit of 2,592,000,000 ms from
							// overflowing int arithmetic. Only plain files directly in the cache
							// directory are checked, not those inside subdirectories.
							if (days > 30L * 24 * 60 * 60 * 1000) {
								file.delete();
							}
						}
					}
				}
			}
		}
	}
}
