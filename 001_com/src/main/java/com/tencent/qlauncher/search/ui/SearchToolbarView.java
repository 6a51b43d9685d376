/*
 * Toolbar of search-history actions. Once inflated, it wires a clear-history button and a privacy
 * toggle whose text color follows the stored "searching_privacy_switch" preference. It can also
 * open a confirmation dialog whose OK and cancel buttons share one click listener that is given
 * this view.
 */
package com.tencent.qlauncher.search.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.search.util.SearchUtils;
import com.tencent.qlauncher.widget.v2.CustomDialog;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsHolder;

public class SearchToolbarView extends RelativeLayout {
	
	private Context context;
	CustomDialog dialog = null;
	private LinearLayout okButton = null;
	private LinearLayout cancelButton = null;
	View.OnClickListener clickListener = new DialogClickListener(this);
	HistoryListener historyListener;
	private Button noHistoryButton;

	public SearchToolbarView(Context context) {
		super(context);
		this.context = context;
	}

	public SearchToolbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SearchToolbarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Width is capped at the parent's size with AT_MOST, while height mode 0 is
		// MeasureSpec.UNSPECIFIED, so the toolbar takes whatever height its children need.
		int w = MeasureSpec.makeMeasureSpec(parentWidth,
				MeasureSpec.AT_MOST);
		int h = MeasureSpec.makeMeasureSpec(parentHeight,
				0);
		super.onMeasure(w, h);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 清空历史记录按钮
		Button cHistoryButton = (Button) findViewById(R.id.search_clear_history);
		cHistoryButton
				.setOnClickListener(new ClearHistoryClickListener(this));
		// 不记录浏览历史按钮
		noHistoryButton = (Button) findViewById(R.id.search_no_history);
		 // The saved toggle state is read so the button color matches it when the view first
		 // appears.
		 boolean setting =
		 SettingsHolder.getInstance().preferences.getBoolean("searching_privacy_switch");
		 updateNoHistoryColor(setting);
		
		noHistoryButton.setOnClickListener(new NoHistoryClickListener(this));	
	}
	
	/**
	 * True selects the open color and false the closed one.
	 */
	private void updateNoHistoryColor(boolean mOpened) {
		if (mOpened) {
			noHistoryButton.setTextColor(getResources().getColor(R.color.privacy_traceless_open));
		} else {
			noHistoryButton.setTextColor(getResources().getColor(R.color.privacy_traceless_close));
		}
	}
	
	private Toast toast;
	
	/**
	 * One Toast is kept and only its text replaced, so rapid calls update a single message instead
	 * of queueing several. It is built on the application instance, not this view's context.
	 */
	private void showToast(int res) {
		if (toast == null) {
			toast = Toast.makeText(LauncherApp.getInstance(), res, Toast.LENGTH_SHORT);
		} else {
			toast.setText(res);
		}
		toast.show();
	}
	
	final void showClearDialog() {
		// The keyboard is hidden first so it does not sit over the dialog.
		if(SearchUtils.isSoftInputActive(context)) {
			SearchUtils.hideSoftInput(context, this);
		}
		
		// A new dialog is built on every call and replaces the field; its buttons are looked up
		// only after show().
		dialog = new CustomDialog(context, R.style.customDialog,
				R.layout.customdialog);
		dialog.show();

		okButton = (LinearLayout) dialog
				.findViewById(R.id.customdialog_okbtn);
		okButton.setOnClickListener(clickListener);

		cancelButton = (LinearLayout) dialog
				.findViewById(R.id.customdialog_cancelbtn);
		cancelButton.setOnClickListener(clickListener);
	}
}
