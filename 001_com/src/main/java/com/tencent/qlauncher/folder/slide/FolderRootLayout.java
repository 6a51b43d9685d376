package com.tencent.qlauncher.folder.slide;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.easteregg.EasterEggManager2;
import com.tencent.qlauncher.folder.Folder;
import com.tencent.qlauncher.folder.VOperateFolder;
import com.tencent.qlauncher.home.CellLayout;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Workspace;
import com.tencent.qlauncher.home.WorkspaceScreen;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.optbubble.BubbleEntry;
import com.tencent.qlauncher.optbubble.BubbleProvider;
import com.tencent.qlauncher.optbubble.OptBubbleManager;
import com.tencent.qlauncher.widget.v2.LauncherFolderView;
import com.tencent.qlauncher.widget.v2.LauncherItemView;
import com.tencent.qqlauncher.R;
import com.tencent.tms.engine.statistics.StatLog;
import com.tencent.tms.qube.util.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Full-screen folder host: a tab strip of folder titles over a ViewPager of folders, plus a name
 * editor that replaces both while editing. It also serves as bubble provider for layer 2 while
 * attached.
 */
public class FolderRootLayout extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, TextView.OnEditorActionListener, BubbleProvider {
    private static final int OPEN_STATE_CLOSED = 0;
    private static final int OPEN_STATE_OPENED = 1;
    private static final int OPEN_STATE_OPENING = 2;

    private FolderVisibilityListener stateListener;
    private int openState = 0;

    /**
     * Posted on attach and removed on detach, so it can never run against a detached layout.
     */
    private Runnable openRunnable = new LayoutShowTask(this);
    private Comparator itemComparator = new FolderItemComparator(this);
    /**
     * flag to indicates if there's only 1 item in the folder
     */
    boolean singleItem;
    /**
     * flag to indicates we're shown inside a workspace screen instead of over the main frame
     */
    private boolean inWorkspace;
    /**
     * flag to indicates if we're now editing the name of the folder
     */
    private boolean editingName;
    /**
     * list to hold all items
     */
    private List folderItems;
    /**
     * Emptied on detach so nothing queued survives into the next time this layout is shown.
     */
    ArrayList pendingItems;
    List tempItems;
    /**
     * the container has attached to the window
     */
    boolean attachedToWindow;
    /**
     * hold the tab-bar, used to shows the titles of the folders
     */
    SlidingTabStrip tabStrip;
    /**
     * title edit text, supposed to be only visible when we're in title edit mode
     */
    EditText folderNameEdit;
    /**
     * the animation Callback 
     */
    private FolderAnimatorListener animationCallback;
    /**
     * adapter for the viewpager
     */
    private FolderPagerAdapter pagerAdapter;
    /**
     * host viewpager
     */
    ViewPager viewPager;
    /**
     * LauncherUI reference
     */
    LauncherUI launcher;
    /**
     * the FolderView
     */
    LauncherFolderView folderView;
    /**
     * the current selected folder
     */
    VOperateFolder operateFolder;

    int folderState;
    AnimatorListenerAdapter animatorListener;

    OptBubbleManager bubbleManager;

    public FolderRootLayout(Context context) {
        this(context, null);
    }

    public FolderRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        folderItems = new ArrayList();
        pendingItems = new ArrayList();
        tempItems = new ArrayList();
        animationCallback = new FolderAnimatorListener(this);

