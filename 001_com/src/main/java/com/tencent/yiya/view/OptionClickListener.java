/*
 * Clickable span that sends its command text as a text request, with the session id and request
 * mode read from the manager at the moment of the tap.
 */
package com.tencent.yiya.view;

import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.YiyaManager;

/** One of the extra options under an answer: tapping it asks its command as a typed query. */
public final class OptionClickListener extends ClickableSpan {
    private final YiyaManager manager;
    private final String command;

    public OptionClickListener(YiyaManager manager, String command) {
        this.manager = manager;
        this.command = command;
    }

    @Override
    public void onClick(View widget) {
        // A new request is built on each tap, so tapping twice sends the command twice.
        manager.sendRequest(4, PosterPreloader.buildTextRequest(command, manager.getSessionId(), 12000,
                manager.getRequestMode()));
    }
}
