/*
 * Lays out switcher items as a fixed grid of columns by rows cells and lets the user reorder them
 * by dragging. Measuring gives every child the same exact cell size. Layout places child i at
 * column i % columns and row i / columns. Drawing adds grid lines and, in edit mode, a background
 * band behind the first row. Drag callbacks (onDragOver, onDragExit, finishDrop) move views with
 * 250 ms translate animations, and finishSwap or swapViews then commit the new child order. While
 * ready is false an animation is pending and drag-over events are ignored. Child order is the
 * persisted order: saveOrder writes each child's switcher id by index.
 */
package com.tencent.module.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.tencent.launcher.Launcher;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.home.HomeChecker;
import com.tencent.module.switcher.ResourceTagged;
import com.tencent.qqlauncher.R;

public class SwitcherSpace extends ViewGroup{
    private Drawable gridLineH, gridLineV, editFirstBg;
    /**
     * Together with rows this gives a 4 by 3 grid, and saveOrder accepts only exactly 12 children.
     */
    int columns = 4;
    private int rows =3;
    private int cellHeight, cellWidth;
    private Rect hitRect = new Rect();
    /**
     * Selects the drag rules in onDragOver. When true, a first-row target is only animated back
     * and any other target is highlighted instead of being shifted into place.
     */
    boolean editing;
    SwitcherDragLayer dragLayer;
    private SwitcherEditListener editListener;
    boolean editMode = false;
    /**
     * Set by the first drag-over that hits a child and cleared on entering edit mode; exitEditMode
     * posts a runnable only when it is true.
     */
    boolean moved;
    private boolean animateSwap = true;
    private View targetView;
    /**
     * the first-row view that was moved aside while dragging
     */
    private View pendingView;
    View highlightedView;
    View draggedView;
    private View animatedView;
    /**
     * False from the start of any translate animation in this class until something sets it back,
     * for example markReady. onDragOver returns at once while it is false, and finishDrop defers
     * by 250 ms.
     */
    boolean ready = true;
    /**
     * Paddings are in pixels scaled by screen density; at density 1.5, paddingV is 9 and paddingH
     * is 6, truncated by the int cast.
     */
    private int paddingV = (int) (6 * DisplayConfig.density);
    private int paddingH = (int) (4 * DisplayConfig.density);

    static boolean isInFirstRow(SwitcherSpace space, View view) {
        // A child is in the first row when its index is below columns; with 4 columns, indexes 0
        // to 3.
        return space.indexOfChild(view) < space.columns;
    }

    static boolean markReady(SwitcherSpace space) {
        space.ready = true;
        return true;
    }

    static boolean clearMoved(SwitcherSpace space) {
        space.moved = false;
        return false;
    }

    //保存当前的排列顺序并刷新桌面上的开关组件
    static void saveOrder(SwitcherSpace space) {
        int count = space.getChildCount();
        int[] ids = new int[12];
        // Any count other than 12 only logs, and nothing is saved.
        if (count != 12) {
            Log.e("SwitcherSpace", "save fail");
        } else {
            for (int i = 0; i < count; i++) {
                ResourceTagged tag = (ResourceTagged) space.getChildAt(i).getTag();
                if (tag != null) {
                    ids[i] = tag.getSwitcherId();
                }
            }
            space.getContext();
            HomeChecker.saveSwitcherIds(ids);
            Launcher launcher = Launcher.getLauncher();
            if (launcher != null) {
                launcher.refreshSwitcherWidgets();
            }
        }
    }
    
