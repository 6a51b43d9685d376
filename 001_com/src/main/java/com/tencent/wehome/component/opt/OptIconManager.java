package com.tencent.wehome.component.opt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qube.memory.CacheableBitmapDrawable;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.BitmapMemoryCache;
import com.tencent.tms.qube.memory.ImageLoadCallback;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.util.ConcurrencyUtils;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import qrom.component.log.QRomLog;

/**
 * 运营位
 * 运营消息带icon的下载、显示
 */
class OptIconManager implements ImageLoadCallback {

    /**
     * Upper bound on loads started by downloadNextTask that have not yet come back through
     * onExecuteTaskEnd.
     */
    private static final int maxConcurrentDownloads = ConcurrencyUtils.getMaxConcurrency();// 运营位icon最大并发下载数

    private Context context;
    /**
     * ImageLoader rooted at the OptIcon directory; getCachedBitmap also reads its memory cache
     * directly, bypassing the loader.
     */
    ImageLoader bitmapCache;
    private String cacheDir = null;

    /**
     * Icon URL to the list of OptViewHolder entries waiting for it; a URL is removed only when
     * onExecuteTaskEnd reports it, so the callback can reach every waiting holder.
     */
    private Map downloadingTasks = new ConcurrentHashMap();
    /**
     * Holders waiting for a free slot, taken in FIFO order by downloadNextTask.
     */
    private Queue pendingTasks = new ConcurrentLinkedQueue();
    /**
     * Raised each time display is called and lowered in onExecuteTaskEnd, so it counts loads in
     * flight.
     */
    private int downloadingCount = 0;    // 正在进行下载的数量

    public OptIconManager(Context context) {
        this.context = context;
        bitmapCache = new ImageLoader(context, new File(getCacheDir()));
        bitmapCache.setMemoryCacheRatio(0.1f);  //  设置缓存10%
    }

