/*
 * Lays out a row or column of fixed-size DockView slots and handles drag and drop into, out of and
 * within it. Each child's DockBar$LayoutParams holds its logical slot index: onMeasure turns that
 * index into pixel offsets, and onLayout places children there. The drag callbacks keep dragView,
 * dragItem, pendingItem and targetIndex up to date and post slot shuffles as delayed runnables.
 * The static helpers renumber slots, start translate animations and mark the bar for relayout.
 * drawChild adds a faded mirror image under each icon and slides icons over 200 ms while
 * enterState or exitState is active, and dispatchDraw runs an alpha fade-in that restoreFadeIn
 * arms.
 */
package com.tencent.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.tencent.launcher.extra.identifier.AppIdentifiers;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.home.HomeConfig;
import com.tencent.qqlauncher.R;
import com.tencent.qqlauncher.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

public class DockBar extends ViewGroup implements View.OnLongClickListener, DragListener, DragObject, DropTarget {
    /**
     * Shared by every DockBar instance, so setReflection turns the mirrored icon drawing in
     * drawChild on or off for all bars at once.
     */
    private static boolean reflectionEnabled = true;
    
    /**
     * One dp, subtracted from the cross-axis size in onMeasure. Cells are therefore one dp shorter
     * (horizontal bar) or narrower (vertical bar) than the bar itself.
     */
    private static final int sizeOffsetPx = (int) (1 * DisplayConfig.density);
    /**
     * Four dp kept clear at the bottom: the reflection layer in drawChild stops this far above the
     * bar's bottom edge.
     */
    private static final int reflectionGapPx = (int) (4 * DisplayConfig.density);
    
    /**
     * True until the first onMeasure computes cellWidth and cellHeight. After that the cell size
     * is reused, even if later measure specs differ.
     */
    private boolean needsSizeCompute = true;
    Launcher launcher;
    private Workspace workspace;
    private DragController dragController;
    private AppIdentifiers iconCache;
    /**
     * These are defaults used when the styled attributes omit them; cellWidth and cellHeight are
     * replaced on the first measure.
     */
    private int cellCount = 5;
    private int cellWidth = 56, cellHeight = 56;
    private int paddingStart = 5, paddingEnd = 5;
    
    private Animation holdAnimation = null;
    /**
     * Slide states read by drawChild: 1 means a start was requested, 2 means running, 3 means
     * idle. isSettled is true only when both are 3.
     */
    private int enterState = 3, exitState = 3;
    
    private boolean hidden = false;
    private boolean horizontal;
    /**
     * Item already held by the slot that an external drag is over. onDragEnter and onDragOver set
     * it, and applyDrop consumes or clears it.
     */
    public ItemInfo dragItem;
    private long animStartTime;
    
    private AnimationEndListener dockListener;
    /**
     * Set once applyDrop has put an item into a slot; onDragEnter clears it at the start of each
     * external drag.
     */
    boolean dropPending = false;
    /**
     * Item being brought into the bar. It is either the dragged info itself or a new object built
     * from it by applyDrop.
     */
    private ItemInfo pendingItem;
    /**
     * Posted after a 50 ms or 250 ms delay whenever a new target index is chosen. Each new post
     * first removes the old one, so only the latest target runs.
     */
    private Runnable reorderRunnable = new LockScreenManager(this);
    /**
     * Posted 100 ms after a drag ends; onDragOver cancels it when it picks a new reorder target.
     */
    private Runnable restoreRunnable = new PreviewListener(this);
    Animation.AnimationListener moveAnimListener = new MoveAnimListener(this);
    /**
     * Slot currently being acted on: the slot picked up by a long click, the empty slot reserved
     * for an incoming item, or the occupied slot that an external item hovers over.
     */
    View dragView;
    private boolean fadeInPending = false;
    /**
     * Tells dispatchDraw that it saved an alpha layer before drawing the children, so the canvas
     * must be restored afterwards.
     */
    private boolean reflectionActive = false;
    private Animation fadeInAnimation;
    private Transformation transformation = new Transformation();
    /**
     * While true, dispatchTouchEvent consumes every touch without passing it to the children.
     */
    private boolean touchBlocked = false;
    
    /**
     * Number of slots renumbered by the last shift or restore. A nonzero value also sets
     * needsLayout.
     */
    int movedCount;
    
    /**
     * Slot index the dragged view should end up in. The drag callbacks write it and
     * shiftSlotsToTarget reads it.
     */
    int targetIndex;
    int layoutCounter;
    boolean needsLayout;

    // Moves the other slots so that the dragged view can take the slot at targetIndex.
    static void shiftSlotsToTarget(DockBar bar) {
        View dragView = bar.dragView;
        if (bar.dragView != null) {
            int targetIndex = bar.targetIndex;
            DockBar$LayoutParams layoutParams = (DockBar$LayoutParams) dragView.getLayoutParams();
            bar.movedCount = 0;
            for (int i = 0; i < bar.getChildCount(); i++) {
                View child = bar.getChildAt(i);
                if (child != dragView) {
                    DockBar$LayoutParams childLayoutParams = (DockBar$LayoutParams) child.getLayoutParams();
                    int oldPosition = childLayoutParams.position;
                    boolean moved;
                    // Moving toward a lower index: every other slot from targetIndex up to the
                    // dragged view's index moves one step higher. For example, with the dragged
                    // view at 4 and target 3, the slot at 3 becomes 4 and the dragged view then
                    // takes 3.
                    if (layoutParams.position > targetIndex) {
                        if (childLayoutParams.position >= targetIndex && childLayoutParams.position <= layoutParams.position) {
                            childLayoutParams.position++;
                            // position 2 is skipped
                            if (childLayoutParams.position == 2) {
                                childLayoutParams.position++;
                            }
                            bar.movedCount++;
                            moved = true;
                        } else {
                            moved = false;
                        }
                    } else if (childLayoutParams.position <= targetIndex && childLayoutParams.position >= layoutParams.position) {
                        childLayoutParams.position--;
                        // position 2 is skipped
                        if (childLayoutParams.position == 2) {
                            childLayoutParams.position--;
                        }
                        bar.movedCount++;
                        moved = true;
                    } else {
                        moved = false;
                    }
                    if (moved) {
                        Animation animation = bar.createMoveAnimation(oldPosition, childLayoutParams.position);
                        if (animation != null) {
                            // Staggers each animation by its distance from the dragged view, 20 ms
                            // per extra step. A slot three steps away starts 40 ms after an
                            // adjacent one.
                            animation.setStartOffset((Math.abs(layoutParams.position - oldPosition) - 1) * 20L);
                            child.startAnimation(animation);
                        }
                    }
                }
            }
            // A relayout is flagged only when some slot actually moved; finishMoveAnimations
            // clears the flag after requesting the layout.
            if (bar.movedCount > 0) {
                bar.needsLayout = true;
            }
            // The dragged view takes the target slot last, after every other slot has been
            // compared against its old index.
            layoutParams.position = targetIndex;
        }
    }

