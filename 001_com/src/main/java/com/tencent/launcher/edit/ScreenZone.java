/*
 * Draws a strip of thumbnails, one child per workspace screen, at the bottom of the drag layer in
 * edit mode, and serves as a drop target that moves a dragged item to the screen whose thumbnail
 * it is released on. showZone attaches the strip, syncScreens matches the child count to the
 * workspace, and refreshSnapshots repaints cached bitmaps, capacities and highlight marks. During
 * a drag, onDragEnter may expand the strip to two rows and onDragOver hit-tests through
 * updateTarget and canPlaceAt. acceptDrop hands the drop to the workspace with a forced screen,
 * and onDragExit collapses the strip and clears drag state.
 */
package com.tencent.launcher.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.launcher.CellInfo;
import com.tencent.launcher.CellLayout;
import com.tencent.launcher.DragLayer;
import com.tencent.launcher.DragObject;
import com.tencent.launcher.DropTarget;
import com.tencent.launcher.ItemInfo;
import com.tencent.launcher.Launcher;
import com.tencent.launcher.Workspace;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.home.HomeConfig;
import com.tencent.qqlauncher.R;

import java.lang.ref.WeakReference;

/**
 * 在主屏的下方 显示所有屏幕缩略图的区域
 *
 */
public class ScreenZone extends ViewGroup implements DropTarget {
	private LayoutInflater inflater;
	private RelativeLayout zoneContainer;
	private int currentScreen; // 当前屏幕ID
	private int screenCount; // 屏幕数目
	private int activeScreen; // 活动屏幕

    private int cellHeight; // 格子高度
    private int cellWidth; // 格子宽度
    /**
     * Width given to the active screen's thumbnail in onMeasure while its width is still
     * WRAP_CONTENT; initialize sets it equal to cellWidth.
     */
    private int emptyCellWidth; // 当前屏幕格子的宽度
    /**
     * Height of the strip showing one row; expandedHeight below fits two rows and is applied in
     * onDragEnter when the screens need a second row.
     */
    int collapsedHeight; // 收缩后的高度
    int expandedHeight; // 展开后的高度

    private int leftMargin; // 左边界
    private int rightMargin; // 右边界
    private int topMargin; // 上边界
    private int bottomMargin; // 下边界

    private int horizontalGap; // 横向截图间隔
    private int verticalGap; // 纵向截图间隔

    private Workspace workspace;
    private Launcher launcher;
    private Paint clearPaint = new Paint();
    
    /**
     * Thumbnail child now under the drag point, or null; updateTarget keeps it in step with
     * targetIndex.
     */
    private View focusedView; // 拖动物拖动到的焦点
    private View animatingView;
    /**
     * Child index of focusedView, or -1 when the drag point is over no visible child; acceptDrop
     * also uses it as the workspace screen index.
     */
    private int targetIndex = -1;
    /**
     * Holds updateTarget's last result: true when the drag stayed over the same child as on the
     * previous call. onDragOver redoes marks and animations only when it is false.
     */
    private boolean insideZone = true;
    
    private TranslateAnimation showAnimation, hideAnimation;
    private SnapAnimation idleAnimation;
    private ReleaseAnimation pendingAnimation;

    private Paint outlinePaint; // 添加屏幕图标的轮廓画笔
    private RectF innerRect;
    private RectF outerRect;
    private float offsetY;
    private float offsetX;
    private Path outlinePath = new Path();
    private Drawable addIcon;
	private float iconOffsetY;
	private float iconOffsetX;
    
    private int screenWidth; // 屏幕宽度
    /**
     * Guards so that onDragEnter starts the expand, and onDragExit the collapse, only once;
     * hideZone clears both.
     */
    boolean expanding = false; 
    boolean collapsing = false;
    /**
     * Maps a screen index to a WeakReference to its thumbnail Bitmap; a reclaimed or recycled
     * bitmap is rebuilt by updateSnapshot on next use.
     */
    private SparseArray snapshotCache = new SparseArray(9);
    
    /**
     * 以下三个变量在拖拽结束后释放
     */
    private DragObject dragSource;
    private boolean dragging = false;    
    Object dragItem;
    /**
     * Output buffer for the cell coordinates filled by findCellForSpan in canPlaceAt.
     */
    int[] location = new int[2];
    
	public ScreenZone(Context context) {
		super(context);
		initialize();
	}
	
	public ScreenZone(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

    public ScreenZone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        initialize();
    }

