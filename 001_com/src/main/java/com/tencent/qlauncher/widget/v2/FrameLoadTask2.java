/*
 * Decodes frame files off the UI thread into a FramesImageView's frames, each paired with its
 * duration and added while holding the view's monitor, and posts a first-frame runnable after
 * frame 0. It then refreshes the frames and, unless the view is paused, schedules frameRunnable
 * after frame 0's duration.
 */
package com.tencent.qlauncher.widget.v2;

import android.graphics.Bitmap;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qube.memory.BitmapLoader;

final class FrameLoadTask2 extends AsyncTaskCompat<String, EmptyHolder, Void> {
	FrameLoadTask2(FramesImageView imageView, Long[] frameDurations) {
		view = imageView;
		this.frameDurations = frameDurations;
	}

	@Override
	protected Void doInBackground(String... path) {
		synchronized (view) {
			// Path i takes frameDurations[i], so the duration array must be at least as long as
			// the path list.
			for (int i = 0; i < path.length; i++) {
				Bitmap bitmap = BitmapLoader.getInstance().decodeFile(path[i]);
				view.frames.add(new BitmapFrame(bitmap, frameDurations[i].longValue()));
				if (i == 0) {
					view.post(new FirstFrameRunnable(this, view));
				}
			}
		}

		view.refreshFrames(false);
		if (!view.paused && view.frames.size() > 0) {
			view.handler.postDelayed(view.frameRunnable,
					view.frames.get(0).duration);
		}
		return null;
	}

	private final FramesImageView view;
	private final Long[] frameDurations;
}
