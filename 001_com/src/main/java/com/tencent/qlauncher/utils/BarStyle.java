/*
 * Holds the choices NavigationBarManager.applyBarStyle reads: two translucency switches and two
 * bar colors, all defaulting to false or transparent.
 */
package com.tencent.qlauncher.utils;

import android.graphics.Color;

/**
 * Simple class to hold style arguments.
 */
@SuppressWarnings({
        "PublicField",
        "FieldCanBeLocal",
        "FieldCanBeFinal"
})
public final class BarStyle
{
    public boolean translucentStatus = false;
    public boolean translucentNavigation = false;
    public int statusBarColor = Color.TRANSPARENT;
    public int navigationBarColor = Color.TRANSPARENT;
}