    /**
     * Reads the launcher and workspace singletons when they exist; if the launcher is not ready
     * yet, workspace stays null until syncScreens fetches it.
     */
    private void initialize() {
    	if (Launcher.getLauncher() != null) {
    		launcher = Launcher.getLauncher();
    	}
    	if (launcher != null) {
    		workspace = launcher.getWorkspace();
    	}
    	screenWidth = DisplayConfig.screenWidth;

        // 边距
        leftMargin = rightMargin = (int)(6 * DisplayConfig.density);
        // All sizes scale with screen density; at density 2 the side margins are 12 px, the top
        // and bottom margins 30 px and each cell 124 by 180 px.
        topMargin = bottomMargin = (int)(15 * DisplayConfig.density);

        // 格子的大小
        cellHeight = (int)(90 * DisplayConfig.density );
        cellWidth = (int)(62 * DisplayConfig.density );
        emptyCellWidth = (int)(62 * DisplayConfig.density );
        
        // Room for two rows of cells with a margin above, between and below them: at density 2
        // this is 180 * 2 + 30 * 3 = 450 px.
        expandedHeight = cellHeight * 2 + topMargin * 3;
        collapsedHeight = WorkspaceEditor.menuHeight + WorkspaceEditor.menuExtraHeight;
        // 间隔的大小
        horizontalGap = (screenWidth - cellWidth * 5 - leftMargin - rightMargin) / 4;
        verticalGap = topMargin;
        
        inflater = LayoutInflater.from(getContext());        
        zoneContainer = new RelativeLayout(Launcher.getLauncher());
        
    	if (workspace != null) {
    		screenCount = workspace.getChildCount(); // 屏幕的数目
    	}
    	
    	setBackgroundResource(R.drawable.edit_mode_background);
    	
    	if (pendingAnimation == null) {
    		pendingAnimation = new ReleaseAnimation();
    	}
    	if (idleAnimation == null) {
    		idleAnimation = new SnapAnimation();
    	}
    	if (showAnimation == null) {
    		// onDragEnter gives the strip expandedHeight before this runs, so starting the slide
    		// at the height difference keeps its top at the collapsed position and moves it up
    		// into view; fillAfter holds the end state.
    		showAnimation = new TranslateAnimation(0, 0, expandedHeight - collapsedHeight, 0);
    		showAnimation.setDuration(150);
    		showAnimation.setFillAfter(true);
    		showAnimation.setInterpolator(new DecelerateInterpolator(1.0f));
    		showAnimation.setAnimationListener(new ShowAnimationListener(this));
    	}
    	if (hideAnimation == null) {
    		// Mirror of showAnimation: slides the strip down by the extra height and, with
    		// fillAfter, leaves it there.
    		hideAnimation = new TranslateAnimation(0, 0, 0, expandedHeight - collapsedHeight);
    		hideAnimation.setDuration(150);
    		hideAnimation.setFillAfter(true);
    		hideAnimation.setInterpolator(new DecelerateInterpolator(1.0f));
    		hideAnimation.setAnimationListener(new HideAnimationListener(this));
    	}
    	
    	/**
    	 *  轮廓的画笔
    	 */
    	Paint pt = new Paint();
        pt.setColor(0xFFFFFFFF);
        pt.setStyle(Paint.Style.STROKE);
        pt.setAlpha(50);
        pt.setStrokeWidth(2);
        // Dashes of 5 px drawn and 5 px skipped, starting 2 px into the pattern, for the outline
        // of the add-screen tile.
        PathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 2);
        pt.setPathEffect(effect);
        outlinePaint = pt;
          
        // innerRect is 6 dp narrower and 8 dp shorter than a cell, and outerRect is the snapshot
        // bitmap size. The offsets centre innerRect inside outerRect, so offsetX is 0 and offsetY
        // is 4 dp, for example 8 px at density 2.
        float width = cellWidth - (int)(6 * DisplayConfig.density);
        float height = cellHeight - 8 * DisplayConfig.density;
        innerRect = new RectF(0f, 0f, width, height);
        outerRect = new RectF(0f, 0f, cellWidth - (int)(6 * DisplayConfig.density), cellHeight);
        
        offsetY = outerRect.centerY() - innerRect.centerY();
        offsetX = outerRect.centerX() - innerRect.centerX();
        outlinePath.addRoundRect(innerRect, 4, 4, Path.Direction.CW);
        addIcon = getContext().getResources().getDrawable(R.drawable.snap_add_icon);
        
