/*
 * Shows a saved screenshot with its save path. setImagePath must be called before onCreateView,
 * which uses the path both for the label and for decoding the file. A tap anywhere pops the
 * fragment, and onDestroy recycles the decoded bitmap.
 */
package com.tencent.yiya.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.qube.memory.BitmapCache;

/**
 * 截图Fragment
 */
public class YiyaScreenshotFragment extends YiyaBaseFragment implements View.OnClickListener {
	
	private String imagePath;
	private ImageView screenshotView;
	private TextView pathView;
	private Bitmap screenshotBitmap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.yiya_screenshot_layout, container, false);
		
		// Top padding equals the status bar height so the content starts below it.
		rootView.setPadding(rootView.getPaddingLeft(), StatusBarHelper.getInstance().getStatusBarHeight(),
		        rootView.getPaddingRight(), rootView.getPaddingBottom());
		// The whole root view takes taps; onClick closes the screen.
		rootView.setOnClickListener(this);
		
		pathView = (TextView)rootView.findViewById(R.id.imagePathView);
		pathView.append(getResources().getString(R.string.yiya_screenshot_save_path));
		pathView.append(imagePath);
		
		screenshotView = (ImageView)rootView.findViewById(R.id.screenshotImageView);
		screenshotBitmap = BitmapCache.getInstance().decodeFile(imagePath);
		screenshotView.setImageBitmap(screenshotBitmap);
		return rootView;
	}
	
	public final void setImagePath(String path) {
		imagePath = path;
	}
	
	@Override public void onClick(View view) {
		Launcher activity = (Launcher)getActivity();
		// getActivity is null once the fragment is detached, so no pop is tried then.
		if (activity != null)
		{
			activity.popFragment();
		}
	}
	
	@Override public void onDestroy() {
		super.onDestroy();
		// Bitmap was decoded here for this screen alone, so it is freed with the fragment.
		if (screenshotBitmap != null)
		{
			screenshotBitmap.recycle();
		}
	}
}
