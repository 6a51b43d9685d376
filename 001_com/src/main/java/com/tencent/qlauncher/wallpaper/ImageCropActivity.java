/*
 * Lets the user crop an image file named in the launch intent and save it as a home or lock screen
 * wallpaper. rotateImage starts RotateBitmapTask on a thread pool, once at launch and again for
 * each turn. The user adjusts the highlight in CropImageView. saveCrop renders the crop into a new
 * screen-sized bitmap, shows a progress dialog and hands that bitmap to SaveBitmapTask. The saving
 * flag is shared with CropImageView, which ignores touches once it is set. saveBitmap writes a
 * JPEG to the cache, applies it as lock wallpaper or registers it locally, and returns paths as
 * the activity result.
 */
package com.tencent.qlauncher.wallpaper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.LauncherDialog;
import com.tencent.qlauncher.engine.statistics.StatManager;
import com.tencent.qlauncher.task.TaskStatus;
import com.tencent.qlauncher.utils.ViewUtils;
import com.tencent.qlauncher.wallpaper.lock.LockWallpaperHelper;
import com.tencent.qlauncher.wallpaper.lock.LockWallpaperHelperFactory;
import com.tencent.qlauncher.wallpaper.model.ImageInfo;
import com.tencent.qqlauncher.R;
import com.tencent.qube.device.DeviceMetrics;
import com.tencent.qube.memory.ImageCache;
import com.tencent.qube.utils.QubeLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageCropActivity extends Activity implements OnClickListener{

	/**
	 * Set by saveCrop before the crop is taken and never reset in this class; it blocks a second
	 * save and stops CropImageView from taking touches.
	 */
	boolean saving;

	CropHighlightView cropHighlight;

	CropImageView cropImageView;

	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

	private final String TAG = "CropImage";

	String filePath;

	private LauncherDialog progressDialog;

	private int saveMessageRes;

	int sourceType;

	private TextView saveButton;

	Bitmap bitmap;

	private TextView backButton;


	private ImageView turnLeftButton;

	private ImageView turnRightButton;

	boolean launchedFromLock = false;

	boolean forLockWallpaper;

	int screenWidth;

	int screenHeight;

	private RotateBitmapTask rotateTask;

	/**
	 * Accumulated rotation in degrees, changed by 90 per turn and never wrapped, so three left
	 * turns give -270.
	 */
	int rotation;

    private final int ROTATE_NONE = 0;

    private final int ROTATE_LEFT = 1;

    private final int ROTATE_RIGHT = 2;

	public ImageCropActivity() {
		saveMessageRes = R.string.setting_crop_wallpaper_save_msg;
		rotation = 0;
	}

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
        ViewUtils.setupDecorView(getWindow().getDecorView());
        
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image_crop_content_view);

        cropImageView = (CropImageView)findViewById(R.id.launcher_wall_paper_crop_image);
        if (!LauncherApp.sLessHoneycomb){
            cropImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        
		saveButton = (TextView)findViewById(R.id.image_crop_btn_save);
		saveButton.setOnClickListener(this);

		backButton = (TextView)findViewById(R.id.launcher_wall_paper_crop_back_btn);
		backButton.setOnClickListener(this);

		loadScreenSize();

		Intent intent = getIntent();
		if (intent != null) {

			filePath = intent.getStringExtra("file_path");
            sourceType = intent.getIntExtra("source_type", -1);

			// For lock wallpapers the save button gets a right margin and lock wallpaper text, the
			// progress message changes, and the rotate buttons below are not set up.
			if (intent.hasExtra("is_for_lock_wallpaper")) {
				forLockWallpaper = intent.getBooleanExtra("is_for_lock_wallpaper", false);
				if (forLockWallpaper) {
					int margin = getResources().getDimensionPixelSize(
							R.dimen.wallpaper_image_detail_download_btn_marginLeft);

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) saveButton.getLayoutParams();
					params.rightMargin = margin;
					saveButton.setText(R.string.setting_lock_wallpaper_btn);

					saveMessageRes = R.string.setting_crop_lock_wallpaper_save_msg;
				}
			}

		}

		if (!forLockWallpaper) {
			turnLeftButton = (ImageView)findViewById(R.id.launcher_wall_paper_crop_turn_left_btn);
			turnRightButton = (ImageView)findViewById(R.id.launcher_wall_paper_crop_turn_right_btn);
			turnLeftButton.setOnClickListener(this);
			turnRightButton.setOnClickListener(this);

			turnLeftButton.setVisibility(View.VISIBLE);
			turnRightButton.setVisibility(View.VISIBLE);
		}

        // A file path and a source type are both required, or the activity closes at once; the
        // ROTATE_NONE call starts the first load at rotation 0.
        if (!TextUtils.isEmpty(filePath) && sourceType != -1) {
            rotateImage(ROTATE_NONE);
        } else finish();
	}

	/**
	 * Load the screen resolution.
	 */
	private void loadScreenSize() {
		screenWidth = DeviceMetrics.getInstance().getScreenWidth();
		screenHeight = DeviceMetrics.getInstance().getScreenHeight();
	}

    /**
     * Rotate image (Lock Wallpaper cannot support rotating)
     *
     * @param state Could be ROTATE_NONE, ROTATE_LEFT or ROTATE_RIGHT
     */
	private void rotateImage(int state) {
	    if (isFinishing()) return;

		// A new task starts only when none is running; taps during a run are dropped and leave
		// rotation unchanged.
		if (rotateTask == null || rotateTask.getStatus() != TaskStatus.RUNNING) {
            if (state == ROTATE_LEFT) rotation -= 90;
            else if (state == ROTATE_RIGHT) rotation += 90;

			rotateTask = new RotateBitmapTask(this);
			rotateTask.executeOnThreadPool();
		}
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

		cropImageView.clear();

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
            case R.id.launcher_wall_paper_crop_back_btn:
                finish();
                break;

            case R.id.image_crop_btn_save:
                saveCrop();
                break;

			case R.id.launcher_wall_paper_crop_turn_left_btn:
				rotateImage(ROTATE_LEFT);
				break;

			case R.id.launcher_wall_paper_crop_turn_right_btn:
				rotateImage(ROTATE_RIGHT);
				break;
		}
	}

	/**
	 * Save crop wallpaper.
	 */
	private void saveCrop() {
		if (cropHighlight != null && !saving) {
			saving = true;

			Rect r = cropHighlight.getCropRect();

			int width = r.width();
			int height = r.height();
			// The output is a square of screen height, or twice the screen width wide for a
			// landscape crop; the crop is scaled to full output height and centred horizontally.
			// Example on a 720x1280 screen: a 400x600 crop gives 1280x1280 at scale about 2.13, an
			// 853 px wide target offset by 213 px. A 450x400 crop gives 1440x1280 at scale 3.2,
			// exactly filling the width.
			int outWidth = screenHeight;
			int outHeight = screenHeight;
			if (width > height) outWidth = screenWidth * 2;

			Bitmap b = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
			if (b != null) {
				Rect dstRect = new Rect();
				float scale = (float) outHeight / (float) height;
				dstRect.right = (int) ((float) width * scale);
				dstRect.bottom = outHeight;
				int dx = outWidth - dstRect.right;
				int dy = outHeight - dstRect.bottom;
				dstRect.offset(dx / 2, dy / 2);

				Canvas canvas = new Canvas(b);

				Paint paint = new Paint();
				paint.setFilterBitmap(true);
				// SRC mode copies the source pixels, alpha included, rather than blending them
				// onto the blank bitmap.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

				canvas.drawBitmap(bitmap, r, dstRect, paint);

				// While the save runs, the view shows the cropped result with no highlight, and
				// the full source bitmap is released.
				cropImageView.clear();
				bitmap.recycle();
				cropImageView.setImageBitmapResetBase(b, true);
				cropImageView.center(true, true);
				cropImageView.setHighlightView(null);
				showProgressDialog();

				SaveBitmapTask task = new SaveBitmapTask(this, b);
				task.executeOnThreadPool();
			}
		}
	}

	/**
	 * Save bitmap to disk.
	 */
	private void saveBitmap(Bitmap bitmap) {
		// Writes the bitmap at JPEG quality 100, puts its path and name into the result extras,
		// and always finishes the activity. When no file is obtained or writing throws, no result
		// is set.
		File file = createTempFile();
		if (file != null) {
			OutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(file, false);
				bitmap.compress(compressFormat, 100, outputStream);
			} catch (IOException e) {
				QubeLog.logThrowable(TAG, e);
				finish();
				return;
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			Bundle extras = new Bundle();

			String name = file.getName();
			String path = file.getAbsolutePath();
			extras.putString("save_path", path);
			extras.putString("file_name", name);

			if (forLockWallpaper) {
				LockWallpaperHelper wallpaperHelper = LockWallpaperHelperFactory.create(this);
				if (wallpaperHelper != null) {
					// The result flag is added only when the factory returns a lock wallpaper
					// helper.
					boolean result = wallpaperHelper.applyWallpaper(this, bitmap);
					extras.putBoolean("result", result);
				}

			} else {
				ImageInfo imageInfo = new ImageInfo();
				imageInfo.name = name == null ? "" : name;
				// Entered as a local, offline wallpaper whose path also serves as its local path;
				// a null name or path becomes an empty string.
				imageInfo.category = 3;
				imageInfo.online = false;
				imageInfo.path = path == null ? "" : path;
				imageInfo.localPath = imageInfo.path;

				WallpaperCallbackManager.getInstance().addWallpaper(imageInfo, false);

				StatManager.getInstance().logCount(9);
			}

			Intent intent = new Intent();
			intent.putExtras(extras);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * Create a temp file what the crop wallpaper will stored.
	 *
	 * @return the temp file.
	 */
	private static File createTempFile() {
		File tempFile = null;
		File cacheDir = ImageCache.getDiskCacheDir(LauncherApp.getInstance(),
				"wallpaper/other", true);
		if (cacheDir != null) {
			// The name carries the current time in milliseconds; a failed createNewFile is only
			// logged and the File is still returned for saveBitmap to open.
			tempFile = new File(cacheDir, "tmp_pic_" + System.currentTimeMillis() + ".jpg");
			if (!tempFile.exists()) {
				tempFile.getParentFile().mkdirs();
				try {
					tempFile.createNewFile();
				} catch (IOException e) {
					QubeLog.logThrowable("CropImage", e); 
				}
			}

		}
		return tempFile;
	}

	/**
	 * Show the loading progress bar. When save the crop wallpaper,or set lock screen.
	 */
	private void showProgressDialog() {
		// A dialog is built only when none exists or the current one is hidden; a showing dialog
		// is dismissed and shown again, so the loading animation restarts either way.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = LauncherDialog.create(this, 32);
			progressDialog.setCustomLayout(R.layout.launcher_process_dialog);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);

			TextView textView = (TextView) progressDialog
					.findViewById(R.id.launcher_loading_text);
			if (textView != null) {
				textView.setText(saveMessageRes);
			}
		} else {
			progressDialog.dismiss();
		}

		View loadingView = progressDialog.findViewById(R.id.launcher_loading_anim);
		if (loadingView != null) {
			Animation rotate = AnimationUtils.loadAnimation(this, R.anim.launcher_loading);
			loadingView.startAnimation(rotate);
		}

		progressDialog.show();
	}

	/**
	 * Dismiss the loading progress bar.
	 */
	private void dismissProgressDialog() {
		// Called from onDestroy so no dialog stays attached to the destroyed activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
