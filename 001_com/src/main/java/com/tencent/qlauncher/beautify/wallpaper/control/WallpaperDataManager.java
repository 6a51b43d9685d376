/*
 * Coordinates wallpaper data for the launcher's wallpaper screens. It keeps an in-memory
 * WallpaperDataCache, sends paged WUP requests, decodes their responses into that cache and also
 * manages the local wallpaper files and database records. A SparseIntArray tracks load state per
 * request key: 1 while loading, 0 when finished, -1 when never seen. Replies and retries go
 * through uiHandler as numbered messages, and handleMessage clears the key and tells the weakly
 * held WallpaperLoadListener. loadAllWallpapers must run before getShuffledPosition, because it
 * builds the shuffled index array.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import OPT.GetWallPaperColumnRsp;
import OPT.UserInfo;
import OPT.WPListByIdRsp;
import OPT.WallPaperInfo;
import OPT.WpColumnInfo;
import OPT.WpDailyBest;
import OPT.WpGroupInfo;
import OPT.WpTagInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.model.GroupResponse;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperColumn;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperDataCache;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperDataHelper;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperTag;
import com.tencent.qlauncher.beautify.wallpaper.wup.WallpaperRequestBuilder;
import com.tencent.qlauncher.beautify.wallpaper.wup.WallpaperWupReceiver;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import qrom.component.wup.QRomWupReqExtraData;

/**
 * 壁纸数据管理。</p>
 * 1.对壁纸缓存进行管理，并对壁纸数据的更新和缓存做响应的处理
 * 2.对壁纸数据的变化提供监听
 * 3.对外提供获取不同种类壁纸的接口</p>
 */
public class WallpaperDataManager implements Handler.Callback {

    /**
     * Lazily created singleton returned by getInstance.
     */
    private static WallpaperDataManager instance;
    
    /**
     * Log tag string.
     */
    private final String tag = "WallpaperDataManager";

    /**
     * When true, the next loadAllWallpapers rebuilds shuffledOrder. It starts true and is set
     * again by saveWallpapers and invalidateCache.
     */
    private boolean needRefresh = true;

    /**
     * Returned by getShuffledPosition when the index is past the end of shuffledOrder.
     */
    public static int invalidPosition = -1;

    /**
     * Random permutation of list indexes built by initShuffleOrder. It stays null until
     * loadAllWallpapers has run once with a non-null list.
     */
    private int[] shuffledOrder;

    /**
     * Handler for result and retry messages. Every handler message is processed by handleMessage.
     */
    MessageHandler uiHandler;

    /**
     * In-memory store for groups, recent and recommended lists, daily items and id-to-item
     * lookups. Every getter reads from it.
     */
    private WallpaperDataCache wallpaperCache;//壁纸缓存

    /**
     * Load state per key. Key 2 is the local load and key 3 the rolling load. Other keys are group
     * or tag ids, or -2 and -3 for daily and column requests.
     */
    private SparseIntArray loadStatus;

    /**
     * Created in the constructor; loadAllWallpapers only reads the file records when this is
     * non-null.
     */
    private WallpaperDataHelper wallpaperDatabase;

    /**
     * Given the main looper and this object as its callback, so queued messages are handled by
     * handleMessage.
     */
    private WallpaperDataManager() {
        uiHandler = new MessageHandler(Looper.getMainLooper(), this);
        wallpaperCache = new WallpaperDataCache();
        loadStatus = new SparseIntArray();
        wallpaperDatabase = new WallpaperDataHelper();
    }

    /**
     * The static synchronized modifier already serialises callers. The first call creates the
     * instance, and every later call returns that same object.
     */
    public synchronized static WallpaperDataManager getInstance() {
        if (instance == null) {
            synchronized (WallpaperDataManager.class) {
                instance = new WallpaperDataManager();
            }
        }
        return instance;
    }

    /**
     * Dispatches on msg.what and always returns true, so every message counts as consumed. Only
     * GroupResponse payloads are acted on for the result codes.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean success = false;
        int groupId = 0;
        int dataSize = 0;
        GroupResponse response = null;
        switch (msg.what) {
            // Code 83 is the delayed retry that loadLocalWallpapers posts while key 2 is busy. It
            // re-enters loadLocalWallpapers.
            case 83:
                refreshWallpapers();
                break;
            // Code 84 is the delayed retry from importWallpapers, and it carries the same list
            // back in.
            case 84:
                importWallpapers((List) msg.obj);
                break;
            case 85:
                notifyLocalLoaded(true);
                break;
            // Result of a rolling load. Key 3 goes back to 0 so loadRollingWallpapers can start
            // another thread.
            case 81:
                if (msg.obj != null && msg.obj instanceof GroupResponse) {
                    response = (GroupResponse) msg.obj;
                    boolean isSuccess = response.success;
                    getLoadStatusMap().put(3, 0);
                    notifyRollingLoaded(isSuccess);
                }
                break;
            // Result of a local load. Key 2 goes back to 0, which unblocks loadLocalWallpapers and
            // importWallpapers.
            case 80:
                if (msg.obj != null && msg.obj instanceof GroupResponse) {
                    response = (GroupResponse) msg.obj;
                    boolean isSuccess = response.success;
                    getLoadStatusMap().put(2, 0);
                    notifyLocalLoaded(isSuccess);
                }
                break;
            // Result from handleColumnResponse. The key it clears is the request id sent in the
            // extra data, so a retry for that id is allowed again. rspCount is passed in the
            // listener's errorCode slot.
            case 79:
                if (msg.obj != null && msg.obj instanceof GroupResponse) {
                    response = (GroupResponse) msg.obj;
                    success = response.success;
                    groupId = response.groupId;
                    dataSize = response.rspCount;
                    getLoadStatusMap().put(groupId, 0);
                    notifyOnlineLoaded(success, groupId, dataSize);
                }
                break;
            case 111:
                if (msg.obj != null && msg.obj instanceof GroupResponse) {
                    response = (GroupResponse) msg.obj;
                    success = response.success;
                    dataSize = response.rspCount;
                    groupId = response.groupId;
                    // Related results only reset the key when it is still marked as loading, so
                    // other states stay as they are.
                    if (getLoadStatus(groupId) == 1) {
                        getLoadStatusMap().put(groupId, 0);
                    }
                    notifyRelateLoaded(success, groupId, dataSize);
                }
                break;
            default:
                break;
        }
        // Messages with unknown codes are also reported as handled.
        return true;
    }

    //加载数据
    WeakReference loadListener;

    /**
     * Weakly held save listener set by setDataListener.
     */
    WeakReference dataListener;

