/*
 * Rebuilds the hot-word card as rows of clickable word items. Each run clears views, then for row
 * i reads the record list at key i of array and lays out views.rowSizes[i] of those records side
 * by side. Every item is inflated from search_hot_word_item, sized by its record's width and
 * tagged with that record. views is the click listener for every item, so it can tell which word
 * was tapped.
 */
package com.tencent.tms.search.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import qrom.component.log.QRomLog;

import com.tencent.qqlauncher.R;
import com.tencent.tms.search.main.HotWordRecord;

final class AddCardViewsTask implements Runnable {
	final SparseArray array;
	final Context context;
	final SearchHotCardViews views;

	AddCardViewsTask(SearchHotCardViews views, SparseArray array, Context context){
		this.views = views;
		this.array = array;
		this.context = context;
	}
	
	@Override
	public final void run() {
		// Clearing first lets the Runnable run again on the same views without stacking old rows
		// under new ones.
		views.removeAllViews();
		
		for (int i = 0; i < views.rowSizes.length; ++i) {
			List<HotWordRecord> itemList = (List<HotWordRecord>) array.get(i);
			final int count = views.rowSizes[i];

			// A missing list stops the whole build, so no later rows are added. Each present list
			// must hold at least rowSizes[i] records, because the inner loop reads that many.
			if (itemList == null ) {
				QRomLog.e("SeachHotKeysView",
						"addCardViews()... i = " + i + ", itemList is empty");
				break;
			}
			final LinearLayout rowLayout = new LinearLayout(context);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// The first row takes views.cardPaddingLeft as its top margin and every later row
			// takes views.cardMarginLeft.
			if (i == 0) {
				layoutParams.topMargin = views.cardPaddingLeft;
			} else {
				layoutParams.topMargin = views.cardMarginLeft;
			}
			
			views.addView(rowLayout, layoutParams);

			for (int j = 0; j < count; ++j) {
				HotWordRecord item = itemList.get(j);

				ViewGroup container = (ViewGroup) LayoutInflater
						.from(views.context).inflate(R.layout.search_hot_word_item, null);

				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
						item.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
				
				// Items after the first also get views.cardWidth as a left margin, on top of the
				// divider before them.
				if ( j > 0 ) {
					itemParams.leftMargin = views.cardWidth;
				} 

				rowLayout.addView(container, itemParams);
				
				// A divider follows each item except the last, so a row of 3 reads item, divider,
				// item, divider, item. Each divider is cardSpacing wide, cardHeight tall and
				// centred vertically.
				if(j < SearchHotCardViews.rowSizes[i] - 1){
					View view = new View(views.context);
					view.setBackgroundColor(Color.parseColor("#f5f5f5"));
					

					LinearLayout.LayoutParams layoutParamsSpace = new LinearLayout.LayoutParams(views.cardSpacing, views.cardHeight);
					layoutParamsSpace.gravity = Gravity.CENTER_VERTICAL;
					view.setTag(null);                          
					
					rowLayout.addView(view, layoutParamsSpace);
				}
				
				// 设置文字和颜色
				TextView tv = (TextView) container
						.findViewById(R.id.hotWordText);
				tv.setText(item.getWord());
				//设置关键词的颜色
				tv.setTextColor(item.getColor());

				// Display type 1 shows the new badge and type 2 the hot badge. Any other type
				// leaves the icon as the layout defines it.
				switch (item.getDisplayType()) {
				case 1:
					ImageView iconView = (ImageView) container.findViewById(R.id.hotWordIcon);
					iconView.setVisibility(View.VISIBLE);
					iconView.setImageResource(R.drawable.search_icon_new);

					break;
				case 2:
					iconView = (ImageView) container.findViewById(R.id.hotWordIcon);
					iconView.setVisibility(View.VISIBLE);
					iconView.setImageResource(R.drawable.search_icon_hot);

					break;
				default:

					break;
				}

				rowLayout.setGravity(Gravity.CENTER);
				container.setTag(item);
				container.setOnClickListener(views);
			}

			// Every row gets views.layoutAnimation, so its items animate in when the row is laid
			// out.
			rowLayout.setLayoutAnimation(views.layoutAnimation);
		}
	}
}
