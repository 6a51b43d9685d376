/*
 * A RelativeLayout page that shows a list of wallpaper thumbnails, an optional header of topic
 * banners, and overlays for the loading, empty, bad-network, delete and rolling states; the
 * overlays are inflated only when first needed. setTopics must run before data arrives, because it
 * looks up the ListView, builds the topic header, creates the adapter and finds the progress bar,
 * and refreshVisibility and the selection methods all use those fields. setData replaces the
 * contents of the shared items list, and refreshVisibility then decides which of the list, the
 * empty view or the spinner is shown. Selection state lives in selectedItems, which exists only
 * from selectSingle until clearSelection. Each selection change refreshes the adapter and reports
 * the select-all state to the selection listener.
 */
package com.tencent.qlauncher.wallpaper.v2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.config.LauncherConfig;
import com.tencent.qlauncher.wallpaper.v2.WallpaperDataManager;
import com.tencent.qlauncher.wallpaper.v2.base.WallpaperLayoutParams;
import com.tencent.qlauncher.wallpaper.v2.model.WallpaperData;
import com.tencent.qlauncher.wallpaper.v2.model.WallpaperEntry;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.qube.memory.BitmapRequest;
import com.tencent.qube.memory.ImageCacheManager;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.yiya.manager.NetworkManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import qrom.component.log.QRomLog;

public class WallpaperPageView extends RelativeLayout {
    private final String logTag;
    private final int columnCount;
    private float lastScale;
    private WallpaperListAdapter adapter;
    private ProgressBar loadingView;
    DataListener dataListener;
    private ImageCacheManager thumbnailCache;
    private View noContentLayout;
    private ImageCacheManager bitmapCache;
    private View badNetworkLayout;
    private View deleteLayout;
    private View rollingLayout;
    /**
     * Starts at 0. setData overwrites it only with a non-zero value, and -1 is the state that
     * allows the empty-content view to appear.
     */
    int loadState;
    ListView wallpaperList;
    /**
     * Set by markLoaded. This class never reads it.
     */
    boolean reloadPending;
    private AbsListView.OnScrollListener scrollListener;
    ClickHandler clickHandler;
    TopicListener topicListener;
    private int pageHeight;
    ScrollHandler scrollHandler;
    boolean initialized;
    boolean editMode;
    /**
     * Null outside edit mode. selectSingle creates it and clearSelection drops it, and every
     * selection method checks it before use.
     */
    private List selectedItems;
    /**
     * The shown methods change this list in place instead of assigning a new one, so every holder
     * of the reference sees the same contents.
     */
    List items;
    private List topics;
    GestureDetector gestureDetector;
    private TouchListener touchListener;
    public WallPaperTopicView topicView;
    private WallpaperLayoutParams paddingParams;
    /**
     * padding, itemHeight and spacing are the first three entries of
     * WallpaperLayoutParams.getPaddings(), read once when the view is built.
     */
    int padding;
    int itemHeight;
    int spacing;
    private PageSelectionListener selectionListener;
    boolean resumed;

    /**
     * Static bridge to the private selectItem, so helper classes in this package can change the
     * selection.
     */
    static void access$1300(WallpaperPageView view, int position) {
        view.selectItem(position);
    }

    static void access$1700(WallpaperPageView view, int position) {
        view.deselectItem(position);
    }

    static boolean access$1500(WallpaperPageView view, int position) {
        return view.isSelected(position);
    }

    public WallpaperPageView(Context context) {
        this(context, null);
    }

