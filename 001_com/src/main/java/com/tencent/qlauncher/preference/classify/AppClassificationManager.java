/*
 * Sends the launcher's current app list to a remote layout service and applies the returned layout
 * to the workspace. classifyItems turns the apps into AppBasic records with intent-type bit flags,
 * picks a grid type and sends a WUP request, keeping its id in requestId. processData accepts only
 * the reply that matches that id, and applyLayoutRsp then dispatches each layout unit into
 * layoutItems, folderItems or widgetItems. Each app claimed by a unit is removed from appItems, so
 * the apps still left there are later placed after the laid-out region. loadWorkspaceItems resets
 * the three lists and cellBounds before each apply, and any failure path ends in runLoad.
 */
package com.tencent.qlauncher.preference.classify;

import com.tencent.qlauncher.item.AppWidgetItemInfo2;
import TRom.AdvSeatInfo;
import TRom.AppBasic;
import TRom.CateFolderPos;
import TRom.DeviceAppUnit;
import TRom.InFolderUnit;
import TRom.LayoutUnit;
import TRom.WHThemeUse;
import TRom.WeHomeLayoutRsp;
import TRom.WidgetUnit;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.folder.opt.FolderOptManager;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.LayoutExtInfoStore;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.preference.classify.opt.util.LayoutOptConverter;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.remote.RomWupRequests;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qlauncher.utils.PackageUtils;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.device.compat.ComponentEntry;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import qrom.component.log.QRomLog;

/**
 * 应用分类管理器：负责发起分类请求、应用服务器返回的分类结果
 */
public class AppClassificationManager extends AppClassifyLoader {

	/**
	 * Apps still waiting for a position. takeAppItem removes each app a layout unit claims, so
	 * after dispatch only unclaimed apps remain. It stays null until classifyItems fills it, and
	 * takeAppItem needs it to be non-null.
	 */
	List appItems = null;

	/**
	 * Filled by dispatchUnit and cleared by loadWorkspaceItems; together with the two lists below
	 * they feed computeBounds and are then saved or previewed.
	 */
	List layoutItems = new ArrayList();
	List folderItems = new ArrayList();
	List widgetItems = new ArrayList();

	/**
	 * Holds {screen, cellX, cellY} of the last occupied cell. It is reset to zeros by
	 * loadWorkspaceItems and replaced by computeBounds, which reports screen -1 when nothing was
	 * placed.
	 */
	protected int cellBounds[] = { 0, 0, 0 };

	AppClassificationManager() {
	}

	/**
	 * Strategy type 7 is used both as the current type and as the planner type, so the two stay in
	 * step.
	 */
	@Override
	protected final void initStrategy() {
		mCurrentType = 7;
		mLayout = LayoutPlannerFactory.create(7, this);
	}

	/**
	 * Wraps every entry returned by ClassifyManager.queryByPackage(null) as an AppShortcutInfo and
	 * drops hidden ones. A background thread then loads titles into this same list, and
	 * applyLayoutRsp waits for it with awaitDone before placing items. A null query result starts
	 * no thread and returns an empty list.
	 */
	private List loadPreviousItems() {
		List results = new ArrayList(32);

		long sst = System.currentTimeMillis();

		List list = ClassifyManager.queryByPackage(null);
		if (null != list) {
			long set = System.currentTimeMillis();

			for (final ComponentEntry entry : (List<ComponentEntry>) list) {
				final AppShortcutInfo info = new AppShortcutInfo(entry);
				if (!info.isHidden) {
					results.add(info);
				}
			}

			titleTask = new AppTitleLoader(results);
			new Thread(titleTask, "LoadAppsTitleThread").start();
		}

		return results;
	}

	/**
	 * Also sets sortedItems, which applyLayoutRsp adds to the preview shortcuts.
	 */
	private List loadAllApps() {
		List list = this.mDataManager.getItemsOfType0();

		replaceWithCachedItems(list);

		this.sortedItems = this.mDataManager.getItemsOfType4();

		return list;
	}

