/*
 * Hosts the local beautify screen: a two-page pager with theme and wallpaper fragments, a tab
 * indicator, a pop-up more menu on the wallpaper page and a selection mode for the wallpaper grid.
 * Page changes go through selectPage, which records the index and starts the first load of the
 * chosen fragment. Gallery and detail fragments are stacked over the content by addFragment, which
 * sets boolean flags that onBackPressed reads so it can pop them before the activity closes.
 * Picked or captured images go to the crop activity, and its result reloads the wallpaper list.
 * Static and final helpers decode sampled bitmaps, crop and blur a header image, and query
 * MediaStore for candidate photos.
 */
package com.tencent.qlauncher.beautify;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.component.db.util.CursorCloser;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.common.BeautifyTitleAdapter;
import com.tencent.qlauncher.beautify.theme.ui.ThemeLocalFragment;
import com.tencent.qlauncher.beautify.view.BeautifyViewPager;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperGalleryEntity;
import com.tencent.qlauncher.beautify.wallpaper.ui.OnImportFinishListener;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallPaperLocalFragment;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallpaperCropActivity;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallpaperGalleryDetailFragment;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallpaperGalleryFragment;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallpaperGroupListActivity;
import com.tencent.qlauncher.beautify.wallpaper.view.WallpaperItemView;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperItemLongClickListener;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperPageCallback;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperPageView;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperSelectAllListener;
import com.tencent.qlauncher.common.TouchUtils;
import com.tencent.qlauncher.common.magicindicator.MagicIndicator;
import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.gaussblur.StackBlurManager;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

/**
 * The activity registers itself as the click, import, page, long-click and select-all listener, so
 * the wallpaper page view and the gallery detail fragment report back here instead of to their own
 * handlers.
 */
