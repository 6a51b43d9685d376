/*
 * Lists each activity that handles ACTION_SET_WALLPAPER, sorted by display label, as
 * WallpaperListItem rows in a ListView. Row clicks go to WallpaperItemClickListener and the back
 * image to BackClickListener2, and both listeners receive this activity. getIntentForPosition maps
 * a row to its item's intent. When a result arrives with REQUEST_CODE and RESULT_OK, a success
 * toast is shown.
 */
package com.tencent.module.theme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WallpaperMoreActivity extends Activity
{
	private WallpaperListAdapter mAdapter;
	private ListView mWallpaperMoreList;
	private ImageView back;
	/**
	 * Raw list holding the WallpaperListItem objects built by getListItems; the adapter is given
	 * this same list.
	 */
	List items;
    /**
     * onActivityResult checks this code, so a launch must use it for the success toast to appear.
     */
    public static int REQUEST_CODE = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		
		super.onCreate(savedInstanceState);		
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wallpaper_custom_more_activity);
		items = getListItems();

		mAdapter = new WallpaperListAdapter(this, items);
		mWallpaperMoreList = (ListView) findViewById(R.id.wallpaper_more_list);
		Drawable drawable = getResources().getDrawable(R.drawable.theme_custom_cutline);
        mWallpaperMoreList.setDivider(drawable);
		mWallpaperMoreList.setAdapter(mAdapter);
		mWallpaperMoreList.setOnItemClickListener(new WallpaperItemClickListener(this));
		back = (ImageView)findViewById(R.id.wallpaper_more_back);		
	    back.setOnClickListener(new BackClickListener2(this));
	}

	public List getListItems()
	{
		PackageManager packageManager = getPackageManager();
		List items = new ArrayList();
		Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
		// Flags 0 apply no default-category filter, so every handler of the action is listed.
		List<ResolveInfo> installedPackages = packageManager.queryIntentActivities(intent, 0);
		// DisplayNameComparator orders the handlers by the labels the package manager loads,
		// giving alphabetical rows.
		Collections.sort(installedPackages, new ResolveInfo.DisplayNameComparator(packageManager));
		final int packageCount = installedPackages.size();
		for (int index = 0; index < packageCount; index++)
		{
			ResolveInfo resolveInfo = installedPackages.get(index);
			WallpaperListItem wallpaperListItem = new WallpaperListItem(WallpaperMoreActivity.this,packageManager, resolveInfo);
			items.add(wallpaperListItem);
		}
		return items;
	}
    protected Intent getIntentForPosition(int position) {
        // The position is used directly as the adapter index.
        WallpaperListItem item = (WallpaperListItem) mAdapter.getItem(position);
        return item.getIntent();
    }
    @Override
    protected void onActivityResult(int requestCode,
            int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            Toast.makeText(this, R.string.wallpaper_apply_success, Toast.LENGTH_SHORT).show();
        }
    }	
	@Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
