package com.tencent.qlauncher.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * Immutable holder for one kind of share content; getters return null for the kinds not present.
 */
public final class ShareContent2 {
    final CharSequence text;

    final Intent intent;

    final Uri uri;

    final String htmlText;

    /**
     * Text-only content; intent, uri and HTML are null.
     */
    public ShareContent2(CharSequence text) {
        this.text = text;
        this.htmlText = null;
        this.intent = null;
        this.uri = null;
    }

    /**
     * HTML is kept as an alternative, but unlike the four-argument form this one allows null text
     * with non-null HTML.
     */
    public ShareContent2(CharSequence text, String htmlText) {
        this.text = text;
        this.htmlText = htmlText;
        this.intent = null;
        this.uri = null;
    }

    /**
     * Intent content only; text, HTML and uri are null.
     */
    public ShareContent2(Intent intent) {
        this.text = null;
        this.htmlText = null;
        this.intent = intent;
        this.uri = null;
    }

    /**
     * Uri content only; the other getters return null.
     */
    public ShareContent2(Uri uri) {
        this.text = null;
        this.htmlText = null;
        this.intent = null;
        this.uri = uri;
    }

    /**
     * Constructs a share content, which can be ordinary text, an Intent or a Uri.
     * 
     * You can tell which kind of content it is by checking the returned values
     * of {@link #getText()}, {@link #getIntent()} and {@link #getUri()}. If a
     * returned value is <code>null</code>, then this content is not that kind
     * of instance.
     * 
     * @param text plain text, should not be <code>null</code> if htmlText is
     *            not <code>null</code>
     * @param htmlText HTML alternative to CharSequence, may be <code>null</code>
     * @param intent intent content, may be <code>null</code>
     * @param uri uri content, may be <code>null</code>
     * @throws IllegalArgumentException if the htmlText is not null and the text
     *             is <code>null</code>
     */
    public ShareContent2(CharSequence text, String htmlText, Intent intent, Uri uri) {
        // HTML without plain text is refused, so consumers can always fall back to the text.
        if (htmlText != null && text == null) {
            throw new IllegalArgumentException("Plain text must be supplied if HTML text is "
                    + "supplied");
        }
        this.text = text;
        this.htmlText = htmlText;
        this.intent = intent;
        this.uri = uri;
    }

    /**
     * No getter exposes htmlText; it is only readable from within this package.
     */
    public final CharSequence getText() {
        return text;
    }

    public final Intent getIntent() {
        return intent;
    }

    public final Uri getUri() {
        return uri;
    }
}
