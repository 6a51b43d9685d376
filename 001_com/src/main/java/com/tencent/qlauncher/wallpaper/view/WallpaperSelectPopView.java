/*
 * Shows a grid of activities that can supply a wallpaper and passes the chosen intent to a
 * WallpaperLoadListener. The constructor creates the adapter and starts LoadItemsTask on a thread
 * pool; buildItems resolves each intent to matching activities, skips activity names already seen
 * and can keep only system packages. refreshInstalled and refreshRecent swap the adapter between
 * the two prepared lists. A tap on a grid cell selects, and a tap on the view itself cancels
 * unless it comes within 300 ms of the previous tap.
 */
package com.tencent.qlauncher.wallpaper.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.tencent.qlauncher.common.ComponentCategoryManager;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperSelectPopView extends FrameLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private WallpaperSelectAdapter adapter;
    private GridView gridView;
    ArrayList installedItems;
    ArrayList recentItems;
    private ArrayList selectedIntents;
    private WallpaperLoadListener selectListener;
    Context context;

    public WallpaperSelectPopView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;

        adapter = new WallpaperSelectAdapter(this);
        // Loading begins before the grid is inflated, so refreshInstalled and refreshRecent return
        // early until both the adapter and the matching list exist.
        new LoadItemsTask(this).executeOnThreadPool();
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        // The adapter is attached here because the grid child exists only after inflation.
        gridView = (GridView) findViewById(R.id.wallpaper_select_gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        super.onFinishInflate();
    }

    /**
     * Stores intentList in selectedIntents as a side effect; returns null for a null or empty
     * list, but an empty list when no intent resolves.
     */
    private ArrayList buildItems(ArrayList intentList, boolean isInstalled) {
        selectedIntents = intentList;
        if ((selectedIntents == null) || (selectedIntents.isEmpty())) {
            return null;
        }
        ArrayList items = new ArrayList(0);
        List names = new ArrayList();

        for (Intent intent : (ArrayList<Intent>) selectedIntents) {
            // This action is kept as one item with an empty ResolveInfo instead of being resolved.
            if ("wallpaper.clip.more_select".equals(intent.getAction())) {
                SelectItem item = new SelectItem(this);
                item.intent = intent;
                item.resolveInfo = new ResolveInfo();
                items.add(item);
            } else {
                List resolveInfoList = ComponentCategoryManager.queryIntentActivities(context, intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if ((resolveInfoList == null) || (resolveInfoList.isEmpty())) {
                    continue;
                }
                for (int j = 0; j < resolveInfoList.size(); j++) {
                    ResolveInfo resolveInfo = (ResolveInfo) resolveInfoList.get(j);
                    if (names.contains(resolveInfo.activityInfo.name)) {
                        continue;
                    }
                    // The name is recorded before the system-package filter, so a filtered-out
                    // activity also blocks later intents that resolve to it.
                    names.add(resolveInfo.activityInfo.name);
                    // when the flag is set, only system packages are kept
                    if (isInstalled && !isPreinstalledPackage(context, resolveInfo.activityInfo.packageName)) {
                        continue;
                    }
                    SelectItem item = new SelectItem(this);
                    item.resolveInfo = resolveInfo;
                    // Copies the intent before pinning it to one activity, so items built from the
                    // same intent do not share it.
                    item.intent = new Intent(intent);
                    item.intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    items.add(item);
                }
            }
        }
        return items;
    }

    public final void refreshInstalled() {
        if ((adapter == null) || (installedItems == null)) {
            return;
        }

        adapter.setItems(installedItems);
        adapter.notifyDataSetChanged();
    }

    public final void refreshRecent() {
        if ((adapter == null) || (recentItems == null)) {
            return;
        }

        adapter.setItems(recentItems);
        adapter.notifyDataSetChanged();
    }

    public final void setSelectListener(WallpaperLoadListener listener) {
        selectListener = listener;
    }

    /**
     * True when either flag bit tested by the two helpers is set; a package that cannot be found
     * counts as not preinstalled.
     */
    private static boolean isPreinstalledPackage(Context context, String packageName) {
        boolean isPreInstalled = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if ((!isSystemPackage(packageInfo)) && (!isUpdatedSystemPackage(packageInfo))) {
                isPreInstalled = false;
            } else
                isPreInstalled = true;
        } catch (PackageManager.NameNotFoundException nfe) {
            nfe.printStackTrace();
            isPreInstalled = false;
        }
        return isPreInstalled;
    }

    private static boolean isSystemPackage(PackageInfo packageInfo) {
        return (packageInfo.applicationInfo.flags & 0x1) != 0;
    }

    private static boolean isUpdatedSystemPackage(PackageInfo packageInfo) {
        return (packageInfo.applicationInfo.flags & 0x80) != 0;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Only cells whose tag is a SelectItemTag carry an intent; other taps are ignored.
        Object tag = view.getTag();
        if ((tag instanceof SelectItemTag)) {
            Intent intent = ((SelectItemTag) tag).intent;
            if (selectListener != null)
                selectListener.onSelect(intent);
        }
    }

    @Override
    public void onClick(View view) {
        if ((selectListener != null) && (!isDoubleClick())) {
            selectListener.onCancel();
        }
    }

    private long lastClickTime;

    /**
     * The click time is recorded on every call, ignored or not: taps at 1000, 1200 and 1600 ms
     * cancel, are ignored, then cancel again (400 ms gap).
     */
    private boolean isDoubleClick() {
        boolean isDoubleClick = withinDoubleClickWindow();
        lastClickTime = System.currentTimeMillis();
        return isDoubleClick;
    }

    private boolean withinDoubleClickWindow() {
        // lastClickTime starts at 0, so the first tap is never treated as a double click.
        return (lastClickTime != 0L) && (System.currentTimeMillis() - lastClickTime < 300L);
    }

}
