/*
 * A ClickableSpan that passes a tap on to the callback's onClientClick; the view that was tapped
 * is not used.
 */
package com.tencent.yiya.view;

import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.yiya.manager.YiyaManager;

/** The "change" link of the text scene's tip: the scene puts the next wording in its editor. */
public final class ChangeSmsListener extends ClickableSpan {
    private final YiyaManager manager;
    private final SceneViewCallback callback;

    public ChangeSmsListener(YiyaManager manager, SceneViewCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        // callback must not be null, since every tap calls it.
        callback.onClientClick();
    }
}
