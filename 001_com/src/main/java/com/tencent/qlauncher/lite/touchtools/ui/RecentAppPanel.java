/*
 * Builds a full-screen panel of recently used apps on top of a TouchOpenPanel. show collects the
 * recent apps, from recent tasks before Lollipop and from TouchToolsHelper.getRecentApps after it.
 * It then pads the list to eight entries with hidden placeholders and a switch-back entry fixed at
 * index 4, and lays the list out over nine grid cells. The listener classes call back into close,
 * hidePanel and onItemClicked, and they read the package-private context, panel and openPanel
 * fields. Icon bitmaps are kept in itemBitmaps until the overlay is detached and recycleBitmaps
 * frees them.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.lite.touchtools.OverlayContainerView;
import com.tencent.qlauncher.lite.touchtools.TouchItemInfo;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;
import com.tencent.tms.engine.statistics.StatLog;
import com.tencent.tms.qube.memory.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class RecentAppPanel
{
  private static final String TAG = RecentAppPanel.class.getName();
  /**
   * Context, overlay and host panel are package-private because the listener classes read them,
   * and HideAnimationListener clears panel; show sets all three.
   */
  Context context = null;
  OverlayContainerView panel = null;
  TouchOpenPanel openPanel = null;
  private ViewFlipper bgFlipper = null;
  private ViewFlipper containFlipper = null;
  /**
   * Cells that received an entry with non-zero type, in grid order; layoutItems replaces the list
   * on each call.
   */
  private List itemLayouts = null;
  /**
   * Entries in slot order, where each entry's id equals its list index; close clears this list and
   * sets it to null.
   */
  private List recentItems = null;
  /**
   * Number of apps addRecentItem has accepted; when it reaches 4, the switch-back entry is
   * inserted before the next app.
   */
  private int recentAppCount = 0;
  /**
   * Bitmaps created by loadItemIcon; the list is allocated only on the Lollipop-and-later path,
   * and recycleBitmaps frees it.
   */
  private List itemBitmaps = null;
  /**
   * One listener of each kind is shared by every cell and by the back button.
   */
  View.OnClickListener clickListener = new PanelClickListener2(this);
  View.OnTouchListener touchListener = new PanelTouchListener2(this);
  
  /**
   * Returns null for a null context. Otherwise it returns whatever this.panel holds, even if an
   * exception stopped setup part way, so the caller can get an overlay whose items were never laid
   * out.
   */
  public final OverlayContainerView show(Context context, TouchOpenPanel openPanel)
  {
    OverlayContainerView result = null;
    if (context != null)
    {
      try
      {
        this.context = context;
        this.openPanel = openPanel;
        openPanel.getContainFlipper().setBackgroundResource(R.drawable.touch_open_panel_bg);
        int width = TouchToolsHelper.getScreenWidth();
        int height = TouchToolsHelper.getScreenHeight();
        StatLog.getInstance().logAction(getClass().getSimpleName());
        // The overlay covers the whole screen, using the sizes TouchToolsHelper reports.
        this.panel = new OpenPanelView(this, this.context, R.layout.touch_open_panel, width, height, 0, 0);
        this.bgFlipper = ((ViewFlipper)this.panel.findViewById(R.id.open_panel_bg_ly));
        this.containFlipper = ((ViewFlipper)this.panel.findViewById(R.id.open_panel_contain_ly));
        this.containFlipper.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
        if (this.openPanel != null) {
          this.openPanel.recordPanel(this.panel, "TouchRecentAppPanel");
        }
        this.bgFlipper.setOnClickListener(this.clickListener);
        PanelCloseCallback closeCallback = new PanelCloseCallback(this);
        // Lets the overlay itself trigger close().
        this.panel.setListener(closeCallback);
        // Order matters: fillPlaceholders pads the list that loadRecentApps built, and layoutItems
        // reads the padded list by index.
        loadRecentApps();
        fillPlaceholders();
        layoutItems();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      result = this.panel;
    }
    return result;
  }
  
  /**
   * Tops recentItems up to eight entries. With 2 apps, indexes 2 and 3 become placeholders, the
   * switch-back entry goes at index 4 and placeholders fill 5 to 7. With 5 or more entries,
   * addRecentItem has already placed the switch-back entry, so only the tail is padded; lists of 8
   * or more are left as they are.
   */
  private void fillPlaceholders()
  {
    String addTitle = this.context.getResources().getString(R.string.open_panel_add);
    Drawable addIcon = this.context.getResources().getDrawable(R.drawable.touch_add_icon);
    // the first page is padded up to four slots and closed by the switch-back item
    if (this.recentItems.size() < 5)
    {
      while (this.recentItems.size() < 4)
      {
        TouchItemInfo placeholder = new TouchItemInfo();
        // Type 5 placeholders carry the add title and icon, but layoutItems makes their cells
        // invisible.
        placeholder.setType(5);
        placeholder.setId(this.recentItems.size());
        placeholder.setTitle(addTitle);
        placeholder.setIcon(addIcon);
        this.recentItems.add(placeholder);
      }
      TouchItemInfo backItem = new TouchItemInfo();
      backItem.setType(7);
      backItem.setId(4);
      backItem.setTitle("");
      backItem.setIcon(this.context.getResources().getDrawable(R.drawable.touch_switch_back_icon));
      this.recentItems.add(backItem);
    }
    // For example, 6 entries gain placeholders with ids 6 and 7.
    while (this.recentItems.size() < 8)
    {
      TouchItemInfo placeholder = new TouchItemInfo();
      placeholder.setType(5);
      placeholder.setId(this.recentItems.size());
      placeholder.setTitle(addTitle);
      placeholder.setIcon(addIcon);
      this.recentItems.add(placeholder);
    }
  }
  
  @SuppressLint({"InlinedApi"})
  private void loadRecentApps()
  {
    // Entries and the app count are rebuilt from scratch on each call.
    if (this.recentItems == null) {
      this.recentItems = new ArrayList();
    }
    this.recentItems.clear();
    this.recentAppCount = 0;
    ActivityManager activityManager = (ActivityManager)this.context.getSystemService("activity");
    PackageManager packageManager = this.context.getPackageManager();
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
    {
      // Before Lollipop, up to 100 recent tasks are read directly, and each task's base intent is
      // resolved to find its app.
      List<ActivityManager.RecentTaskInfo> recentTasks = activityManager.getRecentTasks(100, 2);
      for (int i = 0; i < recentTasks.size(); i++)
      {
        ActivityManager.RecentTaskInfo taskInfo = recentTasks.get(i);
        if (taskInfo != null)
        {
          ResolveInfo resolveInfo = packageManager.resolveActivity(taskInfo.baseIntent, 0);
          if ((resolveInfo != null) && (resolveInfo.activityInfo != null))
          {
            String packageName = resolveInfo.activityInfo.packageName;
            String label = packageManager.getApplicationLabel(resolveInfo.activityInfo.applicationInfo).toString();
            Drawable icon = resolveInfo.loadIcon(packageManager);
            // Skips entries with no package or label, this launcher's own package, and packages
            // TouchToolsHelper reports as not launchable; a package seen before is then rejected
            // by addRecentItem.
            if ((!TextUtils.isEmpty(packageName)) && (!TextUtils.isEmpty(label)) && (!this.context.getPackageName().equals(packageName)) && (TouchToolsHelper.isAppLaunchable(this.context, packageName))) {
              addRecentItem(label, icon, packageName, null);
            }
          }
        }
      }
    }
    else
    {
      List recentApps = TouchToolsHelper.getRecentApps();
      QRomLog.i(TAG, "mRecentAppList" + recentApps.size());
      if (recentApps.size() < 0) {
        return;
      }
      // Allocated before the loop because loadItemIcon appends every bitmap it produces to this
      // list.
      this.itemBitmaps = new ArrayList();
      for (int i = 0; i < recentApps.size(); i++)
      {
        AppShortcutInfo appInfo = (AppShortcutInfo)recentApps.get(i);
        String title = (String)appInfo.title;
        Bitmap bitmap = loadItemIcon(this.context, appInfo);
        if ((bitmap != null) && (!bitmap.isRecycled())) {
          // The package name is passed as null, so addRecentItem tags the entry with the
          // AppShortcutInfo and skips the duplicate check.
          addRecentItem(title, new BitmapDrawable(bitmap), null, appInfo);
        }
      }
    }
    // On devices TouchToolsHelper does not report as supported, an empty result closes the panel
    // and calls TouchToolsHelper.toggleRecentTasks instead.
    if (!TouchToolsHelper.isSupportedDevice())
    {
      QRomLog.i(TAG, "!CommonUtil.isNotShowRecentApp()");
      if ((this.recentItems != null) && (this.recentItems.size() <= 0))
      {
        close();
        TouchToolsHelper.toggleRecentTasks();
      }
    }
  }
  
  /**
   * Called from OpenPanelView.onDetachedFromWindow. It recycles each live bitmap in itemBitmaps
   * and then sets the list to null, so a second call does nothing.
   */
  public final void recycleBitmaps()
  {
    if ((this.itemBitmaps != null) && (this.itemBitmaps.size() > 0))
    {
      for (int i = 0; i < this.itemBitmaps.size(); i++)
      {
        Bitmap bitmap = (Bitmap)this.itemBitmaps.get(i);
        if ((bitmap != null) && (!bitmap.isRecycled())) {
          bitmap.recycle();
        }
      }
      this.itemBitmaps.clear();
      this.itemBitmaps = null;
    }
  }
  
  /**
   * Picks an icon source per item. itemType 0 uses the installed app icon for the package, and the
   * launcher theme URI uses the touch_theme drawable. The clock and calendar apps that
   * ClassifyManager reports use their themed icons, and anything else falls back to the theme icon
   * manager's icon for the item. Non-null, unrecycled results are appended to itemBitmaps, which
   * must already exist. On an exception it returns the bitmap assigned so far, possibly null, and
   * loadRecentApps skips apps whose bitmap is null.
   */
  private Bitmap loadItemIcon(Context context, AppShortcutInfo appInfo)
  {
    Bitmap bitmap = null;
    if ((appInfo != null) && (context != null))
    {
      try
      {
        QRomLog.i(TAG, "getWorkspaceItemIcon" + appInfo.itemType);
        if (appInfo.itemType == 0)
        {
          bitmap = TouchToolsHelper.drawableToBitmap(TouchToolsHelper.getAppIcon(this.context, appInfo.packageName));
        }
        else if (appInfo.uriString.equals("qlauncher://launcher_app_theme"))
        {
          bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.touch_theme);
        }
        else
        {
          // Clock and calendar apps are matched by package name against the entries
          // ClassifyManager holds for those types.
          AppShortcutInfo clockInfo = ClassifyManager.getInstance().getAppInfo(AppType.CLOCK);
          AppShortcutInfo calendarInfo = ClassifyManager.getInstance().getAppInfo(AppType.CALENDAR);
          if ((appInfo != null) && (appInfo.packageName != null))
          {
            if ((clockInfo != null) && (appInfo.packageName.equals(clockInfo.packageName))) {
              bitmap = BitmapLoader.getInstance().copyBitmap(loadThemeIcon(context, "launcher_theme_ic_app_clock", R.drawable.launcher_theme_ic_app_clock));
            } else if ((calendarInfo != null) && (appInfo.packageName.equals(calendarInfo.packageName))) {
              bitmap = BitmapLoader.getInstance().copyBitmap(loadThemeIcon(context, "launcher_theme_ic_app_calendar", R.drawable.launcher_theme_ic_app_calendar));
            } else {
              bitmap = null;
            }
          }
          else
          {
            bitmap = null;
          }
          // Any item not matched above, including one with no package name, falls back to the
          // theme icon manager.
          if ((appInfo != null) && (bitmap == null)) {
            bitmap = BitmapLoader.getInstance().copyBitmap(LauncherApp.getInstance().getThemeIconManager().getIcon(appInfo));
          }
        }
        // remembered so they can be recycled when the panel is detached
        if ((bitmap != null) && (!bitmap.isRecycled())) {
          this.itemBitmaps.add(bitmap);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return bitmap;
  }
  
  private static Bitmap loadThemeIcon(Context context, String iconName, int defaultResId)
  {
    return LauncherApp.getInstance().getThemeIconManager().getIconById(iconName, defaultResId);
  }
  
  /**
   * Appends one app so that each entry's id equals its list index, and inserts the switch-back
   * entry when the fifth app arrives. The first four apps get ids 0 to 3. The fifth, with
   * recentAppCount 4, adds the switch-back entry with id 4 and the app with id 5, and the sixth
   * gets id 6. A non-empty package already present as a String tag is dropped, and recentAppCount
   * is not changed.
   */
  private void addRecentItem(String title, Drawable icon, String packageName, AppShortcutInfo appInfo)
  {
    if ((TextUtils.isEmpty(packageName)) || (!containsApp(packageName)))
    {
      TouchItemInfo itemInfo = new TouchItemInfo();
      if (this.recentAppCount == 4)
      {
        // the fifth slot is taken by the switch-back item, the app goes after it
        QRomLog.i(TAG, " nRecentAppCount == 4 ");
        itemInfo.setType(7);
        itemInfo.setId(this.recentAppCount);
        itemInfo.setTitle("");
        itemInfo.setIcon(this.context.getResources().getDrawable(R.drawable.touch_switch_back_icon));
        this.recentItems.add(itemInfo);
        TouchItemInfo appItem = new TouchItemInfo();
        appItem.setType(1);
        appItem.setId(this.recentAppCount + 1);
        appItem.setTitle(title);
        appItem.setIcon(icon);
        // The tag is what onItemClicked launches: the package name string when one is given,
        // otherwise the AppShortcutInfo.
        if (!TextUtils.isEmpty(packageName)) {
          appItem.setTag(packageName);
        } else if (appInfo != null) {
          appItem.setTag(appInfo);
        }
        this.recentItems.add(appItem);
      }
      else if (this.recentAppCount > 4)
      {
        QRomLog.i(TAG, " nRecentAppCount > 4 ");
        if (appInfo != null)
        {
          // In this branch and the next, the launcher theme shortcut (itemType 7 with the theme
          // URI) gets type 4, and other apps get type 1.
          if ((appInfo.itemType == 7) && (appInfo.uriString != null) && (appInfo.uriString.equals("qlauncher://launcher_app_theme"))) {
            itemInfo.setType(4);
          } else {
            itemInfo.setType(1);
          }
        }
        else
        {
          itemInfo.setType(1);
        }
        itemInfo.setId(this.recentAppCount + 1);
        itemInfo.setTitle(title);
        itemInfo.setIcon(icon);
        if (!TextUtils.isEmpty(packageName)) {
          itemInfo.setTag(packageName);
        } else if (appInfo != null) {
          itemInfo.setTag(appInfo);
        }
        this.recentItems.add(itemInfo);
      }
      else
      {
        QRomLog.i(TAG, "if(inData!=null){");
        if (appInfo != null)
        {
          if ((appInfo.itemType == 7) && (appInfo.uriString != null) && (appInfo.uriString.equals("qlauncher://launcher_app_theme"))) {
            itemInfo.setType(4);
          } else {
            itemInfo.setType(1);
          }
        }
        else
        {
          itemInfo.setType(1);
        }
        itemInfo.setId(this.recentAppCount);
        itemInfo.setTitle(title);
        itemInfo.setIcon(icon);
        if (!TextUtils.isEmpty(packageName)) {
          itemInfo.setTag(packageName);
        } else if (appInfo != null) {
          itemInfo.setTag(appInfo);
        }
        this.recentItems.add(itemInfo);
      }
      // Only accepted apps are counted, so a rejected duplicate does not shift later ids.
      this.recentAppCount += 1;
    }
  }
  
  /**
   * Reports whether any entry's tag is a String equal to packageName. Entries tagged with an
   * AppShortcutInfo never match, and an empty name or an exception gives false.
   */
  private boolean containsApp(String packageName)
  {
    boolean contained = false;
    QRomLog.i(TAG, "checkIsContain");
    try
    {
      if (!TextUtils.isEmpty(packageName))
      {
        if ((this.recentItems != null) && (this.recentItems.size() > 0)) {
          for (int i = 0; i < this.recentItems.size(); i++)
          {
            Object tag = ((TouchItemInfo)this.recentItems.get(i)).getTag();
            if ((tag instanceof String))
            {
              String itemPackage = (String)tag;
              if ((!TextUtils.isEmpty(itemPackage)) && (itemPackage.equals(packageName))) {
                return true;
              }
            }
          }
        }
        contained = false;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      contained = false;
    }
    return contained;
  }
  
  /**
   * Inflates nine cells into open_panel_ly and binds entry i to cell i. The loop returns as soon
   * as i passes the last entry, after that cell has been added empty. With the usual eight entries
   * the ninth cell stays empty, and entries past index 8 are never shown. A null or empty list
   * leaves all nine cells empty.
   */
  private void layoutItems()
  {
    RelativeLayout panelLayout = (RelativeLayout)this.panel.findViewById(R.id.open_panel_ly);
    int horizontalPadding = this.context.getResources().getDimensionPixelSize(R.dimen.openpanel_item_margin_top_large);
    int verticalPadding = this.context.getResources().getDimensionPixelSize(R.dimen.openpanel_item_margin_large_top);
    panelLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    // Old cells are removed first so that a repeated layout does not stack new cells over them.
    panelLayout.removeAllViews();
    this.itemLayouts = new ArrayList();
    for (int i = 0; i < 9; i++)
    {
      RelativeLayout itemLayout = (RelativeLayout)LayoutInflater.from(this.context).inflate(R.layout.touch_open_panel_item, null);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // place the nine items on a 3x3 grid
      switch (i)
      {
      case 0:
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        break;
      case 1:
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        break;
      case 2:
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        break;
      case 3:
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        break;
      case 4:
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        break;
      case 5:
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        break;
      case 6:
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        break;
      case 7:
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        break;
      case 8:
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        break;
      default:
        break;
      }
      panelLayout.addView(itemLayout, layoutParams);
      if ((this.recentItems != null) && (this.recentItems.size() > 0))
      {
        if (i > this.recentItems.size() - 1) {
          return;
        }
        QRomLog.i(TAG, " null != mRecentAppList && mRecentAppList.size() > 0  ");
        TouchItemInfo itemInfo = (TouchItemInfo)this.recentItems.get(i);
        itemLayout.setTag(itemInfo);
        // Type 0 entries get a tagged cell but no listeners or content.
        if (itemInfo.getType() != 0)
        {
          LinearLayout itemContent = (LinearLayout)itemLayout.findViewById(R.id.open_panel_item_ly);
          itemContent.setOnClickListener(this.clickListener);
          itemContent.setOnTouchListener(this.touchListener);
          itemContent.setTag(itemInfo);
          TextView nameView = (TextView)itemLayout.findViewById(R.id.open_panel_item_name);
          String title = itemInfo.getTitle();
          if (!TextUtils.isEmpty(title)) {
            nameView.setText(title);
          }
          ImageView iconView = (ImageView)itemLayout.findViewById(R.id.open_panel_item_img);
          // App and placeholder entries draw their icon in the separate appimg view rather than
          // the default image view.
          if ((itemInfo.getType() == 1) || (itemInfo.getType() == 5))
          {
            iconView.setVisibility(View.GONE);
            iconView = (ImageView)itemLayout.findViewById(R.id.open_panel_item_appimg);
            iconView.setVisibility(View.VISIBLE);
          }
          TouchToolsHelper.setViewBackground(iconView, itemInfo.getIcon());
          // The switch-back entry hides the normal content and shows the back button; the shared
          // listener maps a click on it to hidePanel.
          if (itemInfo.getType() == 7)
          {
            itemContent.setVisibility(View.GONE);
            ImageView backView = (ImageView)itemLayout.findViewById(R.id.open_panel_item_back);
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(this.clickListener);
            TouchToolsHelper.setViewBackground(backView, itemInfo.getIcon());
          }
          // Placeholder cells keep their space in the grid but are invisible, so they receive no
          // taps.
          if (itemInfo.getType() == 5) {
            itemLayout.setVisibility(View.INVISIBLE);
          }
          this.itemLayouts.add(itemLayout);
        }
      }
    }
  }
  
  /**
   * Only starts the icon animation; the overlay is removed when HideAnimationListener sees the
   * animation end.
   */
  public final void hidePanel()
  {
    TouchToolsHelper.animateIcon(false, null, new HideAnimationListener(this));
  }
  
  /**
   * Does nothing while there is no overlay. Otherwise it drops the entry list and dismisses the
   * host TouchOpenPanel, but leaves this.panel set; exceptions are only printed.
   */
  public final void close()
  {
    try
    {
      if (this.panel != null)
      {
        if (this.recentItems != null)
        {
          this.recentItems.clear();
          this.recentItems = null;
        }
        if (this.openPanel != null) {
          this.openPanel.dismiss();
        }
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Closes the panel first and then acts on the entry's tag. An AppShortcutInfo goes to
   * TouchToolsHelper.openItemAction with the clicked view, and a package name string goes to
   * TouchToolsHelper.launchApp. An entry with neither tag only closes the panel.
   */
  void onItemClicked(View view)
  {
    try
    {
      if ((view.getTag() instanceof TouchItemInfo))
      {
        TouchItemInfo itemInfo = (TouchItemInfo)view.getTag();
        int type = itemInfo.getType();
        if ((type == 7) && (type == 5)) {
          return;
        }
        close();
        if ((itemInfo.getTag() instanceof AppShortcutInfo))
        {
          AppShortcutInfo appInfo = (AppShortcutInfo)itemInfo.getTag();
          TouchToolsHelper.openItemAction(this.context, appInfo, view);
        }
        else if ((itemInfo.getTag() instanceof String))
        {
          TouchToolsHelper.launchApp(this.context, (String)itemInfo.getTag());
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
