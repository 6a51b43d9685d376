/*
 * Lets the user pick which wallpapers rotate, with a header holding a back button and a select-all
 * toggle above a WallpaperPageView of local wallpapers. Loading runs through WallpaperDataManager
 * callbacks: once the local list arrives, the rolling set is requested. When that set arrives, the
 * page enters edit mode, shows the toggle and preselects wallpapers whose protoUrl matches a saved
 * record name. Confirming stores the selection as WallpaperTag records and sets the
 * repeat_play_wallpaper flag; with nothing selected it clears the flag and deletes records for
 * every listed wallpaper. A separate button opens the interval page on the hosting activity.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperLoadListener;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperTag;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallpaperGroupListActivity;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.v2.BaseSettingHeaderView;
import com.tencent.qlauncher.engine.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

public class SetRollingWallpaperView extends BaseSettingHeaderView
        implements View.OnClickListener, WallpaperLoadListener, WallpaperSelectAllListener {
    private WallpaperPageView pageView;
    private TextView chooseButton;
    private TextView backButton;

    /**
     * Zero-length array used only as the monitor around the confirm step's read of the selection
     * and its write of the records.
     */
    private final byte[] lock = new byte[0];

    public SetRollingWallpaperView(Context context) {
        this(context, null);
    }

    public SetRollingWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setBackgroundResource(R.color.setting_layout_bg);

        Resources res = getResources();
        int headerHeight = res.getDimensionPixelSize(R.dimen.setting_header_height);
        int topMargin = res.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_spacing);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);

        View headerView = LayoutInflater.from(getContext()).
                                inflate(R.layout.beautify_rolling_wallpaper_tab_view, null);
        // The header gets an id from its hash code so the page view can be laid out BELOW it.
        headerView.setId(headerView.hashCode());
        backButton = (TextView) headerView.findViewById(R.id.set_rolling_wallpaper_back_btn);
        backButton.setOnClickListener(this);
        chooseButton = (TextView) headerView.findViewById(R.id.set_rolling_wallpaper_choose_btn);
        // Stays hidden until the rolling data has loaded and the page reports its data loaded; see
        // onLoadedRollingWallpaperData.
        chooseButton.setVisibility(View.GONE);
        chooseButton.setOnClickListener(this);

        addView(headerView, params);

        pageView = (WallpaperPageView) LayoutInflater.from(getContext()).
                                inflate(R.layout.beautify_wallpaper_page_view, null);
        pageView.initView();
        pageView.setOnClickListener(this);
        pageView.setSelectionListener(this);
        // Points the confirm and interval buttons inside the page's rolling-button layout at this
        // view's onClick.
        bindPageButtons();

        RelativeLayout.LayoutParams itemParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParams.addRule(RelativeLayout.BELOW, headerView.getId());
        // Anchored under the header and stretched to the parent's bottom, with a top gap equal to
        // the thumbnail spacing.
        itemParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        itemParams.setMargins(0, topMargin, 0, 0);

        addView(pageView, itemParams);

        // Starts the load chain during construction; the results come back through the
        // WallpaperLoadListener callbacks.
        loadWallpapers();
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers this view for the load callbacks on every attach.
        WallpaperDataManager.getInstance().setLoadListener(this);

        // With the cache flag cleared, a visible page is refilled from the local list on every
        // attach.
        pageView.setCacheFlag(false);
        if (pageView.getVisibility() == View.VISIBLE) {
            showLocalWallpapers();
        }

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching turns the page cache off and sets its flag, the reverse of onAttachedToWindow.
        pageView.setCacheEnabled(false);
        pageView.setCacheFlag(true);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_rolling_wallpaper_back_btn:
                if (listener != null) {
                    listener.backToPreviousPage();
                }
                break;

            // Toggles between all and none. If everything is selected, it deselects all and
            // relabels the button select-all; otherwise it selects all and relabels it with the
            // platform cancel string.
            case R.id.set_rolling_wallpaper_choose_btn:
                if (pageView != null) {
                    int showText = 0;
                    boolean selectAll = pageView.isAllSelected();
                    if (selectAll) {
                        showText = R.string.setting_select_all_wallpaper;
                    } else {
                        showText = android.R.string.cancel;
                    }
                    pageView.selectAll(!selectAll);
                    chooseButton.setText(showText);
                }
                break;

            case R.id.set_rolling_time_btn:
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_20");
                // The interval page opens only when the context is a WallpaperGroupListActivity;
                // otherwise the tap just logs.
                if (getContext() instanceof WallpaperGroupListActivity) {
                    final WallpaperGroupListActivity root =
                                (WallpaperGroupListActivity) getContext();
                    root.showSetRollingTimePage();
                }
                break;

            case R.id.set_rolling_wallpaper_confirm:
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_19");

                synchronized (lock) {
                    List<WallpaperItem> selectedList = pageView.getSelectedList();
                    // A non-empty selection turns rotation on and saves one record per selected
                    // item. An empty or null selection turns rotation off and deletes the records
                    // built from the whole listed set.
                    if (selectedList != null && selectedList.size() > 0) {
                        SettingsCloudManager.getInstance().launcherHandler.putBoolean("repeat_play_wallpaper", true);
                        WallpaperDataManager.getInstance().
                                        saveWallpapers(convertToRecords(selectedList));
                        Statistics.logAction("QLAUNCHER_WIFI_COUNT_10");
                    } else {
                        SettingsCloudManager.getInstance().launcherHandler.putBoolean("repeat_play_wallpaper", false);
                        List<WallpaperItem> localData = pageView.getWallpaperList();
                        WallpaperDataManager.getInstance().
                                                deleteWallpapers(convertToRecords(localData));
                    }
                }

                // Both confirm outcomes then return to the previous page through the inherited
                // listener, if one is set.
                if (listener != null) {
                    listener.backToPreviousPage();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadedLocalWallpaperData(boolean resetToTop) {
        showLocalWallpapers();
        WallpaperDataManager.getInstance().loadRollingWallpapers();
    }

    @Override
    public void onLoadedOnlineWallpaperData(boolean show, int page, int total) {
    }

    @Override
    public void onLoadedRelateWallpaperData(boolean show, int page, int count) {
    }

    @Override
    public void onLoadedRollingWallpaperData(boolean resetToTop) {
        // Edit mode is entered with -1 before the saved rolling set is applied as the selection.
        pageView.enterEditMode(-1);
        if (pageView.isDataLoaded()) {
            chooseButton.setVisibility(View.VISIBLE);
        }
        showRollingWallpapers();
    }

    @Override
    public void onDeleteLocalWallpaperData() {
    }

    @Override
    public void notifySelectAllWallpaper(boolean selectAll) {
        if (chooseButton != null) {
            int showText = 0;
            if (!selectAll) {
                showText = R.string.setting_select_all_wallpaper;
            } else {
                showText = android.R.string.cancel;
            }
            chooseButton.setText(showText);
        }
    }

    private void loadWallpapers() {
        // Without a usable SD card the refresh is skipped, and the valid wallpapers the manager
        // reports are shown directly.
        if (pageView.checkSdCardAvailable()) {
            WallpaperDataManager.getInstance().refreshWallpapers();
        } else {
            showLocalWallpapers();
        }
    }

    private void showLocalWallpapers() {
        List<WallpaperItem> list = WallpaperDataManager.
                            getInstance().getValidWallpapers(getContext());
        pageView.setData(list, -1);
    }

    private void bindPageButtons() {
        View rollingBtnLayout = pageView.getRollingBtnLayout();
        if (rollingBtnLayout != null) {
            TextView setRollingBtn = (TextView) rollingBtnLayout.
                                findViewById(R.id.set_rolling_wallpaper_confirm);
            setRollingBtn.setOnClickListener(this);
            ImageView rollingTimeBtn = (ImageView) rollingBtnLayout.
                                findViewById(R.id.set_rolling_time_btn);
            rollingTimeBtn.setOnClickListener(this);
        }
    }

    /**
     * Preselects cached wallpapers whose protoUrl equals the name of a saved rolling record, the
     * same link that convertToRecords writes. Empty urls or names never match, and the method
     * returns early if either list is null. When nothing matches, addToSelected receives null; an
     * item matched by two records with the same name is added twice.
     */
    private void showRollingWallpapers() {
        List<WallpaperItem> onlineList = WallpaperDataManager.getInstance().getCachedWallpapers();
        List<WallpaperTag> rollingList = WallpaperDataManager.getInstance().getLocalWallpapers();
        if (onlineList == null || rollingList == null) {
            return;
        }

        List<WallpaperItem> matchArray = null;
        for (int i = 0, size = onlineList.size(); i < size; i++) {
            WallpaperItem onlineItem = onlineList.get(i);
            for (int j = 0; j < rollingList.size(); j++) {
                WallpaperTag rollingTag = rollingList.get(j);
                final String name = rollingTag.name;

                if (TextUtils.isEmpty(onlineItem.protoUrl) ||
                        TextUtils.isEmpty(name) || !name.equals(onlineItem.protoUrl)) {
                    continue;
                }

                if (matchArray == null) {
                    matchArray = new ArrayList<WallpaperItem>();
                }
                matchArray.add(onlineItem);
            }
        }

        pageView.addToSelected(matchArray);
    }

    /**
     * Turns wallpaper items into records, taking the name from protoUrl and the id from origin and
     * skipping null items. Returns null rather than an empty list for a null or empty input.
     */
    private static List<WallpaperTag> convertToRecords(List<WallpaperItem> list) {
        List<WallpaperTag> tags = null;
        if (list != null && list.size() > 0) {
            tags = new ArrayList<WallpaperTag>();
            WallpaperItem item = null;
            WallpaperTag tag = null;
            for (int i = 0; i < list.size(); i++) {
                item = list.get(i);
                if (item != null) {
                    tag = new WallpaperTag();
                    tag.name = item.protoUrl;
                    tag.id = item.origin;
                    tags.add(tag);
                }
            }
        }
        return tags;
    }
}
