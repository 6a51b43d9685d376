/*
 * Loads the gallery image entities off the UI thread and hands them, grouped by folder, to the
 * fragment's gallery view. Images passed in the fragment arguments are used when present, each
 * given its thumbnail path if one is known and exists on disk; otherwise the images are queried
 * from the first uri given to execute. The loading state is switched on before the work and off
 * once results are applied.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperGalleryEntity;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class WallpaperGalleryLoadTask extends AsyncTaskCompat
{
    final WallpaperGalleryFragment fragment;

    WallpaperGalleryLoadTask(WallpaperGalleryFragment wallpapergalleryfragment)
    {
        super();
        fragment = wallpapergalleryfragment;
    }

    private void applyLoadedEntities(List list)
    {
        // The handler message is sent even when the results are then dropped.
        if(fragment.handler != null)
            fragment.handler.sendEmptyMessage(87);
        // Results are discarded when the fragment is detached or its grid is missing or not
        // visible, and the loading state is left as it was.
        if(!fragment.isAdded() || fragment.gridView == null || fragment.gridView.getVisibility() != View.VISIBLE)
            return;
        fragment.setLoading(false);
        LinkedHashMap linkedhashmap = fragment.groupByFolder(list);
        fragment.folderMap = linkedhashmap;
        fragment.galleryView.setGalleryData(linkedhashmap, fragment);
    }

    private List loadEntities(Uri auri[])
    {
        try
        {
            // A ClassCastException anywhere in this block skips to the uri query after it.
            Bundle bundle = fragment.getArguments();
            if(bundle != null)
            {
                Parcelable aparcelable[] = bundle.getParcelableArray("ARG_IMGS");
                if(aparcelable != null)
                {
                    SparseArray sparsearray = fragment.loadThumbnailPaths(fragment.getActivity());
                    ArrayList arraylist = new ArrayList();
                    int j = aparcelable.length;
                    for(int i = 0; i < j; i++)
                    {
                        WallpaperGalleryEntity wallpapergalleryentity = (WallpaperGalleryEntity)aparcelable[i];
                        if(sparsearray != null)
                        {
                            // Thumbnail paths are looked up by each entity's _ID.
                            String s = (String)sparsearray.get(wallpapergalleryentity._ID);
                            if(s != null && (new File(s)).exists())
                                wallpapergalleryentity.galleryIconPath = s;
                        }
                        arraylist.add(wallpapergalleryentity);
                    }
                    return arraylist;
                }
            }
        }
        catch(ClassCastException classcastexception) { }
        // Without passed-in images, query the given uri
        return fragment.queryGalleryImages(auri[0]);
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return loadEntities((Uri[])aobj);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        applyLoadedEntities((List)obj);
    }

    @Override
    protected final void onPreExecute()
    {
        if(fragment.isAdded())
            fragment.setLoading(true);
    }
}
