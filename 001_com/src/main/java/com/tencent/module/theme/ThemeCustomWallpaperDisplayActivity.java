/*
 * Shows a paged grid inside a QNavigation pager. onCreate finds both views, creates a
 * LayoutSwitcher and calls resetDrawerMode, which needs Launcher.getLauncher() to return the
 * running launcher. resetDrawerMode also builds a WallpaperAdapter of twenty copies of the icon
 * drawable and an empty AppItemList. The grid itself, however, gets the launcher model's adapter,
 * after initGridNavigation links it to a pager fixed at six pages.
 */
package com.tencent.module.theme;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.launcher.AppItemList;
import com.tencent.launcher.Launcher;
import com.tencent.launcher.QNavigation;
import com.tencent.launcher.WallpaperGridLayout;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeCustomWallpaperDisplayActivity extends Activity {
	private  WallpaperGridLayout mGridLayout;// 壁纸
	private  QNavigation mGridNavigation;// 切换壁纸
	private  com.tencent.launcher.LayoutSwitcher mGrid;// 选择视图
	private WallpaperAdapter mWallPaperAdapter;
	private AppItemList mApplicationsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_custom_wallpaper_display_activity);
		mGridNavigation = (QNavigation) findViewById(R.id.grid_navigation);
		// This must be created before resetDrawerMode, which calls setLauncher on it.
		mGrid = new com.tencent.launcher.LayoutSwitcher();
		mGridLayout = (WallpaperGridLayout) findViewById(R.id.all_apps_h);
 		resetDrawerMode();
	}

	private void setupViews() {
		resetDrawerMode();
	}

	private void resetDrawerMode() {
		mGrid.setLauncher(Launcher.getLauncher());
		List localColors = new ArrayList();
		for (int i = 0; i < 20; i++) {
			localColors.add(getResources().getDrawable(R.drawable.icon));
		}
		mWallPaperAdapter = new WallpaperAdapter(this, this, localColors);

		ArrayList localArrayList = new ArrayList(42);
		mApplicationsAdapter = new AppItemList(this, localArrayList);
		initGridNavigation();
		mGridLayout.setAdapter(Launcher.getLauncher().getModel().getAdapter());
	}
	private void initGridNavigation() {
		mGridLayout.getChildCount();
        mGridNavigation.removeAllViews();
        mGridNavigation.setPageCount(6);
        mGridLayout.setNavigation(mGridNavigation);
	}


}
