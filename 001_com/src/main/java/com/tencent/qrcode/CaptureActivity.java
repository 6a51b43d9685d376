/*
 * Runs a barcode scanning screen that reads codes either from the live camera preview or from an
 * image picked from the gallery, then turns the decoded text into an action. onResume builds a
 * fresh CameraManager and reads the launching intent to choose the source type, decode formats and
 * character set. The camera is opened in initCamera, either directly when a surface already exists
 * or after surfaceCreated posts SurfaceReadyRunnable; onPause quits the DecodeHandler and closes
 * the camera. Picked images are read in onActivityResult, decoded on a worker thread and finished
 * in decodePicture. Decoded text goes through ResultParser to handleResult, which opens a link,
 * runs a web search or finishes the activity.
 */
package com.tencent.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.NativeLibraryLoader;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.utils.ActivityLauncher;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.qrcode.camera.CameraManager;
import com.tencent.qrcode.result.AddressBookData;
import com.tencent.qrcode.result.AddressBookParsedResult;
import com.tencent.qrcode.result.ParsedResult;
import com.tencent.qrcode.result.ParsedResultType;
import com.tencent.qrcode.result.ResultParser;
import com.tencent.qrcode.result.UriParsedResult;
import com.tencent.qrcode.result.UriResultData;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.tms.search.util.SearchPrefUtils;
import com.tencent.tms.search.util.SearchUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import qrom.component.log.QRomLog;

/**
 * Implements SurfaceHolder.Callback so that surface creation and destruction decide when the
 * camera may be opened.
 */
