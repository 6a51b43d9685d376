/*
 * One news line: the message text and its jump link, plus a reference to the NewsInfo that created
 * it. All values are set once in the constructor.
 */
package com.tencent.qlauncher.widget.game.data;

public final class NewsItem {
    final NewsInfo outer;
    private String jumpUrl;
    private String message;

    public NewsItem(NewsInfo outer, String message, String jumpUrl) {
        this.outer = outer;
        this.message = message;
        this.jumpUrl = jumpUrl;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getJumpUrl() {
        return this.jumpUrl;
    }
}
