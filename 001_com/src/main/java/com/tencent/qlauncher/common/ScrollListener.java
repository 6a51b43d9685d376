/*
 * One method; returning false is the way to switch scrolling off.
 */
package com.tencent.qlauncher.common;

/** Lets the owner of a BaseScrollView turn its scrolling off (e.g. while its content fits). */
public interface ScrollListener {
    boolean isScrollEnabled();
}