	/**
	 * Returns 0 when there is no network, and returns the current requestId without sending
	 * anything when filteredItems is null. Otherwise it rebuilds appItems from all apps (preview)
	 * or from stored entries (normal run).
	 */
	@Override
	protected final int classifyItems(final List filteredItems) {

		if (!NetworkUtils.isNetworkConnected(mContext)) {
			return 0;
		}

		if (null == filteredItems) {
			return requestId;
		}

		if (mInPreviewClassification) {
			// reset state so that we can preview multiple times
			reloadItemCaches();
			appItems = loadAllApps();
		} else {
			appItems = loadPreviousItems();
		}
		// Sorting by id fixes the order in which the apps are sent and the order in which
		// takeAppItem finds them later.
		WorkspaceUtils.sortById(appItems);

		// Maps the default component of each well-known app type to a single bit; see
		// buildComponentFlags.
		Map componentFlags = buildComponentFlags();

		ArrayList itemlist = new ArrayList();

		// loop through all shortcutinfo
		for (final AppShortcutInfo info : (List<AppShortcutInfo>) appItems) {
			// Items of type 0 are sent only if their activity is exported, and non-exported ones
			// are deleted from storage and skipped. Every other item type is sent as eAppType 0.
			if (info != null) {
				final AppBasic appBasic = new AppBasic();
				appBasic.sPackageName = info.packageName;
				appBasic.sClassName = info.className;

				if (info.itemType == 0) {
					// process AppType
					if (PackageUtils.isExportedActivity(new ComponentName(info.packageName, info.className))) {
						appBasic.eAppType = 1;

						// get IntentInfo
						final ComponentName component = new ComponentName(info.packageName, info.className);
						if (componentFlags.get(component) != null) {
							// The flag is ORed in, so a component that is, for example, the camera
							// default gets bit 64 added to eIntentType.
							appBasic.eIntentType |= (Integer) componentFlags.get(component);
						}
					} else {
						mDataManager.deleteItem2(info);
						continue;
					}
				} else {
					// "not app type"
					appBasic.eAppType = 0;
				}
				itemlist.add(appBasic);
			}
		}

		// A grid 5 cells wide gives type 3, otherwise one 4 cells tall gives type 1, otherwise
		// type 2. For example, 4x4 gives 1, 5x5 gives 3 and 4x5 gives 2.
		int iGridType = 2;
		final int x = LauncherManagerRefined.getWorkspaceXCount();
		final int y = LauncherManagerRefined.getWorkspaceYCount();
		if (x == 5) {
			iGridType = 3;
		} else if (y == 4) {
			iGridType = 1;
		}

		// The previous and current theme ids are sent with the request, and the previous id is
		// read from LayoutExtInfoStore, where applyLayoutRsp saves the reply's ext info.
		final WHThemeUse stThemeUse = new WHThemeUse();
		stThemeUse.iLastThemeId = LayoutExtInfoStore.getLastThemeId(mContext);
		stThemeUse.iCurrThemeId = ThemeManager.getInstance().getCurrentThemeId();

		if (!itemlist.isEmpty()) {
			final RemoteWupHandler handler = RemoteWupHandler.getInstance();
			if (null != handler) {
				com.qq.jce.wup.UniPacket packet = RomWupRequests.getWeHomeLayout(
						RemoteWupHandler.getInstance().getRomBaseInfo(mContext), iGridType, itemlist, stThemeUse, 0);
				if (null != packet) {
					// The request is sent only when there is at least one item and a packet could
					// be built, with a 10000 ms timeout. If it is not sent, the old requestId is
					// returned. The id is stored under the handler's lock (send's own), which
					// processData takes to read it: an answer that comes back on the WUP thread
					// before send returns waits for it.
					synchronized (handler) {
						requestId = handler.send(116, packet, 10000L, false);
					}
				}
			}
		}
		return requestId;
	}

	@Override
	protected final void processData(byte[] data, int sequence) {
		boolean successful = false;

		final boolean current;
		// Reads requestId under the same handler lock that classifyItems holds while it stores the
		// id.
		synchronized (RemoteWupHandler.getInstance()) {
			current = sequence > 0 && sequence == requestId;
		}
		if (current) {
			if (data != null && data.length > 0) {
				try {
					final Object object = WupUtils.decode(data);
					final WeHomeLayoutRsp stRsp = (WeHomeLayoutRsp) object;

					mLastUpdateTime = System.currentTimeMillis();
					successful = applyLayoutRsp(stRsp);
					if (successful) {
						Statistics.logAction("QLAUNCHER_WIFI_COUNT_864");
					}

					long set = System.currentTimeMillis();

					mLastUpdateTime = System.currentTimeMillis();
				} catch (Exception e) {
					QRomLog.e("AppClassificationBaseManager",
							"onContinueClassify() parse server data error, use local data.");
					resetClassification();
					successful = false;
				}
			}
		}

		if (!successful) {
			runLoad();
		}
	}

