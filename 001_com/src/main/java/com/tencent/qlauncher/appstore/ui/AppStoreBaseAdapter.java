/*
 * Backs an app store list whose row layout is chosen by mode: 1 for group rows, 2 for topic rows,
 * 3 for update rows with a download button, and any other value for normal app rows with icon,
 * rating and download button. Items are AppItem objects in a raw list, and rows recycle through an
 * AppStoreItemHolder stored as the view tag. The optional AppStoreCache callback is told when rows
 * are bound, removed or cleared, so its state follows the list. New data is loaded by a
 * LoadDataTask run in parallel, while removal and clearing change the list directly and then
 * notify the list view. indexOfPackage finds a row by building a probe item and relying on AppItem
 * equality.
 */
package com.tencent.qlauncher.appstore.ui;

import OPT.AppSimpleInfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.tencent.apkupdate.logic.model.AppUpdateInfo;
import com.tencent.qlauncher.appstore.data.AppStoreCache;
import com.tencent.qlauncher.appstore.data.AppStoreImageCache;
import com.tencent.qlauncher.appstore.model.AppItem;
import com.tencent.qlauncher.appstore.model.AppStoreItemHolder;
import com.tencent.qlauncher.appstore.model.AppUpdateItemData;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class AppStoreBaseAdapter extends BaseAdapter {
    /**
     * Optional; every call on it is guarded by a null check.
     */
    AppStoreCache callback;
    Context context;
    /**
     * Holds AppItem entries; getItemAt casts each one.
     */
    List items;
    AppStoreDataLoader loader;
    /**
     * 0, the default, selects normal app rows.
     */
    int mode = 0;
    final Object lock = new Object();

    public AppStoreBaseAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
    }

    /**
     * getView branches on mode on every call, and the adapter reports a single view type, so set
     * the mode before rows are shown; a recycled row from another mode would carry a different
     * layout.
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setLoader(AppStoreDataLoader loader) {
        this.loader = loader;
    }

    public final void setCallback(AppStoreCache callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public final AppItem getItemAt(int position) {
        // For example, with 3 items positions 0 to 2 return items, and -1 or 3 return null.
        return position >= 0 && position <= getCount() - 1 ? (AppItem) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids are not stable.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v;
        if (mode == 1) {
            v = createClassifyView(position, view, viewGroup);
        } else if (mode == 2) {
            v = createTopicView(position, view, viewGroup);
        } else if (mode == 3) {
            v = createUpdateView(position, view, viewGroup);
        } else {
            v = createNormalView(position, view, viewGroup);
        }
        return v;
    }

    private View createNormalView(final int position, View view, ViewGroup viewGroup) {
        final AppStoreItemHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.appstore_base_normal_item_view, viewGroup, false);
            holder = new AppStoreItemHolder();
            holder.icon = (NetworkImageView) view.findViewById(R.id.app_icon);
            holder.name = (TextView) view.findViewById(R.id.app_name);
            holder.star = (AppStoreStarView) view.findViewById(R.id.app_star);
            holder.desc = (TextView) view.findViewById(R.id.app_desc);
            holder.downloadButton = (AppDownloadButton) view.findViewById(R.id.app_download);
            holder.icon.setDefaultImageResId(R.drawable.appstore_placed_app_icon);
            holder.downloadButton.setProgressResource(R.drawable.appstore_download_btn_progress);
            holder.downloadButton.setFinishResource(R.drawable.appstore_download_btn_finish);
            holder.downloadButton.setPressedBackgroundResource(R.drawable.appstore_download_btn_pressed_bg);
            // The star view is sized to its own stars' total width and height.
            holder.star.getLayoutParams().width = holder.star.getStarsWidth();
            holder.star.getLayoutParams().height = holder.star.getStarHeight();
            view.setTag(holder);
        } else {
            holder = (AppStoreItemHolder) view.getTag();
        }
        final AppItem appItem = getItemAt(position);
        // The callback hears about each bind before the row's fields are filled.
        if (callback != null) {
            callback.onBind(appItem, position);
        }
        // A row whose item has no appInfo keeps whatever text and icon the recycled view showed
        // before.
        if (appItem.appInfo != null) {
            holder.icon.setImageUrl(appItem.appInfo.iconUrl, AppStoreImageCache.getInstance().getImageLoader());
            holder.name.setText(appItem.appInfo.appName);
            holder.star.setRating(appItem.appInfo.rating.averageRating);
            // Download and size texts are joined with " | ", for example "1M | 5MB".
            holder.desc.setText(appItem.appInfo.downloadDesc + " | " + appItem.appInfo.sizeDesc);
            holder.update(appItem);
        }
        // A new listener is set on each bind, so a recycled row acts on the item, position and
        // holder it now shows.
        holder.downloadButton.setOnClickListener(new NormalItemClickListener(this, appItem, position, holder));
        return view;
    }

    private View createClassifyView(int position, View view, ViewGroup viewGroup) {
        final AppStoreItemHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.appstore_base_classify_item_view, viewGroup, false);
            holder = new AppStoreItemHolder();
            holder.name = (TextView) view.findViewById(R.id.app_name);
            holder.desc = (TextView) view.findViewById(R.id.app_desc);
            view.setTag(holder);

        } else {
            holder = (AppStoreItemHolder) view.getTag();
        }
        AppItem data = getItemAt(position);
        if (data.groupInfo != null) {
            // Positions 0 and 1 of each run of four get the first icon and positions 2 and 3 the
            // second; for example, position 5 gives 1, the first icon, and position 6 gives 2, the
            // second.
            int type = position % 4;
            if (type < 2) {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appstore_classify_name_icon1, 0, 0, 0);
            } else {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appstore_classify_name_icon2, 0, 0, 0);
            }
            holder.name.setText(data.groupInfo.groupName);
            holder.desc.setText(data.groupInfo.description);
        }
        return view;
    }

    private View createTopicView(int position, View view, ViewGroup viewGroup) {
        final AppStoreItemHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.appstore_base_topic_item_view, viewGroup, false);
            holder = new AppStoreItemHolder();
            holder.icon = (NetworkImageView) view.findViewById(R.id.app_icon);
            holder.name = (TextView) view.findViewById(R.id.app_name);
            holder.desc = (TextView) view.findViewById(R.id.app_desc);
            holder.icon.setDefaultImageResId(R.drawable.appstore_placed_topic_icon);
            view.setTag(holder);
        } else {
            holder = (AppStoreItemHolder) view.getTag();
        }
        AppItem data = getItemAt(position);
        if (data.topicInfo != null) {
            holder.icon.setImageUrl(data.topicInfo.iconUrl, AppStoreImageCache.getInstance().getImageLoader());
            holder.name.setText(data.topicInfo.title);
            holder.desc.setText(data.topicInfo.description);
        }
        return view;
    }

    private View createUpdateView(final int position, View view, ViewGroup viewGroup) {
        final AppStoreItemHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.appstore_base_update_item_view, viewGroup, false);
            holder = new AppStoreItemHolder();
            holder.icon = (NetworkImageView) view.findViewById(R.id.app_icon);
            holder.name = (TextView) view.findViewById(R.id.app_name);
            holder.desc = (TextView) view.findViewById(R.id.app_desc);
            holder.desc2 = (TextView) view.findViewById(R.id.app_desc2);
            holder.downloadButton = (AppDownloadButton) view.findViewById(R.id.app_download);
            holder.downloadButton.setProgressResource(R.drawable.appstore_download_btn_progress);
            holder.downloadButton.setFinishResource(R.drawable.appstore_download_btn_finish);
            holder.downloadButton.setPressedBackgroundResource(R.drawable.appstore_download_btn_pressed_bg);
            view.setTag(holder);
        } else {
            holder = (AppStoreItemHolder) view.getTag();
        }
        final AppItem appItem = getItemAt(position);
        if (callback != null) {
            callback.onBind(appItem, position);
        }
        if (appItem.updateData != null) {
            // Update rows take a Drawable already held in the item, not a URL, for the icon.
            holder.icon.setImageDrawable(appItem.updateData.icon);
            holder.name.setText(appItem.updateData.label);
            holder.desc.setText(appItem.updateData.versionText);
            holder.desc2.setText(appItem.updateData.sizeText);
            holder.update(appItem);
        }
        holder.downloadButton.setOnClickListener(new NormalItemClickListener(this, appItem, position, holder));
        return view;
    }

    public final boolean removeItem(int position) {
        // Out-of-range positions return null here, so nothing changes and the method returns
        // false.
        AppItem item = getItemAt(position);
        if (item == null) {
            return false;
        }
        QRomLog.d("AppStoreBaseAdapter", "removeData mType=" + mode + ", position=" + position);
        if (callback != null) {
            // The callback forgets this package before the row disappears.
            callback.remove(item.getPackageName());
        }
        items.remove(position);
        notifyDataSetChanged();
        return true;
    }

    public final void clearItems() {
        if (callback != null) {
            // The callback is cleared before the list, matching the order in removeItem.
            callback.clear();
        }
        items.clear();
        notifyDataSetChanged();
    }

    public final boolean loadItems(List items, boolean shouldClear) {
        // A null or empty list is rejected even when shouldClear is true, so clearItems is the
        // only way to empty the adapter.
        if (items == null || items.isEmpty()) {
            return false;
        }
        // The callback is cleared at once; the list itself is replaced or appended to later, by
        // the task.
        if (shouldClear && callback != null) {
            callback.clear();
        }
        // Returns true once the task is started, before any items are in the list.
        new LoadDataTask(this, items, shouldClear).executeParallel();

        return true;
    }

    public final int indexOfPackage(String packageName) {
        // A null or empty name returns -1 without searching.
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        // The probe carries only the package name, and List.indexOf compares it through
        // AppItem.equals. In mode 3 the name goes into updateData.updateInfo, because update rows
        // keep it there; other modes put it in appInfo.
        AppItem appItem = new AppItem();
        if (mode == 3) {
            appItem.updateData = new AppUpdateItemData();
            appItem.updateData.updateInfo = new AppUpdateInfo();
            appItem.updateData.updateInfo.packageName = packageName;
        } else {
            appItem.appInfo = new AppSimpleInfo();
            appItem.appInfo.packageName = packageName;
        }
        return items.indexOf(appItem);
    }
}
