/*
 * When the frame has a listener, a tap on the span resets the frame's view state to 0 and asks the
 * listener to reload with the frame's tab id and item count.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 网络不佳、服务器出错提示末尾的“重试”链接
 */
final class ThemeStateClickListener extends ClickableSpan {
    final ThemeOnlineListFrame frame;

    ThemeStateClickListener(ThemeOnlineListFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View widget) {
        if (frame.listener != null) {
            frame.setViewState(0);
            frame.listener.onRetryLoadData(frame.getTabId(), frame.getItemCount());
        }
    }
}
