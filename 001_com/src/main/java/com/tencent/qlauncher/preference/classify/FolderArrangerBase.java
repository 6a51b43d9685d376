/*
 * Rebuilds the launcher workspace from a restored ROM layout when
 * restoreManager.tryRestoreLayout() reports one, and otherwise defers to the base class. Both
 * collectUnits and buildFolders feed into arrangeItems. It merges the items already laid out with
 * the restore manager's current, folder and system items, and removes duplicates by badge text
 * through addedKeys. buildFolder fills folderIdByKey, so restored apps are later tagged with the
 * folder id the server response gave their package. The merged items are then renumbered from
 * screen 1, cell (0,0), and widgets are pushed onto their own following screens.
 */
package com.tencent.qlauncher.preference.classify;

import TRom.AdvSeatInfo;
import TRom.CateFolderPos;
import TRom.DeviceAppUnit;
import TRom.InFolderUnit;
import TRom.LayoutUnit;
import TRom.WeHomeLayoutRsp;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.folder.opt.FolderIdRenameManager;
import com.tencent.qlauncher.folder.opt.FolderOptManager;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.romlayout.RomLayoutRestoreManager;
import com.tencent.qqlauncher.R;
import com.tencent.tms.PackageManagerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FolderArrangerBase
  extends AppClassificationManager
{
  RomLayoutRestoreManager restoreManager = null;
  /**
   * Maps a package name to a folder id string. buildFolder fills it from the layout response, and
   * arrangeItems reads it to set tags on merged items.
   */
  private Map folderIdByKey = new HashMap();
  /**
   * Holds the badge texts already placed during one arrangeItems run, so a failed add marks a
   * duplicate. It is cleared at the start of each run and is also consulted by applyOptGroups.
   */
  Set addedKeys = new HashSet();
  /**
   * Holds at most the one item built by loadWorkspaceItems. applyOptGroups removes it once it
   * fills a freed slot.
   */
  private List reservedApps = new ArrayList();

  public FolderArrangerBase()
  {
    this.restoreManager = RomLayoutRestoreManager.getInstance();
    loadWorkspaceItems();
  }

  @Override
  protected final void buildFolders(LayoutPlanner p)
  {
    // Only the restore path rebuilds here; without a restored layout the base class builds folders
    // as usual.
    if (this.restoreManager.tryRestoreLayout())
    {
      List itemsA = new ArrayList();
      Iterator iter = this.items.iterator();
      ItemCollection folder = null;
      while (iter.hasNext())
      {
        ItemInfo item = (ItemInfo)iter.next();
        // Items in container -101 are dropped here rather than rearranged.
        if (item.containerId == -101L)
        {
          iter.remove();
        }
        else if ((item instanceof AppShortcutInfo))
        {
          // App shortcuts are pulled out so arrangeItems can merge and reposition them, and they
          // are appended back afterwards.
          itemsA.add((AppShortcutInfo)item);
          iter.remove();
        }
        else if ((item instanceof ItemCollection)) {
            ItemCollection f = (ItemCollection)item;
            // The folder whose innerTitle is "2998" supplies a replacement app when a duplicate
            // frees a workspace cell (see moveFirstItem).
            if (TextUtils.equals(f.innerTitle, "2998"))
            {
                folder = f;
            }
        }
      }
      // Strategy 1's itemsD receives the restored folders and strategy 12's itemsA the other new
      // items. No widgets or advertisement items are passed on this path, so assignFolderPositions
      // returns at once.
      arrangeItems(itemsA, folder, ((LayoutStep)p.strategies.get(1)).itemsD, ((LayoutStep)p.strategies.get(12)).itemsA, null, null);
      this.items.addAll(itemsA);
      // Caches are reloaded after the item list changes and before the new locations are saved.
      reloadItemCaches();
      saveAppLocations(itemsA);
    }
    else
    {
      super.buildFolders(p);
    }
  }

  @Override
  protected final void collectUnits(WeHomeLayoutRsp rsp, List layout, boolean sideupApp)
  {
    // The restore check is made once. When it succeeds, units on screen 0 and units of element
    // type 4 still go through dispatchUnit, while the rest are built here and their placement is
    // left to arrangeItems.
    boolean romFinish = this.restoreManager.tryRestoreLayout();
    List<AppShortcutInfo> advItems = new ArrayList<AppShortcutInfo>();
    for (LayoutUnit unit : (List<LayoutUnit>) rsp.vLayOutUnit)
    {
      boolean skip = false;
      if (romFinish && unit.iScreenNo != 0 && unit.eElementType != 4)
      {
        switch (unit.eElementType) {
        case 1:
            buildDeviceAppItem(unit, rsp);
            break;
        case 2:
            buildFolder(unit, rsp, sideupApp);
            break;
        case 7:
            AppShortcutInfo adv = buildAdvItem(unit,rsp);
            if (adv!=null)
            {
                applyUnitPosition(adv,unit);
                // Advertisement items in container -101 keep their unit position; the others are
                // queued so arrangeItems can give them new cells.
                if (adv.containerId != -101L) {
                  advItems.add(adv);
                }
              }
            break;
          }
        skip = true;
      }

      if (skip) continue;
      dispatchUnit(unit, rsp, layout, sideupApp);
    }
    if (romFinish)
    {
      ItemCollection folder = null;
      for (ItemCollection f : (List<ItemCollection>) folderItems) {
          if (TextUtils.equals(f.innerTitle, "2998")) {
              folder = f;
              break;
            }
        }
      // layoutItems serves both as the existing list and as the target for new items, so merged
      // items end up in it too. The widgets are passed for one-widget-per-screen placement.
      arrangeItems(layoutItems, folder, folderItems, layoutItems, widgetItems, advItems);
      for (AppShortcutInfo item : (List<AppShortcutInfo>) layoutItems) {
          // Only the items still in container -101 after arranging are added to layout.
          if (item.containerId == -101L) {
              layout.add(item);
            }
        }
    }
  }

  /**
   * Keys of itemsA and of the special folder are registered first. After that, current items with
   * the same badge displace those entries, while duplicates from the later sources are dropped.
   * The sources follow in this order: current items, ordered folders, the all-apps shortcut,
   * unfinished items and system items. Everything gathered in checked is then renumbered, and the
   * widgets in failForConfig are placed after it.
   */
  private void arrangeItems(List itemsA, ItemCollection folder, List itemsF, List itemsL, List failForConfig, List unfinished)
  {
    List checked = new ArrayList();
    List orderedItems = new ArrayList();
    List orderedSystemItems = new ArrayList();
    FolderIdRenameManager renameManager = new FolderIdRenameManager(this.mContext);
    this.addedKeys.clear();
    for (AppShortcutInfo item : (List<AppShortcutInfo>) itemsA) {
        this.addedKeys.add(item.getBadgeText());
      }
    if (folder != null) {
      for (AppShortcutInfo item : (ArrayList<AppShortcutInfo>) folder.items) {
          this.addedKeys.add(item.getBadgeText());
        }
    }
    ArrayList filteredItems = this.restoreManager.getCurrentItems();
    if ((filteredItems != null) && (!(filteredItems.size() <= 0)))
    {
      Iterator iter = filteredItems.iterator();
      while (iter.hasNext())
      {
        AppShortcutInfo item = (AppShortcutInfo)iter.next();
        // The all-apps entry is skipped here; one copy is added from createAllAppsList further
        // down.
        if (isAllAppsItem(item)) {
          continue;
        }
        // A repeated badge means an existing item gets displaced: replaceMatchingItem takes it out
        // and refills its old cell, and the restored item is still added below.
        if (!this.addedKeys.add(item.getBadgeText())) {
          replaceMatchingItem(item, itemsA, folder);
        }
        // Every merged item gets id -1 and, when buildFolder recorded one for its package, that
        // folder id as its tag. The same step repeats for folder contents and for system items.
        item.id = -1L;
        String fid = (String)this.folderIdByKey.get(item.packageName);
        if (!TextUtils.isEmpty(fid)) {
          item.tags = fid;
        }
        itemsA.add(item);
      }
    }
    ArrayList orderedFolders = this.restoreManager.getOrderItems();
    if ((orderedFolders != null) && (!(orderedFolders.size() <= 0)))
    {
      for (ItemCollection collection : (ArrayList<ItemCollection>) orderedFolders) {
          if (collection.items.isEmpty()) continue;
          ArrayList<AppShortcutInfo> removes = new ArrayList();
          for (AppShortcutInfo rom : (ArrayList<AppShortcutInfo>)collection.items) {
            if (isAllAppsItem(rom))
            {
              removes.add(rom);
            }
            else if (!this.addedKeys.add(rom.getBadgeText()))
            {
              // Rejected entries are gathered and removed after the loop, because removing inside
              // the for-each would break the iteration.
              removes.add(rom);
            }
            else
            {
              rom.id = -1L;
              String fid = (String)this.folderIdByKey.get(rom.packageName);
              if (!TextUtils.isEmpty(fid)) {
                rom.tags = fid;
              }
            }
          }

          if (removes.size() > 0) {
            collection.items.removeAll(removes);
          }
          // A folder left empty by the filtering is dropped entirely.
          if (collection.items.isEmpty()) continue;
          collection.innerTitle = String.valueOf(renameManager.getFolderId(collection));
          collection.id = -1L;
          // Folders in container -101 keep their position and stay out of checked. All others are
          // sorted by their old position and renumbered with the rest.
          if (collection.containerId == -101L) {
            itemsF.add(collection);
          }
          else {
            orderedItems.add(collection);
          }
        }
      collectGroupIds(orderedItems);
      checked.addAll(orderedItems);
      itemsF.addAll(orderedItems);
    }
    List allAppsItems = createAllAppsList();
    if (allAppsItems.size() > 0) {
      for (AppShortcutInfo item : (List<AppShortcutInfo>) allAppsItems) {
        // createAllAppsList holds one shortcut, so addAll adds it once, and only when its badge is
        // new.
        if (this.addedKeys.add(item.getBadgeText())) {
          checked.addAll(allAppsItems);
          itemsL.addAll(allAppsItems);
        }
      }
    }
    if ((unfinished != null) && (unfinished.size() > 0))
      for (AppShortcutInfo item : (List<AppShortcutInfo>) unfinished) {
        if (this.addedKeys.add(item.getBadgeText())) {
          checked.add(item);
          itemsL.add(item);
        }
      }
    ArrayList systemItems = this.restoreManager.getSystemItems();
    if ((systemItems != null) && (systemItems.size() > 0)) {
      for (AppShortcutInfo item : (ArrayList<AppShortcutInfo>) systemItems) {
        if ((!isAllAppsItem(item)) && (this.addedKeys.add(item.getBadgeText()))) {
          item.id = -1L;
          String fid = (String)this.folderIdByKey.get(item.packageName);
          if (!TextUtils.isEmpty(fid)) {
            item.tags = fid;
          }
          orderedSystemItems.add(item);
        }
      }
    }

    collectGroupIds(orderedSystemItems);
    checked.addAll(orderedSystemItems);
    itemsL.addAll(orderedSystemItems);
    // Placement starts at screen 1, cell (0,0). For example, with one folder and the all-apps
    // shortcut in checked, the folder takes (1,0,0) and the shortcut takes the cell that nextCell
    // gives after it.
    int[] cursor = assignPositions(checked, new int[] { 1, 0, 0 });
    // The returned cursor points past the last placed item, so widgets start after all merged
    // items.
    assignFolderPositions(failForConfig, cursor);
  }

  /**
   * Moves each item to container -100 at the cursor and steps the cursor with
   * WorkspaceUtils.nextCell. It returns the cursor past the last item, or the input array
   * unchanged for an empty list.
   */
  private static int[] assignPositions(List items, int[] cursor)
  {
    for (ItemInfo item : (List<ItemInfo>) items) {
      item.containerId = -100L;
      item.screen = cursor[0];
      item.cellX = cursor[1];
      item.cellY = cursor[2];
      cursor = WorkspaceUtils.nextCell(cursor);
    }
    return cursor;
  }

  private static int[] assignFolderPositions(List folders, int[] cursor)
  {
    if ((folders == null) || (folders.isEmpty())) {
      return cursor;
    }
    // A partly used screen is skipped, so cursor (2,3,1) becomes (3,0,0). Each widget then takes
    // cell (0,0) of its own screen, which puts two widgets on screens 3 and 4.
    if ((cursor[1] != 0) || (cursor[2] != 0)) {
      cursor[0] += 1;
      cursor[1] = 0;
      cursor[2] = 0;
    }
    for (UriItemInfo item : (List<UriItemInfo>) folders)
    {
      // Widgets on screen 0 keep their position and use up no screen.
      if (item.screen== 0) continue;
        item.containerId = -100L;
        item.screen = cursor[0];
        item.cellX = cursor[1];
        item.cellY = cursor[2];
        cursor[0] = (cursor[0] + 1);
    }
    return cursor;
  }

  private void collectGroupIds(List items)
  {
    // Sorts in place by screen, then row, then column, so the sequential renumbering that follows
    // keeps the old reading order.
    Collections.sort(items, new PositionComparator(this));
  }

  /**
   * The workspace item with the same badge takes the incoming item's position and leaves items.
   * Its old cell goes to a reserved app or, failing that, to the first app of folder. If no
   * workspace item matches, a same-badge app in folder is removed from the folder instead. Returns
   * whether either match was found.
   */
  private boolean replaceMatchingItem(AppShortcutInfo item, List items, ItemCollection folder)
  {
    boolean matched = false;
    for (AppShortcutInfo rom : (List<AppShortcutInfo>) items) {
      if (!TextUtils.equals(rom.getBadgeText(), item.getBadgeText())) continue;
        int[] slot = { rom.screen, rom.cellX, rom.cellY };
        rom.screen = item.screen;
        rom.cellX = item.cellX;
        rom.cellY = item.cellY;
        matched = true;
        // Removing the item is followed by break, so the for-each ends before the changed list is
        // iterated again.
        items.remove(rom);
        boolean used = applyOptGroups(items, slot);
        if (!used)
          moveFirstItem(folder, items, slot);
        item = null;
        break;
      }

    if ((!matched) && (folder != null)) {
      for (AppShortcutInfo inFolder : (ArrayList<AppShortcutInfo>) folder.items)
        if (TextUtils.equals(inFolder.getBadgeText(), item.getBadgeText())) {
          matched = true;
          inFolder.screen = item.screen;
          inFolder.cellX = item.cellX;
          inFolder.cellY = item.cellY;
          folder.items.remove(inFolder);
          break;
        }
    }

    return matched;
  }

  /**
   * Moves the folder's first app onto the workspace at slot and appends it to items. Does nothing
   * for a null or empty folder.
   */
  private static void moveFirstItem(ItemCollection folder, List items, int[] slot)
  {
    if ((folder != null) && (folder.items.size() > 0)) {
      AppShortcutInfo first = (AppShortcutInfo)folder.items.get(0);
      first.containerId = -100L;
      first.screen = slot[0];
      first.cellX = slot[1];
      first.cellY = slot[2];
      folder.items.remove(first);
      items.add(first);
    }
  }

  /**
   * Places at most one reserved app into slot: the first whose badge is not yet in addedKeys. That
   * app is removed from reservedApps so it is used only once. Returns false when no app qualifies.
   */
  private boolean applyOptGroups(List items, int[] slot)
  {
    if (this.reservedApps.size() > 0) {
      for (AppShortcutInfo reserved : (List<AppShortcutInfo>) this.reservedApps) {
        if (this.addedKeys.add(reserved.getBadgeText())) {
          reserved.containerId = -100L;
          reserved.screen = slot[0];
          reserved.cellX = slot[1];
          reserved.cellY = slot[2];
          items.add(reserved);
          // Returning right after the removal keeps the for-each from continuing over the changed
          // list.
          this.reservedApps.remove(reserved);
          return true;
        }
      }
    }
    return false;
  }

  private static boolean isAllAppsItem(AppShortcutInfo item) {
    return TextUtils.equals(item.packageName, AppConstants.ALL_APPS_PACKAGE);
  }

  private static List createAllAppsList() {
    List items = new ArrayList();
    items.add(DefaultWorkspaceConfig.findShortcutByUri("qlauncher://launcher_app_allApps"));
    return items;
  }

  /**
   * A non-numeric key or a missing folder entry abandons the whole unit. Each app inside is taken
   * through takeAppItem and tagged with the server folder id, which is also recorded per package
   * for arrangeItems.
   */
  private void buildFolder(LayoutUnit layoutUnit, WeHomeLayoutRsp rsp, boolean sideupApp) {
    int fId;
    try {
      fId = Integer.parseInt(layoutUnit.sKey);
    } catch (NumberFormatException e) {
      return;
    }
    CateFolderPos folderPos = (CateFolderPos)rsp.mId2Folder.get(fId);
    if (folderPos == null) {
      return;
    }
    FolderOptManager.getInstance(this.mContext).addFolderPos(folderPos);
    String folderId = String.valueOf(folderPos.iFolderId);
    List inFolderUnits = (List)rsp.mFid2Units.get(fId);
    if ((inFolderUnits == null) || (inFolderUnits.size() <= 0)) {
      return;
    }
    int[] position = { 0, 0, 0 };
    for (InFolderUnit unit : (List<InFolderUnit>) inFolderUnits) {
      switch (unit.eElementType) {
      case 0:
        AppShortcutInfo item = takeAppItem(unit.sKey, unit.sClassName);
        if (item != null) {
          item.tags = folderId;
          this.folderIdByKey.put(item.packageName, folderId);
        }
        break;
      case 1:
        int key;
        try {
          key = Integer.parseInt(unit.sKey);
        } catch (NumberFormatException e) {
          // continue moves on to the next unit in the folder, skipping only this one.
          continue;
        }
        DeviceAppUnit deviceApp = (DeviceAppUnit)rsp.mType2DeviceApp.get(key);
        if (deviceApp == null) break;
        AppShortcutInfo deviceItem = takeAppItem(deviceApp.sPackageName, deviceApp.sClassName);
        if (deviceItem == null) break;
        deviceItem.tags = folderId;
        this.folderIdByKey.put(deviceItem.packageName, folderId);
        // iType indexes AppType directly, so a value outside the enum range is not registered
        // as a device app.
        AppType[] appTypes = AppType.values();
        if (deviceApp.iType < 0 || deviceApp.iType >= appTypes.length) break;
        AppType deviceType = appTypes[deviceApp.iType];
        ClassifyManager.getInstance().addDeviceApp(deviceApp.sPackageName, deviceApp.sClassName, deviceType);

        break;
      case 7:
        int actId;
        try {
          actId = Integer.parseInt(unit.sKey);
        } catch (NumberFormatException e) {
          continue;
        }
        AdvSeatInfo seat = (AdvSeatInfo)rsp.mId2AdvSeat.get(actId);
        // Advertisement seats are resolved with the folder's id and the unit's priority.
        resolveOptItem(folderPos.iFolderId, seat, unit.iPri, rsp.mId2OptInfo, null);
      }
    }
  }

  /**
   * Builds the reserved app. When the launcher activity of the package set on the intent resolves,
   * the app gets a title from resources; otherwise it is an item from opt group 10016, if that
   * group exists. Any item built this way is marked default.
   */
  private void loadWorkspaceItems() {
    AppShortcutInfo info = null;
    Intent intent = new Intent("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.LAUNCHER");
    intent.setPackage("com.tencent.qqpimsecure");
    ResolveInfo resolveInfo = PackageManagerUtils.resolveActivity(this.mContext, intent, 0);
    if (resolveInfo != null) {
      info = new AppShortcutInfo(resolveInfo.activityInfo);
      info.title = LauncherApp.getInstance().getResources().getString(R.string.defaultworkspaceconfig_qqpimsecure);
    }
    else {
      OptMsgGroup group = LayoutOptManager.getInstance(this.mContext).getGroup(10016);
      if (group != null) {
        info = OptItemManager.getInstance().createItemForGroup(null, group);
      }
    }
    if (info != null) {
      info.isDefault = true;
      this.reservedApps.add(info);
    }
  }
}
