/*
 * Builds the grid of tool shortcuts inside the tool folder screen and handles taps on them. After
 * inflation it finds the CellLayout and fixes it at four columns. It turns each id in toolIds into
 * an AppShortcutInfo with a title, an icon and either a package or a URI, assigns cells row by
 * row, and adds one LauncherIconView per item with this layout as its click listener. When the
 * feature switch is on, a tap reads the item from the view's tag, opens the assistant or routes
 * the URI with extras, and logs it. For known tools it then finishes the hosting activity.
 */
package com.tencent.qlauncher.shortcut.toolfolder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.action.util.FeatureSwitch;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.engine.statistics.ActionDispatcher;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.CellLayout;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qlauncher.widget.v2.LauncherIconView;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapLoader;

import java.util.ArrayList;

public class ToolFolderLayout extends RelativeLayout implements View.OnClickListener {

    // Tool ids: theme, search, backup/restore, red envelope assistant, all apps
    public final int[] toolIds = new int[] { 111, 108, 115, 10004, 112 };
    /**
     * Set by every constructor through initContext, so it is non-null before onFinishInflate
     * builds the icons.
     */
    private Context context;
    /**
     * Null until onFinishInflate runs; buildToolItems reads its column count, so items can only be
     * built after inflation.
     */
    private CellLayout cellLayout;
    private final static String TAG = ToolFolderLayout.class.getName();

