/*
 * Runs an opened user folder: a view that shows a folder's applications in a grid, animates
 * opening and closing, and serves as a drop target during drags. bindInfo must run first, since it
 * inflates the content, sets contentView, contentView2, body and folderGrid, and builds the
 * FolderAdapter over the folder's item list. While a drag is over the folder, onDragLeave either
 * hides and closes it once the pointer leaves the content area or passes grid-local coordinates to
 * the grid. onDragFinished then removes, restores or re-shows the item and refreshes the folder's
 * icon.
 */
package com.tencent.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.launcher.apps.identity.AppIdentifiers;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.home.HomeConfig;
import com.tencent.module.theme.ThemeManager;
import com.tencent.qqlauncher.R;

public class UserFolder extends Folder implements DropTarget, FolderItemClickListener {

	public static int sCurrentIndex = -1;
	FolderGridView folderGrid;
	public int cellWidth = 0;
	public int cellHeight = 0;
	public int columnCount = 0;
	public int rowCount = 0;
	public int spacingX = 0;
	public int spacingY = 0;
	private boolean pendingAnimation = false;
	private ImageView editButton;
	private View body;
	View selectedView = null;

	private Animation scaleInAnim = null;
	private AnimationSet animSet = null;
	private Animation alphaInAnim = null;
	Animation alphaDimAnim = null;
	private Animation scaleOutAnim = null;
	ViewGroup contentView2;
	/**
	 * Handed to the grid as its drop listener when a drag ends back on this folder while the grid
	 * is still animating.
	 */
	private DragListener dragListener = new UserFolderDragListener(this);
	int dropPosition = 0;
	boolean dropPending = false;
	private int drawCount = 0;

	/**
	 * Clears the pending-drop flag set by setDropPosition; returns false in every case.
	 */
	static boolean clearDropPending(UserFolder folder) {
		folder.dropPending = false;
		return false;
	}

	// Shows the folder again once the grid has finished animating.
	static void showAfterGridAnimation(UserFolder folder) {
		folder.setVisibility(View.VISIBLE);
		folder.folderGrid.reset();
		dragPosition = maxItems;
		folder.refreshAdapter();
		BaseApp.getWorkHandler().post(new FolderShownRunnable(folder));
		folder.invalidate();
	}

	public UserFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	static UserFolder inflate2(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		return (UserFolder) inflater.inflate(R.layout.user_folder, null);
	}

	public final FolderGridView getFolderGrid() {
		return folderGrid;
	}

	// Folder: DropTarget
	@Override
	public final boolean canDrop(DragObject dragObject, Object dragObjectInfo) {
		if (dragObjectInfo == null)
			return false;
		int itemType = ((ItemInfo) dragObjectInfo).itemType;
		return (itemType == 0 || itemType == 1);
	}

	@Override
	public final boolean onDrop(DragObject dragObject, int x, int y, int xOffset,
			int yOffset, Object dragObjectInfo) {
		// Only drags that started in this folder are handled here: while the grid animates,
		// reopening is deferred 250 ms through ReopenFolderRunnable, otherwise only the drag
		// position is reset. Every drop is reported as accepted.
		if (dragObject == this) {
			if (folderGrid.isAnimating()) {
				new Handler().postDelayed(new ReopenFolderRunnable(this), 250L);
			} else {
				dragPosition = maxItems;
			}
		}
		return true;
	}

	@Override
	public final void onDragOver(DragObject dragObject, int x, int y,
			int xOffset, int yOffset, Object dragObjectInfo) {
	}

	/**
	 * Converts r from v's coordinates to the DragLayer's by adding each view's left and top while
	 * walking up the parent chain, stopping when the parent reached is the DragLayer; v must have
	 * a DragLayer ancestor for the loop to end.
	 */
	private static void offsetRectToParent(Rect r, View v) {
		do {
			r.offset(v.getLeft(), v.getTop());
			v = (View) v.getParent();
		} while (!(v instanceof DragLayer));
	}

