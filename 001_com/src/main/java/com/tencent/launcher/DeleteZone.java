/*
 * A drop target that appears while an item is dragged and deletes, uninstalls or asks before
 * deleting whatever is dropped on it. onDragStart builds the show and hide animations once, gives
 * the DragLayer the zone's screen rectangle, records the dragged app's package and protection
 * flag, and makes the parent visible. onDragEnter and onDragEnd swap the highlight drawable and
 * schedule or cancel hideRunnable. onDrop picks an action from the drag source and item type, and
 * onDragFinished resets the flags and hides the parent. setLauncher and setDragLayer must be
 * called before any drag, since these callbacks use both fields unchecked.
 */
package com.tencent.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.help.DesktopHelper;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.edit.MutiSelectItem;
import com.tencent.launcher.edit.WorkspaceEditor;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.module.qqwidget.QQWidgetInfo;
import com.tencent.module.qqwidget.QQWidgetManager;
import com.tencent.module.setting.AlertDialogBuilder;
import com.tencent.module.theme.ThemeManager;
import com.tencent.qqlauncher.R;
import com.tencent.qqlauncher.StyleableAttrs;
import com.tencent.util.IntentHelper;

import java.util.HashMap;
import java.util.Iterator;

public class DeleteZone extends ImageView implements DragListener, DropTarget {
    /**
     * Read from the styled attributes with a default of 1. A value of 1 makes the zone slide
     * vertically; any other value makes it slide horizontally.
     */
    private int direction;
    /**
     * Screen rectangle of the zone, shifted up by the launcher's notiHeight, which is handed to
     * the DragLayer as the delete region while a drag runs.
     */
    private final RectF hitRect = new RectF();
    private final int[] location = new int[2];
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    private DragLayer dragLayer;
    /**
     * True from onDragStart until onDragFinished; it makes the hide step run once per drag.
     */
    private boolean dragging;
    private final Runnable hideRunnable = new HideZoneRunnable(this);
    Launcher launcher;
    /**
     * Taken from the parent's background on the first onDragStart, which therefore has to come
     * before any onDragEnter or onDragEnd.
     */
    private TransitionDrawable transitionDrawable;

