/*
 * Shows a paged list of online screen locks and handles the download, cancel, update and apply
 * actions of each row. The constructor creates the static onlineItems list and hands the same list
 * to the adapter, so the static refresh helpers change what the list shows. onSelected registers a
 * lock listener once and requests the first page into the UI handler. downloadTheme looks up the
 * row's item and button text by key and picks an action from install state, update state and the
 * current text. onDetach clears pending handler messages and the listener, and onRecycle drops the
 * shared list.
 */
package com.tencent.module.thememanage;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.tencent.module.download.DownloadInfo;
import com.tencent.module.download.core.DownloadListener;
import com.tencent.module.screenlock.LockChangeListener;
import com.tencent.module.screenlock.ScreenLockManager;
import com.tencent.module.screenlock.model.ScreenLockInfo;
import com.tencent.module.screenlock.LockSettings;
import com.tencent.module.download.core.DownloadHelper;
import com.tencent.module.dm.DataModelManager;
import com.tencent.module.theme.ThemeInfo;
import com.tencent.module.theme.ThemeLoader;
import com.tencent.util.StringUtils;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class OnlineLockView extends TabContentView {
    private Context context;
    public int downloadState;
    DownloadListener downloader;
    public final int typeDefault = 0;
    public final int typeDownloaded = 1;
    public final int typeUpdate = 2;
    public final int typeApplied = 3;
    private LockChangeListener lockListener;
    private ListView listView;
    public static boolean sEnabled = false;
    private final int pageSize = 10;
    int pageId = 1;
    private boolean registered = false;
    boolean loaded = false;
    /**
     * Per-row lookups; downloadTheme reads itemsByKey and textsByKey with the same key. Weak keys
     * let entries go once their key is no longer referenced.
     */
    public WeakHashMap viewsByPkg = new WeakHashMap();
    public WeakHashMap buttonsByPkg = new WeakHashMap();
    public WeakHashMap itemsByKey = new WeakHashMap();
    public WeakHashMap textsByKey = new WeakHashMap();
    public WeakHashMap iconsByPkg = new WeakHashMap();
    Handler handler;
    private AbsListView.OnScrollListener scrollListener = new ScrollStateListener(this);
    String cancelText = "";
    private String downloadText = "";
    String applyText = "";
    private String updateText = "";
    private String usingText = "";
    Dialog dialog;
    /**
     * One instance reused for every download request, refilled by downloadTheme before each
     * action.
     */
    DownloadInfo downloadInfo = new DownloadInfo();
    OnlineLockView$OnlineLockItem pendingItem = null;
    private String pendingUrl = "";
    Handler downloadHandler = new CancelHandler(this);
    String currentPkg = "";
    /**
     * Static, so every instance and the static helpers share whichever list the most recently
     * constructed view created.
     */
    static ArrayList onlineItems;
    Handler postHandler = new PostHandler(this);
    ThemeListAdapter adapter;

    public static ArrayList getOnlineItems() {
        return onlineItems;
    }

    // Refreshes the state of the items that belong to the given lock's package.
    static void refreshItemsOfLock(ScreenLockInfo lockInfo) {
        // Only items whose package equals the lock's package are refreshed; a null lock or a
        // missing list does nothing.
        if (lockInfo != null) {
            ArrayList items = onlineItems;
            if (items != null) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    ThemeMetaData data = (ThemeMetaData) items.get(i);
                    if (data != null && data.packageName != null && data.packageName.equals(lockInfo.packageName)) {
                        data.updateLockState();
                    }
                }
            }
        }
    }

    // Lock types 0 and 3 are always supported; other themes need at least the minimum theme version.
    static boolean isThemeSupported(Context context, String packageName, int lockType) {
        // Types 0 and 3, and the host's own package, pass without loading anything. Otherwise the
        // theme must load and its versionCode must reach theme_min_version; for example, a minimum
        // of 5 rejects version 4 and accepts 5.
        if (lockType != 3 && lockType != 0) {
            if (!packageName.equals(context.getPackageName())) {
                ThemeInfo themeInfo = ThemeLoader.loadThemeInfo(context, packageName, false);
                if (themeInfo == null) {
                    return false;
                }
                int minVersion = Integer.valueOf(context.getResources().getString(R.string.theme_min_version));
                if (minVersion > themeInfo.versionCode) {
                    return false;
                }
            }
        }
        return true;
    }

    static boolean markLoaded(OnlineLockView view) {
        view.loaded = true;
        return true;
    }

    /**
     * Skips entries with no package name, unlike refreshAllItems, which updates every non-null
     * entry.
     */
    static void refreshItemsWithPackage() {
        ArrayList items = onlineItems;
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                ThemeMetaData data = (ThemeMetaData) items.get(i);
                if (data != null && data.packageName != null) {
                    data.updateLockState();
                }
            }
        }
    }

    static void refreshAllItems() {
        ArrayList items = onlineItems;
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                ThemeMetaData data = (ThemeMetaData) items.get(i);
                if (data != null) {
                    data.updateLockState();
                }
            }
        }
    }

    @Override
    public final void loadData() {
        // Only queues message 10000 on the UI handler; the actual work happens when UiHandler
        // handles it.
        handler.sendEmptyMessage(10000);
    }

    @Override
    public final void initListView() {
        listView = (ListView) findViewById(R.id.online_list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(new ItemClickListener2(this));
    }

    @Override
    public final void onSelected() {
        ThemeTabHelper.onTabSelected();
        ((MenuContentView) getParent()).setTabActive(true);
        // The registered flag makes the listener registration and the first page request (page
        // pageId, 10 entries) happen once per instance, however often the tab is selected.
        if (!registered) {
            if (this.lockListener == null) {
                this.lockListener = new LockStateListener(this);
            }
            ScreenLockManager.getInstance().addLockListener(this.lockListener);
            DataModelManager.getInstance().requestLockPage(this.handler, this.pageId, 10);
            registered = true;
        }
    }

    @Override
    public final void onUnselected() {
        loaded = false;
    }

    @Override
    public final void onDetach() {
        // Drops queued work on all three handlers so none of it runs after the view is detached.
        handler.removeCallbacksAndMessages(null);
        postHandler.removeCallbacksAndMessages(null);
        downloadHandler.removeCallbacksAndMessages(null);
        downloader = null;
        ScreenLockManager.getInstance().removeLockListener(this.lockListener);
    }

    @Override
    public final void onRecycle() {
        onlineItems = null;
    }

    public final void downloadTheme(String key, Button button) {
        OnlineLockView$OnlineLockItem item = (OnlineLockView$OnlineLockItem) itemsByKey.get(key);
        // downloadInfo is filled from the item before choosing a branch, so it always reflects the
        // last row pressed.
        downloadInfo.flags = item.sourceId;
        downloadInfo.errorCode = item.versionName;
        downloadInfo.retryCount = item.productId;
        downloadInfo.filePath = item.packageName;
        downloadInfo.packageName = item.title;
        downloadInfo.startTime = item.sizeBytes;
        downloadInfo.url = item.downloadUrl;
        downloadInfo.title = LockSettings.downloadTitle;
        String text = (String) textsByKey.get(key);
        if (!ScreenLockManager.isLockInstalled(item.packageName)) {
            // Not installed: a button already showing the cancel text stops an active download for
            // this URL and refreshes.
            if (text.equals(getContext()
                    .getString(R.string.online_theme_download_cancle))) {
                if (DownloadHelper.isDownloading(item.downloadUrl)) {
                    downloader.cancel(item.downloadUrl);
                }
                loadData();
            } else if ((text.equals(getContext().getString(
                    R.string.theme_need_update)) || text.equals(downloadText))
                    && StringUtils.canDownload()) {
                item.lockState = 1;
                textsByKey.put(key, cancelText);
                button.setText(cancelText);
                loadData();
                pendingUrl = item.downloadUrl;
                postHandler.post(new UnlockRunnable(this));
            }
        } else if (!ScreenLockManager.hasUpdate(item.packageName, item.versionCode)) {
            // Installed with no update: the lock is applied only if isMainAppInstalled is true,
            // using the lock info ScreenLockManager returns for this package and type.
            pendingItem = item;
            if (isMainAppInstalled()) {
                ScreenLockInfo screenLockInfo = new ScreenLockInfo();
                screenLockInfo.packageName = pendingItem.packageName;
                screenLockInfo.lockType = pendingItem.lockType;
                ScreenLockInfo reInfo = ScreenLockManager.getLockInfo(screenLockInfo.packageName, screenLockInfo.lockType);
                ScreenLockManager.getInstance().applyLock(reInfo);
            }
        } else if (StringUtils.canDownload()) {
            item.lockState = 1;
            textsByKey.put(key, cancelText);
            button.setText(cancelText);
            loadData();
            pendingUrl = item.downloadUrl;
            postHandler.post(new ApplyRunnable(this));
        }
    }

    private boolean isMainAppInstalled() {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        try {
            // A missing package throws NameNotFoundException, which is caught and leaves the
            // result false.
            if (pm.getPackageInfo("com.tencent.qqlauncher", 0) != null) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    public OnlineLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.handler = new UiHandler(this);
        // ScreenLockManager is initialised here, before the listeners and the lookups in this view
        // use it.
        ScreenLockManager.getInstance().init(context);
        onlineItems = new ArrayList();
        adapter = new ThemeListAdapter(getContext(), onlineItems, this);
        downloadState = 0;
        cancelText = getContext().getString(R.string.online_theme_download_cancle);
        downloadText = getContext().getString(R.string.online_theme_download_download);
        updateText = getContext().getString(R.string.update);
        applyText = getContext().getString(R.string.theme_apply);
        usingText = getContext().getString(R.string.online_theme_download_using);
        downloader = new DownloadStateListener(this);
        // Sent last, after the texts, handler and download listener are set, so PostHandler can
        // rely on them when handling message 292.
        Message.obtain(postHandler, 292).sendToTarget();
    }
}
