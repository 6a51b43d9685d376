/*
 * Delayed long-press check for a widget: recordAttachCount stores the window attach count when a
 * press starts, and run acts only if that count still matches.
 */
package com.tencent.qlauncher.home;

final class LongPressRunnable
    implements Runnable
{

    LongPressRunnable(LauncherWidgetView launcherwidgetview)
    {
        widget = launcherwidgetview;
    }

    @Override
    public final void run()
    {
        if(widget.getParent() != null)
        {
            // Skipped when the widget has lost window focus, was reattached since the count was
            // recorded, or has already long-pressed; the flag is set only when performLongClick
            // returns true.
            if(widget.hasWindowFocus() && attachCount == widget.windowAttachCount() && !widget.mHasPerformedLongPress)
            if(widget.performLongClick())
                widget.mHasPerformedLongPress = true;
        }
    }

    public final void recordAttachCount()
    {
        attachCount = widget.windowAttachCount();
    }

    private int attachCount;
    final LauncherWidgetView widget;
}
