/*
 * Clickable span holding a URL that is passed to the manager's openUrl on every tap.
 */
package com.tencent.yiya.view;

import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.yiya.manager.YiyaManager;

/** A web link in an answer or a tip: a tap opens its page. */
public final class LikeLinkSpan extends ClickableSpan {
    private final YiyaManager manager;
    private final String url;

    public LikeLinkSpan(YiyaManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    /** A link of a greeting tip (fromTip) under the tip's title. */
    public LikeLinkSpan(YiyaManager manager, String url, boolean fromTip, String tipTitle) {
        this(manager, url);
    }

    @Override
    public void onClick(View widget) {
        // How the page opens is left to the manager; this span only forwards the address.
        manager.openUrl(url);
    }
}
