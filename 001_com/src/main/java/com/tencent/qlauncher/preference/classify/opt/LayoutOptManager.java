/*
 * Holds in-memory caches of opt message groups and their messages for launcher folders and layout
 * positions, and keeps them in step with local storage, server layout-update replies and what the
 * launcher shows. Screen-off broadcasts, server time sync and command messages call checkNewUnits,
 * which sends a layout-update request built from installed apps, folder ids and theme use.
 * onLayoutResponse decodes a reply, merges it in applyLayoutUpdate, writes groups and messages
 * back, rebuilds the caches through loadData and then adds, refreshes or removes launcher items
 * before preloading icons. Most entry points do nothing until isReady, which needs the launcher
 * refreshing flag and folder ids from loadFolderIds. The cache maps are swapped under the class
 * lock in loadData, while most mutators synchronize on the single instance from getInstance.
 */
package com.tencent.qlauncher.preference.classify.opt;

import TRom.AdvSeatInfo;
import TRom.AppBasic;
import TRom.CmdMsg;
import TRom.LayoutUnit;
import TRom.OptMsgCommInfo;
import TRom.ProfileInfo;
import TRom.WHLayoutUpdateRsp;
import TRom.WHThemeUse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.opt.FolderOptDao2;
import com.tencent.qlauncher.folder.opt.model.FolderOptInfo;
import com.tencent.qlauncher.folder.opt.util.FolderOptSettings;
import com.tencent.qlauncher.folder.opt.util.OptTrackCallback;
import com.tencent.qlauncher.folder.opt.util.PendingRequestManager;
import com.tencent.qlauncher.folder.opt.view.PimsecureRecommDialog;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherFlags;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.home.LayoutResultListener;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.qlauncher.opt.OptGroupDao;
import com.tencent.qlauncher.opt.OptIconManager;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.OptMsgGroupStore;
import com.tencent.qlauncher.opt.OptMsgHelper;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.mode.LayoutOptMsg;
import com.tencent.qlauncher.preference.classify.opt.util.LayoutOptConverter;
import com.tencent.qlauncher.preference.classify.opt.util.LayoutOptDataHelper;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.remote.RomWupRequests;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.device.compat.ComponentEntry;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.tms.remote.wup.network.NetworkUtil;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.entity.OptMsgAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import qrom.component.wup.QRomWupReqExtraData;

/**
 * Registered as a LayoutResultListener in the constructor, so package result events reach onResult
 * and start installed or uninstalled status tasks.
 */
public class LayoutOptManager implements LayoutResultListener {
	private static LayoutOptManager instance;

	Context context;
	LayoutOptDataHelper dataHelper;
	private LauncherDataHelper cardManager;

	OptItemManager showHelper;
	private LayoutOptManagerCallback callback;
	private OptManager bitmapLoader;

	/**
	 * Cached groups keyed by group id; replaced as a whole by loadData, and also filled directly
	 * by mergeGroup for groups not yet cached.
	 */
	SparseArray<OptMsgGroup> groupsByServiceId = new SparseArray<OptMsgGroup>();
	/**
	 * Cached layout messages keyed by service message id; mergeMsg adds a new one only when it is
	 * valid.
	 */
	SparseArray<LayoutOptMsg> msgsByServiceId = new SparseArray<LayoutOptMsg>();

	/**
	 * Set before each icon preload; cleared only by preloadIcons after a complete pass on apnType
	 * 4, so other network types keep retrying.
	 */
	private boolean iconsPending = true;
	/**
	 * Starts true, so the first checkNewUnits after start skips the weekly throttle; onCmd sets it
	 * again and onLayoutResponse clears it.
	 */
	private boolean forceNewUnitCheck = true;
	/**
	 * Starts at zero, so the first periodicCheck after start always passes the hourly gate.
	 */
	private long lastUnitCheckTime = 0;

	Handler mainHandler;

	/**
	 * Set by loadFolderIds once folder ids are read; isReady needs it.
	 */
	private boolean layoutLoaded = false;
	/**
	 * True once loadData has filled the maps, even with nothing stored; clearCache resets it so
	 * the next ensureLoaded reloads.
	 */
	private boolean dataLoaded = false;

	PendingRequestManager folderOptManager;

	/**
	 * Uses the application context, registers the message type 300 with the bitmap loader and the
	 * item adapter 0 with the display helper, and disables receiver and tracking in the pending
	 * request manager before listening for screen on and off.
	 */
	private LayoutOptManager(Context context) {
		this.context = context.getApplicationContext();
		LauncherApp.getInstance().getLauncherManager()
				.addListener(this);
		callback = new LayoutOptManagerCallback(context);
		bitmapLoader = OptManager.getInstance();
		bitmapLoader.init(this.context);
		bitmapLoader.register(300, LayoutOptMsg.class, callback);
		dataHelper = new LayoutOptDataHelper(context);
		showHelper = OptItemManager.getInstance();
		showHelper.registerAdapter(0, itemOptCallback);
		cardManager = LauncherDataHelper.getInstance();
		mainHandler = new Handler(context.getMainLooper());
		folderOptManager = PendingRequestManager.getInstance(this.context);
		folderOptManager.setReceiverRegistered(false);
		folderOptManager.setTrackingEnabled(false);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		this.context.registerReceiver(screenReceiver, filter);
	}

