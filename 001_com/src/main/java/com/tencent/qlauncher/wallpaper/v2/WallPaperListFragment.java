/*
 * Runs the wallpaper settings screen, a two-page pager with the online wallpaper list at index 0
 * and the local thumbnail grid at index 1. Tab clicks and pager callbacks keep the tab colours,
 * the indicator, the more-menu button and the local edit mode in step with the shown page.
 * Wallpaper data comes from the WallpaperDataManager singleton: the fragment registers as its
 * listener in onResume and refreshes the local grid after each load, crop, delete, download or
 * import callback. Gallery and camera picks return through onActivityResult (request codes 1 and
 * 2) and lead to the crop activity (request code 3), whose success refreshes the grid again.
 */
package com.tencent.qlauncher.wallpaper.v2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.animation.core.AnimationSet;
import com.tencent.qlauncher.animation.core.ViewAnimation;
import com.tencent.qlauncher.config.LauncherConfig;
import com.tencent.qlauncher.engine.stats.StatsReporter;
import com.tencent.qlauncher.wallpaper.v2.model.WallpaperEntry;
import com.tencent.qlauncher.wallpaper.v2.view.DataListener;
import com.tencent.qlauncher.wallpaper.v2.view.OnlineWallpaperListView;
import com.tencent.qlauncher.wallpaper.v2.view.PageSelectionListener;
import com.tencent.qlauncher.wallpaper.v2.view.SelectListener;
import com.tencent.qlauncher.wallpaper.v2.view.TopicListener;
import com.tencent.qlauncher.wallpaper.v2.view.WallPaperViewPager;
import com.tencent.qlauncher.wallpaper.v2.view.WallpaperPageView;
import com.tencent.qlauncher.wallpaper.v2.view.WallpaperSelectPopView;
import com.tencent.qlauncher.wallpaper.v2.view.WallpaperThumbnailItemView;
import com.tencent.qlauncher.widget.v2.PageChangeListener;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qlauncher.widget.v2.ViewIndicator;
import com.tencent.qlauncher.widget.v2.ViewPager;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.MemoryCache;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.settings.fragment.BaseSettingFragment;

import java.io.File;
import java.util.List;

import qrom.component.log.QRomLog;

