/*
 * Decodes the preview mask drawable in the background and, on the main thread, animates
 * WallpaperDetailActivity into preview. For 500 ms the mask slides in from the right edge while
 * fading in, the title fades out and the apply button fades in, all together.
 * WallpaperPreviewAnimListener on the mask animation updates viewState and visibility.
 */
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

final class WallpaperPreviewLoadTask extends AsyncTaskCompat{
	final WallpaperDetailActivity activity;
	final Resources resources;
	
	WallpaperPreviewLoadTask(WallpaperDetailActivity activity, Resources resources){
		this.activity = activity;
		this.resources = resources;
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
		// Without Resources the result is null, which showPreview treats as nothing to show.
		return resources != null ? BitmapLoader.getInstance().decodeResource(resources, R.drawable.beautify_wallpaper_preview_mask) : null;
	}
	
	private void showPreview(Bitmap bitmap){
		// A missing or recycled mask leaves the screen and viewState unchanged, because no
		// animator is started.
		if ((bitmap == null) || (bitmap.isRecycled())){
			return;
		}
		this.activity.maskView.setImageBitmap(bitmap);
		AnimatorSet animatorSet = new AnimatorSet();
		PropertyValuesHolder translationHolder = PropertyValuesHolder.ofFloat("translationX", 
			new float[] { this.activity.screenWidth, 0.0F });
		PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", new float[] { 0.0F, 1.0F });
		ObjectAnimator maskAnimator = ObjectAnimator.ofPropertyValuesHolder(this.activity.maskView, new PropertyValuesHolder[] { translationHolder, alphaHolder });
		maskAnimator.addListener(new WallpaperPreviewAnimListener(this));
		maskAnimator.setDuration(500L);
		ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(this.activity.titleLayout, "alpha", new float[] { 1.0F, 0.0F });
		titleAnimator.setDuration(500L);
		ObjectAnimator buttonAnimator = ObjectAnimator.ofFloat(this.activity.applyButton, "alpha", new float[] { 0.0F, 1.0F });
		buttonAnimator.setDuration(500L);
		animatorSet.playTogether(new Animator[] { maskAnimator, titleAnimator, buttonAnimator });
		animatorSet.start();
	}
}
