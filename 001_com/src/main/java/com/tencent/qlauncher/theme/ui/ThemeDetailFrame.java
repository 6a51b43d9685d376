/*
 * Builds and drives the detail screen for one theme: a vertical layout holding a title bar, a
 * pager, a page indicator and a download/apply button. init2 builds the title bar and pager. It
 * then either calls initData at once or, when the theme list is not loaded yet, shows a progress
 * bar and finishes setup later in onDataLoaded. The button's behaviour is set by buttonState,
 * which updateButtonText, onTaskStateChanged, onClick and the broadcast receivers all rewrite.
 * Task callbacks reach the views only through the main-looper handler as messages or runnables.
 * Attaching and detaching register and release the ThemeManager listener and the apply-result
 * receiver.
 */
package com.tencent.qlauncher.theme.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.appstore.ui.AppDownloadButton;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.common.CircleLoadingView;
import com.tencent.qlauncher.config.LauncherConfig;
import com.tencent.qlauncher.engine.stats.StatsReporter;
import com.tencent.qlauncher.theme.controller.ThemeController;
import com.tencent.qlauncher.theme.controller.ThemeControllerListener;
import com.tencent.qlauncher.theme.core.ThemeConstants;
import com.tencent.qlauncher.theme.core.ThemeImageLoader;
import com.tencent.qlauncher.theme.core.ThemeInfo;
import com.tencent.qlauncher.theme.hdicons.HDIconUpdateService;
import com.tencent.qlauncher.theme.task.ThemeManager;
import com.tencent.qlauncher.theme.task.ThemeTaskListener;
import com.tencent.qlauncher.theme.task.ThemeTaskState;
import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qlauncher.widget.v2.ViewPagerV2;
import com.tencent.qlauncher.widget.v2.ViewPagerListener;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.qube.memory.CacheableImageView;
import com.tencent.qube.memory.ImageCacheManager;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.qube.utils.StringUtils;
import com.tencent.settings.SettingsManager;
import com.tencent.yiya.manager.NetworkManager;

import java.text.DecimalFormat;

import qrom.component.log.QRomLog;

