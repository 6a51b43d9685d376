package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qube.memory.BitmapLoader;

/**
 * Decodes the crop source off the main thread, scaled to fit within the screen and rotated, then
 * gives it to the activity.
 */
final class WallpaperCropTask extends AsyncTaskCompat{
	final WallpaperCropActivity activity;
	
	WallpaperCropTask(WallpaperCropActivity paramWallpaperCropActivity){
	    this.activity = paramWallpaperCropActivity;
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
	    BitmapFactory.Options localOptions = new BitmapFactory.Options();
	    localOptions.inJustDecodeBounds = true;
	    WallpaperHelper.loadBitmap(activity, activity.sourceType, activity.cropFilePath, localOptions);
	    // Despite the name, this is true for 0 or 180 degrees. In that case the raw bounds are
	    // used as they are; for 90 or 270 degrees width and height are swapped before the size
	    // check.
	    boolean isRotation90180 = this.activity.rotationDegrees % 180 == 0;
	    int i = isRotation90180 ? localOptions.outWidth : localOptions.outHeight;
	    int j = isRotation90180 ? localOptions.outHeight : localOptions.outWidth;
	    try
	    {
	    	activity.singleScreenMode = WallpaperHelper.isAtLeast(i, j);
	    	// Message 74 is removed only once the size check succeeds; on an exception the task
	    	// returns null without removing it.
	    	activity.timeoutHandler.removeMessage(74);
	    } catch (IllegalArgumentException e) {
	    	return null;
	    } catch (Exception e) {
	    	return null;
	    }
	    Bitmap localBitmap = null;
	    if ((localOptions.outWidth <= activity.screenWidth) && (localOptions.outHeight <= activity.screenHeight))
	    {
	    	localBitmap = WallpaperHelper.loadBitmap(activity, activity.sourceType, activity.cropFilePath, null);
	    } else {
	    	// Subsampling only reduces the size by powers of two, so the matrix scale below brings
	    	// the bitmap fully within the screen. For example, 1500x1000 on a 1080x1920 screen is
	    	// scaled by min(0.72, 1.92) = 0.72 to 1080x720.
	    	localOptions.inSampleSize = BitmapLoader.calculateInSampleSize(localOptions, this.activity.screenWidth, this.activity.screenHeight);
	    	localOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    	localOptions.inJustDecodeBounds = false;
	    	localBitmap = WallpaperHelper.loadBitmap(activity, activity.sourceType, activity.cropFilePath, localOptions);
	    	if (localBitmap != null)
	    	{
	    		int k = localBitmap.getWidth();
	    		int m = localBitmap.getHeight();
	    		if ((k > this.activity.screenWidth) || (m > this.activity.screenHeight))
	    		{
	    			float f1 = (float) this.activity.screenWidth / k;
	    			float f2 = (float) this.activity.screenHeight / m;
	    			float f3 = Math.min(f1, f2);
	    			Matrix localMatrix = new Matrix();
	    			localMatrix.setScale(f3, f3);
	    			localBitmap =BitmapLoader.getInstance().cropBitmap(localBitmap, 0, 0, localBitmap.getWidth(), localBitmap.getHeight(), localMatrix, true);
	    		}
	    	}
	    }
    	// Rotation is applied after scaling, so the fit test uses the unrotated size.
    	if ((localBitmap != null) && (this.activity.rotationDegrees % 360 != 0))
    	{
    		Matrix localMatrix = new Matrix();
    		localMatrix.setRotate(this.activity.rotationDegrees);
    		localBitmap = BitmapLoader.getInstance().cropBitmap(localBitmap, 0, 0, localBitmap.getWidth(), localBitmap.getHeight(), localMatrix, true);
    	}
    	return localBitmap;
    }
    private void applyBitmap(Bitmap bitmap){
		activity.cropBitmap = bitmap;
		// A failed decode closes the crop screen.
		if (activity.cropBitmap == null)
		{
			activity.onBackPressed();
			return;
		}
		WallpaperCropActivity.markLayoutReady(this.activity, true);
		this.activity.cropImageView.setBitmap(this.activity.cropBitmap, true);
		this.activity.refreshCropView();
		this.activity.cropOverlay = this.activity.cropImageView.highlight;
    }
}
