/*
 * Holds one search query's text, type, flag bits and visibility, and derives a search mode from
 * them. getText and getHotWord return the same text.
 */
package com.tencent.qlauncher.widget;

public final class SearchQuery {
    private String text;
    private int type;
    private int flags;
    private int visible;
    
    /**
     * A new query starts with type -1, no flags and visible 0, so its mode stays 0 until visible
     * is set nonzero.
     */
    public SearchQuery() {
        type = -1;
        flags = 0;
        visible = 0;
    }
    
    public final String getText() {
        return text;
    }
    
    public final String getHotWord() {
        return text;
    }

    public final int getType() {
        return type;
    }

    public final void setText(String text) {
        this.text = text;
    }
    
    public final void setType(int type) {
        this.type = type;
    }
    
    public final void setFlags(int flags) {
        this.flags = flags;
    }
    
    public final void setVisible(int visible) {
        this.visible = visible;
    }

    /**
     * Checks run in this order: visible 0 gives 0, type 4 gives 3, flag bit 2 gives 2, flag bit 1
     * gives 1, otherwise 0. For example, visible 1, type 0 and flags 3 gives 2.
     */
    public final int getSearchMode() {
        if (visible == 0) {
            return 0;
        } else if (type == 4) {
            return 3;
        } else if ((flags & 2) > 0) {
            return 2;
        } else if ((flags & 1) > 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
