/*
 * Shows a paged list of online themes under a scrolling push-banner header and lets the user
 * download, cancel or apply each theme. Theme items live in the static themeMetaList, which the
 * adapter is built on and which the static status helpers walk, so all instances share it and each
 * new view replaces it. Work is driven by messages: the constructor creates the handlers and
 * receivers, onSelected registers the theme listener and requests the first page once, refreshData
 * posts a refresh, and onDestroyView removes pending messages and unregisters the receivers and
 * the theme listener. Download buttons go through downloadTheme, which picks an action by
 * comparing a row's status text with the cached label strings.
 */
package com.tencent.module.thememanage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tencent.launcher.base.BaseApp;
import com.tencent.module.dm.DataModelManager;
import com.tencent.module.download.DownloadInfo;
import com.tencent.module.download.core.DownloadHelper;
import com.tencent.module.download.core.DownloadListener;
import com.tencent.module.theme.ThemeConstants;
import com.tencent.module.theme.ThemeInfo2;
import com.tencent.module.theme.ThemeParser;
import com.tencent.module.theme.ThemeVersionInfo;
import com.tencent.pushbanner.PushBannerInfo;
import com.tencent.pushbanner.PushBannerManager;
import com.tencent.pushbanner.PushBannerRecord;
import com.tencent.pushbanner.PushBannerView;
import com.tencent.qqlauncher.R;
import com.tencent.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class OnlineThemeView extends TabContentView {
    public static boolean sEnableBanner = false;
    public final int modeAll = 0;
    public final int modeRecommended = 1;
    public final int modeHot = 2;
    public final int modeLocal = 3;
    /**
     * Number of themes requested per page, sent together with pageId in onSelected.
     */
    private final int pageSize = 10;
    /**
     * Package names taken from push-banner extras by loadPushBanners; each name is added at most
     * once.
     */
    public List loadedPackages = new ArrayList();
    String applyText = "";
    /**
     * 异步查看在线数据
     */
    Handler themeHandler;
    Dialog dialog;
    private BroadcastReceiver executeEndReceiver;
    private ThemeListener themeListener;
    private BroadcastReceiver pushReceiver;
    /**
     * 列表。
     */
    private ListView listView;
    boolean bannerShown= false;
    RelativeLayout bannerLayout;
    PushBannerView pushBannerView;
    ThemeListAdapter2 adapter;
    View.OnClickListener bannerClickListener;
    int pageId = 1;
    public int loadState = 0;
    private boolean listenerRegistered = false;
    boolean needRefresh = false;
    String cancelText = "";
    String downloadText = "";
    private String updateText = "";
    private String usingText = "";
    private DownloadInfo downloadInfo = new DownloadInfo();
    /**
     * Per-theme caches keyed by a theme key; a WeakHashMap drops an entry once its key is no
     * longer strongly referenced. downloadTheme expects itemCache and statusTextCache to hold the
     * key it receives.
     */
    public WeakHashMap thumbCache = new WeakHashMap();
    public WeakHashMap nameCache = new WeakHashMap();
    public WeakHashMap itemCache = new WeakHashMap();
    public WeakHashMap statusTextCache = new WeakHashMap();
    public WeakHashMap progressCache = new WeakHashMap();
    OnlineThemeView$OnlineThemeItem selectedItem = null;
    private String pendingUrl = "";
    boolean isAttached = false;
    String lastQuery = "";
    Handler installHandler;
    String sortKey = "";
    /**
     * Shared by all instances: set by the constructor, read by the static helpers and
     * getThemeMetaList, and set to null by clearCache, after which the status helpers do nothing.
     */
    static ArrayList themeMetaList = null;
    private Context appContext;
    Handler updateHandler;
    private DownloadListener downloadCallback;
    private AbsListView.OnScrollListener scrollListener = new ScrollListenerImpl(this);

    /**
     * Refreshes the status of each listed item whose package name matches the given theme; a null
     * theme or a null list leaves everything unchanged.
     */
    static void updateStatusForTheme(ThemeInfo2 themeInfo) {
        if (themeInfo != null) {
            ArrayList list = themeMetaList;
            if (list != null) {
                int size = list.size();
                for (int index = 0; index < size; index++) {
                    ThemeMetaData data = (ThemeMetaData) list.get(index);
                    if (data != null && data.packageName != null && data.packageName.equals(themeInfo.packageName)) {
                        data.updateStatus();
                    }
                }
            }
        }
    }

    /**
     * Themes of type 0 or 3 and this app's own package are always accepted; other
     * packages need at least the minimum theme version.
     */
    static boolean isThemeSupported(Context context, String packageName, int type) {
        // Only themes whose type is neither 0 nor 3 and that come from another package are
        // checked: their parsed version must be at least the integer in theme_min_version. With a
        // minimum of 3, a parsed version of 2 returns false and 3 returns true; a package that
        // cannot be parsed returns false.
        if (type != 3 && type != 0) {
            if (!packageName.equals(context.getPackageName())) {
                ThemeVersionInfo versionInfo = ThemeParser.parse(context, packageName, false);
                if (versionInfo == null) {
                    return false;
                }
                int minVersion = Integer.valueOf(context.getResources()
                        .getString(R.string.theme_min_version));
                String versionLog = "themepreview ver is " + minVersion + ", model version is " + versionInfo.version;
                if (minVersion > versionInfo.version) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Flags the view so that its next onSelected posts a refresh; always returns true.
     */
    static boolean markNeedRefresh(OnlineThemeView view) {
        view.needRefresh = true;
        return true;
    }

    static boolean isPortrait(OnlineThemeView view) {
        // 1 is Configuration.ORIENTATION_PORTRAIT.
        return view.getResources().getConfiguration().orientation == 1;
    }

    static void loadPushBanners(OnlineThemeView view) {
        // Banners are built only while the stored expiry time is still in the future.
        if (PushBannerManager.getExpireTime() > System.currentTimeMillis()) {
            List banners = PushBannerManager.getBanners();
            String sizeLog = "size=" + banners.size() + "-----OnlineThemeView:1307";
            int count = 0;
            for (PushBannerRecord record : (List<PushBannerRecord>) banners) {
                PushBannerInfo info = new PushBannerInfo(record.getKey());
                // A record counts only when its content parses and extra is not the empty string;
                // a null extra still passes this test and skips only the package step below.
                if (info.parse(record.getContent()) && !"".equals(info.extra)) {
                    String extra = info.extra;
                    if (extra != null && !extra.equals("")) {
                        String[] parts = extra.split(",");
                        // An extra with exactly three comma-separated parts adds its first part
                        // once: a,b,c adds a, while a,b adds nothing.
                        if (parts.length == 3 && !view.loadedPackages.contains(parts[0])) {
                            view.loadedPackages.add(parts[0]);
                        }
                    }
                    File file = new File(record.getImagePath());
                    String fileLog = "file=" + file + "--------------------OnlineThemeView:1341";
                    String existsLog = "file.exists()=" + file.exists() + "--------------------OnlineThemeView:1341";
                    // A banner is added only when its image file exists and decodes. The parsed
                    // info is stored as the image view's tag, which the shared click listener can
                    // reach through the clicked view.
                    if (file.exists()) {
                        Bitmap bitmap = PushBannerManager.decodeBitmap(file.getAbsolutePath());
                        String bitmapLog = "bm=" + bitmap + "----OnlineThemeView:1378";
                        if (bitmap != null) {
                            String decodeLog = "bitmap decode suc=" + file.getName();
                            FrameLayout layout = (FrameLayout) LayoutInflater.from(view.getContext())
                                    .inflate(R.layout.push_banner_item, null);
                            ImageView imageView = (ImageView) layout.findViewById(R.id.pbImageView);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setImageBitmap(bitmap);
                            imageView.setTag(info);
                            imageView.setOnClickListener(view.bannerClickListener);
                            view.pushBannerView.addBannerView(layout);
                            count++;
                        }
                    }
                }
            }
            // Runs only when at least one banner was added. In portrait the header padding is
            // cleared and scrolling starts; in landscape the -1 top padding stays and nothing
            // scrolls. bannerShown then lets pause, resume and teardown stop or restart the
            // scrolling.
            if (count > 0) {
                if (view.getResources().getConfiguration().orientation == 1) {
                    view.bannerLayout.setPadding(0, 0, 0, 0);
                    view.pushBannerView.startScroll();
                } else {
                    view.bannerLayout.setPadding(0, -1, 0, 0);
                }
                view.bannerShown = true;
            }
        }
    }

    static void updateAllStatus() {
        // Recomputes the status of every non-null item in the shared list.
        ArrayList list = themeMetaList;
        if (list != null) {
            int size = list.size();
            for (int index = 0; index < size; index++) {
                ThemeMetaData data = (ThemeMetaData) list.get(index);
                if (data != null) {
                    data.updateStatus();
                }
            }
        }
    }

    /**
     * Creates the handlers and receivers before registering them, replaces the shared
     * themeMetaList with a fresh empty list bound to the adapter, and loads the label strings that
     * downloadTheme compares against.
     */
    public OnlineThemeView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        installHandler = new InstallHandler(this);
        updateHandler = new UpdateHandler2(this);
        executeEndReceiver = new ExecuteEndReceiver(this);
        pushReceiver = new PushBannerReceiver(this);
        bannerClickListener = new BannerClickListener(this);

        appContext = context;

        themeHandler = new ThemeHandler(this);
        themeMetaList = new ArrayList();

        adapter = new ThemeListAdapter2(getContext(), themeMetaList, this);
        loadState = 0;

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.tencent.qqlauncher.ACTION_EXECUTE_END");
        // This receiver is registered on the view's context and the banner receiver on the
        // application context; onDestroyView unregisters each one on the same context it was
        // registered with.
        getContext().registerReceiver(executeEndReceiver, intentfilter);

        IntentFilter intentfilter1 = new IntentFilter();
        intentfilter1.addAction("download_pushbanner_all_success");
        BaseApp.getContext().registerReceiver(pushReceiver, intentfilter1);
        
        cancelText = getContext().getString(R.string.online_theme_download_cancle);
        downloadText = getContext().getString(R.string.online_theme_download_download);
        updateText = getContext().getString(R.string.update);
        applyText = getContext().getString(R.string.theme_apply);
        usingText = getContext().getString(R.string.online_theme_download_using);
        downloadCallback = new DownloadListenerImpl(this);
    }

    public static ArrayList getThemeMetaList() {
        return themeMetaList;
    }

    @Override
    public final void refreshData() {
        // The refresh is posted rather than run inline, so it runs later through themeHandler.
        themeHandler.sendEmptyMessage(10000);
    }

    /**
     * Populates the current view and do whatever else it needs to at creation time.
     */
    @Override
    public final void initViews() {
        listView = (ListView) findViewById(R.id.online_list);

        LayoutInflater infalter = LayoutInflater.from(this.getContext());
        View view = infalter.inflate(R.layout.push_banner, null);
        bannerLayout = (RelativeLayout) view.findViewById(R.id.pbviewlayout);
        pushBannerView = (PushBannerView)view.findViewById(R.id.pbview1);
        bannerLayout.setPadding(0, -1, 0, 0);
        // The header is added before setAdapter, which older ListView versions require. It starts
        // with -1 top padding and bannerShown false until loadPushBanners adds banners.
        listView.addHeaderView(bannerLayout);
        bannerShown = false;
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(new ItemClickListener3(this));
    }

    /**
     * The 'tab' is now selected. Do whatever you need to when this happens.
     */
    @Override
    public final void onSelected() {
        DeleteBarController.dismiss();
        ((MenuContentView) getParent()).setTabActive(true);
        
        // Listener registration and the first-page request happen only on the first selection.
        // Every selection posts 1010, and if needRefresh was set it also posts a refresh and
        // clears the flag.
        if (!listenerRegistered) {
            if (themeListener == null) {
                themeListener = new ThemeListenerImpl(this);
            }
            ThemeManager.getInstance().addListener(themeListener);
            String pageLog = "onSelected : page id is " + pageId;
            DataModelManager.getInstance().requestThemeList(themeHandler, pageId, pageSize);
            listenerRegistered = true;
        }
        themeHandler.sendEmptyMessage(1010);
        if (needRefresh) {
            Message.obtain(themeHandler, 10000).sendToTarget();
            needRefresh = false;
        }
    }

    @Override
    public final void onUnselected() {
        // Drops any refresh that was requested while this tab was shown.
        needRefresh = false;
        if(bannerShown && pushBannerView != null) {
            pushBannerView.stopScroll();
        }
    }

    @Override
    public final void onDestroyView() {
        // Pending messages are removed first so that no handler callback runs against the
        // torn-down view.
        themeHandler.removeCallbacksAndMessages(null);
        updateHandler.removeCallbacksAndMessages(null);
        installHandler.removeCallbacksAndMessages(null);
        isAttached = false;
        downloadCallback = null;
        getContext().unregisterReceiver(executeEndReceiver);
        ThemeManager.getInstance().removeListener(themeListener);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so that failure is caught and printed.
        try {
            BaseApp.getContext().unregisterReceiver(pushReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(bannerShown && pushBannerView != null) {
            pushBannerView.stopScroll();
        }
    }
    
    public final void pauseBanner() {
        if(bannerShown && pushBannerView != null) {
            pushBannerView.stopScroll();
        }
    }

    public final void resumeBanner() {
        if(bannerShown && pushBannerView != null) {
           pushBannerView.startScroll();
        }
    }

    @Override
    public final void clearCache() {
        // Only the static reference is cleared; the adapter keeps the list it was built with.
        themeMetaList = null;
    }


    public final void downloadTheme(String theme, Button button) {
        // theme must be a key in both itemCache and statusTextCache; otherwise the lookups return
        // null and the calls below throw.
        OnlineThemeView$OnlineThemeItem remoteInfo = (OnlineThemeView$OnlineThemeItem) itemCache.get(theme);
        // The single downloadInfo object is overwritten with this item's fields on every call;
        // category becomes the download URL and packageName goes into filePath.
        downloadInfo.flags = remoteInfo.downloadCount;
        downloadInfo.errorCode = remoteInfo.size;
        downloadInfo.retryCount = remoteInfo.softwareId;
        downloadInfo.filePath = remoteInfo.packageName;
        downloadInfo.packageName = remoteInfo.title;
        downloadInfo.startTime = remoteInfo.sizeBytes;
        downloadInfo.url = remoteInfo.category;
        downloadInfo.title = ThemeConstants.DOWNLOAD_TITLE;
        String status = (String) statusTextCache.get(theme);
        // Theme not yet downloaded: the status text selects cancel, start or apply. If the text
        // equals downloadText and StringUtils.canDownload() is true, status becomes 1, the button
        // shows cancelText, a refresh is posted, and the download starts with category as its URL.
        if(! ThemeManager.isThemeDownloaded(remoteInfo.packageName)) {
            String packageLog = "downloadTheme : download pkg is" + remoteInfo.packageName + ", url is " + remoteInfo.category;
            String textLog = "downloadTheme : text is " + status;
            if (status.equals(getContext().getString(R.string.online_theme_download_cancle))) {
                // onCanceled is called only when DownloadHelper reports that the cancel succeeded;
                // the refresh is posted either way.
                if (DownloadHelper.cancel(remoteInfo.category)) {
                    downloadCallback.onCanceled(remoteInfo.category);
                }
                refreshData();
            }else if (status.equals(getContext().getString(R.string.theme_need_update)) || status.equals(downloadText)) {
                if(StringUtils.canDownload()) {
                    remoteInfo.status = 1;
                    statusTextCache.put(theme, cancelText);
                    button.setText(cancelText);
                    refreshData();

                    // pendingUrl holds the URL of the most recently started download.
                    pendingUrl = remoteInfo.category;
                    DownloadHelper.start(downloadInfo, downloadCallback);
                }
            } else if (status.equals(applyText)) {
                // selectedItem is stored before the prompt so that the install path has the chosen
                // item.
                selectedItem = remoteInfo;
                showInstallPrompt();
            } 
        } else {
            // Theme already downloaded: if it is not installed, it always gets the install prompt,
            // whatever its status text.
            if ( ! ThemeManager.isThemeInstalled(remoteInfo.packageName, remoteInfo.themeId)) {
                selectedItem = remoteInfo;
                showInstallPrompt();
            } else  {
                if (status.equals(applyText)) {
                    selectedItem = remoteInfo;
                    showInstallPrompt();
                }
                else if (status.equals(cancelText)) {
                    // This cancel does not call onCanceled, unlike the cancel in the branch above.
                    DownloadHelper.cancel(remoteInfo.category);
                    refreshData();
                } else {
                    if(StringUtils.canDownload()) {
                        remoteInfo.status = 1;
                        statusTextCache.put(theme, cancelText);
                        button.setText(cancelText);
                        refreshData();
                       
                        pendingUrl = remoteInfo.category;
                        DownloadHelper.start(downloadInfo, downloadCallback);
                    }
                }
            }
        }

    }

    private void showInstallPrompt() {
        // Without the launcher installed, a dialog asks the user to install it and nothing is
        // posted to installHandler. Otherwise installHandler gets 200 at once, 300 after 300 ms
        // and 100 after 30 s.
        if(!  ThemeManager.isLauncherInstalled()) {
            Dialog dialog2;
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
            builder.setTitle(R.string.install_qqlauncher);
            builder.setMessage(R.string.qqlauncher_no_install);
            builder.setPositiveButton(R.string.ok, new InstallOkListener(this));
            builder.setNegativeButton(R.string.cancel, new InstallCancelListener(this));

            dialog2 = builder.create();
            // The window flag is set on the attributes before show, so it is already in place when
            // the dialog appears.
            dialog2.getWindow().getAttributes().flags |= 0x20000;
            dialog2.show();
        }
        else {
            installHandler.sendEmptyMessage(200);
            installHandler.sendEmptyMessageDelayed(300, 300L);
            installHandler.sendEmptyMessageDelayed(100, 30000L);
        }
    }
}
