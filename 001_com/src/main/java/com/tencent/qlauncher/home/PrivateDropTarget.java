/*
 * Marks dragged app shortcuts as private, or puts a single app that was dragged out of a folder of
 * item type 8 back on the workspace. onDrop only starts a fly-in animation of the drag view onto
 * this button. The item work runs through handleDrop into processDroppedItems, which pulls items
 * out of their folders, updates the desktop through dragLayer and records each app's new type with
 * BehaviorRecordManager. After an app is made private, a password-setup dialog may follow; it is
 * skipped once the "has_private_app" setting is true.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.behavior.BehaviorRecordManager;
import com.tencent.qlauncher.drag.DragItem2;
import com.tencent.qlauncher.drag.DragObject;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.Folder;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.widget.dialog.CheckBoxDialog;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.fragment.LauncherGestureView;

import java.util.ArrayList;
import java.util.List;

public class PrivateDropTarget extends ButtonDropTarget {

    /**
     * Out-parameter for findScreenForItem. After that call it holds the two cell coordinates,
     * which are then passed to addItemToScreen as the item's x and y.
     */
    private int[] location = new int[2];

    public PrivateDropTarget(Context context) {
        this(context, null, 0);
    }

    public PrivateDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivateDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Starts from the whole parent's hit rectangle rather than this button's own, then stretches
     * the bottom by dragPadding so a drop just below the bar still lands here. If the parent is
     * not a View, r keeps its incoming bounds apart from the bottom change.
     */
    @Override
    public final void extendHitRect(Rect r) {
        ViewParent parent = getParent();
        if (parent instanceof View) {
            View p = (View) parent;
            p.getHitRect(r);
        }
        r.bottom += dragPadding;
    }

    /**
     * Reports the position relative to the parent through getLeft and getTop, not through a walk
     * up to the drag layer.
     */
    @Override
    public final void getLocationInDragLayer(int[] loc) {
        loc[0] = getLeft();
        loc[1] = getTop();
    }

    /**
     * Every drag is accepted. In processDroppedItems a single item that is not an AppShortcutInfo
     * gets no branch of its own.
     */
    @Override
    public final boolean acceptDrop(DragObject dragInfo) {
        return true;
    }

    /**
     * While active, drawing goes into an offscreen layer with alpha 178 of 255, about 70% opacity.
     * restore is called under the same condition, so each save is paired with exactly one restore.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if ((active)) {
             canvas.saveLayerAlpha(0.0F, 0.0F, getWidth(), getHeight(), 178, 4);
        }
        super.onDraw(canvas);

        if ((active)) {
            canvas.restore();
        }
    }

    /**
     * Flies the drag view from its current rectangle in dragLayer to a box the size of the icon
     * placed over this button, then hands the item work to the end-of-animation runnable.
     */
    private void animateIntoPlace(DragObject dragInfo) {
        DragLayer dragLayer = this.dragLayer.getDragLayer();
        final Rect from = new Rect();
        final Rect to = new Rect();
        dragLayer.getDescendantRect(dragInfo.dragView, from);
        dragLayer.getDescendantRect(this, to);

        final int size = icon.getIntrinsicWidth();
        final int height = icon.getIntrinsicHeight();
        // Horizontally the box is centered on the button. For a 200 px wide button and a 48 px
        // icon, the left edge is to.left + 76. For a 100 px tall button, the top is to.top + (100
        // - 48 - 12) / 2 = to.top + 20.
        to.set(to.left + (getWidth() - size) / 2,
                to.top + (getHeight() - height - height / 4) / 2,
                to.left + (getWidth() + size) / 2,
                to.bottom + (getHeight() + height) / 2);
        // Shifts by half the difference between the drag view's measured size and the icon size,
        // so the view's center meets the icon. For example, an 80 px wide view gives a shift of
        // -16.
        to.offset(-(dragInfo.dragView.getMeasuredWidth() - size) / 2,
                -(dragInfo.dragView.getMeasuredHeight() - height) / 2);

        // The drag is canceled before animating. PrivateDropTargetRunnable is built with this
        // target and dragInfo and given to animateView as the end callback of the 400 ms
        // animation.
        if (dragController != null) {
            dragController.cancelDrag();
        }

        PrivateDropTargetRunnable onAnimationEndRunnable = new PrivateDropTargetRunnable(this,
                dragInfo);
        dragLayer.animateView(dragInfo.dragView, from, to, 0.1f, 0.1f, 400,
                new DecelerateInterpolator(0.75f), new DecelerateInterpolator(1.5f),
                onAnimationEndRunnable, false);
    }

    /**
     * Package-level entry point to the item processing. onDrop does not call it directly; onDrop
     * only starts the animation.
     */
    final void handleDrop(DragObject d) {
        processDroppedItems(d);
    }

    @Override
    public final void onDrop(DragObject dragObject) {
        animateIntoPlace(dragObject);
    }

    @Override
    public final void onDragEnter(DragObject dragInfo) {
        super.onDragEnter(dragInfo);
    }

    @Override
    public final void onDragExit(DragObject dragInfo) {
        super.onDragExit(dragInfo);
    }

    @SuppressWarnings("boxing")
    private void processDroppedItems(DragObject d) {
        List<DragItem2> dragItems = d.items;
        // A null or empty list returns before anything else, including the workspace refresh and
        // edit-state update at the end.
        if (dragItems == null || dragItems.isEmpty()) {
            return;
        }

        // itemInfos gathers the non-null infos. items holds each source folder only once, so
        // releaseFolder below runs once per folder even when several dragged apps came from it.
        List<ItemInfo> itemInfos = new ArrayList<ItemInfo>();
        List<ItemCollection> items = new ArrayList<ItemCollection>();

        ItemInfo firstItemInfo = dragItems.get(0).info;

        for (int i = 0; i < dragItems.size(); i++) {
            if (dragItems.get(i) != null && dragItems.get(i).info != null) {
                itemInfos.add(dragItems.get(i).info);
                if (dragItems.get(i).folder != null) {
                    if (!items.contains(dragItems.get(i).folder)) {
                        items.add(dragItems.get(i).folder);
                    }
                    // Only app shortcuts are removed from their folder here. Other item types stay
                    // in the folder but are still counted in itemInfos.
                    if (dragItems.get(i).info instanceof AppShortcutInfo) {
                        dragItems.get(i).folder.removeItem((AppShortcutInfo) dragItems.get(i).info);
                    }
                }
            }
        }

        for (ItemCollection collection : items) {
            dragLayer.releaseFolder(collection);
        }

        LauncherUI dockBar = dragLayer;

        // A single AppShortcutInfo takes one of three paths: a restore from a type-8 folder, or
        // marking it private when it came from another folder or from outside any folder.
        if (itemInfos.size() == 1) {
            // a single application
            if (firstItemInfo instanceof AppShortcutInfo) {
                AppShortcutInfo appInfo = (AppShortcutInfo) firstItemInfo;
                if (d.source instanceof Folder) {
                    ItemCollection folderInfo = ((Folder) d.source).folderInfo;
                    // items dragged out of a folder of type 8 are restored to the workspace
                    if (folderInfo.itemType == 8) {
                        // findScreenForItem fills location with a free cell for the app's span. A
                        // negative result means there is no room; then nothing is added, no toast
                        // appears and the app type is left unchanged.
                        int location = dragLayer.getWorkspace().findScreenForItem(this.location, appInfo.spanX, appInfo.spanY);
                        if (location >= 0) {
                            // -100L is passed unchanged as the container argument. The new item is
                            // then animated in through addItemsAnimated with a single ItemPair.
                            LauncherApp.getInstance().getLauncherManager().addItemToScreen(appInfo, -100L, location,
                                    this.location[0], this.location[1]);
                            List<ItemPair> list = new ArrayList<ItemPair>(1);
                            list.add(new ItemPair(null, appInfo, null));
                            dockBar.addItemsAnimated(list, true);
                            Toast.makeText(this.getContext(), R.string.restore_app_success,
                                    Toast.LENGTH_SHORT).show();
                            Statistics.logAction("QLAUNCHER_WIFI_COUNT_217");
                            // The folder is closed only when removing this app has left it empty.
                            if (folderInfo.items.size() == 0) {
                                dragLayer.closeFolder(true);
                            }
                            // Records type 0 for the restored app, whereas each private path
                            // records -1.
                            BehaviorRecordManager.getInstance().updateAppType(appInfo, 0);
                        }
                    } else {
                        dockBar.refreshFolderItem(appInfo);
                        Toast.makeText(this.getContext(), R.string.private_app_success, Toast.LENGTH_SHORT).show();
                        BehaviorRecordManager.getInstance().updateAppType(appInfo, -1);
                        showPasswordSetupDialog(dragLayer.getLauncher());
                    }
                } else {
                    dockBar.refreshFolderItem(appInfo);
                    Toast.makeText(this.getContext(), R.string.private_app_success, Toast.LENGTH_SHORT).show();
                    showPasswordSetupDialog(dragLayer.getLauncher());
                    BehaviorRecordManager.getInstance().updateAppType(appInfo, -1);
                }
            }
        } else {
            // Each item here must be an AppShortcutInfo, because every one is cast without a
            // check. All of them are recorded as type -1 and then removed from the desktop
            // together through deleteItems.
            List<AppShortcutInfo> appInfos = new ArrayList<AppShortcutInfo>(itemInfos.size());
            // several items: mark all of them private
            for (ItemInfo itemInfo : itemInfos) {
                appInfos.add((AppShortcutInfo) itemInfo);
                BehaviorRecordManager.getInstance().updateAppType((AppShortcutInfo) itemInfo, -1);
            }

            dockBar.deleteItems(appInfos);
            Toast.makeText(this.getContext(), R.string.private_app_success, Toast.LENGTH_SHORT).show();
            showPasswordSetupDialog(dragLayer.getLauncher());
        }

        // Reached after every branch, including a restore that found no free cell. So whenever the
        // list was non-empty, the workspace is told its items changed and the edit state is
        // updated.
        this.dragLayer.getWorkspace().onItemsChanged();
        this.dragLayer.updateEditState();
    }

    /**
     * The statistics action is logged on every call, before the check. Once "has_private_app" is
     * true, the method returns with no dialog. Otherwise it shows a one-button dialog with a "no
     * confirm" checkbox that touches outside cannot close, and PrivateAppDialogListener gets this
     * target and the dialog for the OK press.
     */
    private void showPasswordSetupDialog(final Launcher launcher) {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_216");
        final SettingsCloudManager settingsManager = SettingsCloudManager.getInstance();
        if (settingsManager.launcherHandler.getBoolean("has_private_app")) {
            return;
        }

        final String title = launcher.getString(R.string.set_password_tips);
        String msg = LauncherGestureView.wasRecentlyTriggered();

        CheckBoxDialog dialog = new CheckBoxDialog(launcher, true);
        dialog.showOneButton();
        dialog.setTitleText(title);
        dialog.setMessageText(msg);
        dialog.setNoConfirmCheckBoxText(R.string.setting_dialog_no_confirm);
        dialog.setOneButtonTextColor(launcher.getResources().getColor(R.color.setting_btn_hightlight_text_color));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOneButtonText(android.R.string.ok);
        dialog.setPositiveListener(new PrivateAppDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * activeColor is kept in step with every setTextColor call before the view itself is updated.
     */
    @Override
    public final void setTextColor(int color) {
        activeColor = color;
        super.setTextColor(color);
    }
}
