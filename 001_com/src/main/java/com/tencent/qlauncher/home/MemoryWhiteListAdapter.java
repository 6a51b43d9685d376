/*
 * Backs a checkbox list of installed apps for a memory white list. The constructor starts a
 * WhiteListLoadTask and sets up an AppIconLoader. Items arrive through setItems, which sorts them,
 * replaces the current list and refreshes the view. collectApps builds candidate items from
 * ClassifyManager entries, skipping the launcher itself, hidden packages and duplicates, and
 * pre-checks known packages. Each row binds a title, an icon and a checkbox whose clicks go to a
 * WhiteListToggleListener; getSelectedPackages reads back the checked package names.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.allapps.index.PinyinUtil;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.widget.v2.LauncherItemView;
import com.tencent.qqlauncher.R;
import com.tencent.tms.device.compat.ComponentEntry;
import com.tencent.tms.qube.memory.BitmapInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MemoryWhiteListAdapter extends BaseAdapter {
    private final Context context;
    private AppIconLoader iconLoader;
    /**
     * Raw list of WhiteListItem; it is replaced as a whole by setItems and read by position.
     */
    private List items = new ArrayList();

    public Object getItem(int position) {
        return getItemAt(position);
    }

    public MemoryWhiteListAdapter(Context ctx) {
        this.context = ctx;
        // The adapter reports zero rows until setItems is called with a list.
        new WhiteListLoadTask(this).execute(new Void[0]);

        this.iconLoader = new AppIconLoader(this, ctx);
        this.iconLoader.setPlaceholderResId(R.drawable.launcher_theme_ic_app_default);
        this.iconLoader.setMemoryCacheRatio(0.1F);
    }

    public final void setItems(List list) {
        // A null list is ignored and the current items stay; an empty list clears them.
        if (list == null) {
            return;
        }

        // Sorts the caller's list in place, using WhiteListItem's own ordering, before copying it.
        Collections.sort(list);
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    public final WhiteListItem getItemAt(int index) {
        return (WhiteListItem) this.items.get(index);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The holder is kept in the view's tag, so recycled rows skip findViewById.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.launcher_memory_white_list_item, null);
            WhiteListViewHolder holder = new WhiteListViewHolder(this);
            holder.icon = ((ImageView) convertView.findViewById(R.id.white_list_imageview));
            holder.title = ((TextView) convertView.findViewById(R.id.white_list_text));
            holder.checkBox = ((CheckBox) convertView.findViewById(R.id.white_list_checkbox));
            convertView.setTag(holder);
        }

        WhiteListViewHolder holder = (WhiteListViewHolder) convertView.getTag();
        WhiteListItem item = getItemAt(position);

        holder.title.setText(item.label);
        if (item.appInfo != null) {
            BitmapInfo bi = new BitmapInfo();
            bi.rotation = 1;
            bi.name = item.packageName;
            // The BitmapInfo names the icon by package and carries the ApplicationInfo as its tag
            // for the loader.
            bi.tag = item.appInfo;
            this.iconLoader.display(bi, holder.icon);
        }

        holder.checkBox.setChecked(item.checked);
        // A new listener is set on every bind, so a recycled checkbox reports this row's position
        // and not the one it was created for.
        holder.checkBox.setOnClickListener(new WhiteListToggleListener(this, position));

        return convertView;
    }

    /**
     * Trims the text the same way as the label, then joins the pinyin pieces into one string that
     * serves as the sort key.
     */
    private static String toPinyin(String text) {
        String str = LauncherItemView.trimWithChinese(text);
        StringBuilder sb = new StringBuilder();
        List lst = PinyinUtil.toPinyinList(str);
        for (Iterator it = lst.iterator(); it.hasNext(); ) {
            sb.append((String) it.next());
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    public final List getSelectedPackages() {
        List result = new ArrayList();

        for (Iterator it = this.items.iterator(); it.hasNext(); ) {
            WhiteListItem item = (WhiteListItem) it.next();
            if (item.checked) {
                result.add(item.packageName);
            }
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    final List collectApps(HashSet checked, HashSet hidden) {
        List result = new ArrayList();
        List infos = ClassifyManager.queryByPackage((String) null);
        if (infos == null) return result;
        LauncherDataHelper dataHelper = LauncherDataHelper.getInstance();
        // Package names already added. Only the first titled component of each package becomes an
        // item, found by a linear contains scan.
        ArrayList packages = new ArrayList();

        for (Iterator it = infos.iterator(); it.hasNext(); ) {
            ComponentEntry info = (ComponentEntry) it.next();
            if (info == null) continue;
            String packageName = info.getComponentName().getPackageName();
            // 排除 Launcher 和被隐藏的应用
            if (AppConstants.PACKAGE_NAME.equals(packageName) || hidden.contains(packageName)) continue;
            // 排除重复的
            if (packages.contains(packageName)) continue;
            // 获取标题
            String title = dataHelper.getAppTitle(packageName, info.getComponentName().getClassName());
            // A component without a title is skipped before its package is recorded, so a later
            // component of the same package can still be added.
            if (title == null) continue;

            WhiteListItem item = new WhiteListItem(this);
            item.packageName = packageName;
            item.appInfo = info.getApplicationInfo();
            item.label = LauncherItemView.trimWithChinese(title);
            item.sortKey = toPinyin(title);
            item.checked = checked != null && checked.contains(packageName);
            result.add(item);
            packages.add(packageName);
        }

        return result;
    }

}
