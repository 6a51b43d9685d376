package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.tencent.action.util.FeatureSwitch;
import com.tencent.component.db.util.CursorCloser;
import com.tencent.qlauncher.beautify.BeautifyLocalActivity;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperGalleryEntity;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperImageLoadListener;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperGalleryImageView;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperGalleryView;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.widget.dialog.DialogFactory;
import com.tencent.qlauncher.widget.dialog.ProgressDialog;
import com.tencent.qqlauncher.R;
import com.tencent.settings.fragment.BaseSettingFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Fragment that scans the device media store for large enough images, groups them by folder and
 * opens a detail fragment for a tapped folder.
 */
public class WallpaperGalleryFragment extends BaseSettingFragment implements Handler.Callback, View.OnClickListener, WallpaperImageLoadListener {

  WallpaperGalleryView galleryView;
  GridView gridView;

  MessageHandler handler = null;

  LinkedHashMap folderMap;

  private ProgressDialog loadingDialog;

  private WallpaperGalleryLoadTask scanTask = null;

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater,
      ViewGroup paramViewGroup, Bundle paramBundle){
    View localView = paramLayoutInflater.inflate(R.layout.beautify_wallpaper_gallery_view, paramViewGroup, false);
    gridView = ((GridView)localView.findViewById(R.id.launcher_wallpaper_gallery_grid));
    localView.findViewById(R.id.wallpaper_gallery_back_btn).setOnClickListener(this);
    galleryView = ((WallpaperGalleryView)localView);
    this.createPagedView(localView);
    return this.pagedView;
  }
  @Override
  public void onCreate(Bundle paramBundle){
    super.onCreate(paramBundle);
    handler = new MessageHandler(Looper.getMainLooper(), this);
  }
  @Override
  public void onActivityCreated(Bundle paramBundle){
    super.onActivityCreated(paramBundle);
    if(handler == null){
      handler = new MessageHandler(Looper.getMainLooper(), this);
    }
    // The scan starts 250 ms after the activity is created, not inline, so it runs off this
    // callback.
    handler.postDelayedRunnable(new DelayedScanRunnable(this), 250L);
  }

  final void startScan(){
    scanTask = new WallpaperGalleryLoadTask(this);
    scanTask.execute(new Uri[] { MediaStore.Images.Media.EXTERNAL_CONTENT_URI });
  }

  private void showLoading(){
    if(loadingDialog == null){
      String message = getString(R.string.setting_wallpaper_gallery_searching);
      loadingDialog = DialogFactory.createProgressDialog(getActivity(),message,false);
      loadingDialog.setCancelable(false);
      loadingDialog.setCanceledOnTouchOutside(false);
    }
    loadingDialog.show();
  }
  private void hideLoading(){
    if(loadingDialog != null){
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }
  @Override
  public void onDestroyView(){
    super.onDestroyView();
    hideLoading();
    if(handler != null){
      // Message 87 is the search timeout posted by setLoading; cancelling it keeps it from firing
      // after the view is gone.
      handler.cancelMessage(87);
      handler = null;
    }
    // Clearing scanTask also makes a late timeout message do nothing in handleMessage.
    scanTask = null;
  }
  /**
   * Passing true shows the dialog and arms a 30 second timeout; passing false hides the
   * dialog and cancels any pending timeout.
   */
  public final void setLoading(boolean paramBoolean){
    if(paramBoolean){
      showLoading();
      // the search is reported as failed if it is still running after 30 seconds
      handler.sendDelayedMessage(87,30000L);
      return;
    }
    if(handler != null){
      handler.cancelMessage(87);
    }
    hideLoading();
  }

  /**
   * Returns null when there is no activity, no resolver, no cursor or no matching row; otherwise
   * returns the images that exist on disk and lie outside the wallpaper directory, newest first.
   */
  final List queryGalleryImages(Uri uri){
    Activity localActivity = getActivity();
    if (localActivity == null) {
      return null;
    }
    float f1 = WallpaperHelper.getHalfWidth();
    float f2 = WallpaperHelper.getHalfHeight();
    ArrayList localArrayList = new ArrayList();
    SparseArray localSparseArray = loadThumbnailPaths(getActivity());
    String[] arrayOfString1 = { "_id", "_data" };
    String str;
    String[] arrayOfString2;
    // Before API 16 there are no width and height columns, so images over 30720 bytes (30 KB) are
    // taken instead of filtering by half the screen size.
    if(Build.VERSION.SDK_INT < 16){
      str = "_size > ? ";
      arrayOfString2 = new String[] { "30720" };
    }else{
      str = " width >= ? AND  height >= ?  ";
      arrayOfString2 = new String[] { String.valueOf(f1), String.valueOf(f2) };
    }
    ContentResolver loadCr = localActivity.getContentResolver();
    Cursor localCursor = null;
    if(loadCr != null){
      localCursor = loadCr.query(uri, arrayOfString1, str, arrayOfString2, "datetaken DESC");
    }else{
      return null;
    }
    if(localCursor != null){
      int id;
      String thumbnailPath = null;
      File localFile;
      try{
        // an empty result is reported as null
        if(!localCursor.moveToFirst()){
          return null;
        }
        do{
          id = localCursor.getInt(0);
          localFile = new File(localCursor.getString(1));
          // Images already under the wallpaper directory are skipped so saved wallpapers are not
          // listed again as gallery images.
          if(!WallpaperGalleryFragment.isInGalleryDir(localFile.getAbsolutePath()) && localFile.exists()){
            WallpaperGalleryEntity e = new WallpaperGalleryEntity();
            e.galleryPath = localFile.getAbsolutePath();
            if(localSparseArray != null){
              thumbnailPath = (String)localSparseArray.get(id);
              // With no thumbnail for this image id, the full image itself is used as the icon.
              thumbnailPath = TextUtils.isEmpty(thumbnailPath) ? e.galleryPath : thumbnailPath;
              if(thumbnailPath != null && new File(thumbnailPath).exists()){
                e.galleryIconPath = thumbnailPath;
              }
            }
            localArrayList.add(e);
          }
        }while(localCursor.moveToNext());
      }catch(Exception e){
        e.printStackTrace();
      }
      finally{
        localCursor.close();
      }
      return localArrayList;
    }
    return null;
  }
  /**
   * Groups entities by parent directory, keeping first-seen order, so folders follow the
   * newest-first order of the query. For example, "/sdcard/DCIM/a.jpg" goes under the key
   * "/sdcard/DCIM". Returns null for a null or empty list, and skips entries with a null path.
   */
  static LinkedHashMap groupByFolder(List list){
    LinkedHashMap map = null;
    if(list == null || list.size() == 0){
      return null;
    }
    map = new LinkedHashMap();
    for(int i = 0;i < list.size();i++){
      WallpaperGalleryEntity e = (WallpaperGalleryEntity)list.get(i);
      String galleryPath = e.galleryPath;
      if(galleryPath == null){
        continue;
      }else{
        String key = galleryPath.substring(0,galleryPath.lastIndexOf("/"));
        List imageGroup = (List)map.get(key);
        if(imageGroup == null){
          imageGroup = new ArrayList();
          map.put(key, imageGroup);
        }
        imageGroup.add(e);
      }
    }
    return map;
  }
  /**
   * Maps image_id to thumbnail path. Returns an empty array without a context or resolver, and
   * null when the query gives no cursor or no rows.
   */
  static SparseArray loadThumbnailPaths(Context paramContext){
    Cursor localCursor = null;
    Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
    String[] arrayOfString1 = { "_id", "_data", "kind","image_id" };
    String[] arrayOfString2 = { "0" };
    SparseArray localSparseArray = new SparseArray();
    if(paramContext == null || paramContext.getContentResolver() == null){
      return localSparseArray;
    }
    localCursor = paramContext.getContentResolver().query(uri,arrayOfString1, "width > ? ", arrayOfString2, null);
    if(localCursor != null){
      try{
        // no thumbnails at all is reported as null
        if(!localCursor.moveToFirst()){
          return null;
        }
        do{
          String thumbnailPath = localCursor.getString(1);
          int imageId = localCursor.getInt(3);
          localSparseArray.put(imageId, thumbnailPath);
        }while(localCursor.moveToNext());
      }catch(Exception e){
        // the thumbnails read so far are still returned
      }finally{
        CursorCloser.closeQuietly(localCursor);
      }
      return localSparseArray;
    }
    CursorCloser.closeQuietly(localCursor);
    return null;
  }
  @Override
  public void onClick(View view){
    switch(view.getId()){
    case R.id.wallpaper_gallery_back_btn:
      getActivity().getFragmentManager().popBackStackImmediate();
    }
  }
  @Override
  public final void loadImage(String paramString, WallpaperGalleryImageView paramWallpaperGalleryImageView, int paramInt){
    if((TextUtils.isEmpty(paramString)) || (!FeatureSwitch.isEnabled())){
      return;
    }
    List localList = (List)this.folderMap.get(paramString);
    if(localList != null) {
      String str = paramString.substring(paramString.lastIndexOf(File.separator) + 1, paramString.length());
      Activity localActivity = getActivity();
      if(localActivity != null){
        Bundle localBundle = new Bundle();
        localBundle.putString("key_gallery_name", str);
        WallpaperGalleryDetailFragment localWallpaperGalleryDetailFragment = new WallpaperGalleryDetailFragment();
        localWallpaperGalleryDetailFragment.setArguments(localBundle);
        localWallpaperGalleryDetailFragment.setImageView(paramWallpaperGalleryImageView);
        localWallpaperGalleryDetailFragment.setSourceIndex(paramInt);
        Iterator localIterator = localList.iterator();
        while(localIterator.hasNext()){
          WallpaperGalleryEntity localWallpaperGalleryEntity = (WallpaperGalleryEntity)localIterator.next();
          localWallpaperGalleryEntity.checked = false;
        }
        localWallpaperGalleryDetailFragment.setEntities(localList);
        ((BeautifyLocalActivity)localActivity).addFragment(localWallpaperGalleryDetailFragment, R.anim.beautify_fragment_enter, R.anim.beautify_fragment_exit, R.anim.beautify_fragment_enter, R.anim.beautify_fragment_exit);
      }
    }
  }
  @Override
  public boolean handleMessage(Message paramMessage){
    switch(paramMessage.what){
    case 87:
      // The failure toast shows only while a scan is still attached, which is not the case after
      // onDestroyView.
      if(scanTask != null){
        hideLoading();
        if(getActivity() == null)
          break;
        Toast.makeText(getActivity(), R.string.setting_wallpaper_gallery_search_failed, 0).show();
      }
    }
    return true;
  }

  private static boolean isInGalleryDir(String s){
    return (!TextUtils.isEmpty(s)) && (s.startsWith(WallpaperHelper.getWallpaperDir().getAbsolutePath()));
  }
}