	/**
	 * 应用分类布局
	 */
	private boolean applyLayoutRsp(final WeHomeLayoutRsp stRsp) {
		boolean changed = false;

		// When the layout does not fit the current grid, nothing is changed and false is returned,
		// which makes processData fall back to runLoad.
		if (isLayoutFit(stRsp)) {

			// Clears the three result lists and cellBounds so that results from an earlier run
			// (for example, a previous preview) do not leak into this one.
			loadWorkspaceItems();

			final long st = System.currentTimeMillis();

			applyLayout(stRsp);

			LayoutExtInfoStore.saveExtInfo(mContext, stRsp.stExtInfo);

			final long pt = System.currentTimeMillis();
			// Type 13 items are read after applyLayout has run.
			final List list = mDataManager.getItemsOfType13();

			// In preview the results only go into mClassifyData and storage is left alone.
			// Otherwise items of types 4, 0, 13 and 6 are deleted and the type 13 list is written
			// back.
			if (mInPreviewClassification) {
				mClassifyData.widgets.addAll(mDataManager.getItemsOfTypes5And6());
				mClassifyData.shortcuts.addAll(list);
				mClassifyData.shortcuts.addAll(sortedItems);
			} else {
				mDataManager.deleteItemsOfTypes(new int[] { 4, 0, 13, 6 });
				mDataManager.insertItems(list);
				initFolderTitles();
			}

			final long pt2 = System.currentTimeMillis();
			// ----------------------------------------------------------------------------------------//
			// 第一步：安排分类结果中有位置的项目
			// ----------------------------------------------------------------------------------------//
			final int[] preferredAppTypes = new int[] { 7, 2, 3, 1 };
			// The same type order, 7, 2, 3, 1, later decides the order of recEndList, so planned
			// positions of type 7 are placed first.
			arrangeTypes(preferredAppTypes, mLayout, null);

			addOpenFolder(mLayout);

			final long pt3 = System.currentTimeMillis();

			// Waits for the title thread started by loadPreviousItems so that titles are set
			// before items are placed and saved. After a preview load no task was started, so
			// nothing is awaited.
			if (titleTask != null) {
				titleTask.awaitDone();
				titleTask = null;
			}

			final List bounds = new ArrayList();
			bounds.addAll(layoutItems);
			bounds.addAll(folderItems);
			bounds.addAll(widgetItems);
			// Bounds cover the laid-out apps, folders and widgets; see computeBounds for which of
			// them actually count.
			cellBounds = computeBounds(bounds);

			// spread icons on next screen
			if (appItems.size() > 0
					&& SettingsCloudManager.getInstance().launcherHandler.getBoolean("key_classify_spread_icons")) {
				cellBounds = WorkspaceUtils.nextCell(cellBounds);

				final List toPlace = new ArrayList();
				toPlace.addAll(appItems);
				placeAndCount(toPlace, cellBounds);
				layoutItems.addAll(appItems);
			}

			if (mInPreviewClassification) {
				mClassifyData.items.addAll(layoutItems);
				mClassifyData.items.addAll(folderItems);
				mClassifyData.items.addAll(widgetItems);
			} else {
				mDataManager.insertItems(layoutItems);
				mDataManager.saveFolders(folderItems);
				mDataManager.insertItems(widgetItems);
			}

			// ----------------------------------------------------------------------------------------//
			// 第二步：为其余项目分配位置
			// ----------------------------------------------------------------------------------------//
			final int[] pos = WorkspaceUtils.nextCell(cellBounds); // 下一页第一个空位置
			final long apt = System.currentTimeMillis();

			final List recEndList = new ArrayList();

			// Collects, in preference order, the positions the planner recorded for each of the
			// four types, then the opt items, then the first type 9 collection, and places them
			// all from pos. The returned cutoff is a screen count.
			for (int i = 0; i < 4; i++) {
				recEndList.addAll(mLayout.planState.getPositionList(preferredAppTypes[i]));
			}

			final List weights = collectOptItems();
			if (weights.size() > 0) {
				recEndList.addAll(weights);
			}

			final ItemCollection lastItem = mDataManager.getFirstItemOfType9();
			if (null != lastItem) {
				recEndList.add(lastItem);
			}

			int cutoff = placeAndCount(recEndList, pos);

			// Whatever is still unplaced is assigned positions that continue from cutoff.
			final List unsortedOpts = getItemsToArrange(true, null);

			if (!unsortedOpts.isEmpty()) {
				final long apt2 = System.currentTimeMillis();

				cutoff = assignPositions(unsortedOpts, cutoff);
			}

			// The result counts as changed whenever the layout fits, even if few of its units
			// matched an app.
			changed = true;
			resetClassification();

			finishClassify(cutoff);
		}

		return changed;
	}

	@Override
	protected final void clearState() {
		// appItems is cleared in place instead of being set to null, so takeAppItem can still
		// iterate over it afterwards.
		super.clearState();

		if (appItems != null) {
			appItems.clear();
		}
		loadWorkspaceItems();
	}

	@Override
	protected final List replaceWithCachedItems(List items) {
		// Null input is passed back as null before the superclass is called.
		if (items == null) {
			return null;
		}
		return super.replaceWithCachedItems(items);
	}

	// //////////////////////////////////////////////////////////////////////////
	// 分类结果应用
	// //////////////////////////////////////////////////////////////////////////

	private void applyLayout(final WeHomeLayoutRsp rsp) {

		LayoutOptManager.getInstance(mContext).invalidateAll();

		final ArrayList list = new ArrayList();
		final boolean useLessFolders = SettingsCloudManager.getInstance().launcherHandler
				.getBoolean("key_classify_spread_icons");
		collectUnits(rsp, list, useLessFolders);

		saveAppLocations(list);
	}

