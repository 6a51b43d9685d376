/*
 * Shows a folder's application items in a grid or list view and routes user input on them to the
 * Launcher. onFinishInflate finds the content view and close button and wires this object as their
 * listener, while setLauncher, setDragController and bindInfo supply the collaborators and data
 * that the handlers later read. Taps launch items outside edit mode and toggle multi-select inside
 * it, long presses start drags through the DragController, and a quick tap outside the content
 * area closes the folder. The static dragPosition is shared by every Folder instance.
 */
package com.tencent.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import com.tencent.launcher.builtin.apps.AppIdentifiers;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.edit.WorkspaceEditor;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.launcher.home.StatisticsHelper;
import com.tencent.qqlauncher.R;

public class Folder extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DragObject {

    /**
     * Set only by bindInfo. Most handlers read it without a null check, so bindInfo must run
     * before the folder takes input.
     */
    protected FolderInfo folderInfo;
    /**
     * Records the item whose drag was last started from onItemLongClick.
     */
    protected ApplicationInfo draggedInfo;
    protected DragController dragController;
    protected Launcher launcher;
    protected Button closeButton;
    protected TextView nameView;
    protected View contentView;
    protected View dragView;
    /**
     * Static, so every folder shares one value. It is written by setDragPosition and by
     * onItemLongClick, which stores the adapter position of the pressed item.
     */
    public static int dragPosition = 99;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are not always drawn from their drawing cache.
        setAlwaysDrawnWithCacheEnabled(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // folder_grid is tried first, with both click and long click wired. The folder_content
        // fallback wires only item clicks, so long presses on that content start no drag.
        contentView = (AbsListView) findViewById(R.id.folder_grid);
        if (contentView != null) {
            if (contentView instanceof AbsListView) {
                AbsListView absv = ((AbsListView) contentView);
                absv.setOnItemClickListener(this);
                absv.setOnItemLongClickListener(this);
            } else if (contentView instanceof FolderGridView) {
                FolderGridView folderGridView = (FolderGridView) contentView;
                folderGridView.setOnItemClickListener(this);
                folderGridView.setOnItemLongClickListener(this);
            }
        } else {
            contentView = findViewById(R.id.folder_content);
            if (contentView != null) {
                if (contentView instanceof AbsListView) {
                    AbsListView absv = ((AbsListView) contentView);
                    absv.setOnItemClickListener(this);
                } else if (contentView instanceof FolderGridView) {
                    FolderGridView folderGridView = (FolderGridView) contentView;
                    folderGridView.setOnItemClickListener(this);
                }
            }
        }
        // A tap on the close button renames a UserFolder or closes any other folder. A long press
        // closes the folder and then opens the rename dialog.
        closeButton = (Button) findViewById(R.id.folder_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
            closeButton.setOnLongClickListener(this);
        }
        nameView = (TextView) findViewById(R.id.folder_name);
    }

    static public void setDragPosition(int pos) {
        dragPosition = pos;
    }

    public static int maxItems = 100000;