public class BeautifyLocalActivity extends BaseBeatifyActivity implements View.OnClickListener, OnImportFinishListener,
        WallpaperPageCallback, WallpaperItemLongClickListener, WallpaperSelectAllListener {
    /**
     * Page indexes, in the same order as the tab titles built in initViews; onBackPressed and
     * selectPage test the raw values 1 and 0 against these positions.
     */
    public static final int BEAUTIFY_LOCAl_THEME = 0;
    public static final int BEAUTIFY_LOCAl_WALLPAPER = 1;
    public static final String BEAUTIFY_EXTRA_PAGE = "extra_page";

    /**
     * Request codes for onActivityResult: picking an image and capturing a photo both lead to the
     * crop activity, and the crop result triggers a reload.
     */
    public static final int REQUEST_CODE_GET_CONTENT = 1;
    public static final int REQUEST_CODE_IMAGE_CAPTURE = 2;
    public static final int REQUEST_CODE_CLIP_IMAGE = 3;

    /**
     * Set by addFragment when a gallery or detail fragment is pushed, and cleared by onBackPressed
     * before it pops the back stack, so each flag tracks whether that fragment is on top.
     */
    private boolean showGalleryView = false;
    private boolean showGalleryDetailView = false;

    private TextView chooseButton;
    private RelativeLayout parentView;
    private View backButton;
    private BeautifyViewPager viewPager;
    ThemeLocalFragment themeFragment;
    WallPaperLocalFragment wallpaperFragment;
    private WallpaperGalleryDetailFragment galleryDetailFragment;
    private CommonNavigator commonNavigator;
    private ArrayList tabTitles;
    MagicIndicator tabIndicator;
    /**
     * Index of the page last chosen through selectPage; onBackPressed only handles
     * wallpaper-specific back steps when this is 1.
     */
    private int currentPage;
    private ImageView moreMenuButton;
    private View moreMenuView;

    /**
     * Gallery state is package-visible. Within this class galleryEntities, cachedBitmap and the
     * two loading flags are only read, to decide whether prepareGalleryData starts a load task or
     * answers from memory.
     */
    ArrayList galleryEntities;
    Bitmap cachedBitmap;
    boolean isGalleryLoading;
    boolean isBitmapLoading;
    BeautifyLocalCallback dataCallback;
    /**
     * Limits the no-space import toast to one showing per gallery session; loadLocalWallpaper
     * clears it each time the gallery is opened.
     */
    private boolean noSpaceWarned = false;

    @Override
    public void onBackPressed() {
        // Back handling peels one layer per press, in this order: the open more menu, then the
        // gallery detail fragment, then the gallery fragment, then wallpaper selection mode. Only
        // when none applies, or on the theme page or while closing, does the activity itself go
        // back.
        if (!isClosing && currentPage == 1) {
            if (isLocalMorePopMenuVisible()) {
                hideMorePopMenu();
                return;
            } else if (getIsShowGalleryDetailView()) {
                setShowGalleryDetailView(false);
                getFragmentManager().popBackStackImmediate();
                return;
            } else if (getIsShowGalleryView()) {
                setShowGalleryView(false);
                getFragmentManager().popBackStackImmediate();
                return;
            } else if (isWallpaperSelecting()) {
                setSelectingMode(false, -1);
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beautify_local_view);
        initViews();
        handleIntent();
        checkIntent();
        // Gallery data is preloaded with no callback only when external storage is mounted; later
        // callers of prepareGalleryData get the cached result.
        if (FileUtils.isExternalStorageMounted()) {
            prepareGalleryData(null);
        }
    }

    private void initViews() {
        parentView = (RelativeLayout) findViewById(R.id.parent_view);
        viewPager = (BeautifyViewPager) findViewById(R.id.beautify_local_viewPager);
        viewPager.setAdapter(new BeautifyLocalPagerAdapter(this, getFragmentManager()));
        viewPager.setOnPageChangeListener(new BeautifyLocalPageListener(this));
        backButton = findViewById(R.id.beautify_local_back_btn);
        backButton.setOnClickListener(this);
        tabIndicator = (MagicIndicator) findViewById(R.id.beautify_local_tab_layout);
        // Title order must match the pager's pages: index 0 is theme and index 1 is wallpaper.
        tabTitles = new ArrayList();
        tabTitles.add(getString(R.string.setting_beautification_theme));
        tabTitles.add(getString(R.string.setting_beautification_wallpaper));
        BeautifyTitleAdapter tabIndicatorAdapter = new BeautifyTitleAdapter(viewPager, tabTitles);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(tabIndicatorAdapter);
        tabIndicator.setNavigator(commonNavigator);
        moreMenuButton = (ImageView) findViewById(R.id.launcher_local_wallpaper_more_menu_btn);
        chooseButton = (TextView) findViewById(R.id.launcher_local_wallpaper_choose_btn);
        chooseButton.setOnClickListener(this);
        initMoreMenu();
    }

    private void initMoreMenu() {
        // The more menu is inflated once and added as an overlay child of the root layout, so
        // showing or hiding it is just a visibility change.
        moreMenuView = LayoutInflater.from(this).inflate(R.layout.beautify_wallpaper_local_more_menu_view, null);
        moreMenuView.findViewById(R.id.set_rolling_wallpaper_btn).setOnClickListener(this);
        int rightMargin = getResources().getDimensionPixelSize(R.dimen.wallpaper_local_more_menu_padding_right);
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.setting_header_height);
        int topMargin = getResources().getDimensionPixelSize(R.dimen.beautify_base_more_margin_top);
        int menuWidth = getResources().getDimensionPixelSize(R.dimen.wallpaper_local_more_menu_width);
        RelativeLayout.LayoutParams menuLayoutParams = new RelativeLayout.LayoutParams(menuWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuLayoutParams.addRule(RelativeLayout.BELOW, R.id.launcher_wallpaper_tab_bar);
        menuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menuLayoutParams.rightMargin = rightMargin;
        // The menu sits below the tab bar, aligned right; its top margin adds the header height to
        // the extra menu margin, so it clears the title area.
        menuLayoutParams.topMargin = titleHeight + topMargin;
        parentView.addView(moreMenuView, menuLayoutParams);
        moreMenuView.setVisibility(View.GONE);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A missing extra opens the theme page (0). Any exception thrown while switching
                // pages is swallowed, so a bad extra leaves the default page in place.
                int page = intent.getIntExtra(BEAUTIFY_EXTRA_PAGE, 0);
                selectPage(page);
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Menu toggling runs on finger up or cancel, and only while the more button is visible. A
        // touch inside the button flips the menu, and a touch outside an open menu closes it. The
        // event is passed to super in every case, so the views beneath still receive it.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (moreMenuButton != null && moreMenuButton.getVisibility() == View.VISIBLE) {
                    if (TouchUtils.isTouchInside(event, moreMenuButton)) {
                        Statistics.logAction("QLAUNCHER_WIFI_COUNT_11");
                        if (moreMenuView.getVisibility() == View.GONE) {
                            showMorePopMenu();
                        } else {
                            hideMorePopMenu();
                        }
                    } else if (moreMenuView != null && moreMenuView.getVisibility() == View.VISIBLE) {
                        if (!TouchUtils.isTouchInside(event, moreMenuView)) {
                            hideMorePopMenu();
                        }
                    }
                }
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that handleIntent and checkIntent read the new intent
        // rather than the one that first started the activity.
        setIntent(intent);
        handleIntent();
        checkIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void checkIntent() {
        // With no intent there is no page to show, so the activity closes with the exit animation.
        if (getIntent() == null) {
            exitActivity();
        }
    }

    private void exitActivity() {
        finish();
        overridePendingTransition(0, R.anim.launcher_settings_activity_exit);
    }

    public void addFragment(Fragment fragment, int enterAnim, int exitAnim, int enterStackAnim, int exitStackAnim) {
        if (!isClosing) {
            // The flags are set before the transaction so a back press during the enter animation
            // already pops the new fragment. The detail fragment also gets this activity as its
            // select-all listener.
            if (fragment instanceof WallpaperGalleryFragment) {
                setShowGalleryView(true);
            } else if (fragment instanceof WallpaperGalleryDetailFragment) {
                setShowGalleryDetailView(true);
                galleryDetailFragment = (WallpaperGalleryDetailFragment) fragment;
                galleryDetailFragment.setSelectionListener(this);
            }
            // Fragments are added over the whole content view and put on the back stack, which is
            // what popBackStackImmediate in onBackPressed removes. Calls made while closing are
            // ignored.
            getFragmentManager().beginTransaction().setCustomAnimations(enterAnim, exitAnim, enterStackAnim, exitStackAnim)
                    .add(android.R.id.content, fragment).addToBackStack(null).commit();
        }
    }

    public boolean getIsShowGalleryView() {
        return showGalleryView;
    }

    public void setShowGalleryView(boolean showFlag) {
        showGalleryView = showFlag;
    }

    public boolean getIsShowGalleryDetailView() {
        return showGalleryDetailView;
    }

    public void setShowGalleryDetailView(boolean showFlag) {
        showGalleryDetailView = showFlag;
    }

    @Override
    public void notifyNeedRequestData() {
    }

    @Override
    public void notifySelectAllWallpaper(boolean isSelectAll) {
        if (chooseButton != null) {
            // The label shows cancel when everything is selected and select-all otherwise,
            // matching what the next tap of the button will do.
            int textId = isSelectAll ? android.R.string.cancel : R.string.setting_select_all_wallpaper;
            chooseButton.setText(textId);
        }
    }

    public void setCallbacks(WallpaperPageView view) {
        // Wires a wallpaper page view's long-click, select-all and page events to this activity;
        // without it, long-press selection and the select-all label would not react.
        view.setLongClickListener(this);
        view.setSelectionListener(this);
        view.setPageListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.beautify_local_back_btn: {
                exitActivity();
                break;
            }
            case R.id.launcher_local_wallpaper_choose_btn: {
                if (wallpaperFragment != null) {
                    WallpaperPageView view = wallpaperFragment.getPageView();
                    if (view != null) {
                        // The button toggles: if all items are selected it clears the selection
                        // and shows select-all; otherwise it selects all and shows cancel.
                        boolean isSelectAll = view.isAllSelected();
                        int btnTextId = isSelectAll ? R.string.setting_select_all_wallpaper : android.R.string.cancel;
                        view.selectAll(!isSelectAll);
                        chooseButton.setText(btnTextId);
                    }
                }
                break;
            }
            case R.id.set_rolling_wallpaper_btn: {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_806");
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_18");
                hideMorePopMenu();
                // The rolling-wallpaper screen opens only when the data manager returns at least
                // one valid wallpaper; a null or empty list shows a toast instead.
                List infos = WallpaperDataManager.getInstance().getValidWallpapers(this);
                if (infos == null || infos.isEmpty()) {
                    Toast.makeText(this, R.string.set_rolling_wallpaper_no_wallpaper_toast, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, WallpaperGroupListActivity.class);
                    intent.putExtra("pageType", "set_rolling_wallpaper");
                    // The intent carries the page type extra that tells the group list activity
                    // which mode to open in.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
                }
                break;
            }
            case R.id.wallpaper_no_content_layout: {
                hideMorePopMenu();
                break;
            }
            default:
                break;
        }
    }

    /**
     * The theme page forces selection mode off and hides the more button and menu; any other index
     * shows the more button. setPageIndex also starts the page's first data load.
     */
    final void selectPage(int index) {
        setPageIndex(index);
        viewPager.setCurrentItem(index);
        if (index == 0) {
            setSelectingMode(false, -1);
            moreMenuButton.setVisibility(View.GONE);
            hideMorePopMenu();
        } else {
            moreMenuButton.setVisibility(View.VISIBLE);
        }
    }

    private void setPageIndex(int index) {
        currentPage = index;
        updatePageState(index);
    }

    public void hideMorePopMenu() {
        if (moreMenuView != null) {
            moreMenuView.setVisibility(View.GONE);
        }
    }

    private void showMorePopMenu() {
        if (moreMenuView != null) {
            moreMenuView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDown() {
        hideMorePopMenu();
    }

    /**
     * Entering selection mode hides the more button and menu, shows the choose button labelled
     * from the current all-selected state, and disables the menu button. Leaving hides the delete
     * button and restores the normal buttons before the page view exits edit mode. Nothing happens
     * while wallpaperFragment is null.
     */
    public void setSelectingMode(boolean enterSelectingMode, int itemIndex) {
        if (wallpaperFragment != null) {
            WallpaperPageView view = wallpaperFragment.getPageView();
            if (enterSelectingMode) {
                view.enterEditMode(itemIndex);
                moreMenuButton.setVisibility(View.GONE);
                hideMorePopMenu();
                boolean hasSelectAll = view.isAllSelected();
                // Example: entering with no items selected shows select-all; if the page already
                // reports all selected, the label is cancel.
                int chooseBtnTextId = !hasSelectAll ? R.string.setting_select_all_wallpaper : android.R.string.cancel;
                chooseButton.setVisibility(View.VISIBLE);
                chooseButton.setText(chooseBtnTextId);
                setMorePopMenuEnable(false);
            } else {
                resetWallpaperSelection();
                moreMenuButton.setVisibility(View.VISIBLE);
                chooseButton.setVisibility(View.GONE);
                setMorePopMenuEnable(true);
                view.exitEditMode();
            }
        }
    }

    private boolean isWallpaperSelecting() {
        boolean isWallpaperSelecting = false;
        if (wallpaperFragment != null) {
            // Reads edit mode from the page view; this is false whenever the wallpaper fragment is
            // not set yet.
            isWallpaperSelecting = wallpaperFragment.getPageView().isEditMode();
        }
        return isWallpaperSelecting;
    }

    public boolean isLocalMorePopMenuVisible() {
        return moreMenuView != null && moreMenuView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onImportFinish(int resultCode) {
        // Positive codes mean success, 0 means failure, and -1 means no space, which is warned
        // once per gallery session; other negative codes show no toast.
        if (resultCode > 0) {
            Toast.makeText(this, getString(R.string.setting_wallpaper_gallery_import_success), Toast.LENGTH_SHORT).show();
            // After a successful import, a choose button still showing cancel is reset to
            // select-all.
            if (chooseButton.getVisibility() == View.VISIBLE && chooseButton.getText().toString().equals(getString(android.R.string.cancel))) {
                chooseButton.setText(R.string.setting_select_all_wallpaper);
            }
        } else if (resultCode == 0) {
            Toast.makeText(this, getString(R.string.setting_wallpaper_gallery_import_failed), Toast.LENGTH_SHORT).show();
        } else if (resultCode == -1 && !noSpaceWarned) {
            noSpaceWarned = true;
            Toast.makeText(this, R.string.setting_wallpaper_gallery_import_failed_no_space, Toast.LENGTH_SHORT).show();
        }
        // The list is reloaded after every import result, including failures.
        if (wallpaperFragment != null) {
            wallpaperFragment.reloadWallpapers(true);
        }
    }

    @Override
    public void onItemLongClick(WallpaperItemView view, int index) {
        if (wallpaperFragment != null) {
            WallpaperPageView pageView = wallpaperFragment.getPageView();
            // The first long press enters selection mode with the pressed item; later long presses
            // toggle single items. Both paths then show the delete button.
            if (!pageView.isEditMode()) {
                setSelectingMode(true, index);
            } else {
                pageView.toggleItemSelection(view, index);
            }
            refreshWallpaperSelection();
        }
    }

    private void refreshWallpaperSelection() {
        if (wallpaperFragment != null) {
            WallpaperPageView pageView = wallpaperFragment.getPageView();
            pageView.showDeleteBtn();
        }
    }

    private void resetWallpaperSelection() {
        if (wallpaperFragment != null) {
            wallpaperFragment.getPageView().hideDeleteBtn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and super.onActivityResult is called only for those.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GET_CONTENT) {
                // A pick that returns no data shows the set-success toast and stops without
                // cropping.
                if (data == null) {
                    Toast.makeText(LauncherApp.getInstance(), this.getResources().getString(R.string.setting_wallpaper_set_sucess)
                            , Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }

                String pathToUse = null;
                // A content URI is resolved to a file path through the MediaStore DATA column; a
                // file URI already holds the path. Any other scheme leaves the path null, and no
                // crop starts.
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    String[] columns = new String[] { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(uri, columns, null, null, null);
                    try {
                        if (cursor != null) {
                            // Only the first row is read. Query errors are logged and the cursor
                            // is closed in every case.
                            if (cursor.moveToFirst()) {
                                pathToUse = cursor.getString(0);
                            }
                        }
                    } catch (Exception e) {
                        QRomLog.e("BeautifyActivity", e.getMessage());
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    pathToUse = uri.getPath();
                }
                // Both the picked and the captured branch open the crop activity with the same
                // source and page type values, and the result returns under
                // REQUEST_CODE_CLIP_IMAGE.
                if (!TextUtils.isEmpty(pathToUse)) {
                    Intent cropIntent = new Intent(this, WallpaperCropActivity.class);
                    cropIntent.putExtra("crop_file_path", pathToUse);
                    cropIntent.putExtra("crop_source_type", 1);
                    cropIntent.putExtra("crop_page_type", 1);
                    startActivityForResult(cropIntent, REQUEST_CODE_CLIP_IMAGE);
                }
            } else if (requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
                // A capture result reads the image from tmp_pic.jpg at the root of external
                // storage rather than from the returned intent.
                File fileTmp = new File(Environment.getExternalStorageDirectory(), "tmp_pic.jpg");
                Intent cropIntent = new Intent(this, WallpaperCropActivity.class);
                cropIntent.putExtra("crop_file_path", fileTmp.getAbsolutePath());
                cropIntent.putExtra("crop_source_type", 1);
                cropIntent.putExtra("crop_page_type", 1);
                startActivityForResult(cropIntent, REQUEST_CODE_CLIP_IMAGE);
            } else if (requestCode == REQUEST_CODE_CLIP_IMAGE) {
                // A finished crop reloads the wallpaper list so the new image shows up.
                if (wallpaperFragment != null) {
                    wallpaperFragment.reloadWallpapers(true);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each fragment loads its data only on the first visit to its page: the theme fragment while
     * isFirstLoad is true, the wallpaper fragment while isNeedInitLoad is true. Each then updates
     * its flag so later page switches don't reload.
     */
    private void updatePageState(int index) {
        if (index == 0) {
            if (themeFragment != null && themeFragment.isFirstLoad()) {
                themeFragment.loadData();
                themeFragment.setFirstLoad(false);
            }
        } else if (wallpaperFragment != null && wallpaperFragment.isNeedInitLoad()) {
            wallpaperFragment.loadWallpapers();
            wallpaperFragment.markInitDone(false);
        }
    }

    public int getCurrentIndex() {
        return currentPage;
    }

    public void setMorePopMenuEnable(boolean enable) {
        if (moreMenuButton != null) {
            moreMenuButton.setEnabled(enable);
        }
    }

    public void loadLocalWallpaper() {
        WallpaperGalleryFragment fragment = new WallpaperGalleryFragment();
        // Cached gallery entities are copied into a typed array so they can travel as a parcelable
        // array argument; with no entities the fragment gets no arguments.
        if (galleryEntities != null && !galleryEntities.isEmpty()) {
            Bundle data = new Bundle();
            WallpaperGalleryEntity[] galleries = new WallpaperGalleryEntity[galleryEntities.size()];
            for (int i = 0; i < galleryEntities.size(); i++) {
                galleries[i] = (WallpaperGalleryEntity) galleryEntities.get(i);
            }
            data.putParcelableArray("ARG_IMGS", galleries);
            fragment.setArguments(data);
        }
        // Clearing the flag lets the no-space warning show once in this new gallery session.
        noSpaceWarned = false;
        addFragment(fragment, R.anim.beautify_fragment_enter, R.anim.beautify_fragment_exit, R.anim.beautify_fragment_enter,
                R.anim.beautify_fragment_exit);
    }

    /**
     * The callback is replaced on every call, and null is allowed. With no gallery list yet, a
     * load task starts unless one is already running. Otherwise the list is delivered at once, and
     * the header bitmap is either delivered from cache or loaded from the first entity's path.
     */
    public void prepareGalleryData(BeautifyLocalCallback callback) {
        dataCallback = callback;
        if (galleryEntities == null) {
            if (!isGalleryLoading) {
                (new WallpaperGalleryLoadTask(this)).execute();
            }
        } else {
            if (dataCallback != null) {
                dataCallback.onGalleriesLoaded(galleryEntities);
            }
            // A recycled cached bitmap counts as missing, so a new header task starts, unless one
            // is already running or the list is empty.
            if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                if (!isBitmapLoading && !galleryEntities.isEmpty()) {
                    String path = ((WallpaperGalleryEntity) galleryEntities.get(0)).galleryPath;
                    (new WallpaperLocalHeaderTask(this)).execute(path);
                }
            } else if (dataCallback != null) {
                dataCallback.onHeaderBitmapLoaded(cachedBitmap);
            }
        }
    }

    final Point getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Decodes in two passes: the first reads only the image bounds to choose a sample size, and
     * the second decodes the pixels. Any other exception leaves the result null.
     */
    static Bitmap decodeSampledBitmap(String sourcePath, int reSampleWidth, int reSampleHeight) {
        System.currentTimeMillis();
        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight,
                    reSampleWidth, reSampleHeight);
            bitmap = BitmapFactory.decodeFile(sourcePath, options);
        } catch (OutOfMemoryError error) {
            // On out-of-memory the sample size is multiplied by four (shifted left by two) and the
            // decode is tried once more; a second failure returns null.
            options.inSampleSize <<= 2;
            try {
                bitmap = BitmapFactory.decodeFile(sourcePath, options);
            } catch (Exception | OutOfMemoryError e) {
                // do nothing
            }
        } catch (Exception e) {
            // do nothing
        }
        return bitmap;
    }

    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // 0 means no scaling; otherwise the integer ratio of the chosen side rounded up to a power of two
        int inSampleSize = 0;

        // The ratios use integer division before the cast, so fractions are dropped first.
        // Example: 3000x2000 against 1000x1000: both sides exceed and width is larger, 3000/1000 =
        // 3, log2(3) ≈ 1.58, rounded up to 2, giving 4. For 1500x800 against 1000x1000 only width
        // exceeds, 1500/1000 = 1, log2(1) = 0, so 1 is returned.
        if (width > reqWidth || height > reqHeight) {
            inSampleSize = (int) Math.pow(2d, Math.ceil(Math.log(width > reqWidth ?
                    (height > reqHeight ? (width > height ? (double) (width / reqWidth) : (double) (height / reqHeight))
                            : (double) (width / reqWidth)) : (double) (height / reqHeight)) / Math.log(2d)));
        }
        return inSampleSize;
    }

    final Bitmap cropAndBlurBitmap(Bitmap source, int reqWidth, int reqHeight) {
        Bitmap cropped = null;
        System.currentTimeMillis();
        if (source != null && !source.isRecycled()) {
            StackBlurManager blurManager = new StackBlurManager(this);
            if (blurManager.isAvailable()) {
                /**
                 * 对图片资源进行裁剪，按照由设备分辨率与模糊背景大小比
                 * 小的最为标准对另一条边进行裁剪，达到一个最优的显示效果
                 */
                int cropWidth = 0, cropHeight = 0;
                int cropX = 0, cropY = 0;
                int sourceWidth = source.getWidth();
                int sourceHeight = source.getHeight();
                // The cross-multiplied comparison tests whether the source is wider than the
                // requested aspect. Example: source 1080x1920, request 540x540: 1080*540 is not
                // greater than 540*1920, so width stays 1080, height becomes 1080*540/540 = 1080,
                // and cropY = (1920-1080)/2 = 420.
                if (sourceWidth * reqHeight > reqWidth * sourceHeight) {
                    cropWidth = sourceHeight * reqWidth / reqHeight;
                    cropHeight = sourceHeight;
                    cropX = (sourceWidth - cropWidth) / 2;
                } else {
                    cropWidth = sourceWidth;
                    cropHeight = sourceWidth * reqHeight / reqWidth;
                    cropY = (sourceHeight - cropHeight) / 2;
                }
                // The source is recycled only when createBitmap returned a new bitmap, so a crop
                // covering the whole image does not destroy the bitmap that goes on to be blurred.
                cropped = Bitmap.createBitmap(source, cropX, cropY, cropWidth, cropHeight);
                if (cropped != source && !source.isRecycled()) {
                    source.recycle();
                }
                // The blur uses radius 10. The intermediate crop is then recycled, so only the
                // blurred bitmap survives, and the caller must not reuse source afterwards.
                Bitmap blurBitmap = StackBlurManager.blurBitmap(cropped, 10);
                if (!cropped.isRecycled()) {
                    cropped.recycle();
                }
                return blurBitmap;
            }
        }
        // This return is reached only when the source is null or recycled, or blurring is
        // unavailable; in each of those cases cropped is still null.
        return cropped;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final ArrayList queryLocalWallpapers() {
        System.currentTimeMillis();
        ArrayList result = new ArrayList();
        if (getContentResolver() != null) {
            StringBuilder selectionBuilder = new StringBuilder();
            // On Jelly Bean and later, MediaStore rows are filtered by image width and height of
            // at least the helper's half width and half height. Older versions, which the query
            // does not filter by dimensions, use a file size above 30720 bytes instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                selectionBuilder.append("width >= ").append((int) WallpaperHelper.getHalfWidth()).append(" AND ");
                selectionBuilder.append("height >= ").append((int) WallpaperHelper.getHalfHeight());
            } else {
                selectionBuilder.append(MediaStore.Images.Media.SIZE).append(" > 30720");
            }
            File wallpaperDataDir = WallpaperHelper.getWallpaperDir();
            // Images stored under the launcher's own wallpaper directory are excluded by a
            // path-prefix NOT LIKE match on the DATA column.
            selectionBuilder.append(" AND ").append(MediaStore.Images.Media.DATA).append(" NOT LIKE '")
                    .append(wallpaperDataDir.getAbsolutePath()).append("%'");
            // Rows are sorted by datetaken descending, so the newest photos come first and entity
            // 0 is the one prepareGalleryData uses for the header.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.MIME_TYPE
                    },
                    selectionBuilder.toString(), null, "datetaken DESC");
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int columnIndex = -1;
                        int dataColumn = -1;
                        do {
                            // Column indexes are looked up once, on the first row, and reused for
                            // the rest of the cursor.
                            if (columnIndex == -1) {
                                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                            }
                            if (dataColumn == -1) {
                                dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            }
                            // The MIME type is read by position 2, which relies on it being third
                            // in the projection above.
                            String mimeType = cursor.getString(2);
                            int value = cursor.getInt(columnIndex);
                            String path = cursor.getString(dataColumn);
                            // GIFs, empty paths and files no longer on disk are skipped, so the
                            // list holds only still images that exist.
                            if (!TextUtils.equals("image/gif", mimeType) && !TextUtils.isEmpty(path)
                                    && new File(path).exists()) {
                                WallpaperGalleryEntity entity = new WallpaperGalleryEntity();
                                entity._ID = value;
                                entity.galleryPath = path;
                                result.add(entity);
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // do nothing
                } finally {
                    // Any exception during iteration is swallowed, so the rows collected before it
                    // are returned; the cursor is closed either way.
                    CursorCloser.closeQuietly(cursor);
                }
            }
        }
        return result;
    }
}
