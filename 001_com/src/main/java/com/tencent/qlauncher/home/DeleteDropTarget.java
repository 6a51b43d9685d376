/*
 * Acts as the delete button of the drag bar: it accepts every drop, shrinks the dragged view into
 * its own centre over 400 ms, and then removes the dragged item in a way that depends on its type.
 * App shortcuts are removed, restored or sent to the uninstall screen. Folders are deleted when
 * empty and otherwise go through a confirmation dialog. App widgets are removed and their widget
 * id is handed to a background job, and URI items are removed with per-URI statistics. The
 * dragLayer and dragController it calls come from ButtonDropTarget. Only the first dragged item
 * decides which path is taken.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.clean.CleanOptimizeManager;
import com.tencent.qlauncher.drag.DragItem2;
import com.tencent.qlauncher.drag.DragObject;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.Folder;
import com.tencent.qlauncher.folder.FolderRefreshManager;
import com.tencent.qlauncher.backup.BackupManager;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.AppWidgetItemInfo2;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.widget.dialog.ClickableToast2;
import com.tencent.qlauncher.widget.dialog.TipDialog;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qlauncher.widget.optgame.control.OptGameWidgetManager;
import com.tencent.qlauncher.widget.v2.LauncherMemoryViewBase;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.yiya.FlashlightManager;

import java.util.List;

import qrom.component.log.QRomLog;

public class DeleteDropTarget extends ButtonDropTarget {
    
    /** 环境 */
    private Context context;
    
    public DeleteDropTarget(Context context) {
        this(context, null);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The highlight colour is read from a resource once here, unlike FolderDropTarget, which
        // receives its colour through setActiveColor.
        activeColor = context.getResources().getColor(R.color.launcher_header_bar_delete_color);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public final void extendHitRect(Rect r) {
        // The hit area is the whole parent's rect when the parent is a View, not just this button,
        // so a drop anywhere on the bar counts.
        ViewParent parent = getParent();
        if (parent instanceof View) {
            ((View)parent).getHitRect(r);
        }
        // Extending only the bottom by dragPadding lets a drop slightly below the bar still land
        // here.
        r.bottom += this.dragPadding;
    }
    
    @Override
    public final void getLocationInDragLayer(int[] result) {
        // Reports the view's left and top offsets within its parent.
        result[0] = getLeft();
        result[1] = getTop();
    }

    /**
     * 拖拽源是否为工作区或文件夹内
     */
    private static boolean isWorkspaceOrFolderTarget(DragObject dragObject) {
        // Both workspace and folder sources are allowed here, while isFolderDrop accepts only the
        // workspace.
        return dragObject.source instanceof Workspace || dragObject.source instanceof Folder;
    }

    private static boolean isAppShortcutDrop(DragObject dragObject) {
        List<DragItem2> dragItemList = dragObject.items;
        ItemInfo info = null;
        // A null list, an empty list or a null first item leaves info null, and instanceof on null
        // is false, so the check then returns false.
        if (dragItemList != null && !dragItemList.isEmpty()) {
            DragItem2 dragItem = dragItemList.get(0);
            if (dragItem != null) {
                info = dragItem.info;
            }
        }

        // Only the first dragged item is inspected, even when several items are dragged together.
        return isWorkspaceOrFolderTarget(dragObject) && (info instanceof AppShortcutInfo);
    }

    private static boolean isAppWidgetDrop(DragObject dragObject) {
        List<DragItem2> dragItemList = dragObject.items;
        ItemInfo info = null;
        if (dragItemList != null && !dragItemList.isEmpty()) {
            DragItem2 item = dragItemList.get(0);
            if (item != null) {
                info = item.info;
            }
        }
        return isWorkspaceOrFolderTarget(dragObject) && (info instanceof AppWidgetItemInfo2);
    }

    /**
     * 检查是不是快捷方式拖到了删除区域
     */
    private boolean checkFastLinkDrop(DragObject dragObject) {
        List<DragItem2> dragItemList = dragObject.items;
        ItemInfo info = null;
        if (dragItemList != null && !dragItemList.isEmpty()) {
            DragItem2 dragItem = dragItemList.get(0);
            if (dragItem != null) {
                info = dragItem.info;
            }
        }
        // The one-time tip is shown whenever this check runs, before the type test. In
        // completeDrop that means it shows on the first drop that reaches this branch, and
        // afterwards the stored flag keeps it from showing again.
        if (!SettingsCloudManager.getInstance().launcherHandler
                .getBoolean("has_deleted_fastlink")) {
            ClickableToast2.makeText(getContext(), R.string.delete_fastlink_tips,
                    R.drawable.launcher_feedback_right, 0).show();
            SettingsCloudManager.getInstance().launcherHandler.putBoolean(
                    "has_deleted_fastlink", true);
        }
        return isWorkspaceOrFolderTarget(dragObject) && (info instanceof UriItemInfo);
    }

    private static boolean isFolderDrop(DragObject dragObject) {
        List<DragItem2> dragItemList = dragObject.items;
        ItemInfo info = null;
        if (dragItemList != null && !dragItemList.isEmpty()) {
            DragItem2 item = dragItemList.get(0);
            if (item != null) {
                info = item.info;
            }
        }
        // Only a collection dragged from the workspace counts; a collection coming from a Folder
        // source falls through to the later checks.
        return (dragObject.source instanceof Workspace) && (info instanceof ItemCollection);
    }
    
    @Override
    public final boolean acceptDrop(DragObject dragObject) {
        // Every drop is accepted; items that must not be deleted are handled later in
        // completeDrop, for example by putting them back with applyDragObject.
        return true;
    }
    
    /**
     * 播放拖入删除区域的动画，动画结束后完成DROP操作
     */
    private void animateToDeleteTarget(DragObject dragObject) {
        // Both rects are measured in drag-layer coordinates, so the animation moves the dragged
        // view from where it is now to the centre of this button.
        DragLayer dl = dragLayer.getDragLayer();
        Rect from = new Rect();
        Rect to = new Rect();

        dl.getViewRectRelativeToSelf(dragObject.dragView, from);
        dl.getViewRectRelativeToSelf(this, to);

        float mScale = 0.1F;
        // The target size is 10% of the dragged view. For example, a 100×100 view on a 200×80
        // button with to.left and to.top at 0 gives w = h = 10, left = (200-10)/2 = 95, top =
        // (80-10)/2 = 35 and right = (200+10)/2 = 105.
        int w = (int) (from.width() * mScale);
        int h = (int) (from.height() * mScale);

        int left = to.left + (this.getWidth() - w) / 2;
        int top = to.top + (this.getHeight() - h) / 2;

        to.set(left, top, to.left + (this.getWidth() + w) / 2, to.bottom + (this.getHeight() + h) / 2);

        // Drag state is reset before the animation starts, so the controller does not keep
        // treating the view as dragged while it flies into the button.
        if (dragController != null) {
            dragController.resetDragState();
        }
        // The completion task gets this target and the drag object and runs when the 400 ms
        // animation ends, so the item is removed only after the shrink has played.
        DeleteDropCompleteTask completeTask = new DeleteDropCompleteTask(this, dragObject);

        // 开启动画
        dl.animateView(dragObject.dragView, from, to, mScale, mScale, 400,
                new DecelerateInterpolator(0.75f), new DecelerateInterpolator(1.5f), completeTask,
                false);
    }

    /*
     * 从QWorkspace中移除item
     */
    final void completeDrop(DragObject dragObject) {
        // With no items there is nothing to remove and no screen to check, so the method returns
        // before touching the workspace.
        if (dragObject.items == null || dragObject.items.isEmpty()) {
            return;
        }
        DragItem2 dragItem = dragObject.items.get(0);
        ItemInfo item = dragItem.info;


        // The screen stays -1 unless the item, or the folder holding it, sits directly in the
        // container with id -100. Only then can the screen be removed if the drop leaves it empty.
        int screen = -1;
        if (item.containerId == -100L) {
            screen = item.screen;
        } else {
            if (dragItem.folder != null) {
                if (dragItem.folder.containerId == -100L) {
                    screen = dragItem.folder.screen;
                }
            }
        }
        
        // Cleared on each path where the item is kept or its fate waits on the user (restored,
        // uninstall screen, folder dialog), so the screen is not removed while it may still hold
        // the item.
        boolean needDelete = true;
        if (isAppShortcutDrop(dragObject)) {
            AppShortcutInfo shortcutItem = (AppShortcutInfo) item;

            if (shortcutItem.itemType == 7 ||
                    shortcutItem.itemType == 1 ||
                    shortcutItem.itemType == 2 ||
                    shortcutItem.itemType == 3) {
                // 卸载系统固定应用
                if (shortcutItem.isRemovableApp()) {
                    // A removable app is not deleted here: the drag object is put back and a toast
                    // tells the user.
                    this.dragLayer.applyDragObject(dragObject);
                    Toast.makeText(LauncherApp.getInstance(), R.string.uninstall_system_app_text,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The item is taken out of its folder first and the folder is then checked for
                    // emptiness; without a folder the view is removed straight from the workspace.
                    if (dragItem.folder != null) {
                        ItemCollection collection = dragItem.folder;
                        collection.removeItem(shortcutItem);
                        this.dragLayer.checkFolderEmpty(collection);
                    } else {
                        this.dragLayer.getWorkspace().removeItemView(shortcutItem);
                    }
                    if (shortcutItem.itemType == 7
                            || shortcutItem.itemType == 6) {
                        // Statistics are reported before the URI-specific cleanup, which stops the
                        // flashlight service only when FlashlightManager says it needs stopping,
                        // releases the clean manager, or otherwise shows the one-time fast-link
                        // tip.
                        reportShortcutStat(shortcutItem);
                        if ("qlauncher://launcher_app_flashlight".equals(shortcutItem.uriString)) {
                            QRomLog.d("Flash",
                                    "completeDrop needStopFlash:"
                                            + FlashlightManager.getInstance().needStopFlash());
                            if (FlashlightManager.getInstance().needStopFlash()) {
                                Intent cameraService = new Intent(
                                        "com.tencent.qlauncher.flashlight.Action");
                                context.stopService(cameraService);
                            }
                        } else if ("qlauncher://launcher_app_clean_rubbish"
                                .equals(shortcutItem.uriString)) {
                            CleanOptimizeManager cleanMan = CleanOptimizeManager.getInstance(context);
                            if (cleanMan != null) {
                                cleanMan.release();
                            }
                        } else {
                            if (!SettingsCloudManager.getInstance().launcherHandler
                                    .getBoolean("has_deleted_fastlink")) {
                                ClickableToast2.makeText(getContext(),
                                        R.string.delete_fastlink_tips,
                                        R.drawable.launcher_feedback_right, 0)
                                        .show();
                                SettingsCloudManager.getInstance().launcherHandler
                                        .putBoolean("has_deleted_fastlink",
                                                true);
                            }
                        }
                        this.dragLayer.updateEditState();
                    }
                    // The stored item is deleted through the launcher manager after its view is
                    // gone, on every non-removable path of this group.
                    LauncherApp.getInstance().getLauncherManager()
                            .deleteItem(shortcutItem);
                }
            } else {
                // Types 0 and 13 are handled here; type 13 is also marked as downloading and
                // reported to OptItemManager.
                if (shortcutItem.itemType == 0
                        || shortcutItem.itemType == 13) {
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_80"); // 移动桌面应用统计
                    boolean downloading = false;
                    if (shortcutItem.itemType == 13) {
                        downloading = true;
                        OptItemManager.getInstance().onItemRemoved(shortcutItem);
                        this.dragLayer.updateEditState();
                    }
                    // A visible item is never deleted here. A system-type item is put back, and
                    // any other item has its folder refreshed and, while the drag layer is
                    // attached, opens the uninstall screen.
                    if (shortcutItem.isVisible) {
                        if (shortcutItem.isSystemType()) {
                            this.dragLayer.applyDragObject(dragObject);
                            needDelete = false;
                        } else {
                            this.dragLayer.refreshFolderItem(dragObject);
                            if (this.dragLayer.isAttached()) {
                                this.dragLayer.getLauncher().startApplicationUninstallActivity(
                                        shortcutItem);
                            }
                            needDelete = false;
                        }
                    } else {
                        // An item that is not visible is removed from its folder and deleted right
                        // away, because there is nothing to uninstall.
                        if (dragItem.folder != null) {
                            ItemCollection collection = dragItem.folder;
                            collection.removeItem(shortcutItem);
                            this.dragLayer.checkFolderEmpty(collection);
                        }
                        LauncherApp.getInstance().getLauncherManager()
                                .deleteItem(shortcutItem);

                        // The unavailable-apps prompt is skipped for downloading items and
                        // folder-flagged items; folder-flagged items instead have their backup
                        // download cancelled.
                        if (downloading == false && !shortcutItem.isFolderFlagged()) {
                            showUnavailableAppsDialog();
                        }

                        if (shortcutItem.isFolderFlagged()) {
                            BackupManager.getInstance().cancelItemDownload(shortcutItem);
                        }
                    }
                }
            }
        } else if (isFolderDrop(dragObject)) {
            ItemCollection collection = (ItemCollection) item;
            // When collection.items is null nothing happens and needDelete stays true, so only the
            // empty-screen check still runs.
            if (collection.items != null) {
                if (collection.items.isEmpty()) {
                    // An empty folder is removed from the view and the store and unregistered from
                    // refresh updates without asking the user.
                    this.dragLayer.getWorkspace().removeItemView(collection);

                    LauncherApp.getInstance().getLauncherManager().deleteItem(collection);
                    FolderRefreshManager.getInstance().unregister(collection);
                    this.dragLayer.updateEditState();

                    if (collection.itemType == 4) {
                        Statistics.logAction("QLAUNCHER_WIFI_COUNT_82");
                    }
                } else {
                    // A non-empty folder is refreshed back into place, and deletion is left to the
                    // confirmation dialog.
                    this.dragLayer.refreshFolderItem(dragObject);
                    showFolderDeleteDialog(collection);
                    needDelete = false;
                }
            }
        } else if (isAppWidgetDrop(dragObject)) {
            this.dragLayer.getWorkspace().removeItemView(item);
            LauncherApp.getInstance().getLauncherManager().deleteItem(item);

            // 同时需要删除对应的APPWIDGET的DATA
            AppWidgetItemInfo2 appWidgetInfo = (AppWidgetItemInfo2) item;
            // The widget's id is passed to the background job only when an app widget host exists;
            // the item itself is deleted in either case.
            if (this.dragLayer.getAppWidgetHost() != null) {
                Bundle args = new Bundle();
                args.putInt("appWidgetId", appWidgetInfo.appWidgetId);
                BackgroundWorker.start(context, "work_delete_app_widget_id", args);
            }
        } else if (checkFastLinkDrop(dragObject)) {
            // URI items are removed from the workspace and the store, then a statistic is logged
            // for the known widget URIs. The opt game widget also has all its entries marked as
            // deleted in OptGameWidgetManager.
            this.dragLayer.getWorkspace().removeItemView(item);
            UriItemInfo info = (UriItemInfo) item;
            this.dragLayer.updateEditState();
            LauncherApp.getInstance().getLauncherManager().deleteItem(item);

            if (TextUtils.equals(info.uri, "qlauncher://launcher_widget_weather_clock")) {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_89");
            } else if (TextUtils.equals(info.uri, "qlauncher://launcher_widget_search")) {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_286");
            } else if (TextUtils.equals(info.uri, "qlauncher://launcher_game_widget_uri")) {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1266");
            } else if (TextUtils.equals(info.uri, "qlauncher://launcher_opt_game_widget")) {
                OptGameWidgetManager.getInstance().markAllDeleted();
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1509", OptGameWidgetManager
                        .getInstance().getWidgetKey());
            }
        }

        // Runs last, after the item has left its cell, so removeScreenIfEmpty sees the screen
        // without it.
        if (needDelete && screen != -1) {
            this.dragLayer.getWorkspace().removeScreenIfEmpty(screen);
        }
    }

    private static void reportShortcutStat(AppShortcutInfo shortcutItem) {
        // The id stays null for URIs not listed and for the clean-memory shortcut, which logs its
        // own event with the icon type, so no action is logged twice.
        String id = null;
        if ("qlauncher://launcher_app_flashlight".equals(shortcutItem.uriString)) {
            id = "QLAUNCHER_WIFI_COUNT_292";
        } else if ("qlauncher://launcher_app_setting".equals(shortcutItem.uriString)) {
            id = "QLAUNCHER_WIFI_COUNT_290";
        } else if ("qlauncher://launcher_app_lockscreen".equals(shortcutItem.uriString)) {
            id = "QLAUNCHER_WIFI_COUNT_293";
        } else if ("qlauncher://launcher_app_cleanmemory".equals(shortcutItem.uriString)) {
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1516",
                    String.valueOf(LauncherMemoryViewBase.getIconType()));
        } else if ("qlauncher://launcher_app_swap_wallpaper".equals(shortcutItem.uriString)) {
            id = "QLAUNCHER_WIFI_COUNT_375";
        } else if ("qlauncher://launcher_app_theme".equals(shortcutItem.uriString)) {
            id = "QLAUNCHER_WIFI_COUNT_625";
        } else if ("qlauncher://launcher_app_allApps".equals(shortcutItem.uriString)) {
            id = "QLAUNCHER_WIFI_COUNT_773";
        } else if ("qlauncher://launcher_app_feedback".equals(shortcutItem.uriString)) {
            id = "QLAUNCHER_WIFI_COUNT_776";
        } else if ("qlauncher://launcher_app_backup_restore".equals(shortcutItem.uriString)) {
            id = "QLAUNCHER_WIFI_COUNT_1225";
        } else if ("qlauncher://launcher_app_clean_rubbish".equals(shortcutItem.uriString)) {
            // The theme value is read, but both switch branches pick the same id.
            int drawableId = ThemeManager.getInstance().getTheme(LauncherApp.getInstance())
                    .getInteger("launcher_theme_ic_app_rubbish_clean_type",
                            R.integer.launcher_theme_ic_app_rubbish_clean_type, true);
            switch (drawableId) {
                case 0:
                    id = "QLAUNCHER_WIFI_COUNT_1117";
                    break;
                default:
                    id = "QLAUNCHER_WIFI_COUNT_1117";
                    break;
            }
        }
        /* report the statistic info */
        if (id != null) {
            Statistics.logAction(id);
        }
    }
    
    @Override
    public final void onDrop(DragObject dragObject) {
        // The drop only starts the animation; the removal happens in the completion task.
        animateToDeleteTarget(dragObject);
    }
    
    @Override
    public final void onDragEnter(DragObject dragObject) {
        super.onDragEnter(dragObject);
    }
    
    @Override
    public final void onDragExit(DragObject dragObject) {
        super.onDragExit(dragObject);
    }
    
    private void showFolderDeleteDialog(ItemCollection collection) {
        // The drag layer's attachment is checked before a dialog is built on
        // Launcher.getInstance().
        dragLayer.checkAttached();

        // Item type 9 switches the title and message to the group strings; the flag is also passed
        // to the positive-button listener.
        boolean isGroup = collection.itemType == 9 ? true : false;
        int strId = isGroup ? R.string.delete_wxgroup : R.string.delete_folder;
        int tipId = isGroup ? R.string.delete_wxgroup_tips : R.string.release_allapp_infolder;

        final String title = getResources().getString(strId);
        final String messsage = getResources().getString(tipId);

        final TitleMessageDialog dialog = new TitleMessageDialog(Launcher.getInstance(), title,
                messsage, true);
        // The left button is cancel and the right is OK, and only the positive listener receives
        // the collection to delete. The dismiss listener receives only this target.
        dialog.setLeftButtonText(android.R.string.cancel);
        dialog.setRightButtonText(android.R.string.ok);
        dialog.setLeftButtonTextColor(getContext().getResources().getColor(
                R.color.setting_btn_hightlight_text_color));
        dialog.setRightButtonTextColor(getContext().getResources().getColor(
                R.color.setting_btn_not_hightlight_text_color));
        dialog.setPositiveListener(new DeleteDialogListener(this, dialog, collection, isGroup));
        dialog.setOnDismissListener(new DeleteDismissListener(this));
        dialog.show();
    }

    private void showUnavailableAppsDialog() {
        // The prompt is shown only when the drag layer reports normal apps and is attached;
        // otherwise nothing is shown.
        if (dragLayer.hasNormalApps() && dragLayer.isAttached()) {
            // 有不可用的应用，则弹框提到用户卸载
            final String title = getResources().getString(R.string.info);
            final String messsage = getResources().getString(
                    R.string.has_more_unavailable_apps_tips);
            final TipDialog dialog = new TipDialog(Launcher.getInstance(), title, messsage, true);
            dialog.setOneButtonText(android.R.string.ok);
            dialog.setPositiveListener(new UninstallDialogListener(this, dialog));
            dialog.show();
        }
    }
}
