/*
 * A RelativeLayout page that lists wallpaper thumbnails in a FiexedListView fed by a
 * WallpaperGridAdapter, and turns item clicks into either starting a group-list or detail activity
 * or, in edit mode, toggling a selection. initListView must run before setData, the edit-mode
 * calls or the visibility helpers, because it assigns listView, adapter and loadingProgress, which
 * those methods use without null checks. setData replaces wallpaperList, then updateViewState
 * hides the loading spinner and refreshes the adapter. Edit mode runs from enterEditMode, which
 * creates or clears selectedList, to exitEditMode, which nulls it; every selection change notifies
 * both the adapter and selectionListener. hasLoaded, set by onScrolled and checkInitialLoad,
 * decides whether shouldLoadMore asks for more data.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.action.util.FeatureSwitch;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.allapps.ui.FiexedListView;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.beautify.BeautifyLoadCallback;
import com.tencent.qlauncher.beautify.common.BeautifyUtils;
import com.tencent.qlauncher.beautify.model.BeautifyItem;
import com.tencent.qlauncher.beautify.view.ItemClickListener;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperTagCache;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallpaperDetailActivity;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallpaperGroupListActivity;
import com.tencent.qlauncher.beautify.wallpaper.view.WallpaperItemView;
import com.tencent.qlauncher.beautify.wallpaper.view.WallpaperRowItemView;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qqlauncher.R;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.qube.util.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperPageView extends RelativeLayout implements ItemClickListener {
    private final String logTag;
    /**
     * Index below which shouldLoadMore asks for more data, as long as hasLoaded is still false.
     */
    private final int prefetchThreshold;
    long timestamp;
    int pageCount;
    boolean editMode;
    List wallpaperList;
    FiexedListView listView;
    WallpaperPageCallback pageListener;
    View headerView;
    BeautifyLoadCallback wallpaperCallback;
    private WallpaperItemLongClickListener longClickListener;
    private WallpaperPageTouchListener touchListener;
    private WallpaperPageScrollListener scrollListener;
    private WallpaperSelectAllListener selectionListener;
    private LinearLayout footerLayout;
    private ProgressBar loadingProgress;
    private TextView badNetworkText;
    private WallpaperGridAdapter adapter;
    private View deleteBtnLayout;
    private View rollingBtnLayout;
    /**
     * Null outside edit mode; isItemSelected treats a null or empty list as nothing selected.
     */
    private List selectedList;
    ImageLoader imageCache;
    /**
     * Taken from setData's itemCount whenever that is non-zero. Positive values are looked up as
     * groups by isGroupFull, and -1, -2 and -3 select special cases in updateViewState, addTagLine
     * and setItemPadding.
     */
    int groupId;
    int pageType;
    private boolean longClickEnabled;
    private int sourceType;
    private boolean hasData;
    /**
     * Once true, shouldLoadMore always returns false; this class sets it only to true and never
     * clears it.
     */
    private boolean hasLoaded;
    private int thumbnailPadding;
    GestureDetector gestureDetector;

    float lastTouchX;

    /**
     * Builds the gesture detector, the per-page image loader with a drawn placeholder, and a
     * scroll listener that shares that loader.
     */
    public WallpaperPageView(Context context, AttributeSet set) {
        super(context, set);
        logTag = "WallpaperPageView";
        prefetchThreshold = 20;
        wallpaperList = new ArrayList(0);
        touchListener = new WallpaperPageTouchListener(this);
        groupId = 0;
        longClickEnabled = false;
        sourceType = -1;
        hasData = false;
        lastTouchX = -1F;
        gestureDetector = new GestureDetector(getContext(), new WallpaperPageGestureListener(this));
        Resources resources = getResources();
        int width = resources.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_width);
        int height = resources.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_height);
        thumbnailPadding = resources.getDimensionPixelSize(R.dimen.wallpaper_thumbnail_padding);
        // Each page builds its own ImageLoader with a disk cache named "wallpaper".
        // recycleImageCache clears its memory cache.
        imageCache = new ImageLoader(context, ImageLoader.getCacheFile(context, "wallpaper", true));
        imageCache.setMemoryCacheRatio(0.2F);
        imageCache.setAnimateEnabled(false);
        // May be null when the loading icon does not fit inside the thumbnail size; see
        // createLoadingBitmap.
        Bitmap bitmap = createLoadingBitmap(width, height);
        imageCache.setPlaceholder(bitmap);
        scrollListener = new WallpaperPageScrollListener(this);
        scrollListener.setImageCache(imageCache);
    }

    public WallpaperPageView(Context context) {
        this(context, null);
    }

    public final void initView() {
        initListView(null);
    }

    /**
     * headerView is only stored here and is not added to the list; the footer added below is the
     * container that addTagLine later fills.
     */
    public final void initListView(View view) {
        headerView = view;
        listView = (FiexedListView) findViewById(R.id.wallpaper_page_list);
        footerLayout = new LinearLayout(getContext());
        footerLayout.setClickable(true);
        // The footer is added before setAdapter, which older ListView versions require. Passing
        // false makes the footer row non-selectable.
        listView.addFooterView(footerLayout, null, false);
        adapter = new WallpaperGridAdapter(this, getContext());
        listView.setAdapter(adapter);
        // The constructor already creates this listener, so a new one is made only if the field
        // has been cleared since.
        if (scrollListener == null) {
            scrollListener = new WallpaperPageScrollListener(this);
        }
        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(touchListener);
        loadingProgress = (ProgressBar) findViewById(R.id.wallpaper_loading_anim);
    }

    @Override
    public final void onItemClick(View view, BeautifyItem beautify) {

        if (view == null || beautify == null) {
            return;
        }
        if (!FeatureSwitch.isEnabled()) {
            return;
        }

        WallpaperItem wallpaperItem = (WallpaperItem) beautify;
        Intent intent;
        Activity activity;
        int id;
        int index;
        // The item's id is used when positive; otherwise its dbId is used.
        if (wallpaperItem.id > 0) {
            id = wallpaperItem.id;
        } else {
            id = wallpaperItem.dbId;
        }
        // indexOf matches with equals and gives -1 when the item is not in this page's list.
        index = wallpaperList.indexOf(wallpaperItem);
        if (editMode) {
            WallpaperItemView wallpaper = (WallpaperItemView) view;
            if (wallpaper != null) {
                if (!wallpaper.getThumbnailView().isChecked()) {
                    selectItem(index);
                } else {
                    deselectItem(index);
                }
            }
        } else {
            if(pageType == 1){
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_795", String.valueOf(id));
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_507", String.valueOf(id));
                intent = new Intent(getContext(), WallpaperGroupListActivity.class);
                intent.putExtra("pageType", "show_subclass_wallpaper");
                intent.putExtra("groupId", id);
                intent.putExtra("groupName", wallpaperItem.name);
            }else if (pageType == 2){
                intent = new Intent(getContext(), WallpaperDetailActivity.class);
                intent.putExtra("groupId", -4);
            }
            else {
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_796", String.valueOf(id));
                intent = new Intent(getContext(), WallpaperDetailActivity.class);
                if(this.sourceType == 1){
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_852");
                } else if(this.sourceType == 4) {
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_821");
                }

                if(pageType == 3) {
                    Statistics.logActionWithValue("QLAUNCHER_WIFI_RECORD_1243", groupId);
                }
                intent.putExtra("groupId", groupId);
                intent.putExtra("from", pageType);
            }
            intent.putExtra("id", id);
            // Intent.FLAG_ACTIVITY_NEW_TASK is needed because the activity is
            // started from the application context, not from the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Requires the view to be hosted in an Activity context, because
            // overridePendingTransition is called on that activity.
            activity = (Activity) getContext();
            LauncherApp.getInstance().startActivity(intent);
            if (DeviceUtils.isTransitionEnabled) {
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public final void onItemLongClick(View view, BeautifyItem beautify) {
        if (view == null || beautify == null || !longClickEnabled) {
            return;
        }
        WallpaperItem wallpaperItem = (WallpaperItem) beautify;

        int index = wallpaperList.indexOf(wallpaperItem);
        if (longClickListener != null) {
            longClickListener.onItemLongClick((WallpaperItemView) view, index);
        }
    }

    public final void setPageListener(WallpaperPageCallback callback) {
        pageListener = callback;
    }

    public final void setSelectionListener(WallpaperSelectAllListener selectAllListener) {
        selectionListener = selectAllListener;
    }

    public final void setLongClickListener(WallpaperItemLongClickListener listener) {
        longClickListener = listener;
    }

    public final void recycleImageCache() {
        if (imageCache != null) {
            imageCache.getMemoryCache().clearLruCache();
        }
    }

    /**
     * Uses the same checked-state toggle as an edit-mode click, for callers that already hold the
     * row view and index.
     */
    public final void toggleItemSelection(WallpaperItemView view, int index) {
        if (view != null) {
            if (!view.getThumbnailView().isChecked()) {
                selectItem(index);
            } else {
                deselectItem(index);
            }
        }
    }

    /**
     * Adds the item only if no selected item shares its protoUrl, then refreshes the list and
     * reports whether all items are now selected.
     */
    private void selectItem(int index) {
        if (!isItemSelected(index)) {
            selectedList.add(wallpaperList.get(index));
            adapter.notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.notifySelectAllWallpaper(isAllSelected());
            }
        }
    }

    private void deselectItem(int index) {
        if (isItemSelected(index)) {
            selectedList.remove(wallpaperList.get(index));
            adapter.notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.notifySelectAllWallpaper(isAllSelected());
            }
        }
    }

    /**
     * Compares by protoUrl rather than by object, so two distinct items with equal URLs count as
     * the same selection. TextUtils.equals treats two null URLs as equal. An index outside the
     * list gives false.
     */
    private boolean isItemSelected(int index) {
        boolean result = false;
        if (wallpaperList != null && !wallpaperList.isEmpty() && selectedList != null && !selectedList.isEmpty()) {
            if (index >= 0 && index < wallpaperList.size()) {
                String protoUrl = ((WallpaperItem) wallpaperList.get(index)).protoUrl;
                Iterator ite = selectedList.iterator();
                while (ite.hasNext()) {
                    if (TextUtils.equals(((WallpaperItem) ite.next()).protoUrl, protoUrl)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * true replaces the selection with every eligible item and false clears it. Example: with five
     * items of which four have origin 1 or 2, selectAll(true) selects four, and isAllSelected then
     * reports false.
     */
    public final void selectAll(boolean flag) {
        if (wallpaperList != null && !wallpaperList.isEmpty() && selectedList != null) {
            if (flag) {
                // Iterates over a copy of wallpaperList, not over the list itself.
                List list = new ArrayList(wallpaperList);
                selectedList.clear();
                Iterator iterator = (list).iterator();
                while (iterator.hasNext()) {
                    WallpaperItem wallpaperItem = (WallpaperItem) iterator.next();
                    // only items of origin 1 or 2 can be selected
                    if (wallpaperItem.origin == 1 || wallpaperItem.origin == 2) {
                        selectedList.add(wallpaperItem);
                    }
                }
            } else {
                selectedList.clear();
            }
            adapter.notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.notifySelectAllWallpaper(isAllSelected());
            }
        }
    }

    /**
     * Compares sizes only, not contents, so two empty lists count as all selected.
     */
    public final boolean isAllSelected() {
        return wallpaperList != null && selectedList != null && wallpaperList.size() == selectedList.size();
    }

    public final void setSourceType(int type) {
        sourceType = type;
    }

    /**
     * itemCount doubles as the group id, and zero keeps the previous groupId. Example:
     * setData(list, -2) sets groupId to -2 and may add the tag footer. hasData stays true once
     * set, even if empty data arrives later.
     */
    public final void setData(List data, int itemCount) {
        if (itemCount != 0) {
            groupId = itemCount;
        }
        if (data != null && data.size() > 0) {
            // Runs before the list is replaced; it only touches the footer.
            addTagLine(itemCount);
            wallpaperList.clear();
            wallpaperList.addAll(data);
            updateViewState();
            hasData = true;
        } else {
            wallpaperList.clear();
            updateViewState();
        }
    }

    public final boolean isDataLoaded() {
        return hasData;
    }

    public final boolean isEditMode() {
        return editMode;
    }

    public final void setPageType(int type) {
        pageType = type;
    }

    public final List getSelectedList() {
        return selectedList;
    }

    public final List getWallpaperList() {
        return wallpaperList;
    }

    /**
     * Appends every element as given, without the protoUrl check that selectItem applies.
     */
    public final void addToSelected(List list) {
        if (selectedList != null && list != null) {
            int index = 0;
            for (; index < list.size(); index++) {
                selectedList.add(list.get(index));
            }
            if (selectionListener != null) {
                selectionListener.notifySelectAllWallpaper(isAllSelected());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a fresh selection. An index of -1 or one outside wallpaperList preselects nothing; a
     * valid index preselects that item.
     */
    public final void enterEditMode(int selectedItem) {
        editMode = true;
        if (selectedList == null) {
            selectedList = new ArrayList(0);
        } else {
            selectedList.clear();
        }
        if (selectedItem != -1 && wallpaperList != null && selectedItem >= 0 && selectedItem < wallpaperList.size()) {
            selectedList.add(wallpaperList.get(selectedItem));
        }
        if (selectionListener != null) {
            selectionListener.notifySelectAllWallpaper(isAllSelected());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when there was a selection list to drop, that is when edit mode had been
     * entered.
     */
    public final boolean exitEditMode() {

        boolean result = false;
        editMode = false;
        if (selectedList != null) {
            selectedList.clear();
            selectedList = null;
            adapter.notifyDataSetChanged();
            result = true;
        }
        return result;
    }

    /**
     * A ViewStub disappears from the hierarchy once inflated, so the cached field prevents a
     * second lookup of the stub id, which would find nothing.
     */
    public final View getDeleteBtnLayout() {
        if (deleteBtnLayout == null) {
            ((ViewStub) findViewById(R.id.wallpaper_delete_btn)).inflate();
            deleteBtnLayout = findViewById(R.id.wallpaper_delete_btn_layout);
        }
        return deleteBtnLayout;
    }

    public final View getRollingBtnLayout() {
        if (rollingBtnLayout == null) {
            ((ViewStub) findViewById(R.id.wallpaper_set_rolling_btn)).inflate();
            rollingBtnLayout = findViewById(R.id.set_rolling_wallpaper_layout);
        }
        return rollingBtnLayout;
    }

    /**
     * Inflates the button layout even outside edit mode, but changes its visibility only while
     * editMode is true.
     */
    public final void showDeleteBtn() {
        getDeleteBtnLayout();
        if (deleteBtnLayout != null && editMode) {
            deleteBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void hideDeleteBtn() {
        getDeleteBtnLayout();
        if (deleteBtnLayout != null && editMode) {
            deleteBtnLayout.setVisibility(View.GONE);
        }
    }

    public final void enableLongClick(boolean enabled) {
        longClickEnabled = true;
    }

    /**
     * Shows a long toast and hides the spinner when external storage is not mounted. Otherwise it
     * shows the spinner and returns true so the caller can start loading.
     */
    public final boolean checkSdCardAvailable() {
        if (!FileUtils.isExternalStorageMounted()) {
            Toast.makeText(getContext(), R.string.setting_wallpaper_no_sdcard, Toast.LENGTH_LONG).show();
            loadingProgress.setVisibility(View.GONE);
            return false;
        } else {
            loadingProgress.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * Returns true, and shows the list, only when the network flag in FeatureConfig is confirmed
     * and a connection exists. Otherwise the bad-network message replaces the list.
     */
    public final boolean loadIfNetworkReady() {
        boolean result = false;
        FeatureConfig.getInstance();
        if (FeatureConfig.isNetworkConfirmed() && NetworkUtils.isNetworkConnected(getContext())) {
            result = true;
            showContent();
        } else {
            showBadNetwork();
        }
        return result;
    }

    public final void setLoadingVisible(boolean loading) {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Inflates the message on first use. For sourceType 4 it shows a plain detail-page string; for
     * other source types it turns the existing text into a link coloured 0x448ACA and handled by
     * WallpaperPageLinkSpan.
     */
    public final void showBadNetwork() {
        ensureBadNetworkView();
        if (this.sourceType != 4) {
            // the last two characters of the message become a clickable link
            String text = badNetworkText.getText().toString();
            // Texts of two characters or fewer are left without a link.
            if (text != null && text.length() > 2) {
                SpannableString spannable = BeautifyUtils.createClickableText(text, 0x448ACA, text.length() - 2,
                        text.length(), new WallpaperPageLinkSpan(this));
                badNetworkText.setText(spannable);
                // LinkMovementMethod is needed for the clickable span to receive touch events.
                badNetworkText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            String text = getResources().getString(R.string.wallpaper_detail_bad_network);
            badNetworkText.setText(text);
        }
        badNetworkText.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    public final void showContent() {
        if (badNetworkText != null) {
            badNetworkText.setVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);
    }

    public final void setCacheEnabled(boolean value) {
        if (imageCache != null) {
            imageCache.setPaused(false);
        }
    }

    /**
     * true pauses the image loader, for example while the list is moving, and false resumes it.
     */
    public final void setCacheFlag(boolean pause) {
        if (imageCache != null) {
            imageCache.setPaused(pause);
        }
    }

    /**
     * Draws the loading icon centred on a thumbnail-sized RGB_565 bitmap filled with the item
     * background colour. Example: a 200x300 thumbnail with a 60x60 icon puts the icon at (70,
     * 120). Returns null when the icon cannot be decoded or is not strictly smaller in both
     * dimensions.
     */
    private Bitmap createLoadingBitmap(int width, int height) {
        Bitmap bitmap = null;
        Bitmap loadingBitmap = BitmapLoader.getInstance().decodeResource(getResources(),
                R.drawable.beautify_theme_detail_loading_icon);
        if (loadingBitmap != null && width > loadingBitmap.getWidth() && height > loadingBitmap.getHeight()) {
            bitmap = BitmapLoader.getInstance().createBlankBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(getResources().getColor(R.color.v2_setting_area_item_color_normal));
            if (loadingBitmap != null) {
                canvas.drawBitmap(loadingBitmap, (width - loadingBitmap.getWidth()) / 2,
                        (height - loadingBitmap.getHeight()) / 2, null);
                // The decoded icon is recycled because its pixels have already been copied onto
                // the placeholder.
                loadingBitmap.recycle();
            }
        }
        return bitmap;
    }

    private void ensureBadNetworkView() {
        if (badNetworkText == null) {
            ((ViewStub) findViewById(R.id.bad_network_view)).inflate();
            badNetworkText = (TextView) findViewById(R.id.bad_network_view_text);
        }
    }

    /**
     * Either way the spinner is hidden and the adapter is refreshed; the list is shown only when
     * wallpaperList holds items.
     */
    private synchronized void updateViewState() {
        if (wallpaperList == null || wallpaperList.isEmpty()) {
            loadingProgress.setVisibility(View.GONE);
            if (groupId == -1
                    && WallpaperDataManager.getInstance().getLoadStatus(2) != 0) {

            }
        } else {
            loadingProgress.setVisibility(View.GONE);
            showContent();
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    public final void setCallback(BeautifyLoadCallback callback) {
        wallpaperCallback = callback;
    }

    /**
     * Example: with hasLoaded false, index 5 returns true and index 20 returns false. With
     * hasLoaded true, every index returns false.
     */
    final boolean shouldLoadMore(int startIndex) {
        if (startIndex < prefetchThreshold && !hasLoaded) {
            return true;
        }
        return false;
    }

    /**
     * The tag lines are added only for itemCount -2 and only while the footer is empty, so
     * repeated setData calls do not stack them. The count action is logged even when the tag cache
     * holds no wallpapers.
     */
    private void addTagLine(int itemCount) {
        if (itemCount == -2 && footerLayout.getChildCount() == 0) {
            List wallpapers = WallpaperTagCache.getInstance().getWallpapers();
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1239");
            if (wallpapers != null && !wallpapers.isEmpty()) {
                WallpaperTagLineViews tagLineView = new WallpaperTagLineViews(getContext());
                tagLineView.setTags(wallpapers);
                tagLineView.addTagLines();
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                footerLayout.addView(tagLineView, layoutParams);
            }
        }
    }

    /**
     * Marks loading as done once the first visible row lies between 1 and 17, or once the current
     * group has every item it reports.
     */
    public final void onScrolled(int firstVisibleItem, int visibleItemCount) {
        if (!hasLoaded) {
            if (firstVisibleItem > 0 && firstVisibleItem < 18) {
                hasLoaded = true;
            } else if (isGroupFull(groupId)) {
                hasLoaded = true;
            }
        }
    }

    /**
     * Loading counts as done when the cached count already equals the daily total from
     * WallpaperDataManager.
     */
    public final void checkInitialLoad() {
        int itemCount = WallpaperDataManager.getInstance().getDailyTotal();
        if (WallpaperDataManager.getInstance().getCachedTotal() == itemCount) {
            hasLoaded = true;
        }
    }

    /**
     * Page type 3 reads the tag cache and other types read WallpaperDataManager. A group is full
     * when its loaded list holds at least the reported total. Example: a total of 30 with 30
     * loaded gives true, and 29 loaded gives false. A group id or total of zero or less, or an
     * empty list, gives false.
     */
    private boolean isGroupFull(int groupId) {

        boolean result = false;
        int itemCount;

        if (groupId <= 0) {
            result = false;
        } else if (this.pageType == 3) {
            WallpaperTagCache tagCache = WallpaperTagCache.getInstance();
            itemCount = tagCache.getTagTotal(groupId);
            if (itemCount <= 0) {
                result = false;
            } else {
                List list = tagCache.getTagWallpapers(groupId);
                if (list == null || list.isEmpty()) {
                    result = false;
                } else {
                    result = list.size() >= itemCount;
                }
            }
        } else {
            WallpaperDataManager manager = WallpaperDataManager.getInstance();
            itemCount = manager.getCountByGroup(groupId);
            if (itemCount <= 0) {
                result = false;
            } else {
                List list = manager.getWallpapersByGroup(groupId);
                if (list == null || list.isEmpty()) {
                    result = false;
                } else {
                    result = list.size() >= itemCount;
                }
            }
        }
        return result;
    }

    /**
     * The switch runs after the groupId check, so the row ends in display mode 1 only for page
     * types 5 and 6 and in mode 0 for all others.
     */
    final void setRowItemStyle(WallpaperRowItemView view) {
        if (groupId > 0) {
            view.setDisplayMode(1);
        } else {
            view.setDisplayMode(0);
        }

        switch (pageType) {
            case 1:
            case 7:
                view.setDisplayMode(0);
                break;
            case 5:
            case 6:
                view.setDisplayMode(1);
                break;
            default:
                view.setDisplayMode(0);
                break;
        }
    }

    /**
     * Only row 0 gets the thumbnailPadding top padding, and not even row 0 when groupId is -3.
     * Every other row gets a top padding of 0, and the remaining sides keep their current values.
     */
    private void setItemPadding(int position, View view) {
        if (groupId == -3 || position != 0) {
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        } else {
            view.setPadding(view.getPaddingLeft(), thumbnailPadding, view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
