/*
 * Provides a screen for cropping a chosen picture into a wallpaper, either to set it directly
 * (page type 2) or to import it (page types 1 and 3). onCreate reads the source path and type from
 * the intent, and initView builds the buttons, starts a background CropBitmapLoadTask and
 * registers the result receiver. Saving maps the on-screen crop rectangle onto the full-size
 * picture, asks WallpaperDataManager to crop through a service, shows a non-cancelable dialog and
 * arms a 20-second timeout; the nested receiver or the timeout message then ends the save.
 * cropMode, rotationAngle and the crop helper are shared across methods and decide which rectangle
 * is saved.
 */
package com.tencent.qlauncher.wallpaper.v2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.LoadingDialog;
import com.tencent.qlauncher.compatibility.TaskStatus;
import com.tencent.qlauncher.engine.stats.StatsReporter;
import com.tencent.qlauncher.utils.DecorViewHelper;
import com.tencent.qlauncher.wallpaper.v2.model.WallpaperEntry;
import com.tencent.qlauncher.wallpaper.v2.base.WallpaperActions;
import com.tencent.qlauncher.wallpaper.v2.view.CropHelper;
import com.tencent.qlauncher.wallpaper.v2.view.CropImageView;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.qube.storage.StorageUtils;

import qrom.component.log.QRomLog;

/**
 * Serves as its own Handler.Callback for messages 0 and 1 and as the click listener for every
 * button.
 */
public class WallpaperCropActivity extends Activity implements Handler.Callback, View.OnClickListener {
    /**
     * Decoded preview shown for cropping; its width sets the scale from preview to full picture in
     * saveWallpaper. The receiver recycles it and sets it to null after a successful crop.
     */
    Bitmap bitmap;
    /**
     * Source type from the intent; -1 means it was absent and makes onCreate close the screen at
     * once.
     */
    int cropSourceType;
    CropImageView cropImageView;
    /**
     * Read by saveWallpaper and the mode switches, which change nothing while it is null.
     */
    CropHelper cropHelper;
    /**
     * Created in initView on the main looper; carries message 0 (mode buttons) and message 1 (save
     * timeout).
     */
    Handler handler;
    String cropFilePath;
    String importedThumbPath;
    /**
     * 2 sets the wallpaper directly, while 1 and 3 import; it defaults to 2 when the intent has no
     * value.
     */
    int pageType;
    /**
     * True from the start of saveWallpaper until showSaveFailure or a failed space check clears
     * it; a successful callback leaves it set, so no second save starts.
     */
    public boolean mIsWallpaperSaving;
    private final String logTag = "WallpaperCropActivity";
    private LoadingDialog loadingDialog;
    private CropBitmapLoadTask cropTask;
    /**
     * When true, message 0 hides the mode buttons and applyMatrix keeps a single screen width on
     * import pages.
     */
    boolean skipSetModeCheck = false;
    private int saveMessageResId = R.string.setting_crop_wallpaper_save_msg;
    /**
     * Accumulates in steps of 90 with no wrap, so it can be negative or pass 360; here only its
     * remainder by 180 decides orientation, and the raw value goes to the crop service.
     */
    int rotationAngle = 0;
    private final int cropModeSingle = 1;
    private final int cropModeNormal = 2;
    private final int pageTypeImport = 1;
    private final int pageTypeSet = 2;
    /**
     * Stays -1 until a mode is chosen; updateCropRect does nothing while it is -1.
     */
    private int cropMode = -1;
    /**
     * Prevents registering twice and skips unregistering a receiver that was never registered.
     */
    private boolean receiverRegistered = false;
    private WallpaperCropActivity$WallpaperCropBroadcastReceiver cropReceiver;
    private View setModeView;
    private TextView singleModeButton;
    private TextView normalModeButton;
    private TextView cancelButton;
    private TextView setWallpaperButton;
    private TextView saveButton;
    private ImageView turnLeftButton;
    private ImageView turnRightButton;
    private TextView backButton;
    int screenWidth;
    int screenHeight;
    /**
     * Turns on extra crop geometry logs.
     */
    private boolean debugEnabled = false;

