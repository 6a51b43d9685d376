/*
 * Feeds a flat list of SearchItem suggestions to a ListView, with one SearchResultsItemView per
 * row. getView reuses recycled rows and chooses between bindItem and refreshItem by comparing the
 * row's previous item with the new one. It also starts an IconLoadTask for an image item whose
 * icon is not loaded and whose URL is not already in loadingUrls. The current keyword is passed to
 * every bind and refresh.
 */
package com.tencent.qlauncher.search.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.qlauncher.search.model.ImageSearchItem;
import com.tencent.qlauncher.search.model.SearchItem;
import com.tencent.qlauncher.search.model.SearchSuggestion;
import com.tencent.qlauncher.search.util.SearchUtils;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuggestionsAdapter extends BaseAdapter {
    Context context;
    ListView listView;

    private List items;
    private String keyword = "";

    /**
     * Icon bookkeeping, each collection starting with capacity 3. getView reads loadingUrls so
     * that a URL already listed does not start a second load.
     */
    ArrayList loadingUrls = new ArrayList(3);
    HashMap iconCache = new HashMap(3);

    /**
     * Icon edge length in pixels, taken from a dimension resource and truncated to int by the
     * cast.
     */
    int iconSize = 0;

    private View.OnClickListener itemClickListener;

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Returns null when the list is null or position is at or past its end, for example position 5
     * in a 5-item list.
     */
    private SearchItem getItemAt(int position) {
        SearchItem item = null;
        if (items != null && position < items.size()) {
            item = (SearchItem) items.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null when there is no item at position. A recycled row's previous item comes from
     * its tag, which is either the SearchItem itself or a ViewHolder holding it. A type change
     * forces bindItem. For type 4, needsRefresh decides between bindItem and refreshItem, and any
     * other same-type row is refreshed. The view id is then set to the position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchItem suggestion = getItemAt(position);
        if (suggestion == null) {
            return null;
        }
        if (convertView == null) {
            convertView = createItemView(suggestion);
        } else {
            SearchItem oldsuggestion = null;
            if (convertView.getTag() instanceof SearchItem) {
                oldsuggestion = (SearchItem) convertView.getTag();
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                oldsuggestion = holder.item;
            }

            if (oldsuggestion.type != suggestion.type) {
                ((SearchResultsItemView) convertView).bindItem(suggestion, keyword);
            } else {
                if (suggestion.type == 4) {
                    if (needsRefresh(suggestion, oldsuggestion)) {
                        ((SearchResultsItemView) convertView).bindItem(suggestion, keyword);
                    } else {
                        ((SearchResultsItemView) convertView).refreshItem(suggestion, keyword);
                    }
                } else {
                    ((SearchResultsItemView) convertView).refreshItem(suggestion, keyword);
                }
            }
        }
        convertView.setId(position);
        if (suggestion instanceof ImageSearchItem) {
            ImageSearchItem isi = (ImageSearchItem) suggestion;
            if (!isi.iconLoaded && !loadingUrls.contains(isi.iconUrl)) {
                new IconLoadTask(this).executeOnThreadPool(isi);
            }
        }
        return convertView;
    }

    /**
     * Both items are cast to SearchSuggestion, which is why it is only called here for type 4.
     * Equal categories give false. Different categories give false only when both items are local
     * by isLocalSuggestion or isLocalItem. So a local new item replacing a non-local old one gives
     * true.
     */
    private static boolean needsRefresh(SearchItem newsuggestion,
                                        SearchItem oldsuggestion) {
        SearchSuggestion newSuggestion = ((SearchSuggestion) newsuggestion);
        SearchSuggestion oldSuggestion = (SearchSuggestion) oldsuggestion;
        int newCategory = newSuggestion.category;
        int oldCategory = oldSuggestion.category;
        if (newCategory == oldCategory) {
            return false;
        }
        return !((SearchUtils.isLocalSuggestion(newSuggestion) || SearchUtils
                .isLocalItem((SearchItem) newSuggestion)) && (SearchUtils
                .isLocalSuggestion(oldSuggestion) || SearchUtils
                .isLocalItem((SearchItem) oldSuggestion)));
    }

    private View createItemView(SearchItem item) {
        SearchResultsItemView view = new SearchResultsItemView(context);
        view.setOnItemClickListener(itemClickListener);
        view.bindItem(item, keyword);
        return view;
    }

    public SuggestionsAdapter(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        iconSize = (int) resources
                .getDimension(R.dimen.search_listitem_item_lefticon_size);
    }
}
