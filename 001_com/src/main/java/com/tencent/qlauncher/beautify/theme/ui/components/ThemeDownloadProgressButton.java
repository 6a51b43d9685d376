/*
 * Download button made of a horizontal progress bar with a centred text label over it, both
 * filling the layout. Every constructor calls initViews to build both children. showProgress puts
 * the same percent on the bar and in the text. showPaused keeps the bar level but shows the pause
 * string. showMessage empties the bar and shows any text.
 */
package com.tencent.qlauncher.beautify.theme.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

public class ThemeDownloadProgressButton extends RelativeLayout {
	private ProgressBar progressBar;
	private TextView statusText;
	private Resources resources;

	public ThemeDownloadProgressButton(Context context) {
		super(context);
		this.initViews();
	}

	public ThemeDownloadProgressButton(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.initViews();
	}

	public ThemeDownloadProgressButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.initViews();
	}

	private void initViews() {
		resources = this.getResources();
		// The horizontal style attribute makes the bar determinate, so setProgress draws a fill;
		// max is not set here, so the ProgressBar default of 100 matches the percent label.
		progressBar = new ProgressBar(this.getContext(), null, android.R.attr.progressBarStyleHorizontal);
		statusText = new TextView(this.getContext());
		progressBar.setBackgroundResource(R.drawable.beautify_theme_btn_background_shape);
		progressBar.setProgressDrawable(resources.getDrawable(R.drawable.beautify_theme_progress_status));
		statusText.setGravity(Gravity.CENTER);
		statusText.setTextColor(resources.getColor(R.color.beautify_theme_download_button_text_color));
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The bar is added before the text, so the label is drawn on top of it.
		this.addView(progressBar,layoutParams);
		this.addView(statusText,layoutParams);
	}
	
	/**
	 * level is a percent from 0 to 100; e.g. 42 fills 42 of 100 steps and reads 下载中42%.
	 */
	public final void showProgress(int level) {
		progressBar.setProgress(level);
		statusText.setText("下载中"+level+"%");
	}
	
	public final void showMessage(String message) {
		// The bar is reset to 0 so the message shows over an empty bar.
		progressBar.setProgress(0);
		statusText.setText(message);
	}
	
	public final void showPaused(int level) {
		progressBar.setProgress(level);
		statusText.setText(resources.getString(R.string.theme_lite_downloading_pause));
	}
}