    /**
     * A null item marks the add-entry slot. It leaves multi-select mode and opens the add-app
     * dialog, anchored on whichever host view holds the folder: the icon, then the drawer view,
     * then the dock view, each with its own code. A real item is launched, or toggled for
     * multi-select in edit mode.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (view != null) {
            if (this instanceof UserFolder) {
                ((UserFolder) this).clearSelection();
            }

            // Only null tells the add slot apart from an application entry.
            ApplicationInfo app = (ApplicationInfo) parent.getItemAtPosition(position);
            if (app == null) {
                // custom edit
                if (launcher != null && launcher.isInMutiselMode()) {
                    launcher.setMutimodeFailState(false);
                    launcher.clearMutiselectContainer();
                }
                if(folderInfo.folderIcon!=null){
                	 if(launcher != null)
                	        launcher.showAddAppDialog(((UserFolderInfo) folderInfo).items, folderInfo.folderIcon, -100,(UserFolderInfo) folderInfo);
                }else if(folderInfo.drawerView!=null){
                	  if(launcher != null)
                      launcher.showAddAppDialog(((UserFolderInfo) folderInfo).items, folderInfo.drawerView, -300,(UserFolderInfo) folderInfo);
                	
                }else if(folderInfo.dockView!=null){
                	 if(launcher != null)
                     launcher.showAddAppDialog(((UserFolderInfo) folderInfo).items, folderInfo.dockView, -200,(UserFolderInfo) folderInfo);
                }
            } else {
                final Intent ti = app.intent;
                int[] pos = new int[2];
                view.getLocationOnScreen(pos);
                // The item's on-screen rectangle is attached to its intent through reflection on
                // Intent.setSourceBounds. Where that method does not exist, the exception is
                // swallowed and the launch goes ahead without bounds.
                try {
                    Method m = Intent.class.getDeclaredMethod("setSourceBounds", Rect.class);
                    m.invoke(ti, new Rect(pos[0], pos[1], pos[0] + view.getWidth(), pos[1] + view.getHeight()));
                } catch (Exception e) {
                }
                // Outside edit mode the item is launched. In edit mode a tap only changes the
                // selection.
                if (!WorkspaceEditor.isEditMode()) {
                    // Type 0 items go through per-package routing below, and type 1 items start
                    // their intent directly. Both close the folder quickly first.
                    if (app.itemType == 0) {
                        launcher.closeUserFolderFast(Folder.this);
                        if (app.intent != null && app.intent.getComponent() != null) {

                            String pkgName = IconFactory.getPackageName(app);

                            if (pkgName.equals(AppIdentifiers.SOFT_MANAGE)) {
                                //打开本地程序选择界面
                                if (HomeSettings.getInstance().getInt("update_apps", 0) != 0) {
                                    Intent i = new Intent();
                                    i.setClassName(launcher, pkgName);
                                    i.putExtra(Intent.EXTRA_TITLE, HomeSettings.getInstance()
                                            .getInt("local_soft_manage_activity_extral_title", 0));
                                    launcher.startActivitySafely(i);
                                } else {
                                    launcher.startActivitySafely(app.intent);
                                }
                            } else if (pkgName.equals(AppIdentifiers.THEME_MANAGE)) {
                                // Same routing as the previous branch, keyed on "update_themes"
                                // and its own title setting.
                                if (HomeSettings.getInstance().getInt("update_themes", 0) != 0) {
                                    Intent i = new Intent();
                                    i.setClassName(launcher, pkgName);
                                    i.putExtra(Intent.EXTRA_TITLE, HomeSettings.getInstance()
                                            .getInt("theme_setting_activity_extral_title", 0));
                                    launcher.startActivitySafely(i);
                                } else {
                                    launcher.startActivitySafely(app.intent);
                                }
                            } else if (pkgName.equals(AppIdentifiers.MESSAGES)) {
                                // Tells the launcher to refresh the missed-message count after
                                // this launch.
                                launcher.needUpdateMissedMessages = true;
                                launcher.startActivitySafely(app.intent);
                            } else if (pkgName.equals(AppIdentifiers.CALL_LOG)) {
                                // With "missed_calls" at 0, the item's intent is tried directly.
                                // Otherwise a vendor dialer is tried by explicit class name, then
                                // the generic recent-calls action. Each success returns at once.
                                // If every attempt fails, control reaches the final attempt at the
                                // item's intent, whose exception is also swallowed.
                                if (HomeSettings.getInstance().getInt("missed_calls", 0) == 0) {
                                    try {
                                        launcher.startActivity(app.intent);
                                        return;
                                    } catch (Exception e) {
                                    }
                                } else {
                                    //htc机上的最近拨号记录
                                    try {
                                        Intent i = new Intent();
                                        i.setClassName("com.android.htcdialer", "com.android.htcdialer.Dialer");
                                        launcher.startActivity(i);
                                        return;
                                    } catch (Exception e) {
                                        try {
                                            Intent i = new Intent("com.android.phone.action.RECENT_CALLS");
                                            launcher.startActivity(i);
                                            return;
                                        } catch (Exception e2) {
                                        }
                                    }
                                }
                                try {
                                    launcher.startActivity(app.intent);
                                } catch (Exception e) {
                                }
                            } else {
                                // Before launching, usage counters are recorded. System apps get
                                // their own counter, the start source (desktop or app list) is
                                // chosen by bInDeskTop, and one overall counter is bumped on each
                                // launch.
                                if (app.appType == ApplicationInfo.TYPE_SYSTEM) {
                                    StatisticsHelper.recordUsage(launcher, "fn_apps_systemapp_usingcounts");
                                }
                                if (launcher.bInDeskTop) {
                                    StatisticsHelper.recordUsage(launcher, "fn_apps_start_from_desktop_usingcounts");
                                } else {
                                    StatisticsHelper.recordUsage(launcher, "fn_apps_start_from_applist_usingcounts");
                                }
                                StatisticsHelper.recordUsage(launcher, "fn_apps_app_usingcounts");
                                launcher.startActivitySafely(app.intent);
                            }
                        } else {
                            // An item with no intent or no component cannot be launched, so only a
                            // failure toast appears.
                            BaseApp.showToastResource(R.string.start_activity_failed);
                        }
                    } else if (app.itemType == 1) {
                        launcher.closeUserFolderFast(Folder.this);
                        launcher.startActivitySafely(app.intent);
                    }
                } else if (launcher != null && view instanceof FolderTextView) {
                    FolderTextView textView = (FolderTextView) view;
                    if (!launcher.isEuqalOrOverceedCapacity()) {
                        if (!textView.isChosen()) {
                            launcher.rememberFolder(this.folderInfo);
                            launcher.folderSelectOne(app, view);
                            launcher.addMutiSelectPanel();
                        } else {
                            launcher.unselectOne(app);
                            textView.deselect();
                        }
                    } else {
                        if (textView.isChosen()) {
                            launcher.unselectOne(app);
                            textView.deselect();
                        } else {
                            BaseApp.showToastText("已经超过屏幕容量(" + launcher.getScreenCapacity() + ")");
                        }
                    }
                }
            }
        }
    }

    public final FolderInfo getFolderInfo() {
        return folderInfo;
    }

    /**
     * Only the close button uses this listener here. Any click on a UserFolder opens the rename
     * dialog instead of closing it.
     */
    public void onClick(View v) {
        if (this instanceof UserFolder) {
            ((UserFolder) this).clearSelection();
            launcher.showRenameDialog(folderInfo, 0);
        } else {
            launcher.closeFolder(this);
        }
    }

