package com.tencent.qlauncher.home;

import com.tencent.qlauncher.widget.VisibilityListener;
import com.tencent.tms.qube.config.ScreenMetrics;

final class WorkspacePaddingListener
    implements VisibilityListener
{

    WorkspacePaddingListener(LauncherUI launcherui)
    {
        owner = launcherui;
    }

    /**
     * With searchVisible true, the top padding equals the full search widget height, which is padding plus
     * bar height; with searchVisible false it is the status bar height. For example, 10+48+10 gives 68. The
     * other three sides are kept.
     */
    private void updatePadding(boolean searchVisible)
    {
        ScreenMetrics screenmetrics = ScreenMetrics.getInstance(owner.launcher);
        int statusBarHeight = screenmetrics.getStatusBarHeight();
        int searchHeight = owner.searchWidget.getPaddingTop() + owner.searchBarHeight + owner.searchWidget.getPaddingBottom();
        Workspace workspace = owner.workspace;
        int left = owner.workspace.getPaddingLeft();
        int top;
        int right;
        if(!searchVisible)
            top = statusBarHeight;
        else
            top = searchHeight;
        right = owner.workspace.getPaddingRight();
        workspace.setPadding(left, top, right, owner.workspace.getPaddingBottom());
    }

    @Override
    public final void onVisibilityChanged(boolean visible, boolean bubbling)
    {
        // Nothing changes unless bubbling is true.
        if(bubbling)
        {
            updatePadding(visible);
            if(owner.optBubbleController != null) {
                owner.optBubbleController.clearBubble();
            }
            owner.refreshOptBubble();
        }
    }

    final LauncherUI owner;
}
