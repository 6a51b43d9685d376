/*
 * Short-lived activity that asks for screen-capture permission on creation. Once permission is
 * granted, it starts FloatViewService.screenCapture with the returned intent and the current panel
 * state. It finishes after any result and whenever it stops, so it does not linger. Below API 21
 * no request is made, and it closes only on stop.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;

public class CutScreenActivity extends Activity {
	public static final int REQUEST_MEDIA_PROJECTION = 18;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestCapturePermission();
	}

	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_MEDIA_PROJECTION: {
			// A denial or back press arrives as RESULT_CANCELED, so only an approved request
			// reaches the capture start.
			if (resultCode == RESULT_OK && data != null) {
				TouchToolsHelper.setSourceIntent(data);
				// Skipped while a capture is already running, so a second grant does not restart
				// it.
				if (!FloatViewService.screenCapture.isCapturing()) {
					FloatViewService.screenCapture.start(FloatViewService.getServiceContext(),
							TouchToolsHelper.getPanelState(), data);
				}
			} finish();
			// Counted for every result of this request, granted or not.
			Statistics.logAction("QLAUNCHER_WIFI_COUNT_1197");
		} break;
		default:
			break;
		}

		finish();
	}

	@SuppressLint("NewApi")
    public void requestCapturePermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Use MediaProjection to create for capturing screen
			MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
			Intent screenCaptureIntent = projectionManager.createScreenCaptureIntent();
			startActivityForResult(screenCaptureIntent, REQUEST_MEDIA_PROJECTION);
		}
	}
}
