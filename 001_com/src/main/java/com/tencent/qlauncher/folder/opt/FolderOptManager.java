/*
 * Keeps an in-memory cache of folder messages, keyed by folder id and type and backed by a message
 * store, and serves it to UI listeners in pages. A page request first tries the cache through
 * dispatchMsgs and otherwise queues a network load through requestMore. The load callback writes
 * results to the store and cache, then either answers the listener or asks for more. An automatic
 * check chains one load action per due folder and type behind an apps query action, and its
 * results replace stored messages and re-arm reminders. Package install and removal events update
 * the app status of matching messages in both store and cache, and pollNextMsg rotates through
 * remindable messages per folder.
 */
package com.tencent.qlauncher.folder.opt;

import TRom.CateFolderPos;
import TRom.CmdMsg;
import TRom.FolderMsgVersion;
import TRom.FolderPushMsg;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.folder.opt.model.FolderOptInfo;
import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.folder.opt.model.FolderOptRecord;
import com.tencent.qlauncher.folder.opt.util.FolderOptSettings;
import com.tencent.qlauncher.folder.opt.util.OptStatUtil;
import com.tencent.qlauncher.folder.opt.util.OptThemeIconProcessor;
import com.tencent.qlauncher.folder.opt.util.OptTrackCallback;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.qlauncher.folder.opt.util.PendingRequestManager;
import com.tencent.qlauncher.home.LayoutResultListener;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.theme.bitmap.IconBitmapUtils;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.fragment.MainSettingView;
import com.tencent.tms.qube.memory.ImageLoadCallback;
import com.tencent.tms.remote.wup.network.NetworkUtil;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.utils.OptUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FolderOptManager implements OptCallback, LayoutResultListener {

    // Static fields

    private final static Object LOCK = new Object();
    /**
     * Created on first use; getInstance builds it under LOCK.
     */
    private static FolderOptManager sInstance;

    /**
     * Folder ids for which isFolderAllowed returns false.
     */
    private static final int[] EXEMPT_FOLDER_IDS = new int[] {
            1, 2, 2998
    };

    /**
     * Folder ids that shouldLoad never schedules for an automatic check.
     */
    private static final int[] SKIP_FOLDER_IDS = new int[] {
            1, 2, 2998
    };

    /**
     * Message types checked for each folder in autoCheckFolders; this order puts a folder's type 2
     * action ahead of its type 1 action in the chain.
     */
    private static final int[] LOAD_MSG_TYPES = new int[] {
            2, 1
    };

    // Fields

    Context mContext;

    /**
     * Builds and dispatches load actions; the constructor sets this manager as its callback.
     */
    private FolderOptManager2 mRequestQueue;
    /**
     * Pending-request tracker used for exposure tracking; requests for a package are finished when
     * it is installed.
     */
    private PendingRequestManager mTrackManager;
    /**
     * Persistent message store from which the cache is rebuilt and reloaded.
     */
    private FolderOptMsgStore mDbManager;

    /**
     * Maps buildKey strings such as "12_2" to lists of FolderOptMsg. putMsgs and sortAllCaches
     * sort the lists with mMsgComparator, and onFolderMsgsLoaded appends to them.
     */
    private Map mMsgCache = new HashMap();

    private OptTrackCallback mTrackCallback = new FolderOptTrackListener(this);

    /**
     * Order used for cached lists; getTopMsg relies on it by taking element 0.
     */
    private Comparator mMsgComparator = new FolderMsgComparator(this);

    private FolderOptManagerCallback mOptMsgCallback;

    // Methods
    /**
     * ctor
     */
    private FolderOptManager(Context context) {
        // Keeps the application context so the singleton does not hold on to the caller's context.
        mContext = context.getApplicationContext();

        // Init request queue
        mRequestQueue = FolderOptManager2.getInstance(mContext);
        // Registers for load results before any action is dispatched.
        mRequestQueue.setCallback(this);

        // Init pending request manager
        mTrackManager = PendingRequestManager.getInstance(mContext);
        // Starts with receiver registration and tracking both turned off.
        mTrackManager.setReceiverRegistered(false);
        mTrackManager.setTrackingEnabled(false);

        // Init DB manager
        mDbManager = FolderOptMsgStore.getInstance(mContext);

        // Init related manager
        LauncherApp app = LauncherApp.getInstance();
        // Subscribes to launcher layout results, so onResult receives install and removal events.
        app.getLauncherManager().addListener(this);

        // Register message callback
        OptManager optManager = OptManager.getInstance();
        optManager.init(LauncherApp.getInstance());
        mOptMsgCallback = new FolderOptManagerCallback(mContext);
        // Messages with id 100 go to FolderOptManagerCallback; the same id is used when icons are
        // loaded in onFolderMsgsLoaded.
        optManager.register(100, FolderOptMsg.class, mOptMsgCallback);
    }

    /**
     * Double-checked creation: the unlocked check covers the common case, and the second check
     * inside the lock stops two racing threads from building two instances. The context matters
     * only on the first call.
     */
    public static FolderOptManager getInstance(Context context) {
        if (sInstance != null) return sInstance;

        synchronized (LOCK) {
            if (sInstance != null) return sInstance;
            sInstance = new FolderOptManager(context);
        }

        return sInstance;
    }

    /**
     * 获取消息列表
     */
    public final void requestFolderMsgs(int folderId, int folderPos, int typeFilter, int found, int req, OptMsgFilter listener) {
        // Without a listener there is nowhere to deliver results, so nothing is done. Otherwise
        // the listener is told of the start with type 2. dispatchMsgs then tries to answer from
        // the cache, using found as the start index and req as the count, and requestMore queues a
        // network load only if the cache delivers nothing.
        if (null == listener) return;

        // Start
        listener.onStart(folderId, 2, typeFilter);

        // Try fetching cached data
        if (dispatchMsgs(folderId, 2, typeFilter, found, req, listener)) return;

        // Request more
        requestMore(folderId, 2, typeFilter, found, req, listener);
    }

    /**
     * 刷新
     */
    public final void refresh() {
        // Rebuild cache
        rebuildCache();

        // Updates the network state before it is read; the automatic check runs only when
        // connected and the APN type is 4.
        NetworkUtil.refresh(mContext);
        if (NetworkUtil.isConnected() && NetworkUtil.getApnType() == 4) {
            autoCheckFolders();
        }
    }

    /**
     * 检查文件夹是否有新消息
     *
     * 检查到有就放好~调用方再判断
     *
     */
    public synchronized final void autoCheckFolders() {
        // Returns until the request queue reports ready, so no chain is built that cannot be sent.
        if (!mRequestQueue.isReady()) return;

        // Only folders known to the folder table are checked; an empty table skips the whole
        // check.
        List folders = FolderOptDao2.loadAllFolders(mContext);
        if (null == folders || folders.isEmpty()) return;


        // Append an extra folder entry with id 3
        folders.add(new FolderOptInfo(3, null));

        // ahead holds the first action built and tail the one most recently linked; both stay null
        // if no folder and type is due.
        OptAction ahead = null;
        OptAction tail = null;
        OptAction msgAction = null;

        // Cloud setting that enables type 2 checks; its default comes from MainSettingView.
        boolean showFind = SettingsCloudManager.getInstance().launcherHandler.getBoolean("key_folder_find", MainSettingView.sDefaultVisible);
        int size = LOAD_MSG_TYPES.length;

        for (Iterator iterator = folders.iterator(); iterator.hasNext();) {
            FolderOptInfo info = (FolderOptInfo) iterator.next();
            int folderId = info.getFolderId();

            for (int j = 0; j < size; j++) {
                int type = LOAD_MSG_TYPES[j];

                // Type 2 is checked only when the find setting is on and the folder id has a
                // reserved prefix. Type 1 is considered for every folder, subject to shouldLoad.
                boolean isReserved = OptUtil.isReservedIdPrefix(String.valueOf(folderId));
                if (type == 2 &&
                        !(showFind && isReserved)) {
                    continue;
                }
                if (!shouldLoad(folderId, type)) {
                    continue;
                }

                // Marks the action as an automatic check, which makes onFolderMsgsLoaded replace
                // stored messages instead of answering a listener.
                OptExtraData extraData = new OptExtraData();
                extraData.put("extra_IS_AUTO_CHECK", true);

                // Asks for the first 16 messages, starting at position 0.
                msgAction = FolderOptManager2.buildFolderMsgAction(folderId, type, 0, 16, extraData);

                // Reset last request md5
                FolderOptSettings.getInstance(mContext).setLastReqMd5(folderId, type, null);

                // Each new action becomes the parent of the one before it: actions A, B and C give
                // A.parent = B and B.parent = C.
                if (null != ahead) {
                    if (null == tail) {
                        ahead.parent = msgAction;
                    } else {
                        tail.parent = msgAction;
                    }
                    tail = msgAction;
                } else {
                    ahead = msgAction;
                }


            }

        }

        // When at least one load is due, the apps query action is dispatched with the chain as its
        // parent, so a single dispatch carries every load. When none is due, nothing is sent.
        if (null != ahead) {
            OptAction appsAction = mRequestQueue.buildQueryAction(false, null);
            appsAction.parent = ahead;
            mRequestQueue.dispatchAction(appsAction);
        }

    }

    /**
     * Rebuilds the cache from the store. If there are no folders or no stored messages, the method
     * returns before clearing, so the old cache stays as it was.
     */
    private synchronized void rebuildCache() {
        List folders = FolderOptDao2.loadAllFolders(mContext);
        if (null == folders || folders.isEmpty()) return;

        List msgs = mDbManager.getAllMsgs();
        if (null == msgs || msgs.isEmpty()) return;

        mMsgCache.clear();

        // A message is filed only if its folder id matches a known folder; messages for other
        // folders stay in the store but not in the cache.
        for (Iterator iterator = msgs.iterator(); iterator.hasNext();) {
            FolderOptMsg msg = (FolderOptMsg) iterator.next();

            for (Iterator folderIterator = folders.iterator(); folderIterator.hasNext();) {
                FolderOptInfo info = (FolderOptInfo) folderIterator.next();
                int fid = info.getFolderId();
                if (msg.getFolderId() == fid) {
                    // The key is built from the folder id and the message's folder position, used
                    // here as the type part of the key; onAppInstalled and onAppRemoved look
                    // messages up the same way.
                    addMsg(fid, msg.getFolderPos(), msg);
                    break;
                }
            }
        }

        // addMsg only appends, so every list is sorted once after all messages are filed.
        sortAllCaches();

    }


    /**
     * 刷新文件夹
     */
    public final void refreshFolder(int folderId, int folderPos) {
        // Passes the type 2 list back through putMsgs, which sorts it in place; a missing list is
        // stored as null.
        putMsgs(folderId, 2, getMsgList(folderId, 2));
    }

    /**
     * 获取folder的消息列表
     */
    private List getFolderMsgs(int folderId) {
        // Always the type 2 list, which may be null.
        return getMsgList(folderId, 2);
    }

    /**
     * 文件夹最高优先级消息
     */
    public final FolderOptMsg getTopMsg(int folderId) {
        // The type 1 list is kept sorted by mMsgComparator, so element 0 is the top message;
        // returns null when the list is absent or empty.
        final List msgs = getMsgList(folderId, 1);
        if (null == msgs || msgs.isEmpty()) return null;

        return (FolderOptMsg) msgs.get(0);
    }

    /**
     * 存消息缓存
     */
    private synchronized void putMsgs(int folderId, int type, List msgs) {

        // Sorts in place, so anyone holding the same list object sees the new order. The key
        // always uses type 2, whatever type is passed.
        if (null != msgs && !msgs.isEmpty()) {
            Collections.sort(msgs, mMsgComparator);
        }
        mMsgCache.put(buildKey(folderId, 2), msgs);
    }

    /**
     * 添加消息缓存
     */
    private synchronized void addMsg(int folderId, int type, FolderOptMsg msg) {
        // Creates the list on first use; a message already present by equals is not added again.
        String key = buildKey(folderId, type);
        List msgs = (List) mMsgCache.get(key);
        if (null == msgs) {
            mMsgCache.put(key, msgs = new ArrayList());
        }

        if (!msgs.contains(msg)) msgs.add(msg);
    }

    /**
     * Sorts each cached list in place; null or empty lists are left alone.
     */
    private synchronized void sortAllCaches() {
        final Set keys = mMsgCache.keySet();
        if (null == keys || keys.isEmpty()) return;

        for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();

            List msgs = (List) mMsgCache.get(key);
            if (null != msgs && !msgs.isEmpty()) {
                Collections.sort(msgs, mMsgComparator);
            }
        }
    }

    /**
     * Returns the cached list object itself, or null if the key was never filled.
     */
    private List getMsgList(int folderId, int type) {
        String key = buildKey(folderId, type);
        return (List) mMsgCache.get(key);
    }

    /**
     * 清空文件夹的消息
     */
    public final synchronized boolean clearFolderMsgs(int folderId, int folderPos) {
        // Reset msg md5 record.
        FolderOptSettings.getInstance(mContext).setLastReqMd5(folderId, 2, null);

        // Delete related cache
        mMsgCache.remove(buildKey(folderId, 2));
        // Returns true only if the store deleted at least one row. The cache entry is dropped
        // first and then refilled from the store, so the cache matches whatever the store still
        // holds.
        final boolean ret = mDbManager.deleteByFolder(folderId, 2) > 0;

        // Reload msg data
        putMsgs(folderId, 2, mDbManager.getMsgsByFolder(folderId, 2));

        return ret;
    }

    /**
     * 是否有新的消息
     */
    public final boolean hasUnreadMsg(int folderId) {
        // A reminder is pending when the bottom flag for either type 2 or type 1 is set.
        // onFolderMsgsLoaded sets both after an automatic type 2 check, and setFolderFlag clears
        // one.
        FolderOptSettings settings = FolderOptSettings.getInstance(mContext);
        final boolean shouldRemindBottom = settings.isBottomRemind(folderId, 2);

        final boolean shouldRemindTop = settings.isBottomRemind(folderId, 1);

        return shouldRemindBottom || shouldRemindTop;
    }

    /**
     * Returns the next message to remind about for a folder, rotating through the candidates with
     * an index kept in settings.
     */
    public final FolderOptMsg pollNextMsg(int folderId) {
        FolderOptSettings st = FolderOptSettings.getInstance(mContext);
        final boolean shouldRemindBottom = st.isBottomRemind(folderId, 2);
        final boolean shouldRemindTop = st.isBottomRemind(folderId, 1);

        // With nothing to remind, the rotation index is left unchanged.
        if (!shouldRemindBottom && !shouldRemindTop) {
            return null;
        }

        // Candidates come only from the type 2 list.
        final List msgs = getFolderMsgs(folderId);
        if (null == msgs || msgs.isEmpty()) {
            return null;
        }

        final List bottomMsgs = new ArrayList();
        final List topMsgs = new ArrayList();
        int count = 0;
        for (Iterator iterator = msgs.iterator(); iterator.hasNext();) {
            FolderOptMsg msg = (FolderOptMsg) iterator.next();

            // Bottom candidates are unclicked type 2 messages with app status 1 for which
            // OptManager can build an action.
            if (msg.getType() == 2) {
                if (msg.isClicked()) continue;

                if (msg.getAppStatus() == 1 && OptManager.getInstance().getMsgAction(msg) != null) {
                    bottomMsgs.add(msg);
                }
            } else {
                // Skip msgs whose app status is 1
                if (msg.getAppStatus() != 1) {
                    // Other types become top candidates only if their app status is not 1.
                    // Messages with show flag 1 are inserted at the front in arrival order, so
                    // [A(0), B(1), C(1)] becomes [B, C, A].
                    if (msg.getShowFlag() == 1) {
                        topMsgs.add(count++, msg);
                    } else {
                        topMsgs.add(msg);
                    }
                } else {
                    continue;
                }

                // Scanning stops once 8 top candidates are held, which also ends the collection of
                // bottom candidates.
                if (topMsgs.size() >= 8) {
                    break;
                }
            }

        }

        // Bottom candidates win over top ones. The stored index wraps to 0 when it runs past the
        // list: with 3 candidates and a stored index of 3, message 0 is returned and 1 is stored.
        int index = st.getRemindIndex(folderId);
        FolderOptMsg retMsg = null;
        if (shouldRemindBottom && !bottomMsgs.isEmpty()) {
            if (index >= bottomMsgs.size()) index = 0;
            retMsg = (FolderOptMsg) bottomMsgs.get(index);
        } else if (shouldRemindTop && !topMsgs.isEmpty()) {
            if (index >= topMsgs.size()) index = 0;
            retMsg = (FolderOptMsg) topMsgs.get(index);
        } else {
            retMsg = null;
        }

        // The index advances even when no message is returned.
        st.setRemindIndex(folderId, index + 1);
        return retMsg;
    }

    /**
     * 关闭文件夹的消息提醒
     */
    public final void setFolderFlag(int folderId, int cookie) {
        // Clears the bottom reminder flag for the given cookie, used as the type; hasUnreadMsg
        // stays true while the other flag is still set.
        FolderOptSettings.getInstance(mContext).setBottomRemind(folderId, cookie, false);
    }

    /**
     * 推送消息变化
     */
    public final void onCmdPush(CmdMsg msg) {
        final FolderPushMsg pushMsg = new FolderPushMsg();
        // If the command parameter cannot be parsed into the push message, nothing changes.
        if (WupUtils.parseCmdParam(msg.vCmdParam, pushMsg) == null) return;

        final ArrayList verList = pushMsg.vChangeMsgVer;
        if (null == verList || verList.isEmpty()) return;

        int size = verList.size();
        for (int i = 0; i < size; i++) {
            final FolderMsgVersion ver = (FolderMsgVersion) verList.get(i);

            // Each changed folder gets a type 2 record keyed by folder id and message position,
            // with the new version stored as its extra; the record is created when none exists.
            final int folderId = ver.iFolderId;
            final int folderPos = ver.eMsgPos;
            String key = FolderOptDao.makeRecordKey(folderId, folderPos);
            FolderOptRecord record = FolderOptDao.queryRecord(mContext, 2, key);
            if (null == record) {
                record = FolderOptDao.buildRecord(folderId, folderPos, null, ver.sMsgVer);
            } else {
                record.setExtra(ver.sMsgVer);
            }

            FolderOptDao.saveRecord(mContext, record);
        }

        // Same network check as refresh, so a push triggers an automatic check only when connected
        // with APN type 4.
        NetworkUtil.refresh(mContext);
        if (NetworkUtil.isConnected() && NetworkUtil.getApnType() == 4) {
            autoCheckFolders();
        }
    }

    public final void addFolderPos(CateFolderPos cate) {
        // Saves the folder only when its id is unknown; an existing folder is not updated.
        if (null == FolderOptDao2.loadFolderById(mContext, cate.iFolderId)) {
            FolderOptInfo info = new FolderOptInfo(cate);

            FolderOptDao2.saveFolder(mContext, info);
        }
    }

    public final void addFolderName(int folderId, String name) {
        // Same insert-only rule; the name becomes the folder's single tag.
        if (null == FolderOptDao2.loadFolderById(mContext, folderId)) {
            FolderOptInfo info = new FolderOptInfo();
            info.setFolderId(folderId);

            final List tags = new ArrayList();
            tags.add(name);
            info.setTags(tags);

            FolderOptDao2.saveFolder(mContext, info);
        }
    }

    /**
     * 曝光次数统计
     */
    public final void trackMsgExposure(FolderOptMsg msg, String itemTitle) {
        // The message reaches mTrackCallback in the data map under "track_key_opt_msg", and the
        // item title identifies the pending request.
        final Map data = new HashMap();
        data.put("track_key_opt_msg", msg);

        mTrackManager.submit(itemTitle, mTrackCallback, data);
    }

    public static boolean isFolderAllowed(int folderId, ItemCollection folder) {
        // Widget items are never allowed; other folders are allowed unless their id is in
        // EXEMPT_FOLDER_IDS.
        if (!folder.isWidgetItemType()) {
            final int[] folders = EXEMPT_FOLDER_IDS;
            for (int i : folders) {
                if (folderId == i) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public final void loadIcon(String name, ImageLoadCallback cb) {
        // Loads a square image whose sides equal the icon outer size from IconBitmapUtils.
        final int size = IconBitmapUtils.getIconOuterSize(mContext);
        OptThemeIconProcessor.getInstance(mContext).display(OptUtil.buildImageParams(mContext, name, size, size), null, cb);
    }

    @Override
    public final void onCategoriesLoaded(List msgs, OptExtraData extraData) {
        // Categories are written straight to the folder table.
        FolderOptDao2.saveCategories(mContext, msgs);
    }

    @Override
    public final void onFolderMapUploaded(Map msgMap, OptExtraData extraData) {
        if (null == msgMap || msgMap.isEmpty()) return;

        for (Iterator iterator = msgMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Keys are category ids and values are the lists reported for them.
            final int categoryId = (Integer) entry.getKey();
            final ArrayList data = (ArrayList) entry.getValue();

            // Stores a hash of the category's list as the value of its type 3 record, keyed by the
            // category id, creating the record on first use.
            final String value = OptUtils.computeReportHash(data);

            FolderOptRecord or = FolderOptDao.queryRecord(mContext, 3, String.valueOf(categoryId));
            if (null == or) {
                or = new FolderOptRecord();
                or.setKey(String.valueOf(categoryId));
                or.setDataType(3);
            }
            or.setValue(value);

            FolderOptDao.saveRecord(mContext, or);
        }

    }

    @Override
    public final synchronized void onFolderMsgsLoaded(int folderId, int type, int count, int curIndex, int unreadCount, List msgs, OptExtraData extraData) {
        // Report package names of the loaded msgs
        if (type == 2 &&
                null != msgs && !msgs.isEmpty()) {
            // Package names of loaded type 2 messages are reported before anything is stored.
            OptStatUtil.reportPkgNameList(mContext, folderId, msgs);
        }

        // Judge if we are doing auto-check
        final boolean isAutoCheck = (Boolean) extraData.get("extra_IS_AUTO_CHECK", Boolean.valueOf(false));
        if (isAutoCheck) {
            // Raw update
            mDbManager.deleteByFolder(folderId, type);
            mDbManager.saveMsgs(msgs);
            // Load icon for pkg after msgs saved.
            if (null != msgs) {
                final Iterator i = msgs.iterator();
                FolderOptMsg msg = null;
                while (i.hasNext()) {
                    msg = (FolderOptMsg) i.next();
                    // Icons are requested after saving, under OptManager id 100.
                    OptManager.getInstance().loadIcon(100, msg, msg.getIconUrl(), null, true);
                }
            }
            // Reload cache
            final String key = buildKey(folderId, type);
            // The cache entry is replaced by the store's list for this folder and type, so pages
            // appended earlier are dropped.
            mMsgCache.put(key, mDbManager.getMsgsByFolder(folderId, type));

            // Update checking time
            FolderOptSettings settings = FolderOptSettings.getInstance(mContext);
            // Records the check time that shouldLoad compares against its one-day window.
            settings.setLastCheckTime(folderId, type, System.currentTimeMillis());
            if (type == 2) {
                // Enable reminding again and reset remind index
                settings.setBottomRemind(folderId, 2, true);
                settings.setBottomRemind(folderId, 1, true);
                settings.setRemindIndex(folderId, 0);
            }

            // Refresh record info, including msg md5 etc...
            final String recordKey = FolderOptDao.makeRecordKey(folderId, type);
            // Makes sure a type 2 record exists for this folder and type, then saves it; the
            // stored value is kept as is.
            FolderOptRecord record = FolderOptDao.queryRecord(mContext, 2, recordKey);
            if (null == record) {
                record = FolderOptDao.buildRecord(folderId, type, null, null);
            } else {
                // Comparison result is not used
                TextUtils.equals(record.getKey(), record.getValue());
            }
            record.setValue(record.getValue());
            FolderOptDao.saveRecord(mContext, record);

        } else {
            // Page parameters that requestMore placed in the extra data; the listener may be
            // absent.
            final int startIndex = (Integer) extraData.get("extra_load_start", Integer.valueOf(0));
            final int reqNum = (Integer) extraData.get("extra_load_num", Integer.valueOf(0));
            final int msgType = (Integer) extraData.get("extra_load_msg_type", Integer.valueOf(1));
            final OptMsgFilter listener = (OptMsgFilter) extraData.get("extra_opt_msg_listener", null);

            if (null != msgs && !msgs.isEmpty()) {
                // Filter invalid msgs
                removeInvalid(msgs);
                if (null != msgs && !msgs.isEmpty()) {
                    //Adding msgs into DB.
                    mDbManager.saveMsgs(msgs);
                    // Adding msgs into cache
                    final String key = buildKey(folderId, type);
                    List cached = (List) mMsgCache.get(key);
                    if (null == cached) {
                        cached = new ArrayList();
                    }
                    // New messages are appended after the cached ones without sorting, so indices
                    // from earlier pages still point at the same messages.
                    cached.addAll(msgs);
                    mMsgCache.put(key, cached);
                }

                // When count plus curIndex reaches unreadCount, this load is treated as the last
                // one and the listener gets whatever the cache holds. Otherwise the cache is tried
                // again, and another load follows if it still falls short; count 16, curIndex 0
                // and unreadCount 40 take this second path.
                if (count + curIndex >= unreadCount) {
                    notifyListener(folderId, type, msgType, startIndex, reqNum, listener);
                } else {
                    boolean ret = dispatchMsgs(folderId, type, msgType, startIndex, reqNum, listener);
                    if (!ret) {
                        // Fallback to request more.
                        requestMore(folderId, type, msgType, startIndex, reqNum, listener);
                    }
                }
            } else {
                // An empty load still answers the listener from the cache, which may mean a null
                // list.
                notifyListener(folderId, type, msgType, startIndex, reqNum, listener);
            }
        }

    }

    @Override
    public final void onFolderMsgsError(int folderPos, int folderId, int errCode, int maxRetries, OptExtraData extraData) {
        // Errors from automatic checks are ignored; page loads report to their listener with the
        // requested message type, 1 by default.
        final boolean isAutoCheck = (Boolean) extraData.get("extra_IS_AUTO_CHECK", Boolean.valueOf(false));
        if (!isAutoCheck) {
            final OptMsgFilter listener = (OptMsgFilter) extraData.get("extra_opt_msg_listener", null);
            if (null != listener) {
                final int msgType = extraData == null ? 1 : (Integer) extraData.get("extra_load_msg_type", Integer.valueOf(1));
                listener.onError(folderPos, folderId, msgType);
            }
        }
    }

    /**
     * Removes in place and steps the index back after each removal so no element is skipped: for
     * [a, b, c] with b flagged, b is removed at i = 1, i returns to 0, and the next pass checks c
     * at index 1.
     */
    private void removeInvalid(List msgs) {
        if (null == msgs || msgs.isEmpty()) return;

        int size = msgs.size();

        for (int i = 0; i < size; i++) {
            FolderOptMsg msg = (FolderOptMsg) msgs.get(i);
            if (mDbManager.hasFlag(msg)) {
                msgs.remove(i);
                i--;
                size--;
            }
        }

    }

    @Override
    public final void onResult(int event, String pkgName, String className) {
        // Event 1 is handled as an install and 256 as a removal; other events are ignored.
        if (event == 1) {
            onAppInstalled(pkgName);
        } else if (event == 256) {
            onAppRemoved(pkgName);
        }
    }

    private static String buildKey(int folderId, int type) {
        // Joins folder id and type with an underscore, so folder 12 and type 2 give "12_2".
        return folderId + "_" + type;
    }

    /**
     * Returns the first cached message whose flag equals the given one, treating two nulls as
     * equal, or null if none matches.
     */
    private FolderOptMsg findMsgByFlag(int folderId, int type, String flag) {
        List msgs = (List) mMsgCache.get(buildKey(folderId, type));
        if (null != msgs) {
            Iterator iterator = msgs.iterator();
            FolderOptMsg msg = null;
            while (iterator.hasNext()) {
                msg = (FolderOptMsg) iterator.next();
                if (TextUtils.equals(flag, msg.getFlag())) return msg;
            }
        }

        return null;
    }

    private void onAppInstalled(String pkgName) {
        // Ends any pending exposure tracking for the package before statuses change.
        mTrackManager.finishRequest(pkgName);

        List msgs = mDbManager.getMsgsByPackage(pkgName);
        if (null == msgs || msgs.isEmpty()) return;

        for (Iterator iterator = msgs.iterator(); iterator.hasNext();) {
            FolderOptMsg msg = (FolderOptMsg) iterator.next();
            // Each stored message of the package gets app status 1 in the store, and also in its
            // cached copy if one is found under its folder id and position; pollNextMsg reads the
            // cached copy.
            msg.setAppStatus(1);
            mDbManager.saveMsg(msg);

            FolderOptMsg cachedMsg = findMsgByFlag(msg.getFolderId(), msg.getFolderPos(), msg.getFlag());
            if (null != cachedMsg) cachedMsg.setAppStatus(1);
        }

    }

    private void onAppRemoved(String pkgName) {
        // Removal mirrors install with app status 0, which keeps these messages out of the bottom
        // candidates in pollNextMsg.
        PendingRequestManager.onPackageChanged(pkgName);

        List msgs = mDbManager.getMsgsByPackage(pkgName);
        if (null == msgs || msgs.isEmpty()) return;

        for (Iterator iterator = msgs.iterator(); iterator.hasNext();) {
            FolderOptMsg msg = (FolderOptMsg) iterator.next();
            msg.setAppStatus(0);
            mDbManager.saveMsg(msg);

            FolderOptMsg cachedMsg = findMsgByFlag(msg.getFolderId(), msg.getFolderPos(), msg.getFlag());
            if (null != cachedMsg) cachedMsg.setAppStatus(0);
        }

    }

    /**
     * Always answers the listener with one page read from the cache, even when too few or no
     * messages are found.
     */
    private void notifyListener(int folderId, int type, int msgType, int startIndex, int reqNum, OptMsgFilter listener) {
        if (null == listener) return;

        List msgs = null;
        // newIndex starts one before startIndex, so it means nothing was consumed when no message
        // is scanned.
        int newIndex = startIndex - 1;

        final String key = buildKey(folderId, type);
        List cached = (List) mMsgCache.get(key);
        if (null != cached) {
            if (cached.size() > startIndex) {
                msgs = new ArrayList();

                int found = 0;
                final int size = cached.size();
                // The scan from startIndex collects messages of msgType that the listener accepts.
                // It stops at the first message of another type or once reqNum are accepted, and
                // newIndex is the last index scanned. With start 0, reqNum 2 and cached [a, b, c],
                // all of msgType and b rejected, the result is [a, c] with index 2. With reqNum 0,
                // at most one message is scanned.
                for (int i = startIndex; i < size; i++) {
                    final FolderOptMsg msg = (FolderOptMsg) cached.get(i);
                    if (msg.getType() == msgType) {
                        if (listener.shouldShow(msg, msgs)) {
                            msgs.add(msg);
                            found++;
                        }
                        if (found < reqNum) {
                            newIndex = i;
                            continue;
                        }
                        newIndex = i;
                        break;
                    } else {
                        break;
                    }
                }

            }
        }

        // The listener always gets a result, with a null list when the cache holds nothing past
        // startIndex.
        if (null != listener) {
            listener.onResult(folderId, type, msgType, msgs, newIndex);
        }
    }

    /**
     * Runs the same scan as notifyListener, but calls the listener only when the page is good
     * enough, and returns whether it did.
     */
    private boolean dispatchMsgs(int folderId, int type, int msgType, int startIndex, int reqNum, OptMsgFilter listener) {
        List msgs = null;
        boolean empty = false;
        int newIndex = startIndex - 1;

        final String key = buildKey(folderId, type);
        List cached = (List) mMsgCache.get(key);
        if (null != cached) {
            if (cached.size() > startIndex) {
                msgs = new ArrayList();

                int found = 0;
                final int size = cached.size();
                for (int i = startIndex; i < size; i++) {
                    final FolderOptMsg msg = (FolderOptMsg) cached.get(i);
                    if (msg.getType() == msgType) {
                        if (listener.shouldShow(msg, msgs)) {
                            msgs.add(msg);
                            found++;
                        }
                        if (found < reqNum) {
                            newIndex = i;
                            continue;
                        }
                        newIndex = i;
                        break;
                    } else {
                        // A message of another type means this type's run in the cache has ended,
                        // so a partial page counts as complete.
                        empty = true;
                        break;
                    }
                }

            }
        }

        boolean ret = false;
        // Delivers when the run ended with at least one message, or when at least reqNum were
        // accepted. Otherwise nothing is called and false is returned so the caller loads more;
        // for example, reqNum 16 with 5 accepted at the end of the list returns false.
        if (empty && null != msgs && !msgs.isEmpty()) {
            listener.onResult(folderId, type, msgType, msgs, newIndex);
            ret = true;
        } else if (null != msgs && msgs.size() >= reqNum) {
            listener.onResult(folderId, type, msgType, msgs, newIndex);
            ret = true;
        }

        return ret;
    }

    private void requestMore(int folderId, int type, int msgType, int startIndex, int reqNum, OptMsgFilter listener) {
        // The extra data carries the listener and page parameters back to onFolderMsgsLoaded or
        // onFolderMsgsError.
        OptExtraData extra = new OptExtraData();
        extra.put("extra_IS_AUTO_CHECK", false);
        extra.put("extra_opt_msg_listener", listener);
        extra.put("extra_load_msg_type", msgType);
        extra.put("extra_load_start", startIndex);
        extra.put("extra_load_num", reqNum);

        OptAction msgAction = null;
        final List msgs = getMsgList(folderId, type);
        int offset = 0;
        if (null != msgs && !msgs.isEmpty()) {
            for (Iterator iterator = msgs.iterator(); iterator.hasNext();) {
                FolderOptMsg tmpMsg = (FolderOptMsg) iterator.next();
                if (tmpMsg.getType() != 1) offset++;
                else break;
            }

        }
        // The load starts at the number of messages already cached, 0 when there are none, and
        // asks for 16 more.
        final int start = msgs == null ? 0 : msgs.size();
        msgAction = FolderOptManager2.buildFolderMsgAction(folderId, type, start, 16, extra);

        mRequestQueue.dispatchAction(msgAction);
    }

    /**
     * Decides whether an automatic check is due for a folder and message type.
     */
    private boolean shouldLoad(int folderId, int msgType) {
        final int[] folders = SKIP_FOLDER_IDS;
        // Folders in SKIP_FOLDER_IDS are never loaded.
        for (int i : folders) {
            if (folderId == i) return false;
        }

        // The last check time is written by onFolderMsgsLoaded; 86400000 ms is 24 hours.
        final long last = FolderOptSettings.getInstance(mContext).getLastCheckTime(folderId, msgType);
        // Last check was more than one day ago
        if (System.currentTimeMillis() - last > 86400000L) return true;

        // A missing type 2 record, or one that FolderOptDao reports as needing a refresh, also
        // makes the load due; otherwise it waits.
        final int recordType = 2;
        final String recordKey = FolderOptDao.makeRecordKey(folderId, msgType);
        FolderOptRecord record = FolderOptDao.queryRecord(mContext, recordType, recordKey);
        if (record == null) return true;

        // Reload when the record is stale.
        if (FolderOptDao.needsRefresh(record)) return true;

        return false;
    }

}
