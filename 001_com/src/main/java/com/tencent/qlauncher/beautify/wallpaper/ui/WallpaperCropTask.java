/*
 * Loads the image chosen for cropping off the main thread, fits it to the screen, rotates it and
 * hands it to WallpaperCropActivity. doInBackground runs decodeWallpaper, which reads the
 * activity's sourceType, cropFilePath, rotationDegrees and screen size. onPostExecute passes the
 * result to applyBitmap, where a null bitmap closes the screen through onBackPressed.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qube.memory.BitmapLoader;

final class WallpaperCropTask extends AsyncTaskCompat{
	final WallpaperCropActivity activity;
	
	WallpaperCropTask(WallpaperCropActivity activity){
	    this.activity = activity;
	}
  
    @Override
    protected final Object doInBackground(Object[] params){
		return decodeWallpaper();
    }
    @Override
    protected final void onPostExecute(Object result){
    	applyBitmap((Bitmap)result);
    }
    private Bitmap decodeWallpaper(Void... params){
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    WallpaperHelper.loadBitmap(activity, activity.sourceType, activity.cropFilePath, options);
	    // This is true for 0 or 180 degrees (mod 180). At 90 or 270 the sides swap, so a 4000x3000
	    // image at 90 degrees is passed to isAtLeast as 3000x4000.
	    boolean isRotation90180 = this.activity.rotationDegrees % 180 == 0;
	    int width = isRotation90180 ? options.outWidth : options.outHeight;
	    int height = isRotation90180 ? options.outHeight : options.outWidth;
	    // Any exception here ends the task with null, which applyBitmap turns into onBackPressed.
	    try
	    {
	    	activity.singleScreenMode = WallpaperHelper.isAtLeast(width, height);
	    	activity.timeoutHandler.removeMessage(74);
	    } catch (IllegalArgumentException e) {
	    	return null;
	    } catch (Exception e) {
	    	return null;
	    }
	    Bitmap bitmap = null;
	    // The fit test uses the unrotated bounds. An image that already fits is decoded at full
	    // size with no options.
	    if ((options.outWidth <= activity.screenWidth) && (options.outHeight <= activity.screenHeight))
	    {
	    	bitmap = WallpaperHelper.loadBitmap(activity, activity.sourceType, activity.cropFilePath, null);
	    } else {
	    	options.inSampleSize = BitmapLoader.calculateInSampleSize(options, this.activity.screenWidth, this.activity.screenHeight);
	    	options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    	options.inJustDecodeBounds = false;
	    	bitmap = WallpaperHelper.loadBitmap(activity, activity.sourceType, activity.cropFilePath, options);
	    	if (bitmap != null)
	    	{
	    		int bitmapWidth = bitmap.getWidth();
	    		int bitmapHeight = bitmap.getHeight();
	    		// inSampleSize only divides by whole factors, so the decoded bitmap can still
	    		// exceed the screen. The smaller ratio is applied to both sides to keep the
	    		// aspect. For example, 2000x3000 on a 1080x1920 screen uses min(0.54, 0.64) =
	    		// 0.54, giving 1080x1620.
	    		if ((bitmapWidth > this.activity.screenWidth) || (bitmapHeight > this.activity.screenHeight))
	    		{
	    			float scaleX = (float) this.activity.screenWidth / bitmapWidth;
	    			float scaleY = (float) this.activity.screenHeight / bitmapHeight;
	    			float scale = Math.min(scaleX, scaleY);
	    			Matrix matrix = new Matrix();
	    			matrix.setScale(scale, scale);
	    			bitmap =BitmapLoader.getInstance().cropBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	    		}
	    	}
	    }
    	// Rotation is applied last, to the already scaled bitmap. Multiples of 360 skip it.
    	if ((bitmap != null) && (this.activity.rotationDegrees % 360 != 0))
    	{
    		Matrix matrix = new Matrix();
    		matrix.setRotate(this.activity.rotationDegrees);
    		bitmap = BitmapLoader.getInstance().cropBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    	}
    	return bitmap;
    }
    private void applyBitmap(Bitmap bitmap){
		// The result is stored before the null check, so a failed load leaves cropBitmap null when
		// the screen closes.
		activity.cropBitmap = bitmap;
		if (activity.cropBitmap == null)
		{
			activity.onBackPressed();
			return;
		}
		WallpaperCropActivity.markLayoutReady(this.activity, true);
		this.activity.cropImageView.setBitmap(this.activity.cropBitmap, true);
		this.activity.refreshCropView();
		// cropOverlay is read from the view's highlight only after the bitmap is set and the view
		// refreshed.
		this.activity.cropOverlay = this.activity.cropImageView.highlight;
    }
}