    // Puts every slot back to its saved target position.
    static void restoreSlotPositions(DockBar bar) {
        View dragView = bar.dragView;
        if (bar.dragView != null) {
            bar.movedCount = 0;
            DockBar$LayoutParams layoutParams = (DockBar$LayoutParams) dragView.getLayoutParams();
            for (int i = 0; i < bar.getChildCount(); i++) {
                View child = bar.getChildAt(i);
                DockBar$LayoutParams childLayoutParams = (DockBar$LayoutParams) child.getLayoutParams();
                // Only slots whose position differs from the snapshot taken by resetSlots are
                // touched. The dragged view is handled after the loop.
                if (child != dragView && childLayoutParams.position != childLayoutParams.targetPosition) {
                    int oldPosition = childLayoutParams.position;
                    childLayoutParams.moveToTarget();
                    // Empty slots jump back without animation and are not counted in movedCount;
                    // only occupied slots animate.
                    if (child.getTag() != null) {
                        bar.movedCount++;
                        Animation animation = bar.createMoveAnimation(oldPosition, childLayoutParams.targetPosition);
                        if (animation != null) {
                            animation.setStartOffset((Math.abs(layoutParams.position - oldPosition) - 1) * 20L);
                            child.startAnimation(animation);
                        }
                    }
                }
            }
            if (bar.movedCount > 0) {
                bar.needsLayout = true;
            }
            if (layoutParams.position != layoutParams.targetPosition) {
                layoutParams.moveToTarget();
            }
        }
    }

    /**
     * Ends a batch of move animations. The layout pass runs onLayout, which clears each child's
     * animation and places it at the slot its layout params now hold.
     */
    static void finishMoveAnimations(DockBar bar) {
        bar.requestLayout();
        bar.needsLayout = false;
        bar.layoutCounter = 0;
    }

    public DockBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads orientation, cell count and both paddings from the styled attributes by index. An
        // orientation value of 1, which is also the default, makes the bar horizontal; any missing
        // value keeps the field default.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.dockBar, defStyle, 0);
        horizontal = a.getInt(0, 1) == 1;
        
        cellCount = a.getInt(3, cellCount);
        paddingStart = a.getDimensionPixelSize(4, paddingStart);
        paddingEnd = a.getDimensionPixelSize(5, paddingEnd);
        iconCache = AppIdentifiers.getInstance();
        a.recycle();
        