    /**
     * 设置壁纸数据加载监听器
     */
    public final void setLoadListener(WallpaperLoadListener listener) {
        // A weak reference lets the listener be collected; after that, every notify method does
        // nothing.
        if (listener != null)
            loadListener = new WeakReference(listener);
        else
            loadListener = null;
    }

    /**
     * 设置壁纸数据存储监听器
     */
    public final void setDataListener(OnlineWallpaperSaveListener listener) {
        if (listener != null)
            dataListener = new WeakReference(listener);
        else
            dataListener = null;
    }

    /**
     * Only one local load may run at a time. While key 2 is 1, the call reschedules itself through
     * message 83 every second until the key is cleared.
     */
    private void loadLocalWallpapers(boolean ignoreTag) {
        if (getLoadStatus(2) == 1) {
            uiHandler.sendEmptyMessageDelayed(83, 1000);
        } else {
            // The thread starts before key 2 is marked. Marking happens on this caller's thread
            // right after start.
            WallpaperLoadThread t = new WallpaperLoadThread(this, false);
            t.start();
            getLoadStatusMap().put(2, 1);
        }

    }

    public final void refreshWallpapers() {
        loadLocalWallpapers(false);
    }

    /**
     * Unlike local loads, a busy rolling load is not retried; the call simply returns.
     */
    public final void loadRollingWallpapers() {
        if (getLoadStatus(3) != 1) {
            WallpaperLocalLoadThread t = new WallpaperLocalLoadThread(this);
            t.start();
            getLoadStatusMap().put(3, 1);
        }
    }

    /**
     * Passes 0 as the tag id and 18 as the page count, so the request key becomes the group id.
     */
    public final void requestOnlineWallpapers(boolean fromWup, int column, int group) {
        requestWallpaperPage(fromWup, false, column, group, 0, 18);
    }

    /**
     * column and group are forwarded into the tagId and pageCount slots, while column and group go
     * out as 0. With needDaily false and fromWup true, the key is therefore -3.
     */
    public final void requestWallpapers(boolean fromWup, boolean needDaily, int column, int group) {
        requestWallpaperPage(fromWup, needDaily, 0, 0, column, group);
    }

    /**
     * Chooses a request key, skips the call if that key is loading, counts what is already cached
     * for it, and sends command 301 with the key in the extra data. The key is checked in this
     * order: needDaily gives -2, then fromWup with column 0 and group 0 gives -3, then a positive
     * tagId, then the group. For example, tagId 7 and group 4 give key 7.
     */
    public final void requestWallpaperPage(boolean fromWup, boolean needDaily, int column,
            int group, int tagId, int pageCount) {
        boolean isWallpaperLoading = false;
        int requestedId;
        if (needDaily) {
            requestedId = -2;
        } else if (fromWup && column == 0 && group == 0) {
            requestedId = -3;
        } else {
            if (tagId > 0)
                requestedId = tagId;
            else
                requestedId = group;
        }

        // 同一请求标识正在加载时不重复请求
        int status = getLoadStatus(requestedId);
        // A key that was never requested reads -1 and a finished one reads 0, so both go ahead.
        isWallpaperLoading = (status == 1);
        if (!isWallpaperLoading) {
            int groupId = 0;
            int num = 0;
            List tags = null;
            List wallpapers = null;
            // num is the number of items already held for this key and is passed to the request
            // builder. Daily requests count the tag cache, group -3 uses getCachedTotal, plain
            // groups count their group list and tag requests count that tag's list.
            if (needDaily) {
                tags = WallpaperTagCache.getInstance().getWallpapers();
                num = tags == null ? 0 : tags.size();
            } else {
                if (tagId == 0) {
                    if (group == -3) {
                        num = getCachedTotal();
                    } else {
                        groupId = group;
                        wallpapers = getWallpaperCache().getGroupWallpapers(groupId);
                        num = wallpapers == null ? 0 : wallpapers.size();
                    }
                } else {
                    tags = WallpaperTagCache.getInstance().getTagWallpapers(tagId);
                    num = tags == null ? 0 : tags.size();
                }
            }

            // Screen height and width are written onto the UserInfo returned by the receiver
            // before the packet is built.
            UserInfo userInfo = WallpaperWupReceiver.getInstance().getUserInfo(LauncherApp.getInstance());
            userInfo.iScreenHeight = ScreenMetrics.getInstance(LauncherApp.getInstance()).getRealHeight();
            userInfo.iScreenWidth = ScreenMetrics.getInstance(LauncherApp.getInstance()).getWidth();
            com.qq.jce.wup.UniPacket packet = WallpaperRequestBuilder.buildRequest(
                    userInfo,
                    fromWup, needDaily, column, groupId, tagId, num, pageCount,
                    2);
            // The key travels as text in extraStr so handleColumnResponse can report the same id
            // back.
            QRomWupReqExtraData extra = new QRomWupReqExtraData();
            extra.extraStr = String.valueOf(requestedId);
            WallpaperWupReceiver.getInstance().send(301, packet,
                    10000L, true, extra);
            // Only positive keys and -3 are marked loading, plus any key whose current status
            // reads -2. For example, a daily request under key -2 with status -1 is not marked and
            // can be sent again while pending.
            if (requestedId > 0 || requestedId == -3
                    || status == -2) {
                getLoadStatusMap().put(requestedId, 1);
            }
        }
    }

