/*
 * Sets up the float view in two stages. Off the main thread, it reads the saved float position and
 * the left and right drawables into service fields. Then, on the main thread, it builds the
 * TouchFloatView at that position and attaches the service's click listener to its touch image.
 * AsyncTask runs doInBackground before onPostExecute, so floatX and floatY are loaded before the
 * view reads them.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.content.res.Resources;
import android.os.AsyncTask;

import com.tencent.qlauncher.lite.touchtools.db.TouchSettingDao;
import com.tencent.qlauncher.lite.touchtools.ui.view.MyImageView;
import com.tencent.qqlauncher.R;

/**
 * Background task which init float view
 *
 */
final class InitViewTask extends AsyncTask {

	final FloatViewService service;

	InitViewTask(final FloatViewService service) {
		this.service = service;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		return loadResources((Void[]) params);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		createFloatView((Void) result);
	}

	private void createFloatView(final Void result) {
		super.onPostExecute(result);
		int width = FloatViewService.appContext.getResources().getDimensionPixelSize(R.dimen.touch_icon_width);
		int height = FloatViewService.appContext.getResources().getDimensionPixelSize(R.dimen.touch_icon_height);
		// Each dimension gets 2 extra pixels, e.g. a 100 px icon width gives a 102 px view.
		FloatViewService.floatView = new TouchFloatView(FloatViewService.appContext, R.layout.touch_floatui, width + 2,
				height + 2, service.floatX, service.floatY);
		service.touchImage = (MyImageView) FloatViewService.floatView.findViewById(R.id.touch_img);
		if (service.touchImage != null) {
			service.touchImage.setOnClickListener(service.clickListener);
		}
	}

	private Void loadResources(final Void... resources) {
		service.floatX = TouchSettingDao.loadSetting(FloatViewService.appContext, "setting_floatx");
		service.floatY = TouchSettingDao.loadSetting(FloatViewService.appContext, "setting_floaty");
		Resources res = FloatViewService.appContext.getResources();
		service.leftDrawable = res.getDrawable(R.drawable.touch_left);
		service.rightDrawable = res.getDrawable(R.drawable.touch_right);
		return null;
	}
}
