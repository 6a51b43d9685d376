/*
 * Dispatches search widget messages by their what code to a widget held through a weak reference,
 * so pending messages do not keep the widget alive. Messages that arrive after the widget is
 * collected are dropped, and unknown codes are ignored.
 */
package com.tencent.qlauncher.widget;

import android.os.Handler;
import android.os.Message;

import com.tencent.qlauncher.LauncherApp;

import java.lang.ref.WeakReference;

final class SearchWidgetHandler extends Handler {
    private final WeakReference widgetRef;

    public SearchWidgetHandler(LauncherSearchWidget widget) {
        widgetRef = new WeakReference(widget);
    }

    @Override
    public final void handleMessage(Message msg) {
        LauncherSearchWidget widget = (LauncherSearchWidget) widgetRef.get();
        if (widget != null) {
            switch (msg.what) {
                case 95:
                    widget.refreshIfEmpty();
					break;
                case 96:
                    widget.clearWord();
					break;
                // Code 97 allows hot word fetching again, then starts a load task only if no task
                // has yet set hotWordRequested.
                case 97:
                    LauncherSearchWidget.allowHotWordFetch();
                    if (!widget.hotWordRequested) {
                        widget.startHotWordTask();
                    }
					break;
                case 98:
                    LauncherSearchWidget.requestNextHotWord(LauncherApp.getInstance());
					break;
                // Code 99 does what code 95 does, but first sets skipNextResume on the widget.
                case 99:
                    widget.skipNextResume = true;
                    widget.refreshIfEmpty();
					break;
                default:
                    break;
            }
        }
    }
}
