/*
 * Snaps the workspace one page forward, staying on the last page.
 */
package com.tencent.qlauncher.home;

final class WorkspaceNextPageTask implements Runnable
{
    final Workspace workspace;

    WorkspaceNextPageTask(Workspace workspace)
    {
        this.workspace = workspace;
    }

    @Override
    public final void run()
    {
        // With 5 pages and page 4 showing, this stays at 4; with no pages it yields 0.
        int i = Math.max(0, Math.min(workspace.currentPage + 1, workspace.getPageCount() - 1));
        workspace.snapToPage(i);
    }
}
