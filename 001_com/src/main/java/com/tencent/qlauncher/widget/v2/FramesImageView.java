/*
 * An ImageView that steps through decoded bitmaps on the main thread. setFrames starts
 * FrameLoadTask2. frameRunnable calls nextFrame, which shows the next picture and posts itself
 * again after that picture's duration. Reads and clears of frames take this object's lock, the
 * same lock showFrame holds.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An image view that plays a list of pictures, each for its own time, round and round
 * (setFrames); FrameLoadTask2 decodes them in the background. pause and resume stop and restart
 * the stepping.
 */
public class FramesImageView extends ImageView {

    final List<BitmapFrame> frames = new ArrayList<BitmapFrame>();

    final Handler handler = new Handler(Looper.getMainLooper());

    boolean paused;

    private boolean loading;

    private int current;

    final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            nextFrame();
        }
    };

    public FramesImageView(Context context) {
        super(context);
    }

    public FramesImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pictures' files and, at the same index, how many milliseconds each shows. */
    public final void setFrames(String[] paths, Long[] durations) {
        // The running cycle stops before the old frames are dropped, so no step lands on a list
        // being refilled.
        handler.removeCallbacks(frameRunnable);
        synchronized (this) {
            frames.clear();
        }
        // current goes back to 0 so the first decoded picture comes first.
        current = 0;
        loading = true;
        new FrameLoadTask2(this, durations).execute(paths);
    }

    /** Called by the loader once every frame is decoded (false: loading is over). */
    final void refreshFrames(boolean stillLoading) {
        loading = stillLoading;
    }

    final synchronized void showFrame(int index) {
        // An index past the decoded frames is ignored, for example showFrame(0) before any bitmap
        // is ready.
        if (index < frames.size()) {
            current = index;
            setImageBitmap(frames.get(index).bitmap);
        }
    }

    final void nextFrame() {
        int size;
        long duration;
        synchronized (this) {
            size = frames.size();
            if (paused || size == 0) {
                return;
            }
            // Wraps around: with 3 frames, current 2 moves to frame 0.
            showFrame((current + 1) % size);
            // The delay is the duration of the frame just shown.
            duration = frames.get(current).duration;
        }
        handler.postDelayed(frameRunnable, duration);
    }

    public final void pause() {
        paused = true;
        handler.removeCallbacks(frameRunnable);
    }

    public final void resume() {
        if (paused) {
            paused = false;
            // Nothing is posted while loading is still under way. On resume, the current frame
            // waits its full duration again, not the time it had left when paused.
            if (!loading && !frames.isEmpty()) {
                handler.postDelayed(frameRunnable, frames.get(current).duration);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending steps are dropped when the view leaves the window.
        handler.removeCallbacks(frameRunnable);
        super.onDetachedFromWindow();
    }
}
