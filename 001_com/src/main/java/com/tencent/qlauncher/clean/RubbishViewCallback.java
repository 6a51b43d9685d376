/*
 * Callback the drawable uses to ask its host to redraw it.
 */
package com.tencent.qlauncher.clean;

/**
 * Asked to redraw whatever shows the rubbish drawable.
 */
interface RubbishViewCallback {

    void onInvalidate(RubbishViewDrawable drawable);
}