    /**
     * Decodes a column reply into the cache and always posts message 79, even on failure. On
     * failure the group stays -1 and resultCount stays -1. Blocks are handled in a fixed order and
     * each may overwrite group and resultCount, so the last block present wins. That order is
     * groups, then daily best (-3), then first-column tags (-2), then a single tag's id.
     */
    public final void handleColumnResponse(boolean success, byte[] data, QRomWupReqExtraData response) {
        int group = -1;
        int requestGroupId;
        boolean isTagInfo = false;
        int resultCount = -1;
        if (success == true) {
            com.qq.taf.jce.JceStruct decoded = WupUtils.decodeResponse(data, "stRsp");
            if (decoded != null) {
                GetWallPaperColumnRsp rsp = (GetWallPaperColumnRsp) decoded;

                //0.更新专辑
                if (rsp.vColumnInfoList != null && !rsp.vColumnInfoList.isEmpty()) {
                    // The column list replaces the cached list only when iDailyTotal is positive.
                    // The daily total and the selected names are reset together in that case.
                    if (rsp.iDailyTotal > 0) {
                        List columnList = WallpaperColumn
                                .fromInfoList(rsp.vColumnInfoList);
                        getWallpaperCache().setWallpaperList(columnList);
                        // 更新每日推荐壁纸总数
                        setDailyTotal(rsp.iDailyTotal);
                        // 清空以前cache中的数据
                        getWallpaperCache().clearSelectedNames();
                    }
                }

                //1.更新分组壁纸
                if (rsp.vOneColumnDetail != null && !rsp.vOneColumnDetail.isEmpty()) {
                    // The count left in resultCount is the size of the last group in the reply,
                    // not a sum. Each group's server total is stored in the id mapping that
                    // getCountByGroup reads.
                    for (int index = 0; index < rsp.vOneColumnDetail.size(); index++) {
                        WpGroupInfo groupInfo = (WpGroupInfo) rsp.vOneColumnDetail.get(index);
                        group = groupInfo.iGroupId;
                        List<WallPaperInfo> wallPaperInfos = groupInfo.vWallPaper;
                        resultCount = wallPaperInfos.size();
                        getWallpaperCache().addWallpapersToGroup(group, wallPaperInfos);
                        getWallpaperCache().putIdMapping(group, groupInfo.getITotal());
                    }
                }
                // Each daily entry adds its pictures under its title and date and records the
                // title as selected. This feeds getCachedTotal.
                if (rsp.vDailyBest != null && !rsp.vDailyBest.isEmpty()) {
                    for (int index = 0; index < rsp.vDailyBest
                            .size(); index++) {
                        WpDailyBest bestPaper = (WpDailyBest) rsp.vDailyBest.get(index);
                        String showDate = bestPaper.sShowDate;
                        String name = bestPaper.sTitle;
                        ArrayList bestPics = bestPaper.vBestPics;
                        getWallpaperCache().addLocalWallpapers(name, showDate, bestPics);
                        getWallpaperCache().addSelectedName(name);
                        group = -3;
                    }
                }

                // Only the first column's tag list is stored. resultCount becomes whatever
                // storeWallpapers reports.
                if (rsp.vColumnInfoList != null && !rsp.vColumnInfoList.isEmpty()) {
                    WpColumnInfo columnInfo = (WpColumnInfo) rsp.vColumnInfoList.get(0);
                    if (columnInfo != null && columnInfo.vTagInfo != null
                            && !columnInfo.vTagInfo.isEmpty()) {
                        group = -2;
                        resultCount = WallpaperTagCache.getInstance().storeWallpapers(
                                columnInfo.vTagInfo);
                    }
                }
                // The tag id of the first entry is used as the group, and the reply is flagged as
                // tag info.
                if (rsp.vOneTagInfo != null && !rsp.vOneTagInfo.isEmpty()) {
                    group = ((WpTagInfo) rsp.vOneTagInfo.get(0)).iTagId;
                    resultCount = WallpaperTagCache.getInstance().addTagWallpapers(rsp.vOneTagInfo);
                    isTagInfo = true;
                }
            }
        }

        Message msg = uiHandler.obtainMessage(79);
        // isDigitsOnly rejects a leading minus sign. The keys -2 and -3 therefore fall back to the
        // group decoded from the reply, so the status for -3 is cleared only if that reply held
        // daily entries.
        if (response == null || TextUtils.isEmpty(response.extraStr)
                || !TextUtils.isDigitsOnly(response.extraStr))
            requestGroupId = group;
        else
            requestGroupId = Integer.valueOf(response.extraStr);

        msg.obj = new GroupResponse(success, requestGroupId, resultCount, isTagInfo);
        uiHandler.sendMessage(msg);
    }

    /**
     * Sends command 303 for one group, with expiredTime and the group id in the extra data. The
     * reply is handled by handleListByIdResponse. Only the screen height is set on UserInfo here.
     */
    public final void requestGroupWallpapers(int column, int group, int expiredTime) {
        // 获取此id的请求是否正在进行
        int requestStatus = getLoadStatus(group);
        List<WallpaperItem> groupWallpapers = getWallpaperCache().getGroupWallpapersCopy(
                group);
        if (groupWallpapers != null && !groupWallpapers.isEmpty()) {
            groupWallpapers.clear();
        }
        UserInfo userInfo = WallpaperWupReceiver.getInstance().getUserInfo(LauncherApp.getInstance());
        userInfo.iScreenHeight = ScreenMetrics.getInstance(LauncherApp.getInstance()).getRealHeight();
        com.qq.jce.wup.UniPacket packet = WallpaperRequestBuilder.buildRequest(
                userInfo, column,
                group, 0, expiredTime);
        QRomWupReqExtraData data = new QRomWupReqExtraData();
        data.extraStr = String.valueOf(group);
        WallpaperWupReceiver.getInstance().send(303, packet,
                10000L, true, data);
    }

