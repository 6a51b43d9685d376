/*
 * Shows a vertical card with a title, rows of child views supplied by a BaseAdapter, and a "more"
 * button. Changes to the adapter, the row limit, the collapsed state or the more-button visibility
 * post a CardUpdateTask to the view's queue instead of rebuilding inline, and updateCards does the
 * rebuild. Row views made by the adapter are cached in cardViews and passed back as convertView on
 * later passes, and rows past the visible count are removed. Clicks on the more button go to
 * onMoreClick, and clicks on a row go to onItemClick with the row index stored in the view tag.
 */
package com.tencent.tms.search.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

public class AssociateCardView extends LinearLayout implements View.OnClickListener {
	private TextView titleView;
	private View footerView;
	private LinearLayout cardContainer;
	private TextView moreButton;

	/**
	 * Used as a keyed-tag id; View.setTag(int, Object) accepts only an application resource id as
	 * the key, which is why a string resource id is used here.
	 */
	private static final int tagKey = R.string.search_associate_card_index_tag;

	public AssociateCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public AssociateCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AssociateCardView(Context context) {
		this(context, null);
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflating with this as the root attaches the layout's children to this view, so the
		// lookups below search this card.
		View resultView = inflater.inflate(R.layout.search_associate_card_view, this);

		titleView = (TextView) resultView.findViewById(R.id.associate_card_title);

		footerView = resultView.findViewById(R.id.associate_card_footer);

		cardContainer = (LinearLayout) resultView.findViewById(R.id.associate_card_container);

		moreButton = (TextView) resultView.findViewById(R.id.associate_card_more);
		moreButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.associate_card_more) {
			if (listener != null) {
				listener.onMoreClick();
			}
		} else {
			// Any other clicked view is a row registered in updateCards, whose tag under tagKey
			// holds its current index.
			int index = (Integer) view.getTag(tagKey);
			if (listener != null) {
				listener.onItemClick(this, index);
			}
		}
	}

	public final void setListener(CardActionListener listener) {
		this.listener = listener;
	}

	public final synchronized void setAdapter(BaseAdapter adapter) {
		// Cached rows were built by the previous adapter, so they are dropped only when the
		// adapter actually changes; setting the same adapter keeps them for reuse.
		if (this.adapter != adapter) {
			cardViews.clear();
			cardContainer.removeAllViews();
		}

		this.adapter = adapter;

		scheduleUpdate();
	}

	public final void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public final synchronized void setMaxCount(int maxCount) {
		if (this.maxCount != maxCount) {
			this.maxCount = maxCount;

			scheduleUpdate();
		}
	}

	public final void showMore(boolean show) {
		moreShown = show;
		// Showing takes effect at once, but hiding goes through updateCards, because a collapsed
		// list with more items than maxCount still needs the button.
		if (show) {
			moreButton.setVisibility(VISIBLE);
		} else {
			scheduleUpdate();
		}
	}

	public final synchronized void setCollapsed(boolean collapsed) {
		if (this.collapsed != collapsed) {
			this.collapsed = collapsed;

			scheduleUpdate();
		}
	}

	private void scheduleUpdate() {
		post(new CardUpdateTask(this));
	}

	final synchronized void updateCards() {
		if (adapter == null) {
			return;
		}

		int showCount = adapter.getCount();
		boolean hasMore = false;

		// Example: 5 items, maxCount 2, collapsed gives showCount 2 and hasMore true, so the
		// button stays visible; when expanded, all 5 rows are shown.
		if (collapsed && showCount > maxCount) {
			showCount = maxCount;
			hasMore = true;
		}

		if (!moreShown && !hasMore) {
			moreButton.setVisibility(GONE);
		} else {
			moreButton.setVisibility(VISIBLE);
		}

		int cachedCount = cardViews.size();
		int index;
		View view;

		for (index = 0; index < showCount; ++index) {
			// A cached row is offered back as convertView; only newly built views get the click
			// listener and are added to the container.
			if (index < cachedCount) {
				view = adapter.getView(index,
						(View) cardViews.get(index), AssociateCardView.this);
			} else {
				view = adapter.getView(index, null, AssociateCardView.this);

				if (view != null) {
					view.setOnClickListener(AssociateCardView.this);

					cardViews.add(view);
					cardContainer.addView(view, new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}

			if (view != null) {
				// The index tag is rewritten on every pass, so it follows the row's current
				// position.
				view.setTag(tagKey, index);
			}
		}

		// Each removal shifts the list left, so index and cachedCount are both decremented to
		// revisit the same slot; with 4 cached rows and showCount 2, slot 2 is removed twice.
		for (index = showCount, cachedCount = cardViews.size(); index < cachedCount; ++index) {
			view = (View) cardViews.get(index);

			cardContainer.removeView(view);
			cardViews.remove(index);

			--index;
			--cachedCount;
		}

		requestLayout();
	}

	private BaseAdapter adapter;
	private List cardViews = new ArrayList();

	private CardActionListener listener;

	/**
	 * By default the card starts collapsed and shows at most two rows.
	 */
	private int maxCount = 2;
	private boolean moreShown = false;
	private boolean collapsed = true;
}
