/*
 * Shows a swipeable pager of wallpapers, either the whole collection (groupId -1) or one group
 * (groupId > 0), and drives the preview, download, apply, crop and delete actions for the page in
 * view. onCreate loads the list and wires the buttons and pager. After that, onPageSelected keeps
 * currentPosition and currentWallpaper in step with the pager, and updateStateAt maps each entry's
 * state to the bottom buttons through setButtonState. The right button's tag, written by
 * setButtonState, decides in onClick whether a tap downloads, is ignored while downloading, or
 * applies. Download completion arrives through onSavedOnlineWallpaperData and apply completion
 * through the registered receiver, which resets isApplying. Preview zooms the current fragment's
 * image and slides a mask over it, and while isAnimating is set, touch and key events are held
 * back from the views.
 */
package com.tencent.qlauncher.wallpaper.v2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.engine.stats.StatsReporter;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.thirdpartycoop.config.CoopConfig;
import com.tencent.qlauncher.utils.DecorViewHelper;
import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.qlauncher.wallpaper.v2.base.WallpaperActions;
import com.tencent.qlauncher.wallpaper.v2.model.WallpaperEntry;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.qube.memory.CacheableBitmapDrawable;
import com.tencent.qube.memory.CacheableImageView;
import com.tencent.qube.memory.ImageCacheManager;
import com.tencent.qube.util.StringUtils;
import com.tencent.yiya.manager.NetworkManager;

import java.util.List;

import qrom.component.log.QRomLog;

