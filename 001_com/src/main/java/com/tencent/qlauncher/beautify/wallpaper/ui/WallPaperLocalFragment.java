/*
 * Shows locally stored wallpapers in a WallpaperPageView hosted by BeautifyLocalActivity and
 * handles deleting them. The view is built in onCreateView, and the first load runs once through
 * initLoadIfCurrent, only when the activity's current index is 1. While resumed, the fragment
 * registers itself as the WallpaperDataManager singleton's load and data listener, so delete, save
 * and load callbacks end in refreshWallpaperList, which reads the manager's cache. Deleting goes
 * through a confirmation dialog and counts built-in items separately.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.action.util.FeatureSwitch;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.BeautifyLocalActivity;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.control.OnlineWallpaperSaveListener;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperLoadListener;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperPageView;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qqlauncher.R;
import com.tencent.settings.fragment.BaseSettingFragment;
import com.tencent.tms.qube.memory.BitmapMemoryCache;
import com.tencent.tms.qube.util.FileUtils;

import java.util.Iterator;
import java.util.List;

public class WallPaperLocalFragment
  extends BaseSettingFragment
  implements OnlineWallpaperSaveListener, View.OnClickListener, WallpaperLoadListener
{
  private final String tag = "WallPaperLocalFragment";
  private WallpaperPageView pageView;
  private boolean fromWallpaperModel;
  /**
   * Cleared by reportEntrance during onCreateView, so it is already false by the time onResume
   * checks it.
   */
  private boolean firstShow = true;
  /**
   * Guards the one-time initial load; initLoadIfCurrent clears it after loading, and markInitDone
   * clears it from outside.
   */
  private boolean needInitLoad = true;
  /**
   * Entry source from the flag_from_model argument: 2 marks arrival from the wallpaper model, 1
   * and 3 pick an entrance statistics action, and it is 0 when there are no arguments.
   */
  private int fromModel;
  
  public WallPaperLocalFragment()
  {
    enableFinishWhenEmpty(true);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Statistics.logAction("QLAUNCHER_WIFI_COUNT_803");
    this.fromModel = (getArguments() != null ? getArguments().getInt("flag_from_model") : 0);
    this.fromWallpaperModel = (this.fromModel == 2);
  }
  
  View headerView;
  private RelativeLayout rootLayout;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.rootLayout = ((RelativeLayout)inflater.inflate(R.layout.beautify_wallpaper_local_view, container, false));
    this.pageView = ((WallpaperPageView)this.rootLayout.findViewById(R.id.wallpaper_local_view));
    // The entrance header is inflated only when external storage is mounted; otherwise headerView
    // keeps its old value, which is null on first creation, and the list gets no header.
    if (FileUtils.isExternalStorageMounted())
    {
      this.headerView = inflater.inflate(R.layout.beautify_wallpaper_local_entrance_header, null, false);
      this.headerView.setOnClickListener(this);
    }
    this.pageView.initListView(this.headerView);
    this.pageView.enableLongClick(true);
    // Hands the page view to the hosting activity, then wires the delete button and logs the
    // entrance, which also clears firstShow.
    bindCallbacks(this.pageView);
    setupDeleteButton();
    reportEntrance();
    return this.rootLayout;
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Runs here because getActivity() is available from this point; if the activity shows another
    // index, the load stays pending.
    initLoadIfCurrent();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Registering in both roles routes delete, save and load results from the shared manager back
    // to this fragment.
    WallpaperDataManager.getInstance().setLoadListener(this);
    WallpaperDataManager.getInstance().setDataListener(this);
    // The cache flag is false while resumed and is set to true again in onPause.
    setPageViewEnabled(false);
    // The first show is skipped because the initial load fills the list.
    if ((this.pageView.getVisibility() == View.VISIBLE) && (!this.firstShow)) {
      refreshWallpaperList();
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    resetPageView(false);
    setPageViewEnabled(true);
  }
  
  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
  }
  
  @Override
  public void onDetach()
  {
    super.onDetach();
    // Empties the shared BitmapMemoryCache instance once the fragment leaves its activity.
    BitmapMemoryCache.getInstance(getActivity()).clear();
  }
  
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.beatify_wallpaper_local_entrance_header: 
      // A header click does nothing unless the feature switch is on, and it reaches the activity
      // only when that activity is a BeautifyLocalActivity, which then loads local wallpaper and
      // leaves selecting mode.
      if (FeatureSwitch.isEnabled())
      {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_12");
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_805");
        if ((getActivity() != null) && ((getActivity() instanceof BeautifyLocalActivity)))
        {
          BeautifyLocalActivity activity = (BeautifyLocalActivity)getActivity();
          activity.loadLocalWallpaper();
          activity.setSelectingMode(false, -1);
        }
      }
      break;
    case R.id.wallpaper_delete_wallpaper: 
      List selected = this.pageView.getSelectedList();
      if ((selected == null) || (selected.size() <= 0))
      {
        Toast.makeText(LauncherApp.getInstance(), R.string.wallpaper_local_choose_delete_image, Toast.LENGTH_SHORT).show();
      }
      else
      {
        // Built-in wallpapers cannot be deleted
        int builtInCount = 0;
        // Items with source 1 count as built-in, and null items are not counted. Example: 3
        // selected with 1 built-in opens the dialog and also toasts that internal wallpapers can't
        // be deleted; 2 selected, both built-in, only toasts.
        Iterator iterator = selected.iterator();
        while (iterator.hasNext())
        {
          WallpaperItem item = (WallpaperItem)iterator.next();
          if (item != null) {
            if (item.source == 1) {
              builtInCount++;
            }
          }
        }
        if (selected.size() > builtInCount)
        {
          showDeleteConfirmDialog(selected);
          if (builtInCount > 0) {
            Toast.makeText(LauncherApp.getInstance(), R.string.setting_cannot_delete_internal_wallpaper, Toast.LENGTH_SHORT).show();
          }
        }
        else
        {
          Toast.makeText(LauncherApp.getInstance(), R.string.setting_cannot_delete_internal_wallpaper, Toast.LENGTH_SHORT).show();
        }
      }
      break;
    }
  }
  
  private void showDeleteConfirmDialog(List<WallpaperItem> wallpapers)
  {
    // The cast assumes the host is a BeautifyLocalActivity; any other host throws
    // ClassCastException.
    if (getActivity() != null)
    {
      BeautifyLocalActivity activity = (BeautifyLocalActivity)getActivity();
      String title = getResources().getString(R.string.info);
      String message = getResources().getString(R.string.setting_wallpaper_delete_confirm);
      TitleMessageDialog dialog = new TitleMessageDialog(activity, title, message, false);
      dialog.setLeftButtonText(android.R.string.cancel);
      dialog.setRightButtonText(android.R.string.ok);
      dialog.setLeftButtonTextColor(activity.getResources().getColor(R.color.setting_btn_hightlight_text_color));
      dialog.setRightButtonTextColor(activity.getResources().getColor(R.color.setting_btn_not_hightlight_text_color));
      // Cancel is the highlighted left button; the right confirm button hands the selection,
      // dialog and activity to WallpaperDeleteDialogListener.
      dialog.setPositiveListener(new WallpaperDeleteDialogListener(this, dialog, wallpapers, activity));
      dialog.show();
    }
  }
  
  private void initLoadIfCurrent()
  {
    if ((this.needInitLoad) && (getActivity() != null) && (((BeautifyLocalActivity)getActivity()).getCurrentIndex() == 1))
    {
      loadWallpapers();
      this.needInitLoad = false;
    }
  }
  
  public final void loadWallpapers()
  {
    // With a usable SD card, the manager rescans and the activity prepares gallery data with a
    // callback bound to this fragment; without one, the current cache is shown as it is.
    if (this.pageView.checkSdCardAvailable())
    {
      WallpaperDataManager.getInstance().refreshWallpapers();
      ((BeautifyLocalActivity)getActivity()).prepareGalleryData(new LocalWallpaperLoadCallback(this));
    }
    else
    {
      refreshWallpaperList();
    }
  }
  
  /**
   * The flag is ignored; this only redraws from the cache.
   */
  public final void reloadWallpapers(boolean paramBoolean)
  {
    refreshWallpaperList();
  }
  
  @Override
  public void onDeleteLocalWallpaperData()
  {
    Toast.makeText(LauncherApp.getInstance(), R.string.setting_wallpaper_delete_succ, Toast.LENGTH_SHORT).show();
    // The list is re-read after a deletion so that removed items disappear.
    refreshWallpaperList();
  }
  
  @Override
  public void onLoadedLocalWallpaperData(boolean success)
  {
    if (success) {
      refreshWallpaperList();
    } else {
      Toast.makeText(getActivity(), getResources().getString(R.string.wallpaper_loading_local_image_failed), Toast.LENGTH_SHORT).show();
    }
  }
  
  @Override
  public void onSavedOnlineWallpaperData(boolean success, int wallpaperId)
  {
    if (success)
    {
      Toast.makeText(LauncherApp.getInstance(), R.string.setting_wallpaper_download_succ, Toast.LENGTH_SHORT).show();
    }
    else
    {
      Toast.makeText(LauncherApp.getInstance(), R.string.setting_wallpaper_download_fail, Toast.LENGTH_SHORT).show();
    }
    // Refreshes on both outcomes so the list matches the cache either way.
    refreshWallpaperList();
  }
  
  /**
   * Rolling, online and related wallpaper events are ignored here because this screen lists only
   * local data.
   */
  @Override
  public void onLoadedRollingWallpaperData(boolean success) {}
  
  @Override
  public void onLoadedOnlineWallpaperData(boolean success, int groupId, int count) {}
  
  @Override
  public void onLoadedRelateWallpaperData(boolean success, int groupId, int count) {}
  
  /**
   * Reads the manager's cached list on every call and skips the update when the page view does not
   * exist yet or is hidden; nothing is queued, so a skipped update shows only after a later
   * refresh.
   */
  public final void refreshWallpaperList()
  {
    List wallpapers = WallpaperDataManager.getInstance().getCachedWallpapers();
    if ((this.pageView != null) && (this.pageView.getVisibility() == View.VISIBLE)) {
      this.pageView.setData(wallpapers, -1);
    }
  }
  
  /**
   * The pause argument goes straight to setCacheFlag: false from onResume, true from onPause.
   */
  private void setPageViewEnabled(boolean pause)
  {
    this.pageView.setCacheFlag(pause);
  }
  
  private void resetPageView(boolean paramBoolean)
  {
    // The argument is ignored, and the cache is always disabled.
    this.pageView.setCacheEnabled(false);
  }
  
  private void reportEntrance()
  {
    // Runs on first show or after entry from model 2 and clears fromWallpaperModel; only the first
    // show logs, with fromModel 1 giving QLAUNCHER_WIFI_COUNT_9, 3 giving QLAUNCHER_WIFI_COUNT_7
    // and any other value logging nothing.
    if ((this.fromWallpaperModel) || (this.firstShow))
    {
      this.fromWallpaperModel = false;
      if (this.firstShow)
      {
        String action = null;
        if (this.fromModel == 1) {
          action = "QLAUNCHER_WIFI_COUNT_9";
        } else if (this.fromModel == 3) {
          action = "QLAUNCHER_WIFI_COUNT_7";
        }
        if (action != null) {
          Statistics.logAction(action);
        }
      }
      this.firstShow = false;
    }
  }
  
  public final WallpaperPageView getPageView()
  {
    return this.pageView;
  }
  
  private void bindCallbacks(WallpaperPageView view)
  {
    if ((getActivity() != null) && ((getActivity() instanceof BeautifyLocalActivity))) {
      ((BeautifyLocalActivity)getActivity()).setCallbacks(view);
    }
  }
  
  public final boolean isNeedInitLoad()
  {
    return this.needInitLoad;
  }
  
  /**
   * The argument is ignored; this only stops initLoadIfCurrent from loading later.
   */
  public final void markInitDone(boolean paramBoolean)
  {
    this.needInitLoad = false;
  }
  
  private void setupDeleteButton()
  {
    // The page view may have no delete layout, in which case no listener is attached and nothing
    // is hidden.
    View deleteLayout = this.pageView.getDeleteBtnLayout();
    if (deleteLayout != null)
    {
      TextView deleteButton = (TextView)deleteLayout.findViewById(R.id.wallpaper_delete_wallpaper);
      if (deleteButton != null) {
        deleteButton.setOnClickListener(this);
      }
      // The button stays hidden until the page shows it.
      deleteLayout.setVisibility(View.GONE);
    }
  }
}