	@Override
	public final void onDragLeave(DragObject dragObject, int x, int y,
			int xOffset, int yOffset, Object dragObjectInfo) {
		Rect r = new Rect();
		contentView2.getHitRect(r);
		if (!(r.contains(x, y))) {
			this.setVisibility(View.INVISIBLE);
			dragPosition = maxItems;
			launcher.setUserFolderOpenAndCloseFocus(true);
			if (!HomeConfig.wallpaperChoosable) {
				int duration = 250;
				// Fade duration grows with item count in steps of four: (items + 1) / 4 is 0 for
				// up to 2 items (250 ms), 1 for 3 to 6 items (300 ms) and 2 for 7 to 10 items (375
				// ms), and from 11 items it falls back to 250 ms.
				int size1 = (((UserFolderInfo) folderInfo).items.size() + 1) / 4;
				switch (size1) {
				case 0:
					duration = 250;
					break;
				case 1:
					duration = 300;
					break;
				case 2:
					duration = 375;
					break;
				default:
					duration = 250;
				}
				AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
				Animation.AnimationListener fadeOutListener = new FadeOutListener(this);
				Animation alphaAnim = new AlphaAnimation(1.0F, 0.0F);
				alphaAnim.setInterpolator(interpolator);
				alphaAnim.setDuration(duration);
				alphaAnim.setFillAfter(true);
				alphaAnim.setAnimationListener(fadeOutListener);
				this.startAnimation(alphaAnim);
			} else {
				launcher.closeFolderByAnim(this);
				launcher.getBackView().setVisibility(View.GONE);
			}

			folderInfo.bindFolder(this);
		} else if (this.contentView instanceof FolderGridView) {
			// Still inside: the grid's bounds are moved into DragLayer coordinates and subtracted
			// from the drag point, so a grid at (40, 100) given the point (90, 130) receives (50,
			// 30).
			FolderGridView grid = (FolderGridView)contentView;
			Rect frame = new Rect(0, 0, grid.getWidth(),
					grid.getHeight());
			offsetRectToParent(frame, (View)grid);
			if (FolderGridView.isDragging()) {
				grid.handleDrag(x - frame.left, y - frame.top);
			}
		}
	}

	@Override
	public final void onDropCompleted(DragObject dragObject,
			Object dragObjectInfo, boolean success) {
	}

	/**
	 * Records the item dragged out of this folder, which onDragFinished uses to choose what to
	 * remove and which icon to refresh.
	 */
	public final void setDragInfo(ApplicationInfo dragInfo) {
		draggedInfo = dragInfo;
	}