    /**
     * 检查icon地址是否存在
     * @param url icon地址
     * @return 是否存在
     */
    public final boolean isIconExists(String url) {
        boolean isExists = false;

        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("res:///drawable/")) {    // 从drawable读取
                String drawableName = url.replace("res:///drawable/", "");
                int resId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
                isExists = resId > 0;
            } else if (!url.startsWith("file:///android_asset/")) {
                BitmapInfo params = buildRequest(url);
                isExists = bitmapCache.isCached(params);
            }
        }
        return isExists;
    }

    /**
     * 设置icon
     * @param msgType 消息类型
     * @param msg 运营数据
     * @param url icon地址
     * @param opts 显示参数
     * @param imageView 显示ImageView，可能为null
     * @param download 如果icon不存在下载icon
     * @param isBackground 是否是背景图
     */
    public final Bitmap loadIcon(int msgType, OptMsgBase msg, String url, BitmapFactory.Options opts,
                                 ImageView imageView, boolean download, boolean isBackground) {
        // Returns null for an empty URL, a missing drawable, an asset URL or a cache miss; after a
        // miss, a started download delivers the bitmap later through onOptMsgBitmapLoaded.
        Bitmap result = null;
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        if (url.startsWith("res:///drawable/")) { // 从drawable读取
            String drawableName = url.replace("res:///drawable/", "");
            Resources res = context.getResources();
            int resId = res.getIdentifier(drawableName, "drawable", context.getPackageName());
            if (resId <= 0) {
                return result;
            }
            // Decoded on the calling thread on every call, without going through the icon cache.
            result = BitmapLoader.getInstance().decodeResource(res, resId);
            if (imageView != null) {
                imageView.setImageBitmap(result);
            }
            return result;
        }

        if (!url.startsWith("file:///android_asset/")) {  // asset地址不在此加载
            result = getCachedBitmap(msg, url);
            // When a download starts, the view is left as is and the ImageLoader sets it later;
            // with download false and nothing cached, the view is cleared with a null bitmap.
            if (result == null && download) {   // 缓存中不存在，异步下载
                downloadIcon(msgType, msg, url, imageView, isBackground);
            } else if (imageView != null) {
                imageView.setImageBitmap(result);
            }
        }

        return result;
    }

    /**
     * 读取缓存icon
     */
    private Bitmap getCachedBitmap(OptMsgBase msg, String url) {
        Bitmap result = null;

        // Returns null when the loader has no memory cache.
        BitmapMemoryCache cache = bitmapCache.getMemoryCache();
        if (cache != null) {
            BitmapInfo params = buildRequest(url);
            CacheableBitmapDrawable d = cache.get(params);
            if (d != null) {
                result = d.getBitmap();
            }
            // A missing entry or a recycled bitmap triggers a reload from the cache directory, and
            // the fresh drawable is put back under the hashed key so the next call hits memory.
            if (result == null || result.isRecycled()) {
                result = cache.loadBitmap(getCacheDir(), params);
                if (result != null) {
                    d = new CacheableBitmapDrawable(context.getResources(), result);
                    cache.put(BitmapMemoryCache.hashKey(params.getKey()), d);
                }
            }
        }

        return result;
    }

    /**
     * Resolved once and kept in the field; the constructor needs it before the loader exists.
     */
    private String getCacheDir() {
        if (cacheDir == null) {
            cacheDir = FileUtils.getAppExternalDir(context, "OptIcon").getAbsolutePath();
        }
        return cacheDir;
    }

    /**
     * 下载icon
     * @param iconUrl icon地址
     */
    private void downloadIcon(int type, OptMsgBase msg, String iconUrl, ImageView iconView, boolean isBackground) {
        // Without a network nothing is recorded or queued, so a later loadIcon call with download
        // set tries again.
        if (NetworkUtils.isNetworkConnected(LauncherApp.getInstance())) {
            OptViewHolder viewHolder = new OptViewHolder(type, msg, iconUrl, iconView, isBackground);
            ArrayList holders = (ArrayList) downloadingTasks.get(iconUrl);
            if (holders == null) {      // 尚未提交过下载此iconUrl的任务
                holders = new ArrayList();
                holders.add(viewHolder);
                downloadingTasks.put(iconUrl, holders);
            } else {    // 已经提交过下载此iconUrl的任务
                // A holder equal by its equals to one already waiting on this URL is dropped, so
                // the same request is not queued twice.
                if (holders.contains(viewHolder)) {
                    QRomLog.i("jsy", "downloadIcon() icon is downloading, return.");
                    return;
                } else {
                    holders.add(viewHolder);
                }
            }

            // Each accepted holder gets its own queue entry, so two different holders for one URL
            // lead to two display calls.
            pendingTasks.add(viewHolder);
            downloadNextTask();
        }
    }

    /**
     * Every lookup and load builds its request the same way, keyed by URL with rotation 0, so the
     * existence check, memory lookup and download address one entry.
     */
    private static BitmapInfo buildRequest(String url) {
        BitmapInfo params = new BitmapInfo();
        params.rotation = 0;
        params.name = url;
        return params;
    }

    @Override
    public void onExecuteTaskEnd(BitmapInfo params, ImageView view, BitmapDrawable drawableRes) {
        if (params != null) {
            ArrayList holders = (ArrayList) downloadingTasks.get(params.name);
            if (holders != null) {
                for (int i = 0, size = holders.size(); i < size; i++) {
                    OptViewHolder holder = (OptViewHolder) holders.get(i);
                    // The listener is looked up by each holder's message type, so holders of
                    // different types reach different listeners, and only when a drawable arrived.
                    OptMsgListener listener = OptManager.getInstance().getListener(holder.type);
                    if (listener != null && drawableRes != null) {
                        listener.onOptMsgBitmapLoaded(holder.msg, params.name, drawableRes.getBitmap());
                    }
                    QRomLog.i("jsy", "onExecuteTaskEnd() mDownloadingTasks size: " + downloadingTasks.size()
                            + ", download finish for: " + holder.msg.getServiceMsgId());
                }

                // Only the view handed back by the loader is set here; other holders' views are
                // left to their listeners.
                if (view != null && drawableRes != null) {
                    view.setImageDrawable(drawableRes);
                }
                downloadingTasks.remove(params.name);
            }


            // The slot is freed even when the URL had no holders or the drawable is null, so a
            // failed load still lets the queue move on.
            downloadingCount--;
            downloadNextTask();    // 开始下载下一个任务
        }
    }

    // 开始下载下一个任务
    private void downloadNextTask() {
        // 限制最大并发下载数
        if (downloadingCount < maxConcurrentDownloads) {
            // Starts at most one load per call; at the limit, holders stay queued until a
            // finishing load calls this again.
            OptViewHolder viewHolder = (OptViewHolder) pendingTasks.poll();
            if (viewHolder != null) {
                BitmapInfo params = buildRequest(viewHolder.url);
                // Background images are flagged recyclable in the request passed to the loader.
                params.recyclable = viewHolder.isBackground;
                bitmapCache.display(params, viewHolder.iconView, this);
                downloadingCount++;
                QRomLog.i("jsy", "downloadNextTask() mDownloadingTasks size: " + downloadingTasks.size()
                        + ", downlaod icon for: " + viewHolder.msg.getServiceMsgId());
            } else {
                QRomLog.i("jsy", "downloadNextTask() mPendingTasks is empty! ");
            }
        }
    }
}