public class WallPaperListFragment extends BaseSettingFragment implements View.OnClickListener, ImagePickerListener,
        OnlineWallpaperListener, PageSelectionListener, SelectListener, TopicListener, DataListener,
        WallpaperDataListener, PageChangeListener {

    /**
     * Intent action checked in onIntentAction; when it matches, the source popup only refreshes
     * its secondary content and nothing is launched.
     */
    private static final String SOURCE_ACTION_KEY = "wallpaper.clip.more_select";

    /**
     * Argument key written by newInstance and read back in onCreate into flagFromModel.
     */
    private static final String MODEL_FROM_ITEM_KEY = "flag_from_model";

    private final String TAG = "WallPaperListFragment";

    private RelativeLayout rootLayout;

    private TextView localTab;
    private TextView onlineTab;

    /**
     * Tab text colours, loaded in onCreate and swapped between the two tabs in onPageSelected.
     */
    private int focusTextColor;
    private int disfocusTextColor;

    private ViewIndicator viewIndicator;
    private ImageView moreMenuButton;
    private TextView backButton;
    /**
     * Once-per-session gates for the import success and no-space toasts in onImportResult; both
     * are cleared in onIntentAction just before the gallery fragment opens.
     */
    private boolean importNotified;
    private boolean noSpaceNotified;

    private WallPaperViewPager viewPager;
    private OnlineWallpaperListView onlineWallpaperListView;
    private WallpaperPageView localWallpaperView;

    WallpaperSelectPopView selectPopView;
    private View moreMenuView;
    private TextView chooseButton;

    /**
     * Entry flag: 2 forces the online tab on view creation, and 1 or 3 choose the stats key
     * reported on first show; any other value does neither.
     */
    private int flagFromModel;
    /**
     * These pending flags are only stored and read through the accessors below.
     */
    private boolean deleteCheckPending;
    private boolean cropCheckPending;
    private boolean shouldResetTab;
    /**
     * Stays true until resetTabIfNeeded has run once; onResume skips its local refresh while it is
     * true, because onCreateView already started the local load.
     */
    private boolean firstShow = true;

    public final boolean isDeleteCheckPending() {
        return deleteCheckPending;
    }

    public final void setDeleteCheckPending(boolean pending) {
        deleteCheckPending = pending;
    }

    public final boolean isCropCheckPending() {
        return cropCheckPending;
    }

    public final void setCropCheckPending(boolean pending) {
        cropCheckPending = pending;
    }

    /**
     * Stores the flag as an argument, so it is read again in onCreate whenever the fragment is
     * recreated from its arguments.
     */
    public static WallPaperListFragment newInstance(int flagFromModel) {
        WallPaperListFragment fragment = new WallPaperListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(MODEL_FROM_ITEM_KEY, flagFromModel);
        fragment.setArguments(bundle);

        return fragment;
    }

    public WallPaperListFragment() {
        super();
        this.setAnimated(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments the flag is 0, which neither resets the tab nor picks a report key.
        flagFromModel = (args != null ? args.getInt(MODEL_FROM_ITEM_KEY) : 0);
        shouldResetTab = flagFromModel == 2;

        Resources res = getResources();
        disfocusTextColor = res.getColor(R.color.download_tab_disfocus_textColor);
        focusTextColor = res.getColor(R.color.download_tab_focus_textColor);

        int thumbnailWidth = res.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_width);
        int thumbnailHeight = res.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_height);
        // Minimum free space checked when the online tab is clicked: width times height times 4,
        // so a 200 by 300 pixel thumbnail gives 240000.
        requiredSpace = thumbnailWidth * thumbnailHeight * 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QRomLog.i(TAG, "on CreateView");

        rootLayout = (RelativeLayout) inflater.inflate(R.layout.launcher_setting_wallpaper_view, container, false);
        backButton = (TextView) rootLayout.findViewById(R.id.launcher_setting_wallpaper_back_btn);
        backButton.setOnClickListener(this);

        moreMenuButton = (ImageView) rootLayout.findViewById(R.id.launcher_local_wallpaper_more_menu_btn);
        moreMenuButton.setOnClickListener(this);

        chooseButton = (TextView) rootLayout.findViewById(R.id.launcher_local_wallpaper_choose_btn);
        chooseButton.setOnClickListener(this);

        localWallpaperView = (WallpaperPageView) rootLayout.findViewById(R.id.wallpaper_local_view);
        // The casts pick the interface each setter expects; the fragment itself receives topic,
        // data and selection callbacks from the local view.
        localWallpaperView.setTopics(null);
        localWallpaperView.setTopicListener((TopicListener) this);
        localWallpaperView.markInitialized(true);
        localWallpaperView.setDataListener((DataListener) this);
        localWallpaperView.setSelectionListener((PageSelectionListener) this);

        // Must run after localWallpaperView is found, since it reads that view's delete layout.
        setupDeleteButton();

        // Both overlays are added to rootLayout after inflation, so they sit above the pager in
        // drawing order.
        setupSelectPopView();
        setupMoreMenu();

        onlineWallpaperListView = (OnlineWallpaperListView) rootLayout.findViewById(R.id.wallpaper_online_view);

        viewPager = (WallPaperViewPager) rootLayout.findViewById(R.id.wallpaper_viewPager);
        viewPager.setPageChangeListener(this);
        // Hands the online list's inner pager to the outer pager.
        viewPager.setOnlinePager(onlineWallpaperListView.viewPager);

        // tab bar
        viewIndicator = (ViewIndicator) rootLayout.findViewById(R.id.wallpaper_viewIndicator);
        // The indicator is bound to the outer pager; its index and scroll position are then fed
        // from onPageScrolled and onScrollChanged.
        viewIndicator.bind(viewPager);
        localTab = (TextView) rootLayout.findViewById(R.id.wallpaper_local_tab);
        localTab.setOnClickListener(this);
        onlineTab = (TextView) rootLayout.findViewById(R.id.wallpaper_online_tab);
        onlineTab.setOnClickListener(this);

        // Must follow the local view setup, because it reads the view's sdcard state and may push
        // data into it.
        loadLocalWallpapers();

        // contentView is read only after setupContentView(rootLayout); it is the view handed back
        // to the framework, not rootLayout itself.
        setupContentView(rootLayout);

        contentView.attachViewPager(viewPager);

        // Runs last, once viewPager and moreMenuButton exist, because it switches the page and
        // hides the button.
        resetTabIfNeeded();
        return contentView;
    }

    /**
     * With storage mounted the data manager is asked to start a local load, whose outcome arrives
     * through the listener callbacks; otherwise the grid is filled at once with whatever list the
     * manager already holds.
     */
    private void loadLocalWallpapers() {
        QRomLog.i(TAG, "startLoadingLocalWallpaperData");

        boolean isMounted = localWallpaperView.updateSdcardState();
        if (isMounted) {
            WallpaperDataManager.getInstance().startLocalLoad();
        } else {
            refreshLocalWallpapers();
        }
    }

    /**
     * Pushes the manager's current local list into the grid, passing -1 as the index, but only
     * while the local view is visible; a hidden grid keeps its old data until the next refresh.
     */
    private void refreshLocalWallpapers() {
        List<WallpaperEntry> localWallpapers = WallpaperDataManager.getInstance().getLocalWallpapers();
        if (localWallpaperView != null && localWallpaperView.getVisibility() == View.VISIBLE) {
            localWallpaperView.setData(localWallpapers, -1);
        }
    }

    /**
     * Both online helpers do nothing while the online view is missing or not visible; this one
     * reloads the current group, and reloadOnlineList retries the current page.
     */
    public final void refreshOnlineView() {
        if (onlineWallpaperListView != null && onlineWallpaperListView.getVisibility() == View.VISIBLE) {
            onlineWallpaperListView.reloadCurrentGroup();
        }
    }

    public final void reloadOnlineList() {
        if (onlineWallpaperListView != null && onlineWallpaperListView.getVisibility() == View.VISIBLE) {
            onlineWallpaperListView.retryCurrentPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager keeps these registrations until onDetach removes them.
        WallpaperDataManager.getInstance().addWallpaperDataListener(this);
        WallpaperDataManager.getInstance().addOnlineWallpaperListener(this);
        setPagesActive(false);
        // Skipped on the first show, since onCreateView has just loaded the local data.
        if (localWallpaperView.getVisibility() == View.VISIBLE && !firstShow) {
            refreshLocalWallpapers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the local cache and online pages first, then marks both views with true, the
        // reverse of onResume's false.
        deactivatePages(false);
        setPagesActive(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The data manager outlives this screen, so the listeners added in onResume end here.
        WallpaperDataManager.getInstance().removeWallpaperDataListener(this);
        WallpaperDataManager.getInstance().removeOnlineWallpaperListener(this);
        // Empties the shared in-memory cache when the fragment leaves its activity.
        MemoryCache.getInstance().clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result returns here, before the super call at the end.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1) { // choose from gallery
            // A null result intent ends the gallery flow with a toast and nothing is cropped.
            if (data == null) {
                Toast.makeText(LauncherApp.getInstance(), getResources().getString(R.string.setting_wallpaper_set_sucess), Toast.LENGTH_SHORT).show();
                return;
            }

            Uri uri = data.getData();
            if (uri == null) {
                return;
            }

            String path = null;
            // A content URI is resolved through its MediaStore DATA column and a file URI gives
            // its path directly; any other scheme leaves path null, so no crop is started.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                String[] projection = {
                    Media.DATA
                };
                Cursor cursor = null;
                try {
                    cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                } catch (Exception e) {
                    // A failed query is only logged; path stays null and the crop step below is
                    // skipped.
                    QRomLog.e(TAG, e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            }

            // Both gallery and camera hand the image to the crop activity with source type 1 and
            // page type 1, under request code 3.
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent(getActivity(), WallpaperCropActivity.class);
                intent.putExtra("crop_file_path", path);
                intent.putExtra("crop_source_type", 1);
                intent.putExtra("crop_page_type", 1);
                startActivityForResult(intent, 3);
            }

        } else if (requestCode == 2) { // take photo from camera
            // The camera result intent is not read; the picture is taken from the fixed file
            // tmp_pic.jpg in the external storage root.
            File newFile = new File(Environment.getExternalStorageDirectory(), "tmp_pic.jpg");
            Intent intent = new Intent(getActivity(), WallpaperCropActivity.class);
            intent.putExtra("crop_file_path", newFile.getAbsolutePath());
            intent.putExtra("crop_source_type", 1);
            intent.putExtra("crop_page_type", 1);
            startActivityForResult(intent, 3);

        } else if (requestCode == 3) { // crop image success
            // A successful crop refreshes the local grid through onCropSaved.
            onCropSaved(true);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        // The activity can be null when the fragment is detached, which the back case checks.
        Activity context = getActivity();

        switch (view.getId()) {
        case R.id.launcher_setting_wallpaper_back_btn: {
            if (context != null) {
                context.onBackPressed();
            }
            break;
        }

        // common
        case R.id.launcher_local_wallpaper_choose_btn : {
            if (localWallpaperView == null) {
                break;
            }

            // Toggles the whole selection: when everything is selected it deselects all and the
            // label becomes select-all, otherwise it selects all and the label becomes cancel.
            boolean isAllSelected = localWallpaperView.isAllSelected();
            int title = isAllSelected ? R.string.setting_select_all_wallpaper
                    : android.R.string.cancel;
            localWallpaperView.selectAll(!isAllSelected);
            chooseButton.setText(title);

            break;
        }

        // local wallpapers
        case R.id.launcher_local_wallpaper_more_menu_btn: {
            StatsReporter.report("QLAUNCHER_WIFI_COUNT_11");
            // Only GONE counts as closed, so an INVISIBLE menu would be hidden by this click
            // rather than shown.
            if (moreMenuView.getVisibility() == View.GONE) {
                showMoreMenu();
            } else {
                hideMoreMenu();
            }
            break;
        }
        case R.id.import_wallpaper_btn: {
            StatsReporter.report("QLAUNCHER_WIFI_COUNT_12");
            showSourcePopup();
        }
        // falls through: the more menu is hidden as well
        case R.id.wallpaper_no_content_layout: {
            hideMoreMenu();
            break;
        }
        case R.id.set_rolling_wallpaper_btn: {
            StatsReporter.report("QLAUNCHER_WIFI_COUNT_18");
            hideMoreMenu();

            // no wallpapers
            List<List<WallpaperEntry>> wallpaperGroups = WallpaperDataManager.getInstance().getRollingWallpapers(getActivity());
            if (wallpaperGroups == null || wallpaperGroups.isEmpty()) {
                Toast.makeText(getActivity(), R.string.set_rolling_wallpaper_no_wallpaper_toast, Toast.LENGTH_SHORT).show();

            } else {
                Intent intent = new Intent(getActivity(), WallpaperGroupListActivity.class);
                intent.putExtra("pageType", "set_rolling_wallpaper");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
            }
            break;
        }
        case R.id.wallpaper_delete_wallpaper: {
            List<WallpaperEntry> selectedWallpapers = localWallpaperView.getSelectedItems();

            // An empty or null selection stops here with a hint toast.
            if (selectedWallpapers == null || selectedWallpapers.size() <= 0) {
                Toast.makeText(LauncherApp.getInstance(), R.string.wallpaper_local_choose_delete_image,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Counts selected entries with sourceType 1, which are kept from deletion; null
            // entries are not counted.
            int conut = 0;
            if (selectedWallpapers != null) {
                for (WallpaperEntry entity : selectedWallpapers) {
                    if (entity != null && entity.sourceType == 1) {
                        conut++;
                    }
                }
            }

            // only internal wallpapers are selected
            if (selectedWallpapers.size() <= conut) {
                Toast.makeText(LauncherApp.getInstance(), R.string.setting_cannot_delete_internal_wallpaper,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            showDeleteConfirm(selectedWallpapers);
            if (conut > 0) {
                Toast.makeText(LauncherApp.getInstance(), R.string.setting_cannot_delete_internal_wallpaper,
                        Toast.LENGTH_SHORT).show();
            }
            break;
        }

        // tab and index
        case R.id.wallpaper_local_tab: {
            // Page 1 is the local grid and page 0 the online list, matching the index checks in
            // the pager callbacks.
            StatsReporter.report("QLAUNCHER_WIFI_COUNT_1");
            viewPager.setCurrentPage(1, false);
            break;
        }
        case R.id.wallpaper_online_tab: {
            StatsReporter.report("QLAUNCHER_WIFI_COUNT_2");
            // Low space only warns; the pager still switches to the online page.
            if (StorageUtils.getAvailableSize() < requiredSpace) {
                Toast.makeText(getActivity(), R.string.error_code_sdcard_no_space, Toast.LENGTH_SHORT).show();
            }
            viewPager.setCurrentPage(0, false);
            break;
        }

        default:
            break;
        }
    }

    /**
     * Stays 0 until onCreate computes it.
     */
    private int requiredSpace = 0;

    @Override
    public void onPageScrolled(ViewPager pager, int position) {
        // Reaching the local page refreshes the grid; any other page reloads the launcher config
        // and reloads the current online group only when that config enables it. The indicator is
        // updated in both cases.
        if (position == 1) {
            refreshLocalWallpapers();
        } else {
            LauncherConfig.load();
            if (LauncherConfig.isOnlineReloadEnabled()) {
                onlineWallpaperListView.reloadCurrentGroup();
            }
        }
        viewIndicator.setCurrentIndex(position);
    }

    @Override
    public void onScrollChanged(int toIndex, int percentH, int percentV, int scrollXPerPage) {
        viewIndicator.onScrollChanged(toIndex, percentH, percentV, scrollXPerPage);
    }

    @Override
    public void onPageSelected(ViewPager pager, int oldIndex, int index) {
        // On the local page the more-menu button appears; leaving it ends edit mode, which clears
        // the selection and hides the delete button, and hides the menu and its button.
        if (index == 1) {
            localTab.setTextColor(focusTextColor);
            onlineTab.setTextColor(disfocusTextColor);

            moreMenuButton.setVisibility(View.VISIBLE);
        } else {
            localTab.setTextColor(disfocusTextColor);
            onlineTab.setTextColor(focusTextColor);

            setLocalEditMode(false, -1);
            moreMenuButton.setVisibility(View.GONE);
            hideMoreMenu();
        }
    }

    @Override
    public final void onLoadFailed(boolean empty) {
        // An empty load is silent; only a non-empty failure shows the toast.
        if (!empty) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.wallpaper_loading_local_image_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onLocalDataChanged(boolean empty) {
        // Do nothing for now..
    }

    @Override
    public final void onOnlineDataChanged(boolean success, int activeGroup, int pageIndex) {
        // On the first successful result the tabs are built from all online groups, with the
        // active group queued as the pending index if no page is loaded yet, and then locked so
        // later results skip this step; each success then loads the requested group page from the
        // cache.
        if (success) {
            if (!onlineWallpaperListView.isTabsLocked()) {
                List<List<WallpaperEntry>> currentGroups = WallpaperDataManager.getInstance().getOnlineWallpapers();
                if (!onlineWallpaperListView.isPageLoaded()) {
                    onlineWallpaperListView.setPendingIndex(activeGroup);
                    onlineWallpaperListView.buildTabs(currentGroups);
                }
                onlineWallpaperListView.lockTabs(true);
            }
            onlineWallpaperListView.loadGroupFromCache(activeGroup, pageIndex);
        } else {
            // A failure is passed on with the same group and page so the online view can show it
            // for that page.
            onlineWallpaperListView.onLoadFailed(activeGroup, pageIndex);
        }
    }

    @Override
    public final void onCropSaved(boolean succeed) {
        QRomLog.i(TAG, "onSaveCropWallpaperData");

        refreshLocalWallpapers();
    }

    @Override
    public final void onDeleteSucceeded() {
        Toast.makeText(LauncherApp.getInstance(), R.string.setting_wallpaper_delete_succ, Toast.LENGTH_SHORT).show();
        refreshLocalWallpapers();
    }

    /**
     * The local grid is refreshed whether the download succeeded or not.
     */
    @Override
    public void onSavedOnlineWallpaperData(boolean succeed, int groupId) {
        if (succeed) {
            Toast.makeText(LauncherApp.getInstance(), R.string.setting_wallpaper_download_succ, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(LauncherApp.getInstance(), R.string.setting_wallpaper_download_fail, Toast.LENGTH_SHORT).show();
        }
        refreshLocalWallpapers();
    }

    public final boolean isSourcePopupShowing() {
        return selectPopView != null && selectPopView.getVisibility() == View.VISIBLE;
    }

    public final boolean isMoreMenuShowing() {
        return moreMenuView != null && moreMenuView.getVisibility() == View.VISIBLE;
    }

    public final boolean isLocalEditing() {
        return localWallpaperView != null ? localWallpaperView.isEditMode() : false;
    }

    /**
     * Entering edit mode selects the tapped item, swaps the more menu for the choose button and
     * labels it cancel when all items are selected, or select-all otherwise. Leaving it hides the
     * delete button, restores the more-menu button, hides the choose button and clears the
     * selection; the index is ignored then, so callers pass -1.
     */
    public final void setLocalEditMode(boolean shouldEdit, int onclickIndex) {
        if (shouldEdit) {
            localWallpaperView.selectSingle(onclickIndex);
            moreMenuButton.setVisibility(View.GONE);
            hideMoreMenu();

            boolean isAllSelected = localWallpaperView.isAllSelected();
            int title = isAllSelected ? android.R.string.cancel : R.string.setting_select_all_wallpaper;
            chooseButton.setVisibility(View.VISIBLE);
            chooseButton.setText(title);
        } else {
            localWallpaperView.hideDeleteButton();
            moreMenuButton.setVisibility(View.VISIBLE);
            chooseButton.setVisibility(View.GONE);
            localWallpaperView.clearSelection();
        }
    }

    @Override
    public final void onMenuDismissed() {
        hideMoreMenu();
    }

    public final void hideMoreMenu() {
        if (moreMenuView != null) {
            moreMenuView.setVisibility(View.GONE);
        }
    }

    private void showMoreMenu() {
        if (moreMenuView != null) {
            moreMenuView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first tap enters edit mode with that item selected, and later taps go to the view's own
     * item handling; the delete button is shown either way.
     */
    @Override
    public final void onThumbnailClick(WallpaperThumbnailItemView thumbnailItemView, int index) {
        if (!localWallpaperView.isEditMode()) {
            setLocalEditMode(true, index);
        } else {
            localWallpaperView.onItemClick(thumbnailItemView, index);
        }
        localWallpaperView.showDeleteButton();
    }

    /**
     * Both source-popup slides use this 300 ms duration and the shared interpolator.
     */
    private final int animationDuration = 300;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Makes the overlay visible first, then slides its inner panel from an offset equal to its
     * measured height up to its resting place; the show listener gets this fragment. The measure
     * call only runs while the panel has no height yet.
     */
    private void showSourcePopup() {
        if (selectPopView == null) {
            return;
        }

        View view = selectPopView.findViewById(R.id.wallpaper_source_view);
        if (view.getMeasuredHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
        }
        selectPopView.setVisibility(View.VISIBLE);

        int slideY = view.getMeasuredHeight();
        AnimationSet set = new AnimationSet();
        ViewAnimation slideAnim = AnimationSet.createSlide(view, 0, 0, slideY, 0);
        slideAnim.setDuration(animationDuration);
        slideAnim.setInterpolator(interpolator);
        set.addAnimation(slideAnim);
        set.setAnimationListener(new SourceShowListener(this));
        set.start();
    }

    /**
     * Slides the panel from its resting place down by its measured height; this method does not
     * change the overlay's visibility itself, and the hide listener receives this fragment.
     */
    @Override
    public final void hideSourcePopup() {
        if (selectPopView == null) {
            return;
        }

        View view = selectPopView.findViewById(R.id.wallpaper_source_view);
        int slideY = view.getMeasuredHeight();
        AnimationSet set = new AnimationSet();
        ViewAnimation slideAnim = AnimationSet.createSlide(view, 0, 0, 0, slideY);
        slideAnim.setDuration(animationDuration);
        slideAnim.setInterpolator(interpolator);
        set.addAnimation(slideAnim);
        set.setAnimationListener(new SourceHideListener(this));
        set.start();
    }

    @Override
    public final void updateChooseButton(boolean isShow) {
        if (chooseButton != null) {
            // A true flag means everything is selected, so the button offers cancel; false offers
            // select-all, the same mapping setLocalEditMode uses.
            int title = isShow ? android.R.string.cancel : R.string.setting_select_all_wallpaper;
            chooseButton.setText(title);
        }
    }

    @Override
    public final void onSelectionCleared() {
        hideMoreMenu();
    }

    @Override
    public final void onDataCleared() {
    }

    @Override
    public final void onIntentAction(Intent intent) {
        // Routes the popup's chosen intent: the refresh action stays in the popup, and every other
        // action first closes it.
        if (SOURCE_ACTION_KEY.equals(intent.getAction())) {
            selectPopView.refreshSecondary();

        } else {
            hideSourcePopup();
            // camera
            if (MediaStore.ACTION_IMAGE_CAPTURE.equalsIgnoreCase(intent.getAction())) {
                // Camera capture returns under request code 2 and set-wallpaper under 1; both are
                // handled in onActivityResult.
                startActivityForResult(intent, 2);
            }
            // gallery
            else if (Intent.ACTION_SET_WALLPAPER.equals(intent.getAction())) {
                startActivityForResult(intent, 1);
            }
            else {
                // Any other action opens the gallery fragment on the host, which must be a
                // WallpaperActivity for the cast to hold; the toast gates are reset so the new
                // import session can toast again.
                Activity context = getActivity();
                if (context != null) {
                    WallpaperGalleryFragment spwEditorFragment = new WallpaperGalleryFragment();
                    noSpaceNotified = false;
                    importNotified = false;
                    ((WallpaperActivity) context).addFragment(spwEditorFragment,
                            R.anim.launcher_settings_fragment_enter, R.anim.launcher_settings_fragment_exit,
                            R.anim.launcher_settings_fragment_enter, R.anim.launcher_settings_fragment_exit);
                }
            }
        }
    }

    /**
     * Passes the same flag to both views: false from onResume, true from onPause.
     */
    private void setPagesActive(boolean forceRefresh) {
        localWallpaperView.markResumed(forceRefresh);
        onlineWallpaperListView.setAllPagesFlag(forceRefresh);
    }

    /**
     * Both views are always called with false.
     */
    private void deactivatePages(boolean activate) {
        localWallpaperView.pauseCache(false);
        onlineWallpaperListView.hidePagesFlag(false);
    }

    /**
     * Routes the delete button to onClick's delete case and hides its layout until a thumbnail
     * click shows it.
     */
    private void setupDeleteButton() {
        View deleteLayout = localWallpaperView.getDeleteLayout();
        if (deleteLayout == null) {
            return;
        }

        TextView deleteBtn = (TextView) deleteLayout.findViewById(R.id.wallpaper_delete_wallpaper);
        if (deleteBtn != null) {
            deleteBtn.setOnClickListener(this);
        }
        deleteLayout.setVisibility(View.GONE);
    }

    /**
     * Full-size overlay above the pager that starts INVISIBLE, so isSourcePopupShowing is false
     * until showSourcePopup runs; the fragment is its select listener.
     */
    private void setupSelectPopView() {
        selectPopView = (WallpaperSelectPopView) LayoutInflater.from(getActivity()).inflate(R.layout.launcher_setting_wallpaper_select_dialog, null);
        selectPopView.setSelectListener(this);
        selectPopView.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(selectPopView, params);
    }

    /**
     * The menu is anchored below the tab bar at the right edge with a padding margin; both buttons
     * feed onClick, and it starts GONE, the state onClick's toggle tests.
     */
    private void setupMoreMenu() {
        moreMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.launcher_setting_wallpaper_local_more_menu_view, null);
        moreMenuView.findViewById(R.id.set_rolling_wallpaper_btn).setOnClickListener(this);
        moreMenuView.findViewById(R.id.import_wallpaper_btn).setOnClickListener(this);

        int rightMargin = getResources().getDimensionPixelSize(R.dimen.wallpaper_local_more_menu_padding_right);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.launcher_wallpaper_tab_bar);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = rightMargin;
        rootLayout.addView(moreMenuView, params);

        moreMenuView.setVisibility(View.GONE);
    }

    /**
     * Shown only while attached; OK gets the selection and the dialog through
     * DeleteConfirmListener, and cancel gets SettingViewHolder.
     */
    private void showDeleteConfirm(List<WallpaperEntry> selectedFiles) {
        Activity context = getActivity();
        if (context != null) {
            QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(context, 133, true);
            dialog.setTitleText(R.string.info);
            dialog.setMessageText(R.string.setting_wallpaper_delete_confirm);
            dialog.setButtons(android.R.string.ok, android.R.string.cancel);
            dialog.setButtonListeners(new DeleteConfirmListener(this, selectedFiles, dialog),
                    new SettingViewHolder(this, dialog));
            dialog.showDialog();
        }
    }

    /**
     * A positive result toasts success once per session, 0 toasts failure every time, -1 toasts
     * no-space once per session, and other negatives toast nothing. The grid is refreshed for
     * every result while attached, so three successes give one toast and three refreshes.
     */
    @Override
    public final void onImportResult(int result) {
        Activity context = getActivity();
        if (context != null) {
            if (result > 0) {
                if (!importNotified) {
                    importNotified = true;
                    Toast.makeText(getActivity(), getString(R.string.setting_wallpaper_gallery_import_success), Toast.LENGTH_SHORT).show();
                }
            } else if (result == 0) {
                Toast.makeText(getActivity(), getString(R.string.setting_wallpaper_gallery_import_failed), Toast.LENGTH_SHORT).show();

            } else if (result == -1 && !noSpaceNotified) {
                noSpaceNotified = true;
                Toast.makeText(getActivity(), R.string.setting_wallpaper_gallery_import_failed_no_space, Toast.LENGTH_SHORT).show();
            }
            refreshLocalWallpapers();
        }
    }

    /**
     * Runs on the first view creation or when the flag was 2, moving to the online page and hiding
     * the more-menu button. Both flags are cleared, and shouldResetTab is only set in onCreate, so
     * a later view recreation of the same instance keeps the current page.
     */
    private void resetTabIfNeeded() {
        if (shouldResetTab || this.firstShow) {
            viewPager.setCurrentPage(0, false);
            moreMenuButton.setVisibility(View.GONE);
            shouldResetTab = false;

            // Only on the first show, flag 1 or 3 reports its stats key; other flags report
            // nothing.
            if (firstShow) {
                String reportKey = null;
                if (flagFromModel == 1) {
                    reportKey = "QLAUNCHER_WIFI_COUNT_9";
                } else if (flagFromModel == 3) {
                    reportKey = "QLAUNCHER_WIFI_COUNT_7";
                }

                if (reportKey != null) {
                    StatsReporter.report(reportKey);
                }
            }
            firstShow = false;
        }
    }
}