	@Override
	public final void onDragFinished(View dropView, boolean success) {
		AppIdentifiers.prepare();
		// A failed drag, or one with no recorded item, restores the source: the dragged view
		// leaves the drawer grid, the folder icon or drawer entry is shown again, the view
		// references are dropped and the method returns early.
		if (!success || draggedInfo == null) {
			if ((folderInfo.drawerView) != null) {
				QGridLayout qGridLayout = (QGridLayout) (folderInfo.drawerView
						.getParent());
				qGridLayout.removeDraggedView();
			}
			final FolderIcon folderIcon = folderInfo.folderIcon;
			if (folderIcon != null) {
				folderIcon.invalidateIcon();
				folderIcon.setVisibility(View.VISIBLE);
			} else {
				final DrawerTextView folderTextView = folderInfo.drawerView;
				if (folderTextView != null) {
					folderTextView.refreshIcon();
					folderTextView.setVisibility(View.VISIBLE);
				}
			}
			launcher.getWorkspace().resetDragState();
			if (launcher.isNeedResetFolderIncon()) {
				folderInfo.folderIcon = null;
			}
			folderInfo.drawerView = null;
			folderInfo.dockView = null;
			draggedInfo = null;
			if (pendingAnimation) {
				pendingAnimation = false;
			}
			return;
		}
		// Dropped outside this folder: when container is -300 and the target is not a QGridLayout,
		// only the drawer entry's icon is refreshed and the item stays in the folder.
		if (dropView != this) {
			if ((folderInfo.container == -300L)
					&& !(dropView instanceof QGridLayout)) {
				final DrawerTextView folderTextView = folderInfo.drawerView;
				if (folderTextView != null) {
					folderTextView.refreshIcon();
				}
				return;
			}
			// Otherwise the folder closes at once and the item is removed from the adapter, which
			// is looked up by the content view's type.
			launcher.closeUserFolderFast(this);
			final FolderAdapter folderAdapter = (contentView instanceof AbsListView) ? (FolderAdapter) ((AbsListView) contentView)
					.getAdapter()
					: ((contentView instanceof FolderGridView) ? ((FolderGridView) contentView)
							.getAdapter() : null);
			folderAdapter.removeItem(draggedInfo);
			// With one item or none left and a drawer entry present, the drawer's folders are
			// refreshed.
			if ((((UserFolderInfo) folderInfo).items.size() <= 1)
					&& (folderInfo.drawerView != null)) {
				folderInfo.drawerView.getParent();
				QGridLayout.refreshFolders();
			}
			BaseApp.getWorkHandler().post(new CloseFolderRunnable(this));
		} else if (this.folderGrid.isAnimating()) {
			this.folderGrid.dropListener = this.dragListener;
		} else {
			this.setVisibility(View.VISIBLE);
			folderGrid.reset();
			this.refreshAdapter();
			BaseApp.getWorkHandler().post(new ShowFolderRunnable(this));
		}

		// On success the folder's visible icon is refreshed where it lives: the dock view when
		// container is -200, otherwise the folder icon or, failing that, the drawer entry. A new
		// icon is built with AppIdentifiers.createIcon only when the dragged item is tracked.
		if (folderInfo.container == -200L) {
			DockView dockView = folderInfo.dockView;
			if (AppIdentifiers.isTracked(draggedInfo)) {
				dockView.setIconDrawable(AppIdentifiers.createIcon((UserFolderInfo) folderInfo));
		    }
			dockView.setItemInfo(folderInfo);
			dockView.setVisibility(View.VISIBLE);
		} else {
			FolderIcon folderIcon = folderInfo.folderIcon;
			if (folderIcon != null) {
				if (AppIdentifiers.isTracked(draggedInfo)) {
					folderIcon.setFolderIcon(AppIdentifiers.createIcon((UserFolderInfo) folderInfo));
				}
				folderIcon.invalidateIcon();
				folderIcon.setVisibility(View.VISIBLE);
			} else {
				DrawerTextView folderTextView = folderInfo.drawerView;
				if (folderTextView != null) {
					if (AppIdentifiers.isTracked(draggedInfo)) {
						folderTextView.setFolderIcon(AppIdentifiers.createIcon((UserFolderInfo) folderInfo));
					}
					folderTextView.refreshIcon();
					folderTextView.setVisibility(View.VISIBLE);
				}
			}
		}
		draggedInfo = null;
	}

	public final void setBodyBackground(Drawable bg) {
		body.setBackgroundDrawable(bg);
	}

