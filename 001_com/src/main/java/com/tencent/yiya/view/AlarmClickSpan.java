/*
 * A ClickableSpan that asks the YiyaManager to open an AlarmFragment when its text is tapped.
 */
package com.tencent.yiya.view;

import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.yiya.manager.YiyaManager;

/** The coming alarm of a greeting tip: a tap opens the alarm list. */
public final class AlarmClickSpan extends ClickableSpan {
    private final YiyaManager manager;

    public AlarmClickSpan(YiyaManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View widget) {
        // A new AlarmFragment is built on every tap rather than reused.
        manager.openFragment(new AlarmFragment(), true);
    }
}
