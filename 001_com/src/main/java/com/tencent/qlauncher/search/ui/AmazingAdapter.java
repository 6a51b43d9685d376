/*
 * Base adapter that wraps every row in a vertical LinearLayout, with a header view at index 0 and
 * the item view at index 1. Subclasses map positions to sections and back, and bindSectionHeader
 * is told whether the row is the first one of its section.
 */
package com.tencent.qlauncher.search.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;

/**
 * Decorates an {@link Adapter} to place section headers within a {@link ListView}
 */
public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer {
	
	int sectionStart;
	int sectionEnd;
	boolean hasFooter;
    private Context context;
    
	public static final String TAG = AmazingAdapter.class.getSimpleName();

    public AmazingAdapter(Context context) {
        this.context = context;
        sectionStart = 1;
        sectionEnd = 1;
        hasFooter = false;
    }
    
    /**
     * Returns 0 for a negative position or an empty list, and 2 for the last row before the next
     * section starts. For example, with sections starting at 0 and 3, position 2 gives 2 and
     * position 1 gives 1. A result of -1 from getPositionForSection means there is no next
     * section.
     */
    public final int getRowType(int position) {
        if (position < 0 || getCount() == 0) {
            return 0;
        }
        int previousSection = getSectionForPosition(position) + 1;
        int previousSectionStart = getPositionForSection(previousSection);
        if (previousSectionStart != -1 && position == previousSectionStart - 1) {
            return 2;
        }
        return 1;
    }
    
    protected abstract void bindSectionHeader(View view, int position, boolean isFirst);
    
	@Override
    public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		View item;
		if (convertView == null) {
			view = new LinearLayout(context);
			((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
			item = getItemView(position, null, parent);
			// Header and item are added only when getItemView returns a view. Recycled rows rely
			// on this two-child layout.
			if (item != null) {
				((LinearLayout) view).addView(getHeaderView(parent));
				((LinearLayout) view).addView(item);
			}
		} else {
			view = convertView;
			// On reuse, the returned view is not inserted, so only the passed child at index 1
			// stays on screen.
			item = getItemView(position, ((LinearLayout) view).getChildAt(1), parent);
		}
		if(position == getCount()-1 && hasFooter){
			int footerSection = sectionStart;
		}
		int section = this.getSectionForPosition(position);
		int validPosition = getPositionForSection(section);
		// The header is shown only when this row is the first position of its section.
		boolean shouldShowHeader = (validPosition==position);
		bindSectionHeader(view, position, shouldShowHeader);
		
		return view;
	}
	
    public abstract View getItemView(int position, View convertView, ViewGroup parent);
    public abstract View getHeaderView(ViewGroup parent);
    public abstract void bindItemView(View item, int section, int position);

    @Override
    public abstract int getPositionForSection(int section);

    @Override
    public abstract int getSectionForPosition(int position);
}