    /**
     * Stores the decoded wallpapers under the requested group and posts message 111 with the
     * count. When extraStr is missing or not plain digits, group 0 is used, so negative group ids
     * report as 0.
     */
    public final void handleListByIdResponse(boolean success, byte[] data, QRomWupReqExtraData response) {
        int group = 0;
        int requestGroupId;
        int returnCount = 0;
        if (response == null || TextUtils.isEmpty(response.extraStr)
                || !TextUtils.isDigitsOnly(response.extraStr))
            requestGroupId = group;
        else
            requestGroupId = Integer.valueOf(response.extraStr);
        if (success == true) {
            com.qq.taf.jce.JceStruct decoded = WupUtils.decodeResponse(data, "stRsp");
            if (decoded != null) {
                WPListByIdRsp rsp = (WPListByIdRsp) decoded;
                // The items are copied into a typed list before being appended, and returnCount
                // stays 0 when the reply has none.
                if (rsp.vWallPaper != null && !rsp.vWallPaper.isEmpty()) {
                    List<WallPaperInfo> wallPapers = new ArrayList<WallPaperInfo>();
                    for (int i = 0; i < rsp.vWallPaper.size(); i++) {
                        wallPapers.add((WallPaperInfo) rsp.vWallPaper.get(i));
                    }
                    returnCount = rsp.vWallPaper.size();
                    getWallpaperCache().addGroupWallpapers(requestGroupId, wallPapers);
                }
            }
        }

        Message msg = uiHandler.obtainMessage(111);

        msg.obj = new GroupResponse(success, requestGroupId, returnCount);
        uiHandler.sendMessage(msg);
    }

    /**
     * 从壁纸缓存中删除壁纸。
     * <p>来源为0或3的壁纸删除其壁纸记录</p>
     * <p>来源不为1的壁纸删除其壁纸文件和文件记录</p>
     * 
     * @param item Wallpaper.
     */
    public final void addWallpaper(WallpaperItem item) {
        // Removes a wallpaper rather than adding one. Sources 0 and 3 lose their database record.
        // Every source except 1 loses its three files, its recent and recommended entries and its
        // file record. For example, source 3 gets both steps, source 2 only the file step, and
        // source 1 nothing.
        if (item == null)
            return;

        if (item.source == 0 || item.source == 3) {
            List wallpapers = new ArrayList();
            wallpapers.add(item);
            WallpaperDataHelper.deleteWallpapers(LauncherApp.getInstance(), wallpapers);
        }
        if (item.source != 1) {
            // delete old wallpaper files
            FileUtils.deleteFile(item.protoUrl);
            FileUtils.deleteFile(item.previewUrl);
            FileUtils.deleteFile(item.thumbnailUrl);
            // Entries are matched by protoUrl, the same path whose file was just deleted.
            getWallpaperCache().removeRecentByName(item.protoUrl);
            getWallpaperCache().removeRecommendByName(item.protoUrl);
            
            // File records are WallpaperTag entries keyed by name, so a tag named with protoUrl
            // selects this wallpaper's record.
            List tags = new ArrayList();
            WallpaperTag tag = new WallpaperTag();
            tag.name = item.protoUrl;
            tags.add(tag);
            WallpaperDataHelper.deleteWallpaperFiles(LauncherApp.getInstance(), tags);
            
            WallpaperHelper.scanMediaFile(LauncherApp.getInstance(), item.protoUrl);
        }
    }

