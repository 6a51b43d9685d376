/*
 * Clickable span that plays an audio recording from its stored address through the manager's TTS
 * controller.
 */
package com.tencent.yiya.view;

import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.yiya.manager.YiyaManager;

/** A sound link of an answer or a tip: a tap plays the recording at its address. */
public final class MediaLinkSpan extends ClickableSpan {
    private final YiyaManager manager;
    private final String mediaUrl;

    public MediaLinkSpan(YiyaManager manager, String mediaUrl) {
        this.manager = manager;
        this.mediaUrl = mediaUrl;
    }

    /** A link of a greeting tip (fromTip) under the tip's title. */
    public MediaLinkSpan(YiyaManager manager, String mediaUrl, boolean fromTip, String tipTitle) {
        this(manager, mediaUrl);
    }

    @Override
    public void onClick(View widget) {
        // stopPlayback is called before playAudio, so whatever the manager was playing is halted
        // before this recording starts.
        manager.stopPlayback();
        manager.getTtsController().playAudio(mediaUrl);
    }
}
