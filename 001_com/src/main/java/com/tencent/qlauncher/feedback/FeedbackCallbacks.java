package com.tencent.qlauncher.feedback;

import android.view.View;

/**
 * What the feedback fragments ask of their activity: page changes, closing, and the soft keyboard.
 */
public interface FeedbackCallbacks {
    void onFinishActivity();

    void onHideInputMethod();

    void onShowInputMethod(View view);

    void onGoToDetailView();

    void onBackToPreviousView();
}