	@Override
	final void bindInfo(FolderInfo info) {
		removeAllViews();
		addView(LayoutInflater.from(getContext()).inflate(R.layout.user_folder_up, null),
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		contentView = findViewById(R.id.folder_grid);
		if (contentView != null) {
			if (contentView instanceof AbsListView) {
				((AbsListView) contentView).setOnItemClickListener(this);
				((AbsListView) contentView).setOnItemLongClickListener(this);
			} else if (contentView instanceof FolderGridView) {
				((FolderGridView) contentView).setOnItemClickListener(this);
				((FolderGridView) contentView).setOnItemLongClickListener(this);
			}
		}
		nameView = (TextView) findViewById(R.id.folder_name);
		editButton = (ImageView) findViewById(R.id.folder_edit);
		if (editButton != null) {
			editButton.setOnClickListener(this);
			editButton.setImageDrawable(ThemeManager.getInstance().getFolderEditIcon());
		}
		contentView2 = (ViewGroup) findViewById(R.id.folder_content);
		body = findViewById(R.id.folder_body);
		
	    if (!ThemeManager.getInstance().isDefaultTheme()) {
			Drawable left = null;
			Drawable center = null;
			Drawable right = null;
			if (info.container == -200L) {
				left = ThemeManager.getInstance().getDockFolderBgLeft();
				center = ThemeManager.getInstance().getDockFolderBgCenter();
				right = ThemeManager.getInstance().getDockFolderBgRight();
			} else {
				left = ThemeManager.getInstance().getFolderBgLeft();
				center = ThemeManager.getInstance().getFolderBgCenter();
				right = ThemeManager.getInstance().getFolderBgRight();
			}
			if (left != null && center != null && right != null)
				body.setBackgroundDrawable(right);
			body.setBackgroundDrawable(ThemeManager.getInstance().getFolderBodyBg());
		}		
		
		super.bindInfo(info);
		FolderAdapter adapter = new FolderAdapter(getContext(),
				((UserFolderInfo) info).items);
		setContentAdapter(adapter);
		// folderGrid is assigned only for a FolderGridView content view; otherwise it keeps its
		// earlier value, which is null on a first bind.
		if (contentView instanceof FolderGridView) {
			folderGrid = (FolderGridView) contentView;
			folderGrid.setFolderListener(this);
		}
		adapter.setGridView(folderGrid);
		if (launcher != null) {
			launcher.rememberFolderAdapter(adapter);
		}
		setOnClickListener(new FolderClickListener(this));
	}

	@Override
	final void requestContentLayout() {
		super.requestContentLayout();
		requestFocus();
	}

	@Override
	public final void moveItem(int fromPos, int toPos) {
		UserFolderInfo userFolderInfo = (UserFolderInfo) this.folderInfo;
		Object removedItem = userFolderInfo.items.remove(fromPos);
		toPos = Math.min(toPos, (((UserFolderInfo) this.folderInfo).items
				.size()));
		((UserFolderInfo) this.folderInfo).items.add(toPos,
				(ApplicationInfo) removedItem);
	}

	/**
	 * The animation set is built once and reused on later opens, so its duration is fixed by the
	 * display settings seen the first time: 150 ms when screenLevel is nonzero and the display is
	 * not high density, 200 ms otherwise.
	 */
	final void animateOpen() {
		super.requestContentLayout();
		requestFocus();
		if (!HomeConfig.wallpaperChoosable) {
			if (this.animSet == null) {
				DecelerateInterpolator baseInterpolator;
				int duration = 200;
				if ((DisplayConfig.screenLevel != 0)
						&& (!DisplayConfig.highDensity)) {
					baseInterpolator = new DecelerateInterpolator(1.0F);
					duration = 150;
				} else {
					baseInterpolator = new DecelerateInterpolator(1.0F);
				}

				this.animSet = new AnimationSet(true);
				this.animSet.setInterpolator(baseInterpolator);
				Animation scaleAnim;
				if (this.scaleInAnim == null) {
					// Scales from 75% to full size about the view's center while alphaInAnim fades
					// in from transparent; the set shares its decelerate interpolator with both.
					this.scaleInAnim = new ScaleAnimation(0.75F, 1.0F, 0.75F,
							1.0F, Animation.RELATIVE_TO_SELF, 0.5F,
							Animation.RELATIVE_TO_SELF, 0.5F);
					this.scaleInAnim.setDuration(duration);
					this.scaleInAnim.setStartTime(-1L);
					this.scaleInAnim.setFillAfter(true);
				}
				scaleAnim = this.scaleInAnim;
				if (this.alphaInAnim == null) {
					this.alphaInAnim = new AlphaAnimation(0.0F, 1.0F);
					this.alphaInAnim.setDuration(duration);
					this.alphaInAnim.setFillAfter(true);
				}
				animSet.addAnimation(this.alphaInAnim);
				animSet.addAnimation(scaleAnim);
				this.animSet.setFillAfter(true);
				if (this.alphaDimAnim == null) {
					// alphaDimAnim fades to 0.7 over eight times the open duration (1600 ms or
					// 1200 ms); it is prepared here but not started by this method.
					this.alphaDimAnim = new AlphaAnimation(0.0F, 0.7F);
					this.alphaDimAnim.setDuration((duration << 3));
					this.alphaDimAnim
							.setInterpolator(new AccelerateDecelerateInterpolator());
					this.alphaDimAnim.setFillAfter(true);
					this.alphaDimAnim.setStartTime(-1L);
				}
				scaleAnim.setAnimationListener(new OpenAnimationListener(this));
			}
			dragPosition = maxItems;
			launcher.setUserFolderOpenAndCloseFocus(false);
			drawCount = 0;
			FolderGridView.sDragging = false;
			contentView2.startAnimation(this.animSet);
		} else {
			Launcher.getLauncher().getBackView().setVisibility(View.VISIBLE);
		}
	}

	public final void clearSelection() {
		if (selectedView != null) {
			selectedView.setSelected(false);
			selectedView.setBackgroundResource(0);
		}
		this.selectedView = null;
	}

	/**
	 * PostCloseRunnable is posted before either close path. The animated path shrinks the content
	 * to nothing about its center while fading it to 15% opacity over 300 ms; the set does not
	 * share interpolators, so each part keeps its accelerate interpolator, and ScaleOutListener is
	 * set on the whole set.
	 */
	public final void animateClose(Launcher launcher) {
		BaseApp.getWorkHandler().post(new PostCloseRunnable(this));
		if (!HomeConfig.wallpaperChoosable) {
			drawCount = 0;
			this.contentView2.setDrawingCacheQuality(ViewGroup.DRAWING_CACHE_QUALITY_LOW);
			AccelerateInterpolator interpolator = new AccelerateInterpolator();
			Animation.AnimationListener listener = new ScaleOutListener(this,
					launcher);
			if (this.scaleOutAnim == null) {
				this.scaleOutAnim = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F,
						Animation.RELATIVE_TO_SELF, 0.5F,
						Animation.RELATIVE_TO_SELF, 0.5F);
				this.scaleOutAnim.setDuration(300L);
				this.scaleOutAnim.setInterpolator(interpolator);
				this.scaleOutAnim.setFillAfter(true);
			}
			AnimationSet animSet = new AnimationSet(false);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F,
					0.15F);
			alphaAnimation.setDuration(300L);
			alphaAnimation.setInterpolator(interpolator);
			alphaAnimation.setFillAfter(true);
			animSet.addAnimation(alphaAnimation);
			animSet.addAnimation(this.scaleOutAnim);
			animSet.setFillAfter(true);
			animSet.setAnimationListener(listener);
			this.contentView2.startAnimation(animSet);
		} else {
			launcher.closeFolderByAnim(this);
			this.launcher.getBackView().setVisibility(View.GONE);
		}
		launcher.shadeViewsReserve((UserFolderInfo) folderInfo, this);

	}

	public final void ensureInfo() {
		if (folderInfo == null)
			return;
	}

	@Override
	public final boolean acceptsItem(int sourceContainer, Object item) {
		return true;
	}

	/**
	 * Stores the drop position and marks a drop as pending until clearDropPending runs.
	 */
	public final void setDropPosition(int position) {
		this.dropPosition = position;
		this.dropPending = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawCount += 1;
		super.onDraw(canvas);
	}
}