    public DeleteZone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.DeleteZone, defStyle, 0);
        // Index 0 of the DeleteZone attribute set, or 1 when the attribute is absent.
        direction = a.getInt(0, 1);
        a.recycle();
    }

    public DeleteZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public final boolean acceptsDrop(DragObject d, Object info) {
        return true;
    }

    /**
     * deleted is set when a drop removes an item and cleared at each drag start. deleteArmed is
     * set by onDragEnter for drags that come from the drawer, and cleared on a successful drag end
     * or in onDragFinished.
     */
    boolean deleted = false;
    boolean deleteArmed = false;

    @Override
    public final boolean onDrop(DragObject d, int x, int y, int xOffset, int yOffset, Object info) {
        // First case: the drawer is open and the item is either an itemType 0 entry from a
        // QGridLayout or AllAppsListView, or anything from a UserFolder whose container is -300.
        // Only an uninstall is attempted, the item record is left alone, and true is returned
        // whether or not the uninstall happens.
        if (drawerOpen && ((d instanceof QGridLayout || d instanceof AllAppsListView)
                && ((ItemInfo) info).itemType == 0
                || d instanceof UserFolder && ((UserFolder) d).folderInfo.container == -300L)) {
            // Delete application item from drawer.

            boolean actionSolved = false;
            ItemInfo itemInfo = (ItemInfo) info;
            if (itemInfo instanceof ApplicationInfo) {
                try {
                    HomeSettings.getInstance().putBoolean("drawer_help_uninstall", false);

                    // Hide the desktop help entry when no help is left or two days have passed since the first install.
                    if (DesktopHelper.hasAnyHelp(1) == false
                            || (System.currentTimeMillis() - HomeSettings.getInstance().getLong("first_install_time", 0L)) > 172800000L) {
                        Launcher launcher = Launcher.getLauncher();
                        if (launcher != null) {
                            launcher.hidDesktopHelpEntry();
                        }
                    }

                    ApplicationInfo appInfo = (ApplicationInfo) itemInfo;
                    // No uninstall happens when IconFactory.lookup finds nothing for the app, or
                    // when it finds something and IntentHelper.isProtectedPackage returns true for
                    // the app's package.
                    boolean notVendorApk = (IconFactory.lookup(appInfo) == null) ? true : IntentHelper.isProtectedPackage(this.launcher,
                            appInfo.intent.getComponent().getPackageName());
                    final String pkgName;
                    if (appInfo.packageInfo != null) {
                        pkgName = appInfo.packageInfo.packageName;
                    } else {
                        // Without packageInfo, the package is resolved from the launch intent. Any
                        // exception in this block lands in the catch and leaves actionSolved
                        // false, so the failure toast is shown.
                        pkgName = this.getContext().getPackageManager().resolveActivity(appInfo.intent, 0).activityInfo.packageName;
                    }
                    if (notVendorApk || pkgName == null) {
                        actionSolved = false;
                    } else {
                        // Delete application.
                        actionSolved = true;
                        IntentHelper.uninstall(this.getContext(), pkgName);
                    }
                } catch (Exception e) {
                    // fail gracefully
                }
            }

            if (actionSolved == false) {
                Toast.makeText(this.getContext(), R.string.delete_application_failed, Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (drawerOpen && (d instanceof QGridLayout)
                && ((ItemInfo) info).itemType == 2) {
            // Folder dropped from the drawer: ask before deleting it.
            UserFolderInfo folderInfo = (UserFolderInfo) info;
            // Second case, a folder (itemType 2) dragged from the drawer grid. An empty folder
            // sets deleted and returns false, and a non-empty one waits for the confirmation
            // dialog. If contents is null, nothing happens.
            if (folderInfo.contents != null) {
                if (folderInfo.contents.size() <= 0) {
                    deleted = true;
                    return false;
                }

                confirmDeleteFolder(d, folderInfo);
            }
            return true;

        } else if (deleteArmed && pendingPackage != null) {
            // Third case, reached once onDragEnter has armed the zone and onDragStart has found a
            // package. An uninstall is requested unless onDragStart set isProtected, which uses
            // the same lookup and protection test as the first case.
            if (isProtected == false) {
                IntentHelper.uninstall(this.getContext(), pendingPackage);
            }
            ((ItemInfo) info).isDragging = false;
            return true;

        } else {
            // Fourth case covers every other drop. Items whose container is -1 are accepted
            // without any change.
            ItemInfo item = (ItemInfo) info;
            if (item.container == -1L) {
                return true;
            }

            // A source UserFolder with a lockTag refuses the deletion: it is told the drop failed,
            // and the failure toast is shown.
            if (d instanceof UserFolder && ((UserFolder) d).folderInfo.lockTag != null) {
                deleted = false;
                ((ItemInfo) info).isDragging = false;
                d.onDropCompleted(this, false);
                Toast.makeText(this.getContext(), R.string.delete_application_failed, Toast.LENGTH_SHORT).show();
                return true;
            }
            if (info instanceof UserFolderInfo) {
                UserFolderInfo folderInfo = (UserFolderInfo) info;
                // A folder with container -300 is left alone, and a non-empty folder goes through
                // confirmDeleteFolder. Only an empty folder, or one whose contents is null, falls
                // through to the deletion below.
                if (folderInfo.container == -300L) {
                    return true;
                }
                if (folderInfo.contents != null && folderInfo.contents.size() > 0) {
                    confirmDeleteFolder(d, item);
                    return true;
                }

            }

            HashMap mutiItems = null;
            if (launcher != null) {
                mutiItems = launcher.getMutiItems();
            }

            // The multi-select path runs only in edit mode with a non-empty selection and
            // launcher.mutiNum() above 1; otherwise only the dropped item is deleted.
            if (mutiItems != null && !mutiItems.isEmpty() && WorkspaceEditor.isEditMode()
                    && launcher.mutiNum() > 1) {

                if (WorkspaceEditor.isEditMode()) {
                    if (mutiItems != null && !mutiItems.isEmpty()) {
                        Iterator iterator = mutiItems.keySet().iterator();
                        Launcher launcher = Launcher.getLauncher();

                        if (d instanceof Workspace) {
                            if (launcher != null && launcher.getWorkspace() != null) {
                                Workspace ws = launcher.getWorkspace();
                                while (iterator.hasNext()) {
                                    MutiSelectItem temItem = (MutiSelectItem) mutiItems.get(iterator.next());
                                    if (temItem.info != null && temItem.cellInfo != null
                                            && temItem.cellInfo.view != null) {

                                        // Selections with a negative screen are skipped. For the
                                        // rest, the item's records are deleted, its view is taken
                                        // off the CellLayout at that screen index, and the view's
                                        // tag is also deleted from the database.
                                        if (temItem.cellInfo.screen >= 0) {
                                            CellLayout layout = (CellLayout) ws.getChildAt(temItem.cellInfo.screen);
                                            deleteItem(d, temItem.info);

                                            final View item1 = temItem.cellInfo.view;
                                            CellLayout p = layout;
                                            final View child = item1;
                                            p.removeView(child);
                                            ItemInfo itemInfo = (ItemInfo) item1.getTag();
                                            Launcher.getModel().deleteItemFromDatabase(itemInfo);
                                        }
                                    }
                                }
                                ws.clearDropPreview();
                                launcher.setMutimodeFailState(false);
                                launcher.clearMutiselectContainer();
                            }
                        } else if (d != null && d instanceof UserFolder) {
                            // For a folder source, each selected item is removed from the folder,
                            // deleted and reported to the folder as a completed drop. After the
                            // loop the folder info is refreshed once.
                            while (iterator.hasNext()) {
                                MutiSelectItem temItem = (MutiSelectItem) mutiItems.get(iterator.next());
                                if (temItem.info != null && temItem.cellInfo != null
                                        && temItem.cellInfo.view != null) {

                                    ((UserFolder) d).removeItem(temItem.info);
                                    deleteItem(d, temItem.info);
                                    ((UserFolder) d).onDropCompleted(temItem.cellInfo.view, true);
                                }
                            }
                            launcher.setMutimodeFailState(false);
                            launcher.clearMutiselectContainer();
                            FolderInfo fi = ((UserFolder) d).getFolderInfo();
                            if (fi != null) {
                                fi.refreshFolder();
                            }
                        }
                    }
                }
            } else {
                deleteItem(d, item);
            }

            // pendingTitle and pendingInfo hold what deleteItem last recorded, and deleteItem only
            // updates them for an ApplicationInfo.
            deleted = true;
            if (d instanceof Workspace) {
                ((Workspace) d).onPackageRemoved(pendingTitle, pendingInfo);
            }
        }
        return true;
    }

    /**
     * Removes one item's records in two steps. First by container: items with container -100 go
     * through the model's app widget, QQ widget or plain database delete, and items from a
     * UserFolder source are removed from that folder's info. Then by type: a folder's contents are
     * cleared and its record deleted, an app widget id is released, or a QQ widget is removed from
     * its manager.
     */
    private void deleteItem(DragObject d, ItemInfo item) {
        if (item instanceof ApplicationInfo) {
            // A null title is stored as an empty string.
            pendingTitle = ((ApplicationInfo) item).title == null ? "" : ((ApplicationInfo) item).title.toString();
            pendingInfo = item;
            this.pendingContainer = d;
        }

        LauncherModel model = Launcher.getModel();
        if (item.container == -100L) {
            if (item instanceof LauncherAppWidgetInfo) {
                model.deleteAppWidget((LauncherAppWidgetInfo) item);
            } else if (item instanceof QQWidgetInfo) {
                model.deleteQQWidget((QQWidgetInfo) item);
            } else {
                model.deleteItemFromDatabase(item);
            }
        } else if (d instanceof UserFolder) {
            final UserFolderInfo folderInfo = (UserFolderInfo) ((UserFolder) d).getInfo();
            LauncherModel.deleteItemFromFolder(folderInfo, item);
        }

        if (item instanceof UserFolderInfo) {
            UserFolderInfo folderInfo = (UserFolderInfo) item;
            LauncherModel.deleteFolderContents(launcher, folderInfo);
            model.deleteItemFromDatabase(folderInfo);
        } else if (item instanceof LauncherAppWidgetInfo) {
            final LauncherAppWidgetInfo launcherInfo = (LauncherAppWidgetInfo) item;
            final AppWidgetHostCompat appWidgetHost = launcher.getAppWidgetHost();
            // The widget id is released only when the launcher has a host.
            if (appWidgetHost != null) {
                appWidgetHost.deleteAppWidgetId(launcherInfo.appWidgetId);
            }
        } else if (item instanceof QQWidgetInfo) {
            QQWidgetInfo qw = (QQWidgetInfo) item;
            QQWidgetManager.getInstance().deleteWidget(qw);
        }

        // An ItemRemovalTask for the item is posted to the work handler after all of the removal
        // calls above.
        BaseApp.getWorkHandler().post(new ItemRemovalTask(this, item));
    }

    private String pendingTitle;
    private ItemInfo pendingInfo;
    private DragObject pendingContainer;

    /**
     * Shows a confirmation dialog. DeleteFolderConfirmListener receives the item and its drag
     * source and runs only when the user confirms.
     */
    private void confirmDeleteFolder(DragObject d, final ItemInfo info) {
        new AlertDialogBuilder(launcher)
                .setTitle(R.string.userfolder_delete_folder)
                .setMessage(R.string.userfolder_close_title)
                .setPositiveButton(R.string.thumbnail_close_ok, new DeleteFolderConfirmListener(this, info, d))
                .setNegativeButton(R.string.thumbnail_close_canel, new DeleteFolderCancelListener(this)).create().show();

    }

    /**
     * Sampled from the launcher on each onDragEnter; onDrop uses it to tell drawer drags apart
     * from other drags.
     */
    private boolean drawerOpen;

    @Override
    public final void onDragEnter(DragObject d, int x, int y, int xOffset, int yOffset, Object dragInfo) {
        // Reverses the parent background transition over 250 ms; onDragEnd reverses it again.
        transitionDrawable.reverseTransition(250);

        setImageDrawable(ThemeManager.getInstance().getDeleteHighlightDrawable());

        drawerOpen = launcher.isDrawerOpen();
        // Drags from the drawer grid, the all-apps list or a folder with container -300 arm the
        // zone and post hideRunnable at once. Any other drag removes a pending run and reschedules
        // it 1000 ms later, so each new enter restarts the delay.
        if (drawerOpen && (d instanceof QGridLayout || d instanceof AllAppsListView ||
                d instanceof UserFolder &&
                        ((UserFolder) d).folderInfo.container == -300L)) {
            deleteArmed = true;
            post(hideRunnable);
        } else {
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, 1000);
        }
    }

    @Override
    public final void onDragExit(DragObject dragObject, int x, int y, int xOffset, int yOffset, Object dragInfo) {
    }

    @Override
    public final void onDragEnd(DragObject d, Object info, boolean success) {
        // deleteArmed survives a failed drop here and is cleared later in onDragFinished.
        if (success) {
            deleteArmed = false;
        }

        transitionDrawable.reverseTransition(250);
        setImageDrawable(ThemeManager.getInstance().getDeleteDrawable());

        removeCallbacks(hideRunnable);
    }

    String pendingPackage = null;
    boolean isApplication = false;
    boolean isProtected = false;

    @Override
    public final void onDragStart(View dragView, DragObject d, Object dragInfo, int dragAction) {
        final ItemInfo item = (ItemInfo) dragInfo;
        // A null drag info returns before dragging is set, so onDragFinished then skips the hide
        // step.
        if (item == null) {
            return;
        }

        if (!WorkspaceEditor.isEditMode()) {
            launcher.requestFullScreen(true);
        }
        dragging = true;

        // Both animation sets are built on the first drag and reused afterwards; each lasts 300 ms
        // and fades with an accelerating curve. On show, direction 1 slides the zone in from one
        // own height above its place; any other direction slides it in from one own width to the
        // right.
        if (showAnimation == null) {
            AnimationSet set = showAnimation = new FadeAnimationSet();
            set.setInterpolator(new AccelerateInterpolator());
            set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
            if (direction == 1) {
                set.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f));
            } else {
                set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f));
            }
            set.setDuration(300);
        }
        if (hideAnimation == null) {
            AnimationSet set = hideAnimation = new FadeAnimationSet();
            set.setInterpolator(new AccelerateInterpolator());
            set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
            if (direction == 1) {
                set.addAnimation(new ExtendedTranslateAnimation(0, 0, 0.0f, 1, 1, -1.0f));
            } else {
                set.addAnimation(new ExtendedTranslateAnimation(1, 1, 1.0f, 0, 0, 0.0f));
            }
            set.setDuration(300);
        }

        final int[] location = this.location;
        this.getLocationOnScreen(location);
        // Example: a zone at screen location (0, 1200), sized 480 by 80, with notiHeight 50 gives
        // a region from (0, 1150) to (480, 1230).
        hitRect.set(location[0], location[1] - launcher.notiHeight,
                location[0] + this.getRight() - this.getLeft(),
                location[1] + this.getBottom() - this.getTop() - launcher.notiHeight);
        dragLayer.setDeleteRegion(hitRect);
        if (transitionDrawable == null) {
            transitionDrawable = (TransitionDrawable) ((View) this.getParent()).getBackground();
        }
        // Resetting the transition at each start gives onDragEnter a known state to reverse from.
        transitionDrawable.resetTransition();
        setImageDrawable(ThemeManager.getInstance().getDeleteDrawable());

        View parent = (View) this.getParent();
        parent.startAnimation(showAnimation);

        deleted = false;
        parent.setVisibility(View.VISIBLE);

        // Cleared first, so a non-application drag or a failed package lookup keeps onDrop's third
        // case from being taken.
        pendingPackage = null;

        if (item instanceof ApplicationInfo) {
            isApplication = true;
            try {
                ApplicationInfo appInfo = (ApplicationInfo) item;
                // isProtected becomes true when IconFactory.lookup finds nothing or
                // IntentHelper.isProtectedPackage reports the package; onDrop's third case then
                // skips the uninstall.
                boolean appNotProtected = (IconFactory.lookup(appInfo) == null) ? true : IntentHelper.isProtectedPackage(
                        this.launcher,
                        appInfo.intent.getComponent().getPackageName());
                isProtected = appNotProtected;
                final String pkgName;
                if (appInfo.packageInfo != null) {
                    pkgName = appInfo.packageInfo.packageName;
                } else {
                    pkgName = this.getContext().getPackageManager().resolveActivity(appInfo.intent, 0).activityInfo.packageName;
                }
                pendingPackage = pkgName;
            } catch (Exception e) {
                pendingPackage = null;
            }
        } else {
            isApplication = false;
        }
    }

    @Override
    public final boolean acceptsDragType(int dragType, Object dragInfo) {
        return true;
    }

    @Override
    public final void onDragFinished() {
        // The armed and protection flags are reset after every drag. The visual hide only runs
        // when onDragStart got past its null check.
        launcher.bOnLongClick = false;
        launcher.closeWidgetResize();
        deleteArmed = false;
        isProtected = false;

        if (dragging) {
            dragging = false;
            // Clears the region given to the DragLayer in onDragStart, then plays the hide
            // animation on the parent and sets it GONE.
            dragLayer.setDeleteRegion((RectF) null);

            hideAnimation.setAnimationListener(new HideAnimationListener(this));
            View parent = (View) this.getParent();
            parent.startAnimation(hideAnimation);
            parent.setVisibility(View.GONE);
        }
    }

    final void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    final void setDragLayer(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }
}
