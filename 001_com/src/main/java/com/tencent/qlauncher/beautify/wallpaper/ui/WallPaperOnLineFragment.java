/*
 * Shows online wallpapers as grouped pages in an OnlineWallpaperListFrame, which is built only
 * when LazyFragment calls onLazyLoad. initContent then marks the activity index as 2, adds the
 * online view and pager, applies the entry state, rescans local data and requests data for the
 * visible page. Results arrive through the WallpaperDataManager listener callbacks, registered in
 * onVisible, which feed groups into the frame; import and save outcomes become toasts.
 */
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

import qrom.component.log.QRomLog;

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
  /**
   * These flags make the no-space and import-success toasts appear at most once per fragment
   * instance.
   */
  private boolean noSpaceToastShown = false;
  private boolean importSuccessShown = false;
  /**
   * Set in setupOnlineView from the thumbnail dimensions and compared there against free external
   * storage.
   */
  private int requiredSpace = 0;
  /**
   * Group id to select after the default groups load; 0, the value when the argument is missing,
   * means no explicit selection.
   */
  private int tabIndex;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Starts the Wup receiver with the application context in onCreate, before onLazyLoad requests
    // any online data.
    WallpaperWupReceiver.getInstance().start(LauncherApp.getInstance());
    Bundle args = getArguments();
    if (args != null) {
      this.tabIndex = args.getInt("TabIndex");
    }
    Statistics.logAction("QLAUNCHER_WIFI_COUNT_794");
  }
  
  public WallPaperOnLineFragment()
  {
    enableFinishWhenEmpty(true);
  }
  
  @Override
  protected final void onLazyLoad(Bundle savedInstanceState)
  {
    super.onLazyLoad(savedInstanceState);
    // listFrame stays null until this runs, which is why onDestroy checks it.
    this.listFrame = ((OnlineWallpaperListFrame)this.inflater.inflate(R.layout.beautify_wallpaper_list_frame, null));
    setContentView(this.listFrame);
    initContent();
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }
  
  private void initContent()
  {
    // Sets the host's current index to 2 only when the host is a BeautifyOnlineActivity.
    if ((getActivity() != null) && ((getActivity() instanceof BeautifyOnlineActivity))) {
      ((BeautifyOnlineActivity)getActivity()).setCurrentIndex(2);
    }
    setupOnlineView();
    refreshLocalData();
    requestVisibleData();
  }
  
  private void setupOnlineView()
  {
    LayoutInflater layoutInflater = getActivity().getLayoutInflater();
    Resources resources = getResources();
    int thumbnailWidth = resources.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_width);
    int thumbnailHeight = resources.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_height);
    // Space needed for four thumbnails
    this.requiredSpace = (thumbnailWidth * thumbnailHeight * 4);
    // requiredSpace is width * height * 4, so a 180 by 320 thumbnail gives 230400, which is
    // compared with available external bytes; low space or an error while reading it only shows a
    // toast, and setup continues.
    try
    {
      if (FileUtils.getExternalAvailableBytes() < this.requiredSpace) {
        Toast.makeText(getActivity(), R.string.error_code_sdcard_no_space, Toast.LENGTH_SHORT).show();
      }
    }
    catch (Exception e) {
      Toast.makeText(getActivity(), R.string.error_code_sdcard_no_space, Toast.LENGTH_SHORT).show();
    }
    this.fromModel = (getArguments() != null ? getArguments().getInt("flag_from_model") : 0);
    // Only flag 2 counts as entry from the wallpaper model; missing arguments give 0.
    this.fromWallpaperModel = (this.fromModel == 2 ? true : false);
    View onlineView = layoutInflater.inflate(R.layout.beautify_wallpaper_online_view, null);
    this.listFrame.addView(onlineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    this.listFrame.initViews();
    this.viewPager = this.listFrame.getViewPager();
    // Needs viewPager, so it runs after getViewPager.
    applyEntryState();
  }
  
  @Override
  public final void onVisible()
  {
    super.onVisible();
    WallpaperDataManager.getInstance().setLoadListener(this);
    WallpaperDataManager.getInstance().setDataListener(this);
    // Re-registers this fragment as the manager's listener each time it becomes visible, then
    // refreshes the pages with pause set to false.
    refreshPages(false);
  }
  
  @Override
  public final void onInvisible()
  {
    super.onInvisible();
    // pausePages always passes false, whatever its argument; the refresh then runs with pause set
    // to true.
    pausePages(false);
    refreshPages(true);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // listFrame is null when onLazyLoad never ran.
    if (this.listFrame != null) {
      this.listFrame.releasePages();
    }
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
    BitmapMemoryCache.getInstance(getActivity()).clear();
  }
  
  @Override
  public final void onPageScrolled(ViewPager pager, int oldPage, int newPage)
  {
    // Logs each page change under the fragment's tag.
    QRomLog.d(tag, "newPage =" + newPage + ", oldPage = " + oldPage);
  }
  
  @Override
  public final void onPageSelected(ViewPager pager, int position)
  {
    // Selecting page 1 requests nothing; other pages request their current data only once network
    // use is confirmed. The result of getInstance is unused because isNetworkConfirmed is static.
    if (position != 1)
    {
      FeatureConfig.getInstance();
      if (FeatureConfig.isNetworkConfirmed()) {
        this.listFrame.requestCurrentData();
      }
    }
  }
  
  @Override
  public void onLoadedLocalWallpaperData(boolean success)
  {
    // isAdded guards getResources, which needs the fragment to be attached.
    if ((!success) && (isAdded())) {
      Toast.makeText(getActivity(), getResources().getString(R.string.wallpaper_loading_local_image_failed), Toast.LENGTH_SHORT).show();
    }
  }
  
  @Override
  public void onClick(View view) {}
  
  @Override
  public void onDeleteLocalWallpaperData()
  {
    Toast.makeText(LauncherApp.getInstance(), R.string.setting_wallpaper_delete_succ, Toast.LENGTH_SHORT).show();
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
  }
  
  @Override
  public void onImportFinish(int result)
  {
    // Returns silently once detached, because the toasts need the activity.
    if (getActivity() == null) {
      return;
    }
    // A result above 0 shows success once per instance, 0 shows failure every time, -1 shows the
    // no-space message once, and other negative values show nothing.
    if (result > 0)
    {
      if (!this.importSuccessShown)
      {
        this.importSuccessShown = true;
        CharSequence message = getString(R.string.setting_wallpaper_gallery_import_success);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
      }
    }
    else if (result == 0)
    {
      CharSequence message = getString(R.string.setting_wallpaper_gallery_import_failed);
      Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
    else if ((result == -1) && (!this.noSpaceToastShown))
    {
      this.noSpaceToastShown = true;
      Toast.makeText(getActivity(), R.string.setting_wallpaper_gallery_import_failed_no_space, Toast.LENGTH_SHORT).show();
    }
  }
  
  @Override
  public void onLoadedRollingWallpaperData(boolean success) {}
  
  @Override
  public void onLoadedRelateWallpaperData(boolean success, int groupId, int count) {}
  
  @Override
  public void onLoadedOnlineWallpaperData(boolean success, int groupId, int count)
  {
    if (success)
    {
      // On the first successful load, the frame takes the rolling wallpaper list as its groups
      // unless it already holds data; either way it is then marked initialised, so this block runs
      // once.
      if (!this.listFrame.isInitialized())
      {
        List columns = WallpaperDataManager.getInstance().getRollingWallpapers();
        if (!this.listFrame.isDataLoaded())
        {
          this.listFrame.setDataGroupId(groupId);
          this.listFrame.setGroups(columns);
        }
        this.listFrame.markInitialized(true);
      }
      // Group -3 loads the default groups from index 0 with count items, then selects the saved
      // tab if one was given; -2 shows that group's items; any other id loads that group.
      if (groupId == -3)
      {
        this.listFrame.loadDefaultGroups(0, count);
        if (this.tabIndex != 0) {
          selectTab(this.tabIndex);
        }
      }
      else if (groupId == -2)
      {
        this.listFrame.showGroupItems(groupId);
      }
      else
      {
        this.listFrame.loadGroup(groupId, count);
      }
    }
    else
    {
      // Failures are passed to the frame with the group id and count.
      this.listFrame.onLoadFailed(groupId, count);
    }
  }
  
  /**
   * onLoadedOnlineWallpaperData passes tabIndex here, so the TabIndex argument is read as a group
   * id.
   */
  public final void selectTab(int columnId)
  {
    this.listFrame.selectGroupById(columnId);
  }
  
  private void refreshLocalData()
  {
    // The rescan runs only with storage mounted; otherwise hasSdcard has already shown a long
    // toast.
    if (hasSdcard()) {
      WallpaperDataManager.getInstance().refreshWallpapers();
    }
  }
  
  private void requestVisibleData()
  {
    if ((this.listFrame != null) && (this.listFrame.getVisibility() == View.VISIBLE)) {
      this.listFrame.requestCurrentData();
    }
  }
  
  private boolean hasSdcard()
  {
    if (!FileUtils.isExternalStorageMounted())
    {
      if (getActivity() != null) {
        Toast.makeText(getActivity(), R.string.setting_wallpaper_no_sdcard, Toast.LENGTH_LONG).show();
      }
      return false;
    }
    return true;
  }
  
  private void refreshPages(boolean pause)
  {
    this.listFrame.refreshAllPages(pause);
  }
  
  private void pausePages(boolean pause)
  {
    this.listFrame.pauseAllPages(false);
  }
  
  private void applyEntryState()
  {
    // On first show or entry from model 2, the pager jumps to page 0 without animation and
    // fromWallpaperModel is cleared; only the first show logs, with 1 giving
    // QLAUNCHER_WIFI_COUNT_9 and 3 giving QLAUNCHER_WIFI_COUNT_7.
    if ((this.fromWallpaperModel) || (this.firstShow))
    {
      this.viewPager.setCurrentItem(0, false);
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
}
