/*
 * Serves suggestions grouped into titled sections to a pinned-header list built on AmazingAdapter.
 * Each section is a Pair whose first value is the title and whose second is its list of
 * SearchItems. A flat list position is mapped to a section and an index within it by walking the
 * sections and summing their sizes. Row binding follows SuggestionsAdapter, with an extra rebind
 * when a type 2 item changes group, and image items start a SectionIconLoadTask. getSections,
 * getPositionForSection and getSectionForPosition need setSections to have run first.
 */
package com.tencent.qlauncher.search.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qlauncher.search.model.ImageSearchItem;
import com.tencent.qlauncher.search.model.SearchItem;
import com.tencent.qlauncher.search.model.SearchSuggestion;
import com.tencent.qlauncher.search.util.SearchUtils;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 适配器子类，应对分组的多行列表展示，分组数据为 List<Pair<String,List>><br>
 */
public class SuggestionsGroupAdapter extends AmazingAdapter {
    Context context2;
    ListView listView;

    /**
     * Held by reference, not copied, so clearAll empties the very list the caller passed in.
     */
    private List sections;

    private String keyword = "";

    /**
     * Both are created in the constructor with capacity 3. loadingUrls is emptied on every
     * setSections, while iconCache is emptied only by clearAll.
     */
    ArrayList loadingUrls;
    HashMap iconCache;

    int iconSize;

    private View.OnClickListener itemClickListener;

    public final void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public final void setListView(ListView listView) {
		this.listView = listView;
	}

    /**
     * Marks each section's last item, then clears loadingUrls so that URLs listed for earlier data
     * no longer block icon loads for the new data.
     */
    public final void setSections(List sections) {
        this.sections = sections;
        updateLastItemFlags();
        loadingUrls.clear();
	}

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Clears and drops the sections and empties iconCache; loadingUrls is left unchanged.
     */
    public final void clearAll() {
        if (this.sections != null) {
            this.sections.clear();
            this.sections = null;
        }
        this.iconCache.clear();
	}