public class CaptureActivity extends StateCachedFragmentActivity implements
		SurfaceHolder.Callback {
	/**
	 * Request code for the gallery pick started in selectPic and matched in onActivityResult.
	 */
	public static final int REQ_CODE_PICTURES = 100;

	/**
	 * Set in surfaceCreated while the delayed AutoScanRunnable is pending and cleared in onPause;
	 * while true, key presses are swallowed and further surfaceCreated calls are ignored.
	 */
	boolean decodeInProgress = false;
	/**
	 * Gates whether surfaceCreated schedules AutoScanRunnable and marks decoding as in progress.
	 */
	boolean animationEnabled = true;
	private CaptureHandler handler;
	CameraManager cameraManager;
	/**
	 * Image bytes that decodePicture looks up in BitmapCache; cleared once a bitmap has been
	 * decoded.
	 */
	byte[] pictureData;
	private boolean scanPaused;
	/**
	 * True from onResume until selectPic launches the gallery; onStop only schedules the preview
	 * stop while it is still true.
	 */
	private boolean active;
	boolean paused = false;
	private SurfaceHolder surfaceHolder;
	private QubeAlertDialogV2 alertDialog;

	/**
	 * Formats passed to DecodeHandler; null when the intent names no known scan source.
	 */
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;/* 相机超时辅助类 */
	private SourceType sourceType;
	private String returnUrl;
	private String sourceUrl;
	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to open the camera at
	 * once or wait for the callback.
	 */
	private boolean hasSurface;

	ViewfinderView viewfinderView;
	TextView leftTextView;
	private TextView rightTextView;
	ImageView bottomImageView;
	LinearLayout topLayout;
	BarcodePicScandialog picScanDialog;

	/**
	 * The four animation sets are built once in initAnimations; their listeners receive this
	 * activity.
	 */
	AnimationSet topExitAnimation;
	private AnimationSet topEnterAnimation;
	AnimationSet bottomExitAnimation;
	private AnimationSet bottomEnterAnimation;

	private Context appContext = null;

	/**
	 * Returned by getHandler; null between onPause and the next successful initCamera.
	 */
	private DecodeHandler mDecodeHandler;

	final ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return mDecodeHandler;
	}

	final CameraManager getCameraManager() {
		return cameraManager;
	}

	/**
	 * Carries timeoutRunnable, posted 5000 ms after each resume and removed in onPause so it
	 * cannot fire while paused.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Runs the surface, auto-scan and picture-failure runnables on the main thread after the
	 * current callback returns.
	 */
	Handler uiHandler = new Handler(Looper.getMainLooper());
	Runnable timeoutRunnable = new TimeoutRunnable(this);


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The decoder's native library is loaded before any layout or camera work, so it is in
		// place before a decode can start.
		NativeLibraryLoader.load(this, "libQrcodeDecoder.so");
		// Small, low-end, special or compat-mode devices, and platforms older than Eclair, are
		// locked to landscape.
		if (DeviceUtils.isSmallScreen
				|| DeviceUtils.isLowEndDevice
				|| DeviceUtils.isSpecialModel
				|| DeviceUtils.isCompatMode
				|| DeviceUtils.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// Keeps the screen on for the whole scanning session.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.barcode_capture);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		leftTextView = (TextView) findViewById(R.id.zxing_bottomlayout_left);
		rightTextView = (TextView) findViewById(R.id.zxing_bottomlayout_right);

		bottomImageView = (ImageView) findViewById(R.id.zxing_animationlayout_bottomview);
		topLayout = (LinearLayout) findViewById(R.id.zxing_animationlayout_topview);
		initAnimations();// 偏移动画。

		// No surface exists yet; onResume will register the callback and wait for surfaceCreated.
		hasSurface = false;

		inactivityTimer = new InactivityTimer(this);
		handler = new CaptureHandler(this);

		// Kept for the search-engine preference lookups in searchOrOpenUrl and handleResult.
		appContext = this;
	}

	@Override
	protected void onStart() {
		QRomLog.d("devuser", "onStart");
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		QRomLog.d("devuser", "onResume");
		paused = false;
		active = true;
		// A new CameraManager is made on every resume because onPause closes the driver of the old
		// one.
		cameraManager = new CameraManager(this.getApplication());
		viewfinderView.setCameraManager(cameraManager);
		viewfinderView.setBackgroundColor(Color.TRANSPARENT);
		viewfinderView.setClickable(true);

		leftTextView.setOnTouchListener(new HDIconButtonClickListener());
		leftTextView.setOnClickListener(new LeftTextClickListener(this));
		leftTextView.setClickable(true);

		rightTextView.setOnTouchListener(new HDIconButtonClickListener());
		rightTextView.setOnClickListener(new RightTextClickListener(this));

		// Cleared before the camera opens so that initCamera builds a fresh DecodeHandler on each
		// resume. onPause quits the old one.
		mDecodeHandler = null;
		showViewfinder();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface kept from an earlier resume can take the camera at once; otherwise the camera
		// waits for surfaceCreated. Push buffers are the surface type camera preview needs on
		// older platforms.
		if (hasSurface) {// 通过此变量设置预览
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// Starts the capture handler and the inactivity timer that onPause stops again.
		handler.start();
		inactivityTimer.onResume();

        Intent intent = getIntent();
        String action = intent == null ? null : intent.getAction();
        String dataString = intent == null ? null : intent.getDataString();
        // Three launch sources are told apart: the scan action, a product-search link and a scan
        // link carrying a "ret" return address. Anything else clears the formats.
        if (intent != null && action != null) {
          if (action.equals("com.tencent.mtt.zxing.SCAN")) {
            // Scan the formats the intent requested, and return the result to the calling activity.
        	  sourceType = SourceType.NATIVE_APP_INTENT;
              decodeFormats = ScanFormats.getFormats(intent);

            //获取拍摄框大小
            if (intent.hasExtra("SCAN_WIDTH") && intent.hasExtra("SCAN_HEIGHT")) {
              // Both extras must be positive to change the framing; for example 600 by 400 sets a
              // 600x400 rectangle, while 0 or a negative value leaves the default framing.
              int width = intent.getIntExtra("SCAN_WIDTH", 0);
              int height = intent.getIntExtra("SCAN_HEIGHT", 0);
              if (width > 0 && height > 0)
            	  cameraManager.setManualFramingRect(width, height);
            }
          } else if (dataString != null &&
              dataString.contains("http://www.google") &&
              dataString.contains("/m/products/scan")) {
            // Scan only products.
            sourceType = SourceType.PRODUCT_SEARCH_LINK;
            sourceUrl = dataString;
            decodeFormats = ScanFormats.productFormats;
          } else if (dataString != null && dataString.startsWith("http://zxing.appspot.com/scan")) {
            // Scan formats requested in query string and remember the return URL.
            sourceType = SourceType.ZXING_LINK;
            sourceUrl = dataString;
            Uri inputUri = Uri.parse(sourceUrl);
            returnUrl = inputUri.getQueryParameter("ret");
            decodeFormats = ScanFormats.getFormats(inputUri);
          } else {
            sourceType = SourceType.NONE;
            decodeFormats = null;
          }

          // The character set is read for any intent that has an action, whichever source type was
          // chosen.
          characterSet = intent.getStringExtra("CHARACTER_SET");

        } else {
          sourceType = SourceType.NONE;
          decodeFormats = null;
          characterSet = null;
        }

        scanPaused = false;
		mainHandler.postDelayed(timeoutRunnable, 5000L);
	}

	@Override
	protected void onPause() {
		QRomLog.d("devuser", "onPause");
		// The pending timeout is removed first so that it cannot run against a paused activity.
		mainHandler.removeCallbacks(timeoutRunnable);

		leftTextView.setClickable(false);

		paused = true;
		// The decode handler is quit before the camera driver is closed, and it is nulled so that
		// the next resume builds a new one.
		if (mDecodeHandler != null) {
			mDecodeHandler.quit();
			mDecodeHandler = null;
		}
		if (picScanDialog != null)
			picScanDialog.dismiss();
		if (alertDialog != null) {
			viewfinderView.setBackgroundColor(Color.TRANSPARENT);
			alertDialog.dismiss();
		}
		inactivityTimer.onPause();
		viewfinderView.closeLight();
		cameraManager.closeDriver();
		// The callback was only registered when no surface existed, so it is only removed in that
		// case.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(CaptureActivity.this);
		}
		// Resets the flag so the surfaceCreated that follows the next resume is not ignored.
		decodeInProgress = false;
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only when the activity did not leave for the gallery is PreviewStopRunnable posted, 10
		// ms later on the main thread.
		if (active) {
			Handler handler = new Handler(Looper.getMainLooper());
			Runnable previewStop = new PreviewStopRunnable(this);
			handler.postDelayed(previewStop, 10);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QRomLog.d("devuser", "onDestroy");
		paused = true;

		if (picScanDialog != null) {
			picScanDialog.dismiss();
			picScanDialog = null;
		}
		// Background drawables are detached so that the views no longer hold their images after
		// destroy.
		if (topLayout != null && bottomImageView != null) {
			topLayout.setBackgroundDrawable(null);
			bottomImageView.setBackgroundDrawable(null);
		}
		if (viewfinderView != null) {
			viewfinderView.setBackgroundColor(Color.TRANSPARENT);
			viewfinderView.releaseResources();
			viewfinderView = null;
		}
		if (inactivityTimer != null)
			inactivityTimer.stopTimer();
		// closeDriver runs again here even though onPause already called it.
		cameraManager.closeDriver();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//按键事件（返回键）
		// Every key is consumed while a delayed auto-scan is pending.
		if (decodeInProgress)
			return true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An intent caller gets RESULT_CANCELED; for every other source the back key just
			// closes the screen.
			if (sourceType == SourceType.NATIVE_APP_INTENT) {
				// RESULT_CANCELED tells an intent caller that no code was read.
				setResult(Activity.RESULT_CANCELED);
				closeZxing();
			} else {
				closeZxing();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_FOCUS
				|| keyCode == KeyEvent.KEYCODE_CAMERA
				|| (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0)
				|| keyCode == KeyEvent.KEYCODE_SEARCH
				|| (keyCode == KeyEvent.KEYCODE_5 && DeviceUtils.isKeyCodeBlocked)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		QRomLog.d("devuser", "onActivityResult");
		// For request code 10, the returned extras are passed to the caller through returnResult.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			returnResult(data.getExtras());
		}
		if (requestCode == REQ_CODE_PICTURES && resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			if (uri != null) {
				QRomLog.d("devuser", "onActivityResult URI:"+uri.toString());
				ContentResolver cr = this.getContentResolver();
				byte[] buff = null;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				InputStream is = null;
				// 只读取本地 jpg/png 文件、媒体库和文档中的图片
				boolean isLocalImage = false;
				if (uri.toString().toLowerCase().startsWith("file:")) {
					String extension = getExtension(uri.toString());
					if (extension != null && (extension.equals("jpg") || extension.equals("png"))) {
						isLocalImage = true;
					}
				}
				// Only media-store content, accepted local files and the media documents provider
				// are read; any other URI leaves buff null and ends in the failure runnable.
				if (uri.toString().toLowerCase().startsWith("content://media")
						|| isLocalImage
						|| "com.android.providers.media.documents"
								.equals(uri.getAuthority())) {
					try {
						is = cr.openInputStream(uri);
						// The stream is copied in 1 KB chunks into memory; a null stream yields an
						// empty array rather than null.
						byte[] buffer = new byte[1024];
						if (is != null) {
							int len = 0;
							while ((len = is.read(buffer)) != -1) {
								baos.write(buffer, 0, len);
							}
						}
						buff = baos.toByteArray();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (OutOfMemoryError oom) {
						System.gc();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (is != null) {
								is.close();
							}
							baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// Failure is reported 500 ms later on the main thread; successful bytes go to the
				// background decode.
				if (buff == null) {
					uiHandler.postDelayed(new PictureDecodeFailRunnable(this), 500L);

				} else {
					startThread(buff);
				}
			}
		}
	}

	public void startThread(byte[] bt) {
		QRomLog.d("devuser", "startThread");
		// The progress dialog is created once and reused; decodePicture later checks it and
		// dismisses it.
		if (picScanDialog == null)
			picScanDialog = new BarcodePicScandialog(this);
		picScanDialog.show();
		// Decoding runs on its own thread so the main thread is not blocked by image work.
		Thread decodeThread = new Thread(new DecodePictureRunnable(this, bt));
		decodeThread.start();
	}

	/*********************************************
	 * 用于解码图片结束后操作，判断是否解码成功。
	 */
	final void decodePicture() {
		// Acts only while the progress dialog is still showing, so a result that arrives after
		// onPause has dismissed it is dropped.
		if (picScanDialog.isShowing()) {
			picScanDialog.dismiss();
			int[] pixels;
			if (pictureData != null) {
				Bitmap bmp = BitmapCache.getInstance()
						.get(pictureData);
				if (bmp != null) {
					// Reads every ARGB pixel of the bitmap; the pixels are converted to luminance
					// for a first scan check, and only if that succeeds are they scanned again
					// with this activity so the result can be handled.
					pixels = new int[bmp.getWidth() * bmp.getHeight()];
					bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0,
							bmp.getWidth(), bmp.getHeight());
					if (PostApplyRunnable.scan(
							PostApplyRunnable.toLuminance(pixels,
									bmp.getWidth(), bmp.getHeight()),
							bmp.getWidth(), bmp.getHeight())) {
						if (PostApplyRunnable.scanAndHandle(
								PostApplyRunnable.toLuminance(pixels,
										bmp.getWidth(), bmp.getHeight()),
								bmp.getWidth(), bmp.getHeight(), this)) {
							closeZxing();
						} else {
							showErrorDialog(R.string.barcode_scan_noresult_text);
						}
					} else {
						showErrorDialog(R.string.barcode_scan_noresult_text);
					}
					// The bitmap is recycled and the bytes cleared so that the image memory is
					// freed; when the cache returns no bitmap, nothing beyond the dismissal
					// happens.
					if (bmp != null) {
						bmp.recycle();
					}
					pictureData = null;
				}
			}

		}
	}

	private void showErrorDialog(int resid) {
		// The dialog is created once and reused; its texts and both listeners are set again on
		// each call.
		if (alertDialog == null) {
			alertDialog = QubeAlertDialogV2.create(this, 69);
		}
		alertDialog.setTitleText(R.string.zxing_title);
		alertDialog.setMessageText(R.string.barcode_scan_noresult_text);
		alertDialog.setPositiveButton(new NoResultOkListener(this));
		alertDialog.setCancelListener(new NoResultCancelListener(this));
		alertDialog.showDialog();
	}
	
	/**
	 * Nulling the dialog makes the next showErrorDialog build a fresh one.
	 */
	final void dismissAlertDialog(){
		viewfinderView.setBackgroundColor(Color.TRANSPARENT);
		if(alertDialog != null){
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		QRomLog.d("devuser", "surfaceCreated" + hasSurface);
		// Ignored while an auto-scan is pending, so a second surface callback cannot start
		// initialisation twice.
		if (decodeInProgress) {
			return;
		}
		surfaceHolder = holder;
		if (!hasSurface) {// 保证只初始化一次
			hasSurface = true;// 设为true可使本次初始化结束，并通过此方法先进入initCamera
			// Initialisation is posted rather than run inline, so it happens after this callback
			// returns.
			uiHandler.post(new SurfaceReadyRunnable(this, holder));
			if (animationEnabled) {
				decodeInProgress = true;
				// The auto-scan starts 450 ms after the surface, and keys stay blocked until
				// onPause clears the flag.
				uiHandler.postDelayed(new AutoScanRunnable(this), 450L);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		QRomLog.d("devuser", "surfaceDestroyed");
		hasSurface = false;// 保证销毁后还可以再次初始化；
	}

	/**
	 * Size changes are ignored because the camera is opened only once per surface.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Goes through the overridden finish, which also dismisses the alert dialog.
	 */
	public void closeZxing() {
		this.finish();
	}

	/**
	 * Builds four 350 ms sets, each fading and sliding by 70% of the view's own height: the top
	 * view leaves upward (0 to -0.7) and enters from -0.7, the bottom view enters from +0.7 and
	 * leaves to +0.7. The null checks keep each set from being built twice.
	 */
	private void initAnimations() {
		if (topExitAnimation == null) {
			topExitAnimation = new AnimationSet(false);
			AlphaAnimation topAnim = new AlphaAnimation(1.0f, 0.0f);
			topExitAnimation.addAnimation(topAnim);
			TranslateAnimation tanim = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
					0, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -0.7f);
			topExitAnimation.addAnimation(tanim);
			topExitAnimation.setDuration(350);
			topExitAnimation
					.setAnimationListener(new TopExitAnimationListener(this));
		}
		if (topEnterAnimation == null) {
			topEnterAnimation = new AnimationSet(false);
			AlphaAnimation topAnim = new AlphaAnimation(0.0f, 1.0f);
			topEnterAnimation.addAnimation(topAnim);
			TranslateAnimation tanim = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
					0, TranslateAnimation.RELATIVE_TO_SELF, -0.7f,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			topEnterAnimation.addAnimation(tanim);
			topEnterAnimation.setDuration(350);
			topEnterAnimation
					.setAnimationListener(new TopEnterAnimationListener(this));
		}
		if (bottomEnterAnimation == null) {
			bottomEnterAnimation = new AnimationSet(false);
			AlphaAnimation topAnim = new AlphaAnimation(0.0f, 1.0f);
			bottomEnterAnimation.addAnimation(topAnim);
			TranslateAnimation tanim = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
					0, TranslateAnimation.RELATIVE_TO_SELF, 0.7f,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			bottomEnterAnimation.addAnimation(tanim);
			bottomEnterAnimation.setDuration(350);
			bottomEnterAnimation
					.setAnimationListener(new BottomEnterAnimationListener(this));
		}
		if (bottomExitAnimation == null) {
			bottomExitAnimation = new AnimationSet(false);
			AlphaAnimation topAnim = new AlphaAnimation(1.0f, 0.0f);
			bottomExitAnimation.addAnimation(topAnim);
			TranslateAnimation tanim = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
					0, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0.7f);
			bottomExitAnimation.addAnimation(tanim);
			bottomExitAnimation.setDuration(350);
			bottomExitAnimation
					.setAnimationListener(new BottomExitAnimationListener(this));
		}
	}

	/** 扫描得到结果后直接处理 **/
	public void handleDecode(String result, Bitmap barcode) {
		// The inactivity timer is restarted and the progress dialog shown before the result is
		// handled.
		inactivityTimer.startTimer();
		ParsedResult pr = ResultParser.parse(this, result);
		if (picScanDialog == null)
			picScanDialog = new BarcodePicScandialog(this);
		picScanDialog.show();
		if (barcode == null) {
			handleResult(result, pr, null);
		} else {
			// When a barcode image comes with the result, live decoding is stopped first.
			handler.stopDecoding();
			handleResult(result, pr, barcode);
		}
	}
	
	private void searchOrOpenUrl(String url) {
		if (url == null) {
			return;
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {

			String searchEngineUrl = SearchPrefUtils.loadSearchEngine(appContext,
					"KEY_SEARCH_ENGINE_URL",
					"http://m.sogou.com/web/searchList.jsp?pid=YOUR_PARTNER_ID&keyword=");

			try {
				// If UTF-8 encoding fails, only a warning is logged and the raw text is opened as
				// it is.
				String urlKeyword = URLEncoder.encode(url, "UTF-8");
				url = searchEngineUrl + urlKeyword;
			} catch (UnsupportedEncodingException e) {
				QRomLog.w("CaptureActivity", e.getMessage());
			}
		}
		openUrl(this, url);
		// close scan capture activity
		closeZxing();
	}
	
	/**
	 * Two installed browser packages are tried in order; with neither installed, ActivityLauncher
	 * opens the URL.
	 */
	private static void openUrl(Context context, String url) {
		if (SearchUtils.hasPackage(context, "com.tencent.mtt")) {
			SearchUtils.openInTencentBrowser(context, url);
		} else if (SearchUtils.hasPackage(context, "com.tencent.mtt.x86")) {
			SearchUtils.openInTencentBrowserX86(context, url);
		} else {
			openUrlFallback(context, url);
		}
	}
	
	private static void openUrlFallback(Context context, String url) {
		ActivityLauncher.openUrl(context, url);
	}

	private void handleResult(String result, ParsedResult pr, Bitmap barcode) {
		// URI results with a theme scheme only finish the activity; direct links are opened; other
		// text is searched for an embedded link.
		if(pr.getType().equals(ParsedResultType.URI) && pr instanceof UriParsedResult){
			String url = ((UriResultData) pr.getResult()).getUri();
			if (url != null) {
				if(url.startsWith("qube://theme")){
					try {
						URI uri = new URI(url);
						// The raw query is split into key=value pairs, e.g. "a=1&url=x" gives
						// {a:1, url:x}; a pair with no '=' is dropped. The "url" value is only
						// logged.
						String query = uri.getRawQuery();
						Map<String, String> params = new HashMap<String, String>();
						if (!TextUtils.isEmpty(query)) {
							String[] tmps = query.split("&");
							for (String tmp : tmps) {
								String[] arr = tmp.split("=");
								if (arr != null && arr.length > 1) {
									params.put(arr[0], arr[1]);
								}
							}
						}
						String rawurl = params.get("url");
						QRomLog.d("devuser", "themeUrl=" + rawurl);
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
					finish();
					return;
				}
				String realUrl = "";
				if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("qb://")) {
					realUrl = url;
					if (!TextUtils.isEmpty(realUrl)) {
						searchOrOpenUrl(realUrl);
						return;
					}
					showViewfinder();
					if (mDecodeHandler != null) {
						mDecodeHandler.sendEmptyMessage(R.id.restart_preview);
					}
					return;
				}
				// 从文本中截取出链接部分
				if (url.contains("http://")) {
					realUrl = url.substring(url.indexOf("http://"), url.length());
				} else if (url.contains("https://")) {
					realUrl = url.substring(url.indexOf("https://"), url.length());
				} else if (url.contains("qb://")) {
					realUrl = url.substring(url.indexOf("qb://"), url.length());
				}
				if (!TextUtils.isEmpty(realUrl)) {
					searchOrOpenUrl(realUrl);
					return;
				}
			}
		} else if (pr.getType().equals(ParsedResultType.ADDRESSBOOK) && pr instanceof AddressBookParsedResult) {
			String query = "";
			StringBuilder sb = null;
			AddressBookData addr = (AddressBookData) ((AddressBookParsedResult) pr).getResult();
			addr.getEmails();
			addr.getEmailTypes();
			// The first name, phone, email and URL are joined with the addresses, note,
			// organisation and title, with no separators, into one search query that is opened
			// directly.
			sb = new StringBuilder();
			sb.append("" + ((addr.getNames() != null) ? addr.getNames()[0] : "")).append(""+ ((addr.getPhones() != null) ? addr.getPhones()[0] : ""));
			sb.append("" + ((addr.getEmails() != null) ? addr.getEmails()[0] : "")).append(""+ ((addr.getAddresses() != null) ? addr.getAddresses() : ""));
			sb.append("" + ((addr.getNote() != null) ? addr.getNote() : "")).append(""+ ((addr.getOrg() != null) ? addr.getOrg() : ""));
			sb.append("" + ((addr.getTitle() != null) ? addr.getTitle() : "")).append(""+ ((addr.getUrls() != null) ? addr.getUrls()[0] : ""));
			query = sb.toString();
			String url = null;
			String searchEngineUrl = SearchPrefUtils.loadSearchEngine(appContext, "KEY_SEARCH_ENGINE_URL",
					"http://m.sogou.com/web/searchList.jsp?pid=YOUR_PARTNER_ID&keyword=");
			try {
				String urlKeyword = URLEncoder.encode(query, "UTF-8");
				url = searchEngineUrl + urlKeyword;
			} catch (UnsupportedEncodingException e) {
				QRomLog.w("CaptureActivity", e.getMessage());
			}
			ActivityLauncher.openUrl(this, url);
			this.finish();
			return;
		}
		// Other results use the trimmed display text. Text starting with "kp_" in any case is
		// ignored and the scanner stays open; anything else is opened or searched.
		String query =  pr.getDisplayResult().toString().trim();
		if (!query.toLowerCase().startsWith("kp_")) {
			searchOrOpenUrl(query);
			this.finish();
		}
	}

	@Override
	public void finish() {
		 // The alert is dismissed first so it is not left attached to a finishing activity.
		 if (alertDialog != null)
			 alertDialog.dismiss();
		 super.finish();
	}

	private void returnResult(Bundle bundle) {
		// The caller's extras are copied unchanged into a RESULT_OK intent.
		Intent resultIntent = new Intent();
		resultIntent.putExtras(bundle);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	void initCamera(SurfaceHolder surfaceHolder) {
		QRomLog.d("devuser", "initCamera");
		// Callers must supply the holder of the created surface; null is rejected with an
		// exception.
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// Returns early when a late surface callback arrives after the camera is already open, so
		// the camera is never opened twice.
		if (cameraManager.isOpen()) {
			QRomLog.d("devuser", "initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// Creating the handler starts the preview, which can also throw a
			// RuntimeException.
			if (mDecodeHandler == null) {
				mDecodeHandler = new DecodeHandler(this, decodeFormats, characterSet, cameraManager);
			}
		} catch (IOException ioe) {
			QRomLog.d("devuser", "Unexpected error initializing camera" + ioe);
			showCameraError();
		} catch (RuntimeException e) {
			QRomLog.d("devuser", "Unexpected error initializing camera" + e);
			showCameraError();
		}
	}

	private void showCameraError() {
		// No dialog is shown while the activity is finishing; the OK button and cancelling both go
		// to HDIconInfoClickListener.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.application_name));
			builder.setMessage(getString(R.string.msg_camera_framework_bug));
			builder.setPositiveButton(android.R.string.ok,
					new HDIconInfoClickListener(this));
			builder.setOnCancelListener(new HDIconInfoClickListener(this));
			builder.show();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	private void showViewfinder() {
		viewfinderView.setVisibility(View.VISIBLE);
	}

	public void drawViewfinder() {
		viewfinderView.clearFrame();
	}

	/**
	 * The activity counts as inactive only once the gallery has actually been launched; if no
	 * activity can handle the pick, nothing happens and active stays true.
	 */
	public void selectPic() {
		Intent itGallery = new Intent(Intent.ACTION_GET_CONTENT);
		itGallery.setType("image/*");
		try {
			startActivityForResult(itGallery, REQ_CODE_PICTURES);
			active = false;
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Return the file extension from a file name, without the ".", in lower case.
	 * 
	 * @return String e.g. "ext", or null if there is none
	 */
	public String getExtension(String fileName) {
		String ext = null;
		int i = fileName.lastIndexOf('.');
		if (i == -1) {
			return ext;
		}
		ext = fileName.substring(i + 1).toLowerCase();
		return ext;
	}


}
