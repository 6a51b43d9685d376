/*
 * Lays out the all-apps list beside a letter index: onFinishInflate finds the list, the index, the
 * centered letter overlay and the drag cache view, and registers this layout as the index's letter
 * listener. While a letter is touched, showLetter, updateLetter and hideLetter show that letter in
 * the overlay and move the list to it. scrollToLetter maps any string to a section.
 */
package com.tencent.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

public class VerticalAppLayout extends RelativeLayout implements
		LetterSelectListener {
	private AllAppsListView listView;
	private ArrayAdapter adapter = null;
	private LetterListView letterList;
	private DrawerTextView dragCacheView;
	private TextView centerText;

	public VerticalAppLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void onFinishInflate() {
		super.onFinishInflate();
		listView = (AllAppsListView) findViewById(R.id.applistview);
		letterList = (LetterListView) findViewById(R.id.MyLetterListView01);
		centerText = (TextView) findViewById(R.id.TextView_CenterChar);
		letterList.setOnLetterSelectListener(this);
		dragCacheView = ((DrawerTextView) findViewById(R.id.drag_cache_view));
	}

	/**
	 * Passes the data straight to the list view; the adapter given to setAdapter is kept
	 * separately for getAdapter.
	 */
	public final void setItems(AppListData appListData) {
		listView.setAppListData(appListData);
	}

	public final TextView getDragCacheView() {
		return this.dragCacheView;
	}

	public final void setAdapter(ArrayAdapter arrayAdapter) {
		this.adapter = arrayAdapter;
		listView.setAdapter(arrayAdapter);
	}

	public final ArrayAdapter getAdapter() {
		return this.adapter;
	}

	/**
	 * Does nothing until the list view has been found after inflation.
	 */
	public final void setLauncher(Launcher Launcher) {
		if (listView != null) {
			listView.setLauncher(Launcher);
		}
	}

	@Override
	public final void showLetter(String letter) {
		this.centerText.setVisibility(0);
		this.centerText.setText(letter);
		this.listView.selectLetter(letter);
	}

	@Override
	public final void updateLetter(String letter) {
		this.centerText.setText(letter);
		this.listView.selectLetter(letter);
	}

	@Override
	public final void hideLetter() {
		this.centerText.setVisibility(View.GONE);
	}

	/**
	 * Uses only the first character: "maps" and "Maps" both select "M", while "3d" selects "#". An
	 * empty string throws from substring.
	 */
	public final void scrollToLetter(String letter) {
		letter = letter.substring(0, 1);
		/*
		 * 这里只对传入的字母参数进行简单的检查，如果传入的字母非法（如“数字”，“标点”）
		 * 则返回“#”对应的指定。
		 */
		boolean useHashSection = true;
		if (letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z') {
			useHashSection = false;
		} else if (letter.charAt(0) >= 'a' && letter.charAt(0) <= 'z') {
			char Ap = (char) (letter.charAt(0) - 'a' + 'A');
			Character B = new Character(Ap);
			letter = B.toString();
			useHashSection = false;
		}
		if (useHashSection)
			listView.selectLetter("#");
		else {
			this.listView.selectLetter(letter);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
