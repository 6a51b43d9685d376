/*
 * Callback that GifView calls from onDraw, on the UI thread, at each loop's end.
 */
package com.tencent.qlauncher.widget.gif;

/** Told when a GifView has played its animation through once. */
public interface GifPlaybackListener {
    void onPlayFinished();
}
