/*
 * Runs the last step of a drop on a delete target: it clears the target's background, ends the
 * drag when a controller is attached, then completes the drop.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.drag.DragObject;

final class DeleteDropCompleteTask
    implements Runnable
{
	final DeleteDropTarget dropTarget;
    final DragObject dragInfo;

    DeleteDropCompleteTask(DeleteDropTarget dropTarget, DragObject dragObject)
    {
        this.dropTarget = dropTarget;
        this.dragInfo = dragObject;
    }

    @Override
    public final void run()
    {
        dropTarget.setBackgroundResource(0);
        if (dropTarget.dragController != null)
            dropTarget.dragController.finishDrag();
        dropTarget.completeDrop(dragInfo);
    }
}
