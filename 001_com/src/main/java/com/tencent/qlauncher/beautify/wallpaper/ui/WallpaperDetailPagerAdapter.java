/*
 * Supplies one WallpaperDetailFragment per entry of the activity's wallpaper list to a fragment
 * pager, choosing which image path each page shows and registering the activity as its preview
 * listener.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Parcelable;
import android.support.v13.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;

import java.io.File;

final class WallpaperDetailPagerAdapter extends FragmentPagerAdapter
{
    final WallpaperDetailActivity activity;

    public WallpaperDetailPagerAdapter(WallpaperDetailActivity wallpaperdetailactivity, FragmentManager fragmentmanager)
    {
        super(fragmentmanager);
        activity = wallpaperdetailactivity;
    }

    @Override
    public final int getCount()
    {
        int i;
        if(activity.wallpaperList == null)
            i = 0;
        else
            i = activity.wallpaperList.size();
        return i;
    }

    @Override
    public final Fragment getItem(int i)
    {
        WallpaperItem wallpaperitem;
        String s = null;
        // An empty or missing list gives a fragment with a null path and null wallpaper info.
        if(activity.wallpaperList != null && !activity.wallpaperList.isEmpty())
        {
            wallpaperitem = (WallpaperItem)activity.wallpaperList.get(i);
            // An item with an empty proto URL keeps a null path but still gets its info set.
            if(wallpaperitem != null && !TextUtils.isEmpty(wallpaperitem.protoUrl))
            {
                // Online items always use the preview URL; local items use the preview path only
                // if that file exists, else the proto path, e.g. a deleted preview falls back to
                // the original image.
                if(activity.isOnlineGroup())
                {
                    s = wallpaperitem.previewUrl;
                } else
                if(!TextUtils.isEmpty(wallpaperitem.previewUrl))
                {
                    s = wallpaperitem.previewUrl;
                    if(!(new File(s)).exists())
                        s = wallpaperitem.protoUrl;
                } else
                {
                    s = wallpaperitem.protoUrl;
                }
            }
        } else
        {
            wallpaperitem = null;
        }
        WallpaperDetailFragment wallpaperdetailfragment = WallpaperDetailFragment.newInstance(s);
        wallpaperdetailfragment.setPreviewListener(activity);
        wallpaperdetailfragment.setWallpaperInfo(wallpaperitem);
        return wallpaperdetailfragment;
    }

    @Override
    public final Parcelable saveState()
    {
        return super.saveState();
    }
}