    public ToolFolderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContext(context);
    }

    public ToolFolderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public ToolFolderLayout(Context context) {
        super(context);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The id must exist among the inflated children; if it is missing, cellLayout stays null
        // and the next call throws.
        this.cellLayout = (CellLayout) findViewById(R.id.shrot_cut_tool_folder_celllayout);
        // This must be set before populateToolIcons, because buildToolItems derives every cell
        // position from this count.
        cellLayout.setColumnCount(4);
        populateToolIcons();
    }

    private void populateToolIcons() {
        ArrayList<AppShortcutInfo> list = buildToolItems();
        // With the five ids in toolIds the list has five entries; an empty list would only skip
        // the loop.
        if (list.size() > 0) {
            for (AppShortcutInfo shortcutInfo : list) {
                LauncherIconView iconView = new LauncherIconView(this.context);
                iconView.setData(shortcutInfo);
                iconView.setTitleColor(true);
                if (iconView.isTitleTextOutlineNeeded()) {
                    iconView.setTitleStrokeColor();
                }
                addToolView(iconView, shortcutInfo);
            }
        }
    }

    private void addToolView(View view, AppShortcutInfo shortcutInfo) {
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(
                shortcutInfo.cellX, shortcutInfo.cellY, 1, 1);
        this.cellLayout.addViewToCellLayout(view, -1, 0, lp, false);
        // Every icon shares this layout as its click listener, and handleToolClick tells them
        // apart through the view's tag.
        view.setOnClickListener(this);
    }

    private ArrayList<AppShortcutInfo> buildToolItems() {
        ArrayList<AppShortcutInfo> toolItems = new ArrayList<AppShortcutInfo>();
        int column = this.cellLayout.getColumnCount();
        int cellPosition = 0;
        for (int index = 0; index < this.toolIds.length; index++) {
            int toolId = this.toolIds[index];
            AppShortcutInfo toolItem = createToolItem(context, toolId);
            // Positions run row by row: with four columns, index 3 lands at (3,0) and index 4
            // wraps to (0,1), so the five tools fill one row plus one cell.
            toolItem.cellX = cellPosition % column;
            toolItem.cellY = cellPosition / column;
            toolItems.add(toolItem);
            cellPosition++;
        }
        return toolItems;
    }

    private AppShortcutInfo createToolItem(Context context, int toolId) {
        // An id that matches no case falls through the switch and returns an item with only the
        // item type set: no title, icon, package or URI.
        AppShortcutInfo toolItem = new AppShortcutInfo();
        toolItem.itemType = 7;
        Resources res = this.context.getResources();
        switch (toolId) {
            // This is the only entry identified by package and class name; handleToolClick
            // recognises it by packageName.
            case 10004:
                toolItem.title = LauncherApp.getInstance().getResources()
                        .getString(R.string.tool_folder_shortcuthongbao_title);
                toolItem.packageName = "com.tencent.qlauncher.red.assistant";
                toolItem.className = "com.tencent.qlauncher.red.assistant.ui.activity.RedAssistantMainActivity";
                toolItem.setThemeIcon(BitmapLoader.getInstance().decodeResource(res, R.drawable.shortcut_ic_hongbao));
                break;
            // The other four entries carry a qlauncher URI, which serves both as the title lookup
            // key and as the value handleToolClick compares and routes.
            case 111:
                toolItem.title = LauncherApp.getInstance().getResources()
                        .getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_theme"));
                toolItem.uriString = "qlauncher://launcher_app_theme";
                toolItem.setThemeIcon(BitmapLoader.getInstance().decodeResource(res, R.drawable.shortcut_ic_theme));
                break;
            case 108:
                toolItem.title = LauncherApp.getInstance().getResources()
                        .getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_searchicon"));
                toolItem.uriString = "qlauncher://launcher_app_searchicon";
                toolItem.setThemeIcon(BitmapLoader.getInstance().decodeResource(res, R.drawable.shortcut_ic_searchbox));
                break;
            case 115:
                toolItem.title = LauncherApp.getInstance().getResources()
                        .getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_backup_restore"));
                toolItem.uriString = "qlauncher://launcher_app_backup_restore";
                toolItem.setThemeIcon(BitmapLoader.getInstance().decodeResource(
                        res, R.drawable.shortcut_ic_app_backup_restore));
                break;
            case 112:
                toolItem.title = LauncherApp.getInstance().getResources()
                        .getString(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_allApps"));
                toolItem.uriString = "qlauncher://launcher_app_allApps";
                toolItem.setThemeIcon(BitmapLoader.getInstance().decodeResource(
                        res, R.drawable.shortcut_ic_allapps));
                break;
        }
        return toolItem;
    }

    @Override
    public void onClick(View v) {
        handleToolClick(v);
    }

    private void handleToolClick(View view) {
        // With the switch off, taps do nothing at all.
        if (FeatureSwitch.isEnabled()) {
            AppShortcutInfo shortcutInfo = (AppShortcutInfo) view.getTag();
            // The item is expected in the view's tag; a view without one is ignored.
            if (shortcutInfo == null) {
                return;
            }
            // Stays false for a URI not matched below, so such a URI is still routed but the
            // folder is left open.
            boolean hasContent = false;
            if (TextUtils.equals("com.tencent.qlauncher.red.assistant", shortcutInfo.packageName)) {
                hasContent = true;
                TouchToolsHelper.openRedAssistant(context);
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1333");
            } else if (!TextUtils.isEmpty(shortcutInfo.uriString)) {
                // A fresh Bundle is built per tap; the branches below add the guide source for the
                // resolver and any flags specific to that tool before routing.
                Bundle extra = new Bundle();
                if (TextUtils.equals("qlauncher://launcher_app_theme", shortcutInfo.uriString)) {
                    hasContent = true;
                    extra.putSerializable("extra_operation_with_resolver",
                            ResolveGuide.GUIDE_FROM_OUTER_OPEN_THEME_SHORTCUT);
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1330");
                } else if (TextUtils.equals("qlauncher://launcher_app_searchicon", shortcutInfo.uriString)) {
                    hasContent = true;
                    extra.putString("search_from", "from_folder_tool_shortcut");
                    extra.putSerializable("extra_operation_with_resolver",
                            ResolveGuide.GUIDE_FROM_OUTER_OPEN_SEARCH_SHORTCUT);
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1331");
                } else if (TextUtils.equals("qlauncher://launcher_app_allApps", shortcutInfo.uriString)) {
                    hasContent = true;
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1332");
                    extra.putBoolean("key_show_resolver_immediately", false);
                    extra.putSerializable("extra_operation_with_resolver",
                            ResolveGuide.GUIDE_FROM_ALL_APP_FROM_SHORTCUT);
                } else if (TextUtils.equals("qlauncher://launcher_app_backup_restore", shortcutInfo.uriString)) {
                    hasContent = true;
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1334");
                    // The backup entry alone also records a launch with its URI and item type 7,
                    // matching createToolItem, before routing.
                    TouchToolsHelper.recordAppLaunch(context, null, null,
                            "qlauncher://launcher_app_backup_restore", 7);
                    extra.putSerializable("extra_operation_with_resolver",
                            ResolveGuide.GUIDE_FROM_OUTER_OPEN_BACKUP_RESTORE);
                }
                // Every non-empty URI is routed here, after its extras have been filled in.
                GuideRouter.route(context, shortcutInfo.uriString, extra);
            }
            // Close the tool folder only when a known tool was opened
            if (hasContent) {
                // Action 9 is dispatched before finishing; getContext() must be an Activity, or
                // the cast throws ClassCastException.
                ActionDispatcher.getInstance().dispatchAction(9);
                ((Activity) ToolFolderLayout.this.getContext()).finish();
            }
        }
    }
}
