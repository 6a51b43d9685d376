package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.tencent.qqlauncher.R;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qube.memory.BitmapLoader;

/**
 * Decodes the preview mask off the main thread and then animates the preview in.
 */
final class WallpaperPreviewLoadTask extends AsyncTaskCompat{
	final WallpaperDetailActivity activity;
	final Resources resources;
	
	WallpaperPreviewLoadTask(WallpaperDetailActivity paramWallpaperDetailtActivity, Resources paramResources){
		this.activity = paramWallpaperDetailtActivity;
		this.resources = paramResources;
	}
	
	@Override
	protected final Object doInBackground(Object[] params){
		return createMask((Void[])params);
	}
	@Override
	protected final void onPostExecute(Object result){
		showPreview((Bitmap)result);
	}
	@Override
	protected final void onPreExecute(){}

	private Bitmap createMask(Void... params)
	{
		return resources != null ? BitmapLoader.getInstance().decodeResource(resources, R.drawable.beautify_wallpaper_preview_mask) : null;
	}
	
	private void showPreview(Bitmap bitmap){
		// A missing or recycled mask leaves the view unchanged and plays no animation.
		if ((bitmap == null) || (bitmap.isRecycled())){
			return;
		}
		this.activity.maskView.setImageBitmap(bitmap);
		AnimatorSet localAnimatorSet = new AnimatorSet();
		// The mask slides in from one screen width to the right while fading in, the title fades
		// out and the apply button fades in, all over 500 ms.
		PropertyValuesHolder localPropertyValuesHolder1 = PropertyValuesHolder.ofFloat("translationX", 
			new float[] { this.activity.screenWidth, 0.0F });
		PropertyValuesHolder localPropertyValuesHolder2 = PropertyValuesHolder.ofFloat("alpha", new float[] { 0.0F, 1.0F });
		ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(this.activity.maskView, new PropertyValuesHolder[] { localPropertyValuesHolder1, localPropertyValuesHolder2 });
		localObjectAnimator1.addListener(new WallpaperPreviewAnimListener(this));
		localObjectAnimator1.setDuration(500L);
		ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(this.activity.titleLayout, "alpha", new float[] { 1.0F, 0.0F });
		localObjectAnimator2.setDuration(500L);
		ObjectAnimator localObjectAnimator3 = ObjectAnimator.ofFloat(this.activity.applyButton, "alpha", new float[] { 0.0F, 1.0F });
		localObjectAnimator3.setDuration(500L);
		localAnimatorSet.playTogether(new Animator[] { localObjectAnimator1, localObjectAnimator2, localObjectAnimator3 });
		localAnimatorSet.start();
	}
}
