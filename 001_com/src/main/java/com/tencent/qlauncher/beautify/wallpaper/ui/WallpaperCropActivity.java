/*
 * Lets the user fit a crop frame over a scaled image and save that region as the wallpaper.
 * onCreate reads the file path, source type, entry type and group from the intent, starts a
 * WallpaperCropTask and registers a WallpaperCropBroadcastReceiver for the crop callback action.
 * When message 74 arrives, it reveals the single/normal mode buttons. updateCropView derives one
 * base rectangle from the displayed image, and from it both a screen-ratio frame and a
 * double-width frame; the mode buttons swap the overlay between these two frames. saveWallpaper
 * maps the overlay rectangle from view pixels into source-file pixels and passes it to
 * WallpaperDataManager.cropWallpaper, behind a loading dialog and a 20-second timeout message.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.BaseBeatifyActivity;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperCopyTask;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.beautify.wallpaper.control.ThumbnailLoader;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.mode.base.WallpaperConstants;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.CropHighlightView;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.CropImageView;
import com.tencent.qlauncher.common.LauncherLoadingDialog;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qlauncher.compatibility.TaskStatus;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.util.FileUtils;

import java.util.List;

public class WallpaperCropActivity extends BaseBeatifyActivity implements Handler.Callback,
        View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    private final String TAG = "WallpaperCropActivity";

    CropImageView cropImageView;
    /**
     * Crop frame read when saving and written when switching modes; saveWallpaper and both select
     * methods do nothing while it is null.
     */
    CropHighlightView cropOverlay;
    /**
     * Bitmap shown for cropping; its size times the view scale gives the displayed image size that
     * updateCropView and saveWallpaper both use. It is recycled and cleared in releaseBitmap.
     */
    Bitmap cropBitmap;

    String cropFilePath;
    String importedThumbPath;
    private String cropFileName;
    MessageHandler timeoutHandler;
    /**
     * Entry type from the intent, default 2; isFromCropPage treats only 1 and 3 as crop-page
     * entries.
     */
    int cropPageType;
    private int groupId;

    int sourceType;
    /**
     * Height seen on the previous layout pass; it stays zero until the first pass, so
     * onGlobalLayout skips its change check that time.
     */
    private int lastViewHeight;

    int screenWidth;
    int screenHeight;

    private TextView setWallpaperButton;
    private TextView backButton;
    private View modeButtonsView;
    private TextView singleModeButton, normalModeButton;

    private LauncherLoadingDialog loadingDialog;
    public boolean mIsWallpaperSaving;

    private WallpaperCropTask loadTask;

    ThumbnailLoader wallpaperController;

    private WallpaperCropBroadcastReceiver resultReceiver;

    boolean singleScreenMode = false;
    /**
     * Source rotation in degrees; saveWallpaper swaps the decoded width and height when it is not
     * a multiple of 180, and passes it on to cropWallpaper.
     */
    int rotationDegrees = 0;
    /**
     * Right bound for the crop frame: updateCropView keeps the frame between x = 3 and
     * maxCropWidth - 3.
     */
    private int maxCropWidth;
    private final int MODE_SINGLE = 1, MODE_NORMAL = 2;
    /**
     * Stays -1 until message 74 picks a mode from singleScreenMode; applyCropRectToOverlay ignores
     * calls while it is -1.
     */
    private int cropMode = -1;

    private boolean receiverRegistered = false;
    private boolean stateFlag = false;
    /**
     * Set only by markLayoutReady; until then onGlobalLayout never rebuilds the frame.
     */
    boolean layoutPending = false;

    /**
     * Static entry so code holding the activity can report a failed save; showSaveFailure closes
     * the dialog and re-enables the save button.
     */
    static void notifySaveFailure(WallpaperCropActivity activity, String reason) {
        activity.showSaveFailure(reason);
    }

    /**
     * Marks the first layout as done so later height changes rebuild the crop frame; returns true
     * in every case.
     */
    static boolean markLayoutReady(WallpaperCropActivity activity, boolean ready) {
        activity.layoutPending = true;
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beautify_wallpaper_crop_view);

        // Registered before the parameter check so onGlobalLayout can track every height change of
        // the crop view.
        findViewById(R.id.wallpaper_crop_imageview).getViewTreeObserver().addOnGlobalLayoutListener(this);

        wallpaperController = ThumbnailLoader.getInstance(LauncherApp.getInstance());

        Intent intent = getIntent();
        if (intent != null) {
            // 裁剪图片的保存路径
            cropFilePath = intent.getStringExtra("crop_file_path");
            // 裁剪图片的取自路径, 若无缩略图
            importedThumbPath = intent.getStringExtra("imported_thum_file_path");
            // 壁纸来源
            sourceType = intent.getIntExtra("crop_source_type", -1);
            // 裁剪完成后的文件名
            cropFileName = intent.getStringExtra("crop_file_name");
            // 裁剪入口
            cropPageType = intent.getIntExtra("crop_page_type", 2);
            // 壁纸所在分组
            groupId = intent.getIntExtra("groupId", 0);
        }

        // A crop without a target path or a known source cannot be saved, so the activity closes
        // before any view, handler or task is set up.
        if (TextUtils.isEmpty(cropFilePath) || sourceType == -1) {
            // 参数错误, finish
            onBackPressed();
            return;
        }
        // Runs on the main looper and dispatches messages 74 and 75 to handleMessage below.
        timeoutHandler = new MessageHandler(getMainLooper(), this);

        backButton = (TextView) findViewById(R.id.wallpaper_crop_back_btn);
        backButton.setOnClickListener(this);
        cropImageView = (CropImageView) findViewById(R.id.wallpaper_crop_imageview);
        setWallpaperButton = (TextView) findViewById(R.id.wallpaper_crop_set_wallpaper_btn);
        setWallpaperButton.setOnClickListener(this);

        screenWidth = ScreenMetrics.getInstance(this).getWidth();
        screenHeight = ScreenMetrics.getInstance(this).getRealHeight();

        // The crop frame may span the full screen width; the same value sets the view's aspect
        // ratio.
        maxCropWidth = screenWidth;

        cropImageView.setAspectRatio(maxCropWidth);

        // 加载裁剪图像
        startLoadTask();

        // 裁剪图像保存通知服务
        registerReceiver2();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        releaseBitmap();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The mode is copied from singleScreenMode so the highlighted button matches the frame
        // updateCropView built.
        switch (msg.what) {
            case 74: {
                // 显示模式切换按钮
                showModeButtons();
                if (!singleScreenMode) {
                    cropMode = MODE_NORMAL;
                } else {
                    cropMode = MODE_SINGLE;
                }
                break;
            }
            // Posted 20 seconds after a save starts, so a save that never reports back still
            // closes the dialog.
            case 75:
                // 保存壁纸超时机制
                showSaveFailure("handler timeout");
                break;
            default:
                break;
        }
        return false;
    }

    private void registerReceiver2() {
        // The flag prevents a second registration; the receiver object is created once and reused.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WallpaperConstants.cropCallbackAction);

            if (resultReceiver == null) {
                resultReceiver = new WallpaperCropBroadcastReceiver(this);
            }

            registerReceiver(resultReceiver, filter);
            receiverRegistered = true;
        }
    }

    private void unregisterReceiver2() {
        // Any exception from unregistering is only printed, and the flag is cleared either way so
        // a later register call works.
        if (receiverRegistered) {
            try {
                if (resultReceiver != null) {
                    unregisterReceiver(resultReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiverRegistered = false;
        }
    }

    private void showModeButtons() {
        initModeButtons();
        modeButtonsView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until initModeButtons has run; the mode changes only when an overlay exists,
     * but the buttons are refreshed anyway.
     */
    private void selectSingleMode() {
        if (singleModeButton != null && normalModeButton != null) {
            if (cropOverlay != null) {
                cropMode = MODE_SINGLE;
                applyCropRectToOverlay();
            }
            updateModeButtons();
        }
    }

    private void selectNormalMode() {
        if (singleModeButton != null && normalModeButton != null) {
            if (cropOverlay != null) {
                cropMode = MODE_NORMAL;
                applyCropRectToOverlay();
            }
            updateModeButtons();
        }
    }

    private void startLoadTask() {
        if (isFinishing()) {
            return;
        }
        // A new task starts only when none exists or the last one is no longer RUNNING, so two
        // loads never run at once.
        if (loadTask == null || loadTask.getStatus() != TaskStatus.RUNNING) {
            loadTask = new WallpaperCropTask(this);
            loadTask.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallpaper_crop_single_mode_btn:
                if (cropMode != MODE_SINGLE) {
                    selectSingleMode();
                }
                break;

            case R.id.wallpaper_crop_normal_mode_btn:
                if (cropMode != MODE_NORMAL) {
                    selectNormalMode();
                }
                break;

            case R.id.wallpaper_crop_back_btn:
                onBackPressed();
                overridePendingTransition(0, R.anim.launcher_settings_activity_exit);
                break;

            case R.id.wallpaper_crop_set_wallpaper_btn:
                saveWallpaper();
                break;

            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // 取消接收壁纸保存广播
        unregisterReceiver2();
        finish();
        overridePendingTransition(0, R.anim.launcher_settings_activity_exit);
    }

    /**
     * Save flow: get displayed and source sizes, scale the overlay rectangle into source pixels,
     * check free space, then start the crop with a dialog and timeout. Success closes the activity
     * through onWallpaperApplied; failures come back through showSaveFailure.
     */
    private void saveWallpaper() {
        if (cropOverlay == null) {
            return;
        }
        // 防止高频率点击保存
        if (mIsWallpaperSaving) {
            return;
        }
        // Cleared only on failure paths; on success the activity finishes instead.
        mIsWallpaperSaving = true;

        float scales = cropImageView.getScale();

        // 取整
        int transY = (int) cropImageView.getOffsetY();
        int transX = (int) cropImageView.getOffsetX();
        int imgW = (int) (cropBitmap.getWidth() * scales);
        int imgH = (int) (cropBitmap.getHeight() * scales);

        // The overlay rectangle is in view coordinates; subtracting the image offset puts it
        // relative to the displayed image's top-left corner.
        Rect cropped = new Rect(cropOverlay.getCropRect());
        // 转换到图片坐标系
        cropped.offset(-transX, -transY);

        // 壁纸裁剪大图的实际长宽
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Bounds-only decode fills outWidth and outHeight without allocating the full image.
        WallpaperHelper.loadBitmap(this, sourceType, cropFilePath, opts);

        // At 90 or 270 degrees the file's width is the displayed height, so the sizes are swapped
        // to match what the user sees.
        boolean sameOrientation = rotationDegrees % 180 == 0;
        int realWidth = sameOrientation ? opts.outWidth : opts.outHeight;
        int realHeight = sameOrientation ? opts.outHeight : opts.outWidth;

        // 拖拽后壁纸图像显示的实际长宽
        Rect showWallpaper = new Rect(0, 0, imgW, imgH);
        // 实际图片的尺寸
        Rect realRect = new Rect(0, 0, realWidth, realHeight);
        // Source pixels per displayed pixel, taken from widths only. Example: a 540x960 bitmap at
        // scale 2 shows 1080 wide; a 2160-wide file gives comStep 2.0.
        float comStep = (float) realRect.width() / showWallpaper.width();

        // Width and height are scaled separately and added to the scaled corner. Example: cropped
        // (40,200)-(1040,1088) with comStep 2 gives left 80, top 400, size 2000x1776.
        int realCroppedW = (int) (cropped.width() * comStep);
        int realCroppedH = (int) (cropped.height() * comStep);
        Rect realCropped = new Rect();
        realCropped.left = (int) (cropped.left * comStep);
        realCropped.right = realCropped.left + realCroppedW;
        realCropped.top = (int) (cropped.top * comStep);
        realCropped.bottom = realCropped.top + realCroppedH;

        // Only the displayed crop's orientation reaches the space check; the real pixel count is
        // not used there.
        if (!checkSdCardSpace(cropped.width(), cropped.height())) {
            mIsWallpaperSaving = false;
            return;
        }

        showLoadingDialog();
        // The timeout is armed only after the space check passes, so an early return leaves no
        // stray message.
        timeoutHandler.sendDelayed(75, 20000L);

        WallpaperItem wi = new WallpaperItem();
        wi.origin = sourceType;
        wi.protoUrl = cropFilePath;

        // A false result fails at once; otherwise the dialog stays until a result or the timeout
        // arrives.
        boolean crop = WallpaperDataManager.cropWallpaper(this, wi, cropPageType, rotationDegrees, realCropped);
        if (!crop) {
            showSaveFailure("data manager");
        }
    }

    /**
     * Estimates the saved file as uncompressed ARGB at screen size: a landscape crop is 2 x
     * screenWidth by screenHeight, otherwise screenHeight squared. Example: on 1080x1920,
     * landscape is 2160 x 1920 x 4 = 16,588,800 bytes. If reading free space throws, this counts
     * as too little space; both cases show the same toast.
     */
    private boolean checkSdCardSpace(int width, int height) {
        // 壁纸文件实际大小
        int fileWidth, fileHeight;
        int bpp = 4; // 4 bytes per ARGB pixel
        if (width > height) {
            // 横屏时原则上遵循双屏裁减
            fileWidth = screenWidth * 2;
            fileHeight = screenHeight;
        } else {
            fileWidth = screenHeight;
            fileHeight = screenHeight;
        }

        int size = fileWidth * fileHeight * bpp;

        boolean isMemoryNotEnough = false;
        try {
            if (FileUtils.getExternalAvailableBytes() < size) {
                isMemoryNotEnough = true;
                Toast.makeText(this, R.string.setting_save_wallpaper_sd_space_not_enough, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            isMemoryNotEnough = true;
            Toast.makeText(this, R.string.setting_save_wallpaper_sd_space_not_enough, Toast.LENGTH_SHORT).show();
        }
        return !isMemoryNotEnough;
    }

    /**
     * Entry types 1 and 3 only; the intent default of 2 gives false.
     */
    final boolean isFromCropPage() {
        return cropPageType == 1
                || cropPageType == 3;
    }

    private void showLoadingDialog() {
        // Created once and reused; dismissLoadingDialog nulls it, so the next save builds a fresh
        // dialog.
        if (loadingDialog == null) {
            String text = getString(R.string.beautify_wallpaper_apply);
            loadingDialog = new LauncherLoadingDialog(this,
                    false);
            loadingDialog.setMessage(text);
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Rebuilds the frame when the view height changes after the first layout, for example when
     * system bars appear. This happens only in double-width mode and only once a bitmap is loaded.
     * The height is recorded on every pass.
     */
    @Override
    public void onGlobalLayout() {
        if (cropImageView != null) {
            if (layoutPending && !singleScreenMode && lastViewHeight > 0 && lastViewHeight != cropImageView.getHeight()) {
                if (cropBitmap != null) {
                    refreshCropView();
                }
            }
        }
        lastViewHeight = cropImageView.getHeight();
    }

    /**
     * Closes the dialog, toasts through the application context and clears the saving flag so the
     * user can retry.
     */
    private void showSaveFailure(String err) {
        dismissLoadingDialog();
        Toast.makeText(LauncherApp.getInstance(), R.string.setting_save_wallpaper_failed,
                Toast.LENGTH_SHORT).show();
        mIsWallpaperSaving = false;
    }

    /**
     * Frames for both modes, built together by updateCropView; stored so mode switches need no
     * recalculation, and handed out only as copies.
     */
    private RectF singleCropRect = null;
    private RectF normalCropRect = null;

    /**
     * Builds a new highlight for the current image position: it fits the target aspect ratio
     * inside the displayed image, centres and clamps it with a 3-pixel margin, then derives both
     * mode frames from that base.
     */
    private void updateCropView(Matrix imageMatrix) {

        CropHighlightView highlightView = new CropHighlightView(cropImageView);
        float scales = cropImageView.getScale();
        float tw = cropImageView.getOffsetX();
        float th = cropImageView.getOffsetY();

        int imgW = (int) (cropBitmap.getWidth() * scales);
        int imgH = (int) (cropBitmap.getHeight() * scales);

        int mCropWidth, mCropHeight;
        if (singleScreenMode) {
            mCropWidth = screenWidth;
            mCropHeight = screenHeight;
        } else {
            mCropWidth = screenWidth * 2;
            mCropHeight = screenHeight;
        }

        RectF imageRect = new RectF(tw, th, tw + imgW, th + imgH);

        float wFix, hFix;
        // Cross-multiplied ratio test without division: true when the image is wider than the
        // target. The wider side is then cut to the ratio, and both sides are capped at the target
        // size. Example: image 1080x1920 against target 2160x1920 takes the else branch, giving
        // 1080x960.
        if (imgW * mCropHeight > imgH * mCropWidth) {
            wFix = ((float) mCropWidth) * imgH / mCropHeight;
            hFix = imgH;

            if (wFix > mCropWidth) {
                wFix = mCropWidth;
            }

            if (hFix > mCropHeight) {
                hFix = mCropHeight;
            }
        } else {
            wFix = imgW;
            hFix = ((float) mCropHeight) * imgW / mCropWidth;

            if (wFix > mCropWidth) {
                wFix = mCropWidth;
            }
            if (hFix > mCropHeight) {
                hFix = mCropHeight;
            }
        }

        // The top centres hFix vertically, but the bottom spans a full image height from it; the
        // clamps below then pull the bottom back inside the image.
        float top = (imgH - hFix) / 2;
        float bottom = top + imgH;
        // In double-width mode the width is doubled, so in the example 1080 becomes 2160, wider
        // than the screen.
        if (!singleScreenMode) {
            wFix *= 2;
        }

        // With maxCropWidth 1080, the frame must end by x = 1077.
        int deviceWidth = maxCropWidth - 3;

        float cx = imageRect.centerX();

        float left = cx - wFix / 2;
        float right = left + wFix;

        // Clamp order: pin left, then right, then left again, so a frame wider than the bounds
        // ends up at 3..1077. Example: centre 540 and width 2160 give left -540, then 3, then
        // -1083, then 3.
        if (left < 3) {
            left = 3;
            right = left + wFix;
        }

        if (right > deviceWidth) {
            right = deviceWidth;
            left = right - wFix;
        }

        if (left < 3) {
            left = 3;
        }

        // Same three-step clamp vertically between offsetY + 3 and offsetY + imgH - 3. Example:
        // with offsetY 0 and imgH 1920, top 480 and bottom 2400 become 3 and 1917.
        if (top < cropImageView.getOffsetY() + 3) {
            top = cropImageView.getOffsetY() + 3;
            bottom = top + imgH;
        }

        if (bottom > imgH + cropImageView.getOffsetY() - 3) {
            bottom = imgH + cropImageView.getOffsetY() - 3;
            top = bottom - imgH;
        }

        if (top < cropImageView.getOffsetY() + 3) {
            top = cropImageView.getOffsetY() + 3;
        }

        // 参照图片的长、宽
        RectF baseSize = new RectF(left, top, right, bottom);

        // Both frames come from the same base; the initial highlight gets a copy of the one for
        // the current mode, so later edits leave the stored rectangles intact.
        singleCropRect = computeSingleCropRect(baseSize);
        normalCropRect = computeNormalCropRect(baseSize);

        // 初始化裁剪框
        highlightView.initialize(imageMatrix, imageRect, singleScreenMode ? new RectF(singleCropRect) : new RectF(normalCropRect),
                mCropWidth != 0 && mCropHeight != 0);

        cropImageView.setHighlight(highlightView);
        cropImageView.setPendingOffset(imgH);
    }

    /**
     * Waits until a live bitmap, a chosen mode, an overlay and computed frames all exist, then
     * shows a copy of the frame for the mode.
     */
    private void applyCropRectToOverlay() {
        if (cropBitmap == null || cropBitmap.isRecycled() || cropMode == -1 || cropOverlay == null
                || normalCropRect == null) {
            return;
        }
        if (cropMode == MODE_SINGLE) {
            cropOverlay.setCropRect(new RectF(singleCropRect));
        } else if (cropMode == MODE_NORMAL) {
            cropOverlay.setCropRect(new RectF(normalCropRect));
        }
    }

    /**
     * Any mode other than MODE_SINGLE, including -1, selects the normal button.
     */
    private void updateModeButtons() {
        boolean single = cropMode == MODE_SINGLE;
        if (singleModeButton != null) {
            singleModeButton.setSelected(single);
        }
        if (normalModeButton != null) {
            normalModeButton.setSelected(!single);
        }
    }

    /**
     * Rebuilds the highlight from the current image matrix, syncs the buttons to cropMode and
     * redraws.
     */
    final void refreshCropView() {
        if (cropImageView != null) {
            updateCropView(cropImageView.getImageMatrix());
            updateModeButtons();
            cropImageView.invalidate();
        }
    }

    /**
     * Completion after a save: optional copy for group -5, record of the apply time, dialog close,
     * guide, then exit. Any exception skips the remaining steps silently.
     */
    final void onWallpaperApplied() {
        try {
            if (groupId == -5) {
                List<WallpaperItem> wallpaperList = WallpaperDataManager.getInstance()
                        .createWallpaperFromPath(cropFilePath);
                if (wallpaperList != null && !wallpaperList.isEmpty()) {
                    // The copy runs on its own thread so the exit below does not wait for it.
                    new Thread(new WallpaperCopyTask(wallpaperList.get(0))).start();
                }
            }
            // 记录应用壁纸的时间
            SettingsCloudManager.getInstance().miscHandler.putLong("key_resolver_apply_theme_wallpaper",
                    System.currentTimeMillis());

            dismissLoadingDialog();

            GuideRouter.openGuide(this, ResolveGuide.GUIDE_FROM_SET_WALLPAPER_FINISHED);

            // Exits through onBackPressed so the receiver is unregistered before finishing.
            onBackPressed();
        } catch (Exception ignored) {
        }
    }

    /**
     * Recycling only happens while the view exists; nulling the field makes later bitmap checks
     * fail fast.
     */
    private void releaseBitmap() {
        if (cropImageView != null) {
            if (cropBitmap != null) {
                cropBitmap.recycle();
                cropBitmap = null;
            }
            cropImageView.clear();
        }
    }

    /**
     * A ViewStub can be inflated only once, so the null check on modeButtonsView keeps this to the
     * first call.
     */
    private void initModeButtons() {
        if (modeButtonsView == null) {
            ViewStub modeBtnStub = (ViewStub) findViewById(R.id.wallpaper_crop_set_mode_layout);
            modeBtnStub.inflate();

            modeButtonsView = findViewById(R.id.wallpaper_crop_set_mode_btn_view);
            singleModeButton = (TextView) findViewById(R.id.wallpaper_crop_single_mode_btn);
            singleModeButton.setOnClickListener(this);
            normalModeButton = (TextView) findViewById(R.id.wallpaper_crop_normal_mode_btn);
            normalModeButton.setOnClickListener(this);
        }
    }

    /**
     * Fits the screen aspect ratio inside the base rectangle, centred on it. Example: base
     * 1074x1914 with screen ratio 0.5625 is portrait and narrower, so the width stays and the
     * height becomes 1909.33 about centre 960.
     */
    private RectF computeSingleCropRect(RectF baseRect) {
        boolean isPort = baseRect.width() < baseRect.height();
        boolean isWiden = false;
        RectF r = new RectF();
        float expectingRatio = ((float) screenWidth)
                / screenHeight;
        float ratio = baseRect.width() / baseRect.height();
        // Otherwise the height stays and equal amounts are trimmed from each side.
        if (isPort && ratio < expectingRatio) {
            isWiden = true;
        }
        if (isWiden) {
            // 竖着加宽
            r.left = baseRect.left;
            r.right = baseRect.right;
            float height = baseRect.width() / expectingRatio;
            r.top = baseRect.centerY() - height / 2;
            r.bottom = baseRect.centerY() + height / 2;
        } else {
            // 横着加长
            r.top = baseRect.top;
            r.bottom = baseRect.bottom;
            float width = baseRect.height() * expectingRatio;
            float widthSub = (baseRect.width() - width) / 2;
            r.left = (baseRect.left + widthSub);
            r.right = (baseRect.right - widthSub);
        }
        return r;
    }

    /**
     * Same idea with twice the screen width, ratio 2 x screenWidth / screenHeight. A portrait or
     * narrower base keeps its width and shrinks its height. Example: width 1074 at ratio 1.125
     * gives a height of 954.67 about the centre.
     */
    private RectF computeNormalCropRect(RectF baseRect) {
        boolean isPort = baseRect.width() < baseRect.height();
        boolean isWiden = false;
        RectF r = new RectF();
        float expectingRatio = ((float) screenWidth * 2)
                / screenHeight;
        float ratio = baseRect.width() / baseRect.height();
        // Unlike the single-screen check, either condition alone picks the keep-width branch,
        // since a portrait base is always narrower than this wide ratio.
        if (isPort || ratio < expectingRatio) {
            isWiden = true;
        }
        if (isWiden) {
            // 竖着加长
            r.left = baseRect.left;
            r.right = baseRect.right;
            float height = baseRect.width() / expectingRatio;
            r.top = baseRect.centerY() - height / 2;
            r.bottom = baseRect.centerY() + height / 2;
        } else {
            // 横着加宽
            r.top = baseRect.top;
            r.bottom = baseRect.bottom;
            float width = baseRect.height() *expectingRatio;
            r.left = baseRect.centerX() - width / 2;
            r.right = baseRect.centerX() + width / 2;
        }
        return r;
    }
}
