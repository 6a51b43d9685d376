/*
 * Shows a launcher folder icon bound to an ItemCollection. It draws the themed folder background,
 * then either the collection's cached snapshot or a grid of item previews laid out by
 * FolderLayoutHelper, and it sums the item badges into one folder badge. setData must run first,
 * because it stores the collection, creates the FolderAnimationState that addToCellLayout and
 * releaseFolderController use, and registers this view as the collection's listener. After that,
 * each change callback recomputes the badge where needed, unbinds items and posts a
 * FolderRefreshRunnable. animateToIcon and startOpenAnimation share computeItemPosition, which
 * places an item on its preview slot inside the folder icon.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.folder.FolderAnimationState;
import com.tencent.qlauncher.home.CellLayout;
import com.tencent.qlauncher.home.DragLayer;
import com.tencent.qlauncher.home.FolderAnchor;
import com.tencent.qlauncher.home.FolderCellLayout;
import com.tencent.qlauncher.home.FolderCellPosition;
import com.tencent.qlauncher.home.FolderLayoutHelper;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.item.ItemListListener;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

public class LauncherFolderView extends LauncherItemView implements ItemListListener {
    private ItemCollection mFolderData;

    /**
     * Created in setData; addToCellLayout and releaseFolderController dereference it, so both need
     * setData to have run first.
     */
    private FolderAnimationState mFolderController = null;

    /**
     * Reused as the anchor that animateToIcon passes to computeItemPosition, so each animation
     * overwrites it instead of allocating a new one.
     */
    private FolderAnchor mAnimOffset = new FolderAnchor(0, 0, 0);
    /**
     * Anchor handed to drawItem when mSingleIconDraw is set; it places the lone preview.
     */
    FolderAnchor mDragPosition = new FolderAnchor(0, 0, 0);

    boolean mHighlighted = false;
    boolean mSingleIconDraw = false;

    /**
     * Read once from FolderLayoutHelper at construction; computeItemPosition multiplies the inner
     * size and paddings by it.
     */
    private float mFolderScale;
    private Bitmap mFolderIconBitmap = null;

    public LauncherFolderView(Context context) {
        super(context);
        initFolder();
    }

    public LauncherFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFolder();
    }

    @Override
    public void onUpdateBrightStyle() {
        // Fetches the folder background again from the current theme before the parent handles the
        // style change.
        mFolderIconBitmap = mTheme.getBitmap("launcher_theme_icon_folder", R.drawable.launcher_theme_icon_folder, true);
        super.onUpdateBrightStyle();
    }

    @Override
    protected void onCustomDraw(Canvas canvas, Rect bitmapRect, float scale) {
        // The background is drawn first so the snapshot or previews paint over it; it is skipped
        // when hidden, missing or recycled.
        if (mFolderIconBitmap != null && !mFolderIconBitmap.isRecycled() && isIconShow()) {
            canvas.drawBitmap(mFolderIconBitmap, null, bitmapRect, mPaint);
        }

        // A cached snapshot, when present and not recycled, is drawn instead of the per-item
        // previews.
        Bitmap snapshot = mFolderData.getSnapshot();
        if (snapshot != null && !snapshot.isRecycled()) {
            canvas.drawBitmap(snapshot, null, bitmapRect, mPaint);
        } else {
            List<AppShortcutInfo> itemList = mFolderData.getSortedItems();
            if (!mSingleIconDraw) {
                FolderCellLayout cellLayout = FolderLayoutHelper.getInstance().getLayoutInfo(getContext());
                float iconScale = FolderLayoutHelper.getInstance().computeFolderScale(cellLayout, mIconInnerSize, getIconScale());
                FolderLayoutHelper.getInstance().drawFolderCells(itemList, cellLayout.cells, iconScale, canvas,
                        mIconSize, mIconInnerSize, mIconRect, getIconScale());
            } else {
                // Only the first sorted item is drawn, so the list must be non-empty whenever
                // mSingleIconDraw is true.
                FolderLayoutHelper.getInstance().drawItem(canvas, mDragPosition, itemList.get(0), mIconRect, getIconScale());
            }
        }
    }

    @Override
    public void setData(ItemInfo item) {
        mFolderData = (ItemCollection) item;
        mTitle = (String) item.title;

        setTag(item);

        // A new animation state is made on every call, so binding again replaces the previous one.
        mFolderController = new FolderAnimationState(getContext(), this);

        ((ItemCollection) item).addListener(this);

        // The badge is computed once here, and afterwards the listener callbacks keep it current.
        updateMoreMsg();
    }

    /**
     * Add item to collection.
     */
    public final void addItem(ItemInfo item) {
        mFolderData.addItem(item);
        // Persists the move with the folder's id as the new container while keeping the item's own
        // screen and cell values.
        LauncherApp.getInstance().getLauncherManager().moveItem(item, mFolderData.id, item.screen, item.cellX, item.cellY);
    }

    /**
     * Add items to collection.
     */
    public final void addItems(List<ItemInfo> items) {
        // Null or empty input is a no-op, so the collection sees no add and nothing is persisted.
        if (items == null || items.isEmpty()) {
            return;
        }
        mFolderData.addItems(items);
        for (ItemInfo item : items) {
            LauncherApp.getInstance().getLauncherManager().moveItem(item, mFolderData.id, item.screen, item.cellX, item.cellY);
        }
    }

    /**
     * getFolderData and getFolderInfo return the same collection.
     */
    public final ItemCollection getFolderData() {
        return mFolderData;
    }

    public final ItemCollection getFolderInfo() {
        return mFolderData;
    }

    public final void animateFromView(AppShortcutInfo app, View from, View fromIcon, Rect to, float scaleRelativeToDragLayer) {
        // Passes the current item count, so the target is the preview slot of the last item.
        animateToIcon(fromIcon, to, scaleRelativeToDragLayer, mFolderData.items.size());

        startOpenAnimation(350);
    }

    public final boolean canMergeApps(List<ItemInfo> items) {
        // A null or empty list is never mergeable, whatever the folder type.
        if (items == null || items.isEmpty()) {
            return false;
        }

        boolean baseOnSource = mFolderData.itemType == 9;
        boolean sameSource = true;
        boolean removable = true;

        // Example: an itemType 9 folder and two removable items, one from another source, leave
        // sameSource false, so the result becomes removable && !baseOnSource, which is false. A
        // non-shortcut or non-removable item stops the scan and rejects the whole set.
        for (ItemInfo itemInfo : items) {
            if (itemInfo instanceof AppShortcutInfo) {
                AppShortcutInfo item = (AppShortcutInfo) itemInfo;
                if (item.isRemovable) {
                    sameSource &= "com.tencent.mm".equals(item.pushItemSource);
                } else {
                    removable = false;
                    sameSource = false;
                    break;
                }
            } else {
                removable = false;
                sameSource = false;
                break;
            }
        }

        // push folders only take removable WeChat items, other folders any removable app
        return baseOnSource && sameSource ? true : removable && !baseOnSource;
    }

    private void initFolder() {
        mIconType = 101;
        mFolderScale = FolderLayoutHelper.getInstance().getIconScale();
        mFolderIconBitmap = mTheme.getBitmap("launcher_theme_icon_folder", R.drawable.launcher_theme_icon_folder, true);
    }

    @Override
    public final void onItemAdded(AppShortcutInfo item) {
        updateMoreMsg();
        // All items are unbound, not only the added one, and the refresh is posted rather than run
        // inline.
        mFolderData.unbindAll();
        postRefresh();
    }

    @Override
    public final void onItemsAdded(List items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        updateMoreMsg();
        mFolderData.unbindAll();
        postRefresh();
    }

    @Override
    public final void onItemChanged(AppShortcutInfo item) {
        invalidate();
    }

    @Override
    public final void onItemRemoved(AppShortcutInfo item) {
        // Only a removed item that carried badge text can change the folder badge, so the recount
        // is skipped otherwise.
        if (item.hasOptText()) {
            updateMoreMsg();
        }
        mFolderData.unbindAll();
        postRefresh();
    }

    @Override
    public final void onItemsCleared() {
        mFolderData.unbindAll();
        postRefresh();
    }

    @Override
    public final void onItemReplaced(AppShortcutInfo src, AppShortcutInfo target) {
        updateMoreMsg();
        mFolderData.unbindAll();
        postRefresh();
    }

    @Override
    public final void onItemUpdated(AppShortcutInfo item) {
        updateMoreMsg();
        // Unlike the other change callbacks, only the updated item is unbound.
        mFolderData.unbindItem(item);
        postRefresh();
    }

    @Override
    public final void onReloaded() {
        // A reload only schedules a redraw; nothing is unbound or refreshed.
        postInvalidate();
    }

    @Override
    public final void onLayoutInvalidated() {
        mFolderData.unbindAll();
        postRefresh();
    }

    @Override
    public final void onTailReady() {
        // Refreshes without unbinding any item.
        postRefresh();
    }

    @Override
    public final void onTitleChanged(CharSequence newTitle) {
        // The cast requires the new title to be a String.
        this.setTitle((String) newTitle);
    }

    public final void addToCellLayout() {
        // Both casts assume this view sits in a CellLayout; when it is detached the parent is null
        // and nothing happens.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getLayoutParams();
        CellLayout cellLayout = (CellLayout) getParent();
        if (cellLayout != null) {
            // Position and layout are set before the show animation starts and before the state is
            // registered with the cell layout.
            mFolderController.setCellPosition(lp.cellX, lp.cellY);
            mFolderController.setCellLayout(cellLayout);
            mFolderController.startShowAnimation();
            cellLayout.addFolderAnimationState(mFolderController);
        }
    }

    public final void releaseFolderController() {
        mFolderController.startHideAnimation();
    }

    public final void animateOpen(View fromIcon, boolean immediately) {
        if (immediately) {
            // A null target makes animateToIcon measure this view itself, so the 1.0 scale is
            // replaced by the measured one.
            animateToIcon(fromIcon, null, 1.0f, mFolderData.items.size());
        } else {
            setHighlighted(false);
        }
    }

    private void animateToIcon(View fromIcon, Rect to, float scaleRelativeToDragLayer, int size) {
        if (fromIcon != null) {
            Launcher launcher = Launcher.getInstance();
            if (launcher == null) {
                return;
            }

            DragLayer dragLayer = launcher.getDragLayer();
            Rect from = new Rect();
            dragLayer.getViewRectInLayer(fromIcon, from);

            // With no target rect, this view's rect in the drag layer becomes the target, and the
            // scale that call returns replaces the one passed in.
            boolean toWasNull = (to == null);
            if (toWasNull) {
                to = new Rect();
                scaleRelativeToDragLayer = dragLayer.getViewRectInLayer(this, to);
            }

            FolderCellLayout cellLayout = FolderLayoutHelper.getInstance().getLayoutInfo(getContext());
            float iconScale = FolderLayoutHelper.getInstance().computeFolderScale(cellLayout, mIconInnerSize, getIconScale());

            // Targets the last item's slot, capped at the last preview cell: with 9 cells, 4 items
            // target index 3 and 12 items target index 8.
            mAnimOffset = computeItemPosition(Math.min(cellLayout.count - 1, size - 1), iconScale, cellLayout.cells, mAnimOffset);
            float scale = mAnimOffset.scale;

            Rect ofs = new Rect();
            // Drawing offset and anchor are in view units, so they are scaled to drag-layer units
            // before shifting the target rect.
            ofs.set((int) ((mDrawingOffsetX + mAnimOffset.x) * scaleRelativeToDragLayer),
                    (int) ((mDrawingOffsetY + mAnimOffset.y) * scaleRelativeToDragLayer), 0, 0);
            to.offset(ofs.left, ofs.top);

            // The fourth argument is 0.5 while the item count is below the cell count and 0 once
            // the folder has at least as many items as cells.
            dragLayer.animateView(fromIcon, from, to, size < cellLayout.count ? 0.5f : 0f, scale * scaleRelativeToDragLayer,
                    400, new DecelerateInterpolator(2f), new AccelerateInterpolator(2f), null, false);

            // Redraws the folder once the 400 ms animation has ended.
            postDelayed(new FolderRefreshRunnable(this), 400);
        } else {
            setHighlighted(false);
        }
    }

    public final void setHighlighted(boolean value) {
        mHighlighted = value;
        invalidate();
        requestLayout();
    }

    private FolderAnchor computeItemPosition(int index, float scale,
                                             SparseArray<SparseArray<FolderCellPosition>> cells,
                                             FolderAnchor reuseAnchor) {
        int maxRowCount = -1;
        FolderCellPosition pos = null;
        for (int i = 0; i < cells.size(); ++i) {
            SparseArray<FolderCellPosition> row = cells.valueAt(i);
            for (int j = 0; j < row.size(); ++j) {
                FolderCellPosition tempPos = row.valueAt(j);
                if (tempPos.index == index) {
                    pos = tempPos;
                    maxRowCount = row.size();
                    break;
                }
            }
        }

        // center the row that holds the item inside the folder icon
        float offset = (mIconSize - mIconInnerSize * mFolderScale) / 2.0f;
        // freeSpace is the scaled inner width left after both side paddings and the widths of
        // every item in the row.
        float freeSpace = mIconInnerSize * mFolderScale - FolderLayoutHelper.getInstance().getPaddingX() * 2.0f * mFolderScale * getIconScale() - maxRowCount * scale;
        // From here maxRowCount counts the gaps between items, each 7% of the item size.
        maxRowCount--;
        // Example: a row of 3, scale 40, scaled inner width 150 and scaled padding 10 give
        // freeSpace 10; two gaps take 5.6, so startX is 12.2 and the row ends at 137.8, leaving
        // 12.2 on each side.
        float startX = (freeSpace - maxRowCount * (0.07f * scale)) / 2.0f + FolderLayoutHelper.getInstance().getPaddingX() * mFolderScale * getIconScale();

        if (pos != null) {
            // Each step along a row or column is the item size plus its 7% gap.
            float offsetX = startX + pos.column * scale * 1.07f + offset;
            float paddingY = FolderLayoutHelper.getInstance().getPaddingY() * mFolderScale * getIconScale();
            float offsetY = offset + (pos.row * scale * 1.07f + paddingY);
            // The anchor's scale is the item size relative to the full icon size.
            float itemScale = scale / mIconSize;
            if (reuseAnchor == null) {
                reuseAnchor = new FolderAnchor(offsetX, offsetY, itemScale);
            } else {
                reuseAnchor.x = offsetX;
                reuseAnchor.y = offsetY;
                reuseAnchor.scale = itemScale;
            }
        }
        // When no cell matches, the anchor comes back unchanged, which is null if none was passed
        // in.
        return reuseAnchor;
    }

    private void startOpenAnimation(final int duration) {
        FolderCellLayout folderCellLayout = FolderLayoutHelper.getInstance().getLayoutInfo(getContext());
        float iconScale = FolderLayoutHelper.getInstance().computeFolderScale(folderCellLayout, mIconInnerSize, getIconScale());
        // Starts from the first preview slot; because the reuse anchor is null, a new FolderAnchor
        // is created.
        FolderAnchor startPosition = computeItemPosition(0, iconScale, folderCellLayout.cells, null);

        // This is the negative of computeItemPosition's centring offset, and x and y take the same
        // value.
        final float startX = (mIconInnerSize * mFolderScale - mIconSize) / 2f;
        final float startY = (mIconInnerSize * mFolderScale - mIconSize) / 2f;

        ValueAnimator anim = ValueAnimator.ofFloat(0, 1f);
        anim.addUpdateListener(new FolderAnimationUpdater(this, startX,
                startPosition, startY));

        anim.addListener(new FolderAnimatorListener(this));
        anim.setDuration(350L);

        anim.start();
    }

    private void updateMoreMsg() {
        boolean hasBadge = false;
        boolean hasEllipsis = false;
        int badgeNum = 0;

        // The loop runs over a copy, so changes to the collection's list during the loop don't
        // affect it.
        List<AppShortcutInfo> itemInfos = new ArrayList<AppShortcutInfo>(mFolderData.items);
        for (AppShortcutInfo info : itemInfos) {
            if (info == null) {
                continue;
            }

            String text = info.getOptText();
            if (TextUtils.isEmpty(text)) {
                continue;
            }

            // For items that are not operating, number types add to the count, an ellipsis or
            // missing type ends the scan, and any other type only marks a badge. Operating items
            // count only OptNumType, stop on EllipsisType and ignore the rest.
            BadgeType type = info.getBadgeType();
            if (!info.isOperating) {
                if (type == BadgeType.NumType || type == BadgeType.OptNumType) {
                    // Number badge text must parse as an int, or Integer.parseInt throws
                    // NumberFormatException.
                    badgeNum += Integer.parseInt(text);
                    hasBadge = true;
                } else if (type == BadgeType.EllipsisType) {
                    hasEllipsis = true;
                    break;
                } else if (type == null) {
                    hasEllipsis = true;
                    break;
                } else {
                    hasBadge = true;// 当出现其它的类型badge时,数量显示为空
                }
            } else {
                if (type == BadgeType.OptNumType) {
                    badgeNum += Integer.parseInt(text);
                    hasBadge = true;
                } else if (type == BadgeType.EllipsisType) {
                    hasEllipsis = true;
                    break;
                }
            }

        }

        // Counts below 100 show as a number; 60 plus 45 gives 105, which switches to the ellipsis
        // type with its marker text.
        if (!hasEllipsis && badgeNum > 0) {
            BadgeType type = BadgeType.NumType;
            String text = null;
            if (badgeNum < 100) {
                text = String.valueOf(badgeNum);
            } else {
                type = BadgeType.EllipsisType;
                text = "will.show.three.ellipsis";
            }

            setMoreMsg(text);
            setMoreMsgType(type);
        } else {
            // An ellipsis or a zero count clears the text and type, while the sign below can still
            // be shown.
            setMoreMsg(null);
            setMoreMsgType(null);
        }

        setMoreMsgSignShow(hasBadge || hasEllipsis);

    }

    private void postRefresh() {
        // Posting defers the refresh to the view's message queue, after the current callback
        // returns.
        this.post(new FolderRefreshRunnable(this));
    }
}
