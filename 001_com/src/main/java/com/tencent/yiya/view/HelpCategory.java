/*
 * Holds one help-page category in final fields for HelpItemView.setCategory to render.
 */
package com.tencent.yiya.view;

/**
 * One kind of request on the help page: its icon (a glyph of the assistant's icon font), heading,
 * and the items with a spoken example each (names and examples pair up by index).
 */
final class HelpCategory {
    final String icon;
    final String title;
    /**
     * Must be no longer than examples, since setCategory reads examples at every index of names.
     */
    final String[] names;
    final String[] examples;
    final String extra;

    HelpCategory(String icon, String title, String[] names, String[] examples, String extra) {
        this.icon = icon;
        this.title = title;
        this.names = names;
        this.examples = examples;
        this.extra = extra;
    }
}