public class ThemeDetailFrame extends LinearLayout implements View.OnClickListener,
        ThemeTaskListener, ThemeControllerListener, ViewPagerListener {
    /**
     * Both action names are the package constant followed by a ".ThemeThumbnailFrame" segment, so
     * any sender or receiver has to use this exact string and not one built from this class's
     * name.
     */
    public static String ACTION_APPLY_NEW_THEME = AppConstants.PACKAGE_NAME + (".ThemeThumbnailFrame" + ".ACTION_APPLY_NEW_THEME");
    /**
     * This is the only action applyResultReceiver reacts to; its filter is built in
     * onAttachedToWindow.
     */
    public static String ACTION_APPLY_NEW_THEME_RESULT = AppConstants.PACKAGE_NAME + ".ThemeThumbnailFrame" + ".ACTION_APPLY_NEW_THEME_RESULT";
    private final String TAG = "ThemeDetailFrame";
    ThemeDetailActivity activity;

    private TextView backTitleView;
    private ImageView hdIconButton;
    View hdIconView;
    View hdIconLine;
    AppDownloadButton downloadButton;
    private ImageView cancelDownloadButton;
    /**
     * Holds one of the STATE_ values, or one of three extra codes set by updateButtonText and
     * updateStatusForError: -1 (theme missing), -2 (unsupported) and 7 (the current theme, with
     * the button disabled). onClick dispatches on it.
     */
    int buttonState = 0;
    /**
     * The four texts below are reloaded on every updateButtonText call and used by
     * buildProgressText as format templates that take the integer progress percent.
     */
    private String downloadingText = null;
    private String downloadingExtraText = null;
    private String pauseText = null;
    private String pauseExtraText = null;

    /**
     * Going by how the code uses them, STATE_APPLYING is the ready-to-apply state (a click on it
     * moves to STATE_APPLIED and starts ThemeDownloadTask), and STATE_DOWNLOADED means an update
     * is available (a click downloads again).
     */
    private final int STATE_UNDOWNLOAD = 0;
    private final int STATE_DOWNLOADED = 1;
    private final int STATE_DOWNLOADING = 2;
    private final int STATE_PAUSED = 3;
    private final int STATE_APPLYING = 4;
    private final int STATE_APPLIED = 5;
    private final int STATE_WAITING = 6;

    /**
     * Modal dialog shown while a theme is applied; it is created once in showCircleLoadingView and
     * reused.
     */
    private CircleLoadingView mLoadingView;
    private View infoView;
    private ViewPagerV2 viewPager;
    private ThemeDetailFrameIndicator indicator;
    long lastDataLoadTime = 0;

    /**
     * Preview page size, bottom padding and corner radius, all read from dimension resources in
     * init2; createImageConfig and createPreviewPlaceholder both depend on them.
     */
    private int previewWidth;
    private int previewHeight;
    private int previewPaddingBottom;
    private int roundRadius;

    private ThemeImageLoader imageLoader;
    private ProgressBar loadingProgressBar;

    /**
     * Set only at the end of a successful initData; onDataLoaded checks it so the deferred setup
     * runs once.
     */
    private boolean viewsInitialized = false;

    /**
     * True from startApplyingHdIcon until the check-update broadcast for this theme arrives;
     * onClick ignores every click while it is set.
     */
    boolean applying;
    /**
     * Created on the first click in the ready-to-apply state; while it is non-null, later clicks
     * in that state do not create another task.
     */
    ThemeDownloadTask downloadTask;
    private IntentFilter receiverFilter;
    /**
     * Receives the apply result. It works together with the 30-second timeout message that
     * showCircleLoadingView posts.
     */
    private BroadcastReceiver applyResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String action = arg1.getAction();
            QRomLog.trace(TAG, "mApplyResultReceiver->onReceive() action = " + action);
            if (ACTION_APPLY_NEW_THEME_RESULT.equals(action)) {
                // Message 6 is the timeout posted by showCircleLoadingView; removing it here keeps
                // it from firing after a real result has come in.
                handler.removeMessages(6);
                boolean ignore = arg1.getBooleanExtra("apply_theme_result_ignore", false);
                boolean result = arg1.getBooleanExtra("apply_theme_result", false);
                // A missing extra gives INVALID_THEME_ID, which is then passed on to onApplyFailed
                // unchanged.
                int themeId = arg1.getIntExtra("apply_theme_Id", ThemeConstants.INVALID_THEME_ID);
                QRomLog.d("TEST", "theme进程收到广播：apply_theme_result = " + result + ", apply_theme_Id = " + themeId);
                if (result) {
                    // The ternary binds after ||, so the delay is 500 ms when the device is fast
                    // or the result is marked ignore, and 2500 ms otherwise. Here `this` is the
                    // anonymous receiver, not the frame.
                    handler.postDelayed(new ApplyResultDelayedRunnable(this, ignore), DeviceUtils.isFastDevice() || ignore ? 500 : 2500);
                } else {
                    hideCircleLoadingView();
                    // When ignore is set, a failure only hides the loading dialog: no toast, and
                    // the button state is left as it is.
                    if (!ignore) {
                        Toast.makeText(LauncherApp.getInstance(), R.string.theme_apply_failed, Toast.LENGTH_SHORT).show();
                        downloadButton.setEnabled(true);
                        // Going back to the ready-to-apply state means the next click retries the
                        // apply.
                        buttonState = STATE_APPLYING;
                        ThemeController.getInstance().onApplyFailed(themeId);
                    }
                }
            }
        }
    };

    private int themeId;
    ThemeInfo currentData;
    private int viewType;

    /**
     * Stores the id and view type, then builds the title bar and the pager with its info page. It
     * returns initData's result, or true when setup is deferred until the theme list has loaded.
     */
    public final boolean init2(int id, int type) {
        themeId = id;
        viewType = type;
        QRomLog.i(TAG, "init() themeId: " + id + ", viewType: " + type);
        setBackgroundResource(R.color.setting_layout_bg);
        setOrientation(LinearLayout.VERTICAL);

        final Resources RES = getResources();
        int padding = RES.getDimensionPixelSize(R.dimen.setting_header_height);
        int paddingBottom = RES.getDimensionPixelSize(R.dimen.v2_setting_area_item_without_title_margin_top);
        // The title bar row is the header height plus a bottom gap; the same gap is applied as the
        // title view's bottom padding.
        final int BACK_BUTTON_VIEW_HEIGHT = padding + paddingBottom;

        LinearLayout.LayoutParams backButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , BACK_BUTTON_VIEW_HEIGHT);
        View titleLayoutView = LayoutInflater.from(getContext())
                .inflate(R.layout.launcher_theme_detail_tab_view, null);
        backTitleView = (TextView) titleLayoutView.findViewById(R.id.launcher_theme_detail_back_btn);
        backTitleView.setOnClickListener(new BackButtonClickListener(this));
        hdIconButton = (ImageView) titleLayoutView.findViewById(R.id.launcher_theme_detail_btn);
        hdIconButton.setOnClickListener(new HdIconButtonClickListener(this));
        addView(titleLayoutView, backButtonParams);
        titleLayoutView.setPadding(0, 0, 0, paddingBottom);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        // The indicator and button rows get fixed heights, so the weight makes the pager take the
        // leftover vertical space.
        params.weight = 2.0f;
        viewPager = new ViewPagerV2(getContext());

        final int PREVIEW_GAP = getResources().getDimensionPixelSize(R.dimen.theme_detail_preview_gap);
        previewWidth = getResources().getDimensionPixelSize(R.dimen.theme_detail_preview_width);
        previewHeight = getResources().getDimensionPixelSize(R.dimen.theme_detail_preview_height);
        previewPaddingBottom = getResources().getDimensionPixelSize(R.dimen.theme_detail_preview_padding_bottom);
        roundRadius = getResources().getDimensionPixelSize(R.dimen.theme_detail_round_radius);
        // The radius is scaled by 474/previewWidth; for example, radius 12 with previewWidth 237
        // gives 12 * 474 / 237 = 24 for the image loader. createPreviewPlaceholder uses the
        // inverse ratio.
        int imageRoundRadius = (int) (roundRadius * 474f / previewWidth); // 按比例缩放图片圆角
        imageLoader = new ThemeImageLoader(getContext(),
                ImageCacheManager.getCacheDir(getContext(), "theme", true), imageRoundRadius);
        imageLoader.setSampleRatio(0.5f);

        viewPager.setPageWidth(previewWidth);
        viewPager.setPageHeight(previewHeight);
        viewPager.setPageGap(PREVIEW_GAP);

        addView(viewPager, params);
        // Page scroll callbacks go to onPageScrolled, which uses indicator; indicator is only
        // created in initData.
        viewPager.addOnPageChangeListener(this);

        infoView = LayoutInflater.from(getContext()).
                inflate(R.layout.launcher_theme_detail_info_view, null);
        // The info page is always the first child, which is why initData counts the indicator
        // pages as the preview count plus one.
        viewPager.addView(infoView);
        hdIconView = infoView.findViewById(R.id.theme_detail_hdicon);
        hdIconLine = infoView.findViewById(R.id.hdicon_line);

        // Registered before the data check so that onDataLoaded can reach this frame in the
        // deferred case. onDestroy and a failed initData unregister it.
        ThemeController.getInstance().registerListener(this);

        if (ThemeController.getInstance().getCurrentTheme() == null) {
            // 主题列表尚未加载, 先显示加载进度, 等待onDataLoaded回调后再初始化
            backTitleView.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            showLoadingProgressBar();
            ThemeController.getInstance().registerListener(this, 60);
            return true;
        } else {
            // When the data is already loaded, the rest of the layout is built now.
            return initData();
        }
    }

    private Paint maskPaint;
    Handler handler;

    /**
     * The context must be a ThemeDetailActivity, or the cast throws a ClassCastException. The
     * handler runs on the main looper, so the messages and runnables posted from task callbacks
     * touch views on the UI thread.
     */
    public ThemeDetailFrame(Context context) {
        super(context);
        activity = (ThemeDetailActivity) context;
        maskPaint = new Paint();
        maskPaint.setColor(getResources().getColor(R.color.theme_loading_bg_color));
        maskPaint.setAntiAlias(true);
        // With SRC_IN, this paint supplies the loading-colour rounded area drawn in
        // createPreviewPlaceholder.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        handler = new Handler(Looper.getMainLooper(), new ThemeHandlerCallback(this));
    }

    /**
     * True while a download task is active, false otherwise; updateHdIconButtonVisibility reads
     * it.
     */
    private boolean installable;
    private void setInstallable(byte status) {
        // Task statuses 0, 1, 2, 4 and 5 are the waiting, downloading and paused values that
        // updateButtonText maps. Any other status, such as 3 (finished) or 6 (error), clears the
        // flag.
        if (status == 0 || status == 1 ||
                status == 2 || status == 5 ||
                status == 4) {
            installable = true;
        } else {
            installable = false;
        }
    }

    /**
     * Only the controller listener is released here; the ThemeManager listener and both receivers
     * are released in onDetachedFromWindow.
     */
    public final void onDestroy() {
        ThemeController.getInstance().unregisterListener(this);
    }

    public final ViewPagerV2 getViewPager() {
        return viewPager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the deferred case currentData is still null at this point, so onDataLoaded registers
        // the task listener once the data exists.
        if (currentData != null) {
            ThemeManager.getInstance().registerListener(currentData.themeId, (byte) 1, this);
        }

        receiverFilter = new IntentFilter();
        receiverFilter.addAction(ACTION_APPLY_NEW_THEME_RESULT);
        // Priority only affects ordered broadcasts. The receiver is a global Context registration
        // and is registered even when initData has failed.
        receiverFilter.setPriority(2000);
        getContext().registerReceiver(applyResultReceiver, receiverFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (currentData != null) {
            ThemeManager.getInstance().unregisterListener(currentData.themeId, (byte) 1, this);
        }

        // This call matches the registration in onAttachedToWindow; unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        getContext().unregisterReceiver(applyResultReceiver);
        unregisterCheckUpdateReceiver();
    }

    /**
     * Local broadcast receiver created by startApplyingHdIcon; null whenever it is not registered.
     */
    private BroadcastReceiver checkUpdateReceiver;

    /**
     * Safe to call more than once. Clearing the field lets startApplyingHdIcon register a fresh
     * receiver next time.
     */
    final void unregisterCheckUpdateReceiver() {
        if (checkUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(LauncherApp.getInstance()).unregisterReceiver(checkUpdateReceiver);
            checkUpdateReceiver = null;
        }
    }

    @Override
    public void onTaskStateChanged(int themeId, ThemeTaskState state) {
        setInstallable((byte) state.state);
        switch (state.state) {
            case 0:
                buttonState = STATE_WAITING;
                break;
            case 1:
            case 2:
                buttonState = STATE_DOWNLOADING;
                break;
            case 3:
                // A finished task no longer needs the HD icon check receiver, and the button moves
                // to ready-to-apply.
                unregisterCheckUpdateReceiver();
                buttonState = STATE_APPLYING;
                handler.post(new PostUpdateRunnable(this));
                // When this theme is the current one, an apply runnable is posted right after the
                // update runnable, so the finished theme is applied straight away.
                if (currentData.isCurrentTheme && handler != null) {
                    handler.post(new PostApplyRunnable(this));
                }
                break;
            case 4: {
                buttonState = STATE_PAUSED;
                Message msg;
                // Each error code picks its own message: 2 gives what 4, codes 4 and 5 give 1, 7
                // gives 5, and any other code gives 2. The early return skips the generic message
                // 0 below.
                switch (state.errorCode) {
                    case 2:
                        msg = handler.obtainMessage(4);
                        break;
                    case 4:
                    case 5:
                        msg = handler.obtainMessage(1);
                        break;
                    case 7:
                        msg = handler.obtainMessage(5);
                        break;
                    case 8:
                        // Code 8 sends message 3 with the task payload as obj and no progress.
                        Message message = handler.obtainMessage(3);
                        message.obj = state.payload;
                        handler.sendMessage(message);
                        return;
                    default:
                        msg = handler.obtainMessage(2);
                        break;
                }
                msg.arg1 = (int) (state.progress * 100);
                handler.sendMessage(msg);
                return;
            }
            case 5:
                buttonState = STATE_PAUSED;
                break;
            case 6:
                // State 6 posts an error runnable only; no progress message follows.
                handler.post(new PostErrorRunnable(this));
                return;
            default:
                break;
        }
        // All other states, including 0, 1, 2 and 5, end up here. For example, progress 0.426
        // gives arg1 = 42, because the cast truncates.
        Message msg = handler.obtainMessage(0);
        msg.arg1 = (int) (state.progress * 100);
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        if (applying) {
            return;
        }

        switch (buttonState) {
            case STATE_UNDOWNLOAD:
                onDownloadClick();
                break;

            case STATE_DOWNLOADED:
                // An update-available theme takes the same path as a first download.
                onDownloadClick();
                break;

            case STATE_DOWNLOADING:
                // buttonState is changed before the manager call, so a quick second click resumes
                // instead of pausing again.
                buttonState = STATE_PAUSED;
                ThemeManager.getInstance().pauseDownload(currentData.themeId);
                break;

            case STATE_PAUSED:
                buttonState = STATE_DOWNLOADING;
                ThemeManager.getInstance().resumeDownload(currentData.themeId);
                break;

            case STATE_APPLYING:
                // The clicked view is disabled and the state set to STATE_APPLIED before the task
                // starts. applyResultReceiver restores STATE_APPLYING and re-enables the button if
                // applying fails.
                buttonState = STATE_APPLIED;
                v.setEnabled(false);
                if (downloadTask == null) {
                    downloadTask = new ThemeDownloadTask(this);
                    downloadTask.executeOnThreadPool();
                }
                break;

            case STATE_APPLIED:
                break;

            case STATE_WAITING:
                Toast.makeText(getContext(), R.string.theme_task_reach_limit, Toast.LENGTH_SHORT).show();
                break;

            // -1 (missing theme) does nothing, and -2 (unsupported) offers deletion. State 7 has
            // no case and is ignored.
            case -1:
                break;

            case -2:
                onDeleteExpiredClick();
                break;
        }
    }

    /**
     * Needs external storage. Network types 2 and 3 first show showNetworkAlert unless the
     * "theme_network_no_alert" preference is set, and type 0 shows an error toast.
     */
    private void onDownloadClick() {
        if (StorageUtils.isExternalStorageAvailable()) {
            final int NETWORK_TYPE = NetworkManager.getNetworkType(getContext());
            boolean noAlert = SettingsManager.getInstance().preferences.getBoolean("theme_network_no_alert");
            if (2 == NETWORK_TYPE || 3 == NETWORK_TYPE) {
                if (!noAlert) {
                    showNetworkAlert();
                } else {
                    // The check-update receiver has to be registered before the service starts, or
                    // the service's finish broadcast could arrive with no one listening. The
                    // download itself starts only in that receiver.
                    startApplyingHdIcon();
                    startHdIconQueryService();
                }
            } else if (NETWORK_TYPE == 0) {
                Toast.makeText(LauncherApp.getInstance(), R.string.theme_download_network_error_msg,
                        Toast.LENGTH_SHORT).show();
            } else {
                startApplyingHdIcon();
                startHdIconQueryService();
            }
        } else {
            Toast.makeText(getContext(), R.string.theme_download_sdcard_error_msg,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The prefix of the path picks the source type: "ASSETS:" gives 3, "APK_ASSETS:" gives 5 (also
     * carrying the APK path), and "URL:" gives 0. For example, "ASSETS:preview/1.jpg" becomes type
     * 3 with path "preview/1.jpg". An empty path or unknown prefix leaves path and sourceType at
     * their defaults.
     */
    private ImageLoadRequest createImageConfig(String path, String apkPath) {
        ImageLoadRequest imageConfig = new ImageLoadRequest();

        String tag = null;
        if (!TextUtils.isEmpty(path)) {
            String assetsTag = "ASSETS:";
            String apkAssetsTag = "APK_ASSETS:";
            String urlTag = "URL:";
            if (path.startsWith(assetsTag)) {
                tag = assetsTag;
                imageConfig.sourceType = 3;
            } else if (path.startsWith(apkAssetsTag)) {
                tag = apkAssetsTag;
                imageConfig.sourceType = 5;
                imageConfig.apkPath = apkPath;
            } else if (path.startsWith(urlTag)) {
                tag = urlTag;
                imageConfig.sourceType = 0;
            }
        }

        imageConfig.width = previewWidth;
        // The target height leaves out the bottom padding, matching the image area of each preview
        // view and of the placeholder bitmap.
        imageConfig.height = previewHeight - previewPaddingBottom;

        if (tag != null) {
            imageConfig.path = extractPath(path, tag);
        }

        imageConfig.config = Bitmap.Config.ARGB_8888;

        return imageConfig;
    }

    /**
     * Returns the text after the first occurrence of the tag. Callers have already checked
     * startsWith, so the index found is always 0.
     */
    private static String extractPath(String path, String suffix) {
        int index = path.indexOf(suffix);
        return path.substring(index + suffix.length());
    }

    /**
     * Works out buttonState and the button text from the type-1 task status, and from currentData
     * when no task is active. It calls updateProgress, so downloadButton and cancelDownloadButton
     * must already be bound (initData binds them first). The waiting branch's updateProgress sets
     * a null text, which the caller then replaces with the returned text.
     */
    private String updateButtonText() {
        String text = null;
        downloadingText = getContext().getString(R.string.theme_downloading);
        downloadingExtraText = getContext().getString(R.string.theme_downloading_extra);
        pauseText = getContext().getString(R.string.theme_downloading_pause);
        pauseExtraText = getContext().getString(R.string.theme_downloading_pause_extra);

        // Statuses 0, 1/2 and 4/5 are the same waiting, downloading and paused values handled in
        // onTaskStateChanged; any other value falls through to the data-driven branches.
        byte status = ThemeManager.getInstance().getStatus(currentData.themeId, (byte) 1);
        float progress = ThemeManager.getInstance().getProgress(currentData.themeId, (byte) 1);
        if (status == 0) {
            buttonState = STATE_WAITING;
            text = getContext().getString(R.string.theme_waiting);
            updateProgress((int) (progress * 100));
        } else if (status == 2 || status == 1) {
            buttonState = STATE_DOWNLOADING;
            text = buildProgressText((int) (progress * 100));
            updateProgress((int) (progress * 100));
        } else if (status == 5 || status == 4) {
            buttonState = STATE_PAUSED;
            text = buildProgressText((int) (progress * 100));
            updateProgress((int) (progress * 100));
        } else {
            // The current theme is either "update available" (status 2) or state 7, "applied";
            // initData disables the button for state 7.
            if (currentData.isCurrentTheme) {
                if (currentData.status == 2) {
                    buttonState = STATE_DOWNLOADED;
                    // The update text chooses between patch failed, a patch with its formatted
                    // size, and a plain update.
                    text = currentData.hasPatch() ?
                            currentData.patchFailed ?
                                    getContext().getString(R.string.theme_update_patch_fail) :
                                    String.format(getContext().getString(R.string.theme_update_patch),
                                            StringUtils.formatSize(currentData.updateSize)) :
                            getContext().getString(R.string.theme_update);
                } else {
                    buttonState = 7;
                    text = getContext().getString(R.string.theme_applyed);
                }
            } else {
                switch (currentData.status) {
                    case -4:
                    case -2:
                    case -1:
                        buttonState = -1;
                        text = getContext().getString(R.string.theme_not_exist);
                        // This toast shows on every call that finds an invalid theme, not only the
                        // first.
                        Toast.makeText(getContext(), R.string.theme_invalid_msg, Toast.LENGTH_SHORT).show();
                        break;
                    case -3:
                        buttonState = -2;
                        text = getContext().getString(R.string.theme_unsupported);
                        break;
                    case 0:
                        buttonState = STATE_UNDOWNLOAD;
                        text = getContext().getString(R.string.theme_undownload);
                        break;
                    case 1:
                        buttonState = STATE_APPLYING;
                        text = getContext().getString(R.string.theme_downloaded);
                        break;
                    case 2:
                        buttonState = STATE_DOWNLOADED;
                        text = currentData.hasPatch() ?
                                currentData.patchFailed ?
                                        getContext().getString(R.string.theme_update_patch_fail) :
                                        String.format(getContext().getString(R.string.theme_update_patch),
                                                StringUtils.formatSize(currentData.updateSize)) :
                                getContext().getString(R.string.theme_update);
                        break;
                    default:
                        break;
                }
            }
        }

        return text;
    }

    /**
     * The result is the template formatted with the progress, followed by the extra text. It
     * returns null when buttonState is neither paused nor downloading. The cancel button is
     * visible only while paused.
     */
    private synchronized String buildProgressText(int progress) {
        String s1 = null;
        String s2 = null;
        TextAppearanceSpan span = new TextAppearanceSpan(LauncherApp.getInstance(), R.style.launcher_update_version_text_extra_style);

        if (buttonState == STATE_PAUSED) {
            s2 = pauseExtraText;
            s1 = String.format(pauseText, progress);
            cancelDownloadButton.setVisibility(View.VISIBLE);
        } else {
            if (buttonState == STATE_DOWNLOADING) {
                s2 = downloadingExtraText;
                s1 = String.format(downloadingText, progress);
            }
            cancelDownloadButton.setVisibility(View.GONE);
        }

        // A null extra text becomes empty, so the span range starts at the very end of the string.
        s2 = s2 == null ? "" : s2;
        String all = s1 + s2;
        SpannableString parseString = new SpannableString(all);
        parseString.setSpan(span, parseString.length() - s2.length(), parseString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return s1 != null ?
                parseString.toString() :
                s1;
    }

    /**
     * Re-enables the button. This undoes the disabling done by startApplyingHdIcon and by the
     * apply click.
     */
    final void updateProgress(int progress) {
        downloadButton.setEnabled(true);
        downloadButton.setText(buildProgressText(progress));
        downloadButton.setProgress(progress);
    }

    /**
     * Fills the progress bar and maps the theme status to text the same way updateButtonText does.
     * Status 1 changes only the text and leaves buttonState as it is.
     */
    final void updateStatusForError() {
        downloadButton.setProgress(100);
        switch (currentData.status) {
            case -4:
            case -2:
            case -1:
                buttonState = -1;
                downloadButton.setText(R.string.theme_not_exist);
                Toast.makeText(getContext(), R.string.theme_invalid_msg, Toast.LENGTH_SHORT).show();
                break;
            case -3:
                buttonState = -2;
                downloadButton.setText(R.string.theme_unsupported);
                break;
            case 1:
                downloadButton.setText(R.string.theme_downloaded);
                break;
            default:
                break;
        }
        cancelDownloadButton.setVisibility(View.GONE);
    }

    final void updateStatusForDownloaded() {
        downloadButton.setProgress(100);
        // updateButtonText also resets buttonState from the current task and theme status.
        downloadButton.setText(updateButtonText());
        cancelDownloadButton.setVisibility(View.GONE);
    }

    final void showWaitingStatus() {
        downloadButton.setText(R.string.theme_waiting);
        cancelDownloadButton.setVisibility(View.GONE);
    }

    @Override
    public final void onPageScrolled(ViewPagerV2 parent, int position, int positionOffsetPixels) {
        indicator.setPageInfo(positionOffsetPixels, viewPager.getChildCount());
    }

    /**
     * The HD icon button is hidden for installState 2 or the current theme. Otherwise it shows
     * only when the given status is non-zero and no task is active. For example, status 1 with a
     * finished task (installable false) makes it visible.
     */
    final void updateHdIconButtonVisibility(int status) {
        if (hdIconButton != null) {
            int visibility = 0;
            if (currentData.installState == 2 ||
                    currentData.isCurrentTheme) {
                visibility = 0;
            } else {
                visibility = status != 0 && !installable ?
                        1 :
                        0;
            }
            hdIconButton.setVisibility(visibility == 0 ? GONE : VISIBLE);
        }
    }

    @Override
    public final void onDataLoaded(int themeId, boolean isOnline) {
        if (!viewsInitialized) {
            QRomLog.i(TAG, "notifyDataLoaded() loaded online theme list, try init UI data.");
            hideLoadingProgressBar();
            backTitleView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            if (!initData()) {
                activity.finishWithAnimation();
                return;
            } else {
                if (currentData != null) {
                    ThemeManager.getInstance().registerListener(currentData.themeId,
                            (byte) 1, this);
                }
            }
        }
        // View type 1 cannot stay open without external storage.
        if (viewType == 1) {
            if (!StorageUtils.isExternalStorageAvailable()) {
                activity.finishWithAnimation();
            }
        }

        // If the lookup finds nothing, or finds status -5 (the status initData rejects), the
        // activity finishes.
        if (viewType == themeId) {
            ThemeInfo data = ThemeController.getInstance().findThemeInfo(themeId, currentData.themeId);
            if (data != null) {
                if (data.status == -5) {
                    activity.finishWithAnimation();
                }
            } else {
                activity.finishWithAnimation();
                QRomLog.d(TAG, "data 已不存在");
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void bindInfoViews(View parent) {
        if (parent == null) {
            return;
        }
        TextView authorTextView = (TextView) parent.findViewById(R.id.theme_author);
        TextView sizeTextView = (TextView) parent.findViewById(R.id.theme_size);
        TextView updateTimeTextView = (TextView) parent.findViewById(R.id.theme_update_date);
        TextView infoTextView = (TextView) parent.findViewById(R.id.theme_info);

        String authorPrevString = getResources().getString(R.string.theme_detail_author_pre_text);
        String author = authorPrevString + currentData.author;
        String sizePrevString = getResources().getString(R.string.theme_detail_size_pre_text);
        // Bytes are shown in megabytes with one decimal; for example, 3,670,016 bytes gives "3.5
        // M".
        String size = sizePrevString + new DecimalFormat("0.0").format((currentData.size / (1024f * 1024f))) + " M";
        String updateTimePrevString = getResources().getString(R.string.theme_detail_update_date_pre_text);
        String updateTime = updateTimePrevString + currentData.updateDate;
        String infoPrevString = getResources().getString(R.string.theme_detail_info_pre_text);
        String info = infoPrevString + currentData.info;

        ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme_detail_item_title_color));
        ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme_detail_item_content_color));

        SpannableStringBuilder builder = new SpannableStringBuilder(author);
        builder.setSpan(titleColorSpan, 0, authorPrevString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(contentColorSpan, authorPrevString.length(), author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        authorTextView.setText(builder);

        // Entries with INVALID_THEME_ID hide the size line; their other lines are still filled in.
        if (currentData.themeId == ThemeConstants.INVALID_THEME_ID) {
            sizeTextView.setVisibility(View.GONE);
        } else {
            builder = new SpannableStringBuilder(size);
            builder.setSpan(titleColorSpan, 0, sizePrevString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(contentColorSpan, sizePrevString.length(), size.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sizeTextView.setText(builder);
        }

        builder = new SpannableStringBuilder(updateTime);
        builder.setSpan(titleColorSpan, 0, updateTimePrevString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(contentColorSpan, updateTimePrevString.length(), updateTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        updateTimeTextView.setText(builder);

        builder = new SpannableStringBuilder(info);
        builder.setSpan(titleColorSpan, 0, infoPrevString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(contentColorSpan, infoPrevString.length(), info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoTextView.setText(builder);
    }

    /**
     * Loads the theme info and builds the rest of the layout: info text, HD icon entry, preview
     * pages, indicator and button row. It returns false and drops the controller listener when the
     * theme is missing or has status -5; both callers then give up.
     */
    private boolean initData() {
        currentData = ThemeController.getInstance().getThemeInfo(themeId);
        if (currentData == null || currentData.status == -5) {
            if (currentData != null && currentData.status == -5) {
                Toast.makeText(getContext(), R.string.theme_prompt_install_sdcard, Toast.LENGTH_SHORT).show();
                QRomLog.e(TAG, "初始化失败, themeId = " + themeId + ", mCurrentData.themeStatus = " + currentData.status);
            } else {
                QRomLog.e(TAG, "初始化失败, themeId = " + themeId + ", mCurrentData == null");
            }
            ThemeController.getInstance().unregisterListener(this);
            return false;
        }

        final Resources RES = getResources();
        final int MARGIN = RES.getDimensionPixelSize(R.dimen.launcher_setting_version_btn_margin_bottom);
        final int HEIGHT = RES.getDimensionPixelSize(R.dimen.launcher_setting_version_btn_height);

        final int HEADER_PADDING_TOP = RES.getDimensionPixelSize(R.dimen.theme_detail_indicator_padding_top);
        final int HEADER_PADDING_BOTTOM = RES.getDimensionPixelSize(R.dimen.theme_detail_indicator_padding_bottom);

        backTitleView.setText(currentData.title);

        bindInfoViews(infoView);

        // The config is initialised before its HD icon support flag is read.
        LauncherConfig.init();
        boolean supportHdIcon = LauncherConfig.isHdIconSupported();

        // The HD icon entry and its divider are shown only for status 1 on a device that supports
        // HD icons.
        if (currentData.status == 1 && supportHdIcon) {
            hdIconView.setVisibility(View.VISIBLE);
            hdIconLine.setVisibility(View.VISIBLE);
        } else {
            hdIconView.setVisibility(View.GONE);
            hdIconLine.setVisibility(View.GONE);
        }
        ImageView hdiconNewImageView = (ImageView) hdIconView.findViewById(R.id.hdicon_new);
        if (currentData.hasNewVersion) {
            hdiconNewImageView.setVisibility(View.VISIBLE);
        } else {
            hdiconNewImageView.setVisibility(View.GONE);
        }
        hdIconView.setOnClickListener(new HdIconClickListener(this));

        if (currentData.previewPaths != null && currentData.previewPaths.size() > 0) {
            // All previews share one placeholder drawable. A plain light grey is used when no
            // placeholder bitmap could be made because a preview dimension is not positive.
            final Bitmap placeHolder = createPreviewPlaceholder();
            final Drawable background = placeHolder != null ?
                    new BitmapDrawable(placeHolder) : new ColorDrawable(Color.LTGRAY);
            for (int i = 0; i < currentData.previewPaths.size(); i++) {
                CacheableImageView imageView = new CacheableImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setBackgroundDrawable(background);
                // The bottom padding leaves the same strip below each image that createImageConfig
                // and the placeholder leave out of the image height.
                imageView.setPadding(0, 0, 0, previewPaddingBottom);
                ImageLoadRequest config = createImageConfig((String) currentData.previewPaths.get(i), currentData.apkPath);
                imageLoader.display(config, imageView);
                viewPager.addView(imageView);
            }
        }

        indicator = new ThemeDetailFrameIndicator(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , indicator.getIndicatorHeight() + HEADER_PADDING_TOP + HEADER_PADDING_BOTTOM);
        // The height given in the constructor is replaced here: the row is exactly the indicator
        // height, and the paddings become margins.
        params.height = indicator.getIndicatorHeight();
        params.topMargin = HEADER_PADDING_TOP;
        params.bottomMargin = HEADER_PADDING_BOTTOM;
        addView(indicator, params);

        // One page for the info view plus one per preview; for example, 3 previews gives 4.
        int size = currentData.previewPaths == null ?
                1 : currentData.previewPaths.size() + 1;
        indicator.setPageInfo(0, size);

        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , MARGIN + HEIGHT);
        View view = LayoutInflater.from(this.getContext())
                .inflate(R.layout.launcher_theme_detail_button_view, null);
        view.setOnClickListener(this);
        // The container gets an id at runtime from its hash code, because the inflated layout does
        // not set one on the root.
        view.setId(view.hashCode());

        downloadButton = (AppDownloadButton) view.findViewById(R.id.theme_download);
        cancelDownloadButton = (ImageView) view.findViewById(R.id.launcher_theme_cancel_download_btn);
        cancelDownloadButton.setOnClickListener(new CancelDownloadClickListener(this));

        downloadButton.setProgressDrawable(R.drawable.launcher_download_btn_progress);
        downloadButton.setFinishDrawable(R.drawable.launcher_download_btn_finish);
        downloadButton.setPressedDrawable(R.drawable.launcher_download_btn_pressed_bg);

        // installable must be set before updateButtonText and updateHdIconButtonVisibility read
        // it.
        setInstallable(ThemeManager.getInstance().getStatus(currentData.themeId, (byte) 1));

        String text = updateButtonText();
        if (buttonState == 7) {
            downloadButton.setEnabled(false);
        }
        downloadButton.setOnClickListener(this);
        downloadButton.setText(text);
        addView(view, buttonsParams);

        updateHdIconButtonVisibility(currentData.status);

        viewsInitialized = true;

        return true;
    }

    /**
     * Draws a full-size RGB_565 bitmap: the settings background, then a loading-colour rounded
     * rectangle over the image area, then the loading icon centred in it. It returns null when a
     * preview dimension is not positive.
     */
    private Bitmap createPreviewPlaceholder() {
        Bitmap placeHolder = null;
        if (previewWidth > 0 && previewHeight > 0) {
            final int BITMAP_HEIGHT = previewHeight - previewPaddingBottom;
            placeHolder = BitmapCache.getInstance().createBitmap(previewWidth, previewHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(placeHolder);
            final int BACKGROUND_COLOR = getResources().getColor(R.color.setting_layout_bg);
            canvas.drawColor(BACKGROUND_COLOR);

            // 绘制与预览图相同圆角的加载底色
            RectF rect = new RectF(new Rect(0, 0, previewWidth, BITMAP_HEIGHT));
            // This radius uses the inverse of init2's ratio; for example, radius 12 with
            // previewWidth 237 gives 6.
            int round = (int) (roundRadius * previewWidth / 474f);
            canvas.drawRoundRect(rect, round, round, maskPaint);

            final int LOADING_FILER_WIDTH = previewWidth;
            final int FILTER_RES_ID = R.drawable.theme_detail_loading_icon;
            Bitmap rectBitmap = BitmapCache.getInstance().decodeResource(getResources(), FILTER_RES_ID);
            if (rectBitmap != null) {
                // The icon is scaled by previewWidth/474; for example, width 237 gives 0.5, so a
                // 200-pixel icon becomes 100 pixels before it is centred.
                float scale = LOADING_FILER_WIDTH / 474f;
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                Bitmap filter = BitmapCache.getInstance().createBitmap(rectBitmap, 0, 0, rectBitmap.getWidth(), rectBitmap.getHeight(), matrix, true);
                if (filter != null) {
                    canvas.drawBitmap(filter, (previewWidth - filter.getWidth()) / 2
                            , (BITMAP_HEIGHT - filter.getHeight()) / 2, null);
                    // The scaled and source bitmaps are recycled once drawn, because only
                    // placeHolder is kept.
                    filter.recycle();
                }
                rectBitmap.recycle();
            }
        }
        return placeHolder;
    }

    /**
     * The preference is checked again so the dialog never opens after the user has chosen not to
     * be asked. Only the confirm button has a listener; cancel just closes the dialog.
     */
    private void showNetworkAlert() {
        boolean cancelUpdate = SettingsManager.getInstance().preferences.getBoolean("theme_network_no_alert");
        if (!cancelUpdate) {
            QubeAlertDialogV2 mobileDialog = QubeAlertDialogV2.create(getContext()
                    , 141, true);
            mobileDialog.setTitleRes(R.string.info);
            mobileDialog.setMessageRes(R.string.theme_mobile_prompt);
            mobileDialog.setCheckBoxText(R.string.setting_dialog_no_confirm);
            mobileDialog.setButtons(android.R.string.ok, new int[]{android.R.string.cancel});
            mobileDialog.setClickListeners(new NetworkAlertConfirmListener(this, mobileDialog), new View.OnClickListener[]{null});
            mobileDialog.showDialog();
        }
    }

    /**
     * Only a paused download can be deleted through this dialog.
     */
    final void showDeleteDownloadingDialog() {
        if (buttonState == STATE_PAUSED) {
            QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(getContext()
                    , 133, true);
            dialog.setTitleRes(R.string.info);
            dialog.setMessageRes(R.string.theme_delete_downloading_theme_confirm);
            dialog.setButtons(android.R.string.ok, new int[]{android.R.string.cancel});
            dialog.setClickListeners(new DeleteDownloadingListener(this, dialog), new View.OnClickListener[]{null});
            dialog.showDialog();
        }
    }

    /**
     * Refuses while an apply is in progress. installState 1 deletes by package name at once; any
     * other state asks for confirmation first.
     */
    final void onDeleteClick() {
        if (buttonState == STATE_APPLIED) {
            Toast.makeText(LauncherApp.getInstance(), R.string.theme_cannot_delete_applying_theme_msg,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentData.installState == 1) {
            String pkg = currentData.packageName;
            if (TextUtils.isEmpty(pkg)) {
                // An empty package name falls back to the prefix plus the id; for example, theme
                // 12 gives "com.tencent.qlauncher.theme12".
                pkg = "com.tencent.qlauncher.theme" + currentData.themeId;
            }
            StorageUtils.deleteFile(pkg);
        } else {
            QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(getContext()
                    , 133, true);
            dialog.setTitleRes(R.string.info);
            dialog.setMessageRes(R.string.theme_delete_confirm);
            dialog.setButtons(android.R.string.ok, new int[]{android.R.string.cancel});
            dialog.setClickListeners(new DeleteConfirmListener(this, dialog), new View.OnClickListener[]{null});
            dialog.showDialog();
        }
    }

    /**
     * Same flow as onDeleteClick with the expired-theme message and listener, but without the
     * STATE_APPLIED check.
     */
    private void onDeleteExpiredClick() {
        if (currentData.installState == 1) {
            String pkg = currentData.packageName;
            if (TextUtils.isEmpty(pkg)) {
                pkg = "com.tencent.qlauncher.theme" + currentData.themeId;
            }
            StorageUtils.deleteFile(pkg);
        } else {
            QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(getContext()
                    , 133, true);
            dialog.setTitleRes(R.string.info);
            dialog.setMessageRes(R.string.theme_delete_expired_theme_comfirm);
            dialog.setButtons(android.R.string.ok, new int[]{android.R.string.cancel});
            dialog.setClickListeners(new DeleteExpiredListener(this, dialog), new View.OnClickListener[]{null});
            dialog.showDialog();
        }
    }

    /**
     * The theme id extra lets the check-update receiver in startApplyingHdIcon match the finish
     * broadcast to this theme.
     */
    final void startHdIconQueryService() {
        Intent serviceIntent = new Intent(getContext(), HDIconUpdateService.class);
        serviceIntent.setAction("HDIconUpdateService.ACTION.QUERY_UPDATE");
        serviceIntent.putExtra("HDIconUpdateService.KEY.THEME_ID", currentData.themeId);
        getContext().startService(serviceIntent);
    }

    /**
     * The dialog is built once; it cannot be cancelled and has its own key listener.
     */
    final void showCircleLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = CircleLoadingView.create(getContext(), 32);
            mLoadingView.setLayout(R.layout.launcher_process_dialog);
            TextView loadingText = (TextView) mLoadingView.findViewById(R.id.launcher_loading_text);
            if (loadingText != null) {
                loadingText.setText(R.string.theme_applying_msg);
            }
            ImageView loadingAnim = (ImageView) mLoadingView.findViewById(R.id.launcher_loading_anim);
            if (loadingAnim != null) {
                loadingAnim.startAnimation(AnimationUtils.loadAnimation(LauncherApp.getInstance(), R.anim.launcher_loading));
            }
            mLoadingView.setCancelable(false);
            mLoadingView.setOnKeyListener(new LoadingKeyListener(this));
        }

        // Every show posts a new 30-second timeout (message 6), which applyResultReceiver removes
        // when a result arrives.
        handler.sendEmptyMessageDelayed(6, 30000);
        mLoadingView.show();
        QRomLog.trace(TAG, "showCircleLoadingView");
    }

    final void hideCircleLoadingView() {
        // Dismisses only when the dialog exists and is showing, so extra calls do nothing.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
            QRomLog.trace(TAG, "hideCircleLoadingView");
        }
    }

    /**
     * Locks the button while the HD icon check runs. The button is re-enabled only by a later call
     * such as updateProgress.
     */
    final void startApplyingHdIcon() {
        applying = true;
        downloadButton.setEnabled(false);
        downloadButton.setText(R.string.theme_loading_hdicon_info);

        if (checkUpdateReceiver == null) {
            checkUpdateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (IconCompareActivity.ACTION_CHECK_UPDATE_FINISHED.equals(action)) {
                        // A broadcast without a theme id counts as being for the currently applied
                        // theme.
                        int themeId = intent.getIntExtra("HDIconUpdateService.KEY.THEME_ID",
                                ThemeController.getInstance().getCurrentThemeId());
                        // Broadcasts for other themes are ignored and leave the receiver
                        // registered.
                        if (themeId == currentData.themeId) {
                            unregisterCheckUpdateReceiver();
                            applying = false;
                            buttonState = STATE_DOWNLOADING;
                            ThemeManager.getInstance().startDownload(currentData);
                            StatsReporter.reportEvent("QLAUNCHER_WIFI_RECORD_519", String.valueOf(currentData.themeId));
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(IconCompareActivity.ACTION_CHECK_UPDATE_FINISHED);
            LocalBroadcastManager.getInstance(LauncherApp.getInstance())
                    .registerReceiver(checkUpdateReceiver, intentFilter);
        }
    }

    /**
     * The bar is added once, as a child below the pager, and later calls only make it visible
     * again.
     */
    private void showLoadingProgressBar() {
        if (loadingProgressBar == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            loadingProgressBar = (ProgressBar) LayoutInflater.from(getContext())
                    .inflate(R.layout.launcher_setting_wallpaper_loading_progressbar, null);
            addView(loadingProgressBar, params);
        }
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoadingProgressBar() {
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onThemeImageChanged() {
        imageLoader.setCacheDir(ImageCacheManager.getCacheDirectory(getContext(), "theme", true));
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
    }
}