public class WallpaperDetailActivity extends StateCachedFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, OnlineWallpaperListener {
    private int screenHeight;
    private int screenWidth;
    private View bottomLayout;
    /**
     * Tag values the right button can carry. setButtonState writes the same literals, and onClick
     * compares against these fields.
     */
    private final String downloadTag = "download";
    private final String downloadingTag = "downloading";
    private final String applyTag = "apply";
    private int groupId = 0;
    boolean isPreviewing = false;
    boolean isAnimating = false;
    /**
     * Ensures the offline warning toast appears at most once for this activity instance.
     */
    private boolean warningShown = false;
    private TextView backButton;
    private ImageView deleteButton;
    private TextView leftButton;
    private boolean receiverRegistered = false;
    private TextView rightButton;
    private TextView cropButton;
    private final String TAG = "WallpaperDetailActivity";
    /**
     * Index last reported by onPageSelected, used for the first-page and last-page toasts.
     */
    private int currentPosition;
    /**
     * Maps wallpaper ids to entries whose download is under way. An id present here makes
     * updateStateAt show the downloading state for group wallpapers. The map is created lazily in
     * markModified.
     */
    private SparseArray modifiedWallpapers;
    CacheableImageView maskView;
    /**
     * Set once the pager reaches the settling phase during a scroll, and reset when it returns to
     * idle.
     */
    private boolean userDragging;
    private ViewPager viewPager;
    WallpaperDataManager wallpaperManager;
    ImageCacheManager imageFetcher;
    private WallpaperPagerAdapter pagerAdapter;
    /**
     * Blocks a second apply while one is pending; the set-result receiver clears it.
     */
    boolean isApplying;
    List wallpaperList;
    WallpaperEntry currentWallpaper;
    private WallpaperDetailActivity$WallpaperDetailBroadcastReceiver receiver;
    /**
     * Orientation measured at zoom-in and reused at zoom-out so that both pick the same scale
     * rule.
     */
    private boolean isPortrait;
    private View titleLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DecorViewHelper.prepare(getWindow().getDecorView());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_wallpaper_detail_pager);
        this.wallpaperManager = WallpaperDataManager.getInstance();
        this.wallpaperManager.setOnlineWallpaperListener((OnlineWallpaperListener)this);
        this.screenWidth = StatusBarHelper.getInstance().getScreenWidth();
        this.screenHeight = StatusBarHelper.getInstance().getScreenHeight();
        // 0, which is also the default when the extra is absent, is rejected. -1 selects every
        // wallpaper and a positive id selects one group. Any other negative value leaves
        // wallpaperList null and ends in finish() below.
        this.groupId = getIntent().getIntExtra("groupId", 0);
        if (this.groupId == 0) {
            QRomLog.e(TAG, "mGroupId == 0\u65e0\u6548\u7684groupId id");
            Toast.makeText(getApplicationContext(), R.string.setting_show_wallpaper_detail_error, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (this.groupId == -1) {
                this.wallpaperList = this.wallpaperManager.getAllWallpapers();
            } else if (this.groupId > 0) {
                this.wallpaperList = this.wallpaperManager.getWallpapersByGroup(this.groupId);
            }
            if (this.wallpaperList == null) {
                QRomLog.e(TAG, "wallpaper data list is null");
                finish();
            } else {
                this.titleLayout = this.findViewById(R.id.launcher_setting_wallpaper_detail_title_layout);
                this.bottomLayout = this.findViewById(R.id.wallpaper_detail_btn_layout);
                this.backButton = (TextView)this.findViewById(R.id.launcher_setting_wallpaper_detail_back_btn);
                this.backButton.setOnClickListener(this);
                this.deleteButton = (ImageView)this.findViewById(R.id.wallpaper_detail_delete_btn);
                this.deleteButton.setOnClickListener(this);
                this.leftButton = (TextView)this.findViewById(R.id.wallpaper_detail_text_btn_left);
                this.leftButton.setOnClickListener(this);
                this.rightButton = (TextView)this.findViewById(R.id.wallpaper_detail_text_btn_right);
                this.rightButton.setOnClickListener(this);
                this.cropButton = (TextView)this.findViewById(R.id.wallpaper_detail_crop_btn);
                this.cropButton.setOnClickListener(this);
                // Image cache named "wallpaper". Its memory cache also holds the preview mask and
                // is cleared in onBackPressed.
                this.imageFetcher = new ImageCacheManager(this, ImageCacheManager.createCache(this, "wallpaper", true));
                this.imageFetcher.setMemoryRatio(0.2f);
                this.pagerAdapter = new WallpaperPagerAdapter(this, this.getFragmentManager());
                this.viewPager = (ViewPager)this.findViewById(R.id.wallpaper_detail_viewpager);
                this.viewPager.setAdapter(this.pagerAdapter);
                this.viewPager.setPageMargin((int)this.getResources().getDimension(R.dimen.wallpaper_image_detail_pager_margin));
                this.viewPager.setOnPageChangeListener(this);
                // The page to open with. -1, which is also the default, closes the screen.
                int initialPosition = this.getIntent().getIntExtra("wallpaperPosition", -1);
                if (initialPosition != -1) {
                    this.viewPager.setCurrentItem(initialPosition);
                    if (this.wallpaperList != null && initialPosition >= 0 && initialPosition < this.wallpaperList.size()) {
                        this.currentWallpaper = (WallpaperEntry)this.wallpaperList.get(initialPosition);
                        this.updateStateAt(initialPosition);
                        // The pager already sits at index 0, so selecting it does not fire
                        // onPageSelected. The view report for the first page is therefore sent
                        // here, while other positions get theirs from onPageSelected.
                        if (initialPosition == 0) {
                            StatsReporter.report("QLAUNCHER_WIFI_RECORD_497", String.valueOf(this.currentWallpaper.id));
                        }
                    }
                    // The set-result receiver is registered only on this path, after a usable
                    // starting page was given.
                    this.registerDetailReceiver();
                } else {
                    QRomLog.e(TAG, "wallpaper position is invisible");
                    this.finish();
                }
            }
        }
    }

    /**
     * Registers at most once: the flag stops a second registration, and the receiver instance is
     * created once and reused.
     */
    private void registerDetailReceiver() {
        if (!this.receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WallpaperActions.ACTION_WALLPAPER_SET_RESULT);
            if (receiver == null) {
                receiver = new WallpaperDetailActivity$WallpaperDetailBroadcastReceiver(this);
            }
            registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * Acts only when registered. Any exception is printed and the flag is cleared anyway, so a
     * later register call starts fresh.
     */
    private void unregisterDetailReceiver() {
        if (this.receiverRegistered) {
            try {
                if (receiver != null) {
                    unregisterReceiver(receiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.receiverRegistered = false;
        }
    }

    /**
     * While previewing, back only reverses the zoom. Otherwise it drops cached bitmaps,
     * unregisters the receiver and closes the screen, with no transition animation when
     * DeviceUtils.animationEnabled is set.
     */
    @Override
    public void onBackPressed() {
        if (this.isPreviewing) {
            zoomOutOfPreview();
        } else {
            imageFetcher.getMemoryCache().clear();
            unregisterDetailReceiver();
            this.finish();
            if (DeviceUtils.animationEnabled) {
                this.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Callback for the listener set in onCreate. It toasts the outcome and drops the id from the
     * in-progress map. When the finished id is the page in view, it switches the buttons to apply
     * on success or back to download on failure. For group wallpapers the entry's state is set to
     * -1 in either case, so later updates rely on the local-file check in updateStateAt.
     */
    @Override
    public void onSavedOnlineWallpaperData(boolean success, int wallpaperId) {
        if (success) {
            Toast.makeText(this, R.string.setting_wallpaper_download_succ, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.setting_wallpaper_download_fail, Toast.LENGTH_SHORT).show();
        }
        this.clearModified(wallpaperId);
        if (this.currentWallpaper != null && this.currentWallpaper.id == wallpaperId) {
            if (this.isGroupWallpaper()) {
                this.currentWallpaper.state = -1;
            }
            if (success) {
                this.setButtonState(0);
            } else {
                this.setButtonState(-1);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 2 is ViewPager.SCROLL_STATE_SETTLING and 0 is SCROLL_STATE_IDLE. A scroll that
        // reaches idle without ever settling means the page did not move, so with more than one
        // page the user is told they hit an end. For example, dragging right on page 0 goes idle
        // without settling and shows the first-image toast.
        if (state == 2) {
            this.userDragging = true;
        }
        int count = this.pagerAdapter.getCount();
        if (state == 0) {
            if (!this.userDragging && count > 1) {
                if (this.currentPosition == 0) {
                    Toast.makeText(this, R.string.setting_wallpaper_first_image, Toast.LENGTH_SHORT).show();
                } else if (this.currentPosition == pagerAdapter.getCount() - 1) {
                    Toast.makeText(this, R.string.setting_wallpaper_last_image, Toast.LENGTH_SHORT).show();
                }
            }
            this.userDragging = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tracks the new page, reports a view for it, marks its fragment loaded and refreshes the
        // buttons.
        this.currentPosition = position;
        if (position >= 0) {
            if (this.wallpaperList != null && !this.wallpaperList.isEmpty() && position < this.wallpaperList.size()) {
                this.currentWallpaper = (WallpaperEntry)this.wallpaperList.get(position);
            }
            StatsReporter.report("QLAUNCHER_WIFI_RECORD_497", String.valueOf(this.currentWallpaper.id));
            WallpaperDetailFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.markLoaded(true);
            }
            // Shown once only, for a group wallpaper viewed without a network connection while a
            // local file exists for it.
            if (this.isGroupWallpaper() && !this.warningShown && !NetworkManager.isConnected(this) && this.hasLocalFile(currentWallpaper)) {
                Toast.makeText(this, R.string.setting_show_wallpaper_detail_bad_network, Toast.LENGTH_SHORT).show();
                this.warningShown = true;
            }
            this.updateStateAt(position);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while a zoom animation runs.
        if (view == null || isAnimating) {
            return;
        }
        switch (view.getId()) {
            case R.id.wallpaper_detail_text_btn_left: //preview button
                int previewId = getCurrentWallpaperId();
                // Stats are sent only for real ids; getCurrentWallpaperId returns -1 when nothing
                // is shown.
                if (previewId > 0) {
                    StatsReporter.report("QLAUNCHER_WIFI_RECORD_499", String.valueOf(previewId));
                }
                zoomIntoPreview();
                break;

            case R.id.wallpaper_detail_text_btn_right: // download/apply button
                int id = getCurrentWallpaperId();
                // The tag set by setButtonState picks the action, and a tap during a download does
                // nothing.
                if (downloadTag.equals(view.getTag())) {
                    if (id > 0) {
                        StatsReporter.report("QLAUNCHER_WIFI_RECORD_500", String.valueOf(id));
                    }
                    downloadWallpaper();

                } else if (downloadingTag.equals(view.getTag()))
                    ;
                else if (applyTag.equals(view.getTag())) {
                    if (id > 0) {
                        StatsReporter.report("QLAUNCHER_WIFI_RECORD_498", String.valueOf(id));
                    }
                    applyWallpaper();
                }
                break;

            case R.id.wallpaper_detail_crop_btn:
                StatsReporter.count("QLAUNCHER_WIFI_COUNT_14");
                WallpaperDetailFragment fragment = getCurrentFragment();
                // Cropping needs the full image loaded; isFragmentReady has already shown the
                // waiting toast if it is not.
                if (!isFragmentReady(fragment)) {
                    return;
                }

                String src = null;
                int sourceType = -1;
                // Group wallpapers are cropped from their local copy. A null local entry leaves
                // src empty, and the click is dropped below.
                if (isGroupWallpaper()) {
                    WallpaperEntry we = wallpaperManager.toLocalEntry(currentWallpaper);
                    if (we != null) {
                        src = we.filePath;
                        sourceType = we.sourceType;
                    }
                } else {
                    // this single wallpaper cannot be cropped
                    if (fragment != null && fragment.isPortraitImage()) {
                        Toast.makeText(getApplicationContext() , R.string.setting_cannot_crop_single_wallpaper, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    src = currentWallpaper.filePath;
                    sourceType = currentWallpaper.sourceType;
                }
                if (TextUtils.isEmpty(src) || sourceType == -1) {
                    return;
                }
                Intent intent = new Intent(this, WallpaperCropActivity.class);
                intent.putExtra("crop_file_path", src);
                intent.putExtra("crop_source_type", sourceType);
                intent.putExtra("crop_page_type", 2);
                // Request code 3 with page type 2; applyWallpaper uses the same request code with
                // page type 3.
                startActivityForResult(intent, 3);
                overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
                break;

            case R.id.launcher_setting_wallpaper_detail_back_btn:
                onBackPressed();
                break;

            case R.id.wallpaper_detail_delete_btn:
                if (currentWallpaper != null) {
                    // Entries with state 1 cannot be deleted; only a toast is shown.
                    if (currentWallpaper.state == 1) {
                        Toast.makeText(getApplicationContext(), R.string.setting_cannot_delete_internal_wallpaper, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showDeleteConfirm(this);
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While isAnimating is set, no touch reaches the views. In preview any touch starts the
        // zoom-out and is consumed; otherwise the event is dropped and false is returned.
        if (this.isAnimating) {
            if (this.isPreviewing) {
                zoomOutOfPreview();
                return true;
            }
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Same gate for keys: during preview only BACK reverses the zoom, and every other key is
        // dropped while isAnimating is set.
        if (this.isAnimating) {
            if (this.isPreviewing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                zoomOutOfPreview();
                return true;
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    public ImageCacheManager getImageFetcher() {
        return imageFetcher;
    }

    /**
     * True only for a positive groupId, that is, when the pager shows one group rather than the
     * whole collection.
     */
    final boolean isGroupWallpaper() {
        return this.groupId != -1 && this.groupId > 0;
    }

    /**
     * Null-safe. An entry counts as local when the data manager reports its filePath as existing.
     */
    private boolean hasLocalFile(WallpaperEntry we) {
        return (we != null) && wallpaperManager.existsLocally(we.filePath);
    }

    /**
     * Starts from the entry's stored state. For group wallpapers, an in-progress download
     * overrides it with 2 (downloading), and an existing local file overrides it with 0 (apply).
     * For example, a group entry with state -1 whose file is present becomes 0 and shows Apply.
     * position must be a valid index into wallpaperList.
     */
    private void updateStateAt(int position) {
        WallpaperEntry we = (WallpaperEntry) wallpaperList.get(position);
        if (we != null) {
            int stateToUpdate = we.state;
            if (this.isGroupWallpaper()) {
                if (modifiedWallpapers != null && modifiedWallpapers.get(we.id) != null) {
                    stateToUpdate = 2;
                } else if (hasLocalFile(we)) {
                    stateToUpdate = 0;
                }
            }
            setButtonState(stateToUpdate);
        }
    }

    /**
     * States 0, 1, 3 and 4 show preview and apply plus delete, and crop when the coop flag allows
     * it. -1 shows download with delete and crop hidden. 2 shows the downloading label in its own
     * color. Any other value leaves the buttons unchanged.
     */
    final void setButtonState(int state) {
        int textColor = this.getResources().getColor(R.color.launcher_setting_update_btn_text_color);
        if (state == 0
                || state == 1
                || state == 3
                || state == 4) {
            this.deleteButton.setVisibility(View.VISIBLE);
            if (CoopConfig.getBoolean("customized_bool_use_single_wallpaper", true)) {
                this.cropButton.setVisibility(View.VISIBLE);
            }
            this.leftButton.setText(R.string.setting_wallpaper_preview);
            this.rightButton.setTextColor(textColor);
            this.rightButton.setText(R.string.setting_wallpaper_apply);
            this.rightButton.setTag("apply");
        } else if (state == -1) {
            this.deleteButton.setVisibility(View.GONE);
            this.cropButton.setVisibility(View.GONE);
            this.leftButton.setText(R.string.setting_wallpaper_preview);
            this.rightButton.setTextColor(textColor);
            this.rightButton.setText(R.string.setting_wallpaper_download);
            this.rightButton.setTag("download");
        } else if (state == 2) {
            int downloadingColor = this.getResources().getColor(R.color.wallpaper_image_donwloading_text_color);
            this.deleteButton.setVisibility(View.GONE);
            this.cropButton.setVisibility(View.GONE);
            this.leftButton.setText(R.string.setting_wallpaper_preview);
            this.rightButton.setTextColor(downloadingColor);
            this.rightButton.setText(R.string.setting_wallpaper_downloading);
            this.rightButton.setTag("downloading");
        }
    }

    private int getCurrentWallpaperId() {
        return (currentWallpaper != null) ? currentWallpaper.id : -1;
    }


    /**
     * Returns false and toasts a still-downloading prompt when the fragment is missing or its
     * image has not loaded, so callers can simply return.
     */
    private boolean isFragmentReady(WallpaperDetailFragment f) {
        boolean res = false;
        if (f != null && f.isImageReady()){
            res = true;
        } else {
            Toast.makeText(this, R.string.setting_wallpaper_downloading_prompt, Toast.LENGTH_SHORT).show();
        }
        return res;
    }

    /**
     * Reuses the mask drawable stored under "wallpaper_mask" in the memory cache and decodes it
     * only when absent. Because the cache is cleared on leaving, a new visit decodes it again.
     */
    private void loadMaskDrawable() {
        CacheableBitmapDrawable cached = imageFetcher.getMemoryCache().get("wallpaper_mask");
        if (cached == null) {
            cacheMask("wallpaper_mask", R.drawable.launcher_wallpaper_mask);
        } else {
            maskView.setImageDrawable(cached);
        }
    }

    private void cacheMask(String key, int resId) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        // RGB_565 keeps the full-screen mask at two bytes per pixel, with no alpha channel.
        Bitmap bitmap = BitmapCache.getInstance().decodeResource(getResources(), R.drawable.launcher_wallpaper_mask, Bitmap.Config.RGB_565, false);
        CacheableBitmapDrawable d = new CacheableBitmapDrawable(bitmap);
        imageFetcher.getMemoryCache().put(key, d);
        maskView.setImageDrawable(d);
    }

    private void ensureMaskView() {
        // A ViewStub can be inflated only once and is removed from the tree afterwards, so the
        // null check on maskView limits this to a single inflation.
        if (maskView == null) {
            ((ViewStub)findViewById(R.id.launcher_wallpaper_detail_mask_view)).inflate();
            maskView = (CacheableImageView)findViewById(R.id.mask_view);
        }
    }

    private void setChromeVisible(boolean visible) {
        int vis = (visible ? View.VISIBLE : View.GONE);
        titleLayout.setVisibility(vis);
        bottomLayout.setVisibility(vis);
    }

    /**
     * Runs in two phases: the preview image scales toward full screen (and, for landscape,
     * shifts), then the mask slides in from the right edge. isAnimating is raised before the
     * animation starts and lowered on each early return.
     */
    private void zoomIntoPreview() {
        if (this.isAnimating) {
            return;
        }
        WallpaperDetailFragment fragment = getCurrentFragment();
        if (!isFragmentReady(fragment)) {
            this.isAnimating = false;
            return;
        }
        this.isAnimating = true;
        setChromeVisible(false);
        ImageView pv = fragment.getPreviewImage();
        if (pv == null || pv.getDrawable() == null) {
            isAnimating = false;
            return;
        }

        // Portrait images scale so their height fills the screen, e.g. 1920 / 960 = 2.0. Landscape
        // images scale at least 2x, e.g. 1920 / 1200 = 1.6 becomes 2.0, and shift right by half
        // the screen width, which is 540 on a 1080 px screen.
        float ratio = 1.0f;
        float xTranslate = 0;
        int originalHeight = pv.getDrawable().getMinimumHeight();
        // Square images count as portrait.
        this.isPortrait = originalHeight >= pv.getDrawable().getMinimumWidth();
        if (this.isPortrait) {
            ratio = (float) screenHeight / originalHeight;
        } else {
            ratio = Math.max((float) screenHeight / originalHeight, 2.0f);
            xTranslate = screenWidth / 2.0f;
        }

        ensureMaskView();
        loadMaskDrawable();
        maskView.setVisibility(View.INVISIBLE);

        ObjectAnimator xMover = ObjectAnimator.ofFloat(pv, "translationX", 0.0f, xTranslate);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(pv, "scaleX", 1.0f, ratio);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(pv, "scaleY", 1.0f, ratio);
        AnimatorSet setFirst = new AnimatorSet();
        // AnimatorSet.setDuration applies to every child animation, so each phase runs for 500 ms.
        setFirst.setDuration(500);
        setFirst.playTogether(xMover, scaleX, scaleY);

        ObjectAnimator maskXTranslate = ObjectAnimator.ofFloat(maskView, "translationX", screenWidth, 0.0f);
        maskXTranslate.addListener(new ZoomInAnimationListener(this));
        AnimatorSet setSecond = new AnimatorSet();
        setSecond.setDuration(500);
        // Image zoom first, then the mask slide.
        setSecond.playSequentially(setFirst, maskXTranslate);
        setSecond.start();
        setSecond.addListener(new ZoomInEndListener(this));
    }

    private void zoomOutOfPreview(){
        // Reverses zoom-in. isPreviewing is cleared first, so touches and BACK during this
        // animation fall through the preview branch of the dispatch gates and are simply dropped.
        this.isPreviewing = false;
        WallpaperDetailFragment fragment = getCurrentFragment();
        if (fragment != null) {
            ImageView pv = fragment.getPreviewImage();
            if (pv == null || pv.getDrawable() == null) {
                return;
            }
            int imageHeight = pv.getHeight();
            float ratio = 1.0f;
            float xTranslate = 0;
            // The portrait start scale derives from the view's laid-out height. Landscape repeats
            // the zoom-in formula on the drawable's height with the same half-width shift.
            if (this.isPortrait) {
                ratio = (float) screenHeight / imageHeight;
            } else {
                ratio = Math.max((float) screenHeight / pv.getDrawable().getMinimumHeight(), 2.0f);
                xTranslate = screenWidth / 2.0f;
            }

            loadMaskDrawable();
            if (this.maskView != null) {
                maskView.setVisibility(View.VISIBLE);
            }
            ObjectAnimator xMover = ObjectAnimator.ofFloat(pv, "translationX", xTranslate, 0.0f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(pv, "scaleX", ratio, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(pv, "scaleY", ratio, 1.0f);
            AnimatorSet setFirst = new AnimatorSet();
            setFirst.setDuration(500);
            setFirst.playTogether(xMover, scaleX, scaleY);

            ObjectAnimator maskXTranslate = ObjectAnimator.ofFloat(maskView, "translationX", 0.0f, screenWidth);
            AnimatorSet setSecond = new AnimatorSet();
            setSecond.setDuration(500);
            // Reverse order of zoom-in: mask out first, then the image back.
            setSecond.playSequentially(maskXTranslate, setFirst);
            setSecond.start();
            setSecond.addListener(new ZoomOutEndListener(this));
        }
    }

    private void showDeleteConfirm(Context context) {
        if (context == null) {
            return;
        }
        // Builds an OK/Cancel confirmation; both listeners receive this activity and the dialog.
        QubeAlertDialogV2 qubeAlertDialogV2  = QubeAlertDialogV2.create(this, 133, true);
        qubeAlertDialogV2.setTitle(R.string.info);
        qubeAlertDialogV2.setMessage(R.string.setting_wallpaper_delete_confirm);
        qubeAlertDialogV2.setButtons(android.R.string.ok, android.R.string.cancel);
        qubeAlertDialogV2.setButtonListeners(new DeleteConfirmListener(this , qubeAlertDialogV2) , new DeleteCancelListener(this , qubeAlertDialogV2));
        qubeAlertDialogV2.show();
    }

    /**
     * Refuses while the image is still loading. Otherwise it copies the current entry, maps the
     * copy to its local entry for group wallpapers, removes it through the data manager and leaves
     * the screen.
     */
    final void deleteWallpaper() {
        if (!isFragmentReady(getCurrentFragment())) {
            return;
        }
        if (this.currentWallpaper != null) {
            WallpaperEntry we = new WallpaperEntry(this.currentWallpaper);
            if (this.isGroupWallpaper()) {
                we = this.wallpaperManager.toLocalEntry(we);
            }
            this.wallpaperManager.removeWallpaper(we);
            this.onBackPressed();
        } else {
            Toast.makeText(this, R.string.setting_delete_wallpaper_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refuses, clearing isApplying, while the image is loading or no wallpaper is shown. Non-group
     * wallpapers that need no import go to the cropper (request code 3, page type 3) instead of
     * being set directly. Otherwise isApplying is raised and the wallpaper is set through
     * WallpaperDataManager. On failure the flag is dropped at once; on success it stays raised
     * until the set-result receiver clears it.
     */
    private void applyWallpaper() {
        if (!isFragmentReady(getCurrentFragment()) || currentWallpaper == null) {
            this.isApplying = false;
            return;
        }

        if (isApplying) {
            return;
        }

        boolean useCropper = false;
        if (!this.isGroupWallpaper()) {
            if (!WallpaperDataManager.needsImport(this, currentWallpaper)){
                useCropper = true;
            }
        }

        if (useCropper) {
            String src = currentWallpaper.filePath;
            int sourceType = currentWallpaper.sourceType;
            if (TextUtils.isEmpty(src) || sourceType == -1) {
                return;
            }
            Intent intent = new Intent(this, WallpaperCropActivity.class);
            intent.putExtra("crop_file_path", src);
            intent.putExtra("imported_thum_file_path", currentWallpaper.thumbPath);
            intent.putExtra("crop_source_type", sourceType);
            intent.putExtra("crop_page_type", 3);
            startActivityForResult(intent, 3);
            overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);

        } else {
            this.isApplying = true;

            long timeStart = System.currentTimeMillis();
            boolean setSuccess = WallpaperDataManager.setAsWallpaper(getApplicationContext(), currentWallpaper);
            QRomLog.i(TAG, "setWallpaperByService use time: " + (System.currentTimeMillis() - timeStart));
            if (setSuccess) {
                if (!isGroupWallpaper()) {
                    StatsReporter.count("QLAUNCHER_WIFI_COUNT_5");
                }
            } else {
                Toast.makeText(this, R.string.setting_wallpaper_set_failed, Toast.LENGTH_SHORT).show();
                isApplying = false;
            }

        }
    }

    /**
     * Records an entry as downloading, keyed by id; a second call for the same id replaces the
     * stored entry.
     */
    final void markModified(WallpaperEntry we) {
        if (we != null) {
            if (modifiedWallpapers == null) {
                modifiedWallpapers = new SparseArray(0);
            }
            this.modifiedWallpapers.put(we.id, we);
        }
    }

    /**
     * Does nothing when the map was never created or the id is absent.
     */
    final void clearModified(int wallpaperId) {
        if (modifiedWallpapers != null && modifiedWallpapers.get(wallpaperId) != null) {
            modifiedWallpapers.remove(wallpaperId);
        }
    }

    /**
     * The buttons switch to downloading before the task starts on the thread pool, so a second tap
     * hits the downloading tag and is ignored.
     */
    private void downloadWallpaper() {
        WallpaperDetailFragment fragment = getCurrentFragment();
        if (isFragmentReady(fragment)) {
            this.setButtonState(2);
            (new WallpaperDownloadTask(this, currentWallpaper)).executeOnThreadPool(new Void[0]);
        }
    }

    /**
     * Asks the adapter for the fragment at the pager's current item. The cast assumes every page
     * is a WallpaperDetailFragment.
     */
    private WallpaperDetailFragment getCurrentFragment() {
        int position = this.viewPager.getCurrentItem();
        return (WallpaperDetailFragment)this.pagerAdapter.instantiateItem(this.viewPager, position);
    }
}
