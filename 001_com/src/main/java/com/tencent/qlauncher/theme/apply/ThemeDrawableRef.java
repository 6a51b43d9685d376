/*
 * Describes a drawable for ThemeResources.getBitmapByRef: a name to look up, a host fallback id,
 * and whether that fallback may be used.
 */
package com.tencent.qlauncher.theme.apply;

public final class ThemeDrawableRef {

    public String resName = null;

    public int defaultResId = 0;

    public boolean useDefaultRes = true;

    public ThemeDrawableRef(String resName, int defaultResId, boolean useDefaultRes) {
        this.resName = resName;
        this.defaultResId = defaultResId;
        this.useDefaultRes = useDefaultRes;
    }

}
