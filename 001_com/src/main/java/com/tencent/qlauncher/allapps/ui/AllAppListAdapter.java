/*
 * Feeds a ListView with AppSection rows: getView inflates a row or reuses one, and its ViewHolder
 * binds the section header and icons. Icon clicks and long presses go to the launcher UI, and each
 * click also stores an AppUsageRecord in AppSectionIndex. setApps and setSections only swap the
 * row list, so callers must then call notifyDataSetChanged, which also fires the refresh callback.
 * release drops the callback and the rows, and detach closes a download dialog that is still
 * showing.
 */
package com.tencent.qlauncher.allapps.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.allapps.data.AppSection;
import com.tencent.qlauncher.allapps.index.AppSectionIndex;
import com.tencent.qlauncher.allapps.index.AppUsageRecord;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qlauncher.widget.v2.LauncherIconView;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;

/**
 * Adapter of the all-apps list: one row per AppSection, four icons a row (see ViewHolder). A tap
 * on an icon is handled by the launcher UI like a tap on the desktop and is recorded for the
 * recent ("*") section.
 */
public final class AllAppListAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    final Context context;
    /**
     * Read once from dimension resources in the constructor and never refreshed afterward.
     */
    int iconWidth;
    int iconHeight;

    AppShortcutInfo firstTrackedApp;
    int firstTrackedStatus;
    AppShortcutInfo secondTrackedApp;
    int secondTrackedStatus;

    /**
     * detach dismisses it while it is showing; nothing in this class creates or shows it.
     */
    TitleMessageDialog downloadDialog;

    /**
     * Never null: setSections and release put an empty list here in place of null, so getCount and
     * getSectionForPosition need no null check.
     */
    private ArrayList sections = new ArrayList();
    private OnDataRefreshCallback callback;

    public AllAppListAdapter(Context context) {
        this.context = context;
        this.iconWidth = context.getResources().getDimensionPixelSize(R.dimen.allapps_list_icon_width);
        this.iconHeight = context.getResources().getDimensionPixelSize(R.dimen.allapps_list_icon_height);
    }

    public final void setApps(ArrayList apps) {
        // Each element must be an AppSection, because getView and getSectionForPosition cast every
        // element they read.
        setSections(apps);
    }

    public final void setSections(ArrayList sections) {
        // Keeps the caller's list itself, so changes made to it later are read by getCount and
        // getView; neither setter notifies the list view.
        this.sections = (sections == null) ? new ArrayList() : sections;
    }

    public final void setCallback(OnDataRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The list view's observers are told first and the callback after, so the callback sees
        // the new row count.
        super.notifyDataSetChanged();
        if (this.callback != null) {
            this.callback.onRefresh();
        }
    }

    public final void detach() {
        if (this.downloadDialog != null && this.downloadDialog.isShowing()) {
            this.downloadDialog.dismiss();
        }
    }

    public final void release() {
        // After release, getCount is zero and notifyDataSetChanged no longer calls back, but the
        // adapter can still be used.
        this.callback = null;
        this.sections = new ArrayList();
    }

    /**
     * Index of the letter section the row at this position belongs to; -1 for a position past
     * the rows (the footer).
     */
    public final int getSectionForPosition(int position) {
        // With five rows, positions 0 to 4 give their row's section index, and position 5 (a
        // footer) or any negative position gives -1.
        if (position < 0 || position >= this.sections.size()) {
            return -1;
        }
        return ((AppSection) this.sections.get(position)).index;
    }

    @Override
    public final int getCount() {
        return this.sections.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.sections.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.launcher_all_apps_list_item, parent, false);
            holder = new ViewHolder(this);
            holder.bindViews(convertView, this, this);
        } else {
            // This branch relies on the recycled row's tag holding the ViewHolder that was set up
            // for it when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        AppSection section = (AppSection) this.sections.get(position);
        // Both binds run on every call, for a new row or a recycled one, because a recycled view
        // still shows its previous section.
        holder.bindSection(section, position);
        holder.bindIcons(section);
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        LauncherUI homeUI = LauncherApp.getInstance().getLauncherUI();
        // Nothing happens, and nothing is recorded, when no launcher UI exists or the tapped
        // view's tag is not an AppShortcutInfo.
        if (homeUI == null || !(v.getTag() instanceof AppShortcutInfo)) {
            return;
        }
        // The launcher UI handles the tap first; the usage record is written afterwards, whatever
        // the tap led to.
        homeUI.onClick(v);
        AppShortcutInfo app = (AppShortcutInfo) v.getTag();
        AppUsageRecord record = new AppUsageRecord();
        record.rowId = app.id;
        // Item type 7 is stored as 7 and keyed by its URI; every other type is stored as 0 and
        // keyed by its package and class name.
        record.type = app.itemType == 7 ? 7 : 0;
        if (record.type == 7) {
            record.uri = app.uriString;
        } else {
            record.packageName = app.packageName;
            record.className = app.className;
        }
        record.lastUsed = System.currentTimeMillis();
        // Each tap is recorded as a single use, stamped with the current time.
        record.useCount = 1;
        AppSectionIndex.getInstance(this.context).recordUsage(record);
    }

    @Override
    public final boolean onLongClick(View v) {
        LauncherUI homeUI = LauncherApp.getInstance().getLauncherUI();
        // Returns false, leaving the long press unhandled, when no launcher UI exists; otherwise
        // it returns the launcher UI's answer.
        return homeUI != null && homeUI.onLongClick(v);
    }

    /**
     * Icon of the all-apps list: a launcher icon that also knows whether it opens its letter
     * section and the pinyin keys it was sorted by.
     */
    public static final class AllAppLauncherIconView extends LauncherIconView {
        private boolean firstInSection;
        private String pinyin;
        private String extraKey;

        public AllAppLauncherIconView(Context context) {
            super(context);
        }

        public final void setFirstInSection(boolean firstInSection) {
            this.firstInSection = firstInSection;
        }

        public final void setSortKeys(String pinyin, String extraKey) {
            this.pinyin = pinyin;
            this.extraKey = extraKey;
        }
    }

    /**
     * An update the app store offers for an installed app: the package and the store's download
     * address. Handed to the folder web page in OptWebViewActivity's extra data.
     */
    public static final class AllAppYybUpdateInfo implements Parcelable {
        public static final Parcelable.Creator CREATOR = new AllAppYybUpdateInfoCreator();

        public String packageName;
        public String yybDownloadUrl;

        public AllAppYybUpdateInfo() {
        }

        public AllAppYybUpdateInfo(Parcel parcel) {
            // Reads the package first and the address second, the same order writeToParcel uses;
            // changing one order without the other swaps the two fields.
            this.packageName = parcel.readString();
            this.yybDownloadUrl = parcel.readString();
        }

        @Override
        public final int describeContents() {
            // No file descriptors are written, so the contents flag is 0.
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.packageName);
            parcel.writeString(this.yybDownloadUrl);
        }
    }
}
