/*
 * Callback receiving the index of the title tab just clicked, after the pager moves.
 */
package com.tencent.qlauncher.beautify.common;

public interface OnTabSelectedListener {
    void onTabSelected(int position);
}
