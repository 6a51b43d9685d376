/*
 * Callback for moving to the next track or to the track at a list index.
 */
package com.tencent.yiya.view;

/** Told by the music bar when the user asks for the next track or picks one from its list. */
public interface MusicActionListener {
    void onNext();

    void onSelect(int index);
}