    /**
     * Imports the wallpapers in the background, or retries later while a refresh is running.
     * 
     * @param imports
     */
    public final void importWallpapers(List imports) {
        // Null or empty lists are ignored without touching key 2.
        if (imports == null || imports.isEmpty()) {
            return;
        }

        // Imports share key 2 with local loads. Key 2 is set before the task starts, and a busy
        // key reposts message 84 with the same list after one second.
        int status = getLoadStatus(2);
        if (status != 1) {
            getLoadStatusMap().put(2, 1);
            new WallpaperDeleteTask(this, imports).execute();
        } else {
            Message msg = uiHandler.obtainMessage(84, imports);
            uiHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Runs CacheWallpaperTask in the background. It is called from checkWallpaperSize once a
     * wallpaper passes the size check.
     */
    private void cacheWallpaper(WallpaperItem wallpaper) {
        if (wallpaper == null)
            return;
        new CacheWallpaperTask(this, wallpaper).execute();
    }

    /**
     * Store local wallpaper.
     * 
     * @param item Wallpaper.
     *            
     * @return Return true if it was stored as recent.
     */
    public final boolean cacheLocalWallpaper(WallpaperItem item) {
        // Adds the item to the recent list only when its protoUrl file exists, is readable and
        // saveWallpaper reports success. Otherwise it returns false and the cache is unchanged.
        if (item == null)
            return false;

        File file = new File(item.protoUrl);
        if (file != null && file.exists() && file.canRead()
                && WallpaperDataHelper.saveWallpaper(LauncherApp.getInstance(), item)) {
            getWallpaperCache().addRecent(item);
            return true;
        }
        return false;
    }

    /**
     * Returns the swap file records after pruning missing ones. The shuffle order is only rebuilt
     * while needRefresh is set, so repeated calls keep the same order until saveWallpapers or
     * invalidateCache runs.
     */
    public final List loadAllWallpapers() {
        List wallpapers = null;
        if (wallpaperDatabase != null)
            wallpapers = WallpaperDataHelper.loadWallpaperFileRecords(LauncherApp.getInstance());
        removeMissingSwapRecords(wallpapers);
        // A null list leaves any previous order in place but still clears the flag.
        if (needRefresh) {
            initShuffleOrder(wallpapers);
            needRefresh = false;
        }
        return wallpapers;
    }

    /**
     * Once a wallpaper is marked processed, it is never decoded again. Otherwise only its bounds
     * are read, so no pixels are loaded. For example, if the half sizes were 540 and 960, a 1080
     * by 1920 image passes, while a 500 wide image fails and stays unprocessed.
     */
    public static boolean checkWallpaperSize(Context context, WallpaperItem wallpaper) {
        if (!wallpaper.processed) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            WallpaperHelper.loadBitmap(context, wallpaper.origin, wallpaper.protoUrl, o);
            int width = o.outWidth;
            int height = o.outHeight;
            float minWidth = WallpaperHelper.getHalfWidth();
            float minHeight = WallpaperHelper.getHalfHeight();
            boolean heightFit = (height >= minHeight);
            boolean widthFit = (width >= minWidth);
            // Both dimensions must reach the threshold. A passing wallpaper is cached in the
            // background through the singleton.
            if (heightFit && widthFit) {
                wallpaper.processed = true;
                getInstance().cacheWallpaper(wallpaper);
            }
        }
        return wallpaper.processed;
    }

    /**
     * Synchronize the local wallpaper files.
     * 
     * @param swapWallpapers The swapped wallpapers.
     */
    public final void saveWallpapers(List swapWallpapers) {
        // The file sync is given the old recommended list and the new one before the cache is
        // replaced. needRefresh is then set, so the next loadAllWallpapers reshuffles.
        List oldList = getWallpaperCache().getRecommendList();
        WallpaperDataHelper.syncWallpaperFiles(LauncherApp.getInstance(), oldList,
                swapWallpapers);
        getWallpaperCache().setRecommendList(swapWallpapers);
        needRefresh = true;
    }

    public static void deleteWallpapers(List wallpapers) {
        WallpaperDataHelper.clearWallpaperFiles(LauncherApp.getInstance(), wallpapers);
    }

    public final List getCachedWallpapers() {
        return getWallpaperCache().getRecentList();
    }

    /**
     * 获取缓存中合法的壁纸列表。
     * <p>尺寸不满足要求的壁纸会从壁纸列表中删除。
     * 
     * @param context Context.
     * 
     * @return 合法的壁纸列表，如果没有缓存的壁纸，返回空。
     */
    public final List getValidWallpapers(Context context) {
        // The size checks walk a copy so that removals from recents do not shift the loop index.
        // Wallpapers that fail are removed from the list that getRecentList returned.
        List recents = getWallpaperCache().getRecentList();
        if (recents != null && !recents.isEmpty()) {
            List copys = new ArrayList(recents);
            int size = recents.size();
            for (int i = 0; i < size; i++) {
                boolean valid = checkWallpaperSize(context, (WallpaperItem) copys.get(i));
                if (!valid)
                    recents.remove(copys.get(i));
            }
        } else {
            // An empty recent list is turned into null, as the Javadoc states.
            recents = null;
        }
        return recents;
    }

    public final List getLocalWallpapers() {
        return getWallpaperCache().getRecommendList();
    }

    public final List getWallpapersByGroup(int group) {
        return getWallpaperCache().getGroupWallpapers(group);
    }

    public final List getRollingWallpapers() {
        return getWallpaperCache().getWallpaperList();
    }

    public final List getTempWallpapers() {
        return getWallpaperCache().getLocalWallpapers();
    }

    /**
     * Keys that were never set read -1, so callers treat them as not loading.
     */
    public final int getLoadStatus(int type) {
        return getLoadStatusMap().get(type, -1);
    }

    public final List getFavoriteWallpapers() {
        return getWallpaperCache().getGroupWallpapers(-4);
    }

    // Getters
    final WallpaperDataCache getWallpaperCache() {
        return wallpaperCache;
    }

    /**
     * Recreates the map if it is null, so callers never receive null.
     */
    final SparseIntArray getLoadStatusMap() {
        if (loadStatus == null)
            loadStatus = new SparseIntArray();
        return loadStatus;
    }

    /**
     * Only source 0 entries are checked. An entry is dropped from both the database and the list
     * when its protoUrl is empty or its file is missing. Survivors with a missing thumbnail fall
     * back to the preview, if that file exists, and otherwise to the proto file.
     */
    static void removeMissingWallpapers(List wallpapers) {
        if (wallpapers == null || wallpapers.isEmpty())
            return;
        List<WallpaperItem> missing = new ArrayList<WallpaperItem>();
        Iterator<WallpaperItem> iterator = wallpapers.iterator();
        while (iterator.hasNext()) {
            WallpaperItem wallpaper = iterator.next();
            if (wallpaper.source != 0)
                continue;
            if (TextUtils.isEmpty(wallpaper.protoUrl)) {
                missing.add(wallpaper);
                continue;
            }

            File file = new File(wallpaper.protoUrl);
            // If the wallpaper cache directory cannot be obtained, the method returns at once.
            // Anything collected so far is then neither deleted nor removed.
            File dir = ImageLoader.getCacheFile(LauncherApp.getInstance(),
                    "wallpaper", true);
            if (dir == null)
                return;
            if (!file.exists()) {
                missing.add(wallpaper);
                continue;
            }

            File preview = null;
            if (!TextUtils.isEmpty(wallpaper.previewUrl)) {
                preview = new File(wallpaper.previewUrl);
            }

            if (TextUtils.isEmpty(wallpaper.thumbnailUrl)) {
                if (preview != null && preview.exists()) {
                    wallpaper.thumbnailUrl = wallpaper.previewUrl;
                } else {
                    wallpaper.thumbnailUrl = wallpaper.protoUrl;
                }

            } else {
                File thumbnail = new File(wallpaper.thumbnailUrl);
                if (thumbnail == null || !thumbnail.exists()) {
                    if (preview != null && preview.exists()) {
                        wallpaper.thumbnailUrl = wallpaper.previewUrl;
                    } else {
                        wallpaper.thumbnailUrl = wallpaper.protoUrl;
                    }
                }
            }
        }

        // Database deletion and list removal happen once, after the loop, so the iterator is never
        // changed while it walks.
        if (missing.size() > 0) {
            WallpaperDataHelper.deleteWallpapers(LauncherApp.getInstance(), missing);
            wallpapers.removeAll(missing);
            missing.clear();
        }
    }

    /**
     * Records with an empty name are dropped. Of the rest, only records with id 1 are checked on
     * disk, and they are dropped when their file is missing. Like removeMissingWallpapers, the
     * method returns early if the cache directory is unavailable.
     */
    static void removeMissingSwapRecords(List fileRecords) {
        if (fileRecords == null || fileRecords.isEmpty())
            return;
        List<WallpaperTag> miss = new ArrayList<WallpaperTag>();
        Iterator<WallpaperTag> iterator = fileRecords.iterator();
        while (iterator.hasNext()) {
            WallpaperTag record = iterator.next();
            if (TextUtils.isEmpty(record.name)) {
                record.name = "";
                miss.add(record);
                continue;
            }

            if (record.id == 1) {
                File file = new File(record.name);
                File dir = ImageLoader.getCacheFile(LauncherApp.getInstance(),
                        "wallpaper", true);
                if (dir == null)
                    return;
                if (!file.exists())
                    miss.add(record);
            }
        }

        if (miss.size() > 0) {
            WallpaperDataHelper.deleteWallpaperFiles(LauncherApp.getInstance(), miss);
            fileRecords.removeAll(miss);
            miss.clear();
        }
    }

    /**
     * Makes the next loadAllWallpapers rebuild the shuffle order.
     */
    public final void invalidateCache() {
        needRefresh = true;
    }

    /**
     * Requires shuffledOrder to have been built by loadAllWallpapers. For example, with 3 records
     * and order {2,0,1}, index 1 maps to 0 and index 3 gives -1.
     */
    public final int getShuffledPosition(int index) {
        return index < shuffledOrder.length ? shuffledOrder[index] : WallpaperDataManager.invalidPosition;
    }

    /**
     * Fills the array with 0 to size-1 before shuffling, so it is always a permutation of the list
     * indexes.
     */
    private void initShuffleOrder(List list) {
        if (list != null) {
            shuffledOrder = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                shuffledOrder[i] = i;
            }
            shuffleOrder(shuffledOrder);
        }
    }

