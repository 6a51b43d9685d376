/*
 * Shows the detail screen for one theme and lets the user download, resume, apply, delete or share
 * it. The theme id comes from a VIEW link, a NEW_THEME action or plain extras. The theme record is
 * looked up in ThemeDataManager's cache, then the local ThemeDatabase when offline, and otherwise
 * fetched from the network. Binding it fills the header and preview strip and gives themeStatus
 * its first value; themeStatus is the state that every click on the download button is routed by.
 * ThemeDownloadManager callbacks arrive in onTaskStateChanged, are turned into messages and reach
 * handleMessage on the main looper. Related themes and wallpapers arrive separately, matched by
 * requestTag.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.BaseBeatifyActivity;
import com.tencent.qlauncher.beautify.model.BeautifyCard;
import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.beautify.theme.core.ThemeInfoListener;
import com.tencent.qlauncher.beautify.theme.core.listener.ThemeDataListener;
import com.tencent.qlauncher.beautify.theme.download.ThemeDownloadListener;
import com.tencent.qlauncher.beautify.theme.download.ThemeDownloadManager;
import com.tencent.qlauncher.beautify.theme.remote.ThemeRemoteManager;
import com.tencent.qlauncher.beautify.theme.ui.components.BitmapCacheKey;
import com.tencent.qlauncher.beautify.theme.ui.components.ThemeDownloadProgressButton;
import com.tencent.qlauncher.beautify.theme.ui.components.ThemeShareData;
import com.tencent.qlauncher.beautify.view.BeautifyListView;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.theme.apply.ThemeIntents;
import com.tencent.qlauncher.theme.bitmap.ThemeManager;
import com.tencent.qlauncher.theme.config.ThemeConstants;
import com.tencent.qlauncher.theme.database.ThemeDatabase;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.qlauncher.widget.dialog.CheckBoxDialog;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.tms.shared.ui.SharePopViewManager;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.qube.memory.CacheableImageView;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.tms.remote.wup.network.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeDetailActivity extends BaseBeatifyActivity implements Handler.Callback, View.OnClickListener, ThemeDownloadListener, ThemeDataListener, ThemeInfoListener {

    /**
     * Created lazily by requestThemeLoad, so it stays null unless an intent action resolved a
     * positive theme id; it receives message 65 when the theme is already cached or when the theme
     * list finishes loading.
     */
    private MessageHandler notifyHandler;
    /**
     * Id of the theme being shown; a value of zero or less at the end of the extras path in
     * onCreate closes the screen.
     */
    int themeId;
    /**
     * Controls the download count label: 0 hides it and 1 shows it in loadThemeData; both
     * intent-action paths force 1.
     */
    private int themeType;
    /**
     * Preview slot width in pixels; it also scales the placeholder's corner radius and loading
     * icon in buildPreviewBitmap.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Height kept free at the bottom of each placeholder; the rounded area and the icon centring
     * use previewHeight minus this value.
     */
    private int previewPaddingBottom;
    private Paint roundPaint;
    private int roundRadius;
    private ImageView backArrow;
    private ImageView themeDetailButton;
    private TextView titleView;
    private CacheableImageView themeIconView;
    private TextView themeNameView;
    private TextView downloadCountView;
    private LinearLayout previewContainer;
    /**
     * Uses this activity as its Handler.Callback, so every message it carries is handled by
     * handleMessage on the main looper.
     */
    private MessageHandler mainHandler;
    /**
     * Receives one message per animated percent step, with the percent in arg1, from
     * startDownloadTask and onDownloadProgress.
     */
    private MessageHandler progressHandler;
    ThemeInfo themeInfo;
    /**
     * True while the download manager reports a status that updateDownloadable maps to true;
     * updateDetailButton hides the detail button while it is true.
     */
    private boolean downloadable;
    private ImageButton shareButton;
    ThemeDownloadProgressButton downloadButton;
    /**
     * Created on the first share and reused for later shares.
     */
    private SharePopViewManager sharePopManager;
    BeautifyListView relatedList;
    private ThemeShareData shareInfo;
    private ImageLoader imageLoader;
    private int fromSource;
    private int fromId;

    /**
     * Set only on the onCreate path that has to fetch the theme from the network, and cleared on
     * the first list-load callback so ThemeDetailApplyRunnable is posted once.
     */
    private boolean awaitingThemeList;
    private static final String beautifyHost = AppConstants.BEAUTIFY_HOST;

    /**
     * Records which download kind the user started, 0 for a fresh download and 1 for an update;
     * resetAfterError uses it to choose the label after a failed download, and the initial -99
     * gets the not-downloaded label.
     */
    private int pendingAction = -99;
    /**
     * The THEME_* values below are the states held in themeStatus; onDownloadButtonClick and
     * onDownloadProgress switch on them.
     */
    public static final int THEME_PAUSE = 3;
    public static final int THEME_INVALID = -1;
    public static final int THEME_UNSUPPORTED = -2;
    public static final int THEME_HAS_UPDATE = 1;
    public static final int THEME_DOWNLOADED = 4;
    public static final int THEME_APPLYED = 7;
    public static final int THEME_DOWNLOADING = 2;
    public static final int THEME_UNDOWNLOAD = 0;
    public static final int THEME_APPLYING = 5;
    public static final int THEME_WAITING = 6;

    /**
     * Current UI state of the download button, one of the THEME_* values; it is written by button
     * clicks, by updateDownloadButtonState and by onTaskStateChanged.
     */
    int themeStatus = THEME_UNDOWNLOAD;
    /**
     * Last percent shown on the button; the animated progress path only steps upward from it.
     */
    int lastProgress = 0;

    /**
     * Unique per instance because it joins hashCode with the creation time; it is passed with
     * submitThemeOperation, and onRecevierRalatedThemeInfo ignores replies that carry any other
     * token.
     */
    String requestTag = "ThemeDetailActivity_" + hashCode() + System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because initViews looks every view up with
        // findViewById.
        super.onCreate(savedInstanceState);

        Statistics.logAction("QLAUNCHER_WIFI_COUNT_842");
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_841", String.valueOf(themeId));

        setContentView(R.layout.beautify_theme_lite_detail_info_view);

        initViews();

        Intent intent = getIntent();
        // handleIntent returns true only for the VIEW and NEW_THEME actions, which start their own
        // loading; every other intent falls through to read the id and type from extras.
        if (!handleIntent(getIntent())) {
            try {
                if (intent != null) {
                    themeId = intent.getIntExtra("theme_data_id", ThemeConstants.defaultThemeId);
                    themeType = intent.getIntExtra("theme_data_type", 0);
                }
            } catch (Exception e) {
            }

            // A missing extra yields ThemeConstants.defaultThemeId; any id of zero or below ends
            // the screen at once.
            if (this.themeId <= 0) {
                finish();
            } else {
                this.themeInfo = ThemeDataManager.getInstance().findTheme(this.themeId);
                // Offline and not cached: fall back to the record stored in the local database.
                if (themeInfo == null && !NetworkUtil.isConnected(this)) {
                    ThemeInfo localTheme = ThemeDatabase.queryThemeById(this.themeId);
                    if (localTheme != null) {
                        themeInfo = localTheme;
                    }
                }
                if (themeInfo == null) {
                    // Still nothing and no network, so the whole layout is replaced by the
                    // bad-network view and nothing is bound.
                    if (!NetworkUtil.isConnected(LauncherApp.getInstance())) {
                        showLoadFailedView();
                        return;
                    }

                    // The theme must come from the network; notifyThemeDetailListLoad sees this
                    // flag and posts ThemeDetailApplyRunnable when the list arrives.
                    awaitingThemeList = true;
                    ArrayList ids = new ArrayList();
                    ids.add(Integer.valueOf(this.themeId));
                    ThemeDataManager.getInstance().addCallback(this);
                    ThemeDataManager.getInstance().getThemesByIds(ids);
                } else {
                    // The false argument keeps the themeInfo found above instead of reading the
                    // cache again. Only after a successful bind is the related-content request
                    // sent; its reply is matched by requestTag.
                    if (loadThemeData(false)) {
                        ThemeDataManager.getInstance().submitThemeOperation(this.themeInfo.version, this.themeInfo.note, 0, 5, this.themeInfo.order, String.valueOf(this.themeInfo.starCount), this.themeId, this.requestTag);
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The return value is ignored, because both intent actions start their own loading through
        // requestThemeLoad.
        handleIntent(intent);
    }

    /**
     * Handles the two intent actions that name a theme, records the "from" and "from_Id" extras
     * for statistics, and returns true when one of the actions matched. Both actions set themeType
     * to 1 and report handled even when the id is zero or less, in which case nothing is loaded.
     * Any exception is swallowed, and the method then returns false.
     */
    private boolean handleIntent(Intent intent) {
        boolean handled = false;
        try {
            if (intent != null) {
                fromSource = intent.getIntExtra("from", 0);
                fromId = intent.getIntExtra("from_Id", 0);

                // A link whose URI does not match gives id 0: no load starts, but the intent still
                // counts as handled.
                if ("android.intent.action.VIEW".equals(intent.getAction())) {
                    themeId = parseThemeIdFromUri(intent);
                    if (themeId > 0) {
                        requestThemeLoad(themeId);
                    }

                    themeType = 1;
                    handled = true;
                } else if ("com.tencent.qlauncher.beautify.NEW_THEME".equals(intent.getAction())) {
                    // A missing or non-numeric extra throws and is swallowed by the catch, leaving
                    // handled false and themeId unchanged.
                    themeId = Integer.valueOf(intent.getStringExtra("themeid"));
                    if (themeId > 0) {
                        requestThemeLoad(themeId);
                    }

                    themeType = 1;
                    handled = true;
                }
            }

            // Logged for every intent, handled or not, with the id, source and source id joined by
            // underscores.
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_842");

            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_841", themeId + "_" + fromSource + "_" + fromId);

        } catch (Exception e) {
        }
        return handled;
    }

    /**
     * Accepts only a URI with scheme "beautify", host BEAUTIFY_HOST and path "/theme_detial", and
     * reads its themeid query value. For example, themeid=123 yields 123. Any other URI, a missing
     * parameter or a non-numeric value gives 0, because the exception from Integer.valueOf is
     * caught.
     */
    private static int parseThemeIdFromUri(Intent intent) {
        Uri uri = intent.getData();
        if ((uri != null) && ("beautify".equals(uri.getScheme())) && (beautifyHost.equals(uri.getHost())) && ("/theme_detial".equals(uri.getPath()))) {
            String themeIdText = uri.getQueryParameter("themeid");
            try {
                return Integer.valueOf(themeIdText).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Makes sure a ThemeDetailHandler on the main looper exists, then either asks ThemeDataManager
     * to fetch the theme or, when it is already cached, sends message 65 straight away. In the
     * fetch case, notifyThemeDetailListLoad sends the same message once the list arrives.
     */
    private void requestThemeLoad(int themeId) {
        if (this.notifyHandler == null) {
            this.notifyHandler = new ThemeDetailHandler(this, Looper.getMainLooper());
        }
        if (ThemeDataManager.getInstance().findTheme(themeId) == null) {
            ArrayList ids = new ArrayList();
            ids.add(Integer.valueOf(themeId));
            ThemeDataManager.getInstance().addCallback(this);
            ThemeDataManager.getInstance().getThemesByIds(ids);
        } else {
            this.notifyHandler.sendEmptyMessage(65);
        }
    }

    /**
     * Builds a fallback layout in code: the standard action bar with a back arrow, plus a centred
     * text with a bad-network icon above it. It then makes that the content view. titleView and
     * backArrow are rebound to the new bar; the back arrow closes through ThemeDetailCloseListener
     * rather than onClick.
     */
    private void showLoadFailedView() {
        RelativeLayout rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.setting_layout_bg));

        View actionbarView = LayoutInflater.from(this).inflate(R.layout.beautify_theme_actionbar, null);
        RelativeLayout.LayoutParams actionbarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionbarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rootLayout.addView(actionbarView, actionbarParams);
        titleView = ((TextView) actionbarView.findViewById(R.id.beautify_actionbar_title));
        titleView.setText(R.string.beautify_theme_detail);
        backArrow = ((ImageView) actionbarView.findViewById(R.id.beautify_actionbar_arrow));
        backArrow.setOnClickListener(new ThemeDetailCloseListener(this));

        TextView errorHint = new TextView(this);
        errorHint.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.beautify_wallpaper_bad_network_icon), null, null);
        errorHint.setText(getResources().getString(R.string.theme_detail_bad_network));
        errorHint.setMovementMethod(LinkMovementMethod.getInstance());
        errorHint.setTextColor(getResources().getColor(R.color.wallpaper_bad_network_prompt));
        errorHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.launcher_setting_version_text_version_info_size));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(errorHint, params);
        setContentView(rootLayout);
    }

    /**
     * Binds themeInfo to the screen and returns whether it did. The data listener is registered
     * before the checks, so onDestroy still has one to remove when binding fails. A theme whose
     * kind is -5 only shows the storage toast and leaves the screen open. A missing theme shows a
     * toast and finishes with animation.
     */
    final boolean loadThemeData(boolean checkDownload) {
        boolean bound = true;
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_518", String.valueOf(this.themeId));
        ThemeDataManager.getInstance().addListener(this);
        if (checkDownload)
            this.themeInfo = ThemeDataManager.getInstance().findTheme(this.themeId);
        if ((this.themeInfo == null) || (themeInfo.kind == -5)) {
            if ((this.themeInfo != null) && (this.themeInfo.kind == -5)) {
                Toast.makeText(this, R.string.theme_prompt_install_sdcard, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.theme_no_theme_data, Toast.LENGTH_SHORT).show();
                finishWithAnimation();
            }
            bound = false;
        } else {
            if (themeInfo != null) {
                // The per-theme download listener is keyed by themeInfo.themeId; onDestroy removes
                // it with the same key.
                ThemeDownloadManager.getInstance().addListener(themeInfo.themeId, this);
            }
            if (this.themeType == 0) {
                downloadCountView.setVisibility(View.GONE);
            } else if (this.themeType == 1) {
                downloadCountView.setVisibility(View.VISIBLE);
            }

            // Order matters here: fillThemeInfo sets the first button label and themeStatus, and
            // only then does bindThemeState read the download manager and set the detail button.
            fillThemeInfo();
            bindClickListeners();
            bindThemeState();
        }
        return bound;
    }

    /**
     * updateDownloadable has to run before updateDetailButton, because the detail button's
     * visibility depends on the downloadable flag. An applied theme's button is made
     * non-clickable.
     */
    private void bindThemeState() {
        int status = ThemeDownloadManager.getInstance().getThemeStatus(themeInfo.themeId);
        updateDownloadable(status);
        if (themeStatus == THEME_APPLYED)
            downloadButton.setClickable(false);
        updateDetailButton(themeInfo.kind);
    }

    private void bindClickListeners() {
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        themeDetailButton.setOnClickListener(this);
    }

    /**
     * Sets the button state, the title, the author, the download count and the icon. It then
     * rebuilds the preview strip with one CacheableImageView per entry in themeInfo.tags, treating
     * each entry as a preview image source.
     */
    private void fillThemeInfo() {
        updateDownloadButtonState();
        // Titles longer than 10 characters get a fixed maximum width and an ellipsis at the end.
        if ((!TextUtils.isEmpty(themeInfo.title)) && (themeInfo.title.length() > 10)) {
            themeNameView.setWidth(getResources().getDimensionPixelSize(R.dimen.theme_detail_title_max_width));
            themeNameView.setEllipsize(TextUtils.TruncateAt.END);
        }
        themeNameView.setText(themeInfo.title);
        ((TextView) findViewById(R.id.theme_author)).setText(getResources().getString(R.string.theme_detail_author_default_text, themeInfo.author));

        String displyaCount = getResources().getString(R.string.beautify_theme_download_count_with_color, formatDownloadCount(themeInfo.downloadCount));
        downloadCountView.setText(Html.fromHtml(displyaCount));

        themeIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        themeIconView.setPadding(0, 0, 0, 0);
        // themeInfo.md5 is used as the icon's image source. The requested size is the view's
        // current width and height, which are 0 if the view has not been laid out yet.
        if (!TextUtils.isEmpty(themeInfo.md5)) {
            this.imageLoader.display(createImageRequest(themeInfo.md5, "", themeIconView.getWidth(), themeIconView.getHeight()), themeIconView);
        }

        if ((themeInfo.tags != null) && (themeInfo.tags.size() > 0)) {
            // One placeholder drawable is shared as the background of every preview; a plain light
            // grey is used when buildPreviewBitmap returns null.
            Bitmap blankBitmap = buildPreviewBitmap();
            Drawable background = null;
            if (blankBitmap != null) {
                background = new BitmapDrawable(getResources(), blankBitmap);
            } else {
                background = new ColorDrawable(Color.LTGRAY);
            }

            previewContainer.removeAllViews();
            // Each preview gets previewWidth and full height (-1 is MATCH_PARENT), with the same
            // horizontal margin on both sides.
            LinearLayout.LayoutParams paramp = new LinearLayout.LayoutParams(this.previewWidth, -1);
            int padding = getResources().getDimensionPixelSize(R.dimen.theme_detail_preview_padding);
            paramp.setMargins(padding, 0, padding, 0);
            for (int i = 0; i < themeInfo.tags.size(); i++) {
                CacheableImageView view = new CacheableImageView(this);
                view.setBackgroundDrawable(background);
                // The click listener receives the preview's index in tags.
                view.setOnClickListener(new ThemeImageClickListener(this, i));
                previewContainer.addView(view, paramp);
                String PreviewUrl = (String) themeInfo.tags.get(i);
                if (!TextUtils.isEmpty(PreviewUrl))
                    this.imageLoader.display(createPreviewRequest(this, PreviewUrl, themeInfo.category, i), view);
            }
        }
    }

    /**
     * Turns an image source string into a BitmapCacheKey by its prefix. "ASSETS:" sets rotation 3.
     * "APK_ASSETS:" sets rotation 5 and puts id in tag. "URL:" sets rotation 0. In these three
     * cases the prefix is stripped into name, so "URL:a/b.png" gives name "a/b.png". Any other
     * non-empty string becomes the name whole, with rotation 0. An empty source leaves name unset.
     * Width and height are always copied, and the config is always ARGB_4444.
     */
    private static BitmapCacheKey createImageRequest(String imageUrl, String id, int width, int height) {
        BitmapCacheKey bitmapCacheKey = new BitmapCacheKey();
        String prifix = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.startsWith("ASSETS:")) {
                prifix = "ASSETS:";
                bitmapCacheKey.rotation = 3;
            } else if (imageUrl.startsWith("APK_ASSETS:")) {
                prifix = "APK_ASSETS:";
                bitmapCacheKey.rotation = 5;
                bitmapCacheKey.tag = id;
            } else if (imageUrl.startsWith("URL:")) {
                prifix = "URL:";
                bitmapCacheKey.rotation = 0;
            } else {
                bitmapCacheKey.name = imageUrl;
                bitmapCacheKey.rotation = 0;
            }

        }
        bitmapCacheKey.width = width;
        bitmapCacheKey.height = height;
        if (prifix != null) {
            bitmapCacheKey.name = substringAfter(imageUrl, prifix);
        }
        bitmapCacheKey.config = Bitmap.Config.ARGB_4444;
        return bitmapCacheKey;
    }

    /**
     * Builds a preview key by the same prefix rules as createImageRequest, but puts category in
     * tag and uses ARGB_8888. Unlike createImageRequest, it does not copy an unprefixed value into
     * name.
     */
    static BitmapCacheKey createPreviewRequest(Context context, String url, String category, int id) {
        BitmapCacheKey bitmapCacheKey = new BitmapCacheKey();
        String prifix = null;

        // The loop runs again only in the offline case below. There, the source is replaced by
        // ThemeInfo.getPreviewPath(id) and classified again by the same prefix checks; every other
        // branch breaks out.
        while (!TextUtils.isEmpty(url)) {
            if (url.startsWith("ASSETS:")) {
                prifix = "ASSETS:";
                bitmapCacheKey.rotation = 3;
                break;
            }
            if (url.startsWith("APK_ASSETS:")) {
                prifix = "APK_ASSETS:";
                bitmapCacheKey.rotation = 5;
                bitmapCacheKey.tag = category;
                break;
            }
            if (!url.startsWith("URL:")) {
                break;
            }
            // offline with a downloaded theme file: fall back to the local preview path
            if ((!NetworkUtil.isConnected(context)) && (new File(category).exists())) {
                url = ThemeInfo.getPreviewPath(id);
            } else {
                prifix = "URL:";
                bitmapCacheKey.rotation = 0;
                break;
            }
        }

        if (prifix != null) {
            bitmapCacheKey.name = substringAfter(url, prifix);
        }
        bitmapCacheKey.config = Bitmap.Config.ARGB_8888;
        return bitmapCacheKey;
    }

    /**
     * Counts of 10000 and up are shown in units of ten thousand with two decimals. For example,
     * 123456 becomes "12.35" placed in the unit string, while 9999 stays "9999". String.format
     * uses the default locale, so the decimal separator follows the device.
     */
    private String formatDownloadCount(int count) {
        return count / 10000 > 0 ? getResources().getString(R.string.beautify_theme_mumber_unit, String.format("%.2f", Float.valueOf(count / 10000.0F))) : String.valueOf(count);
    }

    /**
     * Shows the detail button only when the theme's state is not 2 and it is not enabled. The
     * theme must also differ from the customized default theme id, have a kind other than 0, and
     * not be downloadable. For example, a downloaded theme of kind 1 whose task status is 4 makes
     * downloadable false, so the button is shown. The button is hidden in every other case.
     */
    private void updateDetailButton(int kind) {
        if ((this.themeDetailButton != null) && (this.downloadButton != null)) {
            boolean detailVisible = false;
            int defaultId = CustomizedConfig.getInt(LauncherApp.getInstance(), "customized_integer_theme_default_id", 0);
            if ((this.themeInfo.state != 2) && (!this.themeInfo.enabled) && (defaultId != this.themeInfo.themeId)) {
                detailVisible = (kind != 0) && (!this.downloadable);
            }

            this.themeDetailButton.setVisibility(detailVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Derives themeStatus and the button's look. An enabled theme is either applied or, when its
     * kind is 2, has an update. Otherwise the download manager's task status is used first, and
     * only with no active task status does the theme's kind decide. It also refreshes lastProgress
     * from the manager, so a later resume or progress step starts from the stored percent.
     */
    final void updateDownloadButtonState() {
        if (themeInfo.enabled) {
            String message;
            if (themeInfo.kind == 2) {
                themeStatus = THEME_HAS_UPDATE;
                // For an update, an isValid theme offers a patch: hidden means the patch failed,
                // and otherwise the label carries modifiedTime formatted as a file size. An
                // invalid theme gets the plain update label.
                if (themeInfo.isValid()) {
                    if (themeInfo.hidden)
                        message = getString(R.string.theme_update_patch_fail);
                    else {
                        message = String.format(getString(R.string.theme_update_patch), FileUtils2.formatFileSize(this, themeInfo.modifiedTime));
                    }
                } else
                    message = getString(R.string.theme_update);
                downloadButton.showMessage(message);
            } else {
                themeStatus = THEME_APPLYED;
                message = getString(R.string.theme_applyed);
                downloadButton.showMessage(message);
            }
        } else {
            String message = null;
            int currentStatus = ThemeDownloadManager.getInstance().getThemeStatus(themeInfo.themeId);
            this.lastProgress = ThemeDownloadManager.getInstance().getDownloadProgress(themeInfo.themeId);
            if ((currentStatus == 0) || (currentStatus == 1)) {
                themeStatus = THEME_WAITING;
                downloadButton.showMessage(getString(R.string.theme_waiting));
            } else if ((currentStatus == 3) || (currentStatus == 2)) {
                themeStatus = THEME_DOWNLOADING;
                downloadButton.showProgress(this.lastProgress);
            } else if ((currentStatus == 6) || (((currentStatus == 7) && (this.lastProgress > 0))) || (currentStatus == 5)) {
                themeStatus = THEME_PAUSE;
                downloadButton.showPaused(this.lastProgress);
            } else if (currentStatus == 4) {
                themeStatus = THEME_DOWNLOADED;
                downloadButton.showMessage(getString(R.string.theme_downloaded));
            } else {
                // Kinds not listed here, such as -5, leave both themeStatus and the label
                // unchanged, because the message stays null.
                switch (themeInfo.kind) {
                    case 0:
                        themeStatus = THEME_UNDOWNLOAD;
                        message = getString(R.string.theme_undownload);
                        break;
                    case 1:
                        themeStatus = THEME_DOWNLOADED;
                        message = getString(R.string.theme_downloaded);
                        break;
                    case 2:
                        themeStatus = THEME_HAS_UPDATE;
                        if (themeInfo.isValid())
                            if (themeInfo.hidden)
                                message = getString(R.string.theme_update_patch_fail);
                            else {
                                message = String.format(getString(R.string.theme_update_patch), FileUtils2.formatFileSize(this, themeInfo.modifiedTime));
                            }
                        else {
                            message = getString(R.string.theme_update);
                        }
                        break;
                    case -4:
                    case -1:
                        themeStatus = THEME_INVALID;
                        message = getString(R.string.theme_not_exist);
                        break;
                    case -2:
                        themeStatus = THEME_INVALID;
                        message = getString(R.string.theme_download_btn_md5_error);
                        break;
                    case -3:
                        themeStatus = THEME_UNSUPPORTED;
                        message = getString(R.string.theme_unsupported);
                        break;
                }

                if (message != null)
                    downloadButton.showMessage(message);
            }
        }
    }

    /**
     * Run when a download has just finished. Kind 1 only relabels the button as downloaded and
     * leaves themeStatus alone. Kinds -1 to -4 set an invalid or unsupported status and label.
     * Kind 0, kind 2 and unlisted kinds change nothing.
     */
    private void updateDownloadButtonForError() {
        String message = null;
        switch (themeInfo.kind) {
            case 1:
                downloadButton.showMessage(getString(R.string.theme_downloaded));
                break;
            case -4:
            case -1:
                themeStatus = THEME_INVALID;
                message = getString(R.string.theme_not_exist);
                break;
            case -2:
                themeStatus = THEME_INVALID;
                message = getString(R.string.theme_download_btn_md5_error);
                break;
            case -3:
                themeStatus = THEME_UNSUPPORTED;
                message = getString(R.string.theme_unsupported);
        }

        if (message != null)
            downloadButton.showMessage(message);
    }

    private void refreshDownloadButtonState() {
        updateDownloadButtonState();
    }

    /**
     * Maps a download manager status to the downloadable flag: 0, 2, 3, 5 and 6 mean downloadable,
     * while 1, 4 and every other value mean not.
     */
    private void updateDownloadable(int status) {
        switch (status) {
            case 0:
            case 2:
            case 3:
            case 6:
            case 5:
                this.downloadable = true;
                break;
            case 1:
            case 4:
            default:
                this.downloadable = false;
        }
    }

    private void initViews() {
        // mainHandler dispatches to handleMessage; progressHandler is a separate
        // ThemeDetailProgressHandler; both run on the main looper.
        mainHandler = new MessageHandler(Looper.getMainLooper(), this);
        progressHandler = new ThemeDetailProgressHandler(this, Looper.getMainLooper());
        // Paint for the placeholder's rounded rectangle in buildPreviewBitmap, drawn in the same
        // colour as the placeholder background.
        roundPaint = new Paint();
        roundPaint.setColor(getResources().getColor(R.color.v2_setting_area_item_color_normal));
        roundPaint.setAntiAlias(true);
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        previewWidth = getResources().getDimensionPixelSize(R.dimen.theme_detail_preview_width);
        previewHeight = getResources().getDimensionPixelSize(R.dimen.theme_detail_preview_height);
        previewPaddingBottom = getResources().getDimensionPixelSize(R.dimen.theme_detail_preview_padding_bottom);
        roundRadius = getResources().getDimensionPixelSize(R.dimen.theme_detail_round_radius);

        // Images are cached under the "theme" cache location, with a memory cache ratio of 0.5.
        imageLoader = new ImageLoader(this, ImageLoader.getCacheFile(this, "theme", true));
        imageLoader.setMemoryCacheRatio(0.5F);

        titleView = ((TextView) findViewById(R.id.beautify_actionbar_title));
        titleView.setText(R.string.beautify_theme_detail);
        backArrow = ((ImageView) findViewById(R.id.beautify_actionbar_arrow));
        backArrow.setOnClickListener(this);
        themeDetailButton = ((ImageView) findViewById(R.id.launcher_theme_detail_btn));
        // Starts invisible; updateDetailButton later makes it VISIBLE or GONE once a theme is
        // bound.
        themeDetailButton.setVisibility(View.INVISIBLE);
        themeIconView = ((CacheableImageView) findViewById(R.id.theme_icon));
        themeNameView = ((TextView) findViewById(R.id.theme_name));
        downloadCountView = ((TextView) findViewById(R.id.theme_count));
        previewContainer = ((LinearLayout) findViewById(R.id.theme_viewpaper));
        shareButton = ((ImageButton) findViewById(R.id.theme_share));
        shareInfo = new ThemeShareData();
        downloadButton = ((ThemeDownloadProgressButton) findViewById(R.id.beautify_theme_detail_download_button));

        relatedList = ((BeautifyListView) findViewById(R.id.theme_relative_data_list));
        // The related list starts hidden and is filled only when onRecevierRalatedThemeInfo
        // accepts a reply.
        relatedList.enableUnboundedHeight(true);
        relatedList.setWallpaperWidth(-4);
        relatedList.initAdapter();
        relatedList.setVisibility(View.GONE);
    }

    /**
     * Handles message 66 according to the current themeStatus. While downloading, an increase past
     * 5 percent is animated as one progressHandler message per percent, 10 ms apart. For example,
     * lastProgress 20 and progress 25 post percents 20 to 25 at 0, 10, ... 50 ms. Values of 5 or
     * less are skipped because startDownloadTask already animates 0 to 5. Paused shows at least 5.
     * Waiting relabels the button. Downloaded refreshes the button and detail button, then applies
     * the theme automatically.
     */
    private void onDownloadProgress(int progress) {
        switch (themeStatus) {
            case THEME_DOWNLOADING:
                if ((progress > 5) && (progress > this.lastProgress)) {
                    // step the progress bar up one percent every 10 ms
                    int start = this.lastProgress;
                    int end = progress;
                    for (int i = start; i <= end; i++) {
                        Message message = this.progressHandler.obtainMessage();
                        message.arg1 = i;
                        this.progressHandler.sendMessageDelayed(message, (i - start) * 10);
                    }
                    this.lastProgress = progress;
                }
                break;
            case THEME_PAUSE:
                if (progress <= 5)
                    downloadButton.showPaused(5);
                else {
                    downloadButton.showPaused(progress);
                }
                this.lastProgress = progress;
                break;
            case THEME_WAITING:
                downloadButton.showMessage(getString(R.string.theme_waiting));
                break;
            case THEME_DOWNLOADED:
                updateDownloadButtonForError();
                updateDetailButton(themeInfo.kind);
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1025");
                startApplyTheme();
                break;
        }
    }

    /**
     * Draws the loading placeholder shared by all preview slots. It fills an RGB_565 bitmap, draws
     * a rounded rectangle over the area above previewPaddingBottom, and centres the loading icon
     * in that area. The radius and icon are scaled by previewWidth / 474. For example, a width of
     * 237 with a roundRadius of 20 gives a radius of 10 and a half-size icon. The decoded and
     * scaled icon bitmaps are recycled once drawn. The method returns null when either preview
     * dimension is not positive.
     */
    private Bitmap buildPreviewBitmap() {
        if ((this.previewWidth > 0) && (this.previewHeight > 0)) {
            int bottom = this.previewHeight - this.previewPaddingBottom;
            Bitmap blankBitmap = BitmapLoader.getInstance().createBlankBitmap(this.previewWidth, this.previewHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(blankBitmap);
            canvas.drawColor(getResources().getColor(R.color.v2_setting_area_item_color_normal));
            RectF rectF = new RectF(new Rect(0, 0, this.previewWidth, bottom));
            int newRound = (int) (this.roundRadius * this.previewWidth / 474.0F);
            canvas.drawRoundRect(rectF, newRound, newRound, this.roundPaint);
            Bitmap iconBitmap = BitmapLoader.getInstance().decodeResource(getResources(), R.drawable.beautify_theme_detail_loading_icon);
            if (iconBitmap != null) {
                float scale = this.previewWidth / 474.0F;
                Matrix iconMatrix = new Matrix();
                iconMatrix.setScale(scale, scale);
                Bitmap newIcon = BitmapLoader.getInstance().cropBitmap(iconBitmap, 0, 0, iconBitmap.getWidth(), iconBitmap.getHeight(), iconMatrix, true);
                if (newIcon != null) {
                    canvas.drawBitmap(newIcon, (this.previewWidth - newIcon.getWidth()) / 2, (bottom - newIcon.getHeight()) / 2, null);
                    newIcon.recycle();
                }
                iconBitmap.recycle();
            }
            return blankBitmap;
        }

        return null;
    }

    /**
     * Returns the text after the first occurrence of the prefix, so "ASSETS:a.png" with "ASSETS:"
     * gives "a.png". An empty source or prefix gives null. Callers pass only prefixes they have
     * already matched with startsWith, so the prefix is found at index 0.
     */
    private static String substringAfter(String source, String suffix) {
        if ((TextUtils.isEmpty(suffix)) || (TextUtils.isEmpty(source))) {
            return null;
        }
        return source.substring(source.indexOf(suffix) + suffix.length());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the exit animation and then still passes the key on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The download listener is removed only when a theme was bound.
        if (this.themeInfo != null) {
            ThemeDownloadManager.getInstance().removeListener(themeInfo.themeId, this);
        }
        ThemeDataManager.getInstance().removeCallback(this);
        ThemeDataManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void notifySdcardChange() {
    }

    @Override
    public void notifyLocalThemeDataChange() {
    }

    @Override
    public void notifyOnlineTabThemeDataChange(boolean success, int lastCount, int offset) {
    }

    /**
     * Serves both loading paths: the intent path gets message 65 through notifyHandler, and the
     * onCreate path posts ThemeDetailApplyRunnable on the UI thread. The flag ensures the runnable
     * is posted only once.
     */
    @Override
    public void notifyThemeDetailListLoad(List list) {
        if (this.notifyHandler != null) {
            this.notifyHandler.sendEmptyMessage(65);
        }
        if (this.awaitingThemeList) {
            this.awaitingThemeList = false;
            runOnUiThread(new ThemeDetailApplyRunnable(this));
        }
    }

    /**
     * Translates a download task update into themeStatus plus a message for handleMessage, with
     * the task's percent in arg1. Progress-type states use 66, which ends in onDownloadProgress. A
     * failed task (status 5) picks its message from the error code. Codes 1, 4, 12 and unknown
     * ones cancel the task and leave it paused. Codes 2, 3 and 7 remove it, so the button returns
     * to not downloaded. Status 7 only refreshes the detail button. Statuses not listed leave
     * message.what at 0, which handleMessage ignores.
     */
    @Override
    public void onTaskStateChanged(int taskId, DownloadTask task) {
        // The download status is also stored in the downloadable flag.
        updateDownloadable((byte) task.getStatus());
        Message message = this.mainHandler.obtainMessage();
        switch (task.getStatus()) {
            case 0:
                themeStatus = THEME_WAITING;
                message.what = 66;
                break;
            case 1:
                themeStatus = THEME_WAITING;
                message.what = 66;
                break;
            case 2:
            case 3:
                themeStatus = THEME_DOWNLOADING;
                message.what = 66;
                break;
            case 4:
                themeStatus = THEME_DOWNLOADED;
                message.what = 66;
                break;
            case 5:
                // download failed; the error code selects the message
                switch (task.getErrorCode()) {
                    case 1:
                        themeStatus = THEME_PAUSE;
                        message.what = 69;
                        // themeInfo is non-null here because loadThemeData registers this listener
                        // only after the theme is bound.
                        ThemeDownloadManager.getInstance().cancelDownload(this.themeInfo.themeId);
                        break;
                    case 2:
                        themeStatus = THEME_UNDOWNLOAD;
                        message.what = 70;
                        ThemeDownloadManager.getInstance().removeDownload(this.themeInfo.themeId);
                        break;
                    case 3:
                        themeStatus = THEME_UNDOWNLOAD;
                        message.what = 107;
                        ThemeDownloadManager.getInstance().removeDownload(this.themeInfo.themeId);
                        break;
                    case 4:
                        themeStatus = THEME_PAUSE;
                        message.what = 68;
                        ThemeDownloadManager.getInstance().cancelDownload(this.themeInfo.themeId);
                        break;
                    case 7:
                        themeStatus = THEME_UNDOWNLOAD;
                        message.what = 71;
                        ThemeDownloadManager.getInstance().removeDownload(this.themeInfo.themeId);
                        break;
                    case 12:
                        themeStatus = THEME_PAUSE;
                        message.what = 67;
                        ThemeDownloadManager.getInstance().cancelDownload(this.themeInfo.themeId);
                        break;
                    default:
                        themeStatus = THEME_PAUSE;
                        message.what = 108;
                        ThemeDownloadManager.getInstance().cancelDownload(this.themeInfo.themeId);
                        break;
                }
                break;
            case 6:
                themeStatus = THEME_PAUSE;
                message.what = 66;
                break;
            case 7:
                message.what = 109;
                break;

        }

        // Having no network overrides whatever was chosen above, including completion. For
        // example, status 2 at 40 percent while offline becomes paused and message 110 with arg1
        // 40, so the button shows paused at 40 and a network error is shown.
        if (!NetworkUtil.isConnected(LauncherApp.getInstance())) {
            themeStatus = THEME_PAUSE;
            message.what = 110;
            ThemeDownloadManager.getInstance().cancelDownload(this.themeInfo.themeId);
        }
        message.arg1 = task.getPercent();
        this.mainHandler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.beautify_actionbar_arrow:
                closeActivity();
                break;
            case R.id.theme_share:
                shareTheme(this.themeInfo);
                break;
            case R.id.beautify_theme_detail_download_button:
                onDownloadButtonClick();
                break;
            case R.id.launcher_theme_detail_btn:
                onDetailButtonClick();
                break;
        }
    }

    private void closeActivity() {
        finishWithAnimation();
    }

    /**
     * Runs the action that fits the current themeStatus. New downloads and updates need a network
     * and record pendingAction for error recovery. Downloading pauses through cancelDownload, and
     * paused resumes with the bar shown at no less than 5. Downloaded applies the theme. Invalid
     * runs verifyThemeFile for its toasts and reset. Unsupported offers deletion. Waiting shows
     * the task-limit toast. Applied and applying do nothing.
     */
    private void onDownloadButtonClick() {
        switch (themeStatus) {
            case THEME_UNDOWNLOAD:
                if (!NetworkUtil.isConnected(LauncherApp.getInstance())) {
                    Toast.makeText(LauncherApp.getInstance(), R.string.theme_download_network_error_msg, Toast.LENGTH_SHORT).show();
                } else {
                    this.pendingAction = 0;
                    Statistics.logEvent("QLAUNCHER_WIFI_RECORD_519", String.valueOf(themeInfo.themeId));
                    startDownloadWithCheck();
                }
                break;
            case THEME_HAS_UPDATE:
                if (!NetworkUtil.isConnected(LauncherApp.getInstance())) {
                    Toast.makeText(LauncherApp.getInstance(), R.string.theme_download_network_error_msg, Toast.LENGTH_SHORT).show();
                } else {
                    this.pendingAction = 1;
                    startDownloadWithCheck();
                }
                break;
            case THEME_DOWNLOADING:
                // themeStatus changes before the manager confirms, so a second click right away
                // goes to the paused branch.
                themeStatus = THEME_PAUSE;
                ThemeDownloadManager.getInstance().cancelDownload(this.themeInfo.themeId);
                break;
            case THEME_PAUSE:
                if (!NetworkUtil.isConnected(LauncherApp.getInstance())) {
                    Toast.makeText(LauncherApp.getInstance(), R.string.theme_download_network_error_msg, Toast.LENGTH_SHORT).show();
                } else {
                    themeStatus = THEME_DOWNLOADING;
                    if (this.lastProgress <= 5)
                        downloadButton.showProgress(5);
                    else {
                        downloadButton.showProgress(this.lastProgress);
                    }
                    ThemeDownloadManager.getInstance().resumeDownload(this.themeInfo.themeId);
                }
                break;
            case THEME_DOWNLOADED:
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1026");
                startApplyTheme();
                break;
            case THEME_INVALID:
                if (!verifyThemeFile()) {
                }

                break;
            case THEME_UNSUPPORTED:
                if (!NetworkUtil.isConnected(LauncherApp.getInstance())) {
                    Toast.makeText(LauncherApp.getInstance(), R.string.theme_download_network_error_msg, Toast.LENGTH_SHORT).show();
                } else {
                    confirmDeleteExpired();
                }
                break;
            case THEME_WAITING:
                Toast.makeText(this, R.string.theme_task_reach_limit, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The theme file is checked first; on success the button is disabled and themeStatus becomes
     * THEME_APPLYING until message 72 reports the result.
     */
    private void startApplyTheme() {
        if (verifyThemeFile()) {
            this.downloadButton.setEnabled(false);
            themeStatus = THEME_APPLYING;
            if (this.themeInfo != null) {
                ThemeIntents.applyTheme(this, themeInfo.themeId);
            }
        }
    }

    /**
     * Refuses while a theme is being applied. A theme with state 1 is uninstalled as an app
     * package: previewPath is used as the package name, or the fixed prefix plus the theme id when
     * it is empty. Any other theme gets a delete confirmation, and ThemeDetailExitDialogListener
     * handles both of its buttons.
     */
    private void onDetailButtonClick() {
        if (themeStatus == THEME_APPLYING) {
            Toast.makeText(LauncherApp.getInstance(), R.string.theme_cannot_delete_applying_theme_msg, Toast.LENGTH_SHORT).show();
        } else if (themeInfo.state == 1) {
            String packageName = themeInfo.previewPath;
            if (TextUtils.isEmpty(packageName)) {
                packageName = "com.tencent.qlauncher.theme" + themeInfo.themeId;
            }
            FileUtils.uninstallApp(this, packageName);
        } else {
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_849", String.valueOf(themeInfo.themeId));
            String dialogTitle = getResources().getString(R.string.info);
            String dialogMessage = getResources().getString(R.string.theme_delete_confirm);
            TitleMessageDialog dialog = new TitleMessageDialog(this, dialogTitle, dialogMessage, false);
            dialog.setNegativeButton(android.R.string.cancel);
            dialog.setPositiveButton(android.R.string.ok);
            dialog.setNegativeButtonTextColor(getResources().getColor(R.color.setting_btn_hightlight_text_color));
            dialog.setPositiveButtonTextColor(getResources().getColor(R.color.setting_btn_not_hightlight_text_color));
            DialogCallback listener = new ThemeDetailExitDialogListener(this, dialog);
            dialog.setPositiveListener(listener);
            dialog.setNegativeListener(listener);
            dialog.show();
        }
    }

    /**
     * Deletes the theme record, the file at themeInfo.category and the download task mapping. It
     * then sends status broadcast 7 for the theme. It is package-private so that other classes in
     * this package can call it.
     */
    final void removeThemeFiles() {
        ThemeDataManager.getInstance().deleteTheme(themeInfo.themeId);
        ThemeManager.deleteThemeFile(themeInfo.category);
        ThemeDownloadManager.getInstance().deleteTaskMapping(themeInfo.themeId);
        ThemeDownloadManager.getInstance();
        ThemeDownloadManager.sendStatusBroadcast(this.themeInfo.themeId, 7);
    }

    /**
     * Same split as the detail button: a state 1 theme is uninstalled as a package, otherwise
     * ThemeDetailDeleteDialogListener handles a confirmation for deleting the expired theme.
     */
    private void confirmDeleteExpired() {
        if (themeInfo.state == 1) {
            String previewPkg = themeInfo.previewPath;
            if (TextUtils.isEmpty(previewPkg))
                previewPkg = "com.tencent.qlauncher.theme" + themeInfo.themeId;
            FileUtils.uninstallApp(this, previewPkg);
        } else {
            String dialogTitle = getResources().getString(R.string.info);
            String dialogMessage = getResources().getString(R.string.theme_delete_expired_theme_comfirm);
            TitleMessageDialog dialog = new TitleMessageDialog(this, dialogTitle, dialogMessage, false);
            dialog.setNegativeButton(android.R.string.cancel);
            dialog.setPositiveButton(android.R.string.ok);
            dialog.setNegativeButtonTextColor(getResources().getColor(R.color.setting_btn_not_hightlight_text_color));
            dialog.setPositiveButtonTextColor(getResources().getColor(R.color.setting_btn_hightlight_text_color));
            DialogCallback listener = new ThemeDetailDeleteDialogListener(this, dialog);
            dialog.setPositiveListener(listener);
            dialog.setNegativeListener(listener);
            dialog.show();
        }
    }

    /**
     * Checks storage before starting a download. It needs mounted external storage and at least
     * themeInfo.downloadTime free bytes at its root; any error while reading free space is
     * reported as a storage error. Then the network type decides: when the theme_network_no_alert
     * cloud flag is set, or the APN type is neither 8 nor 16, the download starts if there is a
     * connection. Otherwise the mobile-data warning is shown.
     */
    private void startDownloadWithCheck() {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_844");
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_843", String.valueOf(this.themeId));
        if (!FileUtils.isExternalStorageMounted()) {
            Toast.makeText(this, R.string.theme_download_sdcard_error_msg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                File externalRoot = FileUtils.getExternalStorageRoot();
                long availableBytes = FileUtils.getAvailableBytesAt(externalRoot.getPath());
                if (this.themeInfo.downloadTime > availableBytes) {
                    Toast.makeText(LauncherApp.getInstance(), R.string.theme_download_sdcard_nospace_error_msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                Toast.makeText(LauncherApp.getInstance(), R.string.theme_download_sdcard_error_msg, Toast.LENGTH_SHORT).show();
                return;
            }

            int networkType = NetworkUtil.getApnType(LauncherApp.getInstance());
            if ((SettingsCloudManager.getInstance().miscHandler.getBoolean("theme_network_no_alert")) || ((8 != networkType) && (16 != networkType))) {
                if (!NetworkUtil.isConnected(LauncherApp.getInstance())) {
                    Toast.makeText(LauncherApp.getInstance(), R.string.theme_download_network_error_msg, Toast.LENGTH_SHORT).show();
                } else {
                    startDownloadTask();
                }
            } else
                showMobileDataWarning();
        }
    }

    /**
     * Returns true when the theme can be applied. The default theme id passes without any file
     * check. Other themes need mounted storage, a non-null category path that exists, and, when
     * iconUrl is non-empty, a file MD5 equal to iconUrl. An empty iconUrl skips the checksum.
     * Every failure after the storage check shows a toast, resets the button and removes the
     * theme's data. A checksum mismatch deletes the file first.
     */
    private boolean verifyThemeFile() {
        boolean ret = false;
        if (themeInfo == null) {
            Toast.makeText(this, R.string.theme_no_theme_data, Toast.LENGTH_SHORT).show();
        } else if (this.themeInfo.themeId == ThemeConstants.defaultThemeId) {
            ret = true;
        } else if (!FileUtils.isExternalStorageMounted()) {
            Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
        } else if (themeInfo.category == null) {
            Toast.makeText(this, R.string.theme_invalid_msg, Toast.LENGTH_SHORT).show();
            resetToNotDownloaded();
            removeThemeFiles();
        } else {
            File themePath = new File(themeInfo.category);
            if (!themePath.exists()) {
                Toast.makeText(this, R.string.theme_invalid_msg, Toast.LENGTH_SHORT).show();
                resetToNotDownloaded();
                removeThemeFiles();
            } else {
                String md5 = themeInfo.iconUrl;

                if ((!TextUtils.isEmpty(md5)) && (!md5.equals(FileUtils2.getFileMd5(themePath.getAbsolutePath())))) {
                    themePath.delete();
                    Toast.makeText(this, R.string.theme_download_md5_error_msg, Toast.LENGTH_SHORT).show();
                    resetToNotDownloaded();
                    removeThemeFiles();
                } else {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Hides the detail button, relabels the button as not downloaded and deletes the record stored
     * for the activity's themeId.
     */
    private void resetToNotDownloaded() {
        themeDetailButton.setVisibility(View.GONE);
        themeStatus = THEME_UNDOWNLOAD;
        downloadButton.showMessage(getString(R.string.theme_undownload));
        ThemeDataManager.getInstance().deleteTheme(themeId);
    }

    /**
     * Restores the label after a download was removed following an error; the update label is used
     * only when the user started an update.
     */
    private void resetAfterError() {
        if (themeInfo != null) {
            themeDetailButton.setVisibility(View.GONE);
            if (this.pendingAction == 1) {
                themeStatus = THEME_HAS_UPDATE;
                downloadButton.showMessage(getString(R.string.theme_update));
            } else {
                themeStatus = THEME_UNDOWNLOAD;
                downloadButton.showMessage(getString(R.string.theme_undownload));
            }
        }
    }

    /**
     * Animates percents 0 to 5, at 0, 100, ... 500 ms, through progressHandler while the download
     * starts. onDownloadProgress then animates only values above 5. themeStatus is set to
     * downloading before the task is handed to the download manager.
     */
    final void startDownloadTask() {
        int i = 0;
        while (i <= 5) {
            Message message = this.progressHandler.obtainMessage();
            message.arg1 = i;
            this.progressHandler.sendMessageDelayed(message, 100 * i);
            i++;
        }
        themeStatus = THEME_DOWNLOADING;
        ThemeDownloadManager.getInstance().downloadTheme(themeInfo);
    }

    /**
     * Checks the theme_network_no_alert flag again, then shows a confirmation with a "don't ask
     * again" checkbox; ThemeNetworkDialogListener handles both buttons.
     */
    private void showMobileDataWarning() {
        if (!SettingsCloudManager.getInstance().miscHandler.getBoolean("theme_network_no_alert")) {
            CheckBoxDialog checkDlg = new CheckBoxDialog(this, false);
            checkDlg.setTitleText(R.string.info);
            checkDlg.setMessage(R.string.theme_mobile_prompt);
            checkDlg.setNoConfirmCheckBoxText(R.string.setting_dialog_no_confirm);
            checkDlg.setNegativeButton(android.R.string.cancel);
            checkDlg.setPositiveButton(android.R.string.ok);
            ThemeNetworkDialogListener listener = new ThemeNetworkDialogListener(this, checkDlg);
            checkDlg.setPositiveListener(listener);
            checkDlg.setNegativeListener(listener);
            checkDlg.show();
        }
    }

    private void shareTheme(ThemeInfo theme) {
        if (theme != null) {
            String title = theme.title;
            String shareUrl = "http://theme.example/share?source=4" + "&id=" + theme.themeId;
            if (ThemeRemoteManager.getInstance().isTestEnv()) {
                shareUrl = "http://theme-test.example/share?id=" + theme.themeId;
            }
            String imageUrl = theme.md5;
            if (!TextUtils.isEmpty(imageUrl)) {
                if (imageUrl.startsWith("ASSETS:")) {
                    if (theme.themeId == 259)
                        imageUrl = "http://res.example/theme_logo.png";
                } else if (!imageUrl.startsWith("http://")) {
                    imageUrl = "http://" + imageUrl;
                }
            }
            if (this.sharePopManager == null) {
                this.sharePopManager = new SharePopViewManager(this);
            }
            if (shareInfo != null) {
                shareInfo.setThumbnail(getShareThumbnail());
                shareInfo.setTitle(title);
                shareInfo.setUrl(shareUrl);
                shareInfo.setImageUrl(imageUrl);
                this.shareInfo.setSummary(getString(R.string.beautify_theme_share_msg));
                this.sharePopManager.setDataProvider(this.shareInfo);
                this.sharePopManager.setShareSelectListener(new ThemeDetailSwitchListener(this));
                this.sharePopManager.show(getRootView(this));
            }
        }
    }

    /**
     * Scales the icon view's current bitmap to 80×80, or the launcher home icon when the view has
     * no drawable yet.
     */
    private Bitmap getShareThumbnail() {
        Bitmap thumb = null;
        BitmapDrawable bitmapDrawable = (BitmapDrawable) this.themeIconView.getDrawable();
        if (bitmapDrawable != null) {
            thumb = BitmapLoader.getInstance().scaleBitmap(bitmapDrawable.getBitmap(), 80, 80);
        } else {
            Bitmap defaultThumb = BitmapFactory.decodeResource(getResources(), R.drawable.launcher_ic_home);
            thumb = BitmapLoader.getInstance().scaleBitmap(defaultThumb, 80, 80);
        }
        return thumb;
    }

    private static ViewGroup getRootView(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @Override
    public void onRecevierRalatedThemeInfo(int id, String requestToken, List themeIds, List list) {
        // Accepts a reply only for this screen's theme id and requestTag, when the related list
        // exists and at least one of the two lists is non-empty.
        if ((id == this.themeId) && (requestTag.equals(requestToken)) && (this.relatedList != null) && (((themeIds.size() > 0) || (list.size() > 0)))) {
            BeautifyCard section;
            List data;
            // The themes section comes first as card status 0 and has no subtitle. The wallpapers
            // section follows as status 1 with the "more" subtitle.
            if (themeIds.size() > 0) {
                section = createRelatedSection(0, getString(R.string.beautify_theme_releate_theme), false);
                this.relatedList.addItem(section);
                data = ThemeDataManager.getInstance().getThemesByIds(themeIds);
                this.relatedList.addListData(data);
            }

            if (list.size() > 0) {
                section = createRelatedSection(1, getString(R.string.beautify_theme_releate_wallpaper), true);
                this.relatedList.addItem(section);
                data = WallpaperDataManager.getInstance().filterWallpapers(list);
                this.relatedList.addListData(data);
            }

            this.relatedList.setItemListener(new ThemeDetailItemClickListener(this));
            runOnUiThread(new ThemeDetailShowRunnable(this));
        }
    }

    /**
     * Builds a section header card of item type 80, whose status holds the section index. The
     * setters receive resource values as they stand: setWidthRatio and setHeightRatio get pixel
     * sizes, while setRank and setPosition get colours. The subtitle, its size and its colour are
     * set only when moreData is true.
     */
    private BeautifyCard createRelatedSection(int index, String title, boolean moreData) {
        BeautifyCard card = new BeautifyCard();
        Resources res = getResources();
        if (moreData) {
            card.setSubtitle(res.getString(R.string.beautify_theme_releate_more));
            card.setHeightRatio((float) res.getDimensionPixelSize(R.dimen.beautify_theme_detail_releate_more_size));
            card.setPosition(res.getColor(R.color.beautify_theme_detail_releate_more_color));
        }
        card.setTitle(title);
        card.setRank(res.getColor(R.color.beautify_theme_detail_releate_title_color));
        card.setWidthRatio((float) res.getDimensionPixelSize(R.dimen.beautify_theme_detail_releate_title_size));
        card.setBeautifyItemType(80);
        card.setStatus(index);
        return card;
    }

    /**
     * Runs on the main looper for every message from onTaskStateChanged and for message 72, with
     * arg1 carrying the percent. Cancel-type errors (67, 68, 69, 108, 110) keep the download
     * paused and show a toast, while 67 changes only the toast. Remove-type errors (70, 71, 107)
     * reset the button through resetAfterError. Unknown codes, including 0, are ignored, and the
     * method always reports the message as handled.
     */
    @Override
    public boolean handleMessage(Message message) {
        int percent = message.arg1;
        switch (message.what) {
            case 66:
                onDownloadProgress(percent);
                break;
            case 67:
                Toast.makeText(LauncherApp.getInstance(), R.string.theme_download_network_error_msg, Toast.LENGTH_SHORT).show();
                break;
            case 68:
                downloadButton.showPaused(percent);
                Toast.makeText(LauncherApp.getInstance(), R.string.error_code_host_error, Toast.LENGTH_SHORT).show();
                break;
            case 69:
                downloadButton.showPaused(percent);
                Toast.makeText(LauncherApp.getInstance(), R.string.theme_download_sdcard_error_msg, Toast.LENGTH_SHORT).show();
                break;
            case 70:
                resetAfterError();
                Toast.makeText(LauncherApp.getInstance(), R.string.theme_download_sdcard_nospace_error_msg, Toast.LENGTH_SHORT).show();
                break;
            case 71:
                resetAfterError();
                Toast.makeText(LauncherApp.getInstance(), R.string.theme_download_md5_error_msg, Toast.LENGTH_SHORT).show();
                // After the reset, the state is derived again from the download manager, which may
                // replace the label set by resetAfterError.
                refreshDownloadButtonState();
                break;
            case 72:
                boolean usedTheme = false;
                // The apply result is read from the theme in use recorded in ThemeDatabase; it
                // counts as success only when that is this theme.
                int currentThemeId = ThemeDatabase.getUsedThemeId();
                if (themeInfo.themeId == currentThemeId) {
                    usedTheme = true;
                }
                int msgInfo = usedTheme ? R.string.theme_apply_successful : R.string.theme_apply_failed;
                Toast.makeText(this, msgInfo, Toast.LENGTH_SHORT).show();
                // On success the button keeps THEME_APPLYING and stays disabled, and an ordered
                // broadcast reports the result with both result flags true. On failure the theme
                // returns to downloaded and the button is enabled again.
                if (usedTheme) {
                    downloadButton.showMessage(getString(R.string.theme_applyed));
                    Intent intent = new Intent(ThemeConstants.actionApplyNewThemeResult);
                    intent.putExtra("apply_theme_result", true);
                    intent.putExtra("apply_theme_result_ignore", true);
                    sendOrderedBroadcast(intent, null);
                } else {
                    themeStatus = THEME_DOWNLOADED;
                    downloadButton.setEnabled(true);
                }
                break;
            case 107:
                resetAfterError();
                Toast.makeText(LauncherApp.getInstance(), R.string.theme_download_io_error_msg, Toast.LENGTH_SHORT).show();
                break;
            case 108:
                downloadButton.showPaused(percent);
                Toast.makeText(LauncherApp.getInstance(), R.string.theme_download_unknow_error_msg, Toast.LENGTH_SHORT).show();
                break;

            case 109:
                updateDetailButton(themeInfo.kind);
                break;

            case 110:
                downloadButton.showPaused(percent);
                Toast.makeText(LauncherApp.getInstance(), R.string.error_code_network, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

        return true;
    }
}
