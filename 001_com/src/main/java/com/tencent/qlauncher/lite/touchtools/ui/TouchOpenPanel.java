/*
 * Builds and drives a floating overlay panel that shows up to two pages of nine shortcut slots in
 * a ViewPager. createPanel loads the two static slot lists, from storage or else from resource
 * defaults, and rebuildPages turns them into 3x3 RelativeLayout grids through fillPageLayout. Taps
 * come back into onItemClick, which launches apps, toggles switches or opens child panels. Those
 * panels are recorded in panelRecord so that dismissPanel can animate the latest one away. Edits
 * go through refreshPanel (edit mode), writeItemAt and removeItemFromPanel, and each edit starts a
 * SaveItemsTask. The slot lists and several counters are static, so they outlive a single panel
 * instance.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tencent.qlauncher.accessibility.AccessibilityModule;
import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.lite.touchtools.AppInfoItem;
import com.tencent.qlauncher.lite.touchtools.FloatPanelHolder;
import com.tencent.qlauncher.lite.touchtools.FloatViewService;
import com.tencent.qlauncher.lite.touchtools.OverlayContainerView;
import com.tencent.qlauncher.lite.touchtools.PanelItem;
import com.tencent.qlauncher.lite.touchtools.TouchItemInfo;
import com.tencent.qlauncher.lite.touchtools.db.TouchItemDao;
import com.tencent.qlauncher.lite.touchtools.service.TouchAccessibilityService;
import com.tencent.qlauncher.lite.touchtools.ui.view.FixedSpeedScroller;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qlauncher.lite.touchtools.util.WrapContentHeightViewPager;
import com.tencent.qlauncher.utils.PackageUtils;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.engine.statistics.StatLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TouchOpenPanel {
    private static final String TAG = TouchOpenPanel.class.getName();
    /**
     * Nine TouchItemInfo slots for the first page, kept static so the layout survives between
     * panel instances; loadItems reloads it only when it is null or not exactly nine long.
     */
    public static List primaryItems = new ArrayList<>();
    public static List secondaryItems = new ArrayList<>();
    /**
     * Index of the page on show (0 for the first, 1 for the second), kept static; it picks the
     * page restored after a rebuild, the background variant and the list that edits write to.
     */
    static int currentPage = 0;
    /**
     * Re-entry guard: createPanel refuses to build while this is 1, and resetStaticState sets it
     * back to 0 on dismiss.
     */
    public static int openDepth = 0;
    Context context = null;
    OverlayContainerView panelView = null;
    private ViewFlipper bgFlipper = null;
    ViewFlipper containFlipper = null;
    /**
     * Cell views of the built pages, excluding indicator cells; refreshPanel walks it to enter
     * edit mode, and a null or empty list means no page has been built yet.
     */
    private List itemViews = null;
    private TouchSwitchPanel switchPanel = null;
    /**
     * Latest panel shown (this one or a child) with its name; dismissPanel uses the name to choose
     * which container view to animate away.
     */
    public PanelItem panelRecord = null;
    /**
     * Set by refreshPanel and consumed by refreshIfPending, which rebuilds the pages once and
     * clears it.
     */
    private boolean pendingRefresh = false;
    WrapContentHeightViewPager viewPager = null;
    private ImageView primaryBack = null;
    private ImageView secondaryBack = null;
    /**
     * Holds an item and its view whose action must wait until the panel is gone; cleanupPanel runs
     * it through runPendingAction and then empties the holder.
     */
    public FloatPanelHolder pendingAction = null;
    /**
     * Set when refreshItemIcons turns an empty stored slot into the screen-capture shortcut, so
     * that loadItems saves the changed list.
     */
    private boolean catScreenReplaced = false;
    View.OnClickListener itemClickListener = new PanelClickListener(this);
    ViewPager.OnPageChangeListener pageChangeListener = new PanelPageChangeListener(this);
    /**
     * Raised before a non-animated teardown and cleared at the start of cleanupPanel; while it is
     * true, dismissPanel returns at once.
     */
    public boolean dismissing = false;
    View.OnClickListener buttonClickListener = new PanelItemClickListener(this);
    View.OnLongClickListener itemLongClickListener = new PanelLongClickListener(this);
    View.OnTouchListener itemTouchListener = new PanelTouchListener(this);

    public final View getPanelView() {
        return panelView;
    }

    public final View getContainFlipper() {
        return containFlipper;
    }

    /**
     * Returns null for a null context or while a panel is already open (openDepth 1); otherwise it
     * inflates the full-screen overlay, loads both pages and builds them. Any exception is
     * printed, and whatever panelView has been built so far is returned.
     */
    public final OverlayContainerView createPanel(Context context) {
        if (context == null) {
            return null;
        }
        try {
            if (1 == openDepth) {
                return null;
            }

            // Incremented before any other work, so a second call that arrives during construction
            // is refused.
            openDepth++;
            this.context = context;
            final int screenWidth = TouchToolsHelper.getScreenWidth();
            final int screenHeight = TouchToolsHelper.getScreenHeight();
            StatLog.getInstance().logAction(getClass().getSimpleName());

            panelView = new OverlayContainerView(this.context,
                    R.layout.touch_open_panel_viewpager, screenWidth, screenHeight, 0, 0);
            bgFlipper = (ViewFlipper) panelView.findViewById(R.id.open_panel_bg_ly);
            containFlipper = (ViewFlipper) panelView.findViewById(R.id.open_panel_contain_ly);
            // Records this panel as the current one, which is what dismissPanel and cleanupPanel
            // act on.
            recordPanel(panelView, "TouchOpenPanel");
            bgFlipper.setOnClickListener(buttonClickListener);
            PanelDismissListener dismissListener = new PanelDismissListener(this);
            panelView.setListener(dismissListener);
            switchPanel = new TouchSwitchPanel();
            pendingAction = new FloatPanelHolder();

            // The first page reads stored group 1 and the second page stored group 3; both lists
            // must be ready before rebuildPages decides which pages exist.
            loadItems(primaryItems, 1);
            loadItems(secondaryItems, 2);
            rebuildPages();

            // When neither page holds a slot of a type other than 5, 0 or 8, the panel opens
            // directly in edit mode so the user can add items.
            if (allSlotsEmpty()) {
                refreshPanel();
            }

            return panelView;
        } catch (Exception e) {
            e.printStackTrace();
            return panelView;
        }
    }

    /**
     * Fills a page list when it is null or not exactly nine long, preferring stored items and
     * otherwise using resource defaults. A list that is already nine long is kept and only checked
     * for apps that have been uninstalled.
     */
    private void loadItems(List items, int page) {
        if (items == null || items.size() != 9) {
            // Try to load from database
            List loaded = null;
            if (1 == page) {
                loaded = TouchItemDao.loadItems(context, 1);
            } else if (2 == page) {
                loaded = TouchItemDao.loadItems(context, 3);
            }

            // Stored items are reused: their icons are refreshed, the list is padded to nine, and
            // the static field is replaced with a copy. The list passed in is cleared and is not
            // refilled itself.
            if (loaded != null && loaded.size() > 0) {
                items.clear();
                refreshItemIcons(loaded, true);
                if (1 == page) {
                    // Page 0 padding puts the indicator that leads to the second page in the
                    // centre slot, and page 1 padding puts the one that leads back.
                    padItemList(loaded, 0);
                    primaryItems = new ArrayList<TouchItemInfo>(loaded);
                } else if (2 == page) {
                    padItemList(loaded, 1);
                    secondaryItems = new ArrayList<TouchItemInfo>(loaded);
                }
                // Saves the lists when refreshItemIcons has just converted a slot to the
                // screen-capture shortcut.
                if (catScreenReplaced) {
                    refreshAsync();
                }
            } else {
                // Use defaults from resources
                String[] titles = null;
                String[] extras = null;
                int[] types = null;
                if (1 == page) {
                    titles = context.getResources().getStringArray(R.array.openpanel_default_item);
                    extras = context.getResources().getStringArray(R.array.openpanel_default_item_extra);
                    types = context.getResources().getIntArray(R.array.openpanel_default_item_type);
                } else if (2 == page) {
                    titles = context.getResources().getStringArray(R.array.openpanel_secdefault_item);
                    extras = context.getResources().getStringArray(R.array.openpanel_secdefault_item_extra);
                    types = context.getResources().getIntArray(R.array.openpanel_secdefault_item_type);
                }

                // Assumes each of the three resource arrays holds at least nine entries; a shorter
                // array throws, and the exception is caught in createPanel.
                for (int i = 0; i < 9; i++) {
                    TouchItemInfo item = new TouchItemInfo();
                    String title = titles[i];
                    String tag = extras[i];
                    int type = types[i];

                    // Once this flag is stored as true, later loads skip the screen-capture swap,
                    // so it happens only once across panel openings.
                    boolean replaceCatscreen = SettingsCloudManager.getInstance().miscHandler.getBoolean(
                            "key_replace_catscreen", false);
                    // A default 'recent_app' slot becomes the screen-capture fast link (type 4)
                    // when media projection is supported and the swap has not been done before.
                    if (tag.equals("recent_app") && TouchToolsHelper.isMediaProjectionSupported(context)
                            && !replaceCatscreen) {
                        title = "\u622a\u5c4f";
                        tag = "sys_catscreen";
                        type = 4;
                        SettingsCloudManager.getInstance().miscHandler.putBoolean("key_replace_catscreen", true);
                        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1470");
                    }

                    item.setTitle(title);
                    item.setType(type);
                    item.setTag(tag);
                    item.setId(i);

                    Drawable drawable;
                    // Type 1 tags are package names, so the icon comes from the installed app;
                    // every other type maps its tag to a bundled drawable.
                    if (type == 1) {
                        drawable = TouchToolsHelper.getAppIcon(context, tag);
                    } else {
                        int iconRes = TouchToolsHelper.getIconResource(tag);
                        drawable = context.getResources().getDrawable(iconRes);
                    }
                    item.setIcon(drawable);

                    // A type 3 system shortcut other than go-home whose component cannot be
                    // resolved on this device falls back to the camera entry and keeps the same
                    // slot id.
                    if (type == 3 && !tag.equals("sys_gohome") && resolveComponent(tag) == null) {
                        item.setTitle(context.getResources().getString(R.string.camera_app_name));
                        item.setType(3);
                        item.setTag("sys_camera");
                        item.setId(i);
                        int iconRes = TouchToolsHelper.getIconResource("sys_camera");
                        item.setIcon(context.getResources().getDrawable(iconRes));
                    }

                    // Without accessibility SDK support the go-back fast link cannot work, so its
                    // slot falls back to the camera entry as well.
                    if (!TextUtils.isEmpty(tag) && tag.equals("fastlink_goback")
                            && !AccessibilityModule.isSdkSupported()) {
                        item.setTitle(context.getResources().getString(R.string.camera_app_name));
                        item.setType(3);
                        item.setTag("sys_camera");
                        item.setId(i);
                        int iconRes = TouchToolsHelper.getIconResource("sys_camera");
                        item.setIcon(context.getResources().getDrawable(iconRes));
                    }

                    items.add(item);
                }

                // The second page's defaults get up to three recent apps in slots 6 to 8, and the
                // result is then saved.
                if (2 == page) {
                    loadRecentApps();
                    refreshAsync();
                }
            }
        } else {
            validateItems(items, true);
        }
    }

    /**
     * Pads a list shorter than nine with empty type 5 slots whose ids continue the sequence, so 6
     * stored items gain ids 6, 7 and 8. It then overwrites slot 4, the grid centre, with the page
     * control: page 0 or 1 gets a type 8 indicator and page 2 a type 7 back item. Lists of nine or
     * more are left untouched, and whatever sat in slot 4 is replaced.
     */
    public final void padItemList(List items, int page) {
        try {
            if (items != null && items.size() < 9) {
                int itemSize = items.size();
                int toAdd = 9 - itemSize;
                for (int i = 0; i < toAdd; i++) {
                    TouchItemInfo item = new TouchItemInfo();
                    item.setType(5);
                    item.setTitle("");
                    item.setTag("");
                    item.setId(itemSize + i);
                    items.add(item);
                }

                if (items.size() > 5) {
                    TouchItemInfo indicator = (TouchItemInfo) items.get(4);
                    if (page == 0) {
                        indicator.setTitle("");
                        indicator.setType(8);
                        indicator.setTag("item_indicator1");
                        int iconRes = TouchToolsHelper.getIconResource("item_indicator1");
                        indicator.setIcon(context.getResources().getDrawable(iconRes));
                    } else if (page == 1) {
                        indicator.setTitle("");
                        indicator.setType(8);
                        indicator.setTag("item_indicator2");
                        int iconRes = TouchToolsHelper.getIconResource("item_indicator2");
                        indicator.setIcon(context.getResources().getDrawable(iconRes));
                    } else if (page == 2) {
                        indicator.setType(7);
                        indicator.setTitle("");
                        indicator.setTag("item_back");
                        int iconRes = TouchToolsHelper.getIconResource("item_back");
                        indicator.setIcon(context.getResources().getDrawable(iconRes));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a slot into the first page's indicator (type 8, 'item_indicator1'); refreshItemIcons
     * uses it for stored slots of type 0.
     */
    private void setIndicatorItem(TouchItemInfo item) {
        if (item != null) {
            item.setType(8);
            item.setTitle("");
            item.setTag("item_indicator1");
            int iconRes = TouchToolsHelper.getIconResource("item_indicator1");
            item.setIcon(context.getResources().getDrawable(iconRes));
        }
    }

    /**
     * Reassigns the drawable of each loaded item according to its type. Apps that are no longer
     * installed become empty type 5 slots. Empty slots get the add icon, or become the
     * screen-capture shortcut the first time. Type 0 becomes the indicator, and every other type
     * looks its drawable up by tag. logStats only gates the counter logged in the empty-slot
     * branch.
     */
    public final void refreshItemIcons(List items, boolean logStats) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                TouchItemInfo item = (TouchItemInfo) items.get(i);
                if (1 == item.getType()) {
                    if (TouchToolsHelper.isPackageInstalled(context, (String) item.getTag())) {
                        item.setIcon(TouchToolsHelper.getAppIcon(context, (String) item.getTag()));
                    } else {
                        item.setType(5);
                        item.setTitle("");
                        item.setTag("");
                    }
                } else if (5 == item.getType()) {
                    // The flag is written as true right after a conversion, so later checks that
                    // read it back leave the remaining empty slots as add placeholders.
                    if (!SettingsCloudManager.getInstance().miscHandler.getBoolean("key_replace_catscreen", false)
                            && TouchToolsHelper.isMediaProjectionSupported(context)) {
                        if (logStats) {
                            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1470");
                        }
                        String catTitle = "\u622a\u5c4f";
                        String catTag = "sys_catscreen";
                        item.setType(4);
                        item.setTitle(catTitle);
                        item.setTag(catTag);
                        int iconRes = TouchToolsHelper.getIconResource("sys_catscreen");
                        item.setIcon(context.getResources().getDrawable(iconRes));
                        SettingsCloudManager.getInstance().miscHandler.putBoolean("key_replace_catscreen", true);
                        catScreenReplaced = true;
                    } else {
                        item.setIcon(context.getResources().getDrawable(R.drawable.touch_add_icon));
                    }
                } else if (item.getType() == 0) {
                    setIndicatorItem(item);
                } else {
                    String tag = (String) item.getTag();
                    if (!TextUtils.isEmpty(tag) && tag.equals("sys_catscreen")) {
                        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1470");
                    }
                    int iconRes = TouchToolsHelper.getIconResource((String) item.getTag());
                    item.setIcon(context.getResources().getDrawable(iconRes));
                }
            }
        }
    }

    /**
     * Used for lists that are already full: it only blanks type 1 slots whose package is no longer
     * installed and keeps the existing icons. logStats controls the screen-capture counter, and
     * exceptions are printed and swallowed.
     */
    public final void validateItems(List items, boolean logStats) {
        try {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    TouchItemInfo item = (TouchItemInfo) items.get(i);
                    String tag = (String) item.getTag();
                    if (logStats && tag != null && 4 == item.getType()
                            && tag.equals("sys_catscreen")) {
                        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1470");
                    }
                    if (1 == item.getType() && !TouchToolsHelper.isPackageInstalled(context, (String) item.getTag())) {
                        item.setType(5);
                        item.setTitle("");
                        item.setTag("");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a new SaveItemsTask for this panel; it is called after each change to the slot lists.
     */
    private void refreshAsync() {
        new SaveItemsTask(this).execute();
    }

    /**
     * True only when neither static list holds a slot whose type is other than 5, 0 or 8; null or
     * empty lists count as empty.
     */
    private static boolean allSlotsEmpty() {
        boolean primaryEmpty = true;
        if (primaryItems != null && primaryItems.size() > 0) {
            for (int i = 0; i < primaryItems.size(); i++) {
                int type = ((TouchItemInfo) primaryItems.get(i)).getType();
                if (5 != type && type != 0 && 8 != type) {
                    primaryEmpty = false;
                    break;
                }
            }
        }
        if (secondaryItems != null && secondaryItems.size() > 0) {
            for (int i = 0; i < secondaryItems.size(); i++) {
                int type = ((TouchItemInfo) secondaryItems.get(i)).getType();
                if (5 != type && type != 0 && 8 != type) {
                    return false;
                }
            }
        }
        return primaryEmpty;
    }

    /**
     * Recreates the pages and a new adapter from the static lists. The first page is built when it
     * has real items or when both pages are empty; the second page is built only when it has real
     * items. For example, real items only in secondaryItems give a single page built from that
     * list.
     */
    private void rebuildPages() {
        try {
            if (viewPager == null) {
                viewPager = (WrapContentHeightViewPager) panelView.findViewById(R.id.openpanel_viewpager);
            }
            // Drops the old page views first, so the new adapter instantiates fresh ones.
            viewPager.removeAllViews();

            // Swap in a scroller with a fixed paging speed
            try {
                // Replaces ViewPager's private scroller field by reflection; if the field is
                // missing, the pager keeps its default scroller and the exception is only printed.
                Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
                scrollerField.set(viewPager, scroller);
            } catch (Exception e) {
                e.printStackTrace();
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // itemViews is refilled by fillPageLayout for the pages built below, so clearing it
            // here stops stale cells from piling up.
            if (itemViews != null && itemViews.size() > 0) {
                itemViews.clear();
            } else {
                itemViews = new ArrayList();
            }

            List pages = new ArrayList();
            boolean hasPrimary = hasRealItems(primaryItems);
            boolean hasSecondary = hasRealItems(secondaryItems);

            if (hasPrimary || !hasPrimary && !hasSecondary) {
                RelativeLayout layout = new RelativeLayout(context);
                int padding = context.getResources().getDimensionPixelSize(R.dimen.openpanel_item_margin_top_large);
                int bottomPad = context.getResources().getDimensionPixelSize(R.dimen.openpanel_item_margin_large_top);
                layout.setPadding(padding, bottomPad, padding, bottomPad);
                layout.setLayoutParams(params);
                // Page ids 1 and 2 tell fillPageLayout which indicator field (primaryBack or
                // secondaryBack) to fill.
                layout.setId(1);
                fillPageLayout(layout, primaryItems);
                layout.setOnClickListener(itemClickListener);
                layout.setOnLongClickListener(itemLongClickListener);
                pages.add(layout);
            }

            if (hasSecondary) {
                RelativeLayout layout = new RelativeLayout(context);
                int padding = context.getResources().getDimensionPixelSize(R.dimen.openpanel_item_margin_top_large);
                int bottomPad = context.getResources().getDimensionPixelSize(R.dimen.openpanel_item_margin_large_top);
                layout.setPadding(padding, bottomPad, padding, bottomPad);
                layout.setLayoutParams(params);
                layout.setId(2);
                fillPageLayout(layout, secondaryItems);
                layout.setOnClickListener(itemClickListener);
                layout.setOnLongClickListener(itemLongClickListener);
                pages.add(layout);
            }

            if (pages.size() > 0) {
                TouchOpenPanel$PanelViewPagerAdapter adapter = new TouchOpenPanel$PanelViewPagerAdapter(this, pages);
                viewPager.setAdapter(adapter);
                viewPager.setOnPageChangeListener(pageChangeListener);
                // Two pages use a page-specific background chosen by currentPage (bg1 for 0, bg2
                // otherwise); a single page uses the plain background.
                if (pages.size() > 1) {
                    if (currentPage == 0) {
                        containFlipper.setBackgroundResource(R.drawable.touch_open_panel_bg1);
                    } else {
                        containFlipper.setBackgroundResource(R.drawable.touch_open_panel_bg2);
                    }
                } else {
                    containFlipper.setBackgroundResource(R.drawable.touch_open_panel_bg);
                }
                viewPager.setCurrentItem(currentPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-measures the pager at its current size and invalidates it, so it lays out and redraws
     * after its pages have been replaced.
     */
    private void remeasureViewPager() {
        if (viewPager != null) {
            int width = viewPager.getWidth();
            int height = viewPager.getHeight();
            viewPager.measure(width, height);
            viewPager.invalidate();
        }
    }

    /**
     * True when any slot has a type other than 5, 0 or 8; a null or empty list gives false.
     */
    private static boolean hasRealItems(List items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                int type = ((TouchItemInfo) items.get(i)).getType();
                if (type != 5 && type != 0 && type != 8) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Inflates nine item cells into a 3x3 grid placed by RelativeLayout rules (index 0 top-left, 4
     * centre, 8 bottom-right) and binds each cell to the slot with the same index. Cells beyond
     * the list's size stay unbound. Every bound cell except indicators is appended to itemViews,
     * and the collected cells are then registered with switchPanel.
     */
    private void fillPageLayout(RelativeLayout layout, List items) {
        try {
            recordPanel(panelView, "TouchOpenPanel");

            for (int i = 0; i < 9; i++) {
                RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(context)
                        .inflate(R.layout.touch_open_panel_item, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                switch (i) {
                    case 0:
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case 1:
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case 2:
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                    case 3:
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        break;
                    case 4:
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        break;
                    case 5:
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                    case 6:
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        break;
                    case 7:
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case 8:
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                }

                layout.addView(itemLayout, params);

                if (items != null && items.size() > 0 && items.size() > i) {
                    TouchItemInfo item = (TouchItemInfo) items.get(i);
                    // The cell, its body and, for indicators, the indicator image all carry the
                    // slot as their tag; the click, edit and remove handlers read it back from
                    // there.
                    itemLayout.setTag(item);

                    if (item.getType() != 0) {
                        LinearLayout itemBody = (LinearLayout) itemLayout.findViewById(R.id.open_panel_item_ly);
                        itemBody.setOnClickListener(buttonClickListener);
                        itemBody.setOnLongClickListener(itemLongClickListener);
                        itemBody.setOnTouchListener(itemTouchListener);
                        itemBody.setTag(item);

                        TextView nameText = (TextView) itemLayout.findViewById(R.id.open_panel_item_name);
                        ImageView iconImg = (ImageView) itemLayout.findViewById(R.id.open_panel_item_img);

                        if (item.getType() == 5) {
                            // An empty slot keeps its cell but is made invisible,
                            // so neighbouring cells do not shift.
                            itemLayout.setVisibility(View.INVISIBLE);
                        }

                        // Switch items and the flashlight fast link are drawn by
                        // TouchSwitchPanel.updateItemView; every other item shows its stored title
                        // and icon.
                        if (item.getType() == 2) {
                            TouchSwitchPanel.updateItemView(context, item, iconImg, nameText);
                        } else if (item.getType() != 4 || !item.getTag().equals("fastlink_flashlight")) {
                            String title = item.getTitle();
                            if (!TextUtils.isEmpty(title)) {
                                nameText.setText(title);
                            }
                            // App icons go into a separate image view, and the standard icon view
                            // is hidden.
                            if (item.getType() == 1) {
                                iconImg.setVisibility(View.GONE);
                                ImageView appImg = (ImageView) itemLayout.findViewById(R.id.open_panel_item_appimg);
                                appImg.setVisibility(View.VISIBLE);
                                TouchToolsHelper.setViewBackground(appImg, item.getIcon());
                            } else {
                                TouchToolsHelper.setViewBackground(iconImg, item.getIcon());
                            }
                        } else {
                            TouchSwitchPanel.updateItemView(context, item, iconImg, nameText);
                        }

                        // Indicator cells hide the normal body and show a separate image instead,
                        // which receives the clicks and long-presses.
                        if (item.getType() == 8) {
                            itemBody.setVisibility(View.GONE);
                            ImageView backImg = (ImageView) itemLayout.findViewById(R.id.open_panel_item_back);
                            backImg.setVisibility(View.VISIBLE);
                            backImg.setBackgroundDrawable(null);
                            backImg.setOnClickListener(buttonClickListener);
                            backImg.setOnLongClickListener(itemLongClickListener);
                            backImg.setTag(item);

                            // Remembers each page's indicator image by page id, so that
                            // showBackButtons and the checks below can toggle it.
                            if (1 == layout.getId()) {
                                primaryBack = backImg;
                            }
                            if (2 == layout.getId()) {
                                secondaryBack = backImg;
                            }

                            // When only one page holds real items there is nowhere to switch to,
                            // so that page's indicator is hidden and the single-page background is
                            // applied.
                            if (!hasRealItems(secondaryItems) && primaryBack != null) {
                                primaryBack.setVisibility(View.INVISIBLE);
                                setPanelBackground(false);
                            }

                            if (!hasRealItems(primaryItems) && secondaryBack != null) {
                                setPanelBackground(false);
                                secondaryBack.setVisibility(View.INVISIBLE);
                            }
                        }

                        if (item.getType() != 8) {
                            itemViews.add(itemLayout);
                        }
                    }
                }
            }

            // Runs after every page fill; within one rebuildPages call, itemViews accumulates the
            // cells of both pages.
            switchPanel.register(context, itemViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animated form of dismissPanel.
     */
    public final void dismiss() {
        dismissPanel(true);
    }

    /**
     * Returns at once while dismissing is set; otherwise static state is always reset, even when
     * no panel is recorded. The recorded panel's name selects the container to animate, whether
     * the panel has its own background, and whether the animation is anchored at the top. Without
     * animation the overlay is removed and cleanupPanel runs at once. With animation, the removal
     * is passed to animatePanel together with a PanelAnimatorListener.
     */
    public final void dismissPanel(boolean animate) {
        if (dismissing) return;

        resetStaticState();
        if (panelView != null && panelRecord != null) {
            OverlayContainerView recordData = panelRecord.getPanelData();
            String panelType = panelRecord.getTitle();
            StatLog.getInstance().logResult(panelType);
            boolean topPlaced = false;
            View targetView = null;

            // The open, recent-app and useful-app panels share the open_panel_contain_ly
            // container; the search panel is the only one animated as top-placed.
            if (panelType.equals("TouchRecentAppPanel")
                    || panelType.equals("TouchOpenPanel")
                    || panelType.equals("TouchUseFullAppPanel")) {
                targetView = (ViewFlipper) recordData.findViewById(R.id.open_panel_contain_ly);
                topPlaced = false;
            } else if (panelType.equals("TouchSwitchPanel")) {
                targetView = (ViewFlipper) recordData.findViewById(R.id.switch_panel_bg_ly);
                topPlaced = false;
            } else if (panelType.equals("TouchShearchPanel")) {
                targetView = recordData.findViewById(R.id.search_panel_bg_ly);
                topPlaced = true;
            } else if (panelType.equals("TouchChoosePanel")) {
                targetView = (ViewFlipper) recordData.findViewById(R.id.choose_panel_bg_ly);
                topPlaced = false;
            }

            // Every child panel counts as having its own background; this panel does not, so its
            // overlay is left for cleanupPanel to remove.
            boolean hasBackground = false;
            if (panelType.equals("TouchRecentAppPanel")
                    || panelType.equals("TouchUseFullAppPanel")
                    || panelType.equals("TouchSwitchPanel")
                    || panelType.equals("TouchChoosePanel")
                    || panelType.equals("TouchShearchPanel")) {
                hasBackground = true;
            }

            // These child panels get the plain panel background back before they are taken away.
            if (panelType.equals("TouchRecentAppPanel")
                    || panelType.equals("TouchUseFullAppPanel")
                    || panelType.equals("TouchSwitchPanel")) {
                Drawable bg = context.getResources().getDrawable(R.drawable.touch_open_panel_bg);
                targetView.setBackgroundDrawable(bg);
            }

            // The animation origin passed below is taken from TouchToolsHelper's offsets and also
            // stored back as the origin.
            float originX = TouchToolsHelper.offsetX;
            float originY = TouchToolsHelper.offsetY;
            TouchToolsHelper.setOrigin(originX, originY);

            // An unrecognised panel name leaves no target view, so the overlay is removed without
            // animation.
            if (targetView == null) {
                if (panelView != null) {
                    panelView.removeFromWindow();
                    panelView = null;
                }
            } else {
                // The container's first child is handed to the animation together with the
                // container.
                View innerView = ((ViewGroup) targetView).getChildAt(0);

                if (!animate) {
                    dismissing = true;
                    if (hasBackground && panelView != null) {
                        panelView.removeFromWindow();
                        panelView = null;
                    }
                    cleanupPanel();
                } else {
                    TouchToolsHelper.animatePanel(true, hasBackground,
                            targetView, innerView,
                            new PanelAnimatorListener(this, hasBackground),
                            originX, originY, topPlaced);
                }
            }
        }
    }

    /**
     * Final teardown, called by dismissPanel when it does not animate. It removes the recorded
     * overlay window, releases the switch panel and hides the panel through FloatViewService. Only
     * then does it run any deferred item action, which must wait until the panel is gone.
     */
    final void cleanupPanel() {
        dismissing = false;
        if (panelRecord != null) {
            OverlayContainerView recordData = panelRecord.getPanelData();
            if (recordData != null) {
                recordData.clearFocus();
                recordData.removeFromWindow();
            }
            panelRecord = null;
        }
        if (switchPanel != null) {
            switchPanel.release(context);
        }
        FloatViewService.getInstance().hidePanel();
        if (pendingAction != null) {
            runPendingAction();
        }
    }

    /**
     * Runs the deferred switch toggle (type 2) or fast-link action (type 4), then empties the
     * holder so the action cannot run twice; other types are dropped.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            TouchItemInfo pageState = pendingAction.getPageState();
            View targetView = pendingAction.getView();
            if (pageState != null && targetView != null) {
                if (pageState.getType() == 2) {
                    String tag = (String) pageState.getTag();
                    if (switchPanel != null && !TextUtils.isEmpty(tag)) {
                        switchPanel.toggleSwitch(context, tag, this);
                    }
                } else if (pageState.getType() == 4) {
                    String tag = (String) pageState.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        TouchToolsHelper.onFastLinkClicked(context, tag);
                    }
                }
            }
            pendingAction.setPageState(null);
            pendingAction.setView(null);
        }
    }

    /**
     * Clears shared state so that the next createPanel call is accepted: openDepth 0 lifts the
     * guard, and the child-panel counters and the cached app list are reset.
     */
    private static void resetStaticState() {
        if (FloatViewService.appItems != null) {
            FloatViewService.appItems.clear();
        }
        openDepth = 0;
        ChoosePanel.opening = 0;
        TouchSwitchPanel.panelOpenCount = 0;
    }

    /**
     * Rebuilds the pages once if refreshPanel has marked them, then clears the mark in either
     * case.
     */
    final void refreshIfPending() {
        if (pendingRefresh) {
            rebuildPages();
        }
        pendingRefresh = false;
    }

    /**
     * Called from refreshPanel when only the second page exists. It builds a fresh first page from
     * primaryItems and puts it in front of the adapter's existing page in a new adapter, so both
     * pages can be edited.
     */
    private void rebuildPrimaryPage() {
        if (viewPager == null) return;
        TouchOpenPanel$PanelViewPagerAdapter adapter = (TouchOpenPanel$PanelViewPagerAdapter) viewPager.getAdapter();
        View secondaryPage = adapter.getItemAt(0);

        viewPager.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.openpanel_item_margin_top_large);
        // These pages get equal margins and padding on all sides, unlike the separate top and
        // bottom values used in rebuildPages.
        params.setMargins(margin, margin, margin, margin);

        RelativeLayout newLayout = new RelativeLayout(context);
        newLayout.setLayoutParams(params);
        newLayout.setPadding(margin, margin, margin, margin);
        newLayout.setId(1);
        fillPageLayout(newLayout, primaryItems);
        newLayout.setOnClickListener(itemClickListener);
        newLayout.setOnLongClickListener(itemLongClickListener);

        // With two pages present again, the second page's indicator is shown.
        if (secondaryBack != null) {
            secondaryBack.setVisibility(View.VISIBLE);
        }

        List pages = new ArrayList();
        pages.add(newLayout);
        if (secondaryPage != null) {
            pages.add(secondaryPage);
        }

        TouchOpenPanel$PanelViewPagerAdapter newAdapter = new TouchOpenPanel$PanelViewPagerAdapter(this, pages);
        viewPager.setAdapter(newAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentPage);
        viewPager.invalidate();
    }

    /**
     * Counterpart used when the second page is missing: it builds that page from secondaryItems
     * and appends it to the current adapter, and notifyDataSetChanged makes the pager pick it up.
     */
    private void rebuildSecondaryPage() {
        if (viewPager == null) return;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.openpanel_item_margin_top_large);
        params.setMargins(margin, margin, margin, margin);

        TouchOpenPanel$PanelViewPagerAdapter adapter = (TouchOpenPanel$PanelViewPagerAdapter) viewPager.getAdapter();
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(params);
        layout.setPadding(margin, margin, margin, margin);
        layout.setId(2);
        fillPageLayout(layout, secondaryItems);
        layout.setOnClickListener(itemClickListener);
        layout.setOnLongClickListener(itemLongClickListener);
        adapter.addPage(layout);
        adapter.notifyDataSetChanged();
    }

    private void showBackButtons() {
        if (primaryBack != null) {
            primaryBack.setVisibility(View.VISIBLE);
        }
        if (secondaryBack != null) {
            secondaryBack.setVisibility(View.VISIBLE);
        }
        setPanelBackground(true);
    }

    /**
     * false selects the single-page background; true selects the two-page background that matches
     * currentPage.
     */
    private void setPanelBackground(boolean show) {
        if (!show) {
            containFlipper.setBackgroundResource(R.drawable.touch_open_panel_bg);
        } else if (currentPage == 0) {
            containFlipper.setBackgroundResource(R.drawable.touch_open_panel_bg1);
        } else {
            containFlipper.setBackgroundResource(R.drawable.touch_open_panel_bg2);
        }
    }

    /**
     * Switches the panel into edit mode. It makes sure both pages exist, shows the indicators, and
     * gives every cell either a close button (filled slot) or an add placeholder (empty slot). It
     * needs built pages, so it returns when itemViews is null. It also sets pendingRefresh so that
     * refreshIfPending can rebuild the normal view later.
     */
    final void refreshPanel() {
        if (itemViews == null) return;
        pendingRefresh = true;

        TouchToolsHelper.cancelAnimations();
        boolean hasPrimary = hasRealItems(primaryItems);
        boolean hasSecondary = hasRealItems(secondaryItems);

        // Only one page exists in these cases. With no second page, the first page is shown and
        // the second appended; with no first page, index 1 is kept and a first page is inserted in
        // front. When both pages exist, nothing is rebuilt and currentPage is unchanged.
        if (!hasPrimary && !hasSecondary || hasPrimary && !hasSecondary) {
            currentPage = 0;
            rebuildSecondaryPage();
        } else if (!hasPrimary && hasSecondary) {
            currentPage = 1;
            rebuildPrimaryPage();
        }

        showBackButtons();

        // itemViews now also holds the cells of any page just added, because fillPageLayout
        // appends to it.
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = (View) itemViews.get(i);
            TouchItemInfo item = (TouchItemInfo) itemView.getTag();
            // The close button's tag is the cell itself, which removeItemFromPanel reads back.
            ImageView closeBtn = (ImageView) itemView.findViewById(R.id.open_panel_item_close);
            closeBtn.setOnClickListener(buttonClickListener);
            closeBtn.setTag(itemView);
            LinearLayout itemBody = (LinearLayout) itemView.findViewById(R.id.open_panel_item_ly);
            // Long-press is switched off while editing.
            itemBody.setOnLongClickListener(null);

            // A body with more than three children still holds the view that handleFastlinkClick
            // inserts at index 0, so that view is removed.
            if (itemBody.getChildCount() > 3) {
                itemBody.removeViewAt(0);
            }

            // Empty slots become clickable add placeholders; filled slots show the close button,
            // and their bodies ignore clicks.
            if (5 == item.getType()) {
                closeBtn.setVisibility(View.GONE);
                itemBody.setOnClickListener(buttonClickListener);
                resetToAddItem(itemView, item);
            } else {
                closeBtn.setVisibility(View.VISIBLE);
                itemBody.setOnClickListener(null);
            }
            // Empty cells were INVISIBLE outside edit mode; in edit mode every cell is shown.
            itemView.setVisibility(View.VISIBLE);
        }

        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1187");
        TouchToolsHelper.reportStatistic();
    }

    /**
     * Shows the add icon in the app image view and hides the standard icon view; the label text is
     * set but kept invisible. It also writes the add title and icon into the slot object.
     */
    public final void resetToAddItem(View itemView, TouchItemInfo item) {
        TextView nameText = (TextView) itemView.findViewById(R.id.open_panel_item_name);
        ImageView appImg = (ImageView) itemView.findViewById(R.id.open_panel_item_appimg);
        hideAppImage(itemView);
        appImg.setVisibility(View.VISIBLE);

        String addStr = context.getResources().getString(R.string.open_panel_add);
        Drawable addIcon = context.getResources().getDrawable(R.drawable.touch_add_icon);
        nameText.setText(addStr);
        nameText.setVisibility(View.INVISIBLE);
        appImg.setBackgroundResource(R.drawable.touch_add_icon);
        item.setTitle(addStr);
        item.setIcon(addIcon);
    }

    /**
     * Hides the standard icon view (open_panel_item_img) found under the given view.
     */
    public static void hideAppImage(View itemView) {
        ImageView img = (ImageView) itemView.findViewById(R.id.open_panel_item_img);
        img.setVisibility(View.GONE);
    }

    /**
     * Handles a close-button click in edit mode; the button's tag must be the cell, otherwise it
     * returns. It turns the cell into an add placeholder, marks the matching slot of the current
     * page's static list as empty (type 5), logs the removed title:tag and saves.
     */
    final void removeItemFromPanel(View closeBtn) {
        try {
            if (closeBtn == null || !(closeBtn.getTag() instanceof RelativeLayout)) return;

            RelativeLayout itemView = (RelativeLayout) closeBtn.getTag();
            TextView nameText = (TextView) itemView.findViewById(R.id.open_panel_item_name);
            ImageView appImg = (ImageView) itemView.findViewById(R.id.open_panel_item_appimg);
            LinearLayout itemBody = (LinearLayout) itemView.findViewById(R.id.open_panel_item_ly);
            itemBody.setOnClickListener(buttonClickListener);
            closeBtn.setVisibility(View.GONE);
            hideAppImage(itemBody);

            String addStr = context.getResources().getString(R.string.open_panel_add);
            nameText.setText(addStr);
            nameText.setVisibility(View.INVISIBLE);
            appImg.setVisibility(View.VISIBLE);
            appImg.setBackgroundResource(R.drawable.touch_add_icon);

            TouchItemInfo item = (TouchItemInfo) itemView.getTag();
            TouchItemInfo targetItem = null;
            // The slot is looked up by id in the list of the page on show, so ids must equal list
            // positions, which loadItems and padItemList assign.
            if (currentPage == 0) {
                targetItem = (TouchItemInfo) primaryItems.get(item.getId());
            } else if (1 == currentPage) {
                targetItem = (TouchItemInfo) secondaryItems.get(item.getId());
            }

            targetItem.setType(5);
            targetItem.setIcon(context.getResources().getDrawable(R.drawable.touch_add_icon));
            targetItem.setTitle(addStr);

            if (item != null) {
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1203", item.getTitle() + ":" + (String) item.getTag());
            }

            refreshAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches a tapped view by its slot type: 1 dismisses and launches the package, 5 opens the
     * chooser, 6 opens a child panel, 2 a switch, 3 a system app, 4 a fast link, and 8 flips
     * pages. Any other type falls through to logging. Indicator taps skip the statistic report.
     */
    final void onItemClick(View view) {
        try {
            if (view.getTag() instanceof TouchItemInfo) {
                TouchItemInfo item = (TouchItemInfo) view.getTag();
                int type = item.getType();

                if (type == 1) {
                    dismiss();
                    TouchToolsHelper.launchApp(context, (String) item.getTag());
                } else if (type == 5) {
                    openChoosePanel(view);
                } else if (type == 6) {
                    handlePanelClick(view);
                } else if (type == 2) {
                    openSwitchItem(view);
                } else if (type == 3) {
                    openAppItem(view);
                } else if (type == 4) {
                    handleFastlinkClick(view);
                } else if (type == 8) {
                    switchPageByIndicator(view);
                }

                logItemClick(item);
                if (type != 8) {
                    TouchToolsHelper.reportStatistic();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the title:tag pair for every slot except those of type 7 and type 5.
     */
    public static void logItemClick(TouchItemInfo item) {
        if (item != null) {
            int type = item.getType();
            if (type != 7 && type != 5) {
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1204", item.getTitle() + ":" + (String) item.getTag());
            }
        }
    }

    /**
     * The 'item_indicator1' indicator moves to page index 1, and 'item_indicator2' moves back to
     * index 0.
     */
    private void switchPageByIndicator(View indicatorView) {
        if (indicatorView != null && viewPager != null) {
            TouchItemInfo item = (TouchItemInfo) indicatorView.getTag();
            String tag = (String) item.getTag();
            if (tag.equals("item_indicator1")) {
                viewPager.setCurrentItem(1);
            } else if (tag.equals("item_indicator2")) {
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Flashlight: where isSmDevice holds, the toggle is deferred until the panel is gone;
     * elsewhere it toggles at once and FlashLightRunnable is posted 500 ms later. Speed runs only
     * while no animation is active and swaps an animated view into the cell. Go-back dismisses
     * first unless hasSettingsActivity holds, and search opens the search panel. Any other tag is
     * deferred through pendingAction.
     */
    private void handleFastlinkClick(View view) {
        TouchItemInfo item = (TouchItemInfo) view.getTag();
        String tag = (String) item.getTag();

        if (tag.equals("fastlink_flashlight")) {
            if (TouchToolsHelper.isSmDevice()) {
                if (pendingAction != null) {
                    pendingAction.setPageState(item);
                    pendingAction.setView(view);
                    dismiss();
                }
            } else {
                TouchToolsHelper.toggleFlashlight(context);
                Handler handler = new Handler();
                handler.postDelayed(new FlashLightRunnable(this), 500L);
            }
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1199");
        } else if (tag.equals("fastlink_speed")) {
            if (TouchToolsHelper.isAnimationIdle()) {
                LinearLayout itemBody = (LinearLayout) view.findViewById(R.id.open_panel_item_ly);
                TouchToolsHelper.onFastLinkClicked(context, tag);
                if (itemBody != null) {
                    ImageView icon = (ImageView) itemBody.findViewById(R.id.open_panel_item_img);
                    icon.setVisibility(View.GONE);
                    final RelativeLayout speedLayout = (RelativeLayout) LayoutInflater.from(context)
                            .inflate(R.layout.touch_speed_item, null);
                    int size = context.getResources().getDimensionPixelSize(R.dimen.openpanel_item_icon_height);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                    // A speed view left at index 0 from an earlier tap is removed first, so the
                    // views never stack.
                    if (itemBody.getChildCount() > 3) {
                        itemBody.removeViewAt(0);
                    }
                    itemBody.addView(speedLayout, 0, params);
                    TouchToolsHelper.postAnimation(itemBody, new ChildRemoveAnimatorListener(this, itemBody));
                }
            }
        } else if (tag.equals("fastlink_goback")) {
            if (TouchAccessibilityService.hasSettingsActivity(context)) {
                TouchToolsHelper.performGoBack(context);
            } else {
                dismiss();
                TouchToolsHelper.performGoBack(context);
            }
        } else if (tag.equals("fastlink_search")) {
            openSearchPanel(view);
        } else if (pendingAction != null) {
            pendingAction.setPageState(item);
            pendingAction.setView(view);
            dismiss();
        }
    }

    /**
     * Type 6 slots open a child panel chosen by tag; unknown tags are ignored.
     */
    private void handlePanelClick(View view) {
        String tag = (String) ((TouchItemInfo) view.getTag()).getTag();
        if (tag.equals("switch_pac")) {
            openSwitchPanel(view);
        } else if (tag.equals("recent_app")) {
            openRecentPanel(view);
        } else if (tag.equals("usefull_app")) {
            openUseFullPanel(view);
        }
    }

    /**
     * Fades the view from transparent to opaque over 400 ms; null is ignored.
     */
    private static void fadeIn(View view) {
        if (view != null) {
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F));
            animator.setDuration(400L);
            animator.start();
        }
    }

    /**
     * Shows the search panel over this one and records it, so that a later dismiss animates the
     * search panel; nothing is recorded when show returns null.
     */
    private void openSearchPanel(View view) {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1196");
        if (view != null) {
            OverlayContainerView searchPanel = new SearchPanel().show(context, this);
            if (searchPanel != null) {
                LinearLayout bgLayout = (LinearLayout) searchPanel.findViewById(R.id.search_panel_bg_ly);
                fadeIn(bgLayout);
                recordPanel(searchPanel, "TouchShearchPanel");
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1191");
            }
        }
    }

    /**
     * Location and flight-mode switches dismiss first and toggle without a panel callback. Tags
     * accepted by isSwitchable are deferred through pendingAction. All other switches toggle in
     * place, and the cell is refreshed.
     */
    private void openSwitchItem(View view) {
        TouchItemInfo item = (TouchItemInfo) view.getTag();
        String tag = (String) item.getTag();
        TouchSwitchPanel switchPanel = new TouchSwitchPanel();

        if (tag.equals("switch_location") || tag.equals("switch_flymode")) {
            dismiss();
            switchPanel.toggleSwitch(context, tag, null);
        } else if (TouchSwitchPanel.isSwitchable(tag)) {
            if (pendingAction != null) {
                pendingAction.setPageState(item);
                pendingAction.setView(view);
                dismiss();
            }
        } else {
            switchPanel.toggleSwitch(context, tag, this);
            TouchSwitchPanel.refreshItem(context, view);
        }
    }

    /**
     * Always dismisses first. Go-home goes to the home screen; any other tag is resolved to a
     * component and started, or a toast is shown when no component is found.
     */
    private void openAppItem(View view) {
        String tag = (String) ((TouchItemInfo) view.getTag()).getTag();
        if (tag.equals("sys_gohome")) {
            dismiss();
            TouchToolsHelper.goHome(context);
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1201");
        } else {
            dismiss();
            ComponentName component = resolveComponent(tag);
            if (component != null) {
                TouchToolsHelper.startComponent(context, component);
            } else {
                String msg = context.getResources().getString(R.string.no_founa_app);
                TouchToolsHelper.showToast(context, msg, 0);
            }
        }
    }

    /**
     * Maps a system tag to the component ClassifyManager reports for that app category; empty or
     * unknown tags give null. The calculator lookup also logs a counter. For the gallery on one
     * device model, a fixed gallery component is preferred when it is exported and belongs to a
     * system app; otherwise the category lookup is used.
     */
    public static ComponentName resolveComponent(String tag) {
        ComponentName component = null;
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("sys_cal")) {
                component = ClassifyManager.getInstance().getComponentByType(AppType.CALCULATOR);
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1200");
            } else if (tag.equals("sys_alarm")) {
                component = ClassifyManager.getInstance().getComponentByType(AppType.CLOCK);
            } else if (tag.equals("sys_calendar")) {
                component = ClassifyManager.getInstance().getComponentByType(AppType.CALENDAR);
            } else if (tag.equals("sys_call")) {
                component = ClassifyManager.getInstance().getComponentByType(AppType.PHONE);
            } else if (tag.equals("sys_camera")) {
                component = ClassifyManager.getInstance().getComponentByType(AppType.CAMERA);
            } else if (tag.equals("sys_contact")) {
                component = ClassifyManager.getInstance().getComponentByType(AppType.PEOPLE);
            } else if (tag.equals("sys_pic")) {
                ComponentName gallery = ClassifyManager.getInstance().getComponentByType(AppType.GALLERY);
                String model = DeviceUtils.getModel();
                if (model.contains("SM-N9108V")) {
                    component = new ComponentName("com.sec.android.gallery3d",
                            "com.sec.android.gallery3d.app.GalleryActivity");
                    ActivityInfo info = PackageUtils.getExportedActivityInfo(component);
                    if (info != null && PackageUtils.isSystemApp(info.applicationInfo.packageName)) {
                        return component;
                    }
                }
                component = gallery;
            } else if (tag.equals("sys_sms")) {
                component = ClassifyManager.getInstance().getComponentByType(AppType.MESSAGE);
            }
        }
        return component;
    }

    /**
     * Keeps the panel in the window but undrawn while the chooser is on top.
     */
    private void hidePanelView() {
        if (panelView != null) {
            panelView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides only the pager, so the panel frame stays visible behind a child panel.
     */
    private void hideViewPager() {
        if (panelView != null && viewPager != null) {
            viewPager.setVisibility(View.INVISIBLE);
        }
    }

    private void showViewPager() {
        if (panelView != null && viewPager != null) {
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the panel and pager again, then rebuilds and re-measures the pages from the static
     * lists when cells have been built.
     */
    public final void restorePanel() {
        if (panelView != null) {
            panelView.setVisibility(View.VISIBLE);
            showViewPager();
        }
        if (itemViews != null && itemViews.size() > 0) {
            rebuildPages();
            remeasureViewPager();
        }
    }

    /**
     * Rebuilds the pages, enters edit mode, re-measures and saves; it does nothing until pages
     * have been built once.
     */
    public final void reloadPanel() {
        if (itemViews != null && itemViews.size() > 0) {
            rebuildPages();
            refreshPanel();
            remeasureViewPager();
            refreshAsync();
        }
    }

    /**
     * Writes a chosen item into slot id of the page on show and saves; when no cells exist it
     * calls reloadPanel instead.
     */
    public final void updateItem(int id, TouchItemInfo newItem) {
        try {
            if (itemViews != null && itemViews.size() > 0) {
                writeItemAt(id, newItem);
                refreshAsync();
            } else {
                reloadPanel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies type, icon, title and tag into the existing slot object of the current page's list
     * and sets its id to the slot index; out-of-range ids are ignored. It then rebuilds the pages
     * and logs the new title:tag. For example, id 7 with currentPage 1 overwrites
     * secondaryItems[7].
     */
    private void writeItemAt(int id, TouchItemInfo source) {
        try {
            TouchItemInfo targetItem = null;
            if (currentPage == 0) {
                if (primaryItems != null && primaryItems.size() > 0 && id < primaryItems.size()) {
                    targetItem = (TouchItemInfo) primaryItems.get(id);
                }
            } else if (1 == currentPage) {
                if (secondaryItems != null && secondaryItems.size() > 0 && id < secondaryItems.size()) {
                    targetItem = (TouchItemInfo) secondaryItems.get(id);
                }
            }

            if (targetItem != null) {
                targetItem.setType(source.getType());
                targetItem.setIcon(source.getIcon());
                targetItem.setTitle(source.getTitle());
                targetItem.setTag(source.getTag());
                targetItem.setId(id);
                rebuildPages();
                remeasureViewPager();
                if (source != null) {
                    Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1202", source.getTitle() + ":" + (String) source.getTag());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides this panel without removing it, opens the chooser for the tapped slot's id, sets the
     * animation origin from the tapped view and records the chooser as the current panel.
     */
    private void openChoosePanel(View view) {
        if (view != null) {
            hidePanelView();
            TouchItemInfo item = (TouchItemInfo) view.getTag();
            int id = item.getId();
            OverlayContainerView chosenPanel = new ChoosePanel().open(context, this, null, id);
            recordClickLocation(view);
            if (chosenPanel != null) {
                ViewFlipper panelBgFlipper = (ViewFlipper) chosenPanel.findViewById(R.id.choose_panel_bg_ly);
                TouchToolsHelper.animateIcon(true, panelBgFlipper, null);
                recordPanel(chosenPanel, "TouchChoosePanel");
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1188");
            }
        }
    }

    /**
     * Opens the switch panel from the tapped cell, hides the pager and records the switch panel as
     * current.
     */
    private void openSwitchPanel(View view) {
        if (view != null) {
            OverlayContainerView switchPanel = new TouchSwitchPanel().show(context, this);
            recordClickLocation(view);
            if (switchPanel != null) {
                hideViewPager();
                ViewFlipper panelBgFlipper = (ViewFlipper) switchPanel.findViewById(R.id.switch_panel_bg_ly);
                TouchToolsHelper.animateIcon(true, panelBgFlipper, null);
                recordPanel(switchPanel, "TouchSwitchPanel");
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1191");
            }
        }
    }

    /**
     * Opens the recent-app panel from the tapped cell, hides the pager and records it as current.
     */
    private void openRecentPanel(View view) {
        if (view != null) {
            OverlayContainerView recentPanel = new RecentAppPanel().show(context, this);
            recordClickLocation(view);
            if (recentPanel != null) {
                hideViewPager();
                ViewFlipper panelBgFlipper = (ViewFlipper) recentPanel.findViewById(R.id.open_panel_bg_ly);
                TouchToolsHelper.animateIcon(true, panelBgFlipper, null);
                recordPanel(recentPanel, "TouchRecentAppPanel");
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1206");
            }
        }
    }

    /**
     * Opens the useful-app panel, hides the pager and records it as current; its entry animation
     * carries a FirstUseToastAnimatorListener.
     */
    private void openUseFullPanel(View view) {
        if (view != null) {
            OverlayContainerView useFullPanel = new TouchUsePanel().createPanel(context, this);
            recordClickLocation(view);
            if (useFullPanel != null) {
                hideViewPager();
                ViewFlipper panelBgFlipper = (ViewFlipper) useFullPanel.findViewById(R.id.open_panel_bg_ly);
                TouchToolsHelper.animateIcon(true, panelBgFlipper,
                        new FirstUseToastAnimatorListener(this));
                recordPanel(useFullPanel, "TouchUseFullAppPanel");
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1189");
            }
        }
    }

    /**
     * The origin is the top-centre of the view on screen: a 120 px wide view at (300, 800) gives
     * (360, 800), with half the width rounded down.
     */
    public static void recordClickLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float originX = (float) (location[0] + view.getWidth() / 2);
        float originY = (float) location[1];
        TouchToolsHelper.setOrigin(originX, originY);
    }

    /**
     * Keeps a single PanelItem and overwrites it, so only the latest panel is remembered.
     */
    public final void recordPanel(OverlayContainerView panel, String title) {
        if (panelRecord == null) {
            panelRecord = new PanelItem();
        }
        if (panelRecord != null) {
            panelRecord.setPanelData(panel);
            panelRecord.setTitle(title);
        }
    }

    /**
     * Finds the container again each time before changing its background; false restores the plain
     * single-page background.
     */
    public final void setContainTransparent(boolean transparent) {
        if (panelView != null) {
            if (transparent) {
                containFlipper = (ViewFlipper) panelView.findViewById(R.id.open_panel_contain_ly);
                containFlipper.setBackgroundResource(context.getResources().getColor(R.color.transparent));
            } else {
                containFlipper = (ViewFlipper) panelView.findViewById(R.id.open_panel_contain_ly);
                containFlipper.setBackgroundResource(R.drawable.touch_open_panel_bg);
            }
        }
    }

    /**
     * Fills second-page slots 6, 7 and 8 with the first three apps of the shared app list, sorted
     * by ItemComparator, that have a package name, an icon and a label. The shared list is filled
     * first when it is empty. secondaryItems must hold at least nine slots.
     */
    private void loadRecentApps() {
        try {
            if (FloatViewService.appItems == null || FloatViewService.appItems.size() <= 0) {
                TouchToolsHelper.addAppShortcuts(context, FloatViewService.appItems);
            }
            if (FloatViewService.appItems != null && FloatViewService.appItems.size() > 0) {
                List items = new ArrayList(FloatViewService.appItems);
                Collections.sort(items, new ItemComparator(this));
                int filled = 0;
                // Fill up to three slots starting at index 6 of the second page
                for (int i = 0; i < items.size(); i++) {
                    AppInfoItem appItem = (AppInfoItem) items.get(i);
                    String tag = appItem.getPackageName();
                    Drawable icon = TouchToolsHelper.getAppIcon(context, tag);
                    String title = appItem.getLabel();
                    if (!TextUtils.isEmpty(tag) && icon != null
                            && !TextUtils.isEmpty(title)
                            && appItem != null
                            && secondaryItems != null && secondaryItems.size() > 8) {
                        // filled + 6 walks slots 6, 7 and 8, and returning once three are filled
                        // keeps the index inside the nine slots.
                        TouchItemInfo slot = (TouchItemInfo) secondaryItems.get(filled + 6);
                        if (slot != null) {
                            slot.setTag(tag);
                            slot.setIcon(icon);
                            slot.setTitle(title);
                            slot.setType(1);
                            filled++;
                            if (filled >= 3) {
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
