/*
 * Finds device images large enough to serve as wallpapers, groups them by parent folder and opens
 * a chosen folder in a WallpaperGalleryDetailFragment. After the activity is created, a
 * DelayedScanRunnable is posted on a main-looper handler. startScan hands the external images URI
 * to a WallpaperGalleryLoadTask. queryGalleryImages joins MediaStore image rows with thumbnail
 * paths from loadThumbnailPaths, and groupByFolder turns that list into a folder map. A loading
 * dialog with a timeout, message 87, covers the scan.
 */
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

public class WallpaperGalleryFragment extends BaseSettingFragment implements Handler.Callback, View.OnClickListener, WallpaperImageLoadListener {

  WallpaperGalleryView galleryView;
  GridView gridView;

  /**
   * Created in onCreate and recreated in onActivityCreated if onDestroyView cleared it. A fragment
   * returning from the back stack gets a new view without another onCreate.
   */
  MessageHandler handler = null;

  /**
   * Maps each folder path to its list of WallpaperGalleryEntity. loadImage reads it, so it must be
   * filled before a folder is opened.
   */
  LinkedHashMap folderMap;

  private ProgressDialog loadingDialog;

  /**
   * Set once startScan has run and cleared in onDestroyView. handleMessage reports a timeout only
   * while it is set.
   */
  private WallpaperGalleryLoadTask scanTask = null;

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState){
    View view = inflater.inflate(R.layout.beautify_wallpaper_gallery_view, container, false);
    gridView = ((GridView)view.findViewById(R.id.launcher_wallpaper_gallery_grid));
    view.findViewById(R.id.wallpaper_gallery_back_btn).setOnClickListener(this);
    galleryView = ((WallpaperGalleryView)view);
    // The inflated layout goes to createPagedView, and pagedView, not the raw layout, is returned
    // as the fragment's view.
    this.createPagedView(view);
    return this.pagedView;
  }
  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    handler = new MessageHandler(Looper.getMainLooper(), this);
  }
  @Override
  public void onActivityCreated(Bundle savedInstanceState){
    super.onActivityCreated(savedInstanceState);
    if(handler == null){
      handler = new MessageHandler(Looper.getMainLooper(), this);
    }
    // The scan is deferred by 250 ms through the handler instead of starting here.
    handler.postDelayedRunnable(new DelayedScanRunnable(this), 250L);
  }

  final void startScan(){
    // Each call replaces scanTask with a new task. The task receives the external-storage images
    // URI.
    scanTask = new WallpaperGalleryLoadTask(this);
    scanTask.execute(new Uri[] { MediaStore.Images.Media.EXTERNAL_CONTENT_URI });
  }

  private void showLoading(){
    // The dialog is built once and reused until hideLoading drops it. It ignores back presses and
    // outside touches, so only hideLoading removes it.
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
    // Cancelling message 87 before dropping the handler keeps a pending timeout from firing after
    // the view is gone.
    if(handler != null){
      handler.cancelMessage(87);
      handler = null;
    }
    scanTask = null;
  }
  /**
   * Passing true shows the dialog and arms a 30 second timeout; passing false hides the
   * dialog and cancels any pending timeout.
   */
  public final void setLoading(boolean loading){
    if(loading){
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
   * Returns null when the fragment is detached, there is no ContentResolver, or the query gives no
   * cursor or no rows. Otherwise it returns a list sorted newest first by datetaken, which may be
   * partial if reading a row throws.
   */
  final List queryGalleryImages(Uri uri){
    Activity activity = getActivity();
    if (activity == null) {
      return null;
    }
    float minWidth = WallpaperHelper.getHalfWidth();
    float minHeight = WallpaperHelper.getHalfHeight();
    ArrayList images = new ArrayList();
    SparseArray thumbnails = loadThumbnailPaths(getActivity());
    String[] projection = { "_id", "_data" };
    String selection;
    String[] selectionArgs;
    // Before Jelly Bean the filter is a file size above 30720 bytes (30 KB). From Jelly Bean on it
    // is a pixel width and height at least the getHalfWidth and getHalfHeight values, passed as
    // float strings.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
      selection = "_size > ? ";
      selectionArgs = new String[] { "30720" };
    }else{
      selection = " width >= ? AND  height >= ?  ";
      selectionArgs = new String[] { String.valueOf(minWidth), String.valueOf(minHeight) };
    }
    ContentResolver resolver = activity.getContentResolver();
    Cursor cursor = null;
    if(resolver != null){
      cursor = resolver.query(uri, projection, selection, selectionArgs, "datetaken DESC");
    }else{
      return null;
    }
    if(cursor != null){
      int id;
      String thumbnailPath = null;
      File file;
      try{
        // an empty result is reported as null
        if(!cursor.moveToFirst()){
          return null;
        }
        do{
          id = cursor.getInt(0);
          file = new File(cursor.getString(1));
          // Images already inside the wallpaper directory and rows whose file no longer exists are
          // skipped.
          if(!WallpaperGalleryFragment.isInGalleryDir(file.getAbsolutePath()) && file.exists()){
            WallpaperGalleryEntity e = new WallpaperGalleryEntity();
            e.galleryPath = file.getAbsolutePath();
            // A null map (no thumbnail rows at all) leaves galleryIconPath unset. An image with no
            // thumbnail of its own falls back to its full path. Either path is used only if that
            // file exists.
            if(thumbnails != null){
              thumbnailPath = (String)thumbnails.get(id);
              thumbnailPath = TextUtils.isEmpty(thumbnailPath) ? e.galleryPath : thumbnailPath;
              if(thumbnailPath != null && new File(thumbnailPath).exists()){
                e.galleryIconPath = thumbnailPath;
              }
            }
            images.add(e);
          }
        }while(cursor.moveToNext());
      }catch(Exception e){
        // Rows collected before the failure are still returned, after the cursor is closed.
        e.printStackTrace();
      }
      finally{
        cursor.close();
      }
      return images;
    }
    return null;
  }
  /**
   * Returns null for a null or empty list, and skips entities with a null path. The key is
   * everything before the last '/', so /sdcard/DCIM/Camera/a.jpg goes under /sdcard/DCIM/Camera.
   * LinkedHashMap keeps folders in order of first appearance, so with the newest-first query each
   * folder sits where its newest image falls.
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
   * Maps image_id to a thumbnail file path for thumbnails wider than 0, and the last row read wins
   * for a repeated image_id. It returns an empty array when there is no context or resolver, but
   * null when the query gives no cursor or no rows. queryGalleryImages treats those two results
   * differently.
   */
  static SparseArray loadThumbnailPaths(Context context){
    Cursor cursor = null;
    Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
    String[] projection = { "_id", "_data", "kind","image_id" };
    String[] selectionArgs = { "0" };
    SparseArray thumbnails = new SparseArray();
    if(context == null || context.getContentResolver() == null){
      return thumbnails;
    }
    cursor = context.getContentResolver().query(uri,projection, "width > ? ", selectionArgs, null);
    if(cursor != null){
      try{
        // no thumbnails at all is reported as null
        if(!cursor.moveToFirst()){
          return null;
        }
        do{
          String thumbnailPath = cursor.getString(1);
          int imageId = cursor.getInt(3);
          thumbnails.put(imageId, thumbnailPath);
        }while(cursor.moveToNext());
      }catch(Exception e){
        // the thumbnails read so far are still returned
      }finally{
        CursorCloser.closeQuietly(cursor);
      }
      return thumbnails;
    }
    CursorCloser.closeQuietly(cursor);
    return null;
  }
  @Override
  public void onClick(View view){
    switch(view.getId()){
    case R.id.wallpaper_gallery_back_btn:
      // The back button pops the fragment manager's back stack synchronously.
      getActivity().getFragmentManager().popBackStackImmediate();
    }
  }
  @Override
  public final void loadImage(String folderPath, WallpaperGalleryImageView imageView, int position){
    // Nothing opens for an empty folder path or when FeatureSwitch is off. A folder missing from
    // folderMap is ignored.
    if((TextUtils.isEmpty(folderPath)) || (!FeatureSwitch.isEnabled())){
      return;
    }
    List images = (List)this.folderMap.get(folderPath);
    if(images != null) {
      // The folder name is the part after the last separator, so /sdcard/DCIM/Camera gives Camera.
      // It is passed under key_gallery_name.
      String folderName = folderPath.substring(folderPath.lastIndexOf(File.separator) + 1, folderPath.length());
      Activity activity = getActivity();
      // The fragment is added through BeautifyLocalActivity.addFragment, so the cast fails for any
      // other host activity.
      if(activity != null){
        Bundle args = new Bundle();
        args.putString("key_gallery_name", folderName);
        WallpaperGalleryDetailFragment detailFragment = new WallpaperGalleryDetailFragment();
        detailFragment.setArguments(args);
        detailFragment.setImageView(imageView);
        detailFragment.setSourceIndex(position);
        // Every entity's checked flag is cleared before the same list goes to the detail fragment,
        // so each opening starts with nothing selected.
        Iterator iterator = images.iterator();
        while(iterator.hasNext()){
          WallpaperGalleryEntity entity = (WallpaperGalleryEntity)iterator.next();
          entity.checked = false;
        }
        detailFragment.setEntities(images);
        ((BeautifyLocalActivity)activity).addFragment(detailFragment, R.anim.beautify_fragment_enter, R.anim.beautify_fragment_exit, R.anim.beautify_fragment_enter, R.anim.beautify_fragment_exit);
      }
    }
  }
  @Override
  public boolean handleMessage(Message msg){
    // Only message 87 is acted on, and every message is reported as handled. The dialog is hidden
    // even when the fragment has no activity, but the failure toast needs both a scan task and an
    // attached activity.
    switch(msg.what){
    case 87:
      if(scanTask != null){
        hideLoading();
        if(getActivity() == null)
          break;
        Toast.makeText(getActivity(), R.string.setting_wallpaper_gallery_search_failed, Toast.LENGTH_SHORT).show();
      }
    }
    return true;
  }

  /**
   * This is a plain string prefix test against the wallpaper directory's absolute path, so any
   * path beginning with that text counts. Null or empty paths never match.
   */
  private static boolean isInGalleryDir(String s){
    return (!TextUtils.isEmpty(s)) && (s.startsWith(WallpaperHelper.getWallpaperDir().getAbsolutePath()));
  }
}