    /**
     * Any folder type is closed first, then the rename dialog opens. Returning true consumes the
     * long press.
     */
    public boolean onLongClick(View v) {
        if (this instanceof UserFolder) {
            ((UserFolder) this).clearSelection();
        }
        launcher.closeFolder(this);

        launcher.showRenameDialog(folderInfo, 0);
        return true;
    }

    /**
     * A long press starts dragging the pressed item. The drag mode is 0 for a UserFolder, which
     * stays open, and 1 for other folders, which close right after.
     */
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {

        if (this instanceof UserFolder)
            ((UserFolder) this).clearSelection();

        // Returning false outside touch mode leaves a long press from keys or a trackball
        // unconsumed, so no drag starts.
        if (!view.isInTouchMode()) {
            return false;
        }
        ApplicationInfo app = (ApplicationInfo) parent.getItemAtPosition(position);
        // In multi-select mode at capacity, only an item that is already chosen may be dragged. A
        // new one is refused with a toast, and the event is still consumed.
        if (launcher != null && launcher.isInMutiselMode() && launcher.isEuqalOrOverceedCapacity() && !launcher.isHasTheSameOne(app)) {
            BaseApp.showToastText("已经超过屏幕容量(" + launcher.getScreenCapacity() + ")");
            return true;
        }
        if (app == null) {
            return true;
        } else {
            this.dragPosition = position;
            this.dragView = view;
        }
        if (!(this instanceof UserFolder)) {
            dragController.startDragFromFolder(view, this, app, 1);
            if(launcher != null)
            launcher.closeFolder(this);
            
        } else {
            dragController.startDragFromFolder(view, this, app, 0);
        }
        draggedInfo = app;

        // A FolderGridView is told which position is being dragged and keeps the pressed view
        // visible. Its adapter is then refreshed so the grid redraws.
        if (contentView instanceof FolderGridView) {
            FolderGridView folderGridView = (FolderGridView) contentView;
            folderGridView.startDrag(position);
            view.setVisibility(VISIBLE);
            if (contentView instanceof AbsListView) {
                FolderAdapter adapter = (FolderAdapter) ((AbsListView) contentView).getAdapter();
                adapter.notifyDataSetChanged();
            } else if (contentView instanceof FolderGridView) {
                ((FolderGridView) contentView).getAdapter().notifyDataSetChanged();
            }
        }
        // The folder's host is redrawn to match its contents: the folder icon if there is one,
        // otherwise the drawer view.
        FolderIcon icon = (folderInfo.folderIcon);
        if (icon == null) {
            if (folderInfo.drawerView != null) {
                DrawerTextView dv = folderInfo.drawerView;
                dv.invalidateView();
            }
        } else {
            icon.invalidateIcon();
        }
        // In multi-select mode a dragged item from a UserFolder also becomes selected. The folder
        // closes, the multi-select panel gives way to the screen zone and fake folder, and the
        // icon count becomes launcher.computeTotalSize().
        if (launcher != null && launcher.isInMutiselMode() && this instanceof UserFolder) {
            // select itself
            launcher.folderSelectOne(app, view);
            launcher.closeUserFolderFast(Folder.this);
            launcher.removeMutiSelectPanle();
            launcher.addScreenZone();
            launcher.addFolderFakeFolder();
            if (icon != null) {
                icon.setItemCount(launcher.computeTotalSize());
            }
        }

        return true;
    }

