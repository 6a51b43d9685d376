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
     * With flag true, the top padding equals the full search widget height, which is padding plus
     * bar height; with flag false it is the status bar height. For example, 10+48+10 gives 68. The
     * other three sides are kept.
     */
    private void updatePadding(boolean flag)
    {
        ScreenMetrics screenmetrics = ScreenMetrics.getInstance(owner.launcher);
        int i = screenmetrics.getStatusBarHeight();
        int j = owner.searchWidget.getPaddingTop() + owner.searchBarHeight + owner.searchWidget.getPaddingBottom();
        Workspace workspace1 = owner.workspace;
        int k = owner.workspace.getPaddingLeft();
        int l;
        int i1;
        Workspace workspace2;
        if(!flag)
            l = i;
        else
            l = j;
        i1 = owner.workspace.getPaddingRight();
        workspace2 = owner.workspace;
        workspace1.setPadding(k, l, i1, workspace2.getPaddingBottom());
    }

    @Override
    public final void onVisibilityChanged(boolean flag, boolean flag1)
    {
        // Nothing changes unless the second flag is true.
        if(flag1)
        {
            updatePadding(flag);
            if(owner.optBubbleController != null) {
                owner.optBubbleController.clearBubble();
            }
            owner.refreshOptBubble();
        }
    }

    final LauncherUI owner;
}
