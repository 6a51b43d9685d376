package com.tencent.qlauncher.beautify.wallpaper.view;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Double-tap events are never consumed. Only confirmed single taps are handled.
 */
public final class PreviewTapListener implements GestureDetector.OnDoubleTapListener{

	private PreviewController host;

	public PreviewTapListener(PreviewController previewController) {
		setHost(previewController);
	}
	
	private void setHost(PreviewController previewController) {
		this.host = previewController;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent motionEvent) {
		return false;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
		return false;
	}

	/**
	 * A tap inside the displayed image rect goes to the image tap listener, when one exists, as its
	 * place across the image (0 to 1 on each side), and is consumed.
	 * Otherwise the view tap listener, if any, gets the raw touch coordinates and the event is
	 * reported as unconsumed.
	 */
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
		if (this.host != null) {
			ImageView imageImp = this.host.getImageView();
			if (this.host.getImageTapListener() != null) {
				RectF rectF = this.host.getDisplayRect();
				if ((rectF != null) && (rectF.contains(motionEvent.getX(), motionEvent.getY()))) {
					float left = rectF.left;
					float width = rectF.width();
					float top = rectF.top;
					float height = rectF.height();
					this.host.getImageTapListener().onPreviewChanged(imageImp,
							(motionEvent.getX() - left) / width, (motionEvent.getY() - top) / height);
					return true;
				}
			}
			if (this.host.getImagePreviewListener() != null)
				this.host.getImagePreviewListener().onPreviewChanged(imageImp,
						motionEvent.getX(), motionEvent.getY());
		}
		return false;
	}
}