	/**
	 * Only screen-off acts: it runs a throttled unit check and then a theme adaptation check, both
	 * of which return early unless isReady.
	 */
	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				checkNewUnits(false);
				checkUpdate();
			}
		}
	};

	/**
	 * Lazily fills the caches on first use; callers such as getGroup and mergeGroup depend on this
	 * before reading the maps.
	 */
	public final void ensureLoaded() {
		if (!dataLoaded) {
			loadData();
		}
	}

	/**
	 * Creation is serialized on a string literal lock, and the instance keeps the first caller's
	 * context for the process lifetime.
	 */
	public static LayoutOptManager getInstance(Context context) {
		synchronized ("LayoutOptManager") {
			if (instance == null) {
				instance = new LayoutOptManager(context);
			}
			return instance;
		}
	}

	public final LayoutOptDataHelper getDataHelper() {
		return dataHelper;
	}

	/**
	 * fromType 1 starts InstalledStatusTask and 256 starts UninstalledStatusTask for the package
	 * in typeStr; other values and msg are ignored.
	 */
	@Override
	public final void onResult(int fromType, String typeStr, String msg) {
		if (fromType == 1) {
			requestLayout(typeStr);
		}
		else if (fromType == 256) {
			requestOptData(typeStr);
		}
	}

	/**
	 * These listener objects receive this manager so that tracking results and launcher group
	 * lookups can reach back into its caches.
	 */
	private OptTrackCallback folderOptCallback = new TrackEventListener(this);
	private OptMsgGroupStore itemOptCallback = new OptMsgProvider(this);

	/**
	 * Loads folder opt groups only once per settings store unless immediate is true; the loaded
	 * flag is set after the merge, so a crash mid-merge repeats it next time.
	 */
	public final void refreshOpt(boolean immediate) {
		FolderOptSettings folderOptSettings = FolderOptSettings
				.getInstance(context);

		if (immediate || !folderOptSettings.isDefDataLoaded()) {
			refreshFolderGroups(context);
			folderOptSettings.markDefDataLoaded(true);
		}
	}

	/**
	 * Folder ids are rebuilt and loaded before ensureLoaded, so isReady can pass for the unit
	 * check that follows when connected.
	 */
	public final void onServerTimeSync(long serverTime) {
		FolderIdStore.rebuildFolderIds(context);
		loadFolderIds();

		ensureLoaded();

		NetworkUtil.refresh(context);
		if (NetworkUtil.isConnected()) {
			int apnType = NetworkUtil.getApnType();
			checkNewUnits(false);
			iconsPending = true;
			preloadIcons(apnType);
		}
	}

	/**
	 * Only empties the maps and the loaded flag; stored data is untouched and comes back on the
	 * next ensureLoaded.
	 */
	public final synchronized void clearCache() {
		if (groupsByServiceId != null) {
			groupsByServiceId.clear();
		}
		if (msgsByServiceId != null) {
			msgsByServiceId.clear();
		}
		dataLoaded = false;
	}

	/**
	 * Builds fresh maps from every stored message, attaching each to its stored group, then swaps
	 * them in. Only groups referenced by some message are loaded; a message whose group is missing
	 * from the database still goes into the message map.
	 */
	private void loadData() {
		List msgs = dataHelper.getAllMsgs();
		if ((msgs != null) && (!msgs.isEmpty())) {
			SparseArray groupsInDb = OptGroupDao.queryAllGroups(context);
			SparseArray groupsLoaded = new SparseArray();
			SparseArray msgsLoaded = new SparseArray();
			Iterator it = msgs.iterator();
			while (it.hasNext()) {
				LayoutOptMsg msg = (LayoutOptMsg) it.next();
				int groupId = msg.getGroupId();
				if (groupsInDb != null) {
					OptMsgGroup grp;
					// Looks up each group in the database result once; a missing group is still
					// recorded as null, so later messages of that id don't repeat the lookup and
					// are simply not attached.
					if (groupsLoaded.indexOfKey(groupId) < 0) {
						grp = (OptMsgGroup) groupsInDb.get(groupId);
						groupsLoaded.put(groupId, grp);
					}
					else {
						grp = (OptMsgGroup) groupsLoaded.get(msg.getGroupId());
					}
					if (grp != null) {
						grp.addOptMsg(msg);
					}
				}
				// A later message with the same service id replaces an earlier one in the map.
				msgsLoaded.put(msg.getServiceMsgId(), msg);
			}
			int count = groupsLoaded.size();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					OptMsgGroup grp = (OptMsgGroup) groupsLoaded.valueAt(i);
					if (grp != null) {
						grp.sortOptMsgs();
					}
				}
			}

			// Swapping both maps and the flag under one lock keeps readers from pairing new groups
			// with old messages; refreshItems then redraws launcher items from the new state.
			synchronized (LayoutOptManager.class) {
				groupsByServiceId = groupsLoaded;
				msgsByServiceId = msgsLoaded;
				dataLoaded = true;

				LauncherApp.getInstance().getLauncherManager().refreshItems();
			}
		}
		else {
			// With no stored messages the caches become empty but count as loaded, and launcher
			// items are not refreshed.
			synchronized (LayoutOptManager.class) {
				groupsByServiceId = new SparseArray();
				msgsByServiceId = new SparseArray();
				dataLoaded = true;
			}
		}
	}

	/**
	 * Clears and rebuilds the stored folder ids before reloading firstLayoutIds, unlike
	 * onServerTimeSync which only rebuilds.
	 */
	public final void reloadLayout() {
		FolderIdStore.clearFolderIds(context);
		FolderIdStore.rebuildFolderIds(context);
		loadFolderIds();
	}

	/**
	 * Marks every stored message invalid and writes them back; the in-memory caches keep their
	 * current objects.
	 */
	public final void invalidateAll() {
		List msgs = dataHelper.getAllMsgs();
		if ((msgs != null) && (!msgs.isEmpty())) {
			Iterator msgIterator = msgs.iterator();
			while (msgIterator.hasNext()) {
				LayoutOptMsg msg = (LayoutOptMsg) msgIterator.next();
				msg.setValid(false);
			}
		}
		dataHelper.saveMsgs(msgs);
	}

	/**
	 * Returns the cached message after merging, or the new one if it was added, or null when
	 * newMsg is null or is an invalid message with no cached copy.
	 */
	private synchronized LayoutOptMsg mergeMsg(LayoutOptMsg newMsg,
			boolean forceUpdate) {
		LayoutOptMsg localMsg = null;
		if (newMsg == null) {
			localMsg = null;
		}
		else {
			int msgId = newMsg.getServiceMsgId();
			localMsg = msgsByServiceId.get(msgId);
			if (localMsg == null) {
				// Invalid messages are never added to the cache, so a server deletion for an
				// unknown id leaves nothing behind.
				if (newMsg.isValid()) {
					msgsByServiceId.put(msgId, newMsg);
					localMsg = newMsg;
				}
			}
			else {
				localMsg.update(newMsg);

				// Without forceUpdate a message is undeleted unless it is locally deleted and the
				// new copy is marked delete-hide; forced merges keep the local deleted flag as
				// updated.
				boolean shouldUndelete = shouldUndelete(localMsg, newMsg);
				if ((!forceUpdate) && (shouldUndelete)) {
					localMsg.setDeleted(false);
				}
			}
		}
		return localMsg;
	}

	/**
	 * Example: local deleted and new delHide gives false; local deleted and new not delHide gives
	 * true; local not deleted gives true either way.
	 */
	private static boolean shouldUndelete(LayoutOptMsg localMsg,
			LayoutOptMsg newMsg) {
		return newMsg != null && (!localMsg.isDeleted() || !newMsg.isDelHide());
	}

	private static boolean isValidGroup(OptMsgGroup group) {
		if (group == null) {
			return false;
		}
		return true;
	}

	/**
	 * Merges a group and its layout messages into the cache and database, returning the cached
	 * group or null. A group not yet cached is accepted only if the display helper reports it
	 * available.
	 */
	public final synchronized OptMsgGroup mergeGroup(OptMsgGroup newGroup,
			boolean forceUpdate) {
		OptMsgGroup grpToUpdate = null;
		if (newGroup == null) {
			grpToUpdate = null;
		}
		else {
			ensureLoaded();

			List newMsgs = null;
			List oldMsgs = null;
			int groupId = newGroup.getGroupId();
			grpToUpdate = groupsByServiceId.get(groupId);
			// Unknown groups that aren't available are dropped along with their messages, so
			// nothing is merged or stored for them.
			if ((grpToUpdate == null)
					&& (!OptItemManager.getInstance().isGroupAvailable(newGroup))) {
				grpToUpdate = null;
			}
			else {
				if ((grpToUpdate != null)
						&& (!isValidGroup(grpToUpdate))) {
					grpToUpdate = null;
				}
				else {
					List newMsgsToUpdate = new ArrayList();
					oldMsgs = new ArrayList();
					newMsgs = newGroup.getOptMsgs();
					if ((newMsgs != null) && (!newMsgs.isEmpty())) {
						Iterator groupMsgIterator = newMsgs.iterator();
						while (groupMsgIterator.hasNext()) {
							ItemOptMsg msg = (ItemOptMsg) groupMsgIterator
									.next();
							if (msg instanceof LayoutOptMsg) {
								LayoutOptMsg localMsg = mergeMsg(
										(LayoutOptMsg) msg, forceUpdate);
								// Messages that resolve to another group id are left out of this
								// group's list, though mergeMsg has already cached them.
								if ((localMsg != null)
										&& (localMsg.getGroupId() == newGroup.getGroupId())) {
									newMsgsToUpdate.add(localMsg);
									oldMsgs.add(localMsg);
								}
							}
						}
					}
					// The merged messages are passed to removeMsgs on the data helper before the
					// group itself is inserted or updated.
					if (oldMsgs.size() > 0) {
						dataHelper.removeMsgs(oldMsgs);
					}
					// A new group takes only the merged messages, is sorted, cached and inserted
					// so the database assigns its row.
					if (grpToUpdate == null) {
						newGroup.setOptMsgs(newMsgsToUpdate);
						newGroup.sortOptMsgs();

						groupsByServiceId.put(newGroup.getGroupId(),
								newGroup);
						grpToUpdate = newGroup;
						OptGroupDao.insertGroup(context, grpToUpdate);
					}
					else {
						grpToUpdate.setOptMsgs(newMsgsToUpdate);
						String localPos = grpToUpdate.getLayoutPos();

						grpToUpdate.update(newGroup);
						// A normal merge clears the group's deleted flag; a forced merge instead
						// restores the layout position saved before update, so a local move
						// survives the server data.
						if (!forceUpdate) {
							grpToUpdate.setDeleted(false);
						}
						else {
							grpToUpdate.setLayoutPos(localPos);
						}
						grpToUpdate.sortOptMsgs();
						OptGroupDao.updateGroup(context,
								grpToUpdate);
					}
				}
			}
		}

		return grpToUpdate;
	}

	/**
	 * Runs ThemeAdaptTask only when isReady; otherwise the call is a no-op.
	 */
	public final void checkUpdate() {
		if (isReady()) new ThemeAdaptTask(this).execute();
	}

	/**
	 * The time stamp is recorded before the emptiness check, so an empty cache still waits a full
	 * hour before the next attempt.
	 */
	public final void periodicCheck() {
		if (isReady()) {
			long currentTime = System.currentTimeMillis();
			// runs at most once an hour
			if ((currentTime - lastUnitCheckTime) >= DateUtils.HOUR_IN_MILLIS) {
				lastUnitCheckTime = currentTime;
				// A carousel check starts only when at least one group or message is cached.
				if ((groupsByServiceId.size() > 0)
						|| (msgsByServiceId.size() > 0)) {
					new CarouselCheckTask(this, currentTime).execute();
				}
			}
		}
	}

	/**
	 * Stamps and persists the show time of a cached group; unknown group ids are ignored.
	 */
	public final void markGroupShown(int groupId) {
		OptMsgGroup grp = groupsByServiceId.get(groupId);
		if (grp != null) {
			grp.setLastShowTime(System.currentTimeMillis());
			OptGroupDao.updateGroup(context, grp);
		}
	}

	/**
	 * Only stamps the group when this message is the one the group is currently showing, so stale
	 * show events don't reset its timer.
	 */
	public final void onMsgShown(ItemOptMsg msg) {
		if (msg != null) {
			OptMsgGroup group = groupsByServiceId.get(msg
					.getGroupId());
			if ((group != null)
					&& (group.getCurShowingMsgId() == msg.getServiceMsgId())) {
				group.setLastShowTime(System.currentTimeMillis());
				OptGroupDao.updateGroup(context, group);
			}
		}
	}

	/**
	 * Forces the next unit check past the weekly throttle; if offline, the flag stays set for a
	 * later trigger.
	 */
	public final void onCmd(CmdMsg cmd) {
		forceNewUnitCheck = true;
		NetworkUtil.refresh(context);
		if (NetworkUtil.isConnected()) {
			checkNewUnits(false);
		}
	}

	/**
	 * Both folder operations run as background tasks that receive this manager and the collection.
	 */
	public final void loadItem(ItemCollection itemCollection) {
		new FolderAddTask(this, itemCollection).execute();
	}

	public final void removeItem(ItemCollection itemCollection) {
		new FolderRemoveTask(this, itemCollection).execute();
	}

	/**
	 * The message is passed under the key track_key_opt_msg with the click id and
	 * TrackEventListener as the callback.
	 */
	public final void trackOptMsg(LayoutOptMsg optMsg, String clickID) {
		Map folderIdAndMsg = new HashMap();
		folderIdAndMsg.put("track_key_opt_msg", optMsg);
		folderOptManager.submit(clickID, folderOptCallback,
				folderIdAndMsg);
	}

	private void requestLayout(final String pkgName) {
		new InstalledStatusTask(this, pkgName).execute();
	}

	private void requestOptData(String pkgName) {
		new UninstalledStatusTask(this, pkgName).execute();
	}

	/**
	 * Maps folder index to the first id stored for it, as a Long; filled only by loadFolderIds.
	 */
	SparseArray firstLayoutIds = new SparseArray();

	/**
	 * Returns null when no first id is recorded for the index or when the launcher has no folder
	 * with that id.
	 */
	public final ItemCollection getLauncherItem(int groupId) {
		ItemCollection itemCollection = null;
		if (firstLayoutIds.indexOfKey(groupId) >= 0) {
			long folderId = ((Long) firstLayoutIds.get(groupId))
					.longValue();
			itemCollection = LauncherApp.getInstance().getLauncherManager()
					.getFolderById(folderId);
		}
		return itemCollection;
	}

	/**
	 * Gathers the currently showing message of each item from getItemsOfType13 and reports them
	 * together; items with no showing message are skipped.
	 */
	public final void reportItemMsgs() {
		List items = cardManager.getItemsOfType13();
		if ((items != null) && (!items.isEmpty())) {
			List msgs = new ArrayList();
			Iterator msgIterator = items.iterator();
			while (msgIterator.hasNext()) {
				AppShortcutInfo shortcutInfo = (AppShortcutInfo) msgIterator.next();
				ItemOptMsg msg = shortcutInfo.getCurShowingMsg();
				if (msg != null) {
					msgs.add(msg);
				}
			}
			OptMsgHelper.reportAll(msgs);
		}
	}

	/**
	 * Ensures the caches are loaded first, so a lookup returns null only when the group is truly
	 * unknown.
	 */
	public final OptMsgGroup getGroup(int groupId) {
		OptMsgGroup grp = null;
		ensureLoaded();
		if (groupsByServiceId != null) {
			grp = groupsByServiceId.get(groupId);
		}
		return grp;
	}

	/**
	 * Returns a new list of cached groups whose folder id equals layoutIndex, empty when none
	 * match.
	 */
	public final List getGroupsByFolder(int layoutIndex) {
		List groups = null;
		ensureLoaded();
		if (groupsByServiceId != null) {
			groups = new ArrayList();
			int size = groupsByServiceId.size();
			for (int i = 0; i < size; i++) {
				OptMsgGroup grp = groupsByServiceId.valueAt(i);
				if ((grp != null) && (grp.getFolderId() == layoutIndex)) {
					groups.add(grp);
				}
			}
		}
		return groups;
	}

	/**
	 * Does nothing unless iconsPending; loads missing icons for every cached message, and on
	 * apnType 4 also the first tip image of each action.
	 */
	public final synchronized void preloadIcons(int apnType) {
		if (iconsPending) {
			ensureLoaded();
			boolean failure = false;
			// Iterates a clone so merges on the live map during slow icon loads don't disturb the
			// index loop.
			SparseArray clonedMap = msgsByServiceId.clone();
			int size = clonedMap.size();
			for (int i = 0; i < size; i++) {
				LayoutOptMsg msg = (LayoutOptMsg) clonedMap.valueAt(i);
				if (msg != null) {
					// A loaded icon goes through the registered callback; a null or recycled
					// bitmap counts as a failure and keeps iconsPending set.
					if (!OptIconManager.getInstance(context).hasOptIcon(
							msg)) {
						Bitmap bmp = OptManager.getInstance().loadIcon(
								300, msg, msg.getIconUrl(), null, true);
						if ((bmp != null) && (!bmp.isRecycled())) {
							callback.onOptMsgBitmapLoaded(msg,
									msg.getIconUrl(), bmp);
						}
						else {
							failure = true;
						}
					}

					// tip images are only fetched for this network type
					if (apnType == 4) {
						List actions = msg.getOptMsgActions();
						if ((actions != null) && (!actions.isEmpty())) {
							Iterator acIterator = actions.iterator();
							while (acIterator.hasNext()) {
								OptMsgAction act = (OptMsgAction) acIterator.next();
								String url = act.getTipImgUrls();
								if (!TextUtils.isEmpty(url)) {
									// Tip image urls are separated by vertical bars and only the
									// first one is fetched; for example a|b loads only a.
									String[] urls = url.split("\\|");
									String urlToDownload = null;
									if (urls.length > 0) {
										urlToDownload = urls[0];
									}
									if ((!TextUtils.isEmpty(urlToDownload))
											&& (!OptManager.getInstance().hasIcon(urlToDownload))) {
										Bitmap bmp = OptManager
												.getInstance().loadIcon(
														300, msg,
														urlToDownload, null,
														null, true, false);
										if (bmp == null) {
											failure = true;
										}
									}
								}
							}
						}
					}
				}
			}
			// Only a failure-free pass on apnType 4 ends pending preloads; a pass on any other
			// type, which skips tip images, leaves the flag set.
			if ((apnType == 4) && (!failure)) {
				iconsPending = false;
			}
		}
	}

	/**
	 * Sends a layout-update request when ready, at most once a week unless reset or
	 * forceNewUnitCheck is set; the stored last-check time is written by onLayoutResponse, not
	 * here.
	 */
	public final synchronized void checkNewUnits(boolean reset) {
		if (isReady()) {
			// The empty branch is deliberate flow: forced or reset checks fall through to the
			// request and skip the throttle below.
			if ((reset) || (forceNewUnitCheck)) {
			}
			else {
				long lastRequestTime = SettingsCloudManager.getInstance().miscHandler.getLong(
						"layout_opt_last_check_new_unit_time", 0L);

				// unforced checks run at most once a week
				if (System.currentTimeMillis() - lastRequestTime < DateUtils.WEEK_IN_MILLIS) {
					return;
				}
			}
			RemoteWupHandler wupHandler = RemoteWupHandler.getInstance();
			// The grid decides the layout type, with the column test first: 5x4 gives 3, 4x4 gives
			// 1, and 4x5 gives 2.
			int layoutType = 2;
			int xCount = LauncherManagerRefined.getWorkspaceXCount();
			int yCount = LauncherManagerRefined.getWorkspaceYCount();
			if (xCount == 5) {
				layoutType = 3;
			}
			else if (yCount == 4) {
				layoutType = 1;
			}
			WHThemeUse themeUse = new WHThemeUse();
			themeUse.iLastThemeId = LayoutExtInfoStore.getLastThemeId(context);
			themeUse.iCurrThemeId = ThemeManager.getInstance()
					.getCurrentThemeId();
			UniPacket wupRequest = RomWupRequests.getWHLayoutUpdate(wupHandler
					.getRomBaseInfo(context), layoutType, buildAppBasics(),
					collectFolderIds(), themeUse, LayoutExtInfoStore
							.getExtInfo(context), 0);
			// The request is sent with id 503 and a 10000 ms timeout; a null packet means nothing
			// is sent and the throttle is not updated.
			if (wupRequest != null)
				wupHandler.send(503, wupRequest, 10000L,
						false, null);
		}
	}

	/**
	 * Returns null rather than an empty list when no app entries are found; each entry supplies
	 * package, class name and label.
	 */
	private ArrayList buildAppBasics() {
		List appEntries = ClassifyManager.queryByPackage(null);
		ArrayList appBasics = null;
		if ((appEntries != null) && (!appEntries.isEmpty())) {
			appBasics = new ArrayList();
			context.getPackageManager();
			Iterator appIterator = appEntries.iterator();
			while (appIterator.hasNext()) {
				ComponentEntry appEntry = (ComponentEntry) appIterator.next();
				AppBasic appBasic = new AppBasic();
				appBasic.sPackageName = appEntry.getComponentName().getPackageName();
				appBasic.sClassName = appEntry.getComponentName().getClassName();
				appBasic.sAppName = appEntry.getLabel().toString();
				appBasics.add(appBasic);
			}
		}
		return appBasics;
	}

	/**
	 * Always returns a list, with duplicate folder ids removed in first-seen order; for example 3,
	 * 3, 5 becomes 3, 5.
	 */
	private ArrayList collectFolderIds() {
		ArrayList folderIds = new ArrayList();
		List folders = FolderOptDao2.loadAllFolders(context);
		if ((folders != null) && (!folders.isEmpty())) {
			Iterator folderIdIterator = folders.iterator();
			while (folderIdIterator.hasNext()) {
				FolderOptInfo info = (FolderOptInfo) folderIdIterator.next();
				int folderId = info.getFolderId();
				if (!folderIds.contains(Integer.valueOf(folderId)))
					folderIds.add(Integer.valueOf(folderId));
			}
		}
		return folderIds;
	}

	/**
	 * Ignored unless ready. Otherwise the check time is stored first, so even an undecodable reply
	 * restarts the weekly throttle.
	 */
	@SuppressLint({ "UseSparseArrays" })
	public final synchronized void onLayoutResponse(int returnCode,
			byte[] data, int dataLen, QRomWupReqExtraData extra) {
		if (isReady()) {
			SettingsCloudManager.getInstance().miscHandler.putLong(
					"layout_opt_last_check_new_unit_time", System
							.currentTimeMillis());

			// Clearing the force flag here means only a later onCmd or reset brings back
			// unthrottled checks.
			forceNewUnitCheck = false;

			WHLayoutUpdateRsp resp = (WHLayoutUpdateRsp) WupUtils
					.decode(data);
			applyLayoutUpdate(resp);

			if (resp != null) {
				LayoutExtInfoStore.saveExtInfo(context, resp.stExtInfo);
			}

			// Any reply re-arms icon preloading, because new messages may need icons.
			iconsPending = true;

			NetworkUtil.refresh(context);
			if (NetworkUtil.isConnected()) {
				preloadIcons(NetworkUtil.getApnType());
			}
		}
	}

	/**
	 * Brings the launcher in line with one group: unavailable groups are removed when the
	 * isGroupHidden flag is set; otherwise the showable message decides whether the group is
	 * shown, refreshed or removed.
	 */
	public final synchronized void updateGroupState(OptMsgGroup group) {
		if (group != null) {
			boolean isGroupShown = showHelper.isGroupHidden(group);
			if (!OptItemManager.isGroupAvailable(group)) {
				if (isGroupShown)
					showHelper.removeGroupItem(group);
			}
			else {
				ItemOptMsg msg = group.getCurShowingMsg();
				ItemOptMsg selectedMsg = null;
				// Remembers the message before selection so a switch to a different message can be
				// detected below.
				if (showHelper.selectNextShowableMsg(group)) {
					selectedMsg = group.getCurShowingMsg();
				}
				// When no new message was picked or the same one stayed, the current message's
				// showability alone decides showing or removing.
				if ((selectedMsg == null) || (selectedMsg == msg)) {
					if (showHelper.isMsgShowable(msg)) {
						if (!isGroupShown) {
							showHelper.showGroupOnLauncher(group);
						}
					}
					else if (isGroupShown) {
						showHelper.removeGroupItem(group);
					}
				}
				else if (isGroupShown) {
					showHelper.refreshGroupItem(group, true);
				}
				else
					showHelper.showGroupOnLauncher(group);
			}
		}
	}

	/**
	 * Showing is skipped when the activity is finishing or the dialog is already up; exceptions
	 * from show are swallowed so a dead window doesn't crash the caller.
	 */
	public final void showPimsecureDialog() {
		final Activity launcher = Launcher.getInstance();
		final PimsecureRecommDialog dialogView = new PimsecureRecommDialog(
				launcher);
		dialogView
				.setOnButtonClickListener(new PimsecureDialogClickListener(this, launcher, dialogView));
		if (launcher != null) {
			try {
				if ((!launcher.isFinishing()) && (!dialogView.isShowing())) {
					dialogView.show();
				}
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * Returns early without a launcher activity; the dialog width comes from the pimsecure dialog
	 * dimension and the button listener gets this manager.
	 */
	public final void showSlimRecommDialog() {
		final Activity launcher = Launcher.getInstance();
		if (launcher == null) {
			return;
		}
		final Dialog dialog = new Dialog(launcher,
				R.style.QubeAlertDlgV2Style);
		LayoutInflater inflater = LayoutInflater.from(launcher);
		View dialogView = inflater.inflate(R.layout.slim_recomm_dialog, null);
		int dialogWidth = launcher.getResources().getDimensionPixelSize(
				R.dimen.pimsecure_dialog_width);
		dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
				dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		Button okBtn = (Button) dialogView.findViewById(R.id.slim_btn);
		okBtn.setOnClickListener(new RecommendDialogClickListener(this, launcher,
				dialog));
		if (launcher != null) {
			try {
				if ((!launcher.isFinishing()) && (!dialog.isShowing())) {
					dialog.show();
				}
			}
			catch (Exception e) {
			}
		}
		// The action is logged after the show attempt whether or not the dialog appeared.
		Statistics.logAction("QLAUNCHER_WIFI_COUNT_1088");
	}

	/**
	 * Merges a decoded reply into stored groups and messages in passes: seats placed in folders,
	 * unplaced seats, message content updates and layout moves. It then writes the changes,
	 * reloads the caches and updates launcher items.
	 */
	private synchronized void applyLayoutUpdate(WHLayoutUpdateRsp fullResp) {
		if (fullResp != null) {
			// The holder starts from the stored groups and messages; folderTopMsgIds collects
			// touched groups keyed by seat id and pendingMsgs collects touched messages keyed by
			// message id.
			OptMsgHolder optMsgHolder = new OptMsgHolder();
			optMsgHolder.groups = OptGroupDao.queryAllGroups(context);
			optMsgHolder.msgs = dataHelper.getMsgSparseArray();
			// Each folder maps priority to seat id; a seat with info builds a new group for that
			// folder and priority, merged into any stored group, and its messages are processed.
			if ((fullResp.mFolderAdv != null)
					&& (!fullResp.mFolderAdv.isEmpty())) {
				Iterator folderAdvIterator = fullResp.mFolderAdv.keySet()
						.iterator();
				while (folderAdvIterator.hasNext()) {
					Integer folderId = (Integer) folderAdvIterator.next();
					Map advSeats = (Map) fullResp.mFolderAdv.get(folderId);
					if ((advSeats != null) && (!advSeats.isEmpty())) {
						Iterator advSeatIterator = advSeats.keySet().iterator();
						while (advSeatIterator.hasNext()) {
							Integer pri = (Integer) advSeatIterator.next();
							Integer advSeatId = (Integer) advSeats.get(pri);
							AdvSeatInfo advSeat = (AdvSeatInfo) fullResp.mId2AdvSeat
									.get(advSeatId);
							LayoutUnit unit = findLayoutUnit(
									String.valueOf(advSeatId),
									7,
									fullResp.vLayOutChange);
							// Without seat info only an existing stored group is moved to the new
							// folder, priority and, if a layout unit matches, position.
							if (advSeat != null) {
								OptMsgGroup newGroup = LayoutOptConverter
										.createGroup(folderId.intValue(),
												pri.intValue(), advSeat, unit);
								OptMsgGroup localGroup = optMsgHolder
										.getGroup(advSeatId.intValue());
								if (localGroup != null) {
									localGroup.update(newGroup);
									optMsgHolder.folderTopMsgIds.put(advSeatId
											.intValue(), localGroup);
								}
								else {
									optMsgHolder.folderTopMsgIds.put(advSeatId
											.intValue(), newGroup);
								}
								applyAdvSeat(fullResp, optMsgHolder, advSeat);
							}
							else {
								// Seats absent from the reply's seat table create nothing new
								// here.
								OptMsgGroup localGroup = optMsgHolder
										.getGroup(advSeatId.intValue());
								if (localGroup != null) {
									localGroup.setFolderId(folderId.intValue());
									localGroup.setPri(pri.intValue());
									if (unit != null) {
										localGroup
												.setLayoutPos(OptItemManager
														.layoutPosToString(unit));
									}
									optMsgHolder.folderTopMsgIds.put(advSeatId
											.intValue(), localGroup);
								}
							}
						}
					}
				}
			}
			// Seats not placed in any folder above keep their stored folder and priority, or
			// default to folder 1 and priority 0 when new.
			if ((fullResp.mId2AdvSeat != null)
					&& (!fullResp.mId2AdvSeat.isEmpty())) {
				Iterator advSeatIdIterator = fullResp.mId2AdvSeat.keySet()
						.iterator();
				while (advSeatIdIterator.hasNext()) {
					Integer advSeatId = (Integer) advSeatIdIterator.next();
					if (optMsgHolder.folderTopMsgIds.indexOfKey(advSeatId
							.intValue()) < 0) {
						AdvSeatInfo advSeat = (AdvSeatInfo) fullResp.mId2AdvSeat
								.get(advSeatId);
						if (advSeat != null) {
							LayoutUnit unit = findLayoutUnit(String
									.valueOf(advSeatId),
									7,
									fullResp.vLayOutChange);
							OptMsgGroup currentGroup = optMsgHolder
									.getGroup(advSeatId.intValue());

							// Defaults apply only to unseen seats; for example a new seat 9 with
							// no stored group lands in folder 1 at priority 0.
							int folderId = 1;
							int pri = 0;
							if (currentGroup != null) {
								folderId = currentGroup.getFolderId();
								pri = currentGroup.getPri();
							}

							OptMsgGroup newGroup = LayoutOptConverter
									.createGroup(folderId, pri, advSeat, unit);
							if (currentGroup != null) {
								currentGroup.update(newGroup);
								optMsgHolder.folderTopMsgIds.put(advSeatId
										.intValue(), currentGroup);
							}
							else {
								optMsgHolder.folderTopMsgIds.put(advSeatId
										.intValue(), newGroup);
							}
							applyAdvSeat(fullResp, optMsgHolder, advSeat);
						}
					}
				}
			}
			// Updates content of messages not already handled by a seat, and only for messages
			// stored locally; unknown ids are ignored here.
			if ((fullResp.mId2OptInfo != null)
					&& (!fullResp.mId2OptInfo.isEmpty())) {
				Iterator msgIdIterator = fullResp.mId2OptInfo.keySet()
						.iterator();
				while (msgIdIterator.hasNext()) {
					Integer msgId = (Integer) msgIdIterator.next();
					if (optMsgHolder.pendingMsgs.indexOfKey(msgId.intValue()) < 0) {
						OptMsgCommInfo commInfo = (OptMsgCommInfo) fullResp.mId2OptInfo
								.get(msgId);
						if (commInfo != null) {
							LayoutOptMsg oldMsg = optMsgHolder.getMsg(msgId
									.intValue());
							// The rebuilt message keeps the stored group id, item priority and
							// profile fields, so only content from the reply changes.
							if (oldMsg != null) {
								LayoutOptMsg newMsg = LayoutOptConverter
										.createMsg(commInfo, oldMsg.getGroupId(),
												null, oldMsg.getItemPri());
								newMsg.setProfileGroupId(oldMsg
										.getProfileGroupId());
								newMsg.setProfileMatchStatus(oldMsg
										.getProfileMatchStatus());
								oldMsg.update(newMsg);
								optMsgHolder.pendingMsgs.put(msgId.intValue(),
										oldMsg);
							}
						}
					}
				}
			}
			// Layout changes move stored groups not touched above: screen -1 means folder 2, any
			// other screen folder 1.
			if ((fullResp.vLayOutChange != null)
					&& (!fullResp.vLayOutChange.isEmpty())) {
				Iterator unitIterator = fullResp.vLayOutChange.iterator();
				while (unitIterator.hasNext()) {
					LayoutUnit unit = (LayoutUnit) unitIterator.next();
					int folderId = 1;
					if (unit.iScreenNo == -1) {
						folderId = 2;
					}
					// The key of an element of type 7 is parsed as the seat id; type 5 elements
					// are recognized but nothing is done for them.
					if (unit.eElementType == 7) {
						int advSeatId = Integer.parseInt(unit.sKey);
						if (optMsgHolder.folderTopMsgIds.indexOfKey(advSeatId) < 0) {
							OptMsgGroup group = optMsgHolder
									.getGroup(advSeatId);
							if (group != null) {
								group.setFolderId(folderId);
								group.setLayoutPos(OptItemManager
										.layoutPosToString(unit));
								optMsgHolder.folderTopMsgIds.put(advSeatId,
										group);
							}
						}
					}
					else if (unit.eElementType == 5) {}
				}
			}

			// Nothing is written or reloaded when no group or message was touched.
			if (((optMsgHolder.folderTopMsgIds != null) && (optMsgHolder.folderTopMsgIds
					.size() > 0))
					|| ((optMsgHolder.pendingMsgs != null) && (optMsgHolder.pendingMsgs
							.size() > 0))) {
				List newGroups = new ArrayList();
				List updateGroups = new ArrayList();
				List deleteGroups = new ArrayList();
				List newMsgs = new ArrayList();
				List updateMsgs = new ArrayList();
				List deleteMsgs = new ArrayList();
				if (optMsgHolder.folderTopMsgIds != null) {
					int validGroupCount = optMsgHolder.folderTopMsgIds.size();
					for (int i = 0; i < validGroupCount; i++) {
						OptMsgGroup group = optMsgHolder.folderTopMsgIds
								.valueAt(i);
						// Invalid groups go to deletion, groups with a negative row id are new,
						// and the rest are updates; messages are split the same way below.
						if (!group.isValid()) {
							deleteGroups.add(group);
						}
						else if (group.getId() < 0L) {
							newGroups.add(group);
						}
						else {
							updateGroups.add(group);
						}
					}
				}
				if (optMsgHolder.pendingMsgs != null) {
					int validMsgCount = optMsgHolder.pendingMsgs.size();
					for (int i = 0; i < validMsgCount; i++) {
						LayoutOptMsg msg = optMsgHolder.pendingMsgs
								.valueAt(i);
						if (!msg.isValid()) {
							deleteMsgs.add(msg);
						}
						else if (msg.getId() < 0L) {
							newMsgs.add(msg);
						}
						else {
							updateMsgs.add(msg);
						}
					}
				}

				// Groups are inserted, updated and deleted, then the three message lists are
				// passed to the data helper, all before loadData so the reload reads the written
				// state.
				OptGroupDao.insertGroups(context, newGroups);
				OptGroupDao.updateGroups(context, updateGroups);
				OptGroupDao.deleteGroups(context, deleteGroups);
				dataHelper.removeMsgs(newMsgs);
				dataHelper.saveMsgs(updateMsgs);
				dataHelper.replaceMsgs(deleteMsgs);

				// Reloading replaces the caches, so later lookups use groupsByServiceId rather
				// than the holder's objects.
				loadData();

				// For each touched group: invalid ones leave the launcher; otherwise the reloaded
				// group is moved, refreshed or newly shown when a showable message exists.
				if (optMsgHolder.folderTopMsgIds != null) {
					int validGroupCount = optMsgHolder.folderTopMsgIds.size();
					for (int i = 0; i < validGroupCount; i++) {
						OptMsgGroup group = optMsgHolder.folderTopMsgIds
								.valueAt(i);
						if (group == null) {
							continue;
						}
						if (!group.isValid()) {
							showHelper.removeGroupItem(group);
						}
						else {
							OptMsgGroup reloadedGroup = groupsByServiceId
									.get(group.getGroupId());
							if (reloadedGroup != null) {
								// When isGroupHidden is true, a needed move removes and re-adds
								// the item; a missing current message triggers selection, and the
								// refresh flag is true only if selection succeeded.
								if (showHelper.isGroupHidden(reloadedGroup)) {
									if (showHelper.isMoveNeeded(reloadedGroup)) {
										showHelper.removeGroupItem(reloadedGroup);
										showHelper.showGroupOnLauncher(reloadedGroup);
									}
									else if (reloadedGroup.getCurShowingMsg() == null) {
										if (showHelper.selectNextShowableMsg(reloadedGroup))
											showHelper.refreshGroupItem(reloadedGroup,
													true);
										else {
											showHelper.refreshGroupItem(reloadedGroup,
													false);
										}
									}
									else {
										showHelper.refreshGroupItem(reloadedGroup,
												false);
									}
								}
								else if (showHelper.selectFirstShowableMsg(reloadedGroup))
									showHelper.showGroupOnLauncher(reloadedGroup);
							}
						}
					}
				}
				// A touched message whose group wasn't handled above refreshes its group item only
				// when it is the message the group is currently showing.
				if (optMsgHolder.pendingMsgs != null) {
					int validMsgCount = optMsgHolder.pendingMsgs.size();
					for (int i = 0; i < validMsgCount; i++) {
						LayoutOptMsg msg = optMsgHolder.pendingMsgs
								.valueAt(i);
						if (msg != null) {
							LayoutOptMsg reloadedMsg = msgsByServiceId
									.get(msg.getServiceMsgId());
							if (reloadedMsg != null) {
								int groupId = reloadedMsg.getGroupId();
								if (optMsgHolder.folderTopMsgIds
										.indexOfKey(groupId) < 0) {
									OptMsgGroup group = groupsByServiceId
											.get(groupId);
									if (group != null) {
										int currentMsgId = group
												.getCurShowingMsgId();
										if (currentMsgId == reloadedMsg.getServiceMsgId())
											showHelper.refreshGroupItem(group,
													false);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Walks the seat's message ids in order, building or updating each message with the seat's
	 * advert id as group id and its list index as item priority, and adds it to pendingMsgs.
	 */
	private synchronized void applyAdvSeat(WHLayoutUpdateRsp fullResp,
			OptMsgHolder optMsgHolder, AdvSeatInfo advSeat) {
		if ((advSeat != null) && (advSeat.vOptId != null)) {
			if (!advSeat.vOptId.isEmpty()) {
				int optMsgCount = advSeat.vOptId.size();
				for (int i = 0; i < optMsgCount; i++) {
					int optMsgId = ((Integer) advSeat.vOptId.get(i)).intValue();
					OptMsgCommInfo commInfo = (OptMsgCommInfo) fullResp.mId2OptInfo
							.get(Integer.valueOf(optMsgId));
					ProfileInfo profile = (ProfileInfo) advSeat.mProfileInfo
							.get(Integer.valueOf(optMsgId));
					LayoutOptMsg oldMsg = optMsgHolder.getMsg(optMsgId);
					if (commInfo != null) {
						// Example: ids 40 and 41 get item priority 0 and 1 from their places in
						// the list.
						LayoutOptMsg newMsg = LayoutOptConverter.createMsg(
								commInfo, advSeat.iAdvId, profile, i);
						if (oldMsg == null) {
							optMsgHolder.pendingMsgs.put(optMsgId, newMsg);
						}
						else {
							oldMsg.update(newMsg);
							optMsgHolder.pendingMsgs.put(optMsgId, oldMsg);
						}
					}
					else if (oldMsg != null) {
						// When the reply has no content for a stored message, only its group and,
						// if present, profile fields are changed.
						oldMsg.setGroupId(advSeat.iAdvId);
						if (profile != null) {
							oldMsg.setProfileGroupId(profile.iGroupId);
							oldMsg.setProfileMatchStatus(profile.iMatchStatus);
						}
						optMsgHolder.pendingMsgs.put(optMsgId, oldMsg);
					}
				}
			}
		}
	}

	/**
	 * Returns the first unit of element type 7 whose key equals the given key, or null when none
	 * matches or the list is null.
	 */
	private static LayoutUnit findLayoutUnit(String key, int type,
			ArrayList layoutChanges) {
		if (layoutChanges != null) {
			Iterator unitIterator = layoutChanges.iterator();
			while (unitIterator.hasNext()) {
				LayoutUnit unit = (LayoutUnit) unitIterator.next();
				if ((unit.eElementType == 7)
						&& (TextUtils.equals(unit.sKey, key))) {
					return unit;
				}
			}
		}
		return null;
	}

	/**
	 * Merges each folder opt group with forceUpdate true, so existing groups keep their local
	 * layout position and deleted flag.
	 */
	private void refreshFolderGroups(Context context) {
		List newGroups = dataHelper.loadFolderOptGroups();
		if (!newGroups.isEmpty()) {
			Iterator groupIterator = newGroups.iterator();
			while (groupIterator.hasNext()) {
				OptMsgGroup newGroup = (OptMsgGroup) groupIterator.next();
				mergeGroup(newGroup, true);
			}
		}
	}

	/**
	 * Keeps only the first id of each folder index; indexes with empty lists are dropped.
	 * layoutLoaded is set only when the store returns data, so isReady stays false otherwise.
	 */
	private synchronized void loadFolderIds() {
		firstLayoutIds.clear();
		SparseArray folderIds = FolderIdStore.loadFolderIds(context);
		if (folderIds != null) {
			int size = folderIds.size();
			for (int i = 0; i < size; i++) {
				int folderIndex = folderIds.keyAt(i);
				List idList = (List) folderIds.get(folderIndex);
				if ((idList != null) && (!idList.isEmpty()))
					firstLayoutIds.put(folderIndex, idList.get(0));
			}
			layoutLoaded = true;
		}
	}

	/**
	 * Ready only while the launcher reports refreshing and folder ids have been loaded; most
	 * network and update paths check this first.
	 */
	private boolean isReady() {
		return (LauncherFlags.isRefreshing()) && (layoutLoaded);
	}
}
