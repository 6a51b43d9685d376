/*
 * A View that draws a Movie stretched to its own size and keeps replaying it by invalidating
 * itself each frame while playing. Playback time is the uptime elapsed since startTime. pause
 * freezes that clock at pausedAt, and resume moves startTime forward by the paused span. Before
 * play is called, only the first frame is drawn.
 */
package com.tencent.qlauncher.widget.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF file (setPath, play) with the platform's Movie decoder; each time the animation has
 * run through, the playback listener hears onPlayFinished and it starts over. pause and resume
 * hold and continue it where it was.
 */
public class GifView extends View {

    private Movie movie;
    private long startTime;
    private long pausedAt;
    private boolean playing;
    private boolean paused;
    private GifPlaybackListener listener;

    public GifView(Context context) {
        super(context);
        // Movie drawing is not supported on hardware-accelerated canvases, so the view draws in a
        // software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public final void setPath(String path) {
        // A file that fails to decode leaves movie null, and the view then draws nothing.
        movie = path != null ? Movie.decodeFile(path) : null;
        // Layout runs again because the measured size comes from the movie's dimensions.
        requestLayout();
        invalidate();
    }

    public final void setPlaybackListener(GifPlaybackListener listener) {
        this.listener = listener;
    }

    public final void play() {
        playing = true;
        paused = false;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public final void pause() {
        if (playing && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public final void resume() {
        if (paused) {
            paused = false;
            // Adding the paused span keeps the elapsed time unchanged. For example, a movie paused
            // 300 ms into a loop for 2 s picks up again at 300 ms.
            startTime += SystemClock.uptimeMillis() - pausedAt;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        int duration = movie.duration();
        // While paused, time stands at pausedAt, so repeated draws show the same frame.
        long now = paused ? pausedAt : SystemClock.uptimeMillis();
        long elapsed = now - startTime;
        // A loop's end is only noticed at draw time. startTime jumps ahead by whole loops:
        // duration 1000 with elapsed 2350 moves startTime by 2000 and leaves 350. The listener
        // hears once, however many loops were skipped.
        if (playing && duration > 0 && elapsed >= duration) {
            startTime += (elapsed / duration) * duration;
            elapsed = elapsed % duration;
            if (listener != null) {
                listener.onPlayFinished();
            }
        }
        // A movie with zero duration is always shown at time 0.
        movie.setTime(duration > 0 ? (int) elapsed : 0);
        canvas.save();
        if (movie.width() > 0 && movie.height() > 0) {
            // Each axis is scaled on its own, so the aspect ratio is lost when the view's shape
            // differs from the movie's.
            canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        }
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (playing && !paused) {
            // Asks for the next draw on the next animation frame. This self-posting is the whole
            // play loop, and it stops while paused.
            postInvalidateOnAnimation();
        }
    }
}