    public final void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    /**
     * A drag that ends after starting here needs no follow-up in this class.
     */
    public void onDragFinished(View target, boolean success) {
    }

    /**
     * Only the two supported content kinds get the adapter. Any other content view is left
     * unchanged.
     */
    final void setContentAdapter(BaseAdapter adapter) {
        if (contentView instanceof AbsListView) {
            AbsListView absCv = (AbsListView) contentView;
            absCv.setAdapter(adapter);
        } else if (contentView instanceof FolderGridView) {
            FolderGridView folderCV = (FolderGridView) contentView;
            folderCV.setAdapter(adapter);
        }
    }

    /**
     * Re-reads the data for the content view. For an AbsListView the adapter must be a BaseAdapter
     * for this cast to succeed.
     */
    final void refreshAdapter() {
        if (contentView instanceof AbsListView) {
            BaseAdapter absCv = (BaseAdapter) ((AbsListView) contentView).getAdapter();
            absCv.notifyDataSetChanged();
        } else if (contentView instanceof FolderGridView) {
            ((FolderGridView) contentView).getAdapter().notifyDataSetChanged();
        }
    }

    final void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    final FolderInfo getFolderData() {
        return folderInfo;
    }

    /**
     * Needs a content view, so it only works after onFinishInflate has found one.
     */
    void requestContentLayout() {
        contentView.requestLayout();
    }

    /**
     * Multi-select mode is torn down only while the drag layer is not animating, so a folder
     * closing mid-animation keeps the selection. The back view is then hidden.
     */
    void restoreFocus() {
        if (launcher != null && launcher.isInMutiselMode() && launcher.getDragLayer() != null && !launcher.getDragLayer().isAnimating()) {
            launcher.dismemberFolderAdapter();
            launcher.setMutimodeFailState(false);
            launcher.clearMutiselectContainer();
        }
        Launcher.getLauncher().getBackView().setVisibility(View.GONE);
        Launcher.getLauncher().getBackView().clearAnimation();
        // A container of -300 sends focus to the app drawer. Any other value focuses the
        // workspace's current screen.
        if (folderInfo.container != -300L) {
            Workspace ws = null;
            if (launcher != null) {
            	
            	ws = launcher.getWorkspace();
            }

            ws.getChildAt(ws.getCurrentScreen()).requestFocus();
        } else {
            Launcher.getLauncher().getAppDrawer().requestFocus();
        }
    }

    /**
     * The title goes to both the name view and the close button text, whichever exist in the
     * inflated layout.
     */
    void bindInfo(final FolderInfo folderInfo) {
        this.folderInfo = folderInfo;
        if (nameView != null) {
            nameView.setText(folderInfo.title);
        }
        if (closeButton != null) {
            closeButton.setText(folderInfo.title);
        }
    }

    /**
     * Tap-outside state: set on ACTION_DOWN, cleared by a move into the content, checked on
     * ACTION_UP.
     */
    private boolean touchOutside;
    private long touchDownTime;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // If folder_content is absent, the rect stays empty, contains() is always false, and every
        // touch counts as outside.
        Rect rect = new Rect();
        View folderContent = (View) findViewById(R.id.folder_content);
        if (folderContent != null)
            folderContent.getHitRect(rect);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	touchDownTime = System.currentTimeMillis();
        	// A down inside the content returns false at once, so children get the gesture without
        	// interception.
        	if (!rect.contains((int) event.getX(), (int) event.getY())) {
        		touchOutside = true;
        	} else {
        		touchOutside = false;
        		return false;
        	}
        	break;
        case MotionEvent.ACTION_UP:
        	// a quick tap outside the content closes the folder
        	if (touchOutside)
        		if (System.currentTimeMillis() - touchDownTime <= 1000)
        			if (!rect.contains((int) event.getX(), (int) event.getY())) {
        				launcher.closeFolder(this);
        				return true;
        			}
        	break;
        case MotionEvent.ACTION_MOVE:
        	// Moving into the content cancels the pending tap, so a drag that passes through the
        	// content and is released outside does not close the folder.
        	if (rect.contains((int) event.getX(), (int) event.getY())) {
        		touchOutside = false;
        	}
        	break;
        default:
        	break;
        }
        // Every other case defers to the superclass interception rules.
        return super.onInterceptTouchEvent(event);
    }
}