        // The add icon is sized 24 dp square, and the offsets centre it in the snapshot bitmap for
        // drawAddIcon.
        addIcon.setBounds(0, 0, (int)(24 * DisplayConfig.density), (int)(24 * DisplayConfig.density));
        Rect iconBounds = addIcon.getBounds();
        iconOffsetY = outerRect.centerY() - iconBounds.centerY();
        iconOffsetX = outerRect.centerX() - iconBounds.centerX();
        
     }

    /**
     * Places every child into a five-column grid and measures it at an exact size, storing the
     * position in its ScreenZone$ScreenZoneParam for onLayout; assumes workspace is already set.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int count = getChildCount();
        int row = 0;
        int col = 0;
        activeScreen = workspace.getCurrentScreen();
        boolean includeAlienSize = false;
        
        // 第0个位置不显示，之后的位置前移一格
        boolean hasEmptyScreen = false;
        for (int i = 0;i< count;i++) {
        	ScreenZone$ScreenZoneParam lp = null;
        	
        	final View child = getChildAt(i);
        	// Children 0 and 10 are hidden. After child 0, hasEmptyScreen stays true, so each
        	// later child moves back one slot: child 1 lands in row 0, column 0 and child 6 in row
        	// 1, column 0.
        	if (i == 0 || i == 10) {
        		hasEmptyScreen = true;
        		child.setVisibility(View.GONE);
        		continue;
        	} else {
        		child.setVisibility(View.VISIBLE);
        	}
        	
        	if (i < 10) {
            	// The last child below index 10 is the add-screen tile (see createSnapshot), so
            	// its snap_nor mark is hidden.
            	if (i == count - 1) {
            		final View btnNor = child.findViewById(R.id.snap_nor);
            		btnNor.setVisibility(View.INVISIBLE);
            	}
        	}
        	
        	if (child != null) {
        		lp = (ScreenZone$ScreenZoneParam)child.getLayoutParams();
        		row = (hasEmptyScreen ? i - 1 : i) / 5;
                col = (hasEmptyScreen ? i - 1 : i) % 5;
                
        		// A WRAP_CONTENT size marks a child not yet sized; only then are its bounds and
        		// animatedBounds recomputed, otherwise the bounds from an earlier pass are kept.
        		if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT || lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
        			includeAlienSize = true;
        		}
        		
        		// The active screen's thumbnail takes emptyCellWidth and every other one takes
        		// cellWidth; sizes already set to real values are left alone.
        		if (i == activeScreen) {
        			lp.normalSize = false;
        			
        			lp.width = (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) ? emptyCellWidth : lp.width;
                    lp.height = (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) ? cellHeight : lp.height;
        		} else {
        			lp.normalSize = true;
        			
        			lp.width = (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) ? cellWidth : lp.width;
                    lp.height = (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) ? cellHeight : lp.height;
        		}
        		
                // 计算x,y
                lp.left = leftMargin + col * (cellWidth + horizontalGap);
                // Grid position: at density 2 with a 19 px gap, column 2 starts at 12 + 2 * (124 +
                // 19) = 298 px and row 1 at 30 + 1 * (180 + 30) = 240 px.
                lp.top = topMargin + row * (cellHeight + verticalGap);
                
                if (includeAlienSize) {
                	lp.setBounds(lp.left, lp.top, lp.left + lp.width, lp.top + lp.height);
                } else {
                	// A child wider than a cell is moved left and up by the shift stored in
                	// setBounds, so its enlarged rectangle stays centred on the normal one.
                	if (lp.width > cellWidth) {
                		lp.left -= lp.shiftX;
                		lp.top -= lp.shiftY;
                	}
                }
                
                child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));

                // Reset per child so that one WRAP_CONTENT child does not force bounds updates for
                // the rest.
                includeAlienSize = false;
                String log = "x=" + lp.left + ",y=" + lp.top + ",w=" + lp.width + ",h=" + lp.height;
        	}
        }
    }

	/**
	 * Lays each visible child out at the left, top, width and height computed in onMeasure,
	 * skipping slots 0 and 10. It also clears any running animation so the child shows at its new
	 * place.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child == null || child.getVisibility() == View.GONE) {
				continue;
			}

	        if (i == 0 || i == 10) {
	        	continue;
	        }
	        
			final ScreenZone$ScreenZoneParam lp = (ScreenZone$ScreenZoneParam) child.getLayoutParams();
			
			int left = lp.left;
			int top = lp.top;

			child.layout(left, top, left + lp.width, top + lp.height);

			if (child.getAnimation() != null) {
				child.clearAnimation();
			}
		}
		
		
	}
	
	/**
	 * Returns a bitmap the size of a thumbnail. It holds the add-screen outline when screen is the
	 * last child below index 10, and otherwise the workspace screen drawn scaled down; it stays
	 * blank if the workspace has no child at that index.
	 */
	private Bitmap createSnapshot(int screen) {
		int width = cellWidth - (int)(6 * DisplayConfig.density);
		int height = cellHeight;
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		View cellLayout = workspace.getChildAt(screen);
		if (cellLayout != null) {
			int w = cellLayout.getWidth();
			int h = cellLayout.getHeight();			
			
			// Separate x and y scales squeeze the whole screen into the thumbnail; at density 2 a
			// 720 by 1000 px screen drawn into 112 by 180 px gives sx about 0.156 and sy 0.18.
			final float sx = (float)width / w;
			final float sy = (float)height / h;
			Canvas canvas = new Canvas(bitmap);
			
			if (screen < 10 && screen == getChildCount() - 1) {
				drawAddIcon(canvas);
				
			} else {				
				canvas.scale(sx, sy);
				cellLayout.draw(canvas);
			}
			
		}
		
		return bitmap;
	}
	
	/**
	 * Draws the dashed outline centred in the bitmap, undoes that translation, then moves to the
	 * icon offsets and draws the add icon; the canvas is left translated afterwards.
	 */
	private void drawAddIcon(final Canvas canvas) {
		canvas.translate(offsetX, offsetY);
		
		canvas.drawPath(outlinePath, outlinePaint);
		canvas.translate(-offsetX, -offsetY);
		
		canvas.translate(iconOffsetX, iconOffsetY);
		addIcon.draw(canvas);
	}
	
	/**
	 * Keeps snapshotCache in step for one screen. No entry, or a reclaimed or recycled bitmap,
	 * means a new bitmap; a live bitmap is wiped and redrawn in place so ImageViews already
	 * showing it update. Indexes outside the workspace are ignored.
	 */
	private void updateSnapshot(int screen) {
		if (screen < 0 || (workspace != null && screen > workspace.getChildCount() - 1)) {
			return;
		}
		
		WeakReference weakRef = (WeakReference)snapshotCache.get(screen);
		if (weakRef != null) {
			Bitmap bitmap = (Bitmap)weakRef.get();
			if (bitmap == null || bitmap.isRecycled()) {
				// 这种情况，重新创建一张
				bitmap = createSnapshot(screen);
				if (bitmap != null) {
					snapshotCache.put(screen, new WeakReference(bitmap));
				}			
			} else {
				if (bitmap != null && !bitmap.isRecycled()) {
					if (bitmap != null) {
						// 热更新
						int width = cellWidth - (int)(6 * DisplayConfig.density);
						int height = cellHeight;
						Canvas canvas = new Canvas(bitmap);					
						clearPaint.setStyle(Paint.Style.FILL);					
						// CLEAR sets every pixel to transparent, so nothing of the old picture
						// shows through where the new drawing leaves gaps.
						clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
						canvas.drawRect(0, 0, width, height, clearPaint);
						
						View cellLayout = workspace.getChildAt(screen);
						if (cellLayout != null) {
							int w = cellLayout.getWidth();
							int h = cellLayout.getHeight();			
							
							 final float sx = (float)width / w;
							 final float sy = (float)height / h;
							 
							// Same choice as in createSnapshot between the add icon and a scaled
							// draw of the screen.
							if (screen < 10 && screen == getChildCount() - 1) {
								drawAddIcon(canvas);
							} else {				
								canvas.scale(sx, sy);
								cellLayout.draw(canvas);
							}
						}					
					}
				}				
			}
		} else {
			Bitmap bitmap = createSnapshot(screen);
			if (bitmap != null) {
				snapshotCache.put(screen, new WeakReference(bitmap));
			}			
		}
	}
	
	/**
	 * 给ScreenZone 添加一个屏幕的截图
	 */
	public final void addSnapshot(int index) {
    	// Inflated without a parent, so addView gives it default WRAP_CONTENT params.
    	// checkLayoutParams rejects those and generateLayoutParams turns them into a
    	// ScreenZone$ScreenZoneParam, whose real size onMeasure then fills in.
    	final View itemView = inflater.inflate(R.layout.snapshot_item, null);    	
    	ImageView ivSnap = (ImageView)itemView.findViewById(R.id.thumbnail_imageview);
    	    	
		updateSnapshot(index);
		
    	// Reads back the bitmap that updateSnapshot just cached for index.
    	Bitmap bitmap = (Bitmap)((WeakReference)snapshotCache.get(index)).get();
		if (bitmap != null) {
			ivSnap.setImageBitmap(bitmap);
		}
		
    	addView(itemView);
	}

    /**
     * On the first call builds the container and attaches it to the drag layer; later calls only
     * resync and show it again when it was hidden.
     */
    public final void showZone(final DragLayer dl) {
    	if (zoneContainer.getParent() == null) {
	    	// 计算，当前ScreenZone 应该有的高度
	    	RelativeLayout.LayoutParams params = 
	    		new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, collapsedHeight);
	    	// Full width, collapsedHeight tall and pinned to the bottom of the container.
	    	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	    	// Children must match the workspace before the strip first appears.
	    	syncScreens();	    	
	    	zoneContainer.addView(this, params);	    	
	    	dl.addView(zoneContainer);	    	
    	} else {
    		if (zoneContainer != null) {
    			if (zoneContainer.getVisibility() != View.VISIBLE) {
    				syncScreens();
    				zoneContainer.setVisibility(View.VISIBLE);
    			}
    		}
    	}

    }
    

	/**
	 * Marks container as the current screen: snap_cur shown, green and red marks hidden, and
	 * snap_nor shown unless it is the add-screen tile.
	 */
	private void highlightCurrent(final View container) {
		final View imgSelCur = container.findViewById(R.id.snap_cur);
		imgSelCur.setVisibility(View.VISIBLE);

		final View btnSel = container.findViewById(R.id.snap_green);
		btnSel.setVisibility(View.INVISIBLE);

		final View btnWrong = container.findViewById(R.id.snap_red);
		btnWrong.setVisibility(View.INVISIBLE);

		final int screen = indexOfChild(container);
		if (screen < 10) {
			if (screen == getChildCount() - 1) {

			} else {
				final View imgSel = container.findViewById(R.id.snap_nor);
				imgSel.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns the child to the plain state: only snap_nor stays visible, and not on the add-screen
	 * tile.
	 */
	private void unhighlight(final View container) {

		final View imgSelCur = container.findViewById(R.id.snap_cur);
		imgSelCur.setVisibility(View.INVISIBLE);

		final View btnSel = container.findViewById(R.id.snap_green);
		btnSel.setVisibility(View.INVISIBLE);

		final View btnWrong = container.findViewById(R.id.snap_red);
		btnWrong.setVisibility(View.INVISIBLE);

		final int screen = indexOfChild(container);
		if (screen < 10) {
			if (screen == getChildCount() - 1) {

			} else {
				final View imgSel = container.findViewById(R.id.snap_nor);
				imgSel.setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * Moves the current-screen mark to the workspace's target screen; does nothing when the strip
     * is hidden or the target lies outside 0 to screenCount - 1.
     */
    public final void refreshHighlight() {
    	if (workspace == null || this.getVisibility() != View.VISIBLE) {
    		return;
    	}
    	
		currentScreen = workspace.getTargetScreen();
    	if (currentScreen < 0 || currentScreen >= screenCount) {
    		return;
    	}
    	
    	for (int i = 0;i< screenCount;i++) {
    		final View container = getChildAt(i);
    		if (i == 0 || i == 10) {
    			if (container != null) {
    				container.setVisibility(View.GONE);
    			}
            	continue;
            	
        	} else {
        		container.setVisibility(View.VISIBLE);
        	}
    		
    		if (i == currentScreen) {
    			highlightCurrent(container);    			
    		} else {
    			unhighlight(container);
    		}
    	}
    }
    
    /**
     * Updates capacities, then for each screen rebuilds or repaints its cached bitmap, sets it on
     * the child's ImageView and applies the current or plain marks.
     */
    private void refreshSnapshots() {
    	if (workspace == null) {
    		return;
    	}
    	// 更新每个屏幕的剩余容量
    	updateCapacities();
    	
		currentScreen = workspace.getTargetScreen();
    	if (currentScreen < 0 || currentScreen >= screenCount) {
    		return;
    	}
    	
    	for (int i = 0;i< screenCount;i++) {
    		final View container = getChildAt(i);
    		if (i == 0 || i == 10) {
    			if (container != null) {
    				container.setVisibility(View.GONE);
    			}
    			continue;
    		} else {
    			container.setVisibility(View.VISIBLE);
    		}
    		updateSnapshot(i);
    		if (container != null && snapshotCache != null) {
    			if (snapshotCache.get(i) != null) {
		    		ImageView ivSnap = (ImageView)container.findViewById(R.id.thumbnail_imageview);        		        		
		    		WeakReference weakRef = (WeakReference)snapshotCache.get(i);
		    		if (weakRef != null && weakRef.get() != null)
		    			ivSnap.setImageBitmap(((Bitmap)weakRef.get()));
    			}
    		}
    		if (i == currentScreen) {
    			highlightCurrent(container);    			
    		} else {
    			unhighlight(container);
    		}
    	}
    }
    
    /**
     * Adds or removes children at the end so there is one per workspace screen, then refreshes
     * snapshots and marks; new children get their bitmaps from refreshSnapshots. Example:
     * screenCount 7 with 5 workspace screens removes children 6 and 5.
     */
    private void syncScreens() {   	
    	if (workspace == null && launcher != null) {
    		workspace = launcher.getWorkspace();
    	}
    	
    	if (workspace == null) {
    		return;
    	}
    	
    	String log = "pre=" + screenCount + ",now=" + workspace.getChildCount();         	
    	
    	currentScreen = workspace.getCurrentScreen();
    	if (screenCount != workspace.getChildCount()) {    		
    		if (screenCount > workspace.getChildCount()) {
    			//移除差额
    			final int dimension = screenCount - workspace.getChildCount();
    			for (int i = screenCount - 1, n = 1; n <= dimension && i >= 0; n++, i--) {
    				removeView(getChildAt(i));
    			}    			        					
    		} else  if (screenCount < workspace.getChildCount()) {
    			//增加差额
    			int dimension = workspace.getChildCount() - screenCount;
    			for (int i = 0; i < dimension; i++ ) {
    		    	final View itemView = inflater.inflate(R.layout.snapshot_item, null);
    		    	// Index -1 appends the new child at the end.
    		    	addView(itemView, -1);
    			}
    		}
    		
    		// Stored only after the children were adjusted, because the loops above depend on the
    		// old count.
    		screenCount = workspace.getChildCount();
    		
    	} else {
    		// With no change in screen count, a pending drop state on the launcher is cleared.
    		if (launcher != null) {
    			if (launcher.getDropState()) {
        			launcher.tellChangeDropState(false);
        		}
    		}    		
    	} 
    	    
    	// 刷新截图和高亮状态
    	refreshSnapshots();
    }
    
    /**
     * Copies the vacant cell count of each workspace screen into the capacity of the child with
     * the same index, for canPlaceAt.
     */
    public final void updateCapacities() {
    	final int count = getChildCount();
    	String log = "count=" + count;
    	
    	for (int i = 0; i < count; i++) {
    		final View child = getChildAt(i);
    		if (child == null || child.getLayoutParams() == null || workspace == null) {
    			continue;
    		}
    		
    		log = "i=" + i + ",cap=" + workspace.getVacantCellCountOnScreen(i);
    		final ScreenZone$ScreenZoneParam lp = (ScreenZone$ScreenZoneParam)child.getLayoutParams();
    		lp.capacity = workspace.getVacantCellCountOnScreen(i);
    	}
    }

    /**
     * Gives each child back the width and height of its stored bounds, and ends and removes any
     * SnapAnimation on it, ready for the next onMeasure.
     */
    private void restoreLayout() {
    	final int count = getChildCount();
    	for (int i = 0; i < count; i++) {
    		final View child = getChildAt(i);
    		if (child == null) {
    			continue;
    		}
    		
    		final ScreenZone$ScreenZoneParam lp = (ScreenZone$ScreenZoneParam)child.getLayoutParams();
    		final Animation animation = child.getAnimation();
    		
    		if (lp != null) {
				lp.width = lp.bounds.width();
				lp.height = lp.bounds.height();
    		}
    		
    		if (animation != null && animation instanceof SnapAnimation) {
    			((SnapAnimation)animation).finish();
    			child.clearAnimation();
    		}
    	}
    }
    
    /**
     * Like restoreLayout, but also cancels non-snap animations and stops the shared release and
     * snap animations; finished SnapAnimations stay attached to their views.
     */
    private void resetAnimations() {
    	final int count = getChildCount();
    	for (int i = 0; i < count; i++) {
    		final View child = getChildAt(i);
    		if (child == null) {
    			continue;
    		}
    		
    		final ScreenZone$ScreenZoneParam lp = (ScreenZone$ScreenZoneParam)child.getLayoutParams();
    		final Animation animation = child.getAnimation();
    		
    		if (lp != null) {
				lp.width = lp.bounds.width();
				lp.height = lp.bounds.height();
    		}
    		
    		if (animation != null && animation instanceof SnapAnimation) {
    			((SnapAnimation)animation).finish();    			
    			
    		} else if (animation != null) {
    			animation.cancel();
    		}
    	}
    	
    	if (pendingAnimation != null) {
    		pendingAnimation.stopAll();
    	}
    	    	
    	if (idleAnimation != null) {
    		idleAnimation.stopAll();
    	}
    }
    
    /**
     * Hides the container, stops all animations including the strip's own slide, and returns the
     * strip to collapsedHeight so the next showZone starts collapsed.
     */
    public final void hideZone() {
    	if (zoneContainer != null && zoneContainer.getVisibility() == View.VISIBLE) {
    		zoneContainer.setVisibility(View.INVISIBLE);
    		
    		resetAnimations();
    		
    		clearAnimation();
    		
    		final int collapsedHeight = this.collapsedHeight;
    		if(getLayoutParams() != null) {
    			((RelativeLayout.LayoutParams)getLayoutParams()).height = collapsedHeight;
    			requestLayout();
    		}
    		
    		collapsing = false;
    		expanding = false;
    	}
    }
    
    /**
     * 刷新目标位置
     * @return 命中的位置与上次相同时返回true
     */
    private boolean updateTarget(int x, int y) {
    	// Hit-tests the children's bounds in order; the first visible one containing the point
    	// becomes focusedView and targetIndex.
    	final int count = getChildCount();
    	boolean updated = false;
    	
    	for (int i = 0; i < count; i++) {
    		final View container = getChildAt(i);
    		if (container.getLayoutParams() == null || container.getVisibility() != View.VISIBLE) {
    			continue;
    		}
    		
    		if (!((ScreenZone$ScreenZoneParam)container.getLayoutParams()).bounds.contains(x, y)) {
    			continue;
    		}
    		
    		// When the point moves from an earlier target other than the current screen onto a
    		// different child, the old one loses its marks. If canPlaceAt returns false for it,
    		// its snap animation is ended and a ReleaseAnimation is started.
    		if (!(targetIndex == -1 || targetIndex == currentScreen || focusedView == null || targetIndex == i)) {
    			unhighlight(focusedView);
    			
    			/**
    			 * 对原先那一个View 进行恢复操作
    			 */
    			if (focusedView != null && !canPlaceAt(focusedView)) {
    				if (focusedView != null && focusedView.getAnimation() != null) {
    					final Animation existAnim = focusedView.getAnimation();
    					if (existAnim != null && existAnim instanceof SnapAnimation) {
    						((SnapAnimation)existAnim).finish();
    					}
            			focusedView.clearAnimation();
    				}
    				
    				animatingView = focusedView;
    				animatingView.startAnimation(new ReleaseAnimation(animatingView));
    			}
    		}
    		
    		// Compared before targetIndex is overwritten, so true means the point is still over
    		// the same child.
    		updated = (targetIndex == i);
    		focusedView = container;
    		targetIndex = i;
    		return updated;
    	}
    	
    	// 没有命中的View
    	if (targetIndex != -1 && targetIndex != currentScreen && focusedView != null && focusedView.getVisibility() == View.VISIBLE) {
    		unhighlight(focusedView);
    	}
    	focusedView = null;
    	targetIndex = -1;
    	
    	return updated;
    }

	/**
	 * 
	 * @param dropTargetChild
	 * @return 目标屏幕放不下拖拽项时返回true
	 */
    private boolean canPlaceAt(final View dropTargetChild) {
    	// Capacity comes from dropTargetChild, but the original-screen check and the fit test use
    	// targetIndex, which callers keep pointing at that same child.
    	final ItemInfo dragInfo = (ItemInfo)dragItem;
    	
    	// A null child or params counts as placeable. So does dropping back on the original screen
    	// when the drag started in the workspace or has no known source.
    	if (dropTargetChild == null || dropTargetChild.getLayoutParams() == null ||
    		(launcher.getOrignalScreenIndex() == targetIndex && (dragSource == null ||
    	    dragSource instanceof Workspace))) {
    		return false;
    	}    	
		
    	// Blocked when a 1 by 1 item meets a screen with no vacant cell, or when capacity is below
    	// launcher.mutiNum(); for example a capacity of 2 against mutiNum 3 blocks the drop.
    	boolean capacityAble = (dragInfo != null && dragInfo.spanX == 1 && dragInfo.spanY == 1
    			&& ((ScreenZone$ScreenZoneParam)dropTargetChild.getLayoutParams()).capacity == 0)
    			|| ((ScreenZone$ScreenZoneParam)dropTargetChild.getLayoutParams()).capacity < launcher.mutiNum();
    	
    	if (capacityAble) {
    		return true;
    	} else {
    		// Past the capacity test, only a multi-cell item in an enabled editor with mutiNum 0
    		// gets a real fit test; every other case counts as placeable.
    		if (!WorkspaceEditor.isEnabled() || launcher.mutiNum() != 0) {
    			return false;
    		} 
    		if (workspace == null || dragInfo == null || 
    				!((dragInfo.spanX > 1 || dragInfo.spanY > 1))) {
    			return false;
    		}
    		
			final CellLayout cl = (CellLayout)workspace.getChildAt(targetIndex);
			if (cl != null) {
				final CellInfo cellInfo = cl.getVacantCells(null, null);
				// No free area of spanX by spanY cells on the target screen blocks the drop;
				// location receives the cell when one is found.
				if (cellInfo != null && !cellInfo.findCellForSpan(location, dragInfo.spanX, dragInfo.spanY)) {
					return true;
				}
			}
    	}
    	
    	return false;
    }
    
	/**
	 * Refreshes the target from the drop point first. A placeable target gets the drop through the
	 * workspace with that screen forced, and the workspace then switches to it. Otherwise the
	 * workspace receives the drop with drops disabled and goes back to the original screen. Always
	 * returns true.
	 */
	@Override
	public final boolean acceptDrop(final DragObject dragObject, final int x, final int y, final int xOffset, final int yOffset, Object dragInfo) {
		
		updateTarget(x, y);
		dragItem = dragInfo;
		
		final boolean placeable = canPlaceAt(focusedView);
		
		dragSource = dragObject;

		// 放置Workspace
		if (workspace != null && targetIndex != -1 && !placeable) {
			// setForcedScreen routes the workspace's drop into targetIndex and is reset to -1
			// right after, so later drops are not redirected.
			workspace.setForcedScreen(targetIndex);
			workspace.setDropDisabled(false);
			workspace.acceptDrop(dragObject, x, y, xOffset, yOffset, dragInfo);
			workspace.setForcedScreen(-1);						
			workspace.setCurrentScreen(targetIndex);			
			
		} else if (workspace != null) {
			// 取消放置
			if (targetIndex < 0 || placeable) {
				workspace.setForcedScreen(-1);
				
				workspace.setDropDisabled(true);
				workspace.acceptDrop(dragObject, x, y, xOffset, yOffset, dragInfo);
				workspace.setDropDisabled(false);
				// A miss (targetIndex -1) falls back silently; only a blocked thumbnail shows the
				// toast.
				if (placeable && targetIndex > 0) {
					BaseApp.showToastResource(R.string.edit_mode_place_fail);
				}
				
				workspace.setCurrentScreen(launcher.getOrignalScreenIndex());				
			}
		}
		
		return true;
	}

	/**
	 * Starts a drag over the zone: syncs the thumbnails, expands to two rows when needed and flags
	 * multi-cell drags on the drag layer. It then runs onDragOver so the first target is picked at
	 * once.
	 */
	@Override
	public final void onDragEnter(DragObject dragObject, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		dragging = true;
		dragSource = dragObject;
		
		syncScreens();
		
		// More than six screens means more than five visible thumbnails, since child 0 is hidden,
		// so a second row is needed; with 7 screens the strip expands, with 6 it does not.
		if (screenCount != 0 && screenCount - 1 > 5) {
			if (!expanding) {
				if (zoneContainer != null && zoneContainer.getChildCount() > 0) {
					expanding = true;
					
					if (showAnimation != null && !HomeConfig.animationDisabled) {
						final int expandedHeight = this.expandedHeight;
						
						if(getLayoutParams() != null) {
			    			((RelativeLayout.LayoutParams)getLayoutParams()).height = expandedHeight;
			    			requestLayout();
			    		}
						
						clearAnimation();
						startAnimation(showAnimation);
					} else {
						// Without animation the height changes at once and any pending collapse
						// state is cleared.
						collapsing = false;
						
						final int expandedHeight = this.expandedHeight;
						if(getLayoutParams() != null) {
			    			((RelativeLayout.LayoutParams)getLayoutParams()).height = expandedHeight;
			    			requestLayout();
			    		}
					}
				}
			}
		}
		
		dragItem = dragInfo;
		if (launcher != null) {
			if (launcher.getDragLayer() != null) {
				if (dragInfo != null && (((ItemInfo)dragInfo).spanX > 1 || ((ItemInfo)dragInfo).spanY > 1)) {
			    	launcher.getDragLayer().setMultiCellDragging(true);
			    }
			}
		}
		
		onDragOver(dragObject, x, y, xOffset, yOffset, dragInfo);
	}

	/**
	 * 拖拽都ScreenZone 中移动
	 */
	@Override
	public final void onDragOver(final DragObject dragObject, final int x, final int y, final int xOffset, final int yOffset, final Object dragInfo) {
		// insideZone becomes false whenever the target changed or was lost, which is when the
		// marks below are redone.
		insideZone = updateTarget(x, y);
		dragItem = dragInfo;
		dragSource = dragObject;
						
		if (targetIndex != -1) {
			if (focusedView != null) {
				if (!insideZone) {
					// A blocked target shows the red mark with snap_nor. A placeable one gets the
					// green mark, unless it is the current screen, and a new SnapAnimation after
					// the layout is restored.
					if (canPlaceAt(focusedView)) {
						final View imgSelCur = (View)focusedView.findViewById(R.id.snap_cur);
						imgSelCur.setVisibility(View.INVISIBLE);
						
						final View btnSel = (View)focusedView.findViewById(R.id.snap_green);
						btnSel.setVisibility(View.INVISIBLE);
						
						final View btnWrong = (View)focusedView.findViewById(R.id.snap_red);
						btnWrong.setVisibility(View.VISIBLE);
						
						final View imgSel = (View)focusedView.findViewById(R.id.snap_nor);
						imgSel.setVisibility(View.VISIBLE);  											
						
						restoreLayout();						
					} else {
														
						if (currentScreen != targetIndex) {
							highlightNone(focusedView);
						}
						
						restoreLayout();
						focusedView.startAnimation(new SnapAnimation(focusedView));
					}
				} 

			}
		}
		
		// Off every thumbnail, all children go back to their normal size.
		if (targetIndex == -1) {
			restoreLayout();
		}
	}
	
    /**
     * Marks container as a valid drop target: green mark shown, current and red marks hidden, and
     * snap_nor shown unless it is the add-screen tile.
     */
    private void highlightNone(final View container) {
		final View imgSelCur = (View)container.findViewById(R.id.snap_cur);
		imgSelCur.setVisibility(View.INVISIBLE);
		
		final View btnSel = (View)container.findViewById(R.id.snap_green);
		btnSel.setVisibility(View.VISIBLE);
		
		final View btnWrong = (View)container.findViewById(R.id.snap_red);
		btnWrong.setVisibility(View.INVISIBLE);
		
		final int screen = indexOfChild(container);
		if (screen < 10) {
        	if (screen == getChildCount() - 1) {
        		
        	} else {
        		final View imgSel = (View)container.findViewById(R.id.snap_nor);
        		imgSel.setVisibility(View.VISIBLE);
        	}
		}		    	    			
	}
   // 结束
	@Override
	public final void onDragExit(final DragObject dragObject, final Object dragInfo, final boolean leftDragLayer) {
		// Ends a drag: syncs, and collapses the strip when it was expanded for more than six
		// screens. It clears the workspace's forced screen and disabled drop, resets target,
		// animations and drag state, and clears the multi-cell flag.
		dragging = false;
		
		syncScreens();
		
		if (screenCount != 0 && screenCount - 1 > 5) {
			if (!collapsing) {
				if (zoneContainer != null && zoneContainer.getChildCount() > 0) {
					collapsing = true;
					
					// With animation, the height is not changed here; only the no-animation path
					// shrinks it at once.
					if (hideAnimation != null && !HomeConfig.animationDisabled) {
						clearAnimation();
						startAnimation(hideAnimation);
					} else {
						expanding = false;						
						final int collapsedHeight = this.collapsedHeight;
						if(getLayoutParams() != null) {
			    			((RelativeLayout.LayoutParams)getLayoutParams()).height = collapsedHeight;
			    			requestLayout();
			    		}
					}
				}
			}
		}
		
		// 恢复显示为当前屏幕
		if (workspace != null) {
			workspace.setForcedScreen(-1);
			workspace.setDropDisabled(false);
		}		
		
		targetIndex = -1;
		focusedView = null;		
		// 恢复所有动画的状态
		resetAnimations();
		
		dragItem = null;
		dragSource = null;
		
		if (launcher != null) {
			if (launcher.getDragLayer() != null) {
				if (dragInfo != null && (((ItemInfo)dragInfo).spanX > 1 || ((ItemInfo)dragInfo).spanY > 1)) {
			    	launcher.getDragLayer().setMultiCellDragging(false);
			    }
			}
		}
	}

	/**
	 * Accepts every drag; whether the item really lands is decided in acceptDrop through
	 * canPlaceAt.
	 */
	@Override
	public final boolean canDrop(DragObject dragObject, Object dragInfo) {
		return true;
	}

	@Override
	public final boolean canDropAt(int index, Object dragInfo) {
		return true;
	}
	
    /**
     * These overrides keep every child's params a ScreenZone$ScreenZoneParam, which the casts
     * throughout this class rely on.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ScreenZone$ScreenZoneParam(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
        return new ScreenZone$ScreenZoneParam(p);
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        return p instanceof ScreenZone$ScreenZoneParam;
    }

}
