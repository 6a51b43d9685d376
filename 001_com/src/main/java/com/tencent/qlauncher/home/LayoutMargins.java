/*
 * Holds four mutable margin values, each starting at 0, together with the LauncherUI they belong
 * to.
 */
package com.tencent.qlauncher.home;

public final class LayoutMargins
{
    public LayoutMargins(LauncherUI launcherui)
    {
        owner = launcherui;
        marginTop = 0;
        marginBottom = 0;
        marginLeft = 0;
        marginRight = 0;
    }
    final LauncherUI owner;
    public int marginTop;
    public int marginBottom;
    public int marginLeft;
    public int marginRight;
}
