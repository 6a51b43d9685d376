/*
 * Shows two pages of theme thumbnails in a ViewPager, online at page 0 and local at page 1, each a
 * three-column GridView fed by its own ThemeGridAdapter. Cell, image and placeholder sizes are
 * computed once from the screen width in init. Selecting a page calls loadTab, which either starts
 * a load on ThemeController or reads its cached lists through loadOnlineList and toggles progress
 * bars, grids and a state message. Controller data callbacks are posted to a main-looper handler,
 * and download task changes are rebroadcast locally. Both listeners are registered only while the
 * view is attached.
 */
package com.tencent.qlauncher.theme.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.config.LauncherConfig;
import com.tencent.qlauncher.engine.stats.StatsReporter;
import com.tencent.qlauncher.theme.controller.ThemeController;
import com.tencent.qlauncher.theme.controller.ThemeControllerListener;
import com.tencent.qlauncher.theme.core.ThemeConstants;
import com.tencent.qlauncher.theme.core.ThemeInfo;
import com.tencent.qlauncher.theme.download.ThemeManager;
import com.tencent.qlauncher.theme.download.ThemeTaskListener;
import com.tencent.qlauncher.theme.download.ThemeTaskState;
import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.qlauncher.widget.v2.PageChangeListener;
import com.tencent.qlauncher.widget.v2.ViewIndicator;
import com.tencent.qlauncher.widget.v2.ViewPager;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.qube.utils.WifiUtil;
import com.tencent.settings.SettingsManager;

import java.util.List;

import qrom.component.log.QRomLog;

