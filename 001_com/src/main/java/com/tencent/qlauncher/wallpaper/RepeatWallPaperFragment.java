/*
 * Lets the user pick which wallpapers are played in rotation, shown as a grid of thumbnails with
 * select-all, save, back and download buttons. Loading is a chain of WallpaperDataManager
 * callbacks: onResume registers this fragment and requests the wallpaper list,
 * onWallpaperListLoaded stores it and requests the saved rotation set, and onSelectedLoaded stores
 * that set and refreshes the grid. Taps on cells add or remove RepeatWallpaperItem entries matched
 * by image key, and save hands a copy of that selection back to the manager. The callback is
 * unregistered in onPause, before onDestroyView drops the view references the callbacks use.
 */
package com.tencent.qlauncher.wallpaper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.engine.statistics.StatManager;
import com.tencent.qlauncher.wallpaper.model.ImageInfo;
import com.tencent.qlauncher.wallpaper.model.RepeatWallpaperItem;
import com.tencent.qlauncher.wallpaper.base.WallpaperLayoutParams;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.ImageCache;
import com.tencent.qube.memory.MemoryManager;
import com.tencent.qube.utils.QubeLog;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.settings.fragment.BaseSettingFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RepeatWallPaperFragment extends BaseSettingFragment implements View.OnClickListener, AdapterView.OnItemClickListener, WallpaperCallback {
    /**
     * ImageInfo entries in grid order; a grid position indexes this list.
     */
    List wallpapers;
    private GridView gridView;
    private TextView downloadButton;
    private TextView selectAllButton;
    private TextView backButton;
    private View rootView;
    private RepeatWallpaperAdapter adapter;
    ImageCache imageLoader;
    /**
     * RepeatWallpaperItem entries matched to wallpapers by imageKey; null until the saved set
     * loads or the first item is selected.
     */
    private List selectedItems;
    private GridLayoutListener layoutListener;
    private WallpaperLayoutParams layoutParams;
    private ProgressBar progressBar;
    private boolean allSelected = false;
    /**
     * Guards the copy of selectedItems taken on save.
     */
    private final byte[] lock = new byte[0];
    /**
     * Thumbnail size and spacing in pixels from dimension resources; onCreate adds the spacing to
     * thumbnailHeight.
     */
    int thumbnailSpacing;
    int thumbnailWidth;
    int thumbnailHeight;
    private TextView saveButton;
    private AbsListView.OnScrollListener scrollListener = new ThumbnailScrollListener(this);

    public static RepeatWallPaperFragment newInstance(int wallpaperType) {
        RepeatWallPaperFragment fragment = new RepeatWallPaperFragment();
        Bundle args = new Bundle();
        args.putInt("wallpaper_type", wallpaperType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the wallpaper type defaults to 1.
        int wallpaperType = getArguments() != null ? getArguments().getInt("wallpaper_type") : 1;
        this.layoutParams = WallpaperLayoutParams.create(getActivity(), wallpaperType);
        this.thumbnailWidth = getResources().getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_width);
        this.thumbnailSpacing = getResources().getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_spacing);
        this.thumbnailHeight = getResources().getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_height);
        // Adding the spacing makes thumbnailHeight the full row height.
        this.thumbnailHeight += this.thumbnailSpacing;
        this.adapter = new RepeatWallpaperAdapter(this, getActivity());
        this.imageLoader = new ImageCache(getActivity(), ImageCache.createCacheParams(getActivity(), "wallpaper", true));
        this.imageLoader.setFadeInEnabled(true);
        this.imageLoader.setPlaceholderImage(R.drawable.launcher_wall_paper_empty_photo);
        // Thumbnails load at half scale, with a placeholder and fade-in.
        this.imageLoader.setScale(0.5f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootView = inflater.inflate(R.layout.launcher_setting_repeat_wall_paper_view, container, false);
        this.backButton = (TextView) this.rootView.findViewById(R.id.launcher_repeat_wall_paper_back_btn);
        this.backButton.setOnClickListener(this);
        this.selectAllButton = (TextView) this.rootView.findViewById(R.id.launcher_repeat_wall_paper_choose_btn);
        this.selectAllButton.setOnClickListener(this);
        this.downloadButton = (TextView) this.rootView.findViewById(R.id.go_download_repeat_wall_paper_btn);
        this.downloadButton.setOnClickListener(this);
        this.saveButton = (TextView) this.rootView.findViewById(R.id.save_repeat_wall_paper_btn);
        this.saveButton.setOnClickListener(this);
        this.gridView = (GridView) this.rootView.findViewById(R.id.select_repeat_wall_paper_gridView);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnScrollListener(this.scrollListener);
        // The same listener instance is removed again in onDestroyView.
        this.layoutListener = new GridLayoutListener(this, this.gridView);
        this.gridView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.wall_paper_repeat_anim);
        setupContentView(new WallPaperPagedView(getActivity()), this.rootView);
        return this.contentView;
    }

    @Override
    public void onDestroyView() {
        // Listeners are detached and views nulled so the fragment no longer holds the view tree
        // while it lives on without a view, such as on the back stack.
        super.onDestroyView();
        this.backButton.setOnClickListener(null);
        this.selectAllButton.setOnClickListener(null);
        this.downloadButton.setOnClickListener(null);
        this.saveButton.setOnClickListener(null);
        this.gridView.setAdapter(null);
        this.gridView.setOnItemClickListener(null);
        this.gridView.setOnScrollListener(null);
        this.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
        this.backButton = null;
        this.selectAllButton = null;
        this.downloadButton = null;
        this.saveButton = null;
        this.gridView = null;
        this.layoutListener = null;
        this.progressBar = null;
        this.rootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and reloading on each resume picks up wallpapers added while this
        // screen was hidden, e.g. after the download screen.
        WallpaperDataManager.getInstance().setCallback(this);
        this.imageLoader.setStopped(false);
        loadWallpapers();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered here so load callbacks stop reaching this fragment before onDestroyView
        // nulls its views.
        WallpaperDataManager.getInstance().setCallback((WallpaperCallback) null);
        StatManager.getInstance().flushStatData();
        this.imageLoader.setPaused(false);
        this.imageLoader.setStopped(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MemoryManager.getInstance().releaseMemory();
    }

    private synchronized void loadWallpapers() {
        // Requests the list only when storage is available; checkSdCard also shows or hides the
        // progress bar.
        if (checkSdCard()) {
            WallpaperDataManager.getInstance().requestWallpaperList(this.layoutParams.isLockScreen());
        }
    }

    private boolean checkSdCard() {
        boolean checkResult = false;
        if (StorageUtils.isSdCardAvailable()) {
            checkResult = true;
            // Visibility 0 is VISIBLE and 8 is GONE; the toast length 1 is LENGTH_LONG.
            this.progressBar.setVisibility(0);
        } else {
            Toast.makeText(getActivity(), R.string.setting_wallpaper_no_sdcard, 1).show();
            this.progressBar.setVisibility(8);
        }
        return checkResult;
    }

    @Override
    public final void onStateChanged(boolean isLoadWallpaperOK, boolean isLockScreen) {
    }

    @Override
    public final void onProgressChanged(boolean isLoadWallpaperOK, int progress, boolean isLockScreen) {
    }

    @Override
    public final void onWallpaperListLoaded(boolean isLoadWallpaperOK, boolean isLockScreen) {
        // Only a successful list load starts the second request, for the saved rotation set.
        if (isLoadWallpaperOK) {
            this.wallpapers = WallpaperDataManager.getInstance().getWallpaperList(isLockScreen);
            // Storage is checked again before the second request.
            if (checkSdCard()) {
                WallpaperDataManager.getInstance().requestRepeatWallpapers(this.layoutParams.isLockScreen());
            }
        }
    }

    @Override
    public final void onSelectedLoaded(boolean isLoad305Success, boolean isLockScreen) {
        // Progress is hidden whether or not the set loaded; on failure the previous selection
        // stays.
        this.progressBar.setVisibility(8);
        if (isLoad305Success) {
            this.selectedItems = WallpaperDataManager.getInstance().getRepeatWallpapers(isLockScreen);
            updateSelectionView();
        }
    }

    @Override
    public final void onStatusChanged(boolean isWallpaperSeted) {
    }

    @Override
    public final void onDownloadChanged(boolean isDownLoadSuccess, boolean isLockScreen) {
    }

    private synchronized void updateSelectionView() {
        // With no wallpapers the empty view shows and select-all is hidden; otherwise the grid is
        // refreshed and the button text set from the current selection.
        if (!WallpaperDataManager.getInstance().hasWallpapers(this.layoutParams.isLockScreen())) {
            this.selectAllButton.setVisibility(8);
            this.rootView.findViewById(R.id.no_repeat_wall_paper_list).setVisibility(0);
        } else {
            this.rootView.findViewById(R.id.repeat_wall_paper_list).setVisibility(0);
            this.adapter.notifyDataSetChanged();
            this.selectAllButton.setVisibility(0);
            updateSelectAllButton();
        }
    }

    @Override
    @TargetApi(16)
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        QubeLog.info("RepeatWallPaperFragment", "onItemClick: " + position);
        if (view != null) {
            FrameLayout frameLayout = (FrameLayout) view;
            // The second child of a cell is its selection mark.
            ImageView imageView = (ImageView) frameLayout.getChildAt(1);
            // Selection follows the mark's visibility in the tapped cell, not isSelected; a
            // visible mark means this tap deselects.
            boolean hidden = imageView.getVisibility() != 0;
            if (hidden) {
                imageView.setVisibility(0);
                selectItem(position);
                return;
            }
            imageView.setVisibility(8);
            deselectItem(position);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.launcher_repeat_wall_paper_back_btn: {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            case R.id.launcher_repeat_wall_paper_choose_btn: {
                TextView button = (TextView) view;
                Context context = getActivity();
                // The button's text carries the state: updateSelectAllButton sets it, so the
                // select text means not every item is selected yet.
                if (context.getString(R.string.setting_select_all_repeat_play_wallpaper).equals(button.getText())) {
                    selectAll(true);
                    break;
                }
                if (context.getString(R.string.setting_unselect_all_repeat_play_wallpaper).equals(button.getText())) {
                    selectAll(false);
                }
                break;
            }
            case R.id.save_repeat_wall_paper_btn: {
                synchronized (this.lock) {
                    // A new list is handed over under the lock, so later edits here don't change
                    // what was passed to the manager; a stat count is recorded per save.
                    if (this.selectedItems != null) {
                        WallpaperDataManager.getInstance().saveRepeatWallpapers(new ArrayList(this.selectedItems));
                        StatManager.getInstance().addStatCount(15);
                    }
                }
                // The screen closes after save even when no selection was loaded or made.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            case R.id.go_download_repeat_wall_paper_btn: {
                // Added to the back stack, so back returns here and onResume reloads both lists.
                WallPaperFragment fragment = WallPaperFragment.newInstance(1, 0);
                getActivity().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                        .addToBackStack(null).commit();
                break;
            }
            default:
                break;
        }
    }

    final boolean isSelected(int position) {
        // False for any missing or empty list or out-of-range position; otherwise a linear scan by
        // imageKey, e.g. position 3 counts as selected when any item carries the imageKey of
        // wallpapers[3].
        if (this.wallpapers == null || this.wallpapers.isEmpty() || this.selectedItems == null || this.selectedItems.isEmpty()) {
            return false;
        }
        if (position < 0 || position >= this.wallpapers.size()) {
            return false;
        }
        String key = ((ImageInfo) this.wallpapers.get(position)).imageKey;
        Iterator iterator = this.selectedItems.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(((RepeatWallpaperItem) iterator.next()).imageKey, key)) {
                return true;
            }
        }
        return false;
    }

    private void selectItem(int position) {
        // isSelected makes this a no-op for an already selected position, so select-all adds no
        // duplicates.
        if (!isSelected(position) && this.wallpapers != null) {
            // The list is created on the first selection when none was loaded.
            if (this.selectedItems == null) {
                this.selectedItems = new ArrayList();
            }
            RepeatWallpaperItem item = new RepeatWallpaperItem();
            item.imageKey = ((ImageInfo) this.wallpapers.get(position)).imageKey;
            // Only key and source are copied into the new item.
            item.imageSource = ((ImageInfo) this.wallpapers.get(position)).imageSource;
            this.selectedItems.add(item);
            updateSelectAllButton();
        }
    }

    private void deselectItem(int position) {
        if (this.wallpapers != null && !this.wallpapers.isEmpty() && this.selectedItems != null && !this.selectedItems.isEmpty() && position >= 0 && position < this.wallpapers.size()) {
            String key = ((ImageInfo) this.wallpapers.get(position)).imageKey;
            Iterator iterator = this.selectedItems.iterator();
            while (iterator.hasNext()) {
                RepeatWallpaperItem item = (RepeatWallpaperItem) iterator.next();
                if (TextUtils.equals(item.imageKey, key)) {
                    // Returning right after removal means the iterator is never advanced on the
                    // modified list; only the first match is removed.
                    this.selectedItems.remove(item);
                    updateSelectAllButton();
                    return;
                }
            }
        }
    }

    /**
     * Each position goes through selectItem or deselectItem, which skip positions with nothing to
     * change; one notifyDataSetChanged at the end redraws all cells.
     */
    private void selectAll(boolean selected) {
        if (this.wallpapers != null) {
            int size = this.wallpapers.size();
            if (selected) {
                for (int i = 0; i < size; i++) {
                    selectItem(i);
                }
            } else {
                for (int i = 0; i < size; i++) {
                    deselectItem(i);
                }
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    private boolean isAllSelected() {
        // Compares counts only, e.g. 12 wallpapers and 12 selected items give true.
        return (this.wallpapers == null || this.selectedItems == null || this.wallpapers.size() != this.selectedItems.size()) ? false : true;
    }

    private void updateSelectAllButton() {
        // The text chosen here is what onClick compares against to decide between select and
        // unselect.
        this.allSelected = isAllSelected();
        if (this.allSelected) {
            this.selectAllButton.setText(R.string.setting_unselect_all_repeat_play_wallpaper);
        } else {
            this.selectAllButton.setText(R.string.setting_select_all_repeat_play_wallpaper);
        }
    }
}