	/**
	 * Units are handled in response order. Because takeAppItem consumes apps from appItems, the
	 * first unit that names an app is the one that gets it.
	 */
	protected void collectUnits(final WeHomeLayoutRsp rsp, final List list, final boolean useLessFolders) {
		for (final LayoutUnit layoutUnit : (List<LayoutUnit>) rsp.vLayOutUnit) {
			dispatchUnit(layoutUnit, rsp, list, useLessFolders);
		}
	}

	/**
	 * Types 0 and 7 also add to list when the item ends up on screen 0. applyUnitPosition maps
	 * hotseat units (screen -1) to screen 0, so hotseat items go into list as well. Types 5 and 6
	 * and unknown types are ignored.
	 */
	protected final void dispatchUnit(final LayoutUnit unit, final WeHomeLayoutRsp rsp, final List list,
			final boolean useLessFolders) {
		switch (unit.eElementType) {
		case 0: // APP
			AppShortcutInfo info = buildAppItemFromKey(unit);
			if (null != info) {
				if (0 == info.screen) {
					list.add(info);
				}
				layoutItems.add(info);
			}

			break;
		case 1: // DEV_APP
			info = buildDeviceAppItem(unit, rsp);
			if (null != info) {
				layoutItems.add(info);
			}

			break;
		case 2: // FOLDER
			final ItemCollection container = buildFolder(unit, rsp, useLessFolders);
			if (null != container) {
				folderItems.add(container);
			}

			break;
		case 3: // SPECIFIC_APP
			info = buildDefaultItem(unit);
			if (null != info) {
				layoutItems.add(info);
			}

			break;
		case 4: // GIDGET
			final UriItemInfo widget = buildWidget(unit, rsp);
			if (null != widget) {
				widgetItems.add(widget);
			}

			break;
		case 5: // COMMON_REC
			break;
		case 6: // ADV_REC
			break;
		case 7: // OPT_REC
			info = buildAdvItem(unit, rsp);
			if (null != info) {
				layoutItems.add(info);
				if (0 == info.screen) {
					list.add(info);
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * sKey is compared with the package name and sClassName with the class name, as described in
	 * takeAppItem.
	 */
	private AppShortcutInfo buildAppItemFromKey(final LayoutUnit unit) {
		final AppShortcutInfo info = takeAppItem(unit.sKey, unit.sClassName);
		if (null != info) {
			info.classified = true;
			applyUnitPosition(info, unit);
		}
		return info;
	}

	/**
	 * sKey must parse as an int that keys mType2DeviceApp, and otherwise null is returned. The
	 * matched app is retitled with its category name. If ClassifyManager held a different
	 * component for that type, the old themed icon is recycled before the new component is
	 * recorded.
	 */
	protected final AppShortcutInfo buildDeviceAppItem(final LayoutUnit unit, final WeHomeLayoutRsp rsp) {
		AppShortcutInfo info = null;
		int key = 0;
		try {
			key = Integer.parseInt(unit.sKey);
		} catch (final NumberFormatException nfe) {
			return info;
		}
		final DeviceAppUnit dApp = (DeviceAppUnit) rsp.mType2DeviceApp.get(key);
		if (null == dApp) {
			return info;
		}
		info = takeAppItem(dApp.sPackageName, dApp.sClassName);
		if (null != info) {
			info.title = ClassifyManager.getCategory(dApp.iType);
			info.classified = true;
			applyUnitPosition(info, unit);

			final AppType[] types = AppType.values();
			final ComponentName cn = ClassifyManager.getInstance().getComponent(types[dApp.iType]);
			if (null != cn
					&& (!TextUtils.equals(cn.getPackageName(), dApp.sPackageName) || !TextUtils.equals(
							cn.getClassName(), dApp.sClassName))) {
				LauncherApp.getInstance().getThemeIconManager().recycleIcon(info);
			}
			ClassifyManager.getInstance().setComponent(dApp.sPackageName, dApp.sClassName, types[dApp.iType]);
		}
		return info;
	}

	/**
	 * Looks the item up by URI in the default workspace config. Unlike app units, this item is not
	 * marked as classified.
	 */
	private static AppShortcutInfo buildDefaultItem(final LayoutUnit unit) {
		final AppShortcutInfo info = DefaultWorkspaceConfig.findShortcutByUri(unit.sKey);
		if (null != info) {
			applyUnitPosition(info, unit);
		}
		return info;
	}

	/**
	 * sKey must parse as a folder id found in mId2Folder. Its position is registered with
	 * FolderOptManager even when no folder is built. When mayNotLoad is true, only ids 2998 and
	 * 10006 are built. A folder whose unit list is null or empty is still returned, with no items.
	 */
	private ItemCollection buildFolder(final LayoutUnit unit, final WeHomeLayoutRsp rsp, final boolean mayNotLoad) {
		ItemCollection container = null;
		int folderId = 0;
		try {
			folderId = Integer.parseInt(unit.sKey);
		} catch (final NumberFormatException nfe) {
			return container;
		}
		final CateFolderPos cateFolderPos = (CateFolderPos) rsp.mId2Folder.get(folderId);
		if (null == cateFolderPos) {
			return container;
		}
		FolderOptManager.getInstance(mContext).addFolderPos(cateFolderPos);

		if (!mayNotLoad || folderId == 2998 || folderId == 10006) {
			container = new ItemCollection();
			container.itemType = 4;
			container.title = cateFolderPos.sCategoryName;
			container.innerTitle = String.valueOf(cateFolderPos.iFolderId);

			applyUnitPosition(container, unit);

			container.spanX = 1;
			container.spanY = 1;

			final String fid = String.valueOf(cateFolderPos.iFolderId);
			final List list = (List) rsp.mFid2Units.get(folderId);
			if (null != list && list.size() > 0) {
				AppShortcutInfo itemInfo;
				int order[] = { 0, 0, 0 };

				// this folder has at least one recommend app and won't be removed even if there is no app in it.
				boolean hasAdvApp = false;

				// Units whose key cannot be parsed are skipped with continue, and units of other
				// types add nothing.
				for (final InFolderUnit folderUnit : (List<InFolderUnit>) list) {
					itemInfo = null;
					switch (folderUnit.eElementType) {
					case 0:// APP
						itemInfo = takeAppItem(folderUnit.sKey, folderUnit.sClassName);
						if (null != itemInfo) {
							itemInfo.innerTitle = String.valueOf(fid);
						}
						break;
					case 1:// DEV_APP
						int appKey = 0;
						try {
							appKey = Integer.parseInt(folderUnit.sKey);
						} catch (final NumberFormatException nfe) {
							continue;
						}
						final DeviceAppUnit appUnit = (DeviceAppUnit) rsp.mType2DeviceApp.get(appKey);
						if (null != appUnit) {
							itemInfo = takeAppItem(appUnit.sPackageName, appUnit.sClassName);
							if (null != itemInfo) {
								itemInfo.innerTitle = String.valueOf(fid);
								final AppType[] types = AppType.values();
								final ComponentName cn = ClassifyManager.getInstance().getComponent(types[appUnit.iType]);
								if (null != cn
										&& (!TextUtils.equals(cn.getPackageName(), appUnit.sPackageName) || !TextUtils
												.equals(cn.getClassName(), appUnit.sClassName))) {
									LauncherApp.getInstance().getThemeIconManager().recycleIcon(itemInfo);
								}
								ClassifyManager.getInstance().setComponent(appUnit.sPackageName, appUnit.sClassName,
										types[appUnit.iType]);
							}
						}
						break;
					case 3:// SPECIFIC_APP
						itemInfo = DefaultWorkspaceConfig.findShortcutByUri(folderUnit.sKey);
						break;
					case 7:// OPT_REC
						int optKey = 0;
						try {
							optKey = Integer.parseInt(folderUnit.sKey);
						} catch (final NumberFormatException nfe) {
							continue;
						}
						// The folder id is passed as the screen number, and no layout unit is
						// given.
						final ItemGroupPair itemWeightPair = resolveOptItem(cateFolderPos.iFolderId, (AdvSeatInfo) rsp.mId2AdvSeat
								.get(optKey), folderUnit.iPri, rsp.mId2OptInfo, null);

						if (null != itemWeightPair) {
							if (null != itemWeightPair.item) {
								itemInfo = itemWeightPair.item;
								itemInfo.innerTitle = String.valueOf(fid);
							}
							// hasAdvApp is set once any opt unit resolves to a group, even when it
							// produced no item, and this keeps the folder alive.
							if (!hasAdvApp && itemWeightPair.group != null) {
								hasAdvApp = true;
							}
						}
						break;
					default:
						break;
					}
					if (null != itemInfo) {
						container.addItem(itemInfo);
						// The folder's id is copied only when the folder already has a positive id
						// and the item has no container yet, shown by a negative containerId.
						if (container.id > 0 && itemInfo.containerId < 0) {
							itemInfo.containerId = container.id;
						}
						// Inner items are laid out in unit order starting at {0, 0, 0}, and
						// nextCellInRow moves to the next cell after each item is added.
						itemInfo.screen = order[0];
						itemInfo.cellX = order[1];
						itemInfo.cellY = order[2];
						order = WorkspaceUtils.nextCellInRow(order);
					}
				}
				if (!hasAdvApp && container.items.size() <= 0) {
					container = null;
				}
			}
		} else {
			container = null;
		}
		return container;
	}

	/**
	 * sKey must parse as a key of mId2Widget. The search widget URI is always skipped, and the two
	 * game widget URIs are kept only when their feature is enabled. Other URIs are looked up in
	 * the default workspace config.
	 */
	private static UriItemInfo buildWidget(final LayoutUnit unit, final WeHomeLayoutRsp rsp) {
		UriItemInfo widget = null;
		int widgetKey = 0;
		try {
			widgetKey = Integer.parseInt(unit.sKey);
		} catch (final NumberFormatException nfe) {
			return widget;
		}
		final WidgetUnit widgetUnit = (WidgetUnit) rsp.mId2Widget.get(widgetKey);
		if (null == widgetUnit) {
			return widget;
		}
		if (TextUtils.equals(widgetUnit.sUri, "qlauncher://launcher_widget_search")) {
			return widget;
		} else if (TextUtils.equals(widgetUnit.sUri, "qlauncher://launcher_opt_game_widget")) {
			if (!FeatureConfig.getInstance().hasOptGame()) {
				return null;
			}
		} else if (TextUtils.equals(widgetUnit.sUri, "qlauncher://launcher_game_widget_uri")) {
			if (!FeatureConfig.getInstance().isGameWidgetShown()) {
				return null;
			}
		}
		widget = DefaultWorkspaceConfig.findWidgetByUri(widgetUnit.sUri);
		if (null != widget) {
			applyUnitPosition(widget, unit);
		}
		return widget;
	}

	/**
	 * Screen number 1 and the unit itself are passed to resolveOptItem. The item gets the unit's
	 * position only when resolving yields an item and not just a group.
	 */
	protected final AppShortcutInfo buildAdvItem(final LayoutUnit unit, final WeHomeLayoutRsp rsp) {
		AppShortcutInfo info = null;
		int optKey = 0;
		try {
			optKey = Integer.parseInt(unit.sKey);
		} catch (final NumberFormatException nfe) {
			return info;
		}

		final ItemGroupPair itemGroupPair = resolveOptItem(1, (AdvSeatInfo) rsp.mId2AdvSeat.get(optKey), unit.iPri, rsp.mId2OptInfo,
				unit);
		if (null != itemGroupPair && null != itemGroupPair.item) {
			applyUnitPosition(itemGroupPair.item, unit);
			info = itemGroupPair.item;
		}
		return info;
	}

	/**
	 * Resets cellBounds to {0, 0, 0} in place, so any other holder of the same array sees the
	 * reset too.
	 */
	private void loadWorkspaceItems() {
		cellBounds[0] = 0;
		cellBounds[1] = 0;
		cellBounds[2] = 0;
		layoutItems.clear();
		folderItems.clear();
		widgetItems.clear();
	}

	/**
	 * Returns the first app in appItems whose package matches. An empty class name matches any
	 * class of that package, and otherwise the class must match too. The match is removed, so each
	 * app can be claimed only once. For example, ("com.a", "") takes the first com.a entry. An
	 * empty package name returns null.
	 */
	protected final AppShortcutInfo takeAppItem(final String sPackageName, final String sClassName) {
		AppShortcutInfo itemInfo = null;
		if (!TextUtils.isEmpty(sPackageName)) {
			for (final Iterator iter = appItems.iterator(); iter.hasNext();) {
				itemInfo = (AppShortcutInfo) iter.next();
				if (sPackageName.equals(itemInfo.packageName)) {
					if (TextUtils.isEmpty(sClassName)) {
						iter.remove();
						break;
					} else {
						if (sClassName.equals(itemInfo.className)) {
							iter.remove();
							break;
						}
					}
				}
				itemInfo = null;
			}
		}
		return itemInfo;
	}

	protected final ItemGroupPair resolveOptItem(final int screenNo, final AdvSeatInfo advSeatInfo, final int cmdOrder,
			final Map opts, final LayoutUnit layoutUnit) {
		ItemGroupPair itemWeightPair = null;
		// Null is returned when the seat is missing, when the opt map is null or empty, or when
		// mergeGroup returns null.
		if (null != advSeatInfo && null != opts && !opts.isEmpty()) {
			final OptMsgGroup optMsgGroup = LayoutOptConverter.createGroupWithMsgs(screenNo, cmdOrder, advSeatInfo,
					opts, layoutUnit);
			final OptMsgGroup weightOptMsgGroup = LayoutOptManager.getInstance(mContext).mergeGroup(optMsgGroup, false);

			if (null == weightOptMsgGroup) {
				itemWeightPair = null;
			} else {
				// 如果只有一项且PutCond为2，先从已有应用中提取，取不到则使用目标包名解析出的Activity
				final List optMsgs = weightOptMsgGroup.getOptMsgs();
				if (null != optMsgs && optMsgs.size() == 1) {
					final ItemOptMsg optMsg = (ItemOptMsg) optMsgs.get(0);
					// With a single message whose PutCond is 2, the package's launcher activity is
					// resolved. If it is installed and already on the desktop, null is returned.
					// Otherwise the item comes from appItems, first by the message's class, then
					// by the resolved activity, and failing that it is built from the resolved
					// activity.
					if (optMsg.getPutCond() == 2) {
						final Intent intent = new Intent("android.intent.action.MAIN");
						intent.addCategory("android.intent.category.LAUNCHER");
						intent.setPackage(optMsg.getPkgName());

						ResolveInfo resolveInfo = PackageManagerUtils.resolveActivity(mContext, intent, 0);
						// 应用已安装
						if (null != resolveInfo) {
							// 如果此应用已在桌面
							if (containsPackageClass(optMsg.getPkgName(), optMsg.getClassName())) {
								return null;
							}
							itemWeightPair = new ItemGroupPair();
							itemWeightPair.item = takeAppItem(optMsg.getPkgName(), optMsg.getClassName());
							if (null == itemWeightPair.item
									&& !TextUtils.equals(optMsg.getClassName(), resolveInfo.activityInfo.name)) {
								itemWeightPair.item = takeAppItem(resolveInfo.activityInfo.applicationInfo.packageName,
										resolveInfo.activityInfo.name);
							}
							if (null == itemWeightPair.item) {
								itemWeightPair.item = new AppShortcutInfo(resolveInfo.activityInfo);
							}
							if (null != itemWeightPair.item) {
								itemWeightPair.group = weightOptMsgGroup;
								itemWeightPair.item.title = resolveInfo.activityInfo
										.loadLabel(LauncherApp.getInstance().getPackageManager());
								itemWeightPair.item.classified = true;
							}
						}
					}
				}

				// Fallback path: a group is returned only if a showable message could be selected.
				// An item is created only when the group has an actionable showing message, and
				// the group id is then recorded on that item.
				if (null == itemWeightPair || null == itemWeightPair.item) {
					final OptItemManager optItemManager = OptItemManager.getInstance();
					final boolean b = optItemManager.selectFirstShowableMsg(weightOptMsgGroup);
					if (b) {
						itemWeightPair = new ItemGroupPair();
						itemWeightPair.group = weightOptMsgGroup;
						if (optItemManager.hasActionableShowingMsg(weightOptMsgGroup)) {
							itemWeightPair.item = optItemManager.createItemForGroup(null, weightOptMsgGroup);
						}
					}
					if (null != itemWeightPair && null != itemWeightPair.item) {
						addGroupId(itemWeightPair.item);
					}
				}
			}
		}
		return itemWeightPair;
	}

	/**
	 * Places the list starting at pos and returns the resulting cutoff screen count. A start
	 * screen past mCurrentScreen is moved back one screen first. The count is result[0] when fillCells
	 * reports zero in both result[1] and result[2], and result[0] + 1 otherwise.
	 */
	private int placeAndCount(final List list, final int[] pos) {
		if (pos[0] > mCurrentScreen) {
			pos[0] -= 1;
		}
		final int[] result = saveItemsWithPositions(list, pos);

		// For example, a result of {2, 0, 0} gives 2 screens, and a result of {2, 1, 3} gives 3.
		if (result[1] == 0 && result[2] == 0) {
			return result[0];
		}
		return result[0] + 1;
	}

	/**
	 * The grid type here starts at 1, so for every grid except a 5-wide one, hotseat units (screen
	 * -1) are checked against x < 5 and y < rows, while the others are checked against the
	 * workspace size. For example, on a 4x5 grid a hotseat unit with x = 4 passes, but a workspace
	 * unit with x = 4 fails. Any screen below -1 rejects the whole layout.
	 */
	private static boolean isLayoutFit(final WeHomeLayoutRsp rsp) {
		if (null == rsp || null == rsp.vLayOutUnit || rsp.vLayOutUnit.isEmpty()) {
			return false;
		}

		final int x = LauncherManagerRefined.getWorkspaceXCount();
		final int y = LauncherManagerRefined.getWorkspaceYCount();

		int iGridType = 1;

		if (x == 5) {
			iGridType = 3;
		} else if (y == 4) {
			iGridType = 1;
		}

		for (final LayoutUnit layoutUnit : (List<LayoutUnit>) rsp.vLayOutUnit) {
			if (-1 == layoutUnit.iScreenNo && 1 == iGridType) {
				if ((layoutUnit.x >= 5) || (layoutUnit.y >= y)) {
					return false;
				}
			} else if ((layoutUnit.iScreenNo < -1) || (layoutUnit.x >= x) || (layoutUnit.y >= y)) {
				return false;
			}
		}

		return true;
	}

	// //////////////////////////////////////////////////////////////////////////
	// 其他
	// //////////////////////////////////////////////////////////////////////////

	protected static void applyUnitPosition(final ItemInfo itemInfo, final LayoutUnit unit) {
		// Container -100 is the workspace. A hotseat unit gets container -101 and screen 0, and
		// its x and y are kept.
		long containerId = -100L;
		int screenId = unit.iScreenNo;

		// screen -1 means the hotseat
		if (screenId == -1) {
			containerId = -101L;
			screenId = 0;
		}

		itemInfo.setPosition(containerId, screenId, unit.x, unit.y);
	}

	/**
	 * Lays out the items through ScreenLayoutManager and returns the bottom-right cell covered by
	 * the last placed item. For example, an item at screen 1, cell (2, 3) with a 2x1 span gives
	 * {1, 3, 3}. When nothing is placed, the result is the last cell of screen -1.
	 */
	private int[] computeBounds(final List list) {
		final int[] pos = new int[] { -1, LauncherManagerRefined.getWorkspaceXCount() - 1,
				LauncherManagerRefined.getWorkspaceYCount() - 1 };
		final List filterItems = new ArrayList();
		final List aloneItems = new ArrayList();
		SparseArray cellMap = new SparseArray();

		sortItems(list, cellMap, filterItems, aloneItems);

		final List placedItems = ScreenLayoutManager.layoutItems(cellMap, mCurrentScreen);
		if (placedItems.size() > 0) {
			final ItemInfo lastItem = (ItemInfo) placedItems.get(placedItems.size() - 1);
			pos[0] = lastItem.screen;
			pos[1] = lastItem.cellX + lastItem.spanX - 1;
			pos[2] = lastItem.cellY + lastItem.spanY - 1;
		}
		return pos;
	}

	/**
	 * Items that are not favorites are dropped. Matching items, UriItemInfo items and
	 * AppWidgetItemInfo2 items go to the side lists, so only the rest reach cellMap and affect the
	 * bounds.
	 */
	private void sortItems(final List iItFavorites, final SparseArray cellMap, final List filterItems,
			final List aloneItems) {
		for (final ItemInfo info : (List<ItemInfo>) iItFavorites) {
			if (WorkspaceUtils.isFavorite(info)) {
				if (isMatchingItem(info)) {
					filterItems.add(info);
				} else {
					if (!(info instanceof UriItemInfo) && !(info instanceof AppWidgetItemInfo2)) {
						WorkspaceUtils.addToCellMap(cellMap, info);
					} else {
						aloneItems.add(info);
					}
				}
			}
		}
	}

	/**
	 * Each type gets one power-of-two bit, from PHONE = 1 up to MAIL = 512. Because of the
	 * containsKey check, a component that is the default for two types keeps the earlier type's
	 * bit. For example, if PHONE and PEOPLE share a component, it maps to 1.
	 */
	private static Map buildComponentFlags() {
		final Map componentFlags = new HashMap();
		ComponentName appName = null;

		appName = ClassifyManager.getInstance().getComponent(AppType.PHONE);
		if (null != appName && !componentFlags.containsKey(appName)) {
			componentFlags.put(appName, 1);
		}

		appName = ClassifyManager.getInstance().getComponent(AppType.PEOPLE);
		if (null != appName && !componentFlags.containsKey(appName)) {
			componentFlags.put(appName, 2);
		}

		appName = ClassifyManager.getInstance().getComponent(AppType.MESSAGE);
		if (null != appName && !componentFlags.containsKey(appName)) {
			componentFlags.put(appName, 4);
		}

		appName = ClassifyManager.getInstance().getComponent(AppType.SETTING);
		if (null != appName && !componentFlags.containsKey(appName)) {
			componentFlags.put(appName, 8);
		}

		appName = ClassifyManager.getInstance().getComponent(AppType.BROWSER);
		if (null != appName && !componentFlags.containsKey(appName)) {
			componentFlags.put(appName, 16);
		}

		appName = ClassifyManager.getInstance().getComponent(AppType.GALLERY);
		if (null != appName && !componentFlags.containsKey(appName)) {
			componentFlags.put(appName, 32);
		}

		appName = ClassifyManager.getInstance().getComponent(AppType.CAMERA);
		if (null != appName && !componentFlags.containsKey(appName)) {
			componentFlags.put(appName, 64);
		}

		appName = ClassifyManager.getInstance().getComponent(AppType.CALCULATOR);
		if (null != appName && !componentFlags.containsKey(appName)) {
			componentFlags.put(appName, 128);
		}

		appName = ClassifyManager.getInstance().getComponent(AppType.CALENDAR);
		if (null != appName && !componentFlags.containsKey(appName)) {
			componentFlags.put(appName, 256);
		}

		appName = ClassifyManager.getInstance().getComponent(AppType.MAIL);
		if (null != appName && !componentFlags.containsKey(appName)) {
			componentFlags.put(appName, 512);
		}

		return componentFlags;
	}

}