        bubbleManager = OptBubbleManager.getInstance();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception thrown while dispatching to children is swallowed, and the event is always
        // reported as consumed. Touches therefore never fall through to views behind this layout,
        // even when no child handled them.
        try {
            super.dispatchTouchEvent(ev);
        } catch (final Exception e) {
        }
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.tabStrip = (SlidingTabStrip) findViewById(R.id.tabs);
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);

        this.folderNameEdit = (EditText) findViewById(R.id.folder_name);
        this.folderNameEdit.setVisibility(View.GONE);
        this.folderNameEdit.setOnKeyListener(this);
        this.folderNameEdit.setOnFocusChangeListener(this);
        this.folderNameEdit.setOnEditorActionListener(this);
        this.folderNameEdit.setSelectAllOnFocus(true);
        this.folderNameEdit.setInputType(this.folderNameEdit.getInputType() | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        StatLog.getInstance().logAction(this.getClass().getSimpleName());

        attachedToWindow = true;
        
        // folderItems must already be filled through bindItems before attach, because the pager
        // and tabs are built only here. Items bound later are not shown until the next attach.
        setupPager(folderItems);
        EasterEggManager2.getInstance().resumeAllViews();
        // The handler id 2 must match the one removed in onDetachedFromWindow, or the bubble
        // manager keeps a reference to this layout.
        bubbleManager.registerHandler(2, this);

        // The state stays OPENING until openRunnable runs, so isVisibleState() is true while
        // isOpened() is still false.
        setOpenState(OPEN_STATE_OPENING);
        post(openRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        StatLog.getInstance().logResult(this.getClass().getSimpleName());
        
        // Removing the callback first stops a pending open task from flipping the state back after
        // it is set to CLOSED below.
        removeCallbacks(openRunnable);
        setOpenState(OPEN_STATE_CLOSED);
        attachedToWindow = false;

        EasterEggManager2.getInstance().pauseAllViews();
        bubbleManager.removeHandler(2);

        // -broadcast close-broadcast

        Intent folderIntent = new Intent("com.tencent.qlauncher.ACTION_FOLDER_CLOSED");
        getContext().sendBroadcast(folderIntent);

        if (viewPager != null) {
            // Detaching the adapter releases the folder pages; a new adapter is created on the
            // next attach.
            viewPager.setAdapter(null);
        }
        if (pendingItems != null) {
            while (pendingItems.size() > 0) {
                pendingItems.remove(0);
            }
        }
        if (folderItems != null) {
            folderItems.clear();
        }
        // Leaves name-edit mode so the keyboard is hidden and the pager and tabs are visible again
        // for the next show.
        setNameEditing(false);
        pagerAdapter = null;

        folderView = null;
        operateFolder = null;
    }

    @Override
    public void onClick(View v) {
        // a click outside the name edit commits the name
        if (v == this) {
            // Only clicks on this layout itself, outside any child, commit the name.
            if (editingName) {
                commitNameEdit();
                setNameEditing(false);
            }
        }

    }

    /**
     * associate a LauncherUI instance to us
     * 
     * @param launcher
     *            the LauncherUI instance
     */
    public final void setLauncher(LauncherUI launcher) {
        this.launcher = launcher;
    }

    /**
     * sets whether we're shown inside a workspace screen
     * 
     * @param b
     */
    public final void setInWorkspace(boolean b) {
        this.inWorkspace = b;
    }

    /**
     * set open state
     * 
     * @param state
     *            run-time state
     */
    final void setOpenState(int state) {
        this.openState = state;
    }

    /**
     * show or hide the main frame by given visibility
     * 
     * @param p
     *            this argument ask us to pickup the real parent to apply the visibility to.
     * @param visiblity
     *            the visibility to be applied
     */
    private void setContentVisibility(ViewParent p, int visiblity) {
        // Over the main frame, the whole frame and the search widget are toggled. Inside a
        // workspace screen, only that screen's cell layout and the home indicator are toggled.
        if (!inWorkspace) {
            launcher.getMainFrame().setVisibility(visiblity);
            if (visiblity == View.VISIBLE) {
                launcher.getSearchWidget().show(false);
            } else {
                launcher.getSearchWidget().hideWidget(false);
            }
            
        } else {
            // In workspace mode p must be a WorkspaceScreen; any other parent throws
            // ClassCastException.
            final CellLayout cmLayout = ((WorkspaceScreen) p).getCellLayout();
            if (cmLayout != null) {
                cmLayout.clearAnimation();
                cmLayout.setVisibility(visiblity);
            }

            if (visiblity == View.VISIBLE) {
                launcher.getHomeIndicator().setVisibility(View.VISIBLE);
            } else {
                // The indicator is made INVISIBLE rather than given the requested visibility, so
                // it keeps its layout space even when GONE is passed.
                launcher.getHomeIndicator().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * set animator listener.
     * 
     * @param listener
     */
    public final void setAnimatorListener(AnimatorListenerAdapter listener) {
        this.animatorListener = listener;
    }

    /**
     * (re-)bind items to our internal list
     * 
     * @param items
     *            items to be bind
     * @param folderView
     *            the LauncherFolderView
     * @param itemInfo
     *            the folder-item to shows
     */
    public final void bindItems(Map items, LauncherFolderView folderView, ItemCollection itemInfo) {
        this.folderView = folderView;
        // A widget-type item is shown alone and the map is ignored. In every other case
        // widget-type entries are filtered out of the map.
        if (itemInfo != null && itemInfo.isWidgetItemType()) {
            this.singleItem = true;
            // Items are appended, never replaced; the list is cleared only on detach, so binding
            // twice before attach duplicates items.
            this.folderItems.add(itemInfo);
        } else if (items != null) {
            this.singleItem = false;
            this.folderItems.addAll(filterAndSortItems(items, itemInfo));
        }
    }

    /**
     * fold dialog has been opened
     */
    public final boolean isOpened() {
        return this.openState == OPEN_STATE_OPENED;
    }

    /**
     * whether if we're now visible (include during opening)
     */
    public final boolean isVisibleState() {
        return this.openState == OPEN_STATE_OPENED || this.openState == OPEN_STATE_OPENING;
    }

    /**
     * whether we have view in opened state
     */
    public final boolean hasOpenFolder() {
        boolean hasFolder = (null != operateFolder && operateFolder.isOpened());
        return isOpened() && hasFolder;
    }

    /**
     * retrieve the currently shown file item-info
     */
    public final ItemCollection getCurrentItemInfo() {
        return operateFolder != null ? operateFolder.getFolderInfo() : null;
    }

    /**
     * retrieve the currently shown file
     */
    public final Folder getFolder() {
        return operateFolder;
    }

    /**
     * whether the shown-item is loading; its name can't be edited then
     */
    final boolean isCurrentItemEditable() {
        ItemCollection folderInfo = this.getCurrentItemInfo();
        // Despite its name, this returns true while the current item is loading, and openFolder
        // then disables the name edit.
        return folderInfo != null ? folderInfo.isLoading() : false;
    }

    /**
     * whether the shown-item is a single item
     */
    final boolean isCurrentItemFolder() {
        ItemCollection folderInfo = this.getCurrentItemInfo();
        return folderInfo != null ? folderInfo.isWidgetItemType() : false;
    }

    /**
     * open this folder with the show animation
     */
    public final void openFolder(boolean animate) {
        // setup open-animation
        // -hide the main frame
        // -start the specified animation to show the folder view

        setContentVisibility(getParent(), View.INVISIBLE);

        // The name cannot be edited in workspace edit mode or while the item loads; disabling
        // focus also stops onFocusChange from entering edit mode.
        if ((launcher.getWorkspace().isEditMode() || isCurrentItemEditable())) {
            this.folderNameEdit.setEnabled(false);
            this.folderNameEdit.setFocusable(false);
            this.folderNameEdit.setFocusableInTouchMode(false);
        } else {
            this.folderNameEdit.setEnabled(true);
            this.folderNameEdit.setFocusable(true);
            this.folderNameEdit.setFocusableInTouchMode(true);

        }

        if (launcher.getWorkspace().isOverviewMode()) {
            // The visibility listener is set only in overview mode and is cleared again in
            // closeFolder under the same condition.
            setStateListener(launcher.getEditModeController());
        }

        // create and kickoff the animation
        // compute the origin point of the folder.
        View rootLayout = (View) getParent();

        // The origin is the point the show animation grows from, given as an x, y pair.
        int[] origin = FolderAnimations.computeFolderOrigin(singleItem, rootLayout, folderView);

        boolean isInTransition = launcher.getWorkspace().isInTransition();

        if (isInTransition) {
            // A hardware layer is used only while the workspace is mid-transition; nothing shown
            // here resets the layer type.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        this.animationCallback.setOpening(true);

        FolderAnimations.playShowAnimation(this,
        // parent
                launcher.getMainLayout(), this.inWorkspace,
                // focus point
                origin[0], origin[1],
                // callback
                this.animationCallback);
    }

    /**
     * close this folder
     * 
     * @param animate whether to play the animation
     */
    public final void closeFolder(boolean animate) {

        // setup close animation
        // -show the main frame
        // -start close animation
        // -kill ourselves.

        setContentVisibility(getParent(), View.VISIBLE);

        if (launcher.getWorkspace().isOverviewMode()) {
            setStateListener(null);
        }

        // Without animation, removal happens at once and the main layout's background is cleared
        // here. Otherwise removal is left to the animation callback.
        if (!animate) {
            launcher.getMainLayout().setBackgroundColor(Color.TRANSPARENT);
            removeFromParent();
            LauncherUI.reportWindBell(-1, true);
        } else {
            // setup animation and start
            boolean isInTransition = launcher.getWorkspace().isInTransition();

            if (isInTransition) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            this.animationCallback.setOpening(false);

            FolderAnimations.playFadeInAnimation(this.inWorkspace, launcher, this,
                    this.animationCallback);
        }
    }

    /**
     * hide and remove ourself from the parent
     */
    final void removeFromParent() {
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            // Focus is cleared before removal so the name edit does not keep input focus after the
            // view is gone.
            folderNameEdit.clearFocus();
            clearFocus();
            ((ViewGroup) parent).removeView(FolderRootLayout.this);
        }
    }

    /**
     * filter out single items and rearranging the items so that the given one comes first
     * 
     * @param items
     * @param itemForPosition
     */
    private List filterAndSortItems(Map items, ItemCollection itemForPosition) {
        List list = new ArrayList();

        if (items != null && items.size() != 0) {
            final Iterator it = items.entrySet().iterator();
            while (it.hasNext()) {
                final Map.Entry entry = (Map.Entry) it.next();
                final ItemCollection info = (ItemCollection) entry.getValue();
                if (info != null && !info.isWidgetItemType()) {
                    list.add(info);
                }
            }
            // Sorting first and then rotating keeps the comparator's order as a cycle, with
            // itemForPosition at index 0. Example: sorted [A,B,C,D] with C becomes [C,D,A,B]. If
            // the item is absent, size rotations leave the sorted order unchanged.
            Collections.sort(list, itemComparator);

            final int size = list.size();
            if (itemForPosition != null) {
                for (int i = 0; i < size; i++) {
                    // Always reads the head, because every pass moves it to the tail.
                    ItemCollection item = (ItemCollection) list.get(0);
                    if (itemForPosition.equals(item)) {
                        break;
                    }
                    list.add(item);
                    list.remove(0);
                }
            }
        }
        return list;
    }

    /**
     * setup the view-pager
     * 
     * @param items
     */
    private void setupPager(List items) {
        int marginTop = 0;

        int viewPageTopMargin = 0;

        // Over the main frame both margins come from resources. Inside a workspace the tabs sit at
        // the top and the pager is pushed down by exactly one tab height.
        if (!inWorkspace) {
            marginTop = getResources().getDimensionPixelSize(R.dimen.folder_slidingTab_marginTop);
            viewPageTopMargin = getResources().getDimensionPixelSize(R.dimen.folder_viewPager_marginTop);
        } else {
            marginTop = 0;
            viewPageTopMargin = getResources().getDimensionPixelSize(R.dimen.folder_slidingTab_height);

        }

        setTabsVisible(true);

        (( ViewGroup.MarginLayoutParams) tabStrip.getLayoutParams()).topMargin = marginTop;
        (( ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).topMargin = viewPageTopMargin;

        // the adapter and listeners
        final int size = items.size();
        // Titles follow the order of items, so tab i matches page i.
        ArrayList titles = new ArrayList(8);
        final Iterator itr = items.iterator();
        while (itr.hasNext()) {
            final ItemCollection folder = (ItemCollection) itr.next();
            titles.add(folder.title);

        }
        this.tabStrip.setTitles(titles);
        this.tabStrip.setOnTabSelectListener(new FolderSwipeListener(this, items));

        // Must be read after setTitles, since overflow is computed from the measured titles. An
        // overflowing strip wraps around, so the pager loops too.
        boolean overflow = tabStrip.isOverflowing();

        pagerAdapter = new FolderPagerAdapter(this);
        pagerAdapter.setItems(folderItems);
        pagerAdapter.setLooping(overflow);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new FolderPageChangeListener(this, items));

        if (overflow && size > 0) {
            // start in the middle of the looping pages, aligned to the first item
            viewPager.setCurrentItem(5000 - 5000 % size);
        }
    }

    /**
     * sets the tabs visibility
     * 
     * @param visible
     */
    final void setTabsVisible(boolean visible) {
        if (tabStrip != null) {
            if (visible) {
                tabStrip.setVisibility(View.VISIBLE);
            } else {
                tabStrip.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * find item view in the workspace, otherwise return the original folder-view
     * 
     * @param item
     *            the item-info
     * @return found itemview
     */
    private LauncherFolderView findItemView(ItemCollection item) {
        if (item != null) {
            Workspace workspace = this.launcher.getWorkspace();
            // The cast assumes the workspace returns a LauncherFolderView for a collection item.
            LauncherFolderView found = workspace != null ? (LauncherFolderView) workspace.findItemView(item) : null;
            return found == null ? this.folderView : found;
        }
        return null;
    }

    /**
     * sets the editing state of the name edit
     * 
     * @param isEditing
     */
    protected final void setNameEditing(boolean isEditing) {
        editingName = isEditing;
        if (editingName) {
            this.folderNameEdit.setVisibility(View.VISIBLE);
            this.viewPager.setVisibility(View.GONE);
            this.tabStrip.setVisibility(View.GONE);

            // requestFocus fires onFocusChange, which calls this method again with true; that
            // repeat call is harmless.
            this.folderNameEdit.requestFocus();

            UiUtils.showSoftInput(getContext(), this.folderNameEdit);
            if (this.stateListener != null) {
                this.stateListener.onVisibilityChanged(false);
            }
        } else {
            this.folderNameEdit.clearFocus();
            this.folderNameEdit.setVisibility(View.GONE);
            this.viewPager.setVisibility(View.VISIBLE);
            this.tabStrip.setVisibility(View.VISIBLE);

            if (this.stateListener != null) {
                this.stateListener.onVisibilityChanged(true);
            }

            UiUtils.hideSoftInput(getContext(), this);
        }
    }

    /**
     * commit the edited folder name
     */
    private void commitFolderName(boolean reply) {
        String newfoldername = this.folderNameEdit.getText().toString().trim();
        // A blank or whitespace-only name falls back to the default folder name resource.
        if (TextUtils.isEmpty(newfoldername)) {
            newfoldername = getResources().getString(R.string.folder_name);
        }

        this.tabStrip.setTitle(newfoldername);

        ItemCollection folderInfo = this.getCurrentItemInfo();
        if (folderInfo != null) {
            folderInfo.setTitle(newfoldername);

            // An id of zero or less means the item has not been stored yet, so it is added instead
            // of updated.
            if (0 >= folderInfo.id) {
                LauncherApp.getInstance().getLauncherManager().postItemInsert(folderInfo);
            } else {
                LauncherApp.getInstance().getLauncherManager().postItemUpdate(folderInfo);
            }
        }

        // hide it now.
        requestFocus();
        Selection.setSelection(this.folderNameEdit.getText(), 0, 0);
        setNameEditing(false);
    }

    /** Implementation from OnEditorActionListener: respond to IME_ACTION_DONE key */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean done = false;

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            commitNameEdit();

            done = true;
        }
        return done;
    }

    /**
     * enter name editing when the name edit gains focus.
     * 
     * @param v
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean enabled = false;

        if (v == this.folderNameEdit && hasFocus) {
            enabled = true;
            setNameEditing(enabled);
        }
    }

    /** response to the enter and back keys in the name edit */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;

        // Only key-up is handled, so the key-down of ENTER or BACK still reaches its default
        // handling. The names are compared untrimmed, while commit trims the text.
        if (KeyEvent.ACTION_UP == event.getAction() && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK)) {
            ItemCollection folderInfo = getCurrentItemInfo();

            if (folderInfo != null) {
                final String newfoldername = ((EditText) v).getText().toString();
                if (newfoldername.equals(folderInfo.title)) {
                    setNameEditing(false);
                } else {
                    commitNameEdit();
                }

                handled = true;
            }
        }

        return handled;
    }

    /**
     * commit the new name
     */
    private void commitNameEdit() {
        UiUtils.hideSoftInput(getContext(), this);
        commitFolderName(true);
    }

    /**
     * notify the folder that it's shown
     */
    public final void notifyFolderShown() {
        if (this.operateFolder != null) {
            this.operateFolder.onOpen();
        }
    }

    /**
     * notify the folder that it's hidden
     */
    public final void notifyFolderHidden() {
        if (this.operateFolder != null) {
            this.operateFolder.onClose();
        }
    }

    /**
     * whether we're a single item view
     */
    public final boolean isSingleItem() {
        return this.singleItem;
    }

    public final void refreshFolder() {
        if (this.operateFolder != null) {
            this.operateFolder.refresh();
        }
    }

    /**
     * find the view of the given item in the folder
     * 
     * @param item
     */
    public final View findViewForItem(AppShortcutInfo item) {
        return this.operateFolder != null && item != null ? operateFolder.getItemView(item.id) : null;
    }

    public final void closeAllFolders() {
        if (viewPager != null) {
            for (int i = 0; i < viewPager.getChildCount(); ++i) {
                // Every pager child is assumed to be a Folder; any other child throws
                // ClassCastException.
                Folder folder = (Folder) viewPager.getChildAt(i);
                if (folder != null) {
                    folder.onClose();
                }
            }
        }

    }

    @Override
    public final BubbleEntry findBubbleEntry(int subLayer, String componentName, String title) {
        if (operateFolder != null && !TextUtils.isEmpty(componentName)) {
            View view = null;
            // Layer 0 looks up by component name and title; layer 7 passes the name as the last
            // argument. Any other layer yields null.
            if (subLayer == 0) {
                view = operateFolder.findEggView(subLayer, componentName, title, null);
            } else if (subLayer == 7) {
                view = operateFolder.findEggView(subLayer, null, null, componentName);
            }
            if (view != null && view instanceof LauncherItemView) {
                BubbleEntry entry = new BubbleEntry();
                entry.anchorView = operateFolder;
                entry.itemView = (LauncherItemView) view;
                entry.position = 1;
                entry.showAbove = true;


                if (view.getTag() instanceof ItemInfo) {
                    ItemInfo info = (ItemInfo) view.getTag();
                    // Item type 0 takes no bubble. Container 0 places it at the left edge and
                    // container 3 at the right; everything else keeps the middle.
                    if (info.itemType == 0) {
                        return null;
                    }
                    if (info.containerId == 0) {
                        entry.position = 0;
                    } else if (info.containerId == 3) {
                        entry.position = 2;
                    }
                }
                return entry;
            }
        }
        return null;
    }

    /**
     * @param listener
     */
    private void setStateListener(FolderVisibilityListener listener) {
        this.stateListener = listener;
    }

}
