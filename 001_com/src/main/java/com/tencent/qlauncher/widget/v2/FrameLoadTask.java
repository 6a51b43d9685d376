/*
 * Loads animation frames off the UI thread. Each path is decoded into a bitmap and appended to the
 * frames view's list as a frame, while a lock on the view is held. The first frame triggers an
 * immediate post so it can appear at once. When loading ends, the view is marked not loading and,
 * unless paused, the view's frame-advance runnable is scheduled after the first frame's duration.
 */
package com.tencent.qlauncher.widget.v2;

import android.graphics.Bitmap;

import com.tencent.tms.qlauncher.compatibility.CompatAsyncTask;
import com.tencent.tms.qube.memory.BitmapLoader;

final class FrameLoadTask extends CompatAsyncTask {
    FramesImageView framesView ;

    private Void loadFrames(String... args) {
        // Other code synchronizing on the same view cannot touch the frame list until every path
        // has been decoded and added.
        synchronized(framesView) {
            for (int i = 0; i < args.length; i ++) {
                Bitmap bitmap = BitmapLoader.getInstance().decodeFile(args[i]);
                framesView.frames.add(new BitmapFrame(bitmap, framesView.loop));

                /**
                 * In case of we could render the first frame to user immediately, so
                 * do invalidate as soon as we load the first picture
                 */
                if (i == 0) {
                    framesView.post(new FrameAdvanceRunnable(this));
                }
            }
        }

        framesView.setLoading(false);

        if (!framesView.paused && framesView.frames.size() > 0) {
            // Runs only if at least one frame exists, so an empty path list leaves playback
            // unscheduled.
            framesView.handler.postDelayed(framesView.frameAdvanceRunnable, framesView.frames.get(0).duration);
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        // The cast requires the arguments array itself to be a String[].
        return loadFrames((String[])(arg0));
    }
}
