/*
 * Question link that, when tapped, sends its question text to the manager as a text request
 * carrying the current session id and the request type given at construction.
 */
package com.tencent.yiya.view;

import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.YiyaManager;

/** A question link of an answer or a tip: a tap asks it, in the answer's request mode. */
public final class FaqLinkListener extends ClickableSpan implements View.OnClickListener {
    private final YiyaManager manager;
    private final String question;
    private final int requestType;

    public FaqLinkListener(YiyaManager manager, String question, int requestType) {
        this.manager = manager;
        this.question = question;
        this.requestType = requestType;
    }

    /** A link of a greeting tip (fromTip) under the tip's title. */
    public FaqLinkListener(YiyaManager manager, String question, int requestType, boolean fromTip, String tipTitle) {
        this(manager, question, requestType);
    }

    /**
     * This one onClick serves both as the span's click and as a View.OnClickListener, so the link
     * works in text or on a plain view.
     */
    @Override
    public void onClick(View widget) {
        // Each tap builds a fresh request, so repeated taps ask again; the session id is read at
        // tap time, not at construction.
        manager.sendRequest(4, PosterPreloader.buildTextRequest(question, manager.getSessionId(), 12000, requestType));
    }
}
