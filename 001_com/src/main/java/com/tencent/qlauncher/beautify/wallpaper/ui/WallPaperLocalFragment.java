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
  private boolean firstShow = true;
  private boolean needInitLoad = true;
  private int fromModel;
  
  public WallPaperLocalFragment()
  {
    enableFinishWhenEmpty(true);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    Statistics.logAction("QLAUNCHER_WIFI_COUNT_803");
    // Without arguments the origin defaults to 0, which matches none of the origins checked below.
    this.fromModel = (getArguments() != null ? getArguments().getInt("flag_from_model") : 0);
    this.fromWallpaperModel = (this.fromModel == 2);
  }
  
  View headerView;
  private RelativeLayout rootLayout;
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // This calls onCreate again rather than a view hook, so the statistics action in onCreate is
    // logged a second time.
    super.onCreate(paramBundle);
    this.rootLayout = ((RelativeLayout)paramLayoutInflater.inflate(R.layout.beautify_wallpaper_local_view, paramViewGroup, false));
    this.pageView = ((WallpaperPageView)this.rootLayout.findViewById(R.id.wallpaper_local_view));
    // The import header only exists when external storage is mounted; otherwise null is passed to
    // initListView.
    if (FileUtils.isExternalStorageMounted())
    {
      this.headerView = paramLayoutInflater.inflate(R.layout.beautify_wallpaper_local_entrance_header, null, false);
      this.headerView.setOnClickListener(this);
    }
    this.pageView.initListView(this.headerView);
    this.pageView.enableLongClick(true);
    bindCallbacks(this.pageView);
    // Registers this fragment as the delete button's click handler and starts with the button
    // hidden.
    setupDeleteButton();
    // Must run after the views exist; it clears firstShow, which onResume uses to skip the refresh
    // on the first display.
    reportEntrance();
    return this.rootLayout;
  }
  
  @Override
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    initLoadIfCurrent();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Listeners are set again on every resume because the data manager keeps a single listener,
    // and another fragment may have replaced it.
    WallpaperDataManager.getInstance().setLoadListener(this);
    WallpaperDataManager.getInstance().setDataListener(this);
    setPageViewEnabled(false);
    // Visibility value 0 is View.VISIBLE. The first show is skipped because the initial load fills
    // the list.
    if ((this.pageView.getVisibility() == 0) && (!this.firstShow)) {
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
  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
  }
  
  @Override
  public void onDetach()
  {
    super.onDetach();
    // Uses getActivity() after super.onDetach(), so the activity reference may already be null at
    // this point.
    BitmapMemoryCache.getInstance(getActivity()).clear();
  }
  
  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.beatify_wallpaper_local_entrance_header: 
      if (FeatureSwitch.isEnabled())
      {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_12");
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_805");
        if ((getActivity() != null) && ((getActivity() instanceof BeautifyLocalActivity)))
        {
          BeautifyLocalActivity localBeautifyLocalActivity = (BeautifyLocalActivity)getActivity();
          localBeautifyLocalActivity.loadLocalWallpaper();
          localBeautifyLocalActivity.setSelectingMode(false, -1);
        }
      }
      break;
    case R.id.wallpaper_delete_wallpaper: 
      List localList = this.pageView.getSelectedList();
      // Shows a prompt when nothing is selected instead of opening the dialog.
      if ((localList == null) || (localList.size() <= 0))
      {
        Toast.makeText(LauncherApp.getInstance(), R.string.wallpaper_local_choose_delete_image, 0).show();
      }
      else
      {
        // Built-in wallpapers cannot be deleted
        int i = 0;
        Iterator localIterator = localList.iterator();
        while (localIterator.hasNext())
        {
          WallpaperItem localWallpaperItem = (WallpaperItem)localIterator.next();
          if (localWallpaperItem != null) {
            // Source 1 marks a built-in wallpaper; these are counted so the user can be told they
            // will not be deleted.
            if (localWallpaperItem.source == 1) {
              i++;
            }
          }
        }
        // Opens the dialog only if at least one selected item can be deleted. For example, with 3
        // selected and 1 built-in, the dialog opens and the toast is also shown.
        if (localList.size() > i)
        {
          showDeleteConfirmDialog(localList);
          if (i > 0) {
            Toast.makeText(LauncherApp.getInstance(), R.string.setting_cannot_delete_internal_wallpaper, 0).show();
          }
        }
        else
        {
          Toast.makeText(LauncherApp.getInstance(), R.string.setting_cannot_delete_internal_wallpaper, 0).show();
        }
      }
      break;
    }
  }
  
  private void showDeleteConfirmDialog(List<WallpaperItem> paramList)
  {
    if (getActivity() != null)
    {
      // Casts unconditionally, so the host activity must be a BeautifyLocalActivity.
      BeautifyLocalActivity localBeautifyLocalActivity = (BeautifyLocalActivity)getActivity();
      String localString1 = getResources().getString(R.string.info);
      String localString2 = getResources().getString(R.string.setting_wallpaper_delete_confirm);
      TitleMessageDialog localTitleMessageDialog = new TitleMessageDialog(localBeautifyLocalActivity, localString1, localString2, false);
      // These are the Android framework IDs for the platform's cancel and ok strings.
      localTitleMessageDialog.setLeftButtonText(17039360);
      localTitleMessageDialog.setRightButtonText(17039370);
      localTitleMessageDialog.setLeftButtonTextColor(localBeautifyLocalActivity.getResources().getColor(R.color.setting_btn_hightlight_text_color));
      localTitleMessageDialog.setRightButtonTextColor(localBeautifyLocalActivity.getResources().getColor(R.color.setting_btn_not_hightlight_text_color));
      WallpaperDeleteDialogListener localWallpaperDeleteDialogListener = new WallpaperDeleteDialogListener(this, localTitleMessageDialog, paramList, localBeautifyLocalActivity);
      localTitleMessageDialog.setPositiveListener(localWallpaperDeleteDialogListener);
      localTitleMessageDialog.show();
    }
  }
  
  private void initLoadIfCurrent()
  {
    // Loads only once, and only while the host shows page index 1.
    if ((this.needInitLoad) && (getActivity() != null) && (((BeautifyLocalActivity)getActivity()).getCurrentIndex() == 1))
    {
      loadWallpapers();
      this.needInitLoad = false;
    }
  }
  
  public final void loadWallpapers()
  {
    if (this.pageView.checkSdCardAvailable())
    {
      // The local list is refreshed before the gallery data is prepared; the result reaches the
      // page through the load listener.
      WallpaperDataManager.getInstance().refreshWallpapers();
      ((BeautifyLocalActivity)getActivity()).prepareGalleryData(new LocalWallpaperLoadCallback(this));
    }
    else
    {
      // Without a storage card, whatever is already cached is shown.
      refreshWallpaperList();
    }
  }
  
  public final void reloadWallpapers(boolean paramBoolean)
  {
    refreshWallpaperList();
  }
  
  @Override
  public void onDeleteLocalWallpaperData()
  {
    Toast.makeText(LauncherApp.getInstance(), R.string.setting_wallpaper_delete_succ, 0).show();
    refreshWallpaperList();
  }
  
  @Override
  public void onLoadedLocalWallpaperData(boolean paramBoolean)
  {
    if (paramBoolean) {
      refreshWallpaperList();
    } else {
      Toast.makeText(getActivity(), getResources().getString(R.string.wallpaper_loading_local_image_failed), 0).show();
    }
  }
  
  @Override
  public void onSavedOnlineWallpaperData(boolean paramBoolean, int paramInt)
  {
    if (paramBoolean)
    {
      Toast.makeText(LauncherApp.getInstance(), R.string.setting_wallpaper_download_succ, 0).show();
    }
    else
    {
      Toast.makeText(LauncherApp.getInstance(), R.string.setting_wallpaper_download_fail, 0).show();
    }
    refreshWallpaperList();
  }
  
  @Override
  public void onLoadedRollingWallpaperData(boolean paramBoolean) {}
  
  @Override
  public void onLoadedOnlineWallpaperData(boolean paramBoolean, int paramInt1, int paramInt2) {}
  
  @Override
  public void onLoadedRelateWallpaperData(boolean paramBoolean, int paramInt1, int paramInt2) {}
  
  public final void refreshWallpaperList()
  {
    List localList = WallpaperDataManager.getInstance().getCachedWallpapers();
    // Skipped when the page is hidden; onResume refreshes it again once it is visible.
    if ((this.pageView != null) && (this.pageView.getVisibility() == 0)) {
      this.pageView.setData(localList, -1);
    }
  }
  
  private void setPageViewEnabled(boolean paramBoolean)
  {
    this.pageView.setCacheFlag(paramBoolean);
  }
  
  private void resetPageView(boolean paramBoolean)
  {
    this.pageView.setCacheEnabled(false);
  }
  
  private void reportEntrance()
  {
    // Analytics run only on the first display or when entered from origin 2. Origin 1 and origin 3
    // each log their own action.
    if ((this.fromWallpaperModel) || (this.firstShow))
    {
      this.fromWallpaperModel = false;
      if (this.firstShow)
      {
        String str = null;
        if (this.fromModel == 1) {
          str = "QLAUNCHER_WIFI_COUNT_9";
        } else if (this.fromModel == 3) {
          str = "QLAUNCHER_WIFI_COUNT_7";
        }
        if (str != null) {
          Statistics.logAction(str);
        }
      }
      this.firstShow = false;
    }
  }
  
  public final WallpaperPageView getPageView()
  {
    return this.pageView;
  }
  
  private void bindCallbacks(WallpaperPageView paramWallpaperPageView)
  {
    // Does nothing if the fragment has no BeautifyLocalActivity host yet.
    if ((getActivity() != null) && ((getActivity() instanceof BeautifyLocalActivity))) {
      ((BeautifyLocalActivity)getActivity()).setCallbacks(paramWallpaperPageView);
    }
  }
  
  public final boolean isNeedInitLoad()
  {
    return this.needInitLoad;
  }
  
  public final void markInitDone(boolean paramBoolean)
  {
    // The argument is ignored; this always marks the initial load as done.
    this.needInitLoad = false;
  }
  
  private void setupDeleteButton()
  {
    View localView = this.pageView.getDeleteBtnLayout();
    if (localView != null)
    {
      TextView localTextView = (TextView)localView.findViewById(R.id.wallpaper_delete_wallpaper);
      if (localTextView != null) {
        localTextView.setOnClickListener(this);
      }
      // Value 8 is View.GONE, so the button stays hidden until the page shows it.
      localView.setVisibility(8);
    }
  }
}