    public WallpaperPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.logTag = "WallpaperPageView";
        this.columnCount = 20;
        this.items = new ArrayList(0);
        this.touchListener = new TouchListener(this);
        this.loadState = 0;
        this.initialized = false;
        this.scrollHandler = new ScrollHandler(this);
        this.clickHandler = new ClickHandler(this);
        this.scrollListener = new PageScrollListener(this);
        this.lastScale = -1.0f;
        this.gestureDetector = new GestureDetector(new GestureListener(this));
        int width = getResources().getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_width);
        int height = getResources().getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_height);
        this.thumbnailCache = new ImageCacheManager(context, ImageCacheManager.createConfig(context, "wallpaper", true));
        // The placeholder can be null when the thumbnail size is not larger than the loading icon.
        // In that case no loading bitmap is set on the cache.
        Bitmap bitmap = createPlaceholder(width, height);
        if (bitmap != null) {
            this.thumbnailCache.setLoadingBitmap(bitmap);
        }
        this.thumbnailCache.setLoadFactor(0.2f);
        this.thumbnailCache.setCacheable(false);
        // The screen height is kept here and used later to size the topic header.
        this.pageHeight = StatusBarHelper.getInstance().getScreenHeight();
        this.paddingParams = WallpaperLayoutParams.create(getContext());
        this.padding = this.paddingParams.getPaddings()[0];
        this.itemHeight = this.paddingParams.getPaddings()[1];
        this.spacing = this.paddingParams.getPaddings()[2];
    }

    public final void setTopicListener(TopicListener l) {
        this.topicListener = l;
    }

    public final void setSelectionListener(PageSelectionListener l) {
        this.selectionListener = l;
    }

    public final void setDataListener(DataListener listener) {
        this.dataListener = listener;
    }

    public final void releaseCaches() {
        if (this.thumbnailCache != null) {
            this.thumbnailCache.getCache().clear();
        }
        if (this.bitmapCache != null) {
            this.bitmapCache.getCache().clear();
        }
    }

    /**
     * Toggles the selection based on the view's current checked state, not on selectedItems.
     */
    public final void onItemClick(WallpaperThumbnailItemView view, int position) {
        if (!view.isChecked()) {
            selectItem(position);
        } else {
            deselectItem(position);
        }
    }

    /**
     * The isSelected guard adds an entry only if no entry with the same id is selected yet, so a
     * repeated tap cannot add a duplicate.
     */
    private void selectItem(int position) {
        if (!isSelected(position)) {
            this.selectedItems.add(this.items.get(position));
            this.adapter.notifyDataSetChanged();
            if (this.selectionListener != null) {
                this.selectionListener.onSelectAllStateChanged(isAllSelected());
            }
        }
    }

    /**
     * Removes the entry only when one with the same id is selected. After that it refreshes the
     * check marks and reports the select-all state.
     */
    private void deselectItem(int position) {
        if (isSelected(position)) {
            this.selectedItems.remove(this.items.get(position));
            this.adapter.notifyDataSetChanged();
            if (this.selectionListener != null) {
                this.selectionListener.onSelectAllStateChanged(isAllSelected());
            }
        }
    }

    // Entries are matched by id, not by instance.
    private boolean isSelected(int position) {
        // Returns false for empty lists, no active selection, or an index outside the list. For
        // example, position 5 in a list of 5 items is not selected. Otherwise it does a linear
        // scan of the selection.
        if (this.items == null || this.items.isEmpty() || this.selectedItems == null || this.selectedItems.isEmpty() || position < 0 || position >= this.items.size()) {
            return false;
        }
        WallpaperEntry item = (WallpaperEntry) this.items.get(position);
        for (Object waitSelectItem : this.selectedItems) {
            if (TextUtils.equals(((WallpaperEntry) waitSelectItem).id, item.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when there are no items or when the page is not in edit mode, because
     * selectedItems is null outside edit mode.
     */
    public final void selectAll(boolean selected) {
        if (this.items != null && !this.items.isEmpty() && this.selectedItems != null) {
            if (selected) {
                List items = new ArrayList(this.items);
                this.selectedItems.clear();
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    WallpaperEntry wallpaper = (WallpaperEntry) iterator.next();
                    // Only entries of type 1 or 2 are selected. For example, 4 items with one
                    // entry of another type give 3 selected entries, and isAllSelected then
                    // reports false.
                    if (1 == wallpaper.type || 2 == wallpaper.type) {
                        this.selectedItems.add(wallpaper);
                    }
                }
            } else {
                this.selectedItems.clear();
            }
            this.adapter.notifyDataSetChanged();
            if (this.selectionListener != null) {
                this.selectionListener.onSelectAllStateChanged(isAllSelected());
            }
        }
    }

    /**
     * Compares only the counts, not the entries themselves. Two empty lists therefore report true.
     */
    public final boolean isAllSelected() {
        return (this.items == null || this.selectedItems == null || this.items.size() != this.selectedItems.size()) ? false : true;
    }

    /**
     * A loadState of 0 keeps the previous state. Null or empty data clears the list and switches
     * to the empty or loading layout.
     */
    public final void setData(List data, int loadState) {
        if (loadState != 0) {
            this.loadState = loadState;
        }
        if (data == null || data.isEmpty()) {
            this.items.clear();
            refreshVisibility();
            QRomLog.w("WallpaperPageView", "loadedLocalWallpaperDataFromCache thumbnail list is null");
            return;
        }
        if (!this.items.isEmpty()) {
            this.items.clear();
        }
        this.items.addAll(data);
        refreshVisibility();
    }

    public final boolean isEditMode() {
        return this.editMode;
    }

    public final void markLoaded(boolean onResume) {
        this.reloadPending = true;
    }

    public final List getSelectedItems() {
        return this.selectedItems;
    }

    public final List getItems() {
        return this.items;
    }

    /**
     * Appends every entry without checking for duplicates. It is a no-op unless a selection
     * exists, for example after selectSingle.
     */
    public final void addSelectedItems(List list) {
        if (this.selectedItems != null && list != null) {
            for (int i = 0; i < list.size(); i++) {
                this.selectedItems.add(list.get(i));
            }
            if (this.selectionListener != null) {
                this.selectionListener.onSelectAllStateChanged(isAllSelected());
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Enters edit mode with at most one selected entry. A position of -1, or any position out of
     * range, leaves the selection empty but still turns edit mode on.
     */
    public final void selectSingle(int position) {
        this.editMode = true;
        if (this.selectedItems == null) {
            this.selectedItems = new ArrayList(0);
        } else {
            this.selectedItems.clear();
        }
        if (position != -1 && this.items != null && position >= 0 && position < this.items.size()) {
            this.selectedItems.add(this.items.get(position));
        }
        if (this.selectionListener != null) {
            this.selectionListener.onSelectAllStateChanged(isAllSelected());
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Leaves edit mode. It returns false, without refreshing the adapter, when no selection
     * existed. Otherwise it drops the list, so isSelected reports false for every position.
     */
    public final boolean clearSelection() {
        this.editMode = false;
        if (this.selectedItems == null) {
            return false;
        }
        this.selectedItems.clear();
        this.selectedItems = null;
        this.adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * A ViewStub removes itself from the hierarchy once it is inflated, so the layout is looked up
     * once and cached. A second lookup of the stub would find nothing.
     */
    public final View getDeleteLayout() {
        if (this.deleteLayout == null) {
            ViewStub deleteViewStub = (ViewStub) findViewById(R.id.wallpaper_delete_btn);
            deleteViewStub.inflate();
            this.deleteLayout = findViewById(R.id.wallpaper_delete_btn_layout);
        }
        return this.deleteLayout;
    }

    public final View getRollingLayout() {
        if (this.rollingLayout == null) {
            ViewStub rollingViewStub = (ViewStub) findViewById(R.id.wallpaper_set_rolling_btn);
            rollingViewStub.inflate();
            this.rollingLayout = findViewById(R.id.set_rolling_wallpaper_layout);
        }
        return this.rollingLayout;
    }

    /**
     * Inflates the delete layout even when not in edit mode, but only shows it in edit mode.
     */
    public final void showDeleteButton() {
        getDeleteLayout();
        if (this.deleteLayout != null && this.editMode) {
            this.deleteLayout.setVisibility(0);
        }
    }

    public final void hideDeleteButton() {
        getDeleteLayout();
        if (this.deleteLayout != null && this.editMode) {
            this.deleteLayout.setVisibility(8);
        }
    }

    public final void markInitialized(boolean init) {
        this.initialized = true;
    }

    /**
     * Does nothing until setTopics has found the progress bar.
     */
    public final void setLoading(boolean loading) {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(loading ? 0 : 8);
        }
    }

    /**
     * When storage is available, shows the spinner and hides the list and the empty view.
     * Otherwise it shows a long toast and hides both, showing the empty view only when loadState
     * is -1. Both branches need setTopics to have run first.
     */
    public final boolean updateSdcardState() {
        boolean isSDCardAvailable = StorageUtils.isSdCardAvailable();
        if (isSDCardAvailable) {
            QRomLog.i("WallpaperPageView", "SDCARD is use");
            this.loadingView.setVisibility(0);
            this.wallpaperList.setVisibility(8);
            hideNoContent();
        } else {
            QRomLog.i("WallpaperPageView", "SDCARD is not use");
            Toast.makeText(getContext(), R.string.setting_wallpaper_no_sdcard, 1).show();
            this.loadingView.setVisibility(8);
            this.wallpaperList.setVisibility(8);
            if (this.loadState == -1) {
                showNoContent();
            }
        }
        return isSDCardAvailable;
    }

    public final boolean checkLocalLoad() {
        // LauncherConfig is initialised before its flag is read. If online wallpapers are disabled
        // or there is no connection, the bad-network view is shown instead of the list.
        LauncherConfig.init();
        if (!LauncherConfig.isOnlineWallpaperEnabled() || !NetworkManager.isNetworkConnected(getContext())) {
            showBadNetwork();
            return false;
        }
        showList();
        return true;
    }

    /**
     * Hides the delete and rolling buttons so they do not stay on screen over the empty view.
     */
    private void showNoContent() {
        inflateNoContent();
        this.noContentLayout.setVisibility(0);
        if (this.deleteLayout != null && this.deleteLayout.getVisibility() == 0) {
            this.deleteLayout.setVisibility(8);
        }
        if (this.rollingLayout != null && this.rollingLayout.getVisibility() == 0) {
            this.rollingLayout.setVisibility(8);
        }
    }

    private void hideNoContent() {
        if (this.noContentLayout != null) {
            this.noContentLayout.setVisibility(8);
        }
    }

    public final void showBadNetwork() {
        inflateBadNetwork();
        this.badNetworkLayout.setVisibility(0);
        this.loadingView.setVisibility(8);
        this.wallpaperList.setVisibility(8);
    }

    /**
     * Changes only the bad-network view and the list. The spinner keeps whatever visibility it
     * has.
     */
    public final void showList() {
        if (this.badNetworkLayout != null) {
            this.badNetworkLayout.setVisibility(8);
        }
        this.wallpaperList.setVisibility(0);
    }

    public final void markResumed(boolean init) {
        this.resumed = true;
    }

    public final void pauseCache(boolean pause) {
        if (this.thumbnailCache != null) {
            this.thumbnailCache.setPaused(false);
        }
        if (this.bitmapCache != null) {
            this.bitmapCache.setPaused(false);
        }
    }

    public final void setCacheEnabled(boolean enabled) {
        if (this.thumbnailCache != null) {
            this.thumbnailCache.setEnabled(enabled);
        }
        if (this.bitmapCache != null) {
            this.bitmapCache.setEnabled(enabled);
        }
    }

    /**
     * Adds the topic header before setAdapter is called, because ListView on older Android
     * versions rejects header views added after an adapter is set.
     */
    public final void setTopics(List list) {
        this.topics = list;
        this.wallpaperList = (ListView) findViewById(R.id.wallpaper_page_list);
        initTopicView(this.topics);
        if (this.topics != null && !this.topics.isEmpty()) {
            int count = this.topics.size();
            RelativeLayout topicContainer = new RelativeLayout(getContext());
            TopicIndicator indicator = new TopicIndicator(getContext());
            indicator.setRange(0, count);
            int indicator_width = indicator.measureWidth(count);
            int indicator_height = indicator.getIndicatorHeight();
            int paddingV = getResources().getDimensionPixelSize(R.dimen.wallpaper_topicview_indicator_padding_vertical);
            int paddingH = getResources().getDimensionPixelSize(R.dimen.wallpaper_topicview_indicator_padding_horizontal);
            // Indicator sits in the bottom right corner of the topic header
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(indicator_width, this.spacing / 2 + indicator_height + paddingV);
            // Rules 11 and 12 align the indicator to the parent's right and bottom edges.
            layoutParams.addRule(11);
            layoutParams.addRule(12);
            layoutParams.rightMargin = paddingH;
            layoutParams.bottomMargin = (this.spacing / 2) + paddingV;
            topicContainer.addView(this.topicView);
            topicContainer.addView(indicator, layoutParams);
            this.wallpaperList.addHeaderView(topicContainer);
            // Connects the topic view's paging to the indicator, so the indicator follows the
            // current banner.
            this.topicView.setIndicatorListener(new IndicatorListener(this, indicator));
        }
        this.adapter = new WallpaperListAdapter(this, getContext());
        this.wallpaperList.setAdapter(this.adapter);
        this.wallpaperList.setOnScrollListener(this.scrollListener);
        this.wallpaperList.setOnTouchListener(this.touchListener);
        this.loadingView = (ProgressBar) findViewById(R.id.wallpaper_loading_anim);
    }

    /**
     * The banner cache and the topic view are each created only once. A later call with a
     * different list does not rebuild the banners.
     */
    private void initTopicView(List list) {
        if (list != null && !list.isEmpty()) {
            if (this.bitmapCache == null) {
                // Uses the current width of this page. Before layout that width is 0, so the width
                // goes negative and createPlaceholder returns null.
                int width = getWidth() - (this.spacing * 2);
                int height = this.itemHeight;
                Context ctx = getContext();
                this.bitmapCache = new ImageCacheManager(getContext(), ImageCacheManager.createConfig(ctx, "wallpaper", true));
                Bitmap bitmap = createPlaceholder(width, height);
                if (bitmap != null) {
                    this.bitmapCache.setLoadingBitmap(bitmap);
                }
                this.bitmapCache.setLoadFactor(0.2f);
            }
            if (this.topicView == null) {
                this.topicView = new WallPaperTopicView(getContext(), null);
                // Width is the screen height minus a spacing on each side, and height is
                // itemHeight. Half a spacing is padded above and below.
                this.topicView.setLayoutParams(new AbsListView.LayoutParams(this.pageHeight - (this.spacing * 2), this.itemHeight));
                this.topicView.setPadding(0, this.spacing / 2, 0, this.spacing / 2);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                for (int i = 0; i < list.size(); i++) {
                    WallpaperData data = (WallpaperData) list.get(i);
                    // Null topics are skipped, so the number of banners can be smaller than
                    // list.size().
                    if (data != null) {
                        WallpaperThumbnailItemView itemView = new WallpaperThumbnailItemView(getContext());
                        itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                        itemView.setShowText(true);
                        // Copies the url, title and thumbPath of each topic into an entry, which
                        // the item view and the bitmap request both use.
                        WallpaperEntry entry = new WallpaperEntry();
                        entry.url = data.url;
                        entry.title = data.title;
                        entry.thumbPath = data.thumbPath;
                        itemView.setOnClickListener(new ThumbnailClickListener(this, entry, data));
                        itemView.setInfo(entry);
                        BitmapRequest request = createRequest(entry);
                        // Registers the request with the item view as its target.
                        this.bitmapCache.put(request, itemView);
                        this.topicView.addView(itemView, params);
                    }
                }
                this.topicView.build();
            }
        }
    }

    private BitmapRequest createRequest(WallpaperEntry data) {
        BitmapRequest request = new BitmapRequest();
        // The request size matches the banner size used for the placeholder: the page width less
        // two spacings, by itemHeight.
        request.width = getWidth() - (this.spacing * 2);
        request.height = this.itemHeight;
        request.mode = 0;
        request.path = data.thumbPath;
        request.config = Bitmap.Config.ARGB_8888;
        return request;
    }

    // Grey bitmap with the loading icon centred; null if the icon does not fit.
    private Bitmap createPlaceholder(int width, int height) {
        Bitmap tmp = BitmapCache.getInstance().getBitmap(getResources(), R.drawable.theme_detail_loading_icon);
        // The target must be strictly larger than the icon in both directions. For example, a
        // 100x80 target with a 48x48 icon draws the icon at offset (26, 16).
        if (tmp == null || width <= tmp.getWidth() || height <= tmp.getHeight()) {
            return null;
        }
        // RGB_565 is enough here because the placeholder is fully opaque grey.
        Bitmap placeHolder = BitmapCache.getInstance().createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(placeHolder);
        canvas.drawARGB(255, 208, 208, 208);
        if (tmp != null) {
            canvas.drawBitmap(tmp, (width - tmp.getWidth()) / 2, (height - tmp.getHeight()) / 2, null);
            // The icon is recycled once it has been drawn into the placeholder.
            tmp.recycle();
        }
        return placeHolder;
    }

    /**
     * The text is chosen from loadState only when the view is first inflated. Later changes to
     * loadState do not update it.
     */
    private void inflateNoContent() {
        if (this.noContentLayout == null) {
            ViewStub noContentViewStub = (ViewStub) findViewById(R.id.no_wallpaper_content_view);
            noContentViewStub.inflate();
            this.noContentLayout = findViewById(R.id.wallpaper_no_content_layout);
            TextView tv = (TextView) findViewById(R.id.no_local_wallpaper_text);
            if (tv != null && this.loadState == -1) {
                tv.setText(R.string.setting_wallpaper_go_download);
            }
            this.noContentLayout.setOnClickListener(new NoContentClickListener(this));
        }
    }

    private void inflateBadNetwork() {
        if (this.badNetworkLayout == null) {
            ViewStub network_view = (ViewStub) findViewById(R.id.bad_network_view);
            network_view.inflate();
            this.badNetworkLayout = findViewById(R.id.wallpaper_bad_network_layout);
            this.badNetworkLayout.setOnClickListener(new BadNetworkClickListener(this));
        }
    }

    /**
     * With no items, the spinner and the list are hidden. The empty view is changed only when
     * loadState is -1: it is shown when the data manager counts zero entries for 2, and hidden
     * otherwise.
     */
    private synchronized void refreshVisibility() {
        if (this.items == null || this.items.isEmpty()) {
            this.loadingView.setVisibility(8);
            if (this.loadState == -1) {
                if (WallpaperDataManager.getInstance().getCount(2) != 0) {
                    hideNoContent();
                } else {
                    showNoContent();
                }
            }
            this.wallpaperList.setVisibility(8);
        } else {
            this.loadingView.setVisibility(8);
            hideNoContent();
            this.wallpaperList.setVisibility(0);
        }
        // Runs in both branches, so the adapter always redraws from the updated items.
        this.adapter.notifyDataSetChanged();
    }
}
