package com.tencent.yiya.view;

/** Where a text laid out in lines by CanvasDrawHelper stopped. */
public final class TextLayoutResult {
    /** The index in the text after the last character laid out. */
    public int endIndex;
    /** The baseline of the last line. */
    public int lastLineY;
    /** The x where the last line ends. */
    public float lastLineWidth;
    /** The height of the lines (line spaces between them included). */
    public int height;
}
