/*
 * Shows wallpapers full screen in a swipeable pager, either the local list (class id -1) or one
 * online class, with a bottom bar for preview, download, apply, delete or set-as-lock-screen.
 * onCreate reads the intent, takes the entity list from WallpaperCallbackManager, wires one of two
 * bottom bars, then the pager and a broadcast receiver. onPageSelected keeps currentEntity, the
 * title and the download button in step with the visible page. Preview zooms the current page's
 * image and then slides a mask image in; back, touch or key input while zoomed in runs the reverse
 * animation. The download button's tag ("download", "downloading", "useWallPaper") carries its
 * state between onClick, startDownload, onSavedOnlineWallpaperData and updateDownloadButton, while
 * isAnimating and isApplying block repeated taps.
 */
package com.tencent.qlauncher.wallpaper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.animation.compat.AnimatorSetCompat;
import com.tencent.qlauncher.animation.compat.PropertyAnimator;
import com.tencent.qlauncher.common.LauncherDialog;
import com.tencent.qlauncher.engine.statistics.StatManager;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.utils.ViewUtils;
import com.tencent.qlauncher.wallpaper.base.WallpaperLayoutParams;
import com.tencent.qlauncher.wallpaper.lockscreen.LockScreenWallpaperSupport;
import com.tencent.qlauncher.wallpaper.model.ImageInfo;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.qube.device.DeviceMetrics;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.qube.memory.CacheableImageView;
import com.tencent.qube.memory.ImageCache;
import com.tencent.qube.memory.RecyclingBitmapDrawable;
import com.tencent.qube.utils.QubeLog;
import com.tencent.qube.utils.StringUtils;
import com.tencent.yiya.manager.NetworkManager;

import java.util.Iterator;
import java.util.List;

/**
 * A fullscreen activity to allow full-screen viewing of a cached bitmap in a
 * {@link android.widget.ImageView}
 */
public class ImageDetailActivity extends StateCachedFragmentActivity implements OnPageChangeListener, OnClickListener, OnlineWallpaperListener {

    /**
     * Intent extra with the pager index to open first; when it is absent the default -1 skips the
     * initial jump and the title setup.
     */
    public static final String EXTRA_IMAGE = "extra_image";
    /**
     * Intent extra for the wallpaper class: 0, which is also the default when the extra is
     * missing, aborts onCreate; -1 selects local wallpapers; any other value selects an online
     * class.
     */
    public static final String EXTRA_ONLINE_CLASSID = "extra_online_classid";
    /**
     * Intent extra with an index passed to WallpaperLayoutParams.create; it defaults to -1 when
     * absent.
     */
    public static final String EXTRA_WALLPAPER_LAYOUT_PARAMS = "extra_wallpaper_layout_params";

    /**
     * Supplies the pages; getCurrentFragment asks it for the fragment at the pager's current item.
     */
    private ImageDetailPagerAdapter pagerAdapter;

    /**
     * Image loader handed to pages through getImageFetcher; onPause pauses its work and onResume
     * resumes it, and its bitmap cache also keeps the decoded mask drawables.
     */
    private ImageCache imageFetcher;

    /**
     * Screen size read once in onCreate; it drives the zoom scale and the horizontal offsets of
     * the image and the mask.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * previewButton and downloadButton are assigned only in the online branch of onCreate,
     * useButton only in the local one, so each stays null in the other mode.
     */
    private TextView previewButton;
    private TextView useButton;
    private TextView downloadButton;

    /**
     * Progress dialog shown after a wallpaper set call succeeds; dismissed in onWallpaperSetResult
     * and onDestroy.
     */
    private LauncherDialog loadingDialog;
    /**
     * Package-private; onBackPressed, dispatchTouchEvent and dispatchKeyEvent read it to choose
     * between zooming out and normal handling, and startZoomOut clears it.
     */
    boolean isZoomedIn = false;
    /**
     * Package-private; while true, onClick ignores taps, startZoomIn returns at once, and touch or
     * key events are not passed on normally. startZoomIn sets it, and it clears it again when it
     * aborts.
     */
    boolean isAnimating = false;
    /**
     * Set by applyWallpaper so a second tap cannot start another set; it is cleared on each
     * failure path and in onWallpaperSetResult.
     */
    private boolean isApplying = false;

    /**
     * 0 is invalid, -1 means local wallpapers, and any other value is an online class id.
     */
    private int classId;
    /**
     * Limits the offline toast in onPageSelected to one showing per activity instance.
     */
    private boolean hasShownNetworkToast = false;

    /**
     * Package-private copy of the layout-params extra, kept after layoutParams has been built from
     * it.
     */
    int layoutParamsIndex;
    /**
     * Shared instance, set before any early return in onCreate so onDestroy can always clear its
     * listener.
     */
    private WallpaperCallbackManager wallpaperManager;

    /**
     * Stays null when onCreate finishes early, which is why onDestroy checks it before
     * unregistering.
     */
    private SetWallpaperReceiver setWallpaperReceiver;