    /**
     * Seeded with the current time, so each rebuild gives a different order.
     */
    private static void shuffleOrder(int[] order) {
        Date date = new Date();
        Random random = new Random(date.getTime());
        int length = order.length;
        for (int i = 0; i < length; i++) {
            // nextDouble is in the range [0,1), so value stays within 0 to length-1. For length 4
            // and a draw of 0.9, position i is swapped with 3.
            int value = (int) (random.nextDouble() * length);
            int temp = order[i];
            order[i] = order[value];
            order[value] = temp;
        }
    }

    /**
     * Returns true as soon as SaveOnlineWallpaperTask is started, not when the save finishes. Only
     * a null item gives false.
     */
    public final boolean downloadWallpaper(WallpaperItem item) {
        if (item == null)
            return false;

        new SaveOnlineWallpaperTask(this, item).execute();
        return true;
    }

    /**
     * 检查壁纸是壁纸文件是否已经缓存。
     * 
     * @param item Wallpaper.
     * 
     * @return If the wallpaper has been cached, return true.
     */
    public final boolean isWallpaperCached(WallpaperItem item) {
        // The checks run in order: the item needs a protoUrl, the usable list must be non-empty, a
        // local copy of the item must equal a usable entry, and its file in the wallpaper
        // directory must be readable.
        if (item == null || TextUtils.isEmpty(item.protoUrl)) {
            return false;
        }

        List wallpapers = getUsableWallpapers();
        if (wallpapers == null || wallpapers.isEmpty())
            return false;

        if (!isInCache(item))
            return false;

        File temp = WallpaperHelper.getWallpaperFileIn(WallpaperHelper.getWallpaperDir(),
                FileUtils2.toFileName(item.protoUrl));
        return temp != null && temp.exists() && temp.canRead();
    }

    /**
     * Creates a new wallpaper which is an available wallpaper.
     * 
     * @param src Source wallpaper.
     * 
     * @return a new wallpaper.
     */
    public static WallpaperItem createLocalWallpaperCopy(WallpaperItem src) {
        // Builds the item a downloaded wallpaper would become once stored locally. Each URL
        // becomes the same file name placed under the cache or wallpaper directories, and the copy
        // is marked source 0 and origin 1. It returns null when any of the three cache directories
        // is unavailable.
        if (src == null)
            return null;
        File imageCacheRoot = ImageLoader.getCacheFile(LauncherApp.getInstance(),
                "wallpaper", true);
        File imageCacheThmbnail = ImageLoader.getCacheFile(LauncherApp.getInstance(),
                "wallpaper/thumbnail", true);
        File imageCachePreview = ImageLoader.getCacheFile(LauncherApp.getInstance(),
                "wallpaper/preview", true);

        File wallpaperDir = WallpaperHelper.getWallpaperDir();

        if (imageCacheRoot == null || imageCacheThmbnail == null || imageCachePreview == null) {
            return null;
        } else {
            String name = FileUtils2.toFileName(src.thumbnailUrl);
            File dstThmbnailFile = new File(imageCacheThmbnail, name);
            name = FileUtils2.toFileName(src.previewUrl);
            File dstPreviewFile = new File(imageCachePreview, name);
            name = FileUtils2.toFileName(src.protoUrl);
            // When getWallpaperFileIn gives null, the copy keeps the source's protoUrl.
            File dstProtoFile = WallpaperHelper.getWallpaperFileIn(wallpaperDir, name);

            WallpaperItem dst = new WallpaperItem(src);
            dst.thumbnailUrl = dstThmbnailFile.getAbsolutePath();
            dst.previewUrl = dstPreviewFile.getAbsolutePath();
            if (dstProtoFile != null) {
                dst.protoUrl = dstProtoFile.getAbsolutePath();
            }
            dst.source = 0;
            dst.origin = 1;
            dst.processed = src.processed;
            return dst;
        }
    }

