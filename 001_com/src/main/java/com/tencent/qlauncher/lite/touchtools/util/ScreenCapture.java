/*
 * Takes one screenshot through MediaProjection. start stores the consent result, and startCapture
 * sets the static capturing flag and hides the floating view. It then mirrors the screen into a
 * virtual display backed by an ImageReader and registers a ScreenCaptureListener on a background
 * handler thread. The listener copies one frame, calls saveBitmap, and clears the flag in its
 * finally block. saveBitmap writes a JPEG, registers it with the media store, builds the
 * notification and posts CaptureSuccessTask to the main looper.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.lite.touchtools.FloatViewService;
import com.tencent.qlauncher.lite.touchtools.service.ShowCutScreenService;
import com.tencent.qlauncher.lite.touchtools.ui.FullScreenImagePanel;
import com.tencent.qlauncher.statusbar.StatusBarHelper;
import com.tencent.qqlauncher.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public final class ScreenCapture {
	public Context context;
	public static final String NO_TAG = null;
	/**
	 * Static, so isCapturing reflects a capture started by any instance; it is 1 while one runs
	 * and 0 otherwise.
	 */
	static AtomicInteger capturing = new AtomicInteger(0);
	@SuppressWarnings("deprecation")
	Notification.Builder notificationBuilder;
	int screenHeight;
	int screenWidth;
	ImageReader imageReader;

	/**
	 * Returns the navigation bar height, or 0 when there is no navigation bar.
	 * @param context Context
	 * @return int
	 */
	private static int getNavigationBarHeight(Context context) {
		// Also zero when the platform has no navigation_bar_height dimen.
		int result = 0;
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			if (hasNavigationBar(context)) {
				result = resources.getDimensionPixelSize(resourceId);
			}
		}
		return result;
	}

	/**
	 * Checks whether the device shows a navigation bar.
	 * @param context Context
	 * @return boolean true or false
	 */
	private static boolean hasNavigationBar(Context context) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier("config_showNavigationBar", "bool",
				"android");
		boolean hasNavBar = resources.getBoolean(id);
		// A property value of 1 forces false and 0 forces true; any other value, or any reflection
		// failure, keeps the config value.
		try {
			// The qemu.hw.mainkeys system property overrides the config value
			Class systemPropertiesClass = Class
					.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m
					.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavBar = true;
			}
		} catch (Exception ignored) {
		}
		return hasNavBar;
	}

	private int resultCode;
	private Intent resultData = null;

	/**
	 * resultCode and data are the consent result for the MediaProjection request. With null data
	 * nothing is captured and the capturing flag is not set.
	 */
	public final void start(Context mContext, int resultCode, Intent data) {
		this.context = mContext;
		this.resultCode = resultCode;
		this.resultData = data;
		startCapture();
	}

	@SuppressLint("NewApi")
	private void startCapture() {
		if (resultData != null){
			setCapturing();
			// screenHeight takes the helper's width and screenWidth its height. Both are then
			// passed in that same order as width and height to the reader and the display, and
			// ScreenCaptureListener reads them the same way.
			screenHeight = TouchToolsHelper.getScreenWidth();
			screenWidth = TouchToolsHelper.getScreenHeight();
			// Include the navigation bar along the longer side
			if (screenWidth > screenHeight) {
				// Example: with 1080 and 1920, the 1920 side grows by the bar height, say 126, to
				// 2046.
				screenWidth += getNavigationBarHeight(context);
			}else {
				screenHeight += getNavigationBarHeight(context);
			}
			
			Statistics.logAction("QLAUNCHER_WIFI_COUNT_1423");
			
			FloatViewService.getInstance();
			
			// Hidden before the frame is taken; CaptureFailedTask shows it again on failure.
			FloatViewService.hideFloatView();
			
			MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) context
					.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
			
			MediaProjection mediaProjection = mediaProjectionManager
					.getMediaProjection(Activity.RESULT_OK, resultData);
			// The reader holds at most two images; the listener takes the latest and closes the
			// reader after the first frame.
			imageReader = ImageReader.newInstance(
					this.screenHeight, this.screenWidth, 1, 2);
			VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay(
					"screen-mirror",
					this.screenHeight, this.screenWidth, resultCode,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
					imageReader.getSurface(), null, null);

			// Frames are delivered on the background thread, so the listener's sleep and the file
			// writing stay off the main thread.
			imageReader.setOnImageAvailableListener(new ScreenCaptureListener(this,
					virtualDisplay, mediaProjection), this.getBackgroundHandler());
		}
	}

	void saveBitmap(Bitmap bitmap) {
		// If the file cannot be created or written, the IOException is only printed, and the
		// method still inserts, broadcasts and notifies for that path.
		File file = new File(ScreenshotPaths.buildScreenshotPath(context.getApplicationContext()));
		FileOutputStream output = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			 output = new FileOutputStream(file);
			// JPEG at quality 80.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
			output.flush();

		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// The bitmap is recycled here, after compressing, so callers must not draw it afterwards.
		bitmap.recycle();
		Uri uri = Uri.fromFile(file);
		try {
			// insertImage adds a copy to the MediaStore images; a missing file is printed and
			// skipped.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), file.getName(), null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Asks the media scanner to index the saved file's URI.
		context.sendBroadcast(new Intent(
				"android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
		// Must run before the post below, since CaptureSuccessTask reads notificationBuilder.
		this.showNotification(context, uri);
		// UI work goes to the main looper because this method runs on the capture background
		// thread.
		new Handler(Looper.getMainLooper()).post(new CaptureSuccessTask(this, uri));
	}

	/**
	 * Shows a FullScreenImagePanel for uri with the stored context; CaptureSuccessTask calls it on
	 * the main thread.
	 */
	void sendToMediaScanner(Uri uri) {
		FullScreenImagePanel panel = new FullScreenImagePanel(uri);
		panel.showPanel(context);
	}

	private Handler backgroundHandler;

	/**
	 * Creates one background-priority HandlerThread on first use and reuses its handler for later
	 * captures by this instance.
	 */
	private Handler getBackgroundHandler() {
		if (backgroundHandler == null) {
			HandlerThread handlerThread = new HandlerThread("txscreenshot",
					Process.THREAD_PRIORITY_BACKGROUND);
			handlerThread.start();
			backgroundHandler = new Handler(handlerThread.getLooper());
		}
		return backgroundHandler;
	}

	public static boolean isCapturing() {
		return capturing.get() == 1;
	}

	private synchronized void setCapturing() {
		capturing.set(1);
	}

	final synchronized void clearCapturing() {
		capturing.set(0);
	}

	@SuppressWarnings("deprecation")
	private void showNotification(Context context, Uri uri) {

		// Tapping the notification starts ShowCutScreenService with the image URI as data.
		Intent intent = new Intent(context, ShowCutScreenService.class);
		intent.setData(uri);
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.floatview_notification_icon);
		// The builder is only stored here; CaptureSuccessTask posts it.
		notificationBuilder = new Notification.Builder(context)
		.setContentTitle("\u622a\u5c4f\u6210\u529f\uff0c\u70b9\u51fb\u67e5\u770b")
		.setContentText("" + uri.getPath())
		.setAutoCancel(true)
		.setOngoing(false)
		.setLargeIcon(largeIcon)
		.setTicker("\u5fae\u684c\u9762\u622a\u5c4f\u6210\u529f")
		.setContentIntent(PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));

		// Defaults of 0 turn off the default sound, vibration and lights.
		notificationBuilder.setDefaults(0);

		StatusBarHelper.applyNotificationIcon(notificationBuilder);
	}

}
