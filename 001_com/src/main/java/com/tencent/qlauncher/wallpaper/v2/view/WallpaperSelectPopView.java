/*
 * A popup frame with a grid of activities that can handle a set of wallpaper-related intents. The
 * constructor starts LoadAppsTask on a thread pool. buildItems turns a list of intents into
 * SelectItem entries, and refreshPrimary or refreshSecondary pushes one of the two stored item
 * lists into the adapter. Tapping a grid cell passes that cell's intent to the SelectListener.
 * Tapping the frame itself asks the listener to dismiss, and a tap within 300 ms of the previous
 * one is ignored.
 */
package com.tencent.qlauncher.wallpaper.v2.view;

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

import com.tencent.qlauncher.LauncherPackageManager;
import com.tencent.qlauncher.apps.ShortcutInfoProvider;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperSelectPopView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView gridView;
    private SelectPopAdapter adapter;
    private SelectListener selectListener;
    Context appContext;
    ArrayList primaryItems;
    ArrayList secondaryItems;
    private ArrayList intents;
    /**
     * A value of 0 means no tap has been recorded yet, so the first tap is never treated as a
     * double tap.
     */
    private long lastClickTime = 0;

    static ArrayList access$500(WallpaperSelectPopView view, ArrayList data, boolean systemOnly) {
        return view.buildItems(data, systemOnly);
    }

    public WallpaperSelectPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Package queries use the application context.
        this.appContext = context.getApplicationContext();
        this.adapter = new SelectPopAdapter(this);
        new LoadAppsTask(this).executeOnThreadPool(new Void[0]);
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        this.gridView = (GridView) findViewById(R.id.wallpaper_select_gridView);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);
        super.onFinishInflate();
    }

    // Resolves each intent to its activities, skipping duplicates; "more" entries pass through as they are.
    private ArrayList buildItems(ArrayList data, boolean systemOnly) {
        this.intents = data;
        // Returns null, not an empty list, when there are no intents.
        if (this.intents == null || this.intents.isEmpty()) {
            return null;
        }
        ArrayList list = new ArrayList(0);
        // Activity names are shared across all intents. An activity matched by two intents appears
        // once, with the first intent. Names are also recorded before the system filter, so a
        // filtered-out activity stays filtered for later intents.
        List names = new ArrayList();
        Iterator iterator = this.intents.iterator();
        while (iterator.hasNext()) {
            Intent intent = (Intent) iterator.next();
            if ("wallpaper.clip.more_select".equals(intent.getAction())) {
                SelectItem selectItem = new SelectItem(this);
                selectItem.intent = intent;
                selectItem.info = new ResolveInfo();
                list.add(selectItem);
            } else {
                // Flag 65536 limits the query to activities that accept the default category.
                List PackagesList = ShortcutInfoProvider.queryActivities(this.appContext, intent, 65536);
                if (!(PackagesList == null || PackagesList.isEmpty())) {
                    for (int i = 0; i < PackagesList.size(); i++) {
                        ResolveInfo info = (ResolveInfo) PackagesList.get(i);
                        if (!names.contains(info.activityInfo.name)) {
                            names.add(info.activityInfo.name);
                            if (!systemOnly || isSystemPackage(this.appContext, info.activityInfo.packageName)) {
                                SelectItem selectItem2 = new SelectItem(this);
                                selectItem2.info = info;
                                // Copies the intent and makes it explicit for this one activity,
                                // so the shared source intent is not changed.
                                selectItem2.intent = new Intent(intent);
                                selectItem2.intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                                list.add(selectItem2);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    public final void refreshPrimary() {
        if (this.adapter != null && this.primaryItems != null) {
            this.adapter.setItems(this.primaryItems);
            this.adapter.notifyDataSetChanged();
        }
    }

    public final void refreshSecondary() {
        if (this.adapter != null && this.secondaryItems != null) {
            this.adapter.setItems(this.secondaryItems);
            this.adapter.notifyDataSetChanged();
        }
    }

    public final void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Returns false when the package cannot be found.
     */
    private static boolean isSystemPackage(Context context, String pkgName) {
        boolean isSystem = false;
        try {
            PackageInfo info = LauncherPackageManager.getPackageInfo(pkgName, 0);
            if (isSystemApp(info) || isUpdatedSystemApp(info)) {
                isSystem = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isSystem;
    }

    private static boolean isSystemApp(PackageInfo pInfo) {
        // Flag 1 marks a system application and flag 128 an updated system application.
        return (pInfo.applicationInfo.flags & 1) != 0;
    }

    private static boolean isUpdatedSystemApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & 128) != 0;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Cells whose tag is not an ItemTag are ignored.
        Object obj = view.getTag();
        if (obj instanceof ItemTag) {
            Intent intent = ((ItemTag) obj).intent;
            if (this.selectListener != null) {
                this.selectListener.onIntentSelected(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (this.selectListener != null && !checkDoubleClick()) {
            this.selectListener.onDismiss();
        }
    }

    /**
     * Records the time on every call, so taps keep being ignored while each comes within 300 ms of
     * the previous one. For example, taps at 0, 200 and 600 ms dismiss, ignore, then dismiss
     * again.
     */
    private boolean checkDoubleClick() {
        boolean ret = isDoubleClick();
        this.lastClickTime = System.currentTimeMillis();
        return ret;
    }

    private boolean isDoubleClick() {
        return this.lastClickTime != 0 && System.currentTimeMillis() - this.lastClickTime < 300;
    }
}
