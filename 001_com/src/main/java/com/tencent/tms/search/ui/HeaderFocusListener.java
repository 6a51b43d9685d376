/*
 * Reacts to the search header gaining or losing focus by swapping the voice-entry button, its icon
 * and the clear button, and by hiding the keyboard. When the shared static canQueryWord flag is
 * off, only the empty-query layout is restored. Focus changes are ignored while
 * SearchProgressManager reports a run in progress.
 */
package com.tencent.tms.search.ui;

import android.text.TextUtils;
import android.view.View;

import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.util.SearchLog;

import qrom.component.log.QRomLog;

/**
 * Handles focus/blur events.
 */
final class HeaderFocusListener implements View.OnFocusChangeListener {
    final SearchHeaderFrame frame;

    HeaderFocusListener(SearchHeaderFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void onFocusChange(View v, boolean focused) {
        QRomLog.d("SearchHeaderFrame", "Query focus change, now: " + focused + ", isQueryWord : " + SearchHeaderFrame.canQueryWord);
        // With querying off, an empty query shows the yiya button, shows the icon only when
        // yiyaVisible, and hides clear. Then it returns, whether or not the query was empty.
        if (!SearchHeaderFrame.canQueryWord) {
            if (TextUtils.isEmpty(frame.getQueryText())) {
                frame.yiyaButton.setVisibility(View.VISIBLE);
                if (frame.yiyaVisible) {
                    frame.yiyaIcon.setVisibility(View.VISIBLE);
                }
                frame.clearButton.setVisibility(View.GONE);
            }
            return;
        }

        if (SearchProgressManager.getInstance().isRunning()) {
            return;
        }

        // Gaining focus with an empty query re-runs updateQuery with that empty text, and no
        // button changes happen on this path.
        if (focused && TextUtils.isEmpty(frame.getQueryText())) {
            frame.updateQuery(frame.getQueryText());
        } else if (frame.isWebViewShown()) {
            SearchLog.info("SearchHeaderFrame", "SearchHeaderFrame onFocusChange" + " focused=" + focused);

            if (focused) {
                frame.clearButton.setVisibility(View.VISIBLE);
                frame.yiyaButton.setVisibility(View.GONE);
                frame.yiyaIcon.setVisibility(View.GONE);
            } else {
                frame.yiyaButton.setVisibility(View.VISIBLE);

                if (frame.yiyaVisible) {
                    frame.yiyaIcon.setVisibility(View.VISIBLE);

                }

                frame.clearButton.setVisibility(View.GONE);

                // Losing focus also closes the keyboard.
                frame.hideInputMethod();
            }

        }
    }
}
