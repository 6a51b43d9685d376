/*
 * Pairs a span object with the flags to pass when it is applied to text; both are fixed at
 * construction.
 */
package com.tencent.yiya.view;

/** A span to set over a stretch of an answer's text, with its Spanned flags (2: exclusive-exclusive... as given). */
public final class SpanHolder {
    public final Object span;
    public final int flags;

    public SpanHolder(Object span, int flags) {
        this.span = span;
        this.flags = flags;
    }
}
