/*
 * Holds two integer layout resource identifiers as public constants, assigned once in a static
 * initializer.
 */
package com.tencent.qrom.tms.res;

public final class LayoutIds {
    public static final int shareItemLayout;
    public static final int sharePopLayout;

    static {
        sharePopLayout = 2130968591;
        shareItemLayout = 2130968592;
    }
}
