/*
 * Connects the drawable to its view: each redraw request becomes postInvalidate, which Android
 * allows from any thread.
 */
package com.tencent.qlauncher.clean;

/**
 * Redraws the rubbish icon when its drawable changes.
 */
final class InvalidateCallback implements RubbishViewCallback {

    final CleanRubbishIconView view;

    InvalidateCallback(CleanRubbishIconView view) {
        this.view = view;
    }

    @Override
    public final void onInvalidate(RubbishViewDrawable drawable) {
        view.postInvalidate();
    }
}
