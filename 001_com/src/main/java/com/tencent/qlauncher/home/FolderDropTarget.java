/*
 * Acts as a drop target on the drag bar that gathers every dropped item into a new folder on the
 * workspace. A drop shrinks the dragged view into the centre of this button over 400 ms, and then
 * a completion runnable built from this target and the drag object is handed to the animation.
 * createFolderFromDrop takes the dropped items out of their source folders, removes folders left
 * empty, and places a new folder in the first free 1×1 cell, searching from the current screen.
 * While active, the button is drawn through a translucent layer.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.drag.DragItem2;
import com.tencent.qlauncher.drag.DragObject;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

public class FolderDropTarget extends ButtonDropTarget {

    public FolderDropTarget(Context context) {
        this(context, null);
    }

    public FolderDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public final void extendHitRect(Rect r) {
        // Uses the parent's whole hit rect, extended down by dragPadding, so drops just below the
        // bar still land here.
        ViewParent parent = getParent();
        if (parent instanceof View) {
            ((View) parent).getHitRect(r);
        }
        r.bottom += this.dragPadding;
    }

    @Override
    public final void getLocationInDragLayer(int[] result) {
        result[0] = getLeft();
        result[1] = getTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When active, everything the base class draws goes into a layer with alpha 178 that is
        // composited on restore; both calls depend on the same active flag so they stay paired.
        if (active) {
            canvas.saveLayerAlpha(0f, 0f, getWidth(), getHeight(), 178, 4);
        }

        super.onDraw(canvas);

        if (active) {
            canvas.restore();
        }
    }

    @Override
    public final boolean acceptDrop(DragObject object) {
        return true;
    }

    @Override
    public final void onDrop(DragObject dragObject) {
        animateToFolderTarget(dragObject);
    }

    @Override
    public final void onDragEnter(DragObject dragObject) {
        super.onDragEnter(dragObject);
    }

    @Override
    public final void onDragExit(DragObject dragObject) {
        super.onDragExit(dragObject);
    }

    private void animateToFolderTarget(DragObject dragObject) {
        // Same geometry as the delete target: the dragged view shrinks to 10% of its size and
        // moves toward this button's centre.
        DragLayer dl = dragLayer.getDragLayer();

        Rect from = new Rect();
        Rect to = new Rect();

        dl.getViewRectRelativeToSelf(dragObject.dragView, from);
        dl.getViewRectRelativeToSelf(this, to);

        float mScale = 0.1F;
        int w = (int) (from.width() * mScale);
        int h = (int) (from.height() * mScale);

        int left = to.left + (this.getWidth() - w) / 2;
        int top = to.top + (this.getHeight() - h) / 2;

        to.set(left, top, to.left + (this.getWidth() + w) / 2, to.bottom + (this.getHeight() + h) / 2);

        if (dragController != null) {
            dragController.resetDragState();
        }
        // The runnable gets this target and the drag object and runs after the 400 ms animation.
        FolderDropRunnable r = new FolderDropRunnable(this, dragObject);

        // 开启动画
        dl.animateView(dragObject.dragView, from, to, mScale, mScale, 400,
                new DecelerateInterpolator(0.75f), new DecelerateInterpolator(1.5f), r, false);
    }

    /**
     * 移除所有拖拽的Item，新建文件夹并填充。
     */
    final void createFolderFromDrop(final DragObject dragObject) {
        // Nothing happens when the launcher UI or its workspace is null.
        LauncherUI launcher = LauncherApp.getInstance().getLauncherUI();
        if (launcher != null) {
            Workspace workspace = launcher.getWorkspace();
            if (workspace != null) {
                List<DragItem2> dragItem2List = dragObject.items;
                List<ItemCollection> originalFolders = new ArrayList<ItemCollection>();
                List<ItemInfo> list = new ArrayList<ItemInfo>();
                // Null entries and items without info are skipped. Shortcuts taken from a folder
                // are removed from it, and each source folder is recorded once.
                for (int i = 0; i < dragItem2List.size(); i++) {
                    if (dragItem2List.get(i) == null || dragItem2List.get(i).info == null) {
                        continue;
                    }
                    list.add(dragItem2List.get(i).info);
                    // 如果拖拽的就是文件夹里面的子项,原文件夹如果空了就删掉
                    if (dragItem2List.get(i).folder != null) {
                        if (!originalFolders.contains(dragItem2List.get(i).folder)) {
                            originalFolders.add(dragItem2List.get(i).folder);
                        }
                        if (dragItem2List.get(i).info instanceof AppShortcutInfo) {
                            dragItem2List.get(i).folder
                                    .removeItem((AppShortcutInfo) dragItem2List.get(i).info);
                        }
                    }
                }

                // Emptiness is checked only after all removals, so a folder that loses several
                // items is judged once, on its final state.
                for (ItemCollection originalFolder : originalFolders) {
                    // 原来的文件夹，如果删除后空了就要删除这个文件夹
                    this.dragLayer.checkFolderEmpty(originalFolder);
                }

                String name = context.getString(R.string.folder_name);
                int[] cellXY = new int[2];
                // findScreenFrom fills cellXY with a free 1×1 cell and returns its page, starting
                // from the current screen.
                int existingPage = workspace.findScreenFrom(cellXY, workspace.getCurrentScreen(), 1, 1);
                ItemCollection folder = launcher.createFolderInfo(name, -100L, existingPage,
                        cellXY[0], cellXY[1]);
                // A null folder means no items are added, even though they have already been taken
                // out of their source folders.
                if (folder != null) {
                    folder.addItems(list);
                    launcher.addFolderView(workspace.getLayoutAt(existingPage), folder,
                            -100L, existingPage, cellXY[0], cellXY[1], true);
                    // The workspace snaps to the chosen page only when it differs from the current
                    // one, so the new folder can be seen.
                    if (workspace.getCurrentScreen() != existingPage) {
                        workspace.snapToPage(existingPage);
                    }
                }
            }
        }
    }

    @Override
    public final void setActiveColor(int color) {
        // The colour is stored in this class's field before it is passed to the base class.
        activeColor = color;
        super.setActiveColor(color);
    }
}