        initFadeInAnimation();
    }
    
    public DockBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    private void initFadeInAnimation() {
        if (fadeInAnimation == null) {
            // The animation is loaded only once, and later calls keep the same instance. When both
            // branches apply, the custom-theme settings win because they run second, giving 600 ms
            // rather than 800 ms.
            fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dockbar_fade_in);
            if (DisplayConfig.displayMode == 0 || DisplayConfig.slowAnimation) {
                fadeInAnimation.setInterpolator(new DecelerateInterpolator(0.8F));
                fadeInAnimation.setDuration(800);
            }
            if (DisplayConfig.customTheme != null) {
                fadeInAnimation.setDuration(600);
                fadeInAnimation.setInterpolator(new DecelerateInterpolator(0.9F));
            }
        }
    }
    
    /**
     * Compares by reference (==), not equals, so only the exact tag object finds its slot. Returns
     * null when no slot matches.
     */
    public final View findChildByTag(Object obj) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() == obj)
                return child;
        }
        
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize =  MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize =  MeasureSpec.getSize(heightMeasureSpec);
        // Cell sizes are derived from the spec sizes, so both axes must be bounded; an UNSPECIFIED
        // spec makes the method throw at once.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("dockbar cannot have UNSPECIFIED dimensions");
        }
        if (needsSizeCompute) {
            int count = cellCount;
            if (horizontal) {
                // The main axis divides the space left after both paddings evenly, dropping any
                // remainder. For example, width 480 with paddings 5 and 5 over 5 cells gives
                // cellWidth 94. The cross axis is the full size minus sizeOffsetPx.
                cellWidth = (widthSpecSize - paddingStart - paddingEnd) / count;
                cellHeight = heightSpecSize - sizeOffsetPx;
            } else {
                cellWidth = widthSpecSize - sizeOffsetPx;
                cellHeight = (heightSpecSize - paddingStart - paddingEnd) / count;
            }
            needsSizeCompute = false;
        }
        int cw = cellWidth;
        int ch = cellHeight;
        DockBar$LayoutParams lp;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            lp = (DockBar$LayoutParams) child.getLayoutParams();
            // Each child's x/y and size are fixed here from its slot index. The child is then
            // measured with EXACTLY specs (0x40000000) at that size, so onLayout only reads the
            // values back.
            lp.layoutInCell(cw, ch, horizontal, paddingStart);
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, 0x40000000), 
            		MeasureSpec.makeMeasureSpec(lp.height, 0x40000000));
        }
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }
    
    public final void show2() {
        setVisibility(0);
    }
    
    /**
     * Visibility 4 is INVISIBLE, so the bar keeps its space. The fade-out is skipped when
     * HomeConfig.skipAnimation is set.
     */
    public final void hide() {
        if (!HomeConfig.skipAnimation) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
        }
        setVisibility(4);
    }

    public static void setReflection(boolean value) {
        reflectionEnabled = value;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	View view;
        DockBar$LayoutParams layoutParams;
        
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            view = getChildAt(i);
            
            // Clearing the animation removes the fill-after translation left by
            // createMoveAnimation before the child is placed at the slot its layout params now
            // name.
            view.clearAnimation();
            
            // GONE children (8) are not placed, but their animation has already been cleared.
            if (view.getVisibility() == 8) {
                continue;
            }
            
            layoutParams = (DockBar$LayoutParams) view.getLayoutParams();
            int x = layoutParams.x;
            int y = layoutParams.y;
            view.layout(x, y, x + layoutParams.width, y + layoutParams.height);
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // Pressed state reaches the children only when it is being cleared, so pressing the bar
        // itself never shows a child as pressed.
        if (!pressed) {
            super.dispatchSetPressed(false);
        }
    }

    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attr) {
        return new DockBar$LayoutParams(getContext(), attr);
    }

    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
        return p instanceof DockBar$LayoutParams;
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
        return new DockBar$LayoutParams(p);
    }
    
    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams lp) {
        // Every slot becomes long-clickable with this bar as its listener; that is how onLongClick
        // starts drags from the bar.
        child.setFocusable(true);
        child.setLongClickable(true);
        child.setOnLongClickListener(this);
        super.addView(child, lp);
    }
    
    /**
     * Returns the first child, in child order, whose slot index matches, or null if no child holds
     * that index.
     */
    public final View findChildByPosition(int childPos) {
        
        View view;
        DockBar$LayoutParams layoutParams;
        
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            view = getChildAt(i);
            layoutParams = (DockBar$LayoutParams) view.getLayoutParams();
            if (layoutParams.position == childPos) {
                return view;
            }
        }
        return null;
    }

    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }
    
    /**
     * Hit-tests along the bar's axis only, using slot indices rather than current view bounds, so
     * it follows logical positions even while move animations run. Points before the first cell
     * map to slot 0, and points past the last cell map to slot cellCount-1. For example, with
     * cellWidth 94 and paddingStart 5, x = 200 falls in 193..287, which is slot 2.
     */
    private View hitTestChild(int x, int y) {
        boolean bHorizontal = horizontal;
        int childCount = getChildCount();
        int w;
        
        if (bHorizontal) {
            w = getScrollX() + x;
        } else {
            w = getScrollY() + y;
        }
        
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            DockBar$LayoutParams layoutParams = (DockBar$LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == 8) {
                continue;
            }
            int begin = paddingStart + layoutParams.position * (bHorizontal ? cellWidth : cellHeight);
            int end = begin + (bHorizontal ? cellWidth : cellHeight);
            
            if (w < begin && layoutParams.position == 0) {
                return child;
            }
            if (w >= end && layoutParams.position == cellCount - 1) {
                return child;
            }
            if (w >= begin && w < end) {
                return child;
            }
        }

        return null;
    }

    /**
     * Counts slots whose tag is null. Every child is cast to DockView, so the bar's children must
     * all be DockViews.
     */
    private int countEmptySlots() {
        int cnt = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            DockView dockView = (DockView) getChildAt(i);
            if (dockView.getTag() == null)
                cnt++;
        }

        return cnt;
    }

    @Override
    public final void onDragFinished(View source, boolean success) {
        // When a slot dragged out of this bar lands elsewhere successfully, its item is cleared
        // from the slot and deleted from the model. A DeleteZone drop that did not delete returns
        // early, before dragView is reset.
        if (success && source != this && dragView != null) {
            if ((source instanceof DeleteZone) && 
            		!((DeleteZone) source).deleted) {
                return;
            }
            ItemInfo itemInfo = (ItemInfo) dragView.getTag();
            ((DockView) dragView).setItemInfo(null);  
            Launcher.getModel().deleteItem(itemInfo);  
        }
        dragView = null;
    }

    @Override
    public final boolean onDrop(DragObject dragObject, int x, int y, int offx, int offy, Object info) {
        // Drops from other sources are applied. The second applyDrop argument is true for the
        // all-apps list and for folders that have a drawerView. A drop of one of this bar's own
        // slots only posts BottomSpaceClickListener to the work handler. Either way the drop is
        // reported as accepted.
        if (dragObject != this) {
            if ((dragObject instanceof AllAppsListView) || 
            		((dragObject instanceof UserFolder) && ((UserFolder) dragObject).folderInfo.drawerView != null)) {
                applyDrop(dragObject, true, info);
            } else {
                applyDrop(dragObject, false, info);
            }
        } else {
            BaseApp.getWorkHandler().post(new BottomSpaceClickListener(this));
        }

        return true;
    }
    
    /**
     * Works in two steps. First, pendingItem may be replaced by a new object: app types 0 and 1
     * and folder type 2 are rebuilt with container -1 when the flag is set or the source container
     * is -1 or -300. Type 3 keeps the current pendingItem, and any other type returns without
     * changes.
     */
    private void applyDrop(DragObject dragObject, boolean isFromOtherDockBar, Object info) {
        
    	LauncherModel launcherModel = Launcher.getModel();
        ItemInfo itemInfo = (ItemInfo) info;
        AppIdentifiers iconCache = this.iconCache;
        
        switch (itemInfo.itemType) {
            case 0:
            case 1: {
            		
                if (isFromOtherDockBar || itemInfo.container == -1L || itemInfo.container == -300L ||
                     ((dragObject instanceof UserFolder) && ((UserFolder) dragObject).folderInfo.container == -300L)) {
                		
                	pendingItem = new ApplicationInfo((ApplicationInfo) itemInfo);
                    pendingItem.container = -1L;
                }
                // Runs for every type 0 or 1 drop, whether or not a new object was built, and
                // marks the app's icon as not loaded.
                if (pendingItem != null) {
                    if (pendingItem instanceof ApplicationInfo) {
                        ((ApplicationInfo) pendingItem).iconLoaded = false;
                    }
                }
                break;
            }
            case 2: {
                if (isFromOtherDockBar || itemInfo.container == -1L 
                		|| itemInfo.container == -300L) {
                		
                	pendingItem = new UserFolderInfo((UserFolderInfo) itemInfo);
                	
                    // Each folder item goes into the new folder as new ApplicationInfo(ai) with
                    // its intent action set to ACTION_MAIN.
                    for (ApplicationInfo ai : (ArrayList<ApplicationInfo>) ((UserFolderInfo) itemInfo).items) {     
                        ApplicationInfo appInfo = new ApplicationInfo(ai);
                        appInfo.intent.setAction(Intent.ACTION_MAIN);  
                        ((UserFolderInfo) pendingItem).items.add(appInfo);
                    }
                    
                    ((UserFolderInfo) pendingItem).drawerView = null;
                    pendingItem.container = -1;   
                }
                break;
            }
            case 3:{
                break;
            }
            default:
                return;
        }
        
        // The second step needs a slot. With no dragView there is nowhere to put the item, so the
        // dropped info is marked not visible instead.
        if (this.dragView != null) {
            // Dropping an app or shortcut onto a folder slot adds it to that folder rather than
            // replacing the slot. If the folder already holds the same component, a toast is shown
            // and the method stops.
            if (dragItem != null 
            		&& dragItem.itemType == 2
                    && (pendingItem.itemType == 0 || pendingItem.itemType == 1)) {
                 
            	if(pendingItem instanceof ApplicationInfo 
            			&& ((UserFolderInfo) dragItem).containsComponent((ApplicationInfo) pendingItem)) {
            		Toast.makeText(getContext(),R.string.folder_contain_item, Toast.LENGTH_SHORT).show();
            		itemInfo.visible = false;
            		return;
            	}
            	
                // The item is written to the database under the folder's id before being added to
                // the folder object; the slot's badge and icon then follow the folder.
                LauncherModel.addItemToDatabase(launcher, pendingItem, dragItem.itemId, 0, 0, 0); 
                ((UserFolderInfo) dragItem).addItem((ApplicationInfo) pendingItem);
                if (AppIdentifiers.hasIdentifier((ApplicationInfo) pendingItem)) {
                	((DockView) dragView).setShowBadge(true);
                    ((DockView) dragView).setIconDrawable(AppIdentifiers.getIdentifierIcon((UserFolderInfo) dragItem));
                }
                ((DockView) dragView).setItemInfo(dragItem);
                dragItem = null;
            } else {
            	// Otherwise the slot takes pendingItem. The badge is shown with the identifier
            	// icon when AppIdentifiers knows the app or folder and hidden otherwise, and then
            	// the model is updated.
            	if (pendingItem instanceof ApplicationInfo) {
            		ApplicationInfo appInfo = (ApplicationInfo) pendingItem;
            		if (AppIdentifiers.hasIdentifier(appInfo)) {
            			((DockView) dragView).setShowBadge(true);
            			((DockView) dragView).setIconDrawable(AppIdentifiers.getIdentifierIcon(appInfo));
            		} else {
            			((DockView) dragView).setShowBadge(false);
            		}
            	} else if (pendingItem instanceof UserFolderInfo) {
            		if (AppIdentifiers.hasIdentifier((UserFolderInfo) pendingItem)) {
            			((DockView) dragView).setShowBadge(true);
            			((DockView) dragView).setIconDrawable(AppIdentifiers.getIdentifierIcon((UserFolderInfo) pendingItem));
            		} else {
            			((DockView) dragView).setShowBadge(false);
            		}
            	}
            	((DockView) dragView).setItemInfo(pendingItem);
                launcherModel.updateItem(pendingItem);
                BaseApp.getWorkHandler().post(new BottomSpaceClickListener(this));
            }
            
            // Items from container -300 get extra handling: a folder is also posted to
            // FolderRunnable and saved, and the replaced slot item, if any, is removed from the
            // workspace.
            if (itemInfo.container == -300L) {
                if (itemInfo.itemType == 2) {
                    BaseApp.getWorkHandler().post(new FolderRunnable(this, (UserFolderInfo) pendingItem));
                    launcherModel.saveFolder((FolderInfo) pendingItem);
                }
                if (dragItem != null) {
                    LauncherModel.removeFromWorkspace(launcher, dragItem);
                    dragItem = null;
                }
            }
            // A replaced item is also removed from the workspace when the drop comes from a folder
            // that has a folderIcon.
            if (dragItem != null 
            		&& (dragObject instanceof UserFolder) 
            		&& ((UserFolder) dragObject).folderInfo.folderIcon != null) {
                LauncherModel.removeFromWorkspace(launcher, dragItem);
                dragItem = null;
            }
            
            // Drop state is cleared and dropPending is set, so the next onDragEnter starts fresh.
            pendingItem = null;
            dragView = null;
            dropPending = true;
        } else {
            itemInfo.visible = false;
        }

    }

    @Override
    public final void onDragEnter(DragObject dragObject, int x, int y, int offx, int offy, Object info) {
        
    	// External drags reserve or highlight a slot. Drags of this bar's own slots (the else
    	// branch) swap with an empty slot straight away.
    	if (dragObject != this) {
            if (dragObject instanceof UserFolder) {
                launcher.shadeViewsReserve((UserFolder) dragObject);
                workspace.enableTouch();
            }
            
            ItemInfo dragItemInfo = (ItemInfo) info;
            dropPending = false;
            
            switch (dragItemInfo.itemType) {
            
                case 0:
                case 1:
                case 2:
                case 3:{  	
                	
                    View targetView = hitTestChild(x, y);
                    if (targetView != null) {
                    	
                        // If any slot is empty, the incoming item gets a slot of its own through
                        // scheduleSlotMove. If none is, the hovered slot is highlighted: an app or
                        // shortcut over a folder opens the folder preview, and any other pair is
                        // dimmed.
                        int emptyslot = countEmptySlots();
                        if (emptyslot > 0) {              
                        	scheduleSlotMove(targetView);
                        	dragItem = null;
                        } else {
                        	
                            dragView = targetView;
                            dragItem = (ItemInfo) dragView.getTag();
                            
                            if ((dragItem.itemType == 2) 
                            		&& (dragItemInfo.itemType != 2)
                            		&& (dragItemInfo.itemType != 3)) {
                                ((DockView) dragView).openFolderPreview();
                            } else {
                                ((DockView) dragView).setDimmed(true);
                            }
                        }
                        // pendingItem is set only when a slot was hit; otherwise onDragOver fills
                        // it in later.
                        pendingItem = dragItemInfo;
                    }
                    break;
                }    
                default:{
                	break;
                }
            }
        } else {
        	DockBar$LayoutParams layoutParams;
            if (dragView != null) {
                layoutParams = (DockBar$LayoutParams) dragView.getLayoutParams();
            } else {
                layoutParams = null;
            }
            
            if (layoutParams != null) {
                View targetView = hitTestChild(x, y);  
                // Only an empty target is swapped. Both position and targetPosition are exchanged,
                // so restoreSlotPositions later keeps the swap. For example, with the dragged view
                // at 1 and an empty slot at 3, the dragged view ends at 3 and the empty slot at 1.
                if (targetView != null && dragView != null 
                		&& dragView != targetView 
                		&& targetView.getTag() == null) {
                	
                	DockBar$LayoutParams viewLayoutParams = (DockBar$LayoutParams) targetView.getLayoutParams();
                    int position = layoutParams.position;
                    int targetPosition = layoutParams.targetPosition;
                    
                    layoutParams.position = viewLayoutParams.position;
                    layoutParams.targetPosition = viewLayoutParams.targetPosition;
                    viewLayoutParams.position = position;
                    viewLayoutParams.targetPosition = targetPosition;
                    requestLayout();
                }
                
                // Records where the dragged view now sits, as the baseline for onDragOver's
                // reorder checks.
                targetIndex = layoutParams.position;
            }
        }
    }

    @Override
    public final void onDragOver(DragObject dragObject, int x, int y, int offx, int offy, Object info) {
        
    	View dragingView = dragView;
        int emptyslots = countEmptySlots();
        
        // For an external drag into a full bar, no slots move; only the highlight follows the
        // pointer from slot to slot.
        if (dragObject != this && emptyslots <= 0) {
        	
            View dropView = hitTestChild(x, y);  
            if (dropView != dragingView) {
            	
                // The previously highlighted slot is restored: undimmed if it was dimmed,
                // otherwise its folder preview is closed.
                if (dragingView != null && ((DockView) dragingView).isDimmed()) {
                    ((DockView) dragingView).setDimmed(false);
                } else if (dragingView != null) {
                    ((DockView) dragingView).closeFolderPreview();
                }
                
                if (dropView != null) {
                    dragItem = (ItemInfo)dropView.getTag();
                    if (pendingItem == null) {
                        pendingItem = (ItemInfo) info;
                    }
                    
                    // Dims the slot when it holds a non-folder, or when the incoming item is type
                    // 2 or 3. An app or shortcut over a folder slot or over an empty slot gets
                    // openFolderPreview instead.
                    if ((dragItem != null && dragItem.itemType != 2) ||
                            pendingItem.itemType == 2 || pendingItem.itemType == 3) {
                        ((DockView) dropView).setDimmed(true);
                    } else {
                        ((DockView) dropView).openFolderPreview();
                    }
                }
                dragView = dropView;
            }
        } else {
        	View dragItem = hitTestChild(x, y); 
            if(dragItem != null) {
            	// On the first hover with a free slot, one is reserved through scheduleSlotMove
            	// and the method returns; later calls compute reorders.
            	if(dragingView == null) {  	
            		scheduleSlotMove(dragItem);
            		dragingView = dragView;
            		pendingItem = (ItemInfo) info;
            		this.dragItem = null;
            		return;
            	}
            	// Hovering over an empty slot swaps it with the dragged view's slot at once, both
            	// indices, and cancels any pending reorder. No layout is requested here.
            	if(dragingView != dragItem && dragItem.getTag() == null){
            		removeCallbacks(reorderRunnable);
            		DockBar$LayoutParams dragViewLayoutParams = (DockBar$LayoutParams) dragingView.getLayoutParams();
            		DockBar$LayoutParams dragItemLayoutParams = (DockBar$LayoutParams) dragItem.getLayoutParams();
            		
            		int position = dragViewLayoutParams.position;
            		int targetPosition = dragViewLayoutParams.targetPosition;
            		
            		dragViewLayoutParams.position = dragItemLayoutParams.position;
            		dragViewLayoutParams.targetPosition = dragItemLayoutParams.targetPosition;
            		dragItemLayoutParams.position = position;
            		dragItemLayoutParams.targetPosition = targetPosition;
            		return;
            	}
            	
            	DockBar$LayoutParams layoutParams2 = (DockBar$LayoutParams) dragingView.getLayoutParams();
            	DockBar$LayoutParams layoutParams = (DockBar$LayoutParams) ((DockView)dragingView).getLayoutParams();
            	
            	boolean horizontal = this.horizontal;
                int count = getChildCount();
                int justifybase;
                
                // Below, the pointer's coordinate along the axis becomes a new slot index.
                // newPosition starts at 2, the skipped slot, so if no cell matches it stays 2 and
                // the final check schedules nothing.
                if (horizontal) {
                	justifybase = getScrollX() + x;
                } else {
                	justifybase = getScrollY() + y;
                }
                
                int newPosition = 2;
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    DockBar$LayoutParams childLayoutParams = (DockBar$LayoutParams) child.getLayoutParams();
                    if (child.getVisibility() == 8) {
                        continue;
                    }
                    int childJustifyStart = paddingStart + childLayoutParams.position * (horizontal ? cellWidth : cellHeight);
                    int childJustifyEnd = childJustifyStart + (horizontal ? cellWidth : cellHeight);
                    
                    if (justifybase < childJustifyStart && childLayoutParams.position == 0) {
                        newPosition = 0;
                        break;
                    }
                    if (justifybase >= childJustifyEnd && childLayoutParams.position == cellCount - 1) {
                        newPosition = cellCount - 1;
                        break;
                    }
                    
                    if (justifybase >= childJustifyStart && justifybase < childJustifyEnd) {
                        newPosition = childLayoutParams.position;
                        if (child != dragingView) {
                        	
                        	// Inside another slot's cell, the midpoint decides. When the dragged
                        	// view sits at a higher index and the pointer is past the midpoint, it
                        	// takes the next slot; when it sits lower and the pointer is before
                        	// the midpoint, it takes the previous one; results are clamped to
                        	// 0..cellCount-1. For example, with cellWidth 94 and paddingStart 5,
                        	// cell 2 spans 193..287 with midpoint 240, so a dragged view at 4 with
                        	// x = 250 gives newPosition 3.
                        	int compareJustifyBase = childJustifyStart + (horizontal ? this.cellWidth : this.cellHeight) / 2;
                            if (justifybase >= compareJustifyBase && 
                                    layoutParams.position > childLayoutParams.position) {
                                if (newPosition + 1 > cellCount - 1) {
                                    newPosition = cellCount - 1;
                                    break;
                                } else {
                                    newPosition++;
                                    break;
                                }
                            }
                            
                            if (justifybase <= compareJustifyBase && 
                            		layoutParams.position < childLayoutParams.position) {
                                if (newPosition - 1 < 0) {
                                    newPosition = 0;
                                    break;
                                } else {
                                    newPosition--;
                                    break;
                                }
                            }
                        }

                        if (newPosition > cellCount - 1) {
                            newPosition = cellCount - 1;
                        }
                        break;
                    }
                }

                // A reorder is scheduled only when the index really changes, is not slot 2, and
                // differs from the last targetIndex. Pending restore and reorder posts are
                // cancelled and the new one runs after 250 ms, so a pointer that moves on before
                // then replaces it.
                if (layoutParams2 != null && 
                		layoutParams2.position != newPosition
                		&& newPosition != 2 && targetIndex != newPosition) {
                    targetIndex = newPosition;
                    removeCallbacks(restoreRunnable);
                    removeCallbacks(reorderRunnable);
                    postDelayed(reorderRunnable, 250L);
                }
            }
        }
    }
    
    /**
     * An empty hovered slot becomes dragView directly and nothing is scheduled. For an occupied
     * slot, an empty slot is reserved by searching down from cellCount-1 when the target is past
     * slot 2, or up from 0 otherwise, never using slot 2. For example, target 4 with slots 0 and 3
     * empty reserves slot 3; targetIndex becomes 4 and the reorder runs after 50 ms.
     */
    private void scheduleSlotMove(View targetView) {
        int layoutParams;
        int cnt;
        
        if (targetView.getTag() == null) {
        	dragView = targetView;
        } else {
            layoutParams = ((DockBar$LayoutParams) targetView.getLayoutParams()).position;
            cnt = cellCount;
            if (layoutParams > 2) {
                for (int i = cnt-1; i >= 0; i--) {
                    if (i != 2) {
                        View dockView = findChildByPosition(i);
                        if (dockView != null && dockView.getTag() == null) {  
                            dragView = dockView;
                            break;
                        }
                    }
                }
            } else {
            	for (int i = 0; i < cnt; i++) {
                    if (i != 2){
                        View dockView = findChildByPosition(i);
                        if ( dockView != null && dockView.getTag() == null) {
                      	  	dragView = dockView;
                      	  	break;
                        }
                    }
                }
            }
            targetIndex = layoutParams;
            removeCallbacks(reorderRunnable);
            postDelayed(reorderRunnable, 50L);
        }
    }

    @Override
    public final void onDragEnd(DragObject dragobject, Object obj, boolean flag) {
        View view = dragView;
        // For external drags, the highlight on the current slot is undone the same way as in
        // onDragOver.
        if (dragobject != this) {
            if (view != null && ((DockView) view).isDimmed())
                ((DockView) view).setDimmed(false);
            else
            if (view != null)
                ((DockView) view).closeFolderPreview();
        }
        // When the third argument is true and a slot is in play, pending reorders are dropped and
        // restoreRunnable runs after 100 ms.
        if (view != null && flag) {
            removeCallbacks(reorderRunnable);
            removeCallbacks(restoreRunnable);
            postDelayed(restoreRunnable, 100L);
        }
    }

    @Override
    public final boolean canAcceptDrop(DragObject dragobject, Object obj) {
        return true;
    }

    @Override
    public boolean onLongClick(View view) {
        // Outside touch mode the click is not consumed. An empty slot consumes the long click but
        // starts no drag; an occupied slot becomes dragView and is dragged with this bar as the
        // source.
        if (!view.isInTouchMode()) {
            return false;
        }

        ItemInfo itemInfo = (ItemInfo) view.getTag();
        if (itemInfo != null) {
            this.dragView = view;
            dragController.startDrag(view, this, itemInfo, 0);
        }
        return true;
    }
    
    final void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }
    
    final void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }
    
    public final void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    /**
     * Returns null when from equals to, and the callers check for null. The shift is one cell per
     * step along the axis: from 1 to 3 with cellWidth 94 moves 188 px. Fill-after holds the view
     * there until onLayout clears it, and moveAnimListener receives the animation's events.
     */
    final Animation createMoveAnimation(int from, int to) {
        Animation animation;

        if (to == from) {
            animation = null;
        } else {
            int nCellX = 0;
            int nCellY = 0;

            if (horizontal) {
                nCellX = cellWidth * (to - from);
            } else {
                nCellY = cellHeight * (to - from);
            }

            TranslateAnimation tAnimation = new TranslateAnimation(0.0F, nCellX, 0.0F, nCellY);
            tAnimation.setInterpolator(new DecelerateInterpolator());
            tAnimation.setDuration(200);
            tAnimation.setAnimationListener(moveAnimListener);
            tAnimation.setFillBefore(false);
            tAnimation.setFillAfter(true);
            animation = tAnimation;
        }

        return animation;
    }

    @Override
    public final void onDragStart(View view, DragObject dragobject, Object obj, int i) {
        // Snapshots slot positions at the start of every drag, so restoreSlotPositions can return
        // to them.
        resetSlots();
    }
    
    @Override
    public final void ensureChildrenVisible() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            DockView dockView = (DockView) getChildAt(i);
            // isShown is also false when an ancestor is hidden, so such children are set VISIBLE
            // too.
            if (!dockView.isShown()) {
                dockView.setVisibility(0);
            }
        }
    }

    /**
     * Empty slots are made INVISIBLE, and every slot's targetPosition is set to its current
     * position.
     */
    public final void resetSlots() {
        int count = getChildCount();
        
        for (int i = 0; i < count; i++) {
            DockView dockView = (DockView) getChildAt(i);
            if (dockView.getTag() == null) {
            	dockView.setVisibility(4);
            }
            count = this.getChildCount();
            for (int j = 0; j < count; j++) {
                DockBar$LayoutParams lp2 = (DockBar$LayoutParams) getChildAt(j).getLayoutParams();
                lp2.setTargetToPosition();
            }
        }

    }

    @Override
    public final boolean acceptsDragType(int i, Object obj) {
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // While a fade-in is armed and its animation has not ended, children are drawn into an
        // offscreen layer whose alpha follows the animation; alpha 0.5 gives 127.
        if (fadeInPending && fadeInAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation)) {
            canvas.saveLayerAlpha(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight(),
                                         (int) (transformation.getAlpha() * 255F), 20);
            String s = "" + (int) (transformation.getAlpha() * 255.0F);
            reflectionActive = true;
        }
        super.dispatchDraw(canvas);
        // Restores the layer saved above once the children are drawn. invalidate keeps frames
        // coming until getTransformation reports the end.
        if (reflectionActive) {
            reflectionActive = false;
            canvas.restore();
            invalidate();
        }
    }

    @Override
    public boolean drawChild(Canvas canvas, View view, long l) {
        // Once hideChildren has run, children are not drawn at all, though the call still returns
        // true.
        if (hidden) {
            return true;
        }
        
        DockView dockView = (DockView)view;
        DockBar$LayoutParams lp2 = (DockBar$LayoutParams)view.getLayoutParams();
        int x;
        int y;
        // x is the icon's left edge inside the slot. y is the view's top plus the DockView's badge
        // offset plus one, the line where the icon is clipped and mirrored.
        x = lp2.x + view.getPaddingLeft(); 
        y = view.getTop();
        int badgeOffset = dockView.getBadgeOffset();
        y = badgeOffset + y + 1;
        
        // Slide one way: state 1 records the start time and moves to 2. Progress is elapsed ms /
        // 200, so 100 ms gives 0.5 and shifts the icon down by half its height within the clip
        // above y. At 1.0 the children are hidden, the listener is told, and the state returns to
        // 3.
        if (enterState != 3 && exitState == 3) {
            if (enterState == 1) {
                animStartTime = SystemClock.uptimeMillis();
                enterState = 2;
            }
            
            float fEdgeTime = (float) (SystemClock.uptimeMillis() - animStartTime) / 200F;
            
            if (fEdgeTime >= 1.0F) {
                enterState = 3;
                hideChildren();
                if (dockListener != null) {
                    dockListener.onAnimationEnd(this);
                }
                return true;
            }
            fEdgeTime = Math.min(fEdgeTime, 1.0F);
            
            float fChildHeight = view.getHeight() * fEdgeTime;
            
            // The reflection is a copy flipped about the line y, drawn in a layer with alpha 30 of
            // 255 that ends reflectionGapPx above the bar's bottom. The two restores undo the save
            // and the layer.
            if (reflectionEnabled) {
                canvas.save();
                canvas.saveLayerAlpha(view.getLeft(), y, view.getRight(), getHeight() - reflectionGapPx, 30, 20);
                canvas.scale(1.0F, -1F, view.getLeft() + view.getWidth() / 2, y);
                canvas.translate(0.0F, fChildHeight);
                super.drawChild(canvas, view, l);
                canvas.restore();
                canvas.restore();
            }
            
            canvas.save();
            canvas.clipRect(x, view.getTop(), view.getRight(), y);
            canvas.translate(0.0F, fChildHeight);
            super.drawChild(canvas, view, l);
            canvas.restore();
            
            // invalidate asks for the next frame, so the slide keeps advancing.
            invalidate();
            return true;
            
        } else if (exitState != 3 && enterState == 3) {
        	
            // Slide the other way: the offset falls from the full height to 0 over 200 ms. At the
            // end the state returns to 3 and the child is drawn normally.
            if (exitState == 1) {
                animStartTime = SystemClock.uptimeMillis();
                exitState = 2;
            }
            float f1 = (float) (SystemClock.uptimeMillis() - animStartTime) / 200F;
            if (f1 >= 1.0F) {
                exitState = 3;
                invalidate();
                return super.drawChild(canvas, view, l);
            }
            f1 = Math.min(f1, 1.0F);
            float f3 = view.getHeight() * (1.0F - f1);
            if (reflectionEnabled) {
                canvas.save();
                canvas.saveLayerAlpha(view.getLeft(), y, view.getRight(), getHeight() - reflectionGapPx, 30, 20);
                canvas.scale(1.0F, -1F, view.getLeft() + view.getWidth() / 2, y);
                canvas.translate(0.0F, f3);
                super.drawChild(canvas, view, l);
                canvas.restore();
                canvas.restore();
            }
            canvas.save();
            canvas.clipRect(x, view.getTop(), view.getRight(), y);
            canvas.translate(0.0F, f3);
            super.drawChild(canvas, view, l);
            canvas.restore();
            invalidate();
            return true;
            
        } else {
	        // In the idle state the reflection is drawn first, then the child is drawn normally.
	        if (reflectionEnabled) {
	            canvas.save();
	            canvas.saveLayerAlpha(view.getLeft(), y, view.getRight(), getHeight() - reflectionGapPx, 30, 20);
	            canvas.scale(1.0F, -1F, view.getLeft() + view.getWidth() / 2, y);
	            super.drawChild(canvas, view, l);
	            canvas.restore();
	            canvas.restore();
	        }
	        
	        return super.drawChild(canvas, view, l);
        }
    }
    
    /**
     * The listener is told when the slide in drawChild completes and when finishDrag runs.
     */
    public final void setDockBarListener(AnimationEndListener dockListener) {
        this.dockListener = dockListener;
    }
    
    public final void showChildren() {
        if (hidden) {
            hidden = false;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                getChildAt(i).setVisibility(0);
            }
        }
    }

    private void hideChildren() {
        if (!hidden) {
            hidden = true;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                getChildAt(i).setVisibility(4);  
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While touchBlocked is set, every touch is swallowed and reported as handled.
        return touchBlocked ? true : super.dispatchTouchEvent(event);
    }

    /**
     * Blocks touches and drops any armed fade-in. If the bar is visible, both slides are reset to
     * idle and the children are hidden.
     */
    public final void stopAndHide() {
    	touchBlocked = true;
        fadeInPending = false;
        if (getVisibility() == 0) {
        	exitState = 3;
        	enterState = 3;
        	hideChildren();
        }
    }

    /**
     * Unlike stopAndHide, this hides the children whatever the bar's visibility and then notifies
     * dockListener.
     */
    public final void finishDrag() {
    	touchBlocked = true;
        fadeInPending = false;
        hideChildren();
        if (dockListener != null) {
            dockListener.onAnimationEnd(this);
        }
        if (getVisibility() != 0) {

        }
    }
    
    /**
     * True when neither slide is requested or running.
     */
    public final boolean isSettled() {
        return enterState == 3 && exitState == 3;
    }

    /**
     * Re-enables touch and shows the children with both slides idle. The fade-in is armed only
     * when the launcher is not handling a new intent and animations are allowed; a start time of
     * -1 makes it begin on its first drawn frame.
     */
    public final void restoreFadeIn() {
    	touchBlocked = false;
        if (!Launcher.getLauncher().isNewIntent() && !HomeConfig.skipAnimation) {
            fadeInPending = true;
            initFadeInAnimation();
            fadeInAnimation.setStartTime(-1L);
            showChildren();
            exitState = 3;
            enterState = 3;
            invalidate();
        } else {
            fadeInPending = false;
            showChildren();
            exitState = 3;
            enterState = 3;
        }
    }

    /**
     * Clears bar entries for the given package. A matching app is deleted from the model and
     * workspace and its slot emptied, and folders lose their matching items. Entries with no
     * intent or no component never match.
     */
    final void removeItemsForPackage(String packageName) {
    	
        LauncherModel launcherModel = Launcher.getModel();
        int dockViewCount = getChildCount();
        
        for (int i = 0; i < dockViewCount; i++) {
            DockView dockView = (DockView) getChildAt(i);
            Object objInfo = dockView.getTag();
            if (objInfo instanceof ApplicationInfo) {
            	
                ApplicationInfo appInfo = (ApplicationInfo)objInfo;
                Intent intent = appInfo.intent;
                ComponentName componentName;
                
                if (intent == null) {
                    componentName = null;
                } else {
                    componentName = intent.getComponent();
                }
                
                if (componentName != null && packageName.equals(componentName.getPackageName())) {
                	launcherModel.deleteItem(appInfo);
                    LauncherModel.removeFromWorkspace(launcher, appInfo);
                    dockView.setItemInfo(null);  
                }
            } else if (objInfo instanceof UserFolderInfo) {
            	
                UserFolderInfo userFolderInfo = (UserFolderInfo)objInfo;
                ArrayList arrayList = userFolderInfo.items;
                // Matches are collected first and removed after the loop, so the list is not
                // changed while it is being indexed. The slot is rebound only if something was
                // removed.
                ArrayList arrayList1 = new ArrayList(1);
                int j = arrayList.size();
                boolean flag = false;
                
                for (int k = 0; k < j; k++) {
                    ApplicationInfo appInfo = (ApplicationInfo) arrayList.get(k);
                    Intent intent1 = appInfo.intent;
                    ComponentName componentName1; 
                    if (intent1 == null) {
                        componentName1 = null;
                    } else {
                        componentName1 = intent1.getComponent();
                    }
                    if (componentName1 != null &&
                            packageName.equals(componentName1.getPackageName())) {
                        arrayList1.add(appInfo);
                        LauncherModel.removeFromWorkspace(launcher, appInfo);
                        flag = true;
                    }
                }

                arrayList.removeAll(arrayList1);
                if (flag) {
                    dockView.setItemInfo(userFolderInfo);
                }
            }
        }

    }
    
    final void updateItemsForPackage(String s) {
    	
    	String s_temp;
    	
        int count = getChildCount();
        Drawable drawable;
        PackageManager packageManager;
        LauncherModel launcherModel;
        List list;
        
        packageManager = launcher.getPackageManager();
        drawable = packageManager.getDefaultActivityIcon();
        
        launcherModel = Launcher.getModel();
        list = LauncherModel.queryLaunchActivities(Launcher.getLauncher().getPackageManager(), s);
        ItemCollection allApps = launcherModel.getItemCollection();
       
        for (int i = 0; i < count; i++) {
        	DockView dockView = (DockView) getChildAt(i);
        	 
            Object obj = dockView.getTag();
            if (obj != null && (obj instanceof ApplicationInfo)) {
            	ApplicationInfo appInfo = (ApplicationInfo) obj;
            	Intent intent = appInfo.intent;
            	ComponentName componentName;
            	if (intent == null)
            		componentName = null;
            	else
            		componentName = intent.getComponent();
            	
            	if (appInfo.itemType == 0
            			|| appInfo.itemType == 1) {
            		// Only ACTION_MAIN app or shortcut entries of package s are refreshed. Their
            		// title and icon are taken from the model's entry for the launchable activity
            		// whose class name matches the slot's component; entries with no match keep
            		// their old data.
            		if (intent != null && Intent.ACTION_MAIN.equals(intent.getAction())){
            			if (componentName != null &&
            					s.equals(componentName.getPackageName())) {
            				int listSize = list.size();
            				int index_list = 0;
            				while(index_list < listSize) {
            					ResolveInfo resolveInfo = (ResolveInfo) list.get(index_list);
            					ApplicationInfo itemFormDB;
            					itemFormDB = LauncherModel.findApplicationInfo(allApps, resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
            					if(itemFormDB != null && resolveInfo.activityInfo.name.equals(componentName.getClassName())) {
            						dockView.setItemInfo(appInfo);
            	                    appInfo.title = itemFormDB.title;
            	                    appInfo.icon = itemFormDB.icon;
            	                    
            	                    dockView.destroyDrawingCache();
            	                    dockView.setImageDrawable(appInfo.icon);
            	                    LauncherModel.refreshItemIcon(getContext(), appInfo);

            	                    ViewGroup viewGroup = (ViewGroup) dockView.getParent();
            	                    viewGroup.postInvalidate(); 
            	                    
            	                    s_temp = "  -->!!!! dockbar updateItemForPackage, title is " + appInfo.title;
            					}
            					index_list++;
            				}
            				
                        }
            		}
            	}
            } else if (obj != null && (obj instanceof UserFolderInfo)) {
            	UserFolderInfo userFolderInfo = (UserFolderInfo) obj;
                // Each folder item of package s gets a reloaded icon decorated for the folder.
                // When loading returns null or the same drawable, the package manager's default
                // activity icon is used instead. The old icon's callback is cleared first, and the
                // slot is refreshed once for each changed item.
                for (Object itemObj: userFolderInfo.items) {
                    boolean f = false;
                    ApplicationInfo appInfo = (ApplicationInfo) itemObj;
                    if (appInfo != null &&
                            appInfo.intent != null &&
                            appInfo.intent.getComponent() != null &&
                            appInfo.intent.getComponent().getPackageName().equals(s)) {
                    	
                        Drawable itemDrawable = Launcher.getModel().loadIconDrawable(launcher.getPackageManager(), appInfo);
                        if (itemDrawable != null && itemDrawable != appInfo.icon) {
                            if (appInfo.icon != null) {
                                appInfo.icon.setCallback(null);
                            }
                            appInfo.icon = IconLoader.decorateIcon(getContext(), itemDrawable, userFolderInfo);
                        } else {
                            appInfo.icon = IconLoader.decorateIcon(getContext(), drawable, userFolderInfo);
                        }
                        f = true;
                    }
                    if (f) {
                        dockView.refreshIcon();
                    }
                }
            }
        }
    }
    
    /**
     * Occupied slots that hold an app or a folder, in child order.
     */
    public final ArrayList getDockViews() {
        ArrayList acn = new ArrayList() ;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            DockView dockView = (DockView) getChildAt(i);
            Object obj = dockView.getTag();
            if (obj != null && (obj instanceof ApplicationInfo || obj instanceof UserFolderInfo)) {
                acn.add(dockView);
            }
        }
        return acn;
    }
    
    /**
     * Activity class names of app slots only; folders and entries without a component are skipped.
     */
    public final ArrayList getClassNames() {
        ArrayList<String> acn = new ArrayList<String>();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
        	DockView dockView = (DockView) getChildAt(i);
            Object obj = dockView.getTag();
            if (obj != null && obj instanceof ApplicationInfo) {
            	
            	ApplicationInfo appInfo = (ApplicationInfo) obj;
                if (appInfo != null && appInfo.intent != null && appInfo.intent.getComponent() != null) {
                    acn.add(appInfo.intent.getComponent().getClassName());
                }
            }
        }
        return acn;
    }
}