    @TargetApi(11)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        DecorViewHelper.apply(this.getWindow().getDecorView());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_setting_wallpaper_crop_view);
        final Intent intent = getIntent();
        if (intent != null) {
            cropFilePath = intent.getStringExtra("crop_file_path");
            importedThumbPath = intent.getStringExtra("imported_thum_file_path");
            cropSourceType = intent.getIntExtra("crop_source_type", -1);
            // pageType falls back to the set page.
            pageType = intent.getIntExtra("crop_page_type", pageTypeSet);
        }
        // Without a path or a known source type the screen closes before initView, so the handler
        // and views stay null; onBackPressed then skips unregistering because nothing has been
        // registered yet.
        if (TextUtils.isEmpty(cropFilePath) || cropSourceType == -1) {
            onBackPressed();
        } else {
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any open loading dialog; only onBackPressed unregisters the receiver.
        dismissLoadingDialog();
        super.onDestroy();
    }

    private void initView() {
        // The handler must exist before any save, because saveWallpaper posts the timeout to it
        // and the receiver removes it.
        handler = new Handler(getMainLooper(), this);
        backButton = (TextView) findViewById(R.id.wallpaper_crop_back_btn);
        backButton.setOnClickListener(this);
        cropImageView = (CropImageView) findViewById(R.id.wallpaper_crop_imageview);
        initBottomButtons();
        // Screen size is stored before loading, because the crop geometry in applyMatrix,
        // hasEnoughSpace and updateCropRect reads these fields.
        screenWidth = StatusBarHelper.getInstance().getScreenWidth();
        screenHeight = StatusBarHelper.getInstance().getScreenHeight();
        loadBitmap();
        // The receiver is registered last, after the load task has started.
        registerCropReceiver();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // Message 0: the set page (unless skipSetModeCheck) shows the single/normal mode
            // buttons and records normal mode as the current choice; otherwise the buttons are
            // hidden.
            if (needsSetModeChoice()) {
                showSetModeButtons();
                cropMode = cropModeNormal;
            } else {
                hideSetModeButtons();
            }
            break;

        case 1:
            // the crop service did not answer in time
            showSaveFailure("handler timeout");
            break;

        default:
            break;
        }
        // Returning false lets Handler.handleMessage run as well, following the Handler.Callback
        // contract.
        return false;
    }

    private void registerCropReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WallpaperActions.ACTION_CROP_WALLPAPER_CALLBACK);
            // One receiver instance is reused across registrations, so unregisterCropReceiver
            // releases the same object that was registered.
            if (cropReceiver == null) {
                cropReceiver = new WallpaperCropActivity$WallpaperCropBroadcastReceiver(this);
            }
            registerReceiver(cropReceiver, filter);
            receiverRegistered = true;
        }
    }

    private void unregisterCropReceiver() {
        if (receiverRegistered) {
            // unregisterReceiver throws if the receiver is not registered; the error is printed
            // and the flag is cleared anyway.
            try {
                if (cropReceiver != null) {
                    unregisterReceiver(cropReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiverRegistered = false;
        }
    }

    private void initBottomButtons() {
        // Inflates exactly one button bar: cancel and set for page type 2, save and rotate for
        // page types 1 and 3; any other page type gets no bar and leaves those fields null.
        if (pageType == pageTypeSet) {
            ViewStub setBtnLayoutStub = (ViewStub) findViewById(R.id.wallpaper_crop_btn_layout);
            setBtnLayoutStub.inflate();
            cancelButton = (TextView) findViewById(R.id.wallpaper_crop_set_wallpaper_cancel_btn);
            cancelButton.setOnClickListener(this);
            setWallpaperButton = (TextView) findViewById(R.id.wallpaper_crop_set_wallpaper_btn);
            setWallpaperButton.setOnClickListener(this);
        } else if (pageType == pageTypeImport || pageType == 3) {
            ViewStub importBtnLayoutStub = (ViewStub) findViewById(R.id.wallpaper_crop_import_btn_layout);
            importBtnLayoutStub.inflate();
            saveButton = (TextView) findViewById(R.id.wallpaper_crop_btn_save);
            saveButton.setOnClickListener(this);
            turnLeftButton = (ImageView) findViewById(R.id.wallpaper_crop_turn_left_btn);
            turnLeftButton.setOnClickListener(this);
            turnRightButton = (ImageView) findViewById(R.id.wallpaper_crop_turn_right_btn);
            turnRightButton.setOnClickListener(this);
        }

    }

    private void showSetModeButtons() {
        // The mode bar is inflated only on its first show; later calls just make it visible again.
        if (setModeView == null) {
            ViewStub setBtnLayoutStub = (ViewStub) findViewById(R.id.wallpaper_crop_set_mode_layout);
            setBtnLayoutStub.inflate();
            setModeView = (View) findViewById(R.id.wallpaper_crop_set_mode_btn_view);

            singleModeButton = (TextView) findViewById(R.id.wallpaper_crop_single_mode_btn);
            singleModeButton.setOnClickListener(this);
            normalModeButton = (TextView) findViewById(R.id.wallpaper_crop_normal_mode_btn);
            normalModeButton.setOnClickListener(this);
        }
        setModeView.setVisibility(View.VISIBLE);
    }

    private void hideSetModeButtons() {
        if (setModeView != null) {
            setModeView.setVisibility(View.GONE);
        }
    }

    private void selectSingleMode() {
        if (singleModeButton != null && normalModeButton != null) {
            singleModeButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.launcher_wallpaper_crop_single_mode_pressed, 0, 0);
            normalModeButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.launcher_wallpaper_crop_normal_mode_normal, 0, 0);
            // The button images switch even without a crop helper, but the mode and rectangle
            // change only once cropHelper exists.
            if (cropHelper != null) {
                cropMode = cropModeSingle;
                updateCropRect();
            }
        }
    }

    private void selectNormalMode() {
        if (singleModeButton != null && normalModeButton != null) {
            singleModeButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.launcher_wallpaper_crop_single_mode_normal, 0, 0);
            normalModeButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.launcher_wallpaper_crop_normal_mode_pressed, 0, 0);
            if (cropHelper != null) {
                cropMode = cropModeNormal;
                updateCropRect();
            }
        }
    }

    private void loadBitmap() {
        // A new load starts only while the activity is not finishing and no earlier task is still
        // running.
        if (!this.isFinishing() && (cropTask == null || TaskStatus.RUNNING != cropTask.getStatus())) {
            cropTask = new CropBitmapLoadTask(this);
            cropTask.executeOnThreadPool();
        }
    }

    private void rotateImage(int direction) {
        if (!this.isFinishing() && (cropTask == null || TaskStatus.RUNNING != cropTask.getStatus())) {
            // Direction 1 turns left by subtracting 90 and direction 2 turns right by adding 90,
            // then the bitmap is reloaded with the new angle. A press that comes while a load is
            // running is dropped and leaves the angle unchanged.
            if (direction == 1) {
                rotationAngle -= 90;
            } else if (direction == 2) {
                rotationAngle += 90;
            }
            cropTask = new CropBitmapLoadTask(this);
            cropTask.executeOnThreadPool();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // onBackPressed already sets the exit transition; it is set again here after finish.
        case R.id.wallpaper_crop_back_btn:
            onBackPressed();
            overridePendingTransition(0, R.anim.launcher_settings_activity_exit);

            break;
        case R.id.wallpaper_crop_set_wallpaper_cancel_btn:
            onBackPressed();
            break;
        case R.id.wallpaper_crop_set_wallpaper_btn:
            // Before saving, the set button reports which crop mode is in use; nothing is reported
            // while cropMode is still -1.
            String reportEvent = null;
            if (cropMode == cropModeNormal) {
                reportEvent = "QLAUNCHER_WIFI_COUNT_16";
            } else if (cropMode == cropModeSingle) {
                reportEvent = "QLAUNCHER_WIFI_COUNT_15";
            }
            if (null != reportEvent) {
                StatsReporter.report(reportEvent);
            }
            saveWallpaper();
            break;
        case R.id.wallpaper_crop_btn_save:
        	QRomLog.trace(logTag, "----onclick--savewallpaper");
            saveWallpaper();
            break;
        case R.id.wallpaper_crop_turn_left_btn:
            rotateImage(1);
            break;
        case R.id.wallpaper_crop_turn_right_btn:
            rotateImage(2);
            break;
        case R.id.wallpaper_crop_single_mode_btn:
            // Clicking the mode that is already selected does nothing.
            if (cropMode != cropModeSingle) {
                selectSingleMode();
            }
            break;
        case R.id.wallpaper_crop_normal_mode_btn:
            if (cropMode != cropModeNormal) {
                selectNormalMode();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Unregistering before finish keeps a late crop callback from reaching this activity once
        // it is closing.
        unregisterCropReceiver();
        finish();
        overridePendingTransition(0, R.anim.launcher_settings_activity_exit);
    }

    private void saveWallpaper() {
        // Ignored until a crop helper exists and while a save is pending.
        if (null == cropHelper || mIsWallpaperSaving)
            return;
        QRomLog.trace(logTag, "------savewallpaper");
        mIsWallpaperSaving = true;
        Rect cropRect = cropHelper.getCropRect();
        BitmapFactory.Options bfOpts = new BitmapFactory.Options();
        // bfOpts asks only for the picture's dimensions, not its pixels.
        bfOpts.inJustDecodeBounds = true;
        PoiListAdapter.decodeBounds(this, cropSourceType, cropFilePath, bfOpts);
        // An angle that is not a multiple of 180 swaps width and height: a 4000x3000 picture at 90
        // or -90 gives picWidth 3000 and picHeight 4000.
        boolean isPortrait = rotationAngle % 180 == 0;
        int picWidth = isPortrait ? bfOpts.outWidth : bfOpts.outHeight;
        int picHeight = isPortrait ? bfOpts.outHeight : bfOpts.outWidth;
        // map the crop rect from the displayed bitmap to the full-size picture
        Rect bmpRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect pictRect = new Rect(0, 0, picWidth, picHeight);
        // The width ratio is used for both axes. A preview 750 wide against picWidth 3000 gives
        // 4.0, so a crop at left 100, top 50, size 200x300 becomes left 400, top 200, right 1200,
        // bottom 1400.
        float bmpScale = (float) pictRect.width()  / (float) bmpRect.width();
        int tempWidth = (int) ((float) cropRect.width() * bmpScale);
        int tempHeight = (int) ((float) cropRect.height() * bmpScale);
        Rect realRect = new Rect();
        realRect.left = (int) ((float) cropRect.left  * bmpScale);
        realRect.right = realRect.left + tempWidth;
        realRect.top = (int) ((float) cropRect.top  * bmpScale);
        realRect.bottom = realRect.top + tempHeight;
        QRomLog.trace(logTag, "checked crop cropRect: " + cropRect.toString() + ", realRect: " + realRect.toString());
        // The space check gets the preview-space crop size, which it uses only to tell wide crops
        // from tall ones. If space is short, the flag is reset and the toast from hasEnoughSpace
        // is all the user sees.
        if (!hasEnoughSpace(cropRect.width(), cropRect.height())) {
            mIsWallpaperSaving = false;
            QRomLog.trace(logTag, "issdcardenough = false");
        } else {
            showLoadingDialog();
            // Message 1 calls showSaveFailure after 20 seconds unless the receiver removes it
            // first.
            handler.sendEmptyMessageDelayed(1, 20000);
            WallpaperEntry entry = new WallpaperEntry();
            entry.sourceType = cropSourceType;
            entry.path = cropFilePath;
            // The source path and type, the angle and the full-size rectangle go to the crop
            // service; false means the request failed at once, so failure is shown immediately.
            boolean result = WallpaperDataManager.cropWallpaperByService(this, entry, pageType,
                    rotationAngle, realRect);
            QRomLog.i("WallpaperCroplService","crop activity saveWallpaper result: " + result);
            if (!result) {
                showSaveFailure("data manager");
                QRomLog.trace(logTag, "cropWallpaperByService return = false");
            }else{
            	QRomLog.trace(logTag, "cropWallpaperByService return = true");
            }
        }
    }

    /**
     * Compares an estimated bitmap size with StorageUtils.getAvailableBytes() and shows a toast
     * when space is short.
     */
    private boolean hasEnoughSpace(int cropWidth, int cropHeight) {
        boolean result = false;
        int screenWidth = this.screenWidth;
        int screenHeight = this.screenHeight;
        // isPortraitScreen is true when the crop is wider than it is tall.
        boolean isPortraitScreen = (cropWidth > cropHeight);
        // estimated size of the resulting 4-bytes-per-pixel bitmap
        int bitmapSize = (isPortraitScreen ? screenWidth * 2 : screenHeight) * screenHeight * 4;
        // On a 1080x1920 screen, a wide crop counts 2160*1920*4 = 16,588,800 bytes and any other
        // crop counts 1920*1920*4 = 14,745,600.
        if (StorageUtils.getAvailableBytes() < bitmapSize) {
            result = false;
            Toast.makeText(this, R.string.setting_save_wallpaper_sd_space_not_enough, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Page types 1 and 3 count as import; the receiver uses this to choose saving an entry over
     * applying the file directly.
     */
    final boolean isImportMode() {
        return this.pageType == pageTypeImport || this.pageType == 3;
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            // The dialog is built once and cannot be cancelled by back or an outside touch, so it
            // stays until a result, a failure or the timeout dismisses it.
            loadingDialog = LoadingDialog.create(this, 32);
            loadingDialog.setContentLayout(R.layout.launcher_process_dialog);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            TextView textView = (TextView) loadingDialog
                    .findViewById(R.id.launcher_loading_text);
            if (textView != null) {
                textView.setText(saveMessageResId);
            }
            View loadingAnimView = loadingDialog
                    .findViewById(R.id.launcher_loading_anim);
            if (loadingAnimView != null) {
                Animation animation = AnimationUtils.loadAnimation(this,
                        R.anim.launcher_loading);
                loadingAnimView.startAnimation(animation);
            }
        }
        loadingDialog.show();
    }

    final void dismissLoadingDialog() {
        // The reference is dropped only when the dialog was showing, so the next save builds a
        // fresh one; a built but hidden dialog is kept.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    final boolean needsSetModeChoice() {
        // Only the set page offers the single/normal choice, and not when skipSetModeCheck is set.
        return pageType == pageTypeSet && !skipSetModeCheck;
    }

    /**
     * Shared failure path for the timeout, a refused service request and a failed callback. The
     * argument only goes to the log, and clearing mIsWallpaperSaving lets the user try again.
     */
    void showSaveFailure(String message) {
        QRomLog.i("WallpaperCroplService",message + "saveWallpaperFailed");
        dismissLoadingDialog();
        Toast.makeText(LauncherApp.getInstance(), R.string.setting_save_wallpaper_failed, Toast.LENGTH_SHORT).show();
        mIsWallpaperSaving = false;
    }

    /**
     * Builds a new CropHelper for the given matrix with a default crop rectangle centred in the
     * bitmap, and installs it on cropImageView. The set page forces single mode here; import pages
     * double the target width unless skipSetModeCheck is set.
     */
    void applyMatrix(Matrix mixMatrix) {
        CropHelper cropHelper = new CropHelper(cropImageView);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int screenWidth = this.screenWidth;
        int screenHeight = this.screenHeight;
        if (pageType == pageTypeSet) {
            cropMode = cropModeSingle;
        } else {
            if (!skipSetModeCheck) {
                screenWidth *= 2;
            }
        }
        Rect imageRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        // Despite their names, right and bottom hold the crop rectangle's width and height until
        // the RectF is built.
        float left, right, top, bottom, fixedScreenWidth = screenWidth, fixedScreenHeight = screenHeight;
        // fit the largest screen-proportioned rect into the bitmap, centered
        if (bitmapWidth * screenHeight > bitmapHeight * screenWidth) {
            // Example: a 2000x1500 bitmap on a 1080x1920 import page gives a target width of 2160.
            // Since 2000*1920 > 1500*2160, the width is 2160*1500/1920 = 1687.5 and the height is
            // 1500, neither capped, so left = (2000-1687)/2 = 156 and top = 0.
            right = (fixedScreenWidth * bitmapHeight / fixedScreenHeight);
            bottom = bitmapHeight;
            // Each side is also capped at the target screen size separately, so a bitmap larger
            // than the screen can give a rectangle of another proportion.
            if (right > screenWidth) {
                right = screenWidth;
            }
            if (bottom > screenHeight) {
                bottom = screenHeight;
            }
        } else {
            right = bitmapWidth;
            bottom = (right * fixedScreenHeight / fixedScreenWidth);
            if (right > screenWidth) {
                right = screenWidth;
            }
            if (bottom > screenHeight) {
                bottom = screenHeight;
            }
        }
        // The (int) casts drop the fraction before halving, so centring works in whole pixels.
        left = ((bitmapWidth - (int) right) / 2);
        top = ((bitmapHeight - (int) bottom) / 2);
        RectF cropRect = new RectF(left, top, left + right, top + bottom);
        // The last argument is false when either screen dimension is zero.
        cropHelper.setup(mixMatrix, imageRect, cropRect, screenWidth != 0 && screenHeight != 0);
        cropImageView.setCropHelper(cropHelper);
        if (debugEnabled) {
            QRomLog.i("test", "makeDefault imageRect width: " + imageRect.width() + ", left: " + imageRect.left + ", right: " + imageRect.right
                    + ", cropRect width: " + cropRect.width() + ", left: " + cropRect.left + ", right: " + cropRect.right);
        }
    }

    /**
     * Resizes the current crop rectangle horizontally around its centre for the chosen mode while
     * top and bottom stay the same. It needs a live bitmap, a chosen mode and a crop helper.
     */
    private void updateCropRect() {
        if (null != bitmap && !bitmap.isRecycled() && cropMode != -1) {
            if (null != cropHelper) {
                Rect cropRect = cropHelper.getCropRect();
                int width = (int) cropRect.width();
                int centerX = (int) cropRect.centerX();
                if (debugEnabled) {
                    QRomLog.i("test", "set before centerX: " + centerX);
                }
                // Single mode halves the width: width 800 at centre 540 becomes 400, with left 340
                // and right 740.
                if (cropMode == cropModeSingle) {
                    width = width / 2;
                    int left = centerX - width / 2;
                    int right = left + width;
                    cropRect.left = left;
                    cropRect.right = right;
                    if (debugEnabled) {
                        QRomLog.i("test", "CROP_MODE_SINGLE width: " + width + ", left: " + left + ", right: " + right);
                    }
                } else if (cropMode == cropModeNormal) {
                    // double the width, keeping a 3px margin to the screen edges
                    int newWidth = width * 2;
                    // Width 400 on a 1080 screen doubles to 800 (cap 1074). Centre 540 gives
                    // 140..940, while centre 200 gives left -200, which is shifted to 3..803.
                    int screenWidthWithBound = screenWidth - 6;
                    int rightWithBound = screenWidth - 3;
                    if (newWidth > screenWidthWithBound) {
                        newWidth = screenWidthWithBound;
                    }

                    int left = centerX - newWidth / 2;
                    int right = left + newWidth;
                    if (left < 3) {
                        left = 3;
                        right = left + newWidth;
                    }
                    // Because newWidth is capped at screenWidth - 6, moving the rectangle inside
                    // one margin never pushes it past the other.
                    if (right > rightWithBound) {
                        right = rightWithBound;
                        left = right - newWidth;
                    }
                    cropRect.left = left;
                    cropRect.right = right;
                    if (debugEnabled) {
                        QRomLog.i("test", "CROP_MODE_NORMAL width: " + width * 2 + ", left: " + left + ", right: " + right);
                    }
                }
                if (null != cropHelper) {
                    // The edited rectangle is passed back to the helper as a new RectF.
                    cropHelper.setCropRect(new RectF(cropRect));
                }
            }
        }
    }
}
