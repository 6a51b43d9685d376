/*
 * Runs the launcher's "swap wallpaper" flow: it asks a remote service for a wallpaper, downloads
 * and caches the image with a thumbnail, shows a bottom popup with back, save and more buttons,
 * and can save the swapped image into the local wallpaper list. Work is driven through a
 * MessageHandler whose message codes act as steps: 113 starts a swap, 114 marks a failure or
 * timeout, 112 dismisses the popup, 115 shows it, 116 re-enables swapping and 117 shows a toast.
 * Network replies arrive in onSwapResponse, which cancels the pending 114 timeout set by
 * requestSwapWallpapers. The flags swapAllowed, loadFailed, hasPendingSwap and isResumed are
 * shared between these steps and the helper runnables and callbacks that receive this controller.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import com.tencent.qlauncher.home.LauncherUI;
import OPT.SwapWallPaperRsp;
import OPT.WallPaperInfo;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.animation.WindowAnimations;
import com.tencent.qlauncher.beautify.BeautifyShellActivity;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperDataHelper;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.wup.WallpaperWupReceiver;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.remote.RomWupRequests;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.utils.NavigationViewsManager;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.tms.remote.wup.network.NetworkUtil;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.qube.memory.BitmapMemoryCache;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.qqlauncher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperController implements Handler.Callback, View.OnClickListener {
    /**
     * Timeout in milliseconds for the remote request and for the download fallback; initSwapState
     * resets it from the network type.
     */
    public int loadTimeoutMs;
    /**
     * Gate that blocks a second swap until message 116 sets it back to true.
     */
    public boolean swapAllowed;
    private View popupView;
    private PopupWindow popupWindow;
    private TextView backButton;
    private ImageLoader imageLoader;
    private TextView saveButton;
    private TextView moreButton;
    private ThumbnailLoader thumbnailLoader;
    /**
     * Wallpaper described by the last remote reply; its protoUrl is replaced with the local file
     * path once the download succeeds.
     */
    WallpaperItem currentItem;
    /**
     * Wallpaper bitmap captured when the popup is dismissed, compared later in saveTempWallpaper
     * to detect a change.
     */
    Bitmap previousBitmap;
    /**
     * Path of the image that applyCurrentWallpaper loads: the saved snapshot of the wallpaper or,
     * after message 112 with arg1 0, the current swap path.
     */
    String cachedPath;
    MessageHandler handler;
    private List<WallpaperItem> allWallpapers;
    /**
     * Recently swapped ids; buildSwapRequestList sends at most reportCount of the newest ones.
     */
    List<Integer> recentSwaps;
    String currentPath;
    private List<WallpaperItem> usableWallpapers;
    private List<WallpaperItem> swapWallpapers;
    /**
     * Paths already shown in this cycle; pickNextWallpaper skips them and clears the list once
     * every candidate has been shown.
     */
    private List<String> shownPaths;
    boolean swapInProgress;
    /**
     * Upper bound on how many recent ids are reported; a reply can only raise it above 10.
     */
    public int reportCount;
    private final WallpaperDataHelper dataHelper;
    /**
     * Set when a failure or timeout has already been handled, so a late reply only re-enables
     * swapping and is otherwise ignored.
     */
    boolean loadFailed;
    /**
     * Set when a reply arrives while isResumed is false, so the thumbnail reload can be run later.
     */
    boolean hasPendingSwap;
    boolean isResumed;

    public WallpaperController() {
        this.loadTimeoutMs = 2000;
        this.reportCount = 10;
        this.swapAllowed = true;
        this.dataHelper = new WallpaperDataHelper();
        this.handler = new MessageHandler(this);
        this.allWallpapers = new ArrayList<WallpaperItem>();
        this.recentSwaps = new ArrayList<Integer>();
        this.shownPaths = new ArrayList<String>();
        // The WUP receiver is started here so that replies to requestSwapWallpapers can be
        // delivered.
        WallpaperWupReceiver.getInstance().start(LauncherApp.getInstance());
        this.thumbnailLoader = ThumbnailLoader.getInstance(LauncherApp.getInstance());
    }

    public final void startSwap() {
        // The current wallpaper is written to a "tmp" JPEG before anything else, so it can be
        // restored by path; if the bitmap is null or recycled, cachedPath keeps its old value.
        final Bitmap wallpaperBitmap = getCurrentWallpaperBitmap();
        if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled()) {
            final String tmpPath = WallpaperHelper.getWallpaperDir().getPath() + File.separator + "tmp";
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(tmpPath);
                // Quality 100 keeps the snapshot as close to the current wallpaper as JPEG allows;
                // a write error is printed and cachedPath is still set to the path.
                wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            this.cachedPath = tmpPath;
        }
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_374");
        if (!FileUtils.isExternalStorageMounted()) {
            this.showToast(R.string.beautify_swap_wallpaper_no_sdcard);
        } else {
            // A swap already in progress returns here; swapAllowed stays false until message 116
            // is handled.
            if (!this.swapAllowed) {
                return;
            }
            this.swapAllowed = false;
            // An open popup is closed first; arg1 0 makes the handler copy currentPath into
            // cachedPath before dismissing.
            if (this.popupWindow != null) {
                final Message obtainMessage = this.handler.obtainMessage(112);
                obtainMessage.arg1 = 0;
                this.handler.sendMessage(obtainMessage);
            }
            // When online, message 113 runs initSwapState; when offline, message 114 goes straight
            // to the failure path.
            if (NetworkUtil.isConnected(LauncherApp.getInstance())) {
                this.swapInProgress = true;
                this.handler.sendMessage(this.handler.obtainMessage(113));
                return;
            }
            this.handler.sendMessage(this.handler.obtainMessage(114));
        }
    }

    final void loadSwapWallpapers() {
        // Clearing first means an unmounted card leaves the list empty, which makes swapNext treat
        // it as too few wallpapers.
        this.allWallpapers.clear();
        if (FileUtils.isExternalStorageMounted()) {
            this.usableWallpapers = WallpaperDataManager.getInstance().getUsableWallpapers();
            WallpaperDataManager.getInstance();
            this.swapWallpapers = WallpaperDataManager.getSwapWallpapers();
            // Usable wallpapers come before swap wallpapers, so pickNextWallpaper prefers local
            // ones in that order.
            this.allWallpapers.addAll(this.usableWallpapers);
            this.allWallpapers.addAll(this.swapWallpapers);
        }
    }

    private void initSwapState() {
        this.hasPendingSwap = false;
        this.isResumed = false;
        // Timeout by network type: types 0 and 3 get 5000 ms, type 1 gets 2500 ms and type 2 gets
        // 8000 ms; any other type keeps the previous value, 2000 ms after construction.
        switch (NetworkUtils.getNetworkType(LauncherApp.getInstance())) {
            case 0:
            case 3: {
                this.loadTimeoutMs = 5000;
                break;
            }
            case 1: {
                this.loadTimeoutMs = 2500;
                break;
            }
            case 2: {
                this.loadTimeoutMs = 8000;
                break;
            }
        }
        // Both runnables receive this controller and run through AsyncTaskCompat, after the flags
        // above are reset.
        AsyncTaskCompat.executeRunnable(new SwapTickRunnable(this), true);
        AsyncTaskCompat.executeRunnable(new SwapRefreshRunnable(this), true);
    }

    final void swapNext() {
        this.loadSwapWallpapers();
        final int size = this.allWallpapers.size();
        // At least two wallpapers are needed; with fewer, a toast tells timeout (online) or too
        // few wallpapers (offline) and swapping is re-enabled after 300 ms.
        if (size >= 2) {
            final WallpaperItem pickNextWallpaper = this.pickNextWallpaper(size);
            // The chosen path is recorded before loading so the next call moves on;
            // SwapResultCallback receives the chosen item.
            this.shownPaths.add(pickNextWallpaper.protoUrl);
            this.currentPath = pickNextWallpaper.protoUrl;
            this.thumbnailLoader.loadThumbnail(1, this.currentPath, false, true, new SwapResultCallback(this, pickNextWallpaper));
        } else {
            if (NetworkUtil.isConnected(LauncherApp.getInstance())) {
                this.showToast(R.string.beautify_swap_wallpaper_timeout);
            } else {
                this.showToast(R.string.beautify_swap_wallpaper_litte_wallpaper);
            }
            this.handler.sendMessageDelayed(this.handler.obtainMessage(116), 300L);
        }
    }

    // Returns the first wallpaper not shown yet; once all were shown, starts over from the first one.
    private WallpaperItem pickNextWallpaper(final int count) {
        // Example: with items A, B, C and shownPaths holding A and B, the loop returns C; once A,
        // B and C are all shown, the list is cleared and A is returned.
        WallpaperItem wallpaperItem = null;
        for (int i = 0; i < count; i++) {
            final WallpaperItem candidate = this.allWallpapers.get(i);
            if (candidate != null && !this.shownPaths.contains(candidate.protoUrl)) {
                wallpaperItem = candidate;
                break;
            }
        }
        if (wallpaperItem == null) {
            this.shownPaths.clear();
            wallpaperItem = this.allWallpapers.get(0);
        }
        return wallpaperItem;
    }

    final void saveTempWallpaper() {
        final Bitmap wallpaperBitmap = getCurrentWallpaperBitmap();
        // A file is written only when both bitmaps are usable and their pixels differ, so an
        // unchanged wallpaper writes no temp file.
        if (wallpaperBitmap != null
                && !wallpaperBitmap.isRecycled()
                && this.previousBitmap != null
                && !this.previousBitmap.isRecycled()
                && !wallpaperBitmap.sameAs(this.previousBitmap)) {
            if (FileUtils.isExternalStorageMounted()) {
                // Writing to temp.jpg under the app's external "wallpaper/temp" directory replaces
                // any earlier snapshot.
                final File file = new File(FileUtils.getAppExternalDir(LauncherApp.getInstance(), "wallpaper/temp"), "temp.jpg");
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    this.cachedPath = file.getPath();
                    // A bitmap rendered for this call is recycled after it is written; the wallpaper
                    // manager's own bitmap is left as it is.
                    if (!wallpaperBitmap.isRecycled() && !isSystemWallpaperBitmap(wallpaperBitmap)) {
                        wallpaperBitmap.recycle();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException closeEx) {
                            closeEx.printStackTrace();
                        }
                    }
                }
            } else {
                this.showToast(R.string.beautify_swap_wallpaper_sdcard_no_available);
            }
        }
        // WallpaperManagerInitRunnable is posted whether or not a file was written.
        if (this.handler != null) {
            this.handler.post(new WallpaperManagerInitRunnable(this));
        }
    }

    static Bitmap getCurrentWallpaperBitmap() {
        // Locking on the class keeps concurrent callers from converting the drawable at the same
        // time; any exception is printed and gives null.
        synchronized (WallpaperController.class) {
            final WallpaperManager instance = WallpaperManager.getInstance(LauncherApp.getInstance());
            Bitmap drawableToBitmap;
            try {
                drawableToBitmap = drawableToBitmap(instance.peekDrawable());
            } catch (Exception ex) {
                ex.printStackTrace();
                drawableToBitmap = null;
            }
            return drawableToBitmap;
        }
    }

    private static boolean isSystemWallpaperBitmap(final Bitmap bitmap) {
        final Drawable drawable = WallpaperManager.getInstance(LauncherApp.getInstance()).peekDrawable();
        // Compares by identity, so only the exact bitmap object held by the system wallpaper
        // drawable counts.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == bitmap;
    }

    private static Bitmap drawableToBitmap(final Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable returns its own bitmap with no copy, which is why callers check
        // isSystemWallpaperBitmap before recycling.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are drawn into a new ARGB_8888 bitmap of their intrinsic size; if the
        // blank bitmap cannot be created, null is returned.
        final Bitmap blankBitmap = BitmapLoader.getInstance().createBlankBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        if (blankBitmap != null) {
            final Canvas canvas = new Canvas(blankBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return blankBitmap;
    }

    private void showSwapPopup() {
        // The layout is inflated and its buttons bound only once; later calls reuse the same view
        // and listeners.
        if (this.popupView == null) {
            this.popupView = LayoutInflater.from(LauncherApp.getInstance()).inflate(R.layout.beautify_swap_wallpaper_pop_window_layout, null);
            this.bindPopupButtons(this.popupView);
        }
        // Bottom padding is the navigation mode value plus 20, which keeps the buttons clear of
        // the navigation area.
        this.popupView.setPadding(this.popupView.getPaddingLeft(), this.popupView.getPaddingTop(), this.popupView.getPaddingRight(), NavigationViewsManager.getInstance().getMode() + 20);
        try {
            if (LauncherUI.getInstance().getWorkspace() != null) {
                if (this.popupWindow == null) {
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; gravity 80 passed
                    // to showAtLocation is Gravity.BOTTOM.
                    this.popupWindow = new PopupWindow(LauncherUI.getInstance().getWorkspace(), -1, -2);
                    this.popupWindow.setContentView(this.popupView);
                    this.popupWindow.setAnimationStyle(R.style.swap_wallpaper_popup_window_animation_style);
                }
                if (!this.popupWindow.isShowing()) {
                    try {
                        // Showing a window on a finishing activity can throw, so that case is
                        // skipped and other errors are printed.
                        if (!isLauncherFinishing()) {
                            this.popupWindow.showAtLocation(LauncherUI.getInstance().getWorkspace(), 80, 0, 0);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Swapping is re-enabled after 300 ms, and the popup closes itself after 4000 ms through
        // message 112 with arg1 0.
        this.handler.sendMessageDelayed(this.handler.obtainMessage(116), 300L);
        final Message obtainMessage = this.handler.obtainMessage(112);
        obtainMessage.arg1 = 0;
        this.handler.sendMessageDelayed(obtainMessage, 4000L);
    }

    private static boolean isLauncherFinishing() {
        return Launcher.getInstance().isFinishing();
    }

    private void bindPopupButtons(final View view) {
        this.backButton = (TextView) view.findViewById(R.id.beautify_swap_wallpaper_btn_back);
        this.saveButton = (TextView) view.findViewById(R.id.beautify_swap_wallpaper_btn_save);
        this.moreButton = (TextView) view.findViewById(R.id.beautify_swap_wallpaper_btn_more);
        this.backButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
    }

    public final void onSwapResponse(final boolean success, final byte[] data) {
        if (!FileUtils.isExternalStorageMounted()) {
            this.showToast(R.string.beautify_swap_wallpaper_no_sdcard);
            this.handler.sendMessage(this.handler.obtainMessage(116));
            return;
        }
        // The reply arrived, so the timeout posted by requestSwapWallpapers is cancelled.
        this.handler.removeMessages(114);
        // A set loadFailed means the timeout was already handled; this reply only re-enables
        // swapping.
        if (this.loadFailed) {
            this.loadFailed = false;
            this.handler.sendMessage(this.handler.obtainMessage(116));
            return;
        }
        if (success) {
            if (data != null && data.length > 0) {
                final SwapWallPaperRsp swapWallPaperRsp = (SwapWallPaperRsp) WupUtils.decodeField(data, "stRsp");
                // The reply's report count replaces reportCount only when above 10, so the limit
                // never drops below its default.
                if (swapWallPaperRsp.iReportNum > 10) {
                    this.reportCount = swapWallPaperRsp.iReportNum;
                }
                this.currentItem = toWallpaperItem(swapWallPaperRsp.getStWallPaper());
                if (TextUtils.isEmpty(this.currentItem.protoUrl)) {
                    this.handler.sendMessage(this.handler.obtainMessage(114));
                    return;
                }
                // The cached file name is a hash of the image URL, so a URL that was already
                // downloaded is found in "wallpaper/swap_wallpaper" and not fetched again.
                final String hashedName = BitmapMemoryCache.hashKey(this.currentItem.protoUrl);
                File wallpaperFileIn = WallpaperHelper.getWallpaperFileIn(ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper/swap_wallpaper", true), hashedName);
                if (!wallpaperFileIn.exists()) {
                    this.loadFailed = false;
                    final BitmapInfo bitmapInfo = new BitmapInfo();
                    bitmapInfo.name = this.currentItem.protoUrl;
                    if (this.imageLoader == null) {
                        this.imageLoader = new ImageLoader(LauncherApp.getInstance(), ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper/swap_wallpaper", true));
                    }
                    final Message obtainMessage = this.handler.obtainMessage(114);
                    obtainMessage.what = 3;
                    obtainMessage.obj = wallpaperFileIn.getPath();
                    this.handler.sendMessageDelayed(obtainMessage, this.loadTimeoutMs);
                    // This fetch runs on the calling thread and returns the cached file, or null
                    // on failure.
                    final File fetchFile = this.imageLoader.downloadToCache(bitmapInfo);
                    // A failed fetch reports the failure through message 114 at once, then
                    // returns.
                    if (fetchFile == null) {
                        this.loadFailed = true;
                        this.handler.sendMessage(this.handler.obtainMessage(114));
                    }
                    // If loadFailed is set at this point, by the line above or by the handler, any
                    // downloaded file is deleted and loadFailed is reset for the next attempt.
                    if (this.loadFailed) {
                        this.loadFailed = false;
                        if (fetchFile != null && fetchFile.exists()) {
                            fetchFile.delete();
                        }
                        return;
                    }
                    // The item now points at the local file, and its thumbnail is made beside it,
                    // so saving can later copy both.
                    this.currentItem.protoUrl = fetchFile.getPath();
                    createThumbnail(fetchFile);
                    wallpaperFileIn = fetchFile;
                }
                // The download took its time, so any failure message queued meanwhile is cancelled
                // before the result is used.
                this.handler.removeMessages(114);
                if (this.shownPaths != null) {
                    this.shownPaths.add(wallpaperFileIn.getPath());
                }
                this.currentPath = wallpaperFileIn.getPath();
                // The thumbnail is reloaded only when resumed; otherwise hasPendingSwap records
                // that a result is waiting.
                if (this.isResumed) {
                    this.reloadCurrentThumbnail();
                } else {
                    this.hasPendingSwap = true;
                }
            } else {
                this.handler.sendMessage(this.handler.obtainMessage(114));
            }
        } else {
            this.handler.sendMessage(this.handler.obtainMessage(114));
        }
    }

    private static void createThumbnail(final File file) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size, without pixels.
        options.inJustDecodeBounds = true;
        BitmapLoader.getInstance().decodeFileWithOptions(file.getPath(), options);
        // Both sides are scaled to 16%; for a 1080 by 1920 image that gives 172 by 307, since the
        // cast cuts off the fraction.
        final int width = (int) (options.outWidth * 0.16f);
        final int height = (int) (options.outHeight * 0.16f);
        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.outWidth = width;
        decodeOptions.outHeight = height;
        decodeOptions.inJustDecodeBounds = false;
        final Bitmap thumbnail = BitmapLoader.getInstance().decodeFileWithOptions(file.getPath(), decodeOptions);
        // The thumbnail keeps the source file's name in the "thumbnail" subfolder, which
        // saveCurrentWallpaper relies on to find it.
        saveBitmapPng(ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper/swap_wallpaper/thumbnail", true), file.getName(), thumbnail);
        if (thumbnail != null) {
            thumbnail.recycle();
        }
    }

    private static void saveBitmapPng(final File dir, final String fileName, final Bitmap bitmap) {
        FileOutputStream out = null;
        final File outFile = new File(dir, fileName);
        try {
            // mkdirs makes the folder when missing; errors are printed, not thrown, so callers
            // cannot tell whether the write succeeded.
            dir.mkdirs();
            out = new FileOutputStream(outFile);
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    final void applyCurrentWallpaper() {
        // Nothing is loaded when no path was ever stored; TextUtils.isEmpty also covers null.
        if (!TextUtils.isEmpty(this.cachedPath)) {
            this.thumbnailLoader.loadThumbnail(1, this.cachedPath, true, true, new WallpaperSwapSuccessCallback(this));
        }
    }

    private static WallpaperItem toWallpaperItem(final WallPaperInfo wallPaperInfo) {
        final WallpaperItem wallpaperItem = new WallpaperItem();
        wallpaperItem.author = wallPaperInfo.sAuthor;
        wallpaperItem.processed = wallPaperInfo.isProcessed;
        wallpaperItem.adaptedColor = wallPaperInfo.eAdaptedColor;
        wallpaperItem.thumbnailUrl = wallPaperInfo.sThumbnailsUrl;
        wallpaperItem.protoUrl = wallPaperInfo.sProtoUrl;
        wallpaperItem.previewUrl = wallPaperInfo.sPreviewUrl;
        wallpaperItem.name = wallPaperInfo.sName;
        wallpaperItem.id = wallPaperInfo.iId;
        wallpaperItem.size = wallPaperInfo.iSize;
        wallpaperItem.id = wallPaperInfo.iId;
        // Origin 0 marks an item built from a remote reply; saveCurrentWallpaper sets origin 1 on
        // its saved copy.
        wallpaperItem.origin = 0;
        return wallpaperItem;
    }

    final void requestSwapWallpapers() {
        // The request carries user info, the current theme id and a list of ids the reply should
        // take into account.
        final com.qq.jce.wup.UniPacket swapWallPaper = RomWupRequests.getSwapWallPaper(WallpaperWupReceiver.getInstance().getUserInfo(LauncherApp.getInstance()), ThemeManager.getInstance().getCurrentThemeId(), this.buildSwapRequestList());
        // loadFailed is cleared before sending so an old failure does not cancel this reply.
        this.loadFailed = false;
        RemoteWupHandler.getInstance().send(304, swapWallPaper, this.loadTimeoutMs, false);
        // A 114 fallback with the same timeout as the request; onSwapResponse removes it when a
        // reply comes in time.
        this.handler.sendMessageDelayed(this.handler.obtainMessage(114), this.loadTimeoutMs);
    }

    private ArrayList buildSwapRequestList() {
        final ArrayList<Integer> list = new ArrayList<Integer>();
        final int size = this.recentSwaps.size();
        // Only the newest entries are sent: with 15 recent ids and reportCount 10, subList(5, 15)
        // adds the last ten.
        final int min = Math.min(size, this.reportCount);
        list.addAll(this.recentSwaps.subList(size - min, size));
        // With no card mounted, usableWallpapers keeps the list from an earlier load.
        if (FileUtils.isExternalStorageMounted()) {
            this.usableWallpapers = WallpaperDataManager.getInstance().getUsableWallpapers();
        }
        final Iterator<WallpaperItem> iterator = this.usableWallpapers.iterator();
        while (iterator.hasNext()) {
            final int id = iterator.next().id;
            // Ids of 0 or less are left out; an id in both lists appears twice.
            if (id > 0) {
                list.add(id);
            }
        }
        return list;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.beautify_swap_wallpaper_btn_back: {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1120");
                AsyncTaskCompat.executeRunnable(new WallpaperRefreshTask(this), true);
                break;
            }
            case R.id.beautify_swap_wallpaper_btn_save: {
                // The save and more buttons both close the popup afterwards through message 112
                // with arg1 0, which stores currentPath in cachedPath.
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1123", String.valueOf(this.currentItem.id));
                this.saveCurrentWallpaper();
                final Message obtainMessage = this.handler.obtainMessage(112);
                obtainMessage.arg1 = 0;
                this.handler.sendMessage(obtainMessage);
                break;
            }
            case R.id.beautify_swap_wallpaper_btn_more: {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1122");
                openMoreWallpapers();
                final Message obtainMessage = this.handler.obtainMessage(112);
                obtainMessage.arg1 = 0;
                this.handler.sendMessage(obtainMessage);
                break;
            }
        }
    }

    private static void openMoreWallpapers() {
        final Intent intent = new Intent(Launcher.getInstance(), BeautifyShellActivity.class);
        // The extra "2" and the action select the page that BeautifyShellActivity opens; NEW_TASK
        // is set on the intent.
        intent.putExtra("extra_page", "2");
        intent.setAction("com.tencent.qlauncher.beautify.NEW_WALLPAPER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WindowAnimations.startActivityWithDefaultAnimation(Launcher.getInstance(), intent);
    }

    private void saveCurrentWallpaper() {
        if (!FileUtils.isExternalStorageMounted()) {
            this.showToast(R.string.beautify_swap_wallpaper_no_sdcard);
            return;
        }
        // A wallpaper whose id already appears in the usable list is not saved again; a negative
        // current id skips this check.
        for (final WallpaperItem wallpaperItem : this.usableWallpapers) {
            if (this.currentItem.id < 0) {
                break;
            }
            if (wallpaperItem.id != this.currentItem.id) {
                continue;
            }
            this.showToast(R.string.beautify_swap_wallpaper_save_again);
            return;
        }
        if (this.currentItem == null) {
            return;
        }
        final File swapDir = ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper/swap_wallpaper", true);
        final File swapThumbDir = ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper/swap_wallpaper/thumbnail", true);
        final File thumbDir = ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper/thumbnail", true);
        final File wallpaperDir = WallpaperHelper.getWallpaperDir();
        if (swapDir == null || thumbDir == null) {
            return;
        }
        // The name is taken from the local path set after download, so it matches both the cached
        // image and its thumbnail.
        final String name = new File(this.currentItem.protoUrl).getName();
        final File swapThumbFile = new File(swapThumbDir, name);
        final File thumbFile = new File(thumbDir, name);
        final File swapFile = new File(swapDir, name);
        // The saved copy gets a ".jpg" suffix inside the main wallpaper directory.
        final File savedFile = new File(wallpaperDir, name + ".jpg");
        final WallpaperItem savedItem = new WallpaperItem(this.currentItem);
        savedItem.thumbnailUrl = thumbFile.getAbsolutePath();
        savedItem.previewUrl = "";
        savedItem.protoUrl = savedFile.getAbsolutePath();
        savedItem.source = 4;
        savedItem.origin = 1;
        savedItem.processed = true;
        final boolean copied = FileUtils.copyFile(swapFile.getAbsolutePath(), savedFile.getAbsolutePath());
        // If the image was copied but its thumbnail was not, the full image serves as the
        // thumbnail.
        if (!FileUtils.copyFile(swapThumbFile.getAbsolutePath(), thumbFile.getAbsolutePath()) && copied) {
            savedItem.thumbnailUrl = savedItem.protoUrl;
        }
        if (copied) {
            this.currentPath = savedItem.protoUrl;
            // When the database save fails, both copies are deleted so no orphan file stays
            // behind.
            if (!WallpaperDataHelper.saveWallpaper(LauncherApp.getInstance(), savedItem)) {
                thumbFile.delete();
                savedFile.delete();
                this.showToast(R.string.beautify_swap_wallpaper_save_fail);
                return;
            }
            // The media scan makes the new file visible to other apps; the cache copies are then
            // deleted, as the saved copy replaces them.
            WallpaperHelper.scanMediaFile(LauncherApp.getInstance(), savedFile.getPath());
            if (this.shownPaths != null) {
                this.shownPaths.add(savedItem.protoUrl);
            }
            swapFile.delete();
            swapThumbFile.delete();
            this.showToast(R.string.beautify_swap_wallpaper_save_success);
        }
    }

    final void showToast(final int resId) {
        // Toasts go through message 117, so callers on background threads never touch the UI
        // themselves.
        final Message obtainMessage = this.handler.obtainMessage(117);
        obtainMessage.arg1 = resId;
        this.handler.sendMessage(obtainMessage);
    }

    private void dismissPopup() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            try {
                // Dismissing on a finishing activity is skipped and any exception is ignored.
                if (!isLauncherFinishing()) {
                    this.popupWindow.dismiss();
                }
            } catch (Exception ex) {
            }
        }
        // References are cleared even if dismissing failed, so the next showSwapPopup builds a new
        // window around the kept popupView.
        this.popupWindow = null;
        this.backButton = null;
        this.saveButton = null;
        this.moreButton = null;
    }

    @Override
    public boolean handleMessage(final Message message) {
        switch (message.what) {
            case 113: {
                // Each case first removes queued copies of its own code, so repeated posts
                // collapse into one run.
                this.handler.removeMessages(113);
                this.initSwapState();
                break;
            }
            case 114: {
                this.handler.removeMessages(114);
                if (message.what == 3) {
                    final String path = (String) message.obj;
                    if (!TextUtils.isEmpty(path)) {
                        final File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                // Failure path: loadFailed makes any late reply be ignored, and WallpaperSaveTask
                // receives this controller.
                this.loadFailed = true;
                AsyncTaskCompat.executeRunnable(new WallpaperSaveTask(this), true);
                break;
            }
            case 112: {
                this.handler.removeMessages(112);
                if (message.arg1 == 0) {
                    // With arg1 0, the path of the swap result becomes the path
                    // applyCurrentWallpaper will use.
                    this.cachedPath = this.currentPath;
                }
                // The bitmap is captured before dismissing, to be compared later by
                // saveTempWallpaper.
                this.previousBitmap = getCurrentWallpaperBitmap();
                this.dismissPopup();
                break;
            }
            case 115: {
                this.handler.removeMessages(115);
                this.showSwapPopup();
                break;
            }
            case 117: {
                final int resId = message.arg1;
                Toast.makeText(LauncherApp.getInstance(), resId, Toast.LENGTH_SHORT).show();
                break;
            }
            case 116: {
                this.handler.removeMessages(116);
                // Re-opens the gate in startSwap and clears the in-progress flag.
                this.swapAllowed = true;
                this.swapInProgress = false;
                break;
            }
        }
        // Returning false reports the message as not consumed to the Handler that dispatched it.
        return false;
    }

    final void reloadCurrentThumbnail() {
        // Loads currentPath, the latest result of onSwapResponse or swapNext, and passes it to
        // WallpaperSwapApplyCallback.
        ThumbnailLoader.getInstance(LauncherApp.getInstance()).loadThumbnail(1, this.currentPath, false, true, new WallpaperSwapApplyCallback(this));
    }
}