    /**
     * Sum of all section sizes, or 0 when no sections are set. For sections of sizes 2 and 3, it
     * returns 5.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (sections != null) {
            for (int i = 0; i < sections.size(); i++) {
                count += ((List) ((Pair) sections.get(i)).second).size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }
    
    @Override
	public Object[] getSections() {
		return getSectionTitles();
	}

    /**
     * Walks the sections, keeping offset as the first flat position of the current section. With
     * sizes 2 and 3, position 3 misses section 0 (positions 0–1) and falls in section 1 (positions
     * 2–4), which returns its item at index 1. Positions past the total, and any position when no
     * sections are set, give null.
     */
    final public SearchItem getItemAt(int position) {
        if (sections != null) {
            int offset = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (position >= offset
                        && position < offset
                                + ((List) ((Pair) sections.get(i)).second)
                                .size()) {
                    return (SearchItem) ((List) ((Pair) sections.get(i)).second)
                            .get(position - offset);
                }
                offset += ((List) ((Pair) sections.get(i)).second).size();
            }
        } else {
            return null;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Hides the in-row header view whatever displaySectionHeader is. Any exception from the lookup
     * is swallowed.
     */
    @Override
    protected final void bindSectionHeader(View view, int position,
            boolean displaySectionHeader) {
        try {
            if (view != null) {
                ((View) view.findViewById(R.id.search_listview_header))
                        .setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clamps section into range, then returns the flat position of that section's first item. With
     * sizes 2 and 3, section 1 or any larger section returns 2, and a negative section returns 0.
     * With an empty section list, the clamp yields -1, no loop runs, and the result is 0.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0)
            section = 0;
        if (section >= this.sections.size())
            section = this.sections.size() - 1;
        int c = 0;
        for (int i = 0; i < this.sections.size(); i++) {
            if (section == i) {
                return c;
            }
            c += ((List) ((Pair) this.sections.get(i)).second).size();
        }
        return 0;
    }

    /**
     * Inverse of getPositionForSection. It returns the index of the section containing position,
     * or -1 when position is past the last item.
     */
    @Override
    public int getSectionForPosition(int position) {
        int offset = 0;
        for (int i = 0; i < this.sections.size(); i++) {
            if (position >= offset
                    && position < offset
                            + ((List) ((Pair) sections.get(i)).second).size()) {
                return i;
            }
            offset += ((List) ((Pair) sections.get(i)).second).size();
        }
        return -1;
    }

    /**
     * Builds a fresh array on every call, holding each Pair's first value as a title.
     */
    private String[] getSectionTitles() {
        String[] titles = new String[this.sections.size()];
        for (int i = 0; i < this.sections.size(); i++) {
            titles[i] = (String) ((Pair) this.sections.get(i)).first;
        }
        return titles;
    }

    /**
     * Inflates the pinned header without attaching it to the parent; attachment is left to the
     * list.
     */
    @Override
    public final View getHeaderView(ViewGroup footer) {
        return LayoutInflater.from(context2).inflate(
                R.layout.pinner_header_view, footer, false);
    }

    /**
     * Sets the pinned header's text to the title of the section holding position. Nothing changes
     * when getSectionForPosition returns -1.
     */
    @Override
    public final void bindItemView(View view, int position, int plane) {
        int sectionforposition = getSectionForPosition(position);
        if (sectionforposition >= 0) {
            TextView sectionView = (TextView) view
                    .findViewById(R.id.search_listview_header_tv);
            sectionView.setText(getSectionTitles()[sectionforposition]);
        }
    }

    /**
     * New rows also get the list background drawable. For a recycled row, the previous item is
     * read from its tag, either the SearchItem or a ViewHolder. A type 2 row whose groupId changed
     * is rebound and then, like every same-type row other than type 4, refreshed as well. Type 4
     * rows choose between bindItem and refreshItem through needsRefresh.
     */
    @Override
    public final View getItemView(int position, View convertView,
            ViewGroup parent) {
        SearchItem suggestion = getItemAt(position);
        if (suggestion == null) {
            return null;
        }
        if (convertView == null) {
            convertView = createItemView(suggestion);
            Drawable drawable = context2.getResources().getDrawable(
                    R.drawable.search_listview_background_bg);
            convertView.setBackgroundDrawable(drawable);
        } else {
            SearchItem oldsuggestion = null;
            if (convertView.getTag() instanceof SearchItem) {
                oldsuggestion = (SearchItem) convertView.getTag();
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                oldsuggestion = holder.item;
            }
            if (oldsuggestion.type != suggestion.type) {
                ((SearchResultsItemView) convertView).bindItem(suggestion,
                        keyword);
            } else {
                if (suggestion.type == 2
                        && oldsuggestion.groupId != suggestion.groupId) {
                    ((SearchResultsItemView) convertView).bindItem(suggestion,
                            keyword);
                }

                if (suggestion.type == 4) {
                    if (needsRefresh(suggestion, oldsuggestion)) {
                        ((SearchResultsItemView) convertView).bindItem(
                                suggestion, keyword);
                    } else {
                        ((SearchResultsItemView) convertView).refreshItem(
                                suggestion, keyword);
                    }
                } else {
                    ((SearchResultsItemView) convertView).refreshItem(
                            suggestion, keyword);
                }
            }
        }
        convertView.setId(position);
        if (suggestion instanceof ImageSearchItem) {
            ImageSearchItem isi = (ImageSearchItem) suggestion;
            if (!isi.iconLoaded && !loadingUrls.contains(isi.iconUrl)) {
                new SectionIconLoadTask(this).executeOnThreadPool(isi);
            }
        }
        return convertView;
    }

    /**
     * Same rule as in SuggestionsAdapter: different categories need a full rebind unless both
     * items are local.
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
        SearchResultsItemView view = new SearchResultsItemView(context2);
        view.setOnItemClickListener(itemClickListener);
        view.bindItem(item, keyword);
        return view;
    }

    public SuggestionsGroupAdapter(Context context) {
        super(context);
        loadingUrls = new ArrayList(3);
        iconCache = new HashMap(3);
        this.context2 = context;
        Resources resources = context2.getResources();
        iconSize = (int) resources
                .getDimension(R.dimen.search_listitem_item_lefticon_size);
    }

    /**
     * Does nothing for a null or empty section list.
     */
    private void updateLastItemFlags() {
        if (sections != null && sections.size() > 0) {
            markLastItems();
        }
    }

    // Flags the last item of every section.
    private void markLastItems() {
        Iterator iterator = sections.iterator();
        while (iterator.hasNext()) {
            Pair pair = (Pair) iterator.next();
            List items = (List) pair.second;
            // Every section list must be non-empty, since get(size - 1) throws on an empty one.
            // This method only ever sets the flag to true.
            SearchItem lastItem = (SearchItem) items.get(items.size() - 1);
            lastItem.lastInSection = true;
        }
    }
}
