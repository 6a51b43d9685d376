/*
 * Clickable span that, when tapped, starts the speech-engine download through YiyaSettingManager
 * with the manager's context.
 */
package com.tencent.yiya.view;

import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.manager.YiyaSettingManager;

/**
 * The link in the setting scene's answer when reading aloud can't be switched: the speech engine
 * is missing, and a tap fetches it.
 */
public final class PromptView extends ClickableSpan {
    private final YiyaManager manager;

    /** text: the link's words in the answer. */
    public PromptView(YiyaManager manager, String text) {
        this.manager = manager;
    }

    @Override
    public void onClick(View widget) {
        // The context is read from the manager at tap time, not stored in the span.
        YiyaSettingManager.startTtsDownload(manager.context);
    }
}
