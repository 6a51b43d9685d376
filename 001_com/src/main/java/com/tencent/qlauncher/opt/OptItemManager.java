/*
 * Keeps launcher shortcut items of type 13 in step with groups of operational messages. It picks
 * which message of a group may show, builds or rebinds the shortcut for that message, and adds it
 * to the launcher. It also updates, moves or removes the shortcut as the message, the installed
 * packages or the theme change. OptItemDao maps groups to launcher item ids, OptGroupDao persists
 * group state, and registered OptMsgGroupStore adapters supply the groups. The class is a single
 * shared instance that listens for launcher layout results. Work that touches the UI is wrapped in
 * runnables posted to a handler on the main looper.
 */
package com.tencent.qlauncher.opt;

import TRom.LayoutUnit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.folder.opt.FolderOptMsgStore;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.qlauncher.home.CellLayout;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.ItemPair;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.home.LayoutResultListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.opt.mode.CornerSignMsg;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.plugin.PluginActionManager;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.preference.classify.opt.mode.LayoutOptMsg;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.widget.dialog.ClickableToast2;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.remote.wup.network.NetworkUtil;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.entity.OptMsgAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OptItemManager implements LayoutResultListener {
    /**
     * Shared instance, created lazily by getInstance and kept for the life of the process.
     */
    private static OptItemManager instance;

    /**
     * Source of the stored type-13 items that refreshAllItems walks.
     */
    LauncherDataHelper optDataManager;

    /** Registered OptMsgGroupStore instances. */
    private SparseArray adapters = new SparseArray();

    /**
     * Time in milliseconds of the last refreshIfIdle pass that got past the throttle. It starts at
     * 0, so the first call with a real clock always passes.
     */
    private long lastRefreshTime = 0;

    /**
     * Bound to the main looper, so every runnable this class posts runs on the UI thread, in the
     * order it was posted.
     */
    private Handler handler;
    private Context context;

    /**
     * Registers with the launcher manager so layout results reach onResult. LauncherApp must
     * already be initialised when the first getInstance call happens.
     */
    private OptItemManager() {
        context = LauncherApp.getInstance();
        LauncherApp.getInstance().getLauncherManager().addListener(this);
        handler = new Handler(context.getMainLooper());
        optDataManager = LauncherDataHelper.getInstance();
    }

    /**
     * Creation and return both run under one lock, so concurrent first calls still yield a single
     * instance.
     */
    public static OptItemManager getInstance() {
        synchronized ("OptItemManager") {
            if (instance == null) {
                instance = new OptItemManager();
            }
            return instance;
        }
    }

    /**
     * Only the key is used. requestId and item are ignored, and the notification work runs in an
     * OptNotifyTask rather than on the caller's thread.
     */
    @Override
    public final void onResult(int requestId, String key, String item) {
        new OptNotifyTask(this, key).execute(new Void[0]);
    }

    /**
     * A group counts as available only while it is not flagged deleted. The group must be
     * non-null.
     */
    public static boolean isGroupAvailable(OptMsgGroup group) {
        return !group.isDeleted();
    }

    /**
     * True only when the group has a current message and that message passes every check in
     * checkMsgShowable.
     */
    public final boolean hasValidShowingMsg(OptMsgGroup group) {
        boolean available = false;
        ItemOptMsg msg = group.getCurShowingMsg();
        if (msg != null) {
            available = isMsgShowable(msg);
        }
        return available;
    }

    /**
     * True only when the current message already has its icon in OptIconManager.
     * showGroupOnLauncher and getGroupsByType require this before a shortcut is created or a group
     * is returned.
     */
    public final boolean hasActionableShowingMsg(OptMsgGroup group) {
        boolean stored = false;
        ItemOptMsg msg = group.getCurShowingMsg();
        if (msg != null) {
            stored = isMsgStored(msg);
        }
        return stored;
    }

    /**
     * Returns true when the group is already on the launcher. That is the case if OptItemDao has
     * an item for it, or if its current message is of type 1 and the launcher already holds a
     * shortcut with the same package and class. A null group gives false. showGroupOnLauncher uses
     * a true result to avoid adding a duplicate, and refreshGroupItem uses it to act only on
     * groups that are present.
     */
    public final boolean isGroupHidden(OptMsgGroup group) {
        if (group == null) {
            return false;
        }

        boolean hasGroup = OptItemDao.hasGroup(context, group);

        if (!hasGroup) {
            ItemOptMsg msg = group.getCurShowingMsg();
            if (msg != null) {
                LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
                if (msg.getType() == 1
                        && manager.hasShortcut(msg.getPkgName(), msg.getClassName())) {
                    hasGroup = true;
                }
            }
        }

        return hasGroup;
    }

    /**
     * Resolves the launcher item mapped to the group. A negative id from OptItemDao means no
     * mapping, and the result is null then, or when the launcher manager is missing or does not
     * hold the id.
     */
    private AppShortcutInfo findLauncherItem(OptMsgGroup group) {
        long optId = OptItemDao.getItemId(context, group);
        AppShortcutInfo item = null;
        if (optId >= 0) {
            LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
            if (manager != null) {
                item = manager.findItemById(optId);
            }
        }
        return item;
    }

    /**
     * OptItemDao returns a two-element array whose element 1 is the group id, which
     * LayoutOptManager resolves. A null array or any other length gives null.
     */
    public final OptMsgGroup getGroupByItemId(long itemId) {
        OptMsgGroup group = null;
        int[] arr = OptItemDao.getGroupIdsByItem(context, itemId);
        if (arr != null && arr.length == 2) {
            int groupId = arr[1];
            LayoutOptManager manager = LayoutOptManager.getInstance(context);
            group = manager.getGroup(groupId);
        }
        return group;
    }

    /**
     * Synchronized with the other item-changing methods, so a group is not added and removed at
     * the same time.
     */
    public final synchronized void showGroupOnLauncher(OptMsgGroup group) {
        // When no message is showing, selectNextShowableMsg tries to pick one and persists the
        // choice. If it finds none, nothing is shown.
        if (group == null || (group.getCurShowingMsg() == null && !selectNextShowableMsg(group))) {
            return;
        }

        AppShortcutInfo item;

        int folderId = group.getFolderId();
        ItemCollection folder = null;
        // Folder ids 1 and 2 need no folder object: createItemForGroup turns them into container
        // ids -100 and -101. Any other id must resolve to an existing launcher folder, or the
        // group is not shown.
        if (folderId != 1 && folderId != 2) {
            LayoutOptManager manager = LayoutOptManager.getInstance(context);
            folder = manager.getLauncherItem(folderId);
            if (folder == null) {
                return;
            }
        }

        // All three checks must pass: the group is not deleted, the current message's icon is
        // stored, and the group is not already on the launcher.
        if (isGroupAvailable(group) && hasActionableShowingMsg(group) && !isGroupHidden(group)) {

            item = createItemForGroup(folder, group);

            if (item != null) {
                LayoutOptManager manager = LayoutOptManager.getInstance(context);
                // The group is marked shown only when an item was actually built, just before it
                // is placed.
                manager.markGroupShown(group.getGroupId());
                LauncherManagerRefined launcherManager = LauncherApp.getInstance()
                        .getLauncherManager();
                if (folder != null) {
                    // Items that insertItem returns are removed asynchronously before the new item
                    // is posted for adding.
                    List blocks = folder.insertItem(item);
                    if (blocks != null) {
                        launcherManager.removeItemsAsync(blocks);
                    }
                    launcherManager.postItemAdd(item);
                } else {
                    // Without a folder, the launcher manager chooses the cell for the new item.
                    launcherManager.placeAtFreeSpot(item);
                }
            }
        }
    }

    /**
     * Acts only on groups that are already on the launcher. If the current message is no longer
     * showable, the shortcut is removed. Otherwise the group is reattached to the item, and
     * isForceBind also copies the message's fields onto it. An OptFinishRunnable is then posted
     * for the item.
     */
    public final synchronized void refreshGroupItem(OptMsgGroup group, boolean isForceBind) {
        if (group == null || !isGroupHidden(group)) {
            return;
        }

        if (!isMsgShowable(group.getCurShowingMsg())) {
            removeGroupItem(group);
            return;
        }

        long id = OptItemDao.getItemId(context, group);
        // An id of -1 means OptItemDao has no item for this group.
        if (id > -1) {
            LauncherManagerRefined launcherManager = LauncherApp.getInstance()
                    .getLauncherManager();
            AppShortcutInfo item = launcherManager.findItemById(id);
            if (item != null) {
                item.setOptMsgGroup(group);
                if (isForceBind) {
                    bindGroupToItem(item, group);
                }

                ItemCollection folder = null;
                // A containerId of -1 or below, such as -100 or -101, leaves folder null in the
                // posted pair.
                if (item.containerId > -1) {
                    folder = LauncherApp.getInstance().getLauncherManager()
                            .getFolderById(item.containerId);
                }
                ItemPair temp = new ItemPair(item, null, folder);
                List pairs = new ArrayList();
                pairs.add(temp);
                handler.post(new OptFinishRunnable(this, folder, pairs));
            }
        }
    }

    /**
     * Deletes the group's launcher item and its OptItemDao row, then posts an OptAddRunnable
     * carrying the removed item and its folder so the UI side can follow up.
     */
    public final synchronized void removeGroupItem(OptMsgGroup group) {
        if (group == null) {
            return;
        }

        long id = OptItemDao.getItemId(context, group);
        if (id > 0) {
            LauncherManagerRefined launcherManager = LauncherApp.getInstance()
                    .getLauncherManager();
            AppShortcutInfo item = launcherManager.findItemById(id);
            if (item != null) {

                ItemCollection folder = null;
                if (item.containerId > -1) {
                    folder = LauncherApp.getInstance().getLauncherManager()
                            .getFolderById(item.containerId);
                }

                ItemPair sendNew = new ItemPair(item, null, folder);
                List pairs = new ArrayList();
                pairs.add(sendNew);
                // The item is deleted from the launcher before its mapping row goes, and both
                // happen before the runnable is posted.
                launcherManager.deleteItem(item);
                OptItemDao.deleteItem(context, id);
                handler.post(new OptAddRunnable(this, pairs));
            }
        }
    }

    /**
     * Concatenates the groups of every registered adapter in SparseArray key order. Null adapters
     * are skipped, and getAllGroups must not return null.
     */
    public final List getAllOptMsgs() {
        List groups = new ArrayList();
        for (int i = 0; i < adapters.size(); i++) {
            OptMsgGroupStore adapter = (OptMsgGroupStore) adapters.valueAt(i);
            if (adapter == null) {
                continue;
            }

            List temp = adapter.getAllGroups();
            if (!temp.isEmpty()) {
                groups.addAll(temp);
            }
        }
        return groups;
    }

    /**
     * A null message never counts as stored.
     */
    private boolean isMsgStored(ItemOptMsg msg) {
        if (msg == null) {
            return false;
        }

        return OptIconManager.getInstance(context).hasOptIcon(msg);
    }

    public final boolean isMsgShowable(ItemOptMsg msg) {
        return checkMsgShowable(msg, true);
    }

    /**
     * Checks run in order: present, valid, not deleted, accepted by the plugin manager, matching
     * the current theme, then the install condition. The first check that fails returns false.
     */
    private boolean checkMsgShowable(ItemOptMsg msg, boolean allowSplit) {
        boolean result = false;
        if (msg == null) {
            return false;
        }
        if (!msg.isValid()) {
            return false;
        }

        if (msg.isDeleted()) {
            return false;
        }

        if (!isPluginAccepted(msg)) {
            return false;
        }

        // A null or empty theme list places no limit. With the list [5, 7], the message shows only
        // while theme 7 or theme 5 is current.
        if (msg instanceof LayoutOptMsg) {
            ArrayList themeIds = ((LayoutOptMsg) msg).getThemeId();
            if (themeIds != null && !themeIds.isEmpty()) {
                if (!themeIds.contains(ThemeManager.getInstance().getCurrentThemeId())) {
                    return false;
                }
            }
        }

        // put conditions 1 and 2 only show the msg while the package is not installed
        if (msg.getPutCond() == 1 || msg.getPutCond() == 2) {
            result = !OptUtil.isPackageInstalled(context, msg.getPkgName());
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Picks the first showable message in list order, whatever is showing now. The choice is
     * persisted through OptGroupDao, and the method returns false when no message qualifies.
     */
    public final boolean selectFirstShowableMsg(OptMsgGroup group) {
        if (group == null) {
            return false;
        }

        List msgs = group.getOptMsgs();
        if (msgs != null && !msgs.isEmpty()) {
            Iterator item = msgs.iterator();
            while (item.hasNext()) {
                ItemOptMsg msg = (ItemOptMsg) item.next();
                if (isMsgShowable(msg)) {
                    group.setCurShowingMsgId(msg.getServiceMsgId());
                    OptGroupDao.updateGroup(context, group);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Round-robin search that starts just after the current message. With four messages and the
     * current one at index 2, it tests indices 3, 0, 1 and then 2. The current message is tested
     * last, so it stays selected when it is the only showable one. If the current id is not in the
     * list, start stays -1 and the scan begins at index 0. A match is persisted through
     * OptGroupDao.
     */
    public final boolean selectNextShowableMsg(OptMsgGroup group) {
        if (group == null) {
            return false;
        }
        List msgs = group.getOptMsgs();
        if (msgs == null || msgs.isEmpty()) {
            return false;
        }

        int curStatus = group.getCurShowingMsgId();
        int start = -1;
        for (int i = 0, l = msgs.size(); i < l; i++) {
            if (((ItemOptMsg) msgs.get(i)).getServiceMsgId() == curStatus) {
                start = i;
                break;
            }
        }

        int idx = start;
        int l = msgs.size();
        for (int i = 0; i < l; i++) {
            idx++;
            if (idx >= l) {
                idx = 0;
            }
            ItemOptMsg msg = (ItemOptMsg) msgs.get(idx);
            if (isMsgShowable(msg)) {
                group.setCurShowingMsgId(msg.getServiceMsgId());
                OptGroupDao.updateGroup(context, group);
                return true;
            }
        }
        return false;
    }

    public static String buildGroupUri(OptMsgGroup group) {
        if (group == null) {
            return null;
        }

        String s = new StringBuffer().append("qlauncher://launcher_opt_tool/")
                .append(group.getServiceId()).append("/").append(group.getGroupId()).toString()
                .trim();
        return s;
    }

    /**
     * The uri must be non-null. Segments past the second are ignored, and a non-numeric id throws
     * NumberFormatException.
     */
    public final OptMsgGroup parseGroupUri(String uri) {
        OptMsgGroup msg = null;
        if (!uri.startsWith("qlauncher://launcher_opt_tool/")) {
            return null;
        }
        String temp = uri.replaceFirst("qlauncher://launcher_opt_tool/", "");
        String[] arr = temp.split("\\/");
        if (arr != null && arr.length >= 2) {
            int serviceId = Integer.parseInt(arr[0]);
            int groupId = Integer.parseInt(arr[1]);
            msg = findGroup(serviceId, groupId);
        }

        return msg;
    }

    /**
     * Only service id 300 resolves, through LayoutOptManager. Every other service id gives null.
     */
    private OptMsgGroup findGroup(int serviceId, int groupId) {
        switch (serviceId) {
            case 300:
                LayoutOptManager layoutManager = LayoutOptManager.getInstance(context);
                return layoutManager.getGroup(groupId);
        }

        return null;
    }

    /**
     * True only when the current message allows moving on update, the group has not been moved
     * yet, its launcher item exists, and isPositionChanged finds that the item no longer matches
     * the group's target. The item's container becomes a type comparable with getFolderId: -101
     * gives 2, -100 gives 1, and an item in a folder takes the number parsed from the folder's
     * innerTitle. If that folder is not found, the type stays -1, which differs from any target
     * type unless the target is also -1.
     */
    public final boolean isMoveNeeded(OptMsgGroup group) {
        boolean result = false;

        if (group == null) {
            result = false;
        } else {
            ItemOptMsg msg = group.getCurShowingMsg();
            if (msg == null) {
                result = false;
            } else if (!msg.isUpdateMove()) {
                result = false;
            } else if (group.isMoved()) {
                result = false;
            } else {
                int desType = group.getFolderId();
                int[] desPos = parseLayoutPos(group.getLayoutPos());

                ItemInfo refItem = findLauncherItem(group);
                if (refItem == null) {
                    result = false;
                } else {
                    int itemType = -1;
                    if (refItem.containerId == -101) {
                        itemType = 2;
                    } else if (refItem.containerId == -100) {
                        itemType = 1;
                    } else {
                        ItemCollection folder = LauncherApp.getInstance().getLauncherManager()
                                .getFolderById(refItem.containerId);
                        if (folder != null) {
                            itemType = FolderOptMsgStore.parseIntOrDefault(folder.innerTitle);
                        }
                    }

                    // Same order as parseLayoutPos output: screen, x, y.
                    int[] refPos = new int[] {
                            refItem.screen, refItem.cellX, refItem.cellY
                    };
                    result = isPositionChanged(desType, desPos, itemType, refPos);
                }
            }
        }

        return result;
    }

    /**
     * Cleans up after the user removes a shortcut. The OptItemDao row goes first. The message is
     * then reported read under service 300. A one-time tip is shown, guarded by a cloud-settings
     * flag, when the message asks for it. One package triggers a broadcast, and a finished
     * download file is deleted. Finally, the group is saved back to every adapter.
     */
    public final void onItemRemoved(AppShortcutInfo item) {
        if (item != null) {
            OptItemDao.deleteItem(context, item.id);

            OptMsgGroup group = item.getOptMsgGroup();
            ItemOptMsg msg = null;
            if (group != null) {
                msg = group.getCurShowingMsg();
            }

            if (msg != null) {
                OptManager optManager = OptManager.getInstance();
                optManager.handleMsgRead(300, msg);

                if (msg.isDelToTools()) {
                    SettingsCloudManager cloudManager = SettingsCloudManager.getInstance();
                    // After the first tip the flag is set to true, so later removals show no
                    // toast.
                    if (!cloudManager.launcherHandler.getBoolean("has_deleted_fastlink")) {
                        ClickableToast2.makeText(context, R.string.delete_fastlink_tips,
                                R.drawable.launcher_feedback_right,
                                Toast.LENGTH_SHORT).show();
                        cloudManager.launcherHandler.putBoolean(
                                "has_deleted_fastlink", true);
                    }
                }

                if (item.packageName.equals("com.tencent.qlauncher.red.assistant")) {
                    Intent it = new Intent("com.tencent.qlauncher.lite_DELETE_HONGBAO_OPT");
                    it.putExtra("cmd_msg_parm", "delete_hongbao_opt");
                    if (context != null) {
                        context.sendBroadcast(it);
                    }
                }

                // remove the downloaded file
                DownloadTask task = optManager.getDownloadState(msg);
                // Only a task whose status is 4 has its file deleted, and only if the file exists.
                if (task != null && task.getStatus() == 4) {
                    String path = task.getDirPath();
                    String name = task.getFileName();
                    File apk = new File(path, name);
                    if (apk.exists()) {
                        apk.delete();
                    }
                }
            }

            for (int i = 0; i < adapters.size(); i++) {
                OptMsgGroupStore adapter = (OptMsgGroupStore) adapters.valueAt(i);
                if (adapter != null) {
                    adapter.saveGroup(group);
                }
            }
        }
    }

    /**
     * Sets the current message's app status to 1 and persists it through OptManager. A null item
     * or message does nothing.
     */
    public final void onItemDismissed(AppShortcutInfo item) {
        if (item != null) {
            ItemOptMsg msg = item.getCurShowingMsg();
            if (msg != null) {
                msg.setAppStatus(1);
                OptManager.getInstance().updateMsg(msg);
                for (int i = 0; i < adapters.size(); i++) {
                    adapters.valueAt(i);
                }
            }
        }
    }

    /**
     * Sets the moved flag on the copy held by LayoutOptManager, not on the passed group, and
     * writes it only when the flag was false. From then on isMoveNeeded returns false for that
     * group. The group must be non-null.
     */
    public final void markGroupMoved(OptMsgGroup group) {
        LayoutOptManager lm = LayoutOptManager.getInstance(context);
        OptMsgGroup temp = lm.getGroup(group.getGroupId());
        if (temp != null) {
            if (!temp.isMoved()) {
                temp.setMoved(true);
                OptGroupDao.updateGroup(context, temp);
            }
        }
    }

    /**
     * For each adapter's groups of the given service, a group whose current message is not
     * showable gets one advance attempt. Only groups whose message icon is stored are returned.
     * Each advance is persisted, so calling this method can change which message a group shows.
     */
    public final List getGroupsByType(int serviceId) {
        List results = new ArrayList();
        List temp = null;
        for (int i = 0; i < adapters.size(); i++) {
            OptMsgGroupStore adapter = (OptMsgGroupStore) adapters.valueAt(i);
            if (adapter != null) {
                temp = adapter.getGroupsByType(serviceId);
                if (!temp.isEmpty()) {
                    List groups = temp;
                    for (Iterator item = groups.iterator(); item.hasNext();) {
                        OptMsgGroup group = (OptMsgGroup) item.next();
                        if (!hasValidShowingMsg(group) && !selectNextShowableMsg(group)) {
                            continue;
                        }

                        if (hasActionableShowingMsg(group)) {
                            results.add(group);
                        }
                    }
                }
            }
        }

        return results;
    }

    /**
     * Returns false only for a null adapter.
     */
    public final boolean registerAdapter(int serviceId, OptMsgGroupStore adapter) {
        boolean registered = false;
        if (adapter != null) {
            adapters.put(0, adapter);
            registered = true;
        }
        return registered;
    }

    /**
     * Type 1 always counts. Type 3 counts only when at least one of its actions has operation type
     * 4 or 8. Every other type, and null, gives false.
     */
    private static boolean isActionMsg(ItemOptMsg msg) {
        if (msg == null) {
            return false;
        }

        int type = msg.getType();
        if (type == 1) {
            return true;
        } else if (type == 3) {
            List actions = msg.getOptMsgActions();
            if (actions != null && !actions.isEmpty()) {
                Iterator item = actions.iterator();
                while (item.hasNext()) {
                    OptMsgAction action = (OptMsgAction) item.next();
                    if (action.getOperType() == 4 || action.getOperType() == 8) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * For every stored type-13 item that still exists on the launcher, its state is rebuilt.
     * Download details from the message's task are copied on, with an update posted when a task
     * exists. Then an OptDeleteRunnable is posted for that one item. The folder in the pair is
     * null when the item has no download state (-1) or a container id of -1.
     */
    public final void refreshAllItems() {
        List items = optDataManager.getItemsOfType13();
        if (items != null && !items.isEmpty()) {
            LayoutOptManager.getInstance(context);
            for (Iterator item = items.iterator(); item.hasNext();) {
                AppShortcutInfo itemInfo = (AppShortcutInfo) item.next();
                LauncherManagerRefined launcherManager = LauncherApp.getInstance()
                        .getLauncherManager();
                AppShortcutInfo info = launcherManager.findItemById(itemInfo.id);
                if (info != null) {
                    info.ensureState();
                    ItemOptMsg curMsg = info.getCurShowingMsg();
                    if (curMsg != null) {
                        if (attachDownloadInfo(info, curMsg)) {
                            launcherManager.postItemUpdate(info);
                        }
                        ItemCollection folder = null;
                        if (info.downloadState == -1 || info.containerId == -1) {
                            folder = null;
                        } else {
                            folder = launcherManager.getFolderById(info.containerId);
                        }
                        ItemPair temp = new ItemPair(info, null, folder);
                        List pairs = new ArrayList();
                        pairs.add(temp);
                        handler.post(new OptDeleteRunnable(this, pairs));
                    }
                }
            }
        }
    }

    /**
     * Computes the showFlag of the specified msg.
     * 
     * @param msg
     * @return for action msgs 0 if the package is installed, 2 otherwise; for other msgs
     *         the msg's own showFlag.
     */
    public final int getShowFlagFor(ItemOptMsg msg) {
        return !isActionMsg(msg) ? msg.getShowFlag() : (OptUtil.isPackageInstalled(context,
                msg.getPkgName()) ? 0 : 2);
    }

    /**
     * Recomputes the show flag of each type-13 item for the package. Only items whose flag changed
     * are persisted and collected, and a single OptClearRunnable is posted for all of them. For
     * example, an action message holding flag 2 becomes 0 once its package is installed. Here only
     * a positive containerId is looked up as a folder.
     */
    final void refreshItemsOfPackage(String pkgName) {
        LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
        List items = manager.findItemsByKey(pkgName);
        if (items != null && !items.isEmpty()) {
            List pairs = new ArrayList();
            AppShortcutInfo item;
            for (Iterator iter = items.iterator(); iter.hasNext();) {
                ItemInfo itemInfo = (ItemInfo) iter.next();
                if (itemInfo instanceof AppShortcutInfo) {
                    item = (AppShortcutInfo) itemInfo;
                } else {
                    continue;
                }
                if (item.itemType != 13) {
                    continue;
                }

                ItemOptMsg msg = item.getCurShowingMsg();
                if (msg != null) {
                    int tag = getShowFlagFor(msg);
                    if (tag != msg.getShowFlag()) {
                        msg.setShowFlag(tag);
                        OptManager.getInstance().updateMsg(msg);
                        ItemCollection folder = null;
                        if (item.containerId > 0) {
                            folder = manager.getFolderById(item.containerId);
                        }

                        // The same item fills both slots of the pair.
                        ItemPair clear = new ItemPair(item, item, folder);
                        pairs.add(clear);
                    }
                }
            }

            if (!pairs.isEmpty()) {
                handler.post(new OptClearRunnable(this, pairs));
            }
        }
    }

    /**
     * Runs at most once per 5000 ms. Calls at 10000 and 13000 ms run only the first, while a call
     * at 15000 ms runs again. The timestamp is set before the network check, so a call made on
     * another network type still starts a new window. WifiSilentDownloadTask starts only when
     * NetworkUtil reports type 4.
     */
    public final void refreshIfIdle() {
        long current = System.currentTimeMillis();
        if (current - lastRefreshTime < 5000L) {
            return;
        }

        lastRefreshTime = current;

        if (NetworkUtil.getNetworkType(context) == 4) {
            new WifiSilentDownloadTask(this).execute(new Void[0]);
        }
    }

    /**
     * With no plugin action manager, every message is accepted. Otherwise
     * PluginActionManager.isSupportedMsg decides.
     */
    private static boolean isPluginAccepted(ItemOptMsg msg) {
        boolean result = true;
        if (OptManager.getInstance().getPluginActionManager() == null) {
            result = true;
        } else {
            OptManager.getInstance();
            result = PluginActionManager.isSupportedMsg(msg);
        }
        return result;
    }

    /**
     * Returns false at once when the target cell is already taken: a hotseat cell for type 2, or a
     * cell on workspace screen 0 for type 1. Targets on other screens skip this check. Otherwise a
     * change is reported when the container types differ, or, for the workspace, when the item and
     * target differ in being on screen 0 or in cell. Example: target type 1 at [0, 2, 3] with cell
     * (2, 3) empty, and the item on screen 0 at (1, 3), gives true. A target on screen 2 with the
     * item on screen 3 gives false, because only screen 0 positions are compared.
     */
    private static boolean isPositionChanged(int desType, int[] desPos, int itemType, int[] refPos) {
        boolean result = false;
        if (desPos != null) {
            LauncherUI launcher = LauncherApp.getInstance().getLauncherUI();
            if (launcher == null) {
                return result;
            }
            CellLayout layout = null;
            if (desType == 2) {
                layout = launcher.getHotseat().getCellLayout();
            } else if (desType == 1 && desPos[0] == 0) {
                layout = launcher.getWorkspace().getLayoutAt(0);
            }
            if (layout != null && layout.getChildAtCell(desPos[1], desPos[2]) != null) {
                return result;
            }
        }

        if (desType != itemType) {
            result = true;
        } else if (desType == 1) {
            if (refPos[0] == 0 && (desPos == null || desPos[0] != 0)) {
                result = true;
            } else if (desPos != null && desPos[0] == 0) {
                if (refPos[0] != 0) {
                    result = true;
                } else if (desPos[1] != refPos[1] || desPos[2] != refPos[2]) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Pipe-joined screen, x and y, so screen 0, x 2, y 3 gives "0|2|3". This is the format
     * parseLayoutPos reads.
     */
    public static String layoutPosToString(LayoutUnit pos) {
        if (pos == null) {
            return null;
        }
        // [iScreenNo, x, y]
        String s = new StringBuffer().append(pos.iScreenNo).append("|").append(pos.x)
                .append("|").append(pos.y).toString().trim();
        return s;
    }

    /**
     * Returns null for an empty string or fewer than three parts, ignores parts after the third,
     * and throws NumberFormatException on a non-numeric part.
     */
    private static int[] parseLayoutPos(String pos) {
        int[] results = null;
        if (!TextUtils.isEmpty(pos)) {
            String[] arr = pos.split("\\|");
            if (arr != null && arr.length >= 3) {
                // [iScreenNo, x, y]
                results = new int[3];
                results[0] = Integer.parseInt(arr[0]);
                results[1] = Integer.parseInt(arr[1]);
                results[2] = Integer.parseInt(arr[2]);
            }
        }
        return results;
    }

    /**
     * The group must be non-null.
     */
    public static int[] getLayoutPosArray(OptMsgGroup group) {
        return parseLayoutPos(group.getLayoutPos());
    }

    /**
     * Rewrites an existing type-13 item from the group's current message. Title, icon, package and
     * class are copied over, and the download state is reset to -1, 0 and null. Empty names are
     * filled in as in createItemForGroup, so class id 7 and message 42 give
     * "MSG_PACKAGE_NAME_7_42". pushMessage carries the show flag, for example
     * "will.show.opt.flag/2". The update is posted before a corner badge is looked up and applied.
     */
    private void bindGroupToItem(AppShortcutInfo item, OptMsgGroup group) {
        if (item == null || group == null || item.itemType != 13) {
            return;
        }

        ItemOptMsg msg = group.getCurShowingMsg();
        if (msg == null) {
            return;
        }

        item.title = msg.getTitle();
        item.uri = msg.getIconUrl();
        item.packageName = msg.getPkgName();
        item.className = msg.getClassName();

        item.downloadState = -1;
        item.downloadPercent = 0;
        item.cacheFile = null;

        if (TextUtils.isEmpty(item.packageName)) {
            item.packageName = new StringBuilder()
                    .append("MSG_PACKAGE_NAME_")
                    .append(OptManager.getInstance().getClassId(msg)).append("_")
                    .append(msg.getServiceMsgId()).toString();
        }

        if (TextUtils.isEmpty(item.className)) {
            item.className = new StringBuilder()
                    .append("MSG_CLASS_NAME_")
                    .append(OptManager.getInstance().getClassId(msg)).append("_")
                    .append(msg.getServiceMsgId()).toString();
        }

        item.pushMessage = "will.show.opt.flag/" + getShowFlagFor(msg);

        item.setOptMsgGroup(group);

        LauncherApp.getInstance().getLauncherManager().postItemUpdate(item);

        CornerSignMsg sign = CornerSignManager.getInstance(context).findMsgForItem(item);
        if (sign != null) {
            CornerSignManager.getInstance(context).applyBadge(item, sign);
        }
    }

    /**
     * Builds the shortcut for the group's current message without placing it. The caller inserts
     * it into the folder or picks a free cell. With no folder, a folder id of 1 maps to container
     * -100 and 2 to -101. Download details are attached when a task exists. The message and group
     * lose their deleted flags, and each change is persisted. A matching corner badge is applied
     * last.
     */
    public final AppShortcutInfo createItemForGroup(ItemCollection folder, OptMsgGroup group) {
        if (group == null) {
            return null;
        }
        ItemOptMsg msg = group.getCurShowingMsg();
        if (msg == null) {
            return null;
        }

        AppShortcutInfo item = new AppShortcutInfo();
        item.title = msg.getTitle();
        item.itemType = 13;
        item.isVisible = false;
        item.appType = 1;
        item.uriString = "qlauncher://launcher_opt_msg";
        item.uri = msg.getIconUrl();

        item.packageName = msg.getPkgName();
        item.className = msg.getClassName();

        if (folder != null) {
            item.containerId = folder.id;
        } else {
            int folderId = group.getFolderId();
            if (folderId == 1) {
                item.containerId = -100L;
            } else if (folderId == 2) {
                item.containerId = -101L;
            }
        }

        if (TextUtils.isEmpty(item.packageName)) {
            item.packageName = new StringBuilder()
                    .append("MSG_PACKAGE_NAME_")
                    .append(OptManager.getInstance().getClassId(msg)).append("_")
                    .append(msg.getServiceMsgId()).toString();
        }

        if (TextUtils.isEmpty(item.className)) {
            item.className = new StringBuilder()
                    .append("MSG_CLASS_NAME_")
                    .append(OptManager.getInstance().getClassId(msg)).append("_")
                    .append(msg.getServiceMsgId()).toString();
        }

        item.isOperating = true;
        item.spanX = 1;
        item.spanY = 1;

        item.pushMessage = "will.show.opt.flag/" + getShowFlagFor(msg);
        item.setOptMsgGroup(group);

        attachDownloadInfo(item, msg);

        boolean dirty = false;
        if (msg.isDeleted()) {
            msg.setDeleted(false);
            dirty = true;
        }
        if (dirty) {
            OptManager.getInstance().updateMsg(msg);
        }

        if (group.isDeleted()) {
            group.setDeleted(false);
            OptGroupDao.updateGroup(context, group);
        }

        CornerSignMsg sign = CornerSignManager.getInstance(context).findMsgForItem(item);
        if (sign != null) {
            CornerSignManager.getInstance(context).applyBadge(item, sign);
        }

        int mapSize = adapters.size();
        for (int i = 0; i < mapSize; i++) {
            adapters.valueAt(i);
        }

        return item;
    }

    /**
     * Static, lighter variant of createItemForGroup. It sets no container, span or pushMessage,
     * attaches no download info and applies no badge. It persists nothing.
     */
    public static AppShortcutInfo buildItemForGroup(OptMsgGroup group) {
        if (group == null) {
            return null;
        }
        ItemOptMsg msg = group.getCurShowingMsg();
        if (msg == null) {
            return null;
        }

        AppShortcutInfo item = new AppShortcutInfo();
        item.title = msg.getTitle();
        item.itemType = 13;
        item.isVisible = false;
        item.appType = 1;
        item.uriString = "qlauncher://launcher_opt_msg";
        item.uri = msg.getIconUrl();
        item.packageName = msg.getPkgName();
        item.className = msg.getClassName();
        item.isOperating = true;
        item.setOptMsgGroup(group);

        if (TextUtils.isEmpty(item.packageName)) {
            item.packageName = new StringBuilder()
                    .append("MSG_PACKAGE_NAME_")
                    .append(OptManager.getInstance().getClassId(msg)).append("_")
                    .append(msg.getServiceMsgId()).toString();
        }
        if (TextUtils.isEmpty(item.className)) {
            item.className = new StringBuilder()
                    .append("MSG_CLASS_NAME_")
                    .append(OptManager.getInstance().getClassId(msg)).append("_")
                    .append(msg.getServiceMsgId()).toString();
        }
        return item;
    }

    /**
     * Returns true whenever a download task exists, even when nothing is copied onto the item.
     * Task details are copied when the message is not a WiFi-silent download and the task's
     * download type is non-zero. Otherwise they are copied only when the status is 4 and the file
     * exists. A silent download with status 4 whose file is gone returns true and leaves the item
     * unchanged.
     */
    private static boolean attachDownloadInfo(AppShortcutInfo item, ItemOptMsg msg) {
        boolean now = false;

        OptManager manager = OptManager.getInstance();
        DownloadTask task = manager.getDownloadState(msg);
        if (task != null) {
            File check = new File(task.getDirPath(), task.getFileName());
            now = true;

            if (!msg.isWifiSilentDownload() && task.getDownloadType() != 0) {
                item.cacheFile = new File(task.getDirPath(), task.getFileName());
                item.downloadState = task.getStatus();
                item.downloadPercent = task.getPercent();
            } else if (task.getStatus() == 4 && check.exists()) {
                item.cacheFile = check;
                item.downloadState = task.getStatus();
                item.downloadPercent = task.getPercent();
            }
        }
        return now;
    }
}
