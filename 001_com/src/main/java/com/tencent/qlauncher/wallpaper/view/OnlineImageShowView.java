/*
 * Shows online wallpaper categories as a row of text tabs above a pager that holds one
 * SubclassPageView per category, and fetches the category list and each category's items through
 * OnlineWallpaperManager. loadSubclasses and loadItems check storage and network and then issue
 * requests; the results come back through loadSubclassList, which rebuilds tabs and pages, and
 * loadClassItems, which caches items per class id and refreshes the selected page. Tab clicks and
 * page swipes both go through onClassSelected, which keeps selectedIndex and selectedClassId in
 * step, highlights the tab and requests that class's items. init must run before any load, and
 * onFinishInflate before any view update, because they set the layout parameters and the child
 * views that every later method uses.
 */
package com.tencent.qlauncher.wallpaper.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.engine.statistics.StatManager;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.wallpaper.ImageDetailActivity;
import com.tencent.qlauncher.wallpaper.OnlineWallpaperManager;
import com.tencent.qlauncher.wallpaper.model.ImageInfo;
import com.tencent.qlauncher.wallpaper.model.WallpaperSubclass;
import com.tencent.qlauncher.wallpaper.base.WallpaperLayoutParams;
import com.tencent.qlauncher.widget.v2.OnPageChangeListener;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qlauncher.widget.v2.ViewPager;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.ImageCache;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.settings.SettingsManager;
import com.tencent.yiya.manager.NetworkManager;

import java.util.List;

public class OnlineImageShowView extends RelativeLayout implements OnPageChangeListener, AdapterView.OnItemClickListener {

    private TextView badNetworkPrompt;
    private ProgressBar loadingBar;
    private List subclasses;
    private LinearLayout classContainer;
    private ViewPager subclassPager;
    private int selectedClassId;
    private int selectedIndex;
    ImageCache memoryCache;
    /**
     * Maps a class id to the item List returned for it; a missing or null entry makes loadItems
     * send a request again.
     */
    SparseArray itemsByClass = new SparseArray();
    private int focusedTextColor;
    private int unfocusedTextColor;
    private WallpaperLayoutParams layoutParams;
    private boolean alertShown;
    int screenLeft;
    int screenTop;
    int linearLayoutHeight;
    private int layoutType;
    AbsListView.OnScrollListener scrollListener = new OnlineScrollListener(this);

    public OnlineImageShowView(Context context) {
        this(context, null);
    }

    public OnlineImageShowView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public final void init(Context context, int layoutType) {
        this.layoutType = layoutType;
        this.layoutParams = WallpaperLayoutParams.create(context, layoutType);
        // The three thumbnail-size entries are read as they are; screenTop ends as entry 1 plus
        // entry 2, so {200, 300, 40} gives screenTop 340.
        this.screenLeft = this.layoutParams.getThumbnailSize()[0];
        this.screenTop = this.layoutParams.getThumbnailSize()[1];
        this.linearLayoutHeight = this.layoutParams.getThumbnailSize()[2];
        this.screenTop += this.linearLayoutHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        loadingBar = (ProgressBar) findViewById(R.id.wall_paper_online_anim);
        badNetworkPrompt = (TextView) findViewById(R.id.wall_paper_bad_network_prompt);

        subclassPager = (ViewPager) findViewById(R.id.wall_paper_online_subclass_viewPager);
        subclassPager.setOnPageChangeListener(this);

        classContainer = (LinearLayout) findViewById(R.id.wall_paper_online_class);

        unfocusedTextColor = getContext().getResources().getColor(R.color.download_tab_disfocus_textColor);
        focusedTextColor = getContext().getResources().getColor(R.color.download_tab_focus_textColor);
    }

    public final void setMemoryCache(ImageCache cache) {
        this.memoryCache = cache;
    }

    public final ViewPager getSubclassPager() {
        return this.subclassPager;
    }