    /**
     * Copies a file to another file.
     * 
     * @param src Source file.
     * 
     * @param dst Target file.
     * 
     * @return True if copied; otherwise false.
     */
    static boolean copyFile(File src, File dst) {
        // A missing target gets its parent directories and an empty file first. If creating the
        // file throws, the file is deleted and false is returned without copying.
        if (!dst.exists()) {
            dst.getParentFile().mkdirs();
            try {
                dst.createNewFile();
            } catch (Exception e) {
                dst.delete();
                return false;
            }
        }
        return FileUtils.copyFile(src.getAbsolutePath(), dst.getAbsolutePath());
    }

    /**
     * Gets the wallpaper source type and url.
     * 
     * @param item Wallpaper.
     * 
     * @return source.
     */
    public final WallpaperItemInfo getWallpaperSource(WallpaperItem item, boolean cropOnly) {
        WallpaperItemInfo wallpaperInfo = null;
        if (item != null && !TextUtils.isEmpty(item.protoUrl)) {
            String protoUrl = null;

            int origin = 0;
            // Origin 0 is resolved to the stored copy in the wallpaper directory and reported as
            // origin 1. The method returns null when that file is not readable. Origin 1 must be a
            // readable file on disk, origin 2 passes protoUrl through unchanged, and other origins
            // produce an info with a null URL and origin 0.
            if (item.origin == 0) {
                File cacheDir = WallpaperHelper.getWallpaperDir();
                File tmp = WallpaperHelper.getWallpaperFileIn(cacheDir,
                        FileUtils2.toFileName(item.protoUrl));
                if (tmp == null || !tmp.exists() || !tmp.canRead()) {
                    WallpaperHelper.getWallpaperDir();
                    tmp = WallpaperHelper.getWallpaperFileIn(cacheDir,
                            FileUtils2.toFileName(item.protoUrl));
                    if (tmp == null || !tmp.exists() || !tmp.canRead()) {
                        return wallpaperInfo;
                    }
                }

                protoUrl = tmp.getAbsolutePath();
                origin = 1;
            } else if (item.origin == 1) {
                File imageFile = new File(item.protoUrl);
                if (imageFile != null && imageFile.exists() && imageFile.canRead()) {
                    protoUrl = imageFile.getAbsolutePath();
                    origin = item.origin;
                } else {
                    return wallpaperInfo;
                }
            } else if (item.origin == 2) {
                protoUrl = item.protoUrl;
                origin = item.origin;
            }

            // Null is returned only for a null item, an empty protoUrl, or an unreadable file for
            // origins 0 and 1.
            wallpaperInfo = new WallpaperItemInfo(this, origin, protoUrl);
        }
        return wallpaperInfo;
    }

    public static boolean cropWallpaper(Context context, WallpaperItem wallpaper, int pageType,
            int rotate, Rect rect) {
        // Only origins 1 and 2 yield a path. For other origins, no service is started and true is
        // still returned.
        if (TextUtils.isEmpty(wallpaper.protoUrl))
            return false;

        String imagePath = null;
        if (wallpaper.origin == 1) {
            File imageFile = new File(wallpaper.protoUrl);
            if (imageFile == null || !imageFile.exists() || !imageFile.canRead())
                return false;
            imagePath = imageFile.getAbsolutePath();
        } else if (wallpaper.origin == 2) {
            imagePath = wallpaper.protoUrl;
        }
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                // The rectangle is packed as left, top, right, bottom for the crop_rect extra.
                int[] mRect = {
                        rect.left, rect.top, rect.right, rect.bottom
                };
                Intent intent = new Intent(context, WallpaperCropService.class);
                intent.putExtra("crop_file_path", imagePath);
                intent.putExtra("crop_need_callback", true);
                intent.putExtra("crop_source_type", wallpaper.origin);
                intent.putExtra("crop_page_type", pageType);
                intent.putExtra("current_degrees", rotate);
                intent.putExtra("crop_rect", mRect);
                context.startService(intent);
            } catch (Exception e) {
                Toast.makeText(context, R.string.setting_save_wallpaper_failed, Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        }
        return true;
    }

    /**
     * The errorCode argument receives rspCount from handleMessage. It is a result size, not an
     * error.
     */
    private void notifyOnlineLoaded(boolean success, int groupId, int errorCode) {
        if (loadListener != null && loadListener.get() != null) {
            ((WallpaperLoadListener) loadListener.get()).onLoadedOnlineWallpaperData(
                    success, groupId, errorCode);
        }
    }

    private void notifyLocalLoaded(boolean success) {
        if (loadListener != null && loadListener.get() != null) {
            ((WallpaperLoadListener) loadListener.get()).onLoadedLocalWallpaperData(success);
        }
    }

    private void notifyRollingLoaded(boolean success) {
        if (loadListener != null && loadListener.get() != null) {
            ((WallpaperLoadListener) loadListener.get()).onLoadedRollingWallpaperData(success);
        }
    }

    private void notifyRelateLoaded(boolean success, int groupId, int errorCode) {
        if (loadListener != null && loadListener.get() != null) {
            ((WallpaperLoadListener) loadListener.get()).onLoadedRelateWallpaperData(
                    success, groupId, errorCode);
        }
    }

    public final void removeFromCache(int group) {
        getWallpaperCache().removeGroup(group);
    }

