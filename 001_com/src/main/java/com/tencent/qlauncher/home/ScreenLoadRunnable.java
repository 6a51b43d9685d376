/*
 * Shows an easter egg on a screen once it is ready: index 0 targets the first workspace screen and
 * index 2 the search widget.
 */
package com.tencent.qlauncher.home;

import android.view.ViewGroup;

final class ScreenLoadRunnable
    implements Runnable
{

    ScreenLoadRunnable(LauncherUI launcherui, int i)
    {
        owner = launcherui;
        screenIndex = i;
    }

    @Override
    public final void run()
    {
        ViewGroup viewgroup = null;
        // Any other index leaves viewgroup null, so nothing is shown; the egg is also skipped
        // while the classify preview or a folder is open.
        switch(screenIndex)
        {
        case 0:
            viewgroup = (WorkspaceScreen)owner.workspace.getChildAt(0);
            break;
        case 2:
            viewgroup = owner.searchWidget;
            break;
        default:
            break;
        }
        if(viewgroup != null && !owner.isClassifyPreviewShown() && !owner.workspace.isFolderOpen())
            owner.easterEggController.showEgg(screenIndex, 0, viewgroup);
    }

    final LauncherUI owner;
    final int screenIndex;
}
