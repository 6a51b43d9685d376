/*
 * Feeds a search-suggestion list with two row kinds: app rows for items of type 1 and plain text
 * rows for all others. search clears the list, refreshes it and asks AppStoreDataCenter for
 * suggestions. resetItems replaces the contents and refreshes again. The data observer is
 * registered with the data center in the constructor and removed only in clearSearch. Each row
 * caches its holder in the view's tag. The holder just fetched or built is stored in a shared
 * field, and the bind methods read that field.
 */
package com.tencent.qlauncher.appstore.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.tencent.qlauncher.appstore.data.AppStoreCache;
import com.tencent.qlauncher.appstore.data.AppStoreDataCenter;
import com.tencent.qlauncher.appstore.data.AppStoreDataListener;
import com.tencent.qlauncher.appstore.data.AppStoreImageCache;
import com.tencent.qlauncher.appstore.model.AppItem;
import com.tencent.qlauncher.appstore.model.AppStoreItemHolder;
import com.tencent.qlauncher.appstore.model.AppStoreSearchItem;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

public class AppStoreSuggestAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    String keyword;

    /**
     * Holds AppStoreSearchItem objects, as the cast in getView requires. getItems hands out this
     * live list, not a copy.
     */
    ArrayList items = new ArrayList();

    private AppStoreDataListener dataObserver = new SuggestDataObserver(this);
    /**
     * If set, its onBind is called with the item and position each time an app row is bound.
     */
    AppStoreCache itemListener;
    SuggestItemSelectListener selectListener;

    public AppStoreSuggestAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        AppStoreDataCenter.getInstance().addListener(this.dataObserver);
    }

    public final void setItemListener(AppStoreCache listener) {
        this.itemListener = listener;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        // Out-of-range positions give null here, while getView reads the list directly.
        if (i < 0 || i >= getCount()) {
            return null;
        }
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return (long) i;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        AppStoreSearchItem suggestionItem = (AppStoreSearchItem) this.items.get(position);
        // type 1 is an app entry, anything else is a plain text suggestion
        return 1 == suggestionItem.type ? getAppView(convertView, suggestionItem, position) :
                getSuggestView(convertView, suggestionItem);
    }

    private View getSuggestView(View convertView, AppStoreSearchItem item) {
        // Both row kinds can reach this method as convertView, since the adapter reports a single
        // view type. The tag check makes sure only a text-row view is reused here; any other view
        // causes a fresh inflate.
        if (convertView != null && (convertView.getTag() instanceof SuggestTextHolder)) {
            this.suggestHolder = (SuggestTextHolder) convertView.getTag();
        } else {
            convertView = this.inflater.inflate(R.layout.appstore_search_suggest_item, null);
            this.suggestHolder = new SuggestTextHolder(this);
            this.suggestHolder.text = (TextView) convertView.findViewById(R.id.appstore_suggest_item_text);
            convertView.setTag(this.suggestHolder);
        }
        bindSuggestText(this.suggestHolder, item);
        return convertView;
    }

    private void bindSuggestText(SuggestTextHolder holder, AppStoreSearchItem item) {
        // This writes through the suggestHolder field, not the parameter. The two are the same
        // object because getSuggestView sets the field just before calling.
        this.suggestHolder.text.setText(item.text);
    }

    private View getAppView(View convertView, AppStoreSearchItem item, int position) {
        View view;
        if (convertView != null && (convertView.getTag() instanceof AppStoreItemHolder)) {
            this.selectedAppHolder = (AppStoreItemHolder) convertView.getTag();
            view = convertView;
        } else {
            View newView = this.inflater.inflate(R.layout.appstore_base_normal_item_view, null);
            this.selectedAppHolder = new AppStoreItemHolder();
            this.selectedAppHolder.icon = (NetworkImageView) newView.findViewById(R.id.app_icon);
            this.selectedAppHolder.name = (TextView) newView.findViewById(R.id.app_name);
            this.selectedAppHolder.star = (AppStoreStarView) newView.findViewById(R.id.app_star);
            this.selectedAppHolder.desc = (TextView) newView.findViewById(R.id.app_desc);
            this.selectedAppHolder.downloadButton = (AppDownloadButton) newView.findViewById(R.id.app_download);
            this.selectedAppHolder.icon.setDefaultImageResId(R.drawable.appstore_placed_app_icon);
            this.selectedAppHolder.downloadButton.setProgressResource(R.drawable.appstore_download_btn_progress);
            this.selectedAppHolder.downloadButton.setFinishResource(R.drawable.appstore_download_btn_finish);
            this.selectedAppHolder.downloadButton.setPressedBackgroundResource(R.drawable.appstore_download_btn_pressed_bg);
            // Sizes the star view to exactly five stars plus four gaps, as measured from the star
            // bitmaps.
            this.selectedAppHolder.star.getLayoutParams().width = this.selectedAppHolder.star.getStarsWidth();
            this.selectedAppHolder.star.getLayoutParams().height = this.selectedAppHolder.star.getStarHeight();
            newView.setTag(this.selectedAppHolder);
            view = newView;
        }
        bindAppItem(this.selectedAppHolder, item, position);
        return view;
    }

    private void bindAppItem(AppStoreItemHolder holder, AppStoreSearchItem Item, int position) {
        AppItem appItem = Item.appItem;
        // A null appItem leaves the recycled row's old content in place. onBind and the click
        // listener are still applied when appInfo is null.
        if (appItem != null) {
            if (this.itemListener != null) {
                this.itemListener.onBind(appItem, position);
            }
            if (appItem.appInfo != null) {
                // The default icon set when the row is built shows until the image loader delivers
                // this URL.
                this.selectedAppHolder.icon.setImageUrl(appItem.appInfo.iconUrl, AppStoreImageCache.getInstance().getImageLoader());
                this.selectedAppHolder.name.setText(appItem.appInfo.appName);
                // When appInfo is present, its rating is expected to be non-null as well.
                this.selectedAppHolder.star.setRating(appItem.appInfo.rating.averageRating);
                // For example, "10k downloads" and "5MB" become "10k downloads | 5MB".
                this.selectedAppHolder.desc.setText(appItem.appInfo.downloadDesc + " | " + appItem.appInfo.sizeDesc);
                this.selectedAppHolder.update(appItem);
            }
            // A new listener on each bind gives a recycled row the position it now shows.
            this.selectedAppHolder.downloadButton.setOnClickListener(new SuggestItemClickListener(this, position));
        }
    }

    private SuggestTextHolder suggestHolder;
    AppStoreItemHolder selectedAppHolder;

    /**
     * Clearing and refreshing first empties the list at once, so old results are not shown while
     * the new request runs.
     */
    public final void search(String keyword) {
        this.keyword = keyword;
        if (this.items != null) {
            this.items.clear();
        }
        notifyDataSetChanged();
        AppStoreDataCenter.getInstance().requestSuggestions(keyword);
    }

    public final void clearSearch() {
        this.keyword = null;
        if (this.items != null) {
            this.items.clear();
        }
        notifyDataSetChanged();
        // After this the adapter no longer receives data-center updates; only the constructor
        // registers the observer.
        AppStoreDataCenter.getInstance().removeListener(this.dataObserver);
    }

    public final void setSelectListener(SuggestItemSelectListener listener) {
        this.selectListener = listener;
    }

    public final List getItems() {
        return this.items;
    }

    /**
     * Contents are copied into the existing list object, so references from getItems stay valid.
     * Null leaves the list empty.
     */
    public final void resetItems(ArrayList newItems) {
        this.items.clear();
        if (newItems != null) {
            this.items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first item whose app name equals keyword exactly, with case
     * counted. Items with no app or app info are skipped. It returns -1 for no match, an empty
     * list or a null keyword.
     */
    public final int indexOfSuggestion(String keyword) {
        if (this.items == null || this.items.size() == 0 || keyword == null) {
            return -1;
        }
        
        
        // The loop runs over a shallow snapshot, so changes to items during the search do not
        // affect the walk. The returned index refers to the order at the time of the call.
        List<AppStoreSearchItem> copy = (List<AppStoreSearchItem>)this.items.clone();
        
        for (int i = 0; i < copy.size(); i++) {
            AppStoreSearchItem item = copy.get(i);
            if (item == null || item.appItem == null
                    || item.appItem.appInfo == null || !keyword.equals(item.appItem.appInfo.appName)) {
                continue;
            } else {
                return i;
            }
        }
        return -1;
    }


}
