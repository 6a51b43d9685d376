/*
 * Decodes the bundled default guide image in the background, then builds and shows the new-user
 * popup with it once the task completes. tryShowNewUserGuide starts it when no popup view exists
 * yet. If decoding yields null, nothing is shown.
 */
package com.tencent.qlauncher.popupguide.control;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qube.memory.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

final class LoadGuideBitmapTask extends AsyncTaskCompat
{
	final NewUserGuidePopupUIControl control;
	final GuidePopupOptMsg msg;

	LoadGuideBitmapTask(NewUserGuidePopupUIControl guideUICtrl, GuidePopupOptMsg optMsg) {
		control = guideUICtrl;
		msg = optMsg;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		return loadDefaultBitmap((Void[]) aobj);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Bitmap bitmap = (Bitmap) obj;
		applyBitmap(bitmap);
	}

	/**
	 * The arguments are ignored. A null context gives a null bitmap, which applyBitmap skips.
	 */
	private Bitmap loadDefaultBitmap(Void avoid[]) {
		Bitmap bitmap = null;
		if (control.context != null) {
			Resources r = control.context.getResources();
			BitmapLoader loader = BitmapLoader.getInstance();
			int resid = R.drawable.old_launcher_guide_popup_img_default;
			bitmap = loader.decodeResource(r, resid);
		}
		
		return bitmap;
	}

	/**
	 * Called from onPostExecute; the view is built and then shown in that order because
	 * showPopupView attaches popupView.
	 */
	private void applyBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			List bitmaps = new ArrayList();
			bitmaps.add(bitmap);
			control.createPopupView(msg, bitmaps);
			control.showPopupView(msg);
		}
	}
}