    /**
     * Skips the request once a class list is held; checkNetworkAndSdCard runs only then and also
     * updates the loading and error views.
     */
    public final synchronized void loadSubclasses() {
        if ((this.subclasses == null) && (checkNetworkAndSdCard())) {
            OnlineWallpaperManager.getInstance().requestClassList(0, 100, layoutParams.isLockScreen());
        }
    }

    /**
     * Requests a class's items only when nothing is cached for it, so switching back to a loaded
     * class sends no new request.
     */
    private synchronized void loadItems(int classId) {
        if ((itemsByClass.get(classId) == null) && (checkNetworkAndSdCard())) {
            OnlineWallpaperManager.getInstance().requestClassItems(0, 500, layoutParams.isLockScreen(), classId);
        }
    }

    /**
     * Runs when the class list arrives; a nonzero load status returns after hiding only the tab
     * row, leaving the loading bar as it was.
     */
    private void updateClassViews() {
        int networkCode = OnlineWallpaperManager.getInstance().getLoadStatus(1, layoutParams.isLockScreen());
        if (networkCode != 0) {
            classContainer.setVisibility(View.GONE);
            return;
        }
        loadingBar.setVisibility(View.GONE);
        // A null list after a finished load is shown as the bad-network prompt.
        if (subclasses == null) {
            classContainer.setVisibility(View.GONE);
            subclassPager.setVisibility(View.GONE);
            badNetworkPrompt.setVisibility(View.VISIBLE);
        } else {
            badNetworkPrompt.setVisibility(View.GONE);
            classContainer.setVisibility(View.VISIBLE);
            subclassPager.setVisibility(View.VISIBLE);

            Resources res = getContext().getResources();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, res.getDimensionPixelSize(R.dimen.wallpaper_online_subtile_text_marginTop), 0, 0);
            params.weight = 1;

            int textSize = res.getDimensionPixelSize(R.dimen.wallpaper_online_subtile_text_size);

            // Clears old tabs and pages so each rebuild does not append duplicates.
            classContainer.removeAllViews();
            subclassPager.removeAllViews();

            for (int i = 0; i < subclasses.size(); i++) {
                TextView textView = new TextView(getContext());

                WallpaperSubclass subtile = (WallpaperSubclass) subclasses.get(i);
                textView.setText(subtile.name);
                // The plain tag holds the class id and the keyed tag the position; onClassSelected
                // reads both back.
                textView.setTag(subtile.id);
                textView.setTag(R.id.wallpaper_subclass_index, i);
                textView.setTextColor(unfocusedTextColor);
                textView.setTextSize(0, textSize);
                textView.setGravity(49);
                textView.setOnClickListener(new ClassTabClickListener(this));
                classContainer.addView(textView, params);

                SubclassPageView v = new SubclassPageView(this, getContext(), subtile.id);
                subclassPager.addView(v, i);
            }

            // Restores the previous selection after a rebuild; if selectedIndex is past the new
            // tab count, getChildAt returns null and highlightClassTab does nothing.
            highlightClassTab((TextView) classContainer.getChildAt(selectedIndex));

            subclassPager.setCurrentItem(selectedIndex, false);
        }
    }

    /**
     * Hides the loading indicators only when the load status for classId is 0, but always works on
     * the page at selectedIndex, whichever class was loaded.
     */
    private void refreshAfterLoad(int classId, boolean fromUpdate) {
        if (OnlineWallpaperManager.getInstance().getLoadStatus(classId, layoutParams.isLockScreen()) == 0) {
            loadingBar.setVisibility(View.GONE);
            setPageVisibility(selectedIndex, View.GONE);
        }
        notifyPageAdapter(selectedIndex);
    }

    /**
     * Forces the page's grid adapter to re-read its data; nothing happens if no page exists at
     * that index yet.
     */
    private void notifyPageAdapter(int selectedIndex) {
        SubclassPageView subclassPageItem = (SubclassPageView) subclassPager.getChildAt(selectedIndex);
        if (subclassPageItem != null) {
            SubclassPageAdapter subclassPageAdapter = (SubclassPageAdapter) subclassPageItem.gridView.getAdapter();
            subclassPageAdapter.notifyDataSetChanged();
        }
    }

    private void setPageVisibility(int selectedIndex, int visibility) {
        // Toggles the per-page loading view, in contrast to loadingBar, which covers the whole
        // view before any page exists.
        SubclassPageView v = (SubclassPageView) subclassPager.getChildAt(selectedIndex);
        if (v != null)
            v.loadingView.setVisibility(visibility);
    }

    private void clearSubclasses() {
        this.subclasses = null;
    }

    /**
     * Checks storage before network; each failure clears subclasses so the next loadSubclasses
     * asks for the list again.
     */
    private boolean checkNetworkAndSdCard() {
        if (!StorageUtils.isSdCardAvailable()) {
            Toast.makeText(getContext(), R.string.setting_wallpaper_no_sdcard, Toast.LENGTH_LONG).show();

            classContainer.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            clearSubclasses();
            return false;
        }

        if (NetworkManager.isNetworkAvailable(getContext())) {
            int networkType = NetworkManager.getNetworkType(getContext());
            // Network types 2 and 3 trigger the data-usage dialog, but loading still goes on.
            if ((2 == networkType) || (3 == networkType)) {
                showMobileDataAlert();
            }
            // Before any pages exist the global loading bar is shown, after that only the selected
            // page's loading view.
            if (subclassPager.getChildCount() == 0) {
                loadingBar.setVisibility(View.VISIBLE);
            } else {
                setPageVisibility(selectedIndex, View.VISIBLE);
            }

            badNetworkPrompt.setVisibility(View.GONE);
            subclassPager.setVisibility(View.VISIBLE);
            return true;
        } else {
            classContainer.setVisibility(View.GONE);
            subclassPager.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            badNetworkPrompt.setVisibility(View.VISIBLE);

            clearSubclasses();
        }
        return false;
    }

    @Override
    public void onPageScrolled(ViewPager pager, int position) {
    }

    @Override
    public void onPageSelected(ViewPager pager, int previousIndex, int newIndex) {
        // Returns early when the page is already selected, so repeated callbacks for one page do
        // not report statistics or request again.
        if (this.selectedIndex == newIndex)
            return;

        this.selectedIndex = newIndex;
        // Passes false because the pager is already on this page.
        onClassSelected(classContainer.getChildAt(this.selectedIndex), false);
    }

    /**
     * With useAnime true the pager is also moved to the tab's page, without animation; the page's
     * loading view stays visible until that class has at least one item.
     */
    private void onClassSelected(View selectedView, boolean useAnime) {
        if (selectedView != null) {
            selectedClassId = ((Integer) selectedView.getTag()).intValue();
            selectedIndex = ((Integer) selectedView.getTag(R.id.wallpaper_subclass_index)).intValue();

            highlightClassTab((TextView) selectedView);
            if (useAnime)
                subclassPager.setCurrentItem(selectedIndex, false);

            List items = (List) itemsByClass.get(selectedClassId);
            if ((items != null) && (items.size() > 0)) {
                setPageVisibility(selectedIndex, View.GONE);
            } else {
                setPageVisibility(selectedIndex, View.VISIBLE);
            }

            notifyPageAdapter(selectedIndex);

            int classId = ((Integer) selectedView.getTag()).intValue();
            // Only positive class ids are reported, with a different statistics code for the
            // lock-screen layout.
            if (classId > 0) {
                if (layoutParams.isLockScreen()) {
                    StatManager.getInstance().report(5, classId);
                } else {
                    StatManager.getInstance().report(0, classId);
                }
            }

            loadItems(classId);
        }
    }

    /**
     * Clears the bottom indicator and focused colour from every sibling tab, then gives both to
     * the selected tab; a tab that is not inside a LinearLayout is left unchanged.
     */
    private void highlightClassTab(TextView selectedView) {
        if (selectedView == null)
            return;

        ViewParent parent = selectedView.getParent();
        if ((parent instanceof LinearLayout)) {
            LinearLayout layout = (LinearLayout) parent;

            for (int i = layout.getChildCount() - 1; i >= 0; i--) {
                TextView childView = (TextView) layout.getChildAt(i);
                Drawable[] compoundDrawables = childView.getCompoundDrawables();
                if (compoundDrawables[3] != null) {
                    childView.setCompoundDrawables(null, null, null, null);
                    childView.setTextColor(unfocusedTextColor);
                }
            }

            Drawable selectImg = this.getContext().getResources().getDrawable(R.drawable.launcher_wall_paper_current_class);
            // Bounds must be set here because setCompoundDrawables draws with the bounds the
            // drawable already has.
            selectImg.setBounds(0, 0, selectImg.getIntrinsicWidth(), selectImg.getIntrinsicHeight());
            selectedView.setCompoundDrawables(null, null, null, selectImg);
            selectedView.setCompoundDrawablePadding(0);
            selectedView.setTextColor(focusedTextColor);
        }
    }

    private void showMobileDataAlert() {
        // Shown at most once per view instance, and never when the wallpaper_network_no_alert
        // setting is true.
        if (SettingsManager.getInstance().config.getBoolean("wallpaper_network_no_alert") || alertShown)
            return;

        alertShown = true;

        // The cast requires this view to be hosted in a StateCachedFragmentActivity; any other
        // context throws ClassCastException.
        final QubeAlertDialogV2 alertDialog = QubeAlertDialogV2.create((StateCachedFragmentActivity) getContext(), 77);
        alertDialog.setTitle(R.string.setting_diolog_tips);
        alertDialog.setMessage(R.string.setting_wallpaper_mobile_prompt);
        alertDialog.setNegativeButton(R.string.setting_diolog_no_confirm);
        alertDialog.setPositiveButton(android.R.string.ok);

        alertDialog.setPositiveListener(new MobileAlertConfirmListener(this, alertDialog));

        alertDialog.show();
    }

    /**
     * Called with the fetched category list; a null result leads updateClassViews to the
     * bad-network state.
     */
    public final void loadSubclassList(boolean lockScreen) {
        this.subclasses = OnlineWallpaperManager.getInstance().getClassList(lockScreen);
        updateClassViews();
    }

    public final void loadClassItems(int classId, boolean lockScreen) {
        List items = OnlineWallpaperManager.getInstance().getClassItems(classId, lockScreen);

        // A null result is stored as well, so the class still counts as not loaded and is
        // requested again on its next selection.
        itemsByClass.put(classId, items);
        refreshAfterLoad(classId, lockScreen);
    }

    /**
     * Hides only the global loading bar; per-page loading views keep their state.
     */
    public final void showLoadFailed() {
        this.loadingBar.setVisibility(View.GONE);
        Toast.makeText(getContext(), getResources().getString(R.string.wallpaper_loading_data_failed), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
    }

    /**
     * The class id comes from the grid's adapter, so it matches the page that was tapped even if
     * selectedClassId has changed.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        SubclassPageAdapter adapter = (SubclassPageAdapter) parent.getAdapter();
        int classId = adapter.getClassId();
        List items = (List) itemsByClass.get(classId);
        // The statistics report needs a valid position and a positive item id, but the detail
        // screen opens either way.
        if ((items != null) && (position >= 0) && (position < items.size())) {
            ImageInfo item = (ImageInfo) items.get(position);
            if (item.id > 0) {
                if (layoutParams.isLockScreen()) {
                    StatManager.getInstance().report(6, item.id);
                } else {
                    StatManager.getInstance().report(1, item.id);
                }
            }
        }

        Intent intent = new Intent(getContext(), ImageDetailActivity.class);
        // The adapter's row id is cast to int, so ids above the int range are truncated.
        intent.putExtra("extra_image", (int) id);
        intent.putExtra("extra_wallpaper_layout_params", this.layoutType);
        intent.putExtra("extra_online_classid", classId);
        getContext().startActivity(intent);
    }
}