    /**
     * Last index reported to onPageSelected; it stays 0 until that callback runs, and
     * onPageScrollStateChanged uses it to detect the first or last page.
     */
    private int currentPosition;
    /**
     * Despite its name, it is set only when the pager reports SCROLL_STATE_SETTLING, and it is
     * reset on each idle state.
     */
    private boolean isDragging;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
    	ViewUtils.adjustForStatusBar(getWindow().getDecorView());
    	
        super.onCreate(savedInstanceState);

        // Registers this activity for download callbacks before any early return; onDestroy
        // removes it again, so callbacks such as onSavedOnlineWallpaperData only reach an activity
        // that has not been destroyed.
        wallpaperManager = WallpaperCallbackManager.getInstance();
        wallpaperManager.setListener(this);

        setContentView(R.layout.image_detail_pager);

        screenWidth = DeviceMetrics.getInstance().getScreenWidth();
        screenHeight = DeviceMetrics.getInstance().getScreenHeight();

        // getIntExtra returns 0 when the extra is missing, so a launch without a class id ends up
        // in the invalid branch below.
        classId = getIntent().getIntExtra(EXTRA_ONLINE_CLASSID, 0);

        if (0 == classId) {
            QubeLog.e(TAG, "mClassId == 0无效的class id");
            Toast.makeText(getApplicationContext(), "对不起，无法查看大图", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // layoutParams fixes isLockScreen for the whole session; it selects stat codes, button
        // labels, the mask image and whether the zoom also shifts the image sideways.
        layoutParamsIndex = getIntent().getIntExtra(EXTRA_WALLPAPER_LAYOUT_PARAMS, -1);
        layoutParams = WallpaperLayoutParams.create(this, layoutParamsIndex);
        isLockScreen = layoutParams.isLockScreen();
        // class id -1 stands for the local wallpapers
        if (classId == -1) {
            // Local mode shows the local bar and hides the online one, and its apply label depends
            // on lock-screen mode. updateDeleteButton builds the more menu here when lock-screen
            // wallpapers are supported.
            entities = WallpaperCallbackManager.getInstance().getLocalWallpapers(isLockScreen);
            bottomBar = findViewById(R.id.launcher_locale_wall_paper_detail_bottom_bar);
            bottomBar.setVisibility(View.VISIBLE);
            View onlineBottomBar = findViewById(R.id.launcher_online_wall_paper_detail_bottom_bar);
            onlineBottomBar.setVisibility(View.GONE);
            localPreviewButton = (TextView) findViewById(R.id.local_wall_paper_preview_btn);
            localPreviewButton.setOnClickListener(this);
            useButton = (TextView) findViewById(R.id.local_wall_paper_used_btn);
            useButton.setText(isLockScreen ? getString(R.string.setting_wallpaper_apply_lockscreen) : getString(R.string.setting_wallpaper_apply));
            useButton.setOnClickListener(this);
            deleteButton = (ImageView) findViewById(R.id.launcher_locale_wall_paper_delete_btn);
            deleteButton.setOnClickListener(this);
            updateDeleteButton();
        } else {
            // Online mode shows the online bar and hides the local one, and wires the preview and
            // download/apply buttons.
            entities = WallpaperCallbackManager.getInstance().getOnlineWallpapers(classId, isLockScreen);
            bottomBar = findViewById(R.id.launcher_online_wall_paper_detail_bottom_bar);
            bottomBar.setVisibility(View.VISIBLE);
            View localBottomBar = findViewById(R.id.launcher_locale_wall_paper_detail_bottom_bar);
            localBottomBar.setVisibility(View.GONE);
            previewButton = (TextView) findViewById(R.id.wall_paper_preview_btn);
            previewButton.setOnClickListener(this);
            downloadButton = (TextView) findViewById(R.id.wall_paper_download_used_btn);
            downloadButton.setOnClickListener(this);
        }

        // No list for this mode and class: finish before the pager or the receiver is created, so
        // onDestroy finds setWallpaperReceiver still null.
        if (entities == null) {
            QubeLog.e(TAG, "源数据为空，无法进入大图查看");
            finish();
            return;
        }

        titleView = (TextView) findViewById(R.id.launcher_setting_wall_paper_detail_back_btn);
        titleView.setOnClickListener(this);

        // Wraps a "wallpaper" image cache with fade-in; the fragments load through it, and the
        // mask drawables share its bitmap cache.
        imageFetcher = new ImageCache(this, ImageCache.create(this, "wallpaper", true));
        imageFetcher.setLoadingRatio(0.5f);
        imageFetcher.setFadeIn(true);

        pagerAdapter = new ImageDetailPagerAdapter(this, getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin((int) getResources().getDimension(R.dimen.wallpaper_image_detail_pager_margin));

        // The listener is attached before setCurrentItem, so the initial jump can trigger
        // onPageSelected as well.
        viewPager.setOnPageChangeListener(this);

        final int position = getIntent().getIntExtra(EXTRA_IMAGE, -1);
        if (position != -1) {
            viewPager.setCurrentItem(position);
            // Sets currentEntity and the title directly because ViewPager reports no page change
            // when position equals its starting item 0; an out-of-range position leaves
            // currentEntity null.
            if (entities != null && position >= 0 && position < entities.size()) {
                currentEntity = (ImageInfo) entities.get(position);
                titleView.setText(currentEntity != null ? currentEntity.title : "");
            }
            // Only the online bar has a download button; in local mode downloadButton is null.
            if (classId != -1) {
                updateDownloadButton();
            }
        }

        defaultScreenImage = (CacheableImageView) findViewById(R.id.defaultScreen);
        
        // The receiver is registered last, only after every early-finish check has passed, and
        // onDestroy unregisters it.
        setWallpaperReceiver = new SetWallpaperReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.qlauncher.action.ACTION_SET_WALLPAPER_CALLBACK.qqlauncher");
        registerReceiver(setWallpaperReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        // Resumes image loading paused in onPause and refreshes the pages, for example after the
        // entity list changed while the activity was in the background.
        super.onResume();
        imageFetcher.setPauseWork(false);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // Pushes pending statistics out and pauses image loading while the activity is not in
        // front.
        super.onPause();
        StatManager.getInstance().flushStatData();
        imageFetcher.setExitTasksEarly(false);
        imageFetcher.setPauseWork(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-open progress dialog and drops the reference before the activity goes
        // away.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;

        // Null when onCreate finished early and never registered the receiver.
        if (null != setWallpaperReceiver) {
            unregisterReceiver(setWallpaperReceiver);
        }

        if (null != wallpaperManager) {
            wallpaperManager.setListener(null);
        }
    }

    /**
     * Linear scan that returns the first entity whose entityId matches; TextUtils.equals treats
     * two nulls as equal, so a null id matches an entity with a null id. It returns null when the
     * list is null or nothing matches.
     */
    public ImageInfo getEntity(String entityId) {
        if (entities != null) {
            Iterator iterator = entities.iterator();
            while (iterator.hasNext()) {
                ImageInfo entity = (ImageInfo) iterator.next();
                if (TextUtils.equals(entity.entityId, entityId)) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Accessor for the pages, which need the shared loader to fetch their bitmaps.
     */
    public ImageCache getImageFetcher() {
        return imageFetcher;
    }

    /*
     * 按钮事件监听
     */

    @Override
    public void onClick(View v) {
        // Taps are dropped while a zoom animation runs, so no button can act on a half-animated
        // page.
        if(v == null||isAnimating) {
            return;
        }
        switch (v.getId()) {
            // Finishes the activity and then toggles the bar visibility on the way out.
            case R.id.launcher_setting_wall_paper_detail_back_btn:
                finish();
                setBottomBarsVisible(!isBottomBarVisible());
                break;

            case R.id.wall_paper_preview_btn:
            case R.id.local_wall_paper_preview_btn:
                // Stat logging is skipped when there is no current entity (id -1) or its numeric
                // id is not positive; the zoom still starts.
                int entityId = getCurrentEntityId();
                if (entityId > 0) {
                    if (isLockScreen) {
                        StatManager.getInstance().logWallpaperOpera(8, entityId);
                    } else {
                        StatManager.getInstance().logWallpaperOpera(3, entityId);
                    }
                }
                startZoomIn();
                break;

            case R.id.wall_paper_download_used_btn:
                // The button's tag picks the action. A "downloading" tag matches neither branch,
                // so taps during a download do nothing.
                if ("download".equals(v.getTag())) {
                    entityId = getCurrentEntityId();
                    if (entityId > 0) {
                        if (isLockScreen) {
                            StatManager.getInstance().logWallpaperOpera(9, entityId);
                        } else {
                            StatManager.getInstance().logWallpaperOpera(4, entityId);
                        }
                    }

                    startDownload();
                } else if ("useWallPaper".equals(v.getTag())) {
                    entityId = getCurrentEntityId();
                    if (entityId > 0) {
                        if (isLockScreen) {
                            StatManager.getInstance().logWallpaperOpera(7, entityId);
                        } else {
                            StatManager.getInstance().logWallpaperOpera(2, entityId);
                        }
                    }

                    // In lock-screen mode this branch only logs the stat; no wallpaper is set from
                    // here.
                    if(!isLockScreen) {
                        applyWallpaper(false);
                    }
                }
                break;

            case R.id.launcher_locale_wall_paper_delete_btn:
                // With lock-screen support the button toggles the more menu built by
                // createMoreMenu; otherwise it goes straight to delete, refusing built-in entries.
                if (LockScreenWallpaperSupport.isSupported()) {
                    if (moreMenuView.getVisibility() != View.VISIBLE) {
                        showMoreMenu();
                    } else {
                        hideMoreMenu();
                    }
                } else {
                    if (null != currentEntity) {
                        // status 1: built-in wallpaper
                        if (currentEntity.status == 1) {
                            Toast.makeText(getApplicationContext(), R.string.setting_wallpaper_can_not_delete, Toast.LENGTH_SHORT).show();
                        } else {
                            showDeleteConfirmDialog(this);
                        }
                    }
                }
                break;
            case R.id.local_wall_paper_used_btn:
                // Logs only in lock-screen mode, and applies only in home-screen mode; passing
                // true makes applyWallpaper count a local apply.
                entityId = getCurrentEntityId();
                if (entityId > 0 && isLockScreen) {
                    StatManager.getInstance().logWallpaperOpera(7, entityId);
                }

                if(!isLockScreen) {
                    applyWallpaper(true);
                }
                break;
            case R.id.wallpaper_use_for_lock_screen_btn:
                // The menu is hidden before the action so it does not stay on screen over the
                // result.
                hideMoreMenu();
                setAsLockScreen();
                break;
            case R.id.wallpaper_delete_btn:
                hideMoreMenu();
                // Same built-in check as the delete button, reached from the more menu.
                if (null != currentEntity) {
                    if (currentEntity.status == 1) {
                        Toast.makeText(getApplicationContext(), "内置经典壁纸不能删除", Toast.LENGTH_SHORT).show();
                    } else {
                        showDeleteConfirmDialog(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Numeric id of the visible entity, or -1 when none is set; callers log stats only for
     * positive ids.
     */
    private int getCurrentEntityId() {
        return currentEntity != null ? currentEntity.numericId : -1;
    }

    /**
     * Asks the adapter for the page at the pager's current item; the cast assumes the adapter only
     * yields ImageDetailFragment.
     */
    final ImageDetailFragment getCurrentFragment() {
        final int currentItem = viewPager.getCurrentItem();
        return (ImageDetailFragment) pagerAdapter.instantiateItem(viewPager, currentItem);
    }

    /**
     * Shows the "downloading" prompt and returns false when there is no page or its image has not
     * loaded yet, so download, apply, delete and zoom all wait for a loaded image.
     */
    private boolean checkFragmentReady(final ImageDetailFragment f) {
        if (f == null || !f.isImageReady()) {
            Toast.makeText(this, R.string.setting_wallpaper_downloading_prompt, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void startDownload() {
        if (checkFragmentReady(getCurrentFragment())) {
            // Tagging the button "downloading" before the request means further taps match neither
            // branch in onClick until onSavedOnlineWallpaperData changes the tag.
            downloadButton.setText(getResources().getString(R.string.setting_wallpaper_downloading));
            downloadButton.setTag("downloading");
            downloadButton.setTextColor(getResources().getColor(R.color.wallpaper_image_donwloading_text_color));
            if (currentEntity != null) {
                wallpaperManager.downloadWallpaper(currentEntity, isLockScreen);
            }
        }

    }

    @Override
    public void onSavedOnlineWallpaperData(boolean result, int entityId) {
        // download complete notify
        if (result) {
            Toast.makeText(this, R.string.setting_wallpaper_download_succ, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.setting_wallpaper_download_fail, Toast.LENGTH_SHORT).show();
        }

        if (currentEntity != null && entityId == currentEntity.numericId) {
            if (result) {
                downloadButton.setText(isLockScreen ? getString(R.string.setting_wallpaper_apply_lockscreen) : getString(R.string.setting_wallpaper_apply));
                downloadButton.setTag("useWallPaper");
            } else {
                downloadButton.setText(getResources().getString(R.string.setting_wallpaper_download));
                downloadButton.setTag("download");
            }
            downloadButton.setTextColor(getResources().getColor(R.color.launcher_setting_update_btn_text_color));
        }
    }

    /**
     * Builds the confirm dialog; the OK and Cancel listeners get this activity and the dialog, and
     * the context is cast to StateCachedFragmentActivity.
     */
    private void showDeleteConfirmDialog(Context context) {
        if (null != context) {
            QubeAlertDialogV2 deleteConfirmDialog = QubeAlertDialogV2.create((StateCachedFragmentActivity) context,
                    133);
            deleteConfirmDialog.setTitle(R.string.choose_core_hint);
            deleteConfirmDialog.setMessage(R.string.setting_wallpaper_delete_confirm);
            deleteConfirmDialog.setButtons(android.R.string.ok, new int[] {android.R.string.cancel });
            deleteConfirmDialog.setButtonListeners(new ConfirmDeleteListener(this, deleteConfirmDialog), new View.OnClickListener[] {
                    new CancelDeleteListener(this, deleteConfirmDialog), });
            deleteConfirmDialog.show();
        }
    }

    /**
     * Package-private and only acts once the current image has loaded. Only status 0 entries are
     * passed to deleteWallpaper, but the activity finishes for any non-null entity, so no stale
     * page remains on screen.
     */
    final void deleteCurrentWallpaper() {
        ImageDetailFragment f = getCurrentFragment();
        if (checkFragmentReady(f)) {
            if(null!=currentEntity) {
                if (currentEntity.status == 0) {
                    wallpaperManager.deleteWallpaper(currentEntity, layoutParams.isLockScreen());
                    pagerAdapter.notifyDataSetChanged();
                }
                finish();
            } else {
                Toast.makeText(ImageDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * An open dialog is dismissed and shown again with a restarted spinner. When the field is null
     * or the dialog is hidden, a new dialog is created.
     */
    private void showProcessDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        } else {
            loadingDialog = LauncherDialog.create(this, 32);
            loadingDialog.setContentLayout(R.layout.launcher_process_dialog);
            loadingDialog.setCanceledOnTouchOutside(false);
            TextView loadingText = (TextView) loadingDialog.findViewById(R.id.launcher_loading_text);
            if (null != loadingText) {
                loadingText.setText(R.string.setting_wallpaper_processing);
            }
        }

        View loadingView = loadingDialog.findViewById(R.id.launcher_loading_anim);
        if (null != loadingView) {
            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.launcher_loading);
            loadingView.startAnimation(animation);
        }
        loadingDialog.show();
    }

    /**
     * Dismisses the progress dialog, reports success only when a current entity still exists, and
     * clears isApplying so the next apply can start.
     */
    private void onWallpaperSetResult(boolean isSuccess, final String url) {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (isSuccess && currentEntity != null) {
            Toast.makeText(ImageDetailActivity.this, R.string.setting_wallpaper_set_sucess, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ImageDetailActivity.this, R.string.setting_wallpaper_set_failed, Toast.LENGTH_SHORT).show();
        }
        isApplying = false;
    }

    /**
     * isApplying stays true after a successful set call so that repeated taps are ignored until
     * onWallpaperSetResult clears it; each failure path clears it right away.
     */
    private void applyWallpaper(boolean isLocal) {
        if (isApplying) {
            return;
        }

        isApplying = true;

        ImageDetailFragment f = getCurrentFragment();
        if (checkFragmentReady(f) && currentEntity != null) {
            // A true result only means the set request started; the progress dialog stays up until
            // onWallpaperSetResult reports the outcome.
            boolean isSuccess = WallpaperCallbackManager.setWallpaper(getApplicationContext(), currentEntity);
            if (isSuccess) {
                if (isLocal) {
                    StatManager.getInstance().logCount(10);
                }
                showProcessDialog();
            } else {
                Toast.makeText(this, R.string.setting_wallpaper_set_failed, Toast.LENGTH_SHORT).show();
                isApplying = false;
            }
        } else {
            isApplying = false;
        }
    }

    /**
     * Zooms the current image to fill the screen height, then slides the mask in from the right
     * edge. It aborts with isAnimating false when the page or its drawable is not ready.
     */
    private void startZoomIn() {
        if (isAnimating) {
            return;
        }

        final ImageDetailFragment f = getCurrentFragment();
        if (!checkFragmentReady(f)) {
            isAnimating = false;
            return;
        }

        isAnimating = true;

        setBottomBarsVisible(false);

        final ImageView image = f.getImageView();
        if (image == null || image.getDrawable() == null) {
            isAnimating = false;
            return;
        }

        // Portrait or square drawable of height 960 on a 1920-pixel-high screen gives scale 2.0
        // and no shift. A landscape drawable of height 1080 gives max(1920/1080 ≈ 1.78, 2) = 2 and
        // a shift of half the screen width, for example 540 on a 1080-wide screen.
        float translateX = 0, scale = 1f;
        final int imageHeight = image.getDrawable().getMinimumHeight();
        if (imageHeight >= image.getDrawable().getMinimumWidth()) {
            scale = screenHeight / (float) imageHeight;
        } else {
            scale = Math.max((float) screenHeight / (float) imageHeight, 2);
            translateX = screenWidth / 2f;
        }

        // Sets the mask drawable for the current mode before the mask becomes visible at the end
        // of the zoom.
        loadMaskDrawable();

        // step1: hide default screen mask
        defaultScreenImage.setVisibility(View.INVISIBLE);

        // set animation
        PropertyAnimator translateXAnim = PropertyAnimator.ofFloat(image, "translationX", 0f, translateX);
        // The image is scaled about its own pivot; the sideways shift is used only on the home
        // screen, while lock-screen mode scales without it.
        PropertyAnimator scaleXAnim = PropertyAnimator.ofFloat(image, "scaleX", 1f, scale);
        PropertyAnimator scaleYAnim = PropertyAnimator.ofFloat(image, "scaleY", 1f, scale);
        AnimatorSetCompat imageZoom = new AnimatorSetCompat();
        imageZoom.setDuration(500);
        
        
        // set start animation
        if (isLockScreen) {
        	imageZoom.playTogether(scaleXAnim, scaleYAnim);
        }else{
        	imageZoom.playTogether(translateXAnim, scaleXAnim, scaleYAnim);
        }
        
        // set animation of whole screen moving
        PropertyAnimator defaultScreenTransition = PropertyAnimator.ofFloat(defaultScreenImage, "translationX", screenWidth, 0f);
        // Listener on the mask slide, the last animation in the sequence.
        defaultScreenTransition.addListener(new ExpandAnimationListener(this));
        AnimatorSetCompat zoomInAnim = new AnimatorSetCompat();
        zoomInAnim.setDuration(500);
        // Image zoom first, then the mask slides from screenWidth to 0 over the enlarged image.
        zoomInAnim.playSequentially(imageZoom, defaultScreenTransition);
        zoomInAnim.start();
        zoomInAnim.addListener(new ExpandAnimationEndListener(this));
    }

    private void startZoomOut() {
        // Cleared first so further touch or key events during the reverse animation no longer
        // trigger another zoom-out.
        isZoomedIn = false;

        final ImageDetailFragment f = getCurrentFragment();
        if (f == null) {
            return;
        }

        final ImageView image = f.getImageView();
        if (image == null || image.getDrawable() == null) {
            return;
        }

        // The zoom-out works out its orientation and scale from the drawable's intrinsic size, as
        // startZoomIn does. Both must give the same
        // value, or the reverse animation starts from a different scale than the forward one ended
        // on.
        float translateX = 0, scale = 1f;
        final int imageHeight = image.getDrawable().getMinimumHeight();
        if (imageHeight >= image.getDrawable().getMinimumWidth()) {
            scale = screenHeight / (float) imageHeight;
        } else {
            scale = Math.max(screenHeight / (float) image.getDrawable().getMinimumHeight(), 2);
            translateX = screenWidth / 2f;
        }

        // step1: load and show default screen mask
        loadMaskDrawable();

        if (defaultScreenImage != null) {
            defaultScreenImage.setVisibility(View.VISIBLE);
        }

        // set animation
        PropertyAnimator translateXAnim = PropertyAnimator.ofFloat(image, "translationX", translateX, 0f);
        // Runs the zoom-in steps in reverse: scale back from the computed value to 1 and shift
        // back to 0.
        PropertyAnimator scaleXAnim = PropertyAnimator.ofFloat(image, "scaleX", scale, 1f);
        PropertyAnimator scaleYAnim = PropertyAnimator.ofFloat(image, "scaleY", scale, 1f);
        AnimatorSetCompat imageZoom = new AnimatorSetCompat();
        imageZoom.setDuration(500);
        
        // set start animation
        if (isLockScreen) {
        	imageZoom.playTogether(scaleXAnim, scaleYAnim);
        }else{
        	imageZoom.playTogether(translateXAnim, scaleXAnim, scaleYAnim);
        }
        

        PropertyAnimator defaultScreenTransition = PropertyAnimator.ofFloat(defaultScreenImage, "translationX", 0, screenWidth);
        AnimatorSetCompat zoomOutAnim = new AnimatorSetCompat();
        zoomOutAnim.setDuration(500);
        // The mask slides out to the right first, and only then does the image shrink back.
        zoomOutAnim.playSequentially(defaultScreenTransition, imageZoom);
        zoomOutAnim.start();
        zoomOutAnim.addListener(new CollapseAnimationEndListener(this));
    }

    /**
     * During an animation, a touch while zoomed in starts the zoom-out and is consumed; any other
     * touch returns false without reaching the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAnimating) {
            if (isZoomedIn) {
                startZoomOut();
                return true;
            }
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * During an animation only BACK while zoomed in is handled (it zooms out); other keys return
     * false and are not dispatched.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isAnimating) {
            if (isZoomedIn && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
                startZoomOut();
                return true;
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back first undoes a zoom, and only finishes the activity when nothing is zoomed.
        if (isZoomedIn) {
            startZoomOut();
        } else {
            finish();
        }
    }

    /**
     * load wallpaper mask
     */
    private void loadMaskDrawable() {
        // Picks the lock-screen or home-screen mask by mode; the first call decodes it from
        // resources, and later calls reuse the copy stored in the fetcher's bitmap cache.
        String picCacheKey = "";
        int picResId = -1;
        if (isLockScreen) {
            picCacheKey = "lock_screen_mask";
            picResId = R.drawable.launcher_lock_screen_mask;
        } else {
            picCacheKey = "wall_paper_mask";
            picResId = R.drawable.launcher_wall_paper_mask;
        }

        RecyclingBitmapDrawable cacheBitmap = imageFetcher.getBitmapCache().get(picCacheKey);
        if (cacheBitmap == null) {
            loadMaskFromResource(picCacheKey, picResId);
        } else {
            defaultScreenImage.setImageDrawable(cacheBitmap);
        }
    }

    private void loadMaskFromResource(String picCacheKey, int picResId) {
        // Guard for an empty key or the -1 resource id; both branches of loadMaskDrawable set real
        // values.
        if (StringUtils.isEmpty(picCacheKey) || picResId == -1) {
            return;
        }

        // The mask is decoded as ARGB_8888 so that its alpha channel is kept.
        final Bitmap bitmap = BitmapCache.getInstance().decodeResource(this.getResources(), picResId, Bitmap.Config.ARGB_8888, false);
        final RecyclingBitmapDrawable bitmapDrawable = new RecyclingBitmapDrawable(bitmap);
        // Cached under the same key loadMaskDrawable looks up, so the decode happens once per mode
        // while the cache keeps it.
        imageFetcher.getBitmapCache().put(picCacheKey, bitmapDrawable);
        this.defaultScreenImage.setImageDrawable(bitmapDrawable);
    }

    /**
     * GONE rather than INVISIBLE removes the bars from layout; bringToFront keeps them drawn above
     * the pager and the zoomed image.
     */
    final void setBottomBarsVisible(final boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        bottomBar.setVisibility(visibility);
        titleView.setVisibility(visibility);
        bottomBar.bringToFront();
        titleView.bringToFront();
    }

    /**
     * The back button handler toggles visibility based on this value.
     */
    private boolean isBottomBarVisible() {
        return bottomBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns at once in local mode, where downloadButton is null. Online, a wallpaper already
     * found locally shows apply, status 2 shows downloading, and anything else shows download; the
     * tag set here is what onClick reads.
     */
    private void updateDownloadButton() {
        if (downloadButton == null || currentEntity == null) {
            return;
        }

        if (classId == -1) {
            downloadButton.setText(isLockScreen ? getString(R.string.setting_wallpaper_apply_lockscreen) : getString(R.string.setting_wallpaper_apply));
            downloadButton.setTag("useWallPaper");
        } else {
            if (null != wallpaperManager.findWallpaper(currentEntity.entityId, layoutParams.isLockScreen())) {
                downloadButton.setText(isLockScreen ? getString(R.string.setting_wallpaper_apply_lockscreen) : getString(R.string.setting_wallpaper_apply));
                downloadButton.setTag("useWallPaper");
            } else {
                // status 2: download in progress
                if (currentEntity.status == 2) {
                    downloadButton.setText(getResources().getString(R.string.setting_wallpaper_downloading));
                    downloadButton.setTag("downloading");
                } else {
                    downloadButton.setText(getResources().getString(R.string.setting_wallpaper_download));
                    downloadButton.setTag("download");
                }
            }
        }
        downloadButton.setTextColor(getResources().getColor(R.color.launcher_setting_update_btn_text_color));
    }

    /**
     * SETTLING means the page actually moves; an idle state that follows without it is treated as
     * a blocked swipe. For example, with 5 items and currentPosition 4 it shows the last-image
     * toast. A single-item list never shows either toast.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            isDragging = true;
        }

        final int itemCount = pagerAdapter.getCount();
        // idle without settling: the user tried to scroll past the first or last image
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (!isDragging && itemCount > 1) {
                if (currentPosition == 0) {
                    Toast.makeText(ImageDetailActivity.this, R.string.setting_wallpaper_first_image, Toast.LENGTH_SHORT).show();
                } else if (currentPosition == pagerAdapter.getCount() - 1) {
                    Toast.makeText(ImageDetailActivity.this, R.string.setting_wallpaper_last_image, Toast.LENGTH_SHORT).show();
                }
            }
            isDragging = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before anything else so onPageScrollStateChanged sees the new edge position even
        // if this method returns early.
        currentPosition = position;
        if (position >= 0) {
            viewPager.setCurrentItem(position);

            // Local mode only updates the entity and title; online mode also resets the page's
            // loaded flag and may warn about the network.
            if (classId == -1) {
                if (entities != null && position < entities.size()) {
                    currentEntity = (ImageInfo) entities.get(position);
                    titleView.setText(currentEntity != null ? currentEntity.title : "");
                }
            } else {
                final ImageDetailFragment f = getCurrentFragment();
                if (f == null) {
                    return;
                }

                // Marks the page as not loaded, so checkFragmentReady refuses actions until the
                // page reports its image ready again.
                f.resetImageLoaded(false);

                if (entities != null && position < entities.size()) {
                    currentEntity = (ImageInfo) entities.get(position);
                    if (currentEntity != null) {
                        titleView.setText(currentEntity.title);

                        // Warns once per activity, only when offline and the wallpaper is not
                        // already found locally, since only then can the image not load.
                        if (!hasShownNetworkToast && !NetworkManager.isNetworkAvailable(this)
                                && null == wallpaperManager.findWallpaper(currentEntity.entityId, layoutParams.isLockScreen())) {
                            Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
                            hasShownNetworkToast = true;
                        }
                    }
                }
            }
            // Runs even when no entity changed; updateDownloadButton itself returns early without
            // a button or entity.
            updateDownloadButton();
        }
    }

    /**
     * With lock-screen support the button shows a "more" icon and gets the menu built once here;
     * otherwise it stays a plain delete button and moreMenuView remains null.
     */
    private void updateDeleteButton() {
        if (deleteButton != null) {
            if (LockScreenWallpaperSupport.isSupported()) {
                deleteButton.setImageResource(R.drawable.launcher_wallpaper_btn_more);
                createMoreMenu();
            } else {
                deleteButton.setImageResource(R.drawable.launcher_wallpaper_btn_delete);
            }
        }
    }

    private void showMoreMenu() {
        moreMenuView.setVisibility(View.VISIBLE);
    }

    private void hideMoreMenu() {
        moreMenuView.setVisibility(View.GONE);
    }

    /**
     * Inflated without a parent and then added to the root at the bottom with the given margin. It
     * starts INVISIBLE, so the first tap's visibility check in onClick shows it.
     */
    private void createMoreMenu() {
        ViewGroup contentView = (ViewGroup) findViewById(R.id.image_detail_root);
        LayoutInflater inflater = LayoutInflater.from(this);
        moreMenuView = inflater.inflate(R.layout.launcher_wallpaper_local_more_menu_view, null);
        View btnLockScreenSet = moreMenuView.findViewById(R.id.wallpaper_use_for_lock_screen_btn);
        btnLockScreenSet.setOnClickListener(this);
        View btnDelete = moreMenuView.findViewById(R.id.wallpaper_delete_btn);
        btnDelete.setOnClickListener(this);
        moreMenuView.setVisibility(View.INVISIBLE);

        int width = getResources().getDimensionPixelSize(R.dimen.wallpaper_local_more_menu_width);
        int height = getResources().getDimensionPixelSize(R.dimen.wallpaper_local_more_menu_height);
        int paddingBtm = getResources().getDimensionPixelSize(R.dimen.wallpaper_local_more_menu_padding_bottom);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = paddingBtm;
        contentView.addView(moreMenuView, params);
    }

    /**
     * Turns a missing activity, a SecurityException or any other RuntimeException from the launch
     * into a toast plus a log entry instead of a crash. The two specific catches must come before
     * RuntimeException because both are its subclasses.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(LauncherApp.getInstance(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            QubeLog.logThrowable(TAG, e);
        } catch (SecurityException e) {
            Toast.makeText(LauncherApp.getInstance(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            QubeLog.logThrowable(TAG, e);
        } catch (RuntimeException e) {
            Toast.makeText(LauncherApp.getInstance(), R.string.activity_open_faild, Toast.LENGTH_SHORT).show();
            QubeLog.logThrowable(TAG, e);
        }
    }

    /**
     * Request code 0 matches the crop launch in setAsLockScreen; the crop activity reports success
     * in the boolean "result" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                if (data != null && data.hasExtra("result")) {
                    showLockScreenResult(data.getBooleanExtra("result", false));
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uses the ImageView's own width and height. A view taller than or as tall as it is wide goes
     * straight to LockWallpaperTask with the page's image URL; a wider one opens ImageCropActivity
     * with the entity id as file path and waits for its result.
     */
    private void setAsLockScreen() {
        final ImageDetailFragment f = getCurrentFragment();
        if (f == null) {
            return;
        }

        final ImageView image = f.getImageView();
        if (image == null || image.getDrawable() == null) {
            QubeLog.e(TAG, "image size error image is null ");
            return;
        }
        if (image.getHeight() >= image.getWidth()) {
            LockWallpaperTask lockTask = new LockWallpaperTask(this);
            lockTask.execute(f.getImageUrl());
        } else if (currentEntity != null) {
            Intent intent = new Intent(this, ImageCropActivity.class);
            intent.putExtra("file_path", currentEntity.entityId);
            intent.putExtra("source_type", currentEntity.sourceType);
            intent.putExtra("is_for_lock_wallpaper", true);
            startActivityForResult(intent, 0);
        }
    }
    
    
    /**
     * Static and based on the application context, so it does not depend on a live activity
     * instance.
     */
    static void showLockScreenResult(boolean rs) {
        if (rs) {
            Toast.makeText(LauncherApp.getInstance(), R.string.setting_lockscreen_set_sucess, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(LauncherApp.getInstance(), R.string.setting_lockscreen_set_failed, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Same show-or-restart pattern as showProcessDialog, except this dialog cannot be cancelled at
     * all while the crop is saved.
     */
    final void showCropDialog() {
        if (null != cropDialog && cropDialog.isShowing()) {
            cropDialog.dismiss();
        } else {
            cropDialog = LauncherDialog.create(this, 32);
            cropDialog.setContentLayout(R.layout.launcher_process_dialog);
            cropDialog.setCancelable(false);
            cropDialog.setCanceledOnTouchOutside(false);
            TextView loadingText = (TextView) cropDialog.findViewById(R.id.launcher_loading_text);
            if (null != loadingText) {
                loadingText.setText(R.string.setting_crop_lock_wallpaper_save_msg);
            }
        }

        ImageView loadingView = (ImageView) cropDialog.findViewById(R.id.launcher_loading_anim);
        if (null != loadingView) {
            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.launcher_loading);
            loadingView.startAnimation(animation);
        }
        cropDialog.show();
    }
    
    /**
     * Drops the reference after dismissing, so the next showCropDialog builds a fresh dialog.
     */
    final void dismissCropDialog() {
        if (null == cropDialog) {
            return;
        }
        cropDialog.dismiss();
        cropDialog = null;
    }
    
    
    /**
     * Page titlebar bottom bar
     */
    private TextView titleView;
    /**
     * bottomBar is whichever of the two bars onCreate made visible for the current mode.
     */
    private View bottomBar;
    private ImageView deleteButton;
    private ViewPager viewPager;
    private WallpaperLayoutParams layoutParams;
    /**
     * Raw list of ImageInfo from WallpaperCallbackManager; getEntity scans it and the pages index
     * into it.
     */
    List entities;
    /**
     * Entity of the visible page, set in onCreate and onPageSelected; it can be null, and every
     * action checks it first.
     */
    private ImageInfo currentEntity;
    /**
     * Package-private mask view that the zoom animations fade and slide over the enlarged image.
     */
    CacheableImageView defaultScreenImage;
    private LauncherDialog cropDialog;
    /**
     * Copied from layoutParams in onCreate and never changed afterwards.
     */
    private boolean isLockScreen;
    /**
     * Exists only in local mode with lock-screen support; every use in onClick sits behind the
     * same isSupported check.
     */
    private View moreMenuView;
    private TextView localPreviewButton;

    private static final String TAG = "ImageDetailActivity";

    private final int reserved = 0;

}
