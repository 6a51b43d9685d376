/*
 * Applies local gallery loading results to a WallPaperLocalFragment's header. The gallery count is
 * formatted into the subtitle string, and the header bitmap becomes the background image.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qlauncher.beautify.BeautifyLocalCallback;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;

final class LocalWallpaperLoadCallback implements BeautifyLocalCallback{

  final WallPaperLocalFragment fragment;

  LocalWallpaperLoadCallback(WallPaperLocalFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onGalleriesLoaded(ArrayList galleryEntities){
    // Results that arrive while the fragment is detached, or before its header view exists, are
    // dropped. getString would also fail on a detached fragment.
    if((!fragment.isAdded()) || (fragment.headerView == null)){
      return;
    }else{
      ((TextView)fragment.headerView.findViewById(R.id.tv_sub_title)).setText(String.format(fragment.getString(R.string.beautify_wallpaper_local_gallery_num), new Object[] { Integer.valueOf(galleryEntities.size()) }));
    }
  }

  @Override
  public final void onHeaderBitmapLoaded(Bitmap headerBitmap){
    if ((!fragment.isAdded()) || (fragment.headerView == null)){
      return;
    }
    ((ImageView)fragment.headerView.findViewById(R.id.iv_bg)).setImageBitmap(headerBitmap);
  }
}