public class ThemeListFrame extends RelativeLayout implements View.OnClickListener, AbsListView.OnScrollListener,
        ThemeTaskListener, ThemeControllerListener, PageChangeListener {

    /**
     * Ratio of the computed image width to 200; the placeholder's corner radius and loading icon
     * are scaled by it.
     */
    float imageScale = 1f;
    int cellWidth;
    int cellHeight;
    int imageWidth;

    private int imageHeight;
    private int imageGap;
    int roundRadius;
    private int itemPadding;

    private Paint loadingPaint;

    GestureDetector gestureDetector;

    /**
     * Last state reported by the online grid; onScroll uses it to ignore callbacks while the grid
     * is idle.
     */
    private int scrollState;

    private ViewPager viewPager;
    private ViewIndicator viewIndicator;

    private GridView localGrid;
    private TextView localTab;
    private ProgressBar localProgress;
    private GridView onlineGrid;
    private TextView onlineTab;
    private ProgressBar onlineProgress;

    private ThemeGridAdapter localAdapter;
    private ThemeGridAdapter onlineAdapter;

    private TextView stateText;

    /**
     * Static, so setBackButtonVisible must be called before the layout is inflated; init reads it
     * once.
     */
    private static boolean backButtonVisible;

    private View moreAppstoreLayout;

    @SuppressLint("HandlerLeak")
    private Handler handler = new ThemeFrameHandler(this, Looper.getMainLooper());

    public ThemeListFrame(Context context) {
        super(context);
    }

    public ThemeListFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeListFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Child lookups happen here because the children exist only once inflation has finished.
        init(this.getContext());
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {

        setBackgroundResource(R.color.setting_layout_bg);

        Resources res = getContext().getResources();
        // screen width
        int screenWidth = StatusBarHelper.getInstance().getScreenWidth();

        imageGap = res.getDimensionPixelSize(R.dimen.theme_thumbnail_image_gap);
        itemPadding = res.getDimensionPixelSize(R.dimen.theme_thumbnail_item_image_padding);
        roundRadius = res.getDimensionPixelSize(R.dimen.theme_thumbnail_round_radius);

        // Three columns with four gaps: the two side paddings and two spacings. Example: screen
        // width 1080 and gap 12 give (1080 - 48) / 3 = 344.
        cellWidth = (int) ((screenWidth - imageGap * 4) / 3.0f);
        // Keeps the cell in the 200 by 355 proportion, padding included on both sides. Example:
        // cell width 344 and padding 6 give 344 * 367 / 212 = 595.
        cellHeight = (int) (cellWidth * (355 + itemPadding * 2.0f) / (200 + itemPadding * 2.0f));

        // Removes the padding share again: 344 * 200 / 212 gives 324 wide and 595 * 355 / 367
        // gives 575 high, so imageScale becomes 1.62.
        imageWidth = (int) (cellWidth * 200 / (200f + itemPadding * 2));
        imageHeight = (int) (cellHeight * 355f / (355 + itemPadding * 2f));

        imageScale = (float) imageWidth / 200f;

        loadingPaint = new Paint();
        loadingPaint.setColor(getResources().getColor(R.color.theme_loading_bg_color));
        loadingPaint.setAntiAlias(true);
        loadingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        TextView backView = (TextView) findViewById(R.id.launcher_setting_theme_back_btn);
        if (!backButtonVisible) {
            // Without the back action the arrow drawable is removed and no click listener is
            // attached.
            backView.setCompoundDrawables(null, null, null, null);
        } else {
            backView.setOnClickListener(ThemeListFrame.this);
        }

        moreAppstoreLayout = findViewById(R.id.more_appstore_theme_layout);
        moreAppstoreLayout.setVisibility(View.GONE);

        // local frame
        localGrid = (GridView) findViewById(R.id.theme_local_view);
        // online frame
        onlineGrid = (GridView) findViewById(R.id.theme_online_view);
        // Only the online grid reports scrolls, which drives paging in onScroll.
        onlineGrid.setOnScrollListener(this);

        stateText = (TextView) findViewById(R.id.online_state_textview);

        localProgress = (ProgressBar) findViewById(R.id.local_loading_view);
        onlineProgress = (ProgressBar) findViewById(R.id.online_loading_view);

        localTab = (TextView) findViewById(R.id.theme_local_tab);
        localTab.setOnClickListener(this);
        onlineTab = (TextView) findViewById(R.id.theme_online_tab);
        onlineTab.setOnClickListener(this);

        // local list view adapter
        localAdapter = new ThemeGridAdapter(this, 0);
        localAdapter.setListType(1);

        // online list view adapter
        onlineAdapter = new ThemeGridAdapter(this, 1);
        onlineAdapter.setListType(0);

        // setup local list view
        setupGrid(localGrid, localAdapter);

        // setup online list view
        setupGrid(onlineGrid, onlineAdapter);

        // Gestures are handled for the online grid only; GridTouchListener receives this frame,
        // which exposes gestureDetector at package level.
        gestureDetector = new GestureDetector(new GridGestureListener(this, onlineAdapter));
        onlineGrid.setOnTouchListener(new GridTouchListener(this));

        viewPager = (ViewPager) findViewById(R.id.theme_viewPager);
        viewIndicator = (ViewIndicator) findViewById(R.id.theme_viewIndicator);
        viewIndicator.bindViewPager(viewPager);
        // Page changes come back to onPageSelected and onPageScrolled, which update the indicator,
        // tab colors and loading.
        viewPager.setPageChangeListener(this);

        StatsReporter.report("QLAUNCHER_WIFI_COUNT_24");
    }

    @SuppressLint("NewApi")
    private void setupGrid(GridView gridView, ThemeGridAdapter adapter) {
        gridView.setPadding(imageGap, 0, imageGap, 0);
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setScrollBarStyle(GridView.SCROLLBARS_OUTSIDE_OVERLAY);
        // overscroll needs Gingerbread or later
        if (!LauncherApp.sLessGingerbread) {
            // Either device flag turns overscroll on; otherwise it is disabled outright.
            if (DeviceUtils.overScrollAllowed || DeviceUtils.overScrollForced) {
                gridView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            } else {
                gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }
        // Transparent selector, so tapped cells show no highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setHorizontalSpacing(imageGap);

        gridView.setAdapter(adapter);
    }

    /**
     * Builds a cell-sized placeholder: the page background, a rounded rectangle of image size
     * filled with loadingPaint, and the loading icon scaled by imageScale. Returns null until init
     * has produced positive image sizes. The temporary icon bitmaps are recycled here, while the
     * returned bitmap is left to the caller.
     */
    final Bitmap createThumbnail() {
        int w = imageWidth;
        int h = imageHeight;

        if (w <= 0 || h <= 0) {
            return null;
        }

        Bitmap bitmap = BitmapCache.getInstance().createBitmap(cellWidth, cellHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(getResources().getColor(R.color.setting_layout_bg));

        // Same margin for left and top: with cell width 344 and image width 324 the rectangle
        // starts at 10, 10.
        int offset = (int) ((cellWidth - imageWidth) / 2f);

        // draw round corner background
        Rect roundRect = new Rect(offset, offset, w + offset, h + offset);
        RectF roundRectF = new RectF(roundRect);

        // Radius follows the image scale: a radius of 8 at scale 1.62 becomes 12 after truncation.
        int r = (int) (roundRadius * imageScale);
        canvas.drawRoundRect(roundRectF, r, r, loadingPaint);

        Bitmap bgBitmap = BitmapCache.getInstance().decodeResource(getResources(),
                R.drawable.theme_thumbnail_loading_icon);
        if (bgBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setScale(imageScale, imageScale);
            Bitmap newBgBitmap = BitmapCache.getInstance().createTransformedBitmap(bgBitmap, 0, 0,
                    bgBitmap.getWidth(), bgBitmap.getHeight(), matrix, true);
            if (newBgBitmap != null) {
                canvas.drawBitmap(newBgBitmap, (w - newBgBitmap.getWidth()) / 2, (h - newBgBitmap.getHeight()) / 2,
                        null);
                newBgBitmap.recycle();
            }
            bgBitmap.recycle();
        }

        return bitmap;
    }

    @Override
    protected void onAttachedToWindow() {
        ThemeController.getInstance().addListener(this);

        // Paired with the unregister call in onDetachedFromWindow, which must use the same
        // arguments.
        ThemeManager.getInstance().registerTaskListener(-1, (byte) 1, this);

        int count = SettingsManager.getInstance().preferences.getInt("key_new_theme_count", 0);
        // Opening the list clears the stored count of new themes; the preference is written only
        // when it is not already zero.
        if (count > 0) {
            SettingsManager.getInstance().preferences.putInt("key_new_theme_count", 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeController.getInstance().removeListener(this);

        ThemeManager.getInstance().unregisterTaskListener(-1, (byte) 1, this);
    }

    /**
     * Describes a thumbnail load at image size in RGB_565. For local themes, the exact built-in
     * asset path, compared ignoring case, gives source 3; an APK_ASSETS: prefix gives source 5
     * with the package name; anything else is treated as source 0 with URL: removed. Other themes
     * map the ASSETS:, APK_ASSETS: and URL: prefixes to 3, 5 and 0; an empty path or an unmatched
     * prefix leaves sourceType and path at the request's defaults.
     */
    private ImageLoadRequest buildLoadRequest(ThemeInfo theme) {
        ImageLoadRequest request = new ImageLoadRequest();

        request.config = Bitmap.Config.RGB_565;
        request.width = imageWidth;
        request.height = imageHeight;

        String path = null;
        if (theme.type == ThemeConstants.LOCAL) {
            if ("ASSETS:theme/thumbnail/thumbnail.jpg".equalsIgnoreCase(theme.thumbnailPath)) {
                request.sourceType = 3;
                path = "ASSETS:";
            } else if (theme.thumbnailPath.startsWith("APK_ASSETS:")) {
                request.sourceType = 5;
                path = "APK_ASSETS:";
                request.packageName = theme.packageName;
            } else {
                request.sourceType = 0;
                path = "URL:";
            }
        } else {
            if (TextUtils.isEmpty(theme.thumbnailPath)) {
                path = null;
            } else {
                if (theme.thumbnailPath.startsWith("ASSETS:")) {
                    request.sourceType = 3;
                    path = "ASSETS:";
                } else if (theme.thumbnailPath.startsWith("APK_ASSETS:")) {
                    request.sourceType = 5;
                    path = "APK_ASSETS:";
                    request.packageName = theme.packageName;
                } else if (theme.thumbnailPath.startsWith("URL:")) {
                    request.sourceType = 0;
                    path = "URL:";
                }
            }
        }

        if (path != null) {
            request.path = stripPrefix(theme.thumbnailPath, path);
        }

        return request;
    }

    /**
     * Returns the text after the first occurrence of the prefix, e.g. "URL:img/1.jpg" with "URL:"
     * gives "img/1.jpg".
     */
    private static String stripPrefix(String uri, String prefix) {
        int position = uri.indexOf(prefix);
        return uri.substring(position + prefix.length());
    }

    @Override
    public void onPageScrolled(ViewPager viewPager, int scale) {
        viewIndicator.setScrollPosition(scale);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldL, int oldT) {
        viewIndicator.onScrollChanged(l, t, oldL, oldT);
    }

    @Override
    public void onPageSelected(ViewPager viewPager, int oldIndex, int index) {
        // Colors change before loading, so the tab highlight follows the page even when loadTab
        // does nothing.
        updateTabColors(index);
        loadTab(index);
    }

    /**
     * Page 1 is the local list and page 0 the online list, matching onClick. A controller state of
     * -1 means nothing has been loaded yet, so a load is started with this frame as callback;
     * otherwise the cached list is shown through loadOnlineList, where source 0 is local and 1 is
     * online.
     */
    private void loadTab(int tabIndex) {
        if (tabIndex == 1) {
            if (ThemeController.getInstance().localState == -1) {
                // local controller is idle
                showLocalState(0);
                ThemeController.getInstance().loadLocalThemes(this);
            } else {
                loadOnlineList(0);
            }
        } else if (tabIndex == 0) {
            // online themes can be turned off by the launcher config
            LauncherConfig.getInstance();
            // When online themes are disabled, the online page is left as it is, with no spinner
            // or message.
            if (LauncherConfig.isOnlineThemeEnabled()) {
                if (ThemeController.getInstance().onlineState == -1) {
                    // online controller is idle
                    showOnlineState(0);
                    // The online page loads local themes first while they are still idle; online
                    // themes are requested only once local loading has left the idle state.
                    if (ThemeController.getInstance().localState == -1) {
                        ThemeController.getInstance().loadLocalThemes(this);
                    } else {
                        ThemeController.getInstance().loadOnlineThemes(this, 60);
                    }
                } else {
                    loadOnlineList(1);
                }
            }
        }
    }

    /**
     * Here 0 selects the local progress bar and 1 the online one, the reverse of the page indices.
     */
    private void showLoading(int tab) {
        if (tab == 0) {
            localProgress.setVisibility(View.VISIBLE);
        } else if (tab == 1) {
            onlineProgress.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading(int tab) {
        if (tab == 0) {
            localProgress.setVisibility(View.GONE);
        } else if (tab == 1) {
            onlineProgress.setVisibility(View.GONE);
        }
    }

    private void updateTabColors(int index) {
        if (index == 1) {
            StatsReporter.report("QLAUNCHER_WIFI_COUNT_23");
            localTab.setTextColor(LauncherApp.getInstance().getResources()
                    .getColor(R.color.download_tab_focus_textColor));
            onlineTab.setTextColor(LauncherApp.getInstance().getResources()
                    .getColor(R.color.download_tab_disfocus_textColor));
        } else if (index == 0) {
            StatsReporter.report("QLAUNCHER_WIFI_COUNT_24");
            onlineTab.setTextColor(LauncherApp.getInstance().getResources()
                    .getColor(R.color.download_tab_focus_textColor));
            localTab.setTextColor(LauncherApp.getInstance().getResources()
                    .getColor(R.color.download_tab_disfocus_textColor));
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int total, int end) {
        // Callbacks arriving while the grid is idle are ignored, so only active scrolling can
        // request the next page.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }

        // True when the last visible row is the last item. Example: first 12, 6 visible and 18
        // items give 17 == 17, so more online themes are requested.
        if (first + total - 1 == end - 1) {
            ThemeController.getInstance().loadOnlineThemes(this, 60);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.launcher_setting_theme_back_btn:
                ((Activity) getContext()).onBackPressed();
                break;
            case R.id.theme_online_tab:
                // Tab taps move the pager directly; the pager's change callback then updates
                // colors and loading.
                viewPager.setCurrentPage(0, false);
                break;
            case R.id.theme_local_tab:
                viewPager.setCurrentPage(1, false);
                break;
            case R.id.more_appstore_theme_layout:
                openThemePlugin();
                break;
        }
    }

    /**
     * State 0 shows the spinner and hides the local grid, state 3 does the reverse; other values
     * change nothing.
     */
    private void showLocalState(int state) {
        switch (state) {
            case 0:
                showLoading(0);
                localGrid.setVisibility(View.GONE);
                break;
            case 3:
                hideLoading(0);
                localGrid.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a state code to the icon and text on the online page: 1 bad network, 2 no SD card, 4
     * all installed with no icon, and 5 and 6 permission denied. Every other code, including
     * loading 0 and success 3, hides the text. Codes 1 and 5 get a clickable tail through
     * buildLinkText, while 6 shows the same text without it.
     */
    private void showStateMessage(int errorCode) {
        int iconResId = R.drawable.launcher_wallpaper_bad_network_icon;
        int msgResId = -1;

        switch (errorCode) {
            case 1:
                msgResId = R.string.theme_bad_network;
                break;
            case 2:
                iconResId = R.drawable.launcher_setting_no_sdcard_icon;
                msgResId = R.string.theme_no_sdcard;
                break;
            case 4:
                iconResId = 0;
                msgResId = R.string.theme_installed_all;
                break;
            case 5:
            case 6:
                msgResId = R.string.theme_network_permission_denied;
                break;
            default:
                iconResId = -1;
                break;
        }

        if (iconResId < 0) {
            stateText.setVisibility(View.GONE);
        } else {
            stateText.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
            if (errorCode == 1 || errorCode == 5) {
                stateText.setText(buildLinkText(msgResId));
                stateText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                stateText.setText(msgResId);
            }
            stateText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the config allows it, the last two characters get an underline, a blue color and a
     * LinkClickSpan; this needs at least two characters, or the span start would be negative.
     * Otherwise the plain text is returned.
     */
    private SpannableString buildLinkText(int resId) {
        String text = getResources().getString(resId);
        SpannableString spanStr = new SpannableString(text);
        if (LauncherConfig.isNetworkSettingLinkEnabled()) {
            int len = text.length();
            spanStr.setSpan(new UnderlineSpan(), len - 2, len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(0xFF448ACA), len - 2, len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new LinkClickSpan(this), len - 2, len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanStr;
    }

    /**
     * The message is set first, then spinner and grid are toggled; every error state hides both.
     */
    private void showOnlineState(int state) {
        showStateMessage(state);
        switch (state) {
            case 0:
                showLoading(1);
                onlineGrid.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
                hideLoading(1);
                onlineGrid.setVisibility(View.GONE);
                break;
            case 3:
                hideLoading(1);
                onlineGrid.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows what ThemeController already holds. For source 0 (local), state 100 keeps the spinner;
     * any other state shows the grid and, when the list is non-null, hands it to the adapter.
     */
    final void loadOnlineList(int source) {
        // local theme
        if (source == 0) {
            if (ThemeController.getInstance().localState == 100) {
                // still loading
                showLocalState(0);
            } else {
                // load success
                showLocalState(3);

                List themeList = ThemeController.getInstance().getLocalThemes();
                if (themeList != null) {
                    localAdapter.setData(themeList);
                    localAdapter.notifyDataSetChanged();
                }
            }
        }
        // online theme
        else if (source == 1) {
            // online themes can be turned off by the launcher config
            LauncherConfig.getInstance();
            if (LauncherConfig.isOnlineThemeEnabled()) {
                List themeList = ThemeController.getInstance().getOnlineThemes();
                // Checks run in order and the first match wins: still loading (200), missing SD
                // card, empty list, and only then display. Example: with no SD card but a cached
                // list, state 2 is shown and the list is not displayed.
                if (ThemeController.getInstance().onlineState == 200) {
                    // still loading
                    showOnlineState(0);
                } else if (!StorageUtils.hasSdcard()) {
                    // no sdcard
                    showOnlineState(2);
                } else if (themeList == null || themeList.isEmpty()) {
                    // With an empty list and no network, state 1 is shown and no load is
                    // attempted.
                    if (!WifiUtil.isNetworkAvailable(LauncherApp.getInstance())) {
                        // network is down
                        showOnlineState(1);
                    } else {
                        // load from network
                        if (ThemeController.getInstance().onlineState == -1) {
                            // idle
                            showOnlineState(0);
                            ThemeController.getInstance().loadOnlineThemes(this, 60);
                        } else {
                            // The controller is not idle yet returned nothing: an empty type 1
                            // list gives state 5, any other gives state 4.
                            List typeList = ThemeController.getInstance().getThemeList(1);
                            if (typeList == null || typeList.isEmpty()) {
                                showOnlineState(5);
                            } else {
                                showOnlineState(4);
                            }
                        }
                    }
                } else {
                    // load success
                    showOnlineState(3);
                    if (themeList != null) {
                        onlineAdapter.setData(themeList);
                        onlineAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public final void onDataLoaded(int dataFrom, boolean success) {
        QRomLog.d("ThemeListFrame", "收到：dataFrom = " + dataFrom);

        // dataFrom travels in arg1 of a message with what 1, so the work happens on the handler's
        // main thread.
        Message msg = Message.obtain(handler, 1);
        msg.arg1 = dataFrom;
        handler.sendMessage(msg);
    }

    @Override
    public final void refreshAdapters() {
        localAdapter.refresh();
        // Both adapters are refreshed together, whichever page is showing.
        onlineAdapter.refresh();
    }

    @Override
    public final void onLocalDataChanged(boolean addOrUpdate) {
        // Runs loadTab(0), the online page path, which starts a local load instead while local
        // themes are idle.
        loadTab(0);
    }

    @Override
    public void onTaskStateChanged(int id, ThemeTaskState state) {
        Intent intent = new Intent("theme_status_broadcast");
        // A null state sends nothing; otherwise the theme id and status are rebroadcast in-app
        // under theme_status_broadcast.
        if (state != null) {
            intent.putExtra("theme_id", id);
            intent.putExtra("download_status", state.status);
            LocalBroadcastManager.getInstance(LauncherApp.getInstance()).sendBroadcast(intent);
        }
    }

    /**
     * Opens a VIEW intent on a custom-scheme URI in a new task. When no app can handle it, a toast
     * is shown and the exception message is logged instead of propagating.
     */
    private void openThemePlugin() {
        try {
            StatsReporter.report("QLAUNCHER_WIFI_COUNT_25");

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse("tmast://plugindetail"
                    + "?pname=com.tencent.theme.plugin&activity=com.tencent.theme.plugin.ThemePluginActivity");
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), getContext().getString(R.string.yyb_no_exist_tint), Toast.LENGTH_SHORT).show();
            QRomLog.w("ThemeListFrame", e.getMessage());
        }
    }

    public static void setBackButtonVisible(boolean visible) {
        backButtonVisible = visible;
    }

    public final void reloadLocal() {
        // Same path as onLocalDataChanged: the online page through loadTab(0).
        loadTab(0);
    }

    public final void showPermissionDenied() {
        // State 6 shows the permission-denied text without a link and hides the online spinner and
        // grid.
        showOnlineState(6);
    }
}