    public final void clearCache() {
        getWallpaperCache().clearLocalGroup();
    }

    /**
     * Falls back to loading every database wallpaper and pruning missing files when the recent
     * cache is empty. The loaded list is returned, not stored in the cache.
     */
    public final List getUsableWallpapers() {
        List temps = getCachedWallpapers();
        if (temps == null || temps.isEmpty()) {
            temps = WallpaperDataHelper.loadAllWallpapers(LauncherApp.getInstance());
            removeMissingWallpapers(temps);
        }
        return temps;
    }

    /**
     * Builds one item per plain file in the external swap_wallpaper directory, skipping
     * subdirectories. Only protoUrl is set on each item. A missing directory or an unreadable
     * listing gives an empty list, not null.
     */
    public static List getSwapWallpapers() {
        List wallpapers = new ArrayList();
        File cacheDir = FileUtils.getAppExternalDir(LauncherApp.getInstance(),
                "wallpaper/swap_wallpaper");
        if (cacheDir == null || !cacheDir.isDirectory())
            return wallpapers;
        File[] files = cacheDir.listFiles();
        if (files == null)
            return wallpapers;
        for (File file : files) {
            if (file.isDirectory())
                continue;
            WallpaperItem wallpaper = new WallpaperItem();
            wallpaper.protoUrl = file.getPath();
            wallpapers.add(wallpaper);
        }

        return wallpapers;
    }

    /**
     * Matching relies on WallpaperItem.equals against the local copy, so the comparison uses the
     * local paths and origin rather than the remote ones.
     */
    private boolean isInCache(WallpaperItem wallpaper) {
        List caches = getUsableWallpapers();
        if (caches == null || caches.isEmpty())
            return false;
        WallpaperItem condition = createLocalWallpaperCopy(wallpaper);
        if (condition != null) {
            for (Object item : caches) {
                if (condition.equals((WallpaperItem) item))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns null unless the path is an existing regular file. processed starts false, so
     * checkWallpaperSize will measure the image before it is used.
     */
    public static List createWallpaperFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File wpFile = new File(path);
        if (!wpFile.exists() || !wpFile.isFile()) {
            return null;
        }
        WallpaperItem swapWallpaper = new WallpaperItem();
        List<WallpaperItem> swapWallpapers = new ArrayList<WallpaperItem>();
        swapWallpaper.thumbnailUrl = path;
        swapWallpaper.previewUrl = path;
        swapWallpaper.protoUrl = path;
        swapWallpaper.source = 0;
        swapWallpaper.origin = 1;
        swapWallpaper.processed = false;
        swapWallpapers.add(swapWallpaper);
        return swapWallpapers;
    }

    /**
     * 每日推荐的壁纸总数
     */
    private int dailyTotal;

    /**
     * Stored only when a column reply carries a positive iDailyTotal.
     */
    private void setDailyTotal(int dailyTotal) {
        this.dailyTotal = dailyTotal;
    }

    /**
     * 获取每日推荐的壁纸的总数
     */
    public final int getDailyTotal() {
        return dailyTotal;
    }

    /**
     * 获取某分类下的壁纸数
     * 
     * @param group
     */
    public final int getCountByGroup(int group) {
        // Returns the server total recorded per group in handleColumnResponse, not the number of
        // items cached.
        return wallpaperCache.getIdMapping(group);
    }

    /**
     * 将要显示的壁纸数量
     */
    public final int getCachedTotal() {
        // Counts the selected daily names. These names are cleared whenever a column reply
        // replaces the column list.
        return wallpaperCache.getSelectedCount();
    }

    public final WallpaperItem getWallpaperAt(int index) {
        return wallpaperCache.getItemById(index);
    }

    /**
     * 过滤壁纸
     * 
     * @param vec
     */
    public final List filterWallpapers(List vec) {
        return wallpaperCache.idsToItems(vec);
    }

    /**
     * 设置专辑下的壁纸
     * 
     * @param group
     * @param vec
     */
    public final void setGroupWallpapers(int group, List vec) {
        if (vec == null || vec.isEmpty())
            return;
        wallpaperCache.addGroupItems(group, vec);
    }

    /**
     * 设置最喜爱的壁纸
     * 
     * @param vec
     */
    public final void setFavoriteWallpapers(List vec) {
        // The favorites group (-4) is cleared first, so a null or empty list leaves favorites
        // empty.
        wallpaperCache.removeGroupItems(-4);
        setGroupWallpapers(-4, vec);
    }

    /**
     * 将服务下来的WallPaperInfo转换为本地的WallpaperItem，将其保存到缓存，并返回壁纸ID列表
     * @param wallPapers
     */
    public final List convertWallPaperInfos(List wallPapers) {
        // Returns null for null or empty input.
        List vec = null;
        if (wallPapers != null && !wallPapers.isEmpty()) {
            vec = new ArrayList();
            WallPaperInfo item;
            for (Object wallPaper : wallPapers) {
                item = (WallPaperInfo) wallPaper;
                WallpaperItem wallpaper = new WallpaperItem(item);
                // A positive server id is used, and otherwise the dbId. For example, items with
                // ids 5, 5 and 0 (dbId 9) give the id list [5, 9].
                int id = wallpaper.id > 0 ? wallpaper.id : wallpaper.dbId;
                // Only the first item for each id is added to the cache, and later duplicates are
                // skipped.
                if (!vec.contains(id)) {
                    vec.add(id);
                    addToCache(wallpaper);
                }
            }
        }
        return vec;
    }

    /**
     * 将壁纸缓存起来
     * 
     * @param item
     */
    public final void addToCache(WallpaperItem item) {
            wallpaperCache.putItem(item);
    }

    /**
     * 获取缓存下的专辑下的壁纸
     * @param group
     */
    public final List getGroupWallpapers(int group) {
        return wallpaperCache.getGroupWallpapers(group);
    }

}
