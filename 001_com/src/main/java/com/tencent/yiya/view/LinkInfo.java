/*
 * Pairs a URL with the offset where it starts in its text.
 */
package com.tencent.yiya.view;

/** A web address found in a text, and where it starts. */
final class LinkInfo {
    final String url;
    final int start;

    LinkInfo(YiyaMovieIntroDetailFragment fragment, String url, int start) {
        this.url = url;
        this.start = start;
    }
}
