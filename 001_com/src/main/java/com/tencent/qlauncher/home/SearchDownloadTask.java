package com.tencent.qlauncher.home;

import android.content.Context;

/** The voice assistant as the desktop drives it: shown, hidden, and told of the keyboard. */
public interface SearchDownloadTask {
    void onYiyaShow(Context context);

    void onYiyaHide(Context context);

    void onKeyboardStateChange(Context context, int state);
}
