/*
 * Defines a closed set of wallpaper kinds whose instances come only from the private constructor.
 * WPT_NORMAL, with value 0 and text "WPT_NORMAL", is the only one, and toString returns that text.
 */
package OPT;

import java.io.Serializable;

/**
 * Kind of wallpaper a GetWallPaperReq asks for. Constants are compared by value().
 */
public final class WallPaperType implements Serializable {
    public static final WallPaperType WPT_NORMAL = new WallPaperType(0, "WPT_NORMAL");

    private final int __value;
    private final String text;

    private WallPaperType(int value, String text) {
        this.__value = value;
        this.text = text;
    }

    public int value() {
        return this.__value;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