    public SwitcherSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }
    
    public static void clearState(){
    }
    
    public final void setDragLayer(SwitcherDragLayer val){
        dragLayer = val;
    }
    
    /**
     * Does nothing if already in edit mode, so the listener fires once per entry. The moved flag
     * is reset so that exitEditMode only acts on drags made during this session.
     */
    public final void enterEditMode(){
        if(!editMode){
            editMode = true;
            moved = false;
            if(editListener != null){
                editListener.onEditModeEntered();
            }
            updateItemBackgrounds();
            postInvalidate();
        }
    }
    
    public final boolean isEditMode(){
        return editMode;
    }
    public final void exitEditMode(){
        if(editMode){
            editMode = false;
            if(editListener != null){
                editListener.onEditModeExited();
            }
            updateItemBackgrounds();
            postInvalidate();
            
            // The runnable is posted rather than run, so it executes after the current message has
            // finished.
            if(moved){
                post(new SwitcherPostRunnable(this));
            }
        }   
    }
    
    public final boolean hasMoved(){
        return moved;
    }

    public final void setEditListener(SwitcherEditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Each item's tag must be a ResourceTagged, because the cast would fail otherwise. The view id
     * is set to its switcher id after the view has been added.
     */
    public final void addItem(View item){
        item.setOnClickListener(clickListener);
        item.setOnLongClickListener(longClickListener);
        addView(item);
        item.setId(((ResourceTagged)item.getTag()).getSwitcherId());        
    }
    
    /**
     * Every child gets the pressed background in edit mode and the selector background otherwise.
     */
    private void updateItemBackgrounds(){
        for (int i = 0, c = getChildCount(); i < c; i++) {
            if(editMode){
                getChildAt(i).setBackgroundResource(R.drawable.switcher_bg_press);
            }else{
                getChildAt(i).setBackgroundResource(R.drawable.switcher_item_bg_selector);
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getSize(heightSpec);
        // Each cell is the column or row share minus padding on both sides. Example: width 480, 4
        // columns, paddingH 6 gives 480 / 4 - 12 = 108; height 300, 3 rows, paddingV 9 gives 100 -
        // 18 = 82.
        int cellWidth = w / columns - (paddingH * 2);
        int cellHeight = h / rows - (paddingV * 2);
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        for (int i = 0, c = getChildCount(); i < c; i++) {
            getChildAt(i).measure(cellWidthSpec, cellHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int columns = this.columns;
        int paddingH = this.paddingH;
        int paddingV = this.paddingV;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Example with cells of 108 by 82 and paddings 6 and 9: child 5 is at column 1 and row
            // 1, so left = 1 * 120 + 6 = 126 and top = 1 * 100 + 9 = 109.
            int left = i % columns * (paddingH * 2 + cellWidth) + paddingH;
            int top = i / columns * (paddingV * 2 + cellHeight) + paddingV;
            child.layout(left, top, left + cellWidth, top + cellHeight);
        }       
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        
        // The drawables are loaded and sized once, at the first draw, from the width and height
        // the view has at that moment.
        if(gridLineH == null || gridLineV == null){
            
            gridLineH = getResources().getDrawable(R.drawable.switcher_line_h);
            gridLineV = getResources().getDrawable(R.drawable.switcher_line_v);
            editFirstBg = getResources().getDrawable(R.drawable.switcher_edit_first_bg);
            gridLineH.setBounds(0, 0, w, 2);
            gridLineV.setBounds(0, 0, 2, h);
            editFirstBg.setBounds(0, 0, w, paddingV *2 + cellHeight);
        }
        
        // The first-row band is drawn before the children so that it lies behind them.
        if(editMode){
            editFirstBg.draw(canvas);
        }
        
        super.dispatchDraw(canvas);
        
        if(editMode){
            Drawable gridLineH = this.gridLineH;
            Drawable gridLineV = this.gridLineV;
            int paddingH = this.paddingH;
            int paddingV = this.paddingV;

            //在正中间绘制横线.
            Rect bounds = gridLineH.getBounds();
            // The line under the first row is inset by half the horizontal padding at each end.
            // The later setBounds widens it again by the same amount, so later draws span the full
            // width.
            gridLineH.setBounds(bounds.left + paddingH / 2, bounds.top, bounds.right - paddingH / 2, bounds.bottom);
            
            canvas.save();
            // Places the line on the last pixel row of the first band, at y = 2 * paddingV +
            // cellHeight - 1.
            canvas.translate(0, paddingV * 2 + cellHeight - 1);
            gridLineH.draw(canvas);
            canvas.restore();
            
            gridLineH.setBounds(bounds.left - paddingH / 2, bounds.top, bounds.right + paddingH / 2, bounds.bottom);
            
            //绘制第一行两侧的竖线
            Rect boundsV = gridLineV.getBounds();
            int bottom = boundsV.bottom;
            // The vertical lines are cut to the first row's height, drawn at x = paddingH / 2 and
            // x = width - paddingH / 2, and then given back their saved bottom.
            gridLineV.setBounds(boundsV.left, boundsV.top, boundsV.right, paddingV * 2 + cellHeight);
            canvas.save();
            canvas.translate(paddingH / 2, 0);
            gridLineV.draw(canvas);
            canvas.translate(getWidth() - paddingH, 0);
            gridLineV.draw(canvas);
            canvas.restore();
            gridLineV.setBounds(boundsV.left, boundsV.top, boundsV.right, bottom);
            
            //绘制横线
            canvas.save();
            canvas.translate(0, getHeight() - 1);
            gridLineH.draw(canvas);
            
        }else{
            Drawable gridLineH = this.gridLineH, gridLineV = this.gridLineV;
            int columns = this.columns, rows = this.rows, paddingH = this.paddingH, paddingV = this.paddingV;
            //绘制横线
            int top = paddingV * 2 + cellHeight;
            canvas.save();
            // Each pass moves down by top - 1, draws, then moves down 1 more, so line k sits at k
            // * top - 1. With top 100 and 3 rows, lines are drawn at y 99 and 199.
            for(int i = 0, size =rows - 1; i < size; i++){
                canvas.translate(0, top -1);
                gridLineH.draw(canvas);
                canvas.translate(0, 1);
            }
            canvas.restore();
            
            //绘制最后一行的下划线
            canvas.save();
            canvas.translate(0, getHeight() - 1);
            gridLineH.draw(canvas);
            canvas.restore();
            
            //绘制竖线
            int left = paddingH * 2 + cellWidth;
            canvas.save();
            // The same stepping puts the columns - 1 vertical lines at x = k * left - 1; with left
            // 120 that is 119, 239 and 359. This save is popped by the restore after the if/else.
            for(int i = 0, size = columns - 1; i < size; i++){
                canvas.translate(left - 1, 0);
                gridLineV.draw(canvas);    
                canvas.translate(1, 0);
            }
            
        }
        // Pops whichever save the branch above left open.
        canvas.restore();
    }
    
    /**
     * A highlighted drop target gets the pressed background and becomes the drag layer's return
     * view. If an animation is still pending, its move is deferred by 250 ms, the same length as
     * the animations here; otherwise it is animated toward the dragged view's place. Without a
     * target the return view is cleared. In every case pendingView is dropped.
     */
    final void finishDrop(){
        
        if(highlightedView != null){
            highlightedView.setBackgroundResource(R.drawable.switcher_bg_press);
            dragLayer.setReturnView(highlightedView);
            if(!ready){
                postDelayed(new SwitcherDelayedRunnable(this), 250);
            }else{
                animateToPlace(highlightedView);
            }
        }else{
            dragLayer.setReturnView(null);
        }
        pendingView = null;
    }
    
    final void onDragOver(int x, int y){
        if(!ready){
            return;
        }
        // Outside the editing rules, once the pointer leaves the first-row band (y from 0 to 2 *
        // paddingV + cellHeight), the pending first-row view is sent back and this event ends.
        if(pendingView != null){
            if(!(editing 
                    || (y >= 0 && y <= paddingV * 2 + cellHeight))){
                animateBack(pendingView);
                pendingView = null;
                return;
            }
        }
        View tmp = highlightedView;
        highlightedView = null;
        View target = null;
        int count = getChildCount();
        Rect r = hitRect;
        
        // Hit-tests children in index order, skipping the dragged view, and takes the first whose
        // hit rectangle contains the point.
        for(int i = 0; i< count; i++){
            View c = getChildAt(i);
            if(c == draggedView) continue;
            c.getHitRect(r);
            if(r.contains(x, y)){
                target = c;
                break;
            }
        }
        
        if(target == null){
            // With no target, the last highlighted view loses its highlight in the editing rules.
            if(editing && tmp != null){
                tmp.setBackgroundResource(R.drawable.switcher_bg_press);
            }
            return;
        }
        if(!moved){
            moved = true;
        }
        if(editing){
            //在edit模式下目标在第一行时只回移目标，不对其他进行重排
            if(indexOfChild(target) < columns){
                animateBack(target);
                return;
            }
            // All cells past the first row are reset to pressed, then only the target is
            // highlighted, so at most one cell carries the highlight.
            if(target != null && indexOfChild(target) >= columns){
                for(int i = columns, size  = getChildCount(); i < size; i++ ){
                    getChildAt(i).setBackgroundResource(R.drawable.switcher_bg_press);
                }
                highlightedView = target;
                highlightedView.setBackgroundResource(R.drawable.switcher_bg_highlight);
            }
            return;
        }
        
        //如果拖动的后的目标在第一行，则把目标项回移
        if(indexOfChild(target) < columns){
            // Only the first first-row target is remembered, so a later leave of the band returns
            // that view.
            if(pendingView == null){
                pendingView = target;
            }
            animateBack(target);
            return;
        }

        targetView = target;
        View view = draggedView;

        if (animateSwap) {
            int targetIndex = indexOfChild(targetView);
            int dragIndex = indexOfChild(view);
            // Dragging forward: every child from dragIndex + 1 to targetIndex slides one cell
            // back. Example with 4 columns: the child at 4 moves 3 cells right and 1 row up, to
            // the end of row 0.
            if(targetIndex > dragIndex){
                for (int i = dragIndex + 1; i <= targetIndex; i++) {
                    View child = getChildAt(i);
                    TranslateAnimation translate = new TranslateAnimation(0,
                            ((i - 1) % columns - i % columns)
                                    * (paddingH * 2 + cellWidth), 0,
                            ((i - 1) / columns - i / columns)
                                    * (paddingV * 2 + cellHeight));
                    translate.setDuration(250);
                    translate.setFillAfter(true);
                    // Only the animation at targetIndex carries the listener, so each shift
                    // produces one callback.
                    if (i == targetIndex) {
                        translate.setAnimationListener(startAnimListener);
                        String val = "target anim start, targetIndex" + targetIndex + ",dragIndex:" + dragIndex;
                    }
                    child.startAnimation(translate);
                }
            }else{
                // Dragging backward: every child from targetIndex to dragIndex - 1 slides one cell
                // forward. Example: the child at 3 moves 3 cells left and 1 row down, to index 4's
                // place.
                for (int i = targetIndex; i < dragIndex; i++) {
                    View child = getChildAt(i);
                    TranslateAnimation translate = new TranslateAnimation(0,
                            ((i + 1) % columns - i % columns)
                                    * (paddingH * 2 + cellWidth), 0,
                            ((i + 1) / columns - i / columns)
                                    * (paddingV * 2 + cellHeight));
                    translate.setDuration(250);
                    translate.setFillAfter(true);
                    if (i == targetIndex) {
                        translate.setAnimationListener(startAnimListener);
                        String val = "target anim start, targetIndex" + targetIndex + ",dragIndex:" + dragIndex;
                    }
                    child.startAnimation(translate);
                }
            }
            // Blocks further drag-over handling while the shift is running; the child order is
            // unchanged until finishSwap.
            ready = false;
            return;
        }
        finishSwap();
    }
    
    /**
     * Resets the background of every cell past the first row, as in the editing branch of
     * onDragOver.
     */
    private void highlightTail(){
        for(int i = columns, size = getChildCount(); i < size; i++){
            View child = getChildAt(i);
            child.setBackgroundResource(R.drawable.switcher_bg_press);
        }
    }

    private Animation.AnimationListener startAnimListener = new SwitcherStartAnimationListener(this);
    private Animation.AnimationListener endAnimListener = new SwitcherEndAnimationListener(this);
    /**
     * Needs both a target and a dragged view. The shift animations used fill-after, so their views
     * stay visually displaced until they are cleared here. Moving the dragged view to targetIndex
     * then shifts the views in between by one, matching what the animation showed. Example:
     * dragIndex 5, targetIndex 8: views 6, 7 and 8 become 5, 6 and 7.
     */
    final void finishSwap() {
        if (targetView == null || draggedView == null) {
            return;
        }
        View movedView = draggedView;
        View targetView = this.targetView;
        int targetIndex = indexOfChild(targetView);
        int dragIndex = indexOfChild(movedView);
    
        //清除动画
        if (animateSwap) {
            if(dragIndex < targetIndex){
                for(int i = dragIndex + 1; i <= targetIndex; i++){
                    View c = getChildAt(i);
                    c.clearAnimation();
                }
            }else{
                for(int i = targetIndex; i < dragIndex; i++){
                    View c = getChildAt(i);
                    c.clearAnimation();
                }
            }
            
        }
        String val = "target anim end, targetIndex" + targetIndex + ",dragIndex:" + dragIndex;
        
        // The in-layout remove and add avoid a layout pass per call; the requestLayout below then
        // places every child once.
        removeViewInLayout(movedView);
        addViewInLayout(movedView, targetIndex, movedView.getLayoutParams());
        this.targetView = null;
    
        requestLayout();
        postInvalidate();
    }
    
    /**
     * Animates the view toward the dragged view's current position and hands completion to
     * endAnimListener. With animateSwap false the swap is done at once instead.
     */
    private void animateBack(View view){
        animatedView = view;
        if(animateSwap){
    
            View targetView = draggedView;
            TranslateAnimation translate = new TranslateAnimation(0,
                targetView.getLeft()- view.getLeft(), 0,
                targetView.getTop() - view.getTop());
            translate.setDuration(250);
            translate.setFillAfter(true);
            translate.setAnimationListener(endAnimListener);
            view.startAnimation(translate);
            ready = false;    
        }else{
            swapViews();
        }
    }
    
    /**
     * Animates the target view towards the place of the dragged view.
     */
    final void animateToPlace(View target){
        animatedView = target;
        View targetView = draggedView;
        TranslateAnimation translate = new TranslateAnimation(0,
            targetView.getLeft()- target.getLeft(), 0,
            targetView.getTop() - target.getTop());
        translate.setDuration(250);
        translate.setFillAfter(true);
        translate.setAnimationListener(endAnimListener);
        target.startAnimation(translate);
        ready = false;
    }
    
    /**
     * Exchanges the dragged view and animatedView in the child list. It does nothing unless both
     * are set.
     */
    final void swapViews(){
        View movedView = draggedView;
        View target = animatedView;
        //nothing to do
        if(movedView == null || target == null){
            return;
        }
        target.clearAnimation(); 
        int a = indexOfChild(movedView);
        int b = indexOfChild(target);

        removeViewInLayout(movedView);
        removeViewInLayout(target);
        // The view bound for the lower index is inserted first so the second index is still right.
        // Example with a = 2 and b = 7: after both removals, target goes in at 2, and inserting
        // movedView at 7 leaves indexes 3 to 6 untouched.
        if(a > b){
            addViewInLayout(movedView, b, movedView.getLayoutParams());
            addViewInLayout(target, a, target.getLayoutParams());
        }else{
            addViewInLayout(target, a, target.getLayoutParams());
            addViewInLayout(movedView, b, movedView.getLayoutParams());    
        }
        animatedView = null;
        requestLayout();
        postInvalidate();
    }
    
    /**
     * Resets the non-first-row backgrounds. Outside the editing rules it also returns any
     * first-row view that was moved aside.
     */
    final void onDragExit(int y){
        String val = "onDragExit, y:" + y;
    
        highlightTail();
        if(!editing && pendingView != null){
            animateBack(pendingView);
            pendingView = null;
        }
    }
    
    final void clearDragLayer(){
        dragLayer.setReturnView(null);
    }
    
    private OnClickListener clickListener = new SwitcherClickListener(this);
    private OnLongClickListener longClickListener = new SwitcherLongClickListener(this);
}
