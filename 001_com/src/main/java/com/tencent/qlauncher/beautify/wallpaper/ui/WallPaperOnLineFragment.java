package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.beautify.BeautifyOnlineActivity;
import com.tencent.qlauncher.beautify.LazyFragment;
import com.tencent.qlauncher.beautify.view.BeautifyViewPager;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.control.OnlineWallpaperSaveListener;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperLoadListener;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.OnlineWallpaperListFrame;
import com.tencent.qlauncher.beautify.wallpaper.wup.WallpaperWupReceiver;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.v2.ViewPager;
import com.tencent.qlauncher.widget.v2.OnPageChangeListener;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapMemoryCache;
import com.tencent.tms.qube.util.FileUtils;

import java.util.List;

public class WallPaperOnLineFragment
  extends LazyFragment
  implements OnPageChangeListener, OnlineWallpaperSaveListener, View.OnClickListener, WallpaperLoadListener, OnImportFinishListener
{
  private final String tag = "WallPaperOnLineFragment";
  private BeautifyViewPager viewPager;
  private OnlineWallpaperListFrame listFrame;
  private boolean fromWallpaperModel;
  private int fromModel;
  private boolean firstShow = true;
  private boolean noSpaceToastShown = false;
  private boolean importSuccessShown = false;
  private int requiredSpace = 0;
  private int tabIndex;
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    WallpaperWupReceiver.getInstance().start(LauncherApp.getInstance());
    Bundle localBundle = getArguments();
    if (localBundle != null) {
      // A missing TabIndex leaves 0, which means no tab is selected later.
      this.tabIndex = localBundle.getInt("TabIndex");
    }
    Statistics.logAction("QLAUNCHER_WIFI_COUNT_794");
  }
  
  public WallPaperOnLineFragment()
  {
    enableFinishWhenEmpty(true);
  }
  
  @Override
  protected final void onLazyLoad(Bundle paramBundle)
  {
    super.onLazyLoad(paramBundle);
    this.listFrame = ((OnlineWallpaperListFrame)this.inflater.inflate(R.layout.beautify_wallpaper_list_frame, null));
    setContentView(this.listFrame);
    initContent();
  }
  
  @Override
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
  }
  
  private void initContent()
  {
    if ((getActivity() != null) && ((getActivity() instanceof BeautifyOnlineActivity))) {
      ((BeautifyOnlineActivity)getActivity()).setCurrentIndex(2);
    }
    setupOnlineView();
    refreshLocalData();
    requestVisibleData();
  }
  
  private void setupOnlineView()
  {
    LayoutInflater localLayoutInflater = getActivity().getLayoutInflater();
    Resources localResources = getResources();
    int j = localResources.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_width);
    int k = localResources.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_height);
    // Space needed for four thumbnails
    this.requiredSpace = (j * k * 4);
    try
    {
      // A failing free-space query is treated as if space is short.
      if (FileUtils.getExternalAvailableBytes() < this.requiredSpace) {
        Toast.makeText(getActivity(), R.string.error_code_sdcard_no_space, 0).show();
      }
    }
    catch (Exception localException) {
      Toast.makeText(getActivity(), R.string.error_code_sdcard_no_space, 0).show();
    }
    this.fromModel = (getArguments() != null ? getArguments().getInt("flag_from_model") : 0);
    this.fromWallpaperModel = (this.fromModel == 2 ? true : false);
    View localView = localLayoutInflater.inflate(R.layout.beautify_wallpaper_online_view, null);
    // -1 is MATCH_PARENT for both width and height.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
    this.listFrame.addView(localView, localLayoutParams);
    this.listFrame.initViews();
    this.viewPager = this.listFrame.getViewPager();
    applyEntryState();
  }
  
  @Override
  public final void onVisible()
  {
    super.onVisible();
    WallpaperDataManager.getInstance().setLoadListener(this);
    WallpaperDataManager.getInstance().setDataListener(this);
    // Listeners are claimed again whenever the page becomes visible, because the data manager
    // holds only one of each.
    refreshPages(false);
  }
  
  @Override
  public final void onInvisible()
  {
    super.onInvisible();
    pausePages(false);
    refreshPages(true);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (this.listFrame != null) {
      this.listFrame.preloadPages();
    }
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
    BitmapMemoryCache.getInstance(getActivity()).clear();
  }
  
  @Override
  public final void onPageScrolled(ViewPager paramViewPager, int paramInt1, int paramInt2)
  {
    // Shows a toast on every scroll callback.
    Toast.makeText(getActivity(), "newPage =" + paramInt2 + ", oldPage = " + paramInt1, 0).show();
  }
  
  @Override
  public final void onPageSelected(ViewPager paramViewPager, int paramInt)
  {
    // Page 1 is excluded; the others fetch data only after the network has been confirmed.
    if (paramInt != 1)
    {
      FeatureConfig.getInstance();
      if (FeatureConfig.isNetworkConfirmed()) {
        this.listFrame.requestCurrentData();
      }
    }
  }
  
  @Override
  public void onLoadedLocalWallpaperData(boolean paramBoolean)
  {
    // isAdded() guards against calling getResources() on a detached fragment.
    if ((!paramBoolean) && (isAdded())) {
      Toast.makeText(getActivity(), getResources().getString(R.string.wallpaper_loading_local_image_failed), 0).show();
    }
  }
  
  @Override
  public void onClick(View paramView) {}
  
  @Override
  public void onDeleteLocalWallpaperData()
  {
    Toast.makeText(LauncherApp.getInstance(), R.string.setting_wallpaper_delete_succ, 0).show();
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
  }
  
  @Override
  public void onImportFinish(int paramInt)
  {
    if (getActivity() == null) {
      return;
    }
    if (paramInt > 0)
    {
      // Success and out-of-space toasts appear at most once per fragment instance, while the
      // failure toast repeats.
      if (!this.importSuccessShown)
      {
        this.importSuccessShown = true;
        CharSequence localCharSequence1 = getString(R.string.setting_wallpaper_gallery_import_success);
        Toast.makeText(getActivity(), localCharSequence1, 0).show();
      }
    }
    else if (paramInt == 0)
    {
      CharSequence localCharSequence2 = getString(R.string.setting_wallpaper_gallery_import_failed);
      Toast.makeText(getActivity(), localCharSequence2, 0).show();
    }
    else if ((paramInt == -1) && (!this.noSpaceToastShown))
    {
      this.noSpaceToastShown = true;
      Toast.makeText(getActivity(), R.string.setting_wallpaper_gallery_import_failed_no_space, 0).show();
    }
  }
  
  @Override
  public void onLoadedRollingWallpaperData(boolean paramBoolean) {}
  
  @Override
  public void onLoadedRelateWallpaperData(boolean paramBoolean, int paramInt1, int paramInt2) {}
  
  @Override
  public void onLoadedOnlineWallpaperData(boolean paramBoolean, int paramInt1, int paramInt2)
  {
    if (paramBoolean)
    {
      // Groups are installed once, from the first successful load.
      if (!this.listFrame.isInitialized())
      {
        List localList = WallpaperDataManager.getInstance().getRollingWallpapers();
        if (!this.listFrame.isDataLoaded())
        {
          this.listFrame.setDataGroupId(paramInt1);
          this.listFrame.setGroups(localList);
        }
        this.listFrame.markInitialized(true);
      }
      // -3 is the group id used for the default groups, where any requested tab is selected
      // afterwards; -2 only shows the items of an existing group.
      if (paramInt1 == -3)
      {
        this.listFrame.loadDefaultGroups(0, paramInt2);
        if (this.tabIndex != 0) {
          selectTab(this.tabIndex);
        }
      }
      else if (paramInt1 == -2)
      {
        this.listFrame.showGroupItems(paramInt1);
      }
      else
      {
        this.listFrame.loadGroup(paramInt1, paramInt2);
      }
    }
    else
    {
      this.listFrame.onLoadFailed(paramInt1, paramInt2);
    }
  }
  
  public final void selectTab(int paramInt)
  {
    this.listFrame.selectGroupById(paramInt);
  }
  
  private void refreshLocalData()
  {
    if (hasSdcard()) {
      WallpaperDataManager.getInstance().refreshWallpapers();
    }
  }
  
  private void requestVisibleData()
  {
    if ((this.listFrame != null) && (this.listFrame.getVisibility() == 0)) {
      this.listFrame.requestCurrentData();
    }
  }
  
  private boolean hasSdcard()
  {
    if (!FileUtils.isExternalStorageMounted())
    {
      if (getActivity() != null) {
        Toast.makeText(getActivity(), R.string.setting_wallpaper_no_sdcard, 1).show();
      }
      return false;
    }
    return true;
  }
  
  private void refreshPages(boolean paramBoolean)
  {
    this.listFrame.refreshAllPages(paramBoolean);
  }
  
  private void pausePages(boolean paramBoolean)
  {
    // The argument is ignored; false is always passed through.
    this.listFrame.pauseAllPages(false);
  }
  
  private void applyEntryState()
  {
    if ((this.fromWallpaperModel) || (this.firstShow))
    {
      // Jumps to the first page without animation on the first show or when entered from origin 2.
      this.viewPager.setCurrentItem(0, false);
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
}
