/*
 * Lays out a single horizontal row of clickable word chips, one per SearchItem, fitting as many as
 * the measured width allows. A layout pass is posted as a WordLayoutTask once after the first
 * global layout, when a width is known, and again on each setWords. layoutWords reuses the
 * TextViews cached in wordViews and measures each word with a detached scratch view. It stops at
 * the first word that would overflow, removes surplus chips, and then spreads the leftover width
 * evenly as extra side padding. A click hands the chip's SearchItem tag to the
 * SuggestionSelectListener.
 */
package com.tencent.tms.search.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.tms.search.model.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class AssociateWordView extends LinearLayout implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener {
	private SuggestionSelectListener listener;
	private List words; // Stores the words.

	/**
	 * Number of chips placed by the last layoutWords pass; during a pass it is also the index of
	 * the next cached view to reuse.
	 */
	private int visibleCount;

	private List wordViews = new ArrayList();

	/**
	 * These defaults are replaced with dimension resources in initView.
	 */
	private float textSize = 20;
	private int horizontalPadding = 20;
	private int verticalPadding = 10;
	private int itemSpacing = 30;

	public AssociateWordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public AssociateWordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AssociateWordView(Context context) {
		this(context, null);
	}

	private void initView() {
		getViewTreeObserver().addOnGlobalLayoutListener(this); // To get
																// measured
																// width
		setBackgroundResource(R.drawable.search_associate_word_bg);
		setClickable(false);
		setOrientation(LinearLayout.HORIZONTAL);

		Resources res = getResources();

		horizontalPadding = res.getDimensionPixelSize(R.dimen.search_associate_word_padding_horizontal);
		verticalPadding = res.getDimensionPixelSize(R.dimen.search_associate_word_padding_vertical);

		textSize = res.getDimensionPixelSize(R.dimen.search_associate_word_text_size);

		itemSpacing = res.getDimensionPixelSize(R.dimen.search_associate_word_spacing);

		int leftAndRight = res.getDimensionPixelSize(R.dimen.search_associate_word_view_padding_horizontal);
		int topAndBottom = res.getDimensionPixelSize(R.dimen.search_associate_word_view_padding_vertical);

		setPadding(leftAndRight, topAndBottom, leftAndRight, topAndBottom);
	}

	@Override
	public void onGlobalLayout() {
		// The listener is removed so this runs only once; later passes are triggered by setWords.
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
		scheduleLayout();
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		if (obj != null && obj instanceof SearchItem) {
			if (listener != null) {
				listener.handleSuggestionClick((SearchItem) obj);
			}
		}
	}

	public final void setListener(SuggestionSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * The list is copied so that later changes to the caller's list do not affect the chips; an
	 * empty list is stored as null, which layoutWords treats as "remove all chips".
	 */
	public final void setWords(List words) {
		this.words = null;

		if (!words.isEmpty()) {
			this.words = new ArrayList(words);
		}

		scheduleLayout();
	}

	private void scheduleLayout() {
		post(new WordLayoutTask(this));
	}

	final void layoutWords() {
		visibleCount = 0;

		if (words == null || words.isEmpty()) {
			removeAllViews();
			wordViews.clear();
			return;
		}

		// Width available for chips inside this view's own padding.
		int maxWidth = getMeasuredWidth() - getPaddingLeft()
				- getPaddingRight();

		int count = words.size();
		int currentCount = wordViews.size();
		int index;
		TextView wordView;
		List toAdd = new ArrayList();
		boolean needAdd;
		SearchItem word;
		// The scratch view always carries the base padding, so the measured widths exclude the
		// extra padding that a previous pass spread onto reused chips.
		TextView testView = createWordView();
		int width;
		int totalWidth = 0;

		for (index = 0; index < count; ++index) {
			word = (SearchItem) words.get(index);
			if (word == null || TextUtils.isEmpty(word.name)) {
				continue;
			}

			needAdd = false;

			if (visibleCount < currentCount) {
				wordView = (TextView) wordViews.get(visibleCount);
				// The padding is reset because the previous pass may have widened it.
				wordView.setPadding(horizontalPadding, verticalPadding,
						horizontalPadding, verticalPadding);
			} else {
				wordView = createWordView();
				needAdd = true;
			}

			wordView.setTag(word);
			wordView.setText(word.name);
			wordView.setOnClickListener(this);

			testView.setText(word.name);
			measureView(testView);

			width = testView.getMeasuredWidth();

			// Every chip after the first is preceded by itemSpacing.
			if (visibleCount > 0) {
				width += itemSpacing;
			}

			totalWidth += width;

			// The first chip is always kept even if it is wider than maxWidth. Example: maxWidth
			// 300, widths 120, then 30+100 (total 250), then 30+80 gives 360 > 300, so the loop
			// stops and totalWidth goes back to 250.
			if (totalWidth > maxWidth && visibleCount != 0) {
				totalWidth -= width;
				break;
			}

			if (needAdd) {
				// Only new chips get a margin; a reused chip keeps the margin set when it was
				// created for the same position.
				LayoutParams params = (LinearLayout.LayoutParams) wordView
						.getLayoutParams();
				if (visibleCount != 0) {
					params.leftMargin = itemSpacing;
				} else {
					params.leftMargin = 0;
				}

				wordView.setLayoutParams(params);

				toAdd.add(wordView);
				wordViews.add(wordView);
			}

			// Skipped null or empty entries are not counted, so this stays the view position.
			visibleCount = (visibleCount + 1);
		}

		if (visibleCount < wordViews.size()) {
			count = wordViews.size();
			// Each removal shifts the list, so index and count step back to revisit the same slot.
			for (index = visibleCount; index < count; ++index) {
				wordView = (TextView) wordViews.get(index);
				removeView(wordView);
				wordViews.remove(index);
				--count;
				--index;
			}
		}

		// The leftover space is split across both sides of every chip. Example: 50 px left with 2
		// chips gives extraDiv 4 and extraPadding 12, so 2 px are lost to integer division.
		int leftWidth = maxWidth - totalWidth;
		if (leftWidth > 0 && visibleCount > 0) {
			int extraDiv = 2 * visibleCount;
			int extraPadding = leftWidth / extraDiv;

			int devisorPadding = horizontalPadding + extraPadding;

			for (View child : (List<View>) wordViews) {
				child.setPadding(devisorPadding, verticalPadding,
						devisorPadding, verticalPadding);
			}
		}

		// New chips are attached only after padding is settled, using the margins set above.
		if (!toAdd.isEmpty()) {
			for (View child : (List<View>) toAdd) {
				addView(child, child.getLayoutParams());
			}
		}
	}

	private TextView createWordView() {
		@SuppressWarnings("deprecation")
		TextView textView = new TextView(getContext());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setPadding(horizontalPadding, verticalPadding,
				horizontalPadding, verticalPadding);
		textView.setBackgroundResource(R.drawable.search_associate_word_item_bg);
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Long words are cut with an ellipsis at the end instead of wrapping.
		textView.setEllipsize(TextUtils.TruncateAt.END);
		return textView;
	}

	private void measureView(TextView view) {
		// Using AT_MOST with this view's measured size keeps a measured word from reporting more
		// width than the strip has.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
				MeasureSpec.AT_MOST);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
				MeasureSpec.AT_MOST);
		view.measure(width, height);
	}
}
