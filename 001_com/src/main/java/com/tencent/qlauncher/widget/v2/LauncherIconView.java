/*
 * Shows a single app shortcut. setData binds an AppShortcutInfo and copies its download, badge,
 * new-install and update state into the parent view's indicators, onCustomDraw hands drawing to
 * the item itself, and a handled touch shrinks the icon while it is pressed.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemInfo;

public class LauncherIconView extends LauncherItemView {

    public LauncherIconView(Context context) {
        super(context);
        initSelf();
    }

    public LauncherIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSelf();
    }

    public void setIsActive(boolean isActive) {
        mIsActive = isActive;
    }

    @Override
    protected void onCustomDraw(Canvas canvas, Rect bitmapRect, float scale) {
        if (mItemData != null) {
            AppType appInfo = mItemData.getThemeIconInfo();
            // Calendar and clock theme types pass true as drawIcon's last argument, and every
            // other item passes false.
            if (appInfo != null && (appInfo == AppType.CALENDAR || appInfo == AppType.CLOCK)) {
                mItemData.drawIcon(canvas, bitmapRect, scale, true);
            } else {
                mItemData.drawIcon(canvas, bitmapRect, scale, false);
            }
        }
    }

    private void initSelf() {
        mIconType = 100;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setData(ItemInfo item) {
        mItemData = (AppShortcutInfo) item;
        // A null item gets an empty placeholder so drawing still has data, but no tag, flags or
        // title are set.
        if (mItemData == null) {
            mItemData = new AppShortcutInfo();
        } else {
            setTag(item);
            // Any exception while applying the flags or title is printed and swallowed, so binding
            // never throws; the steps after the failing one are skipped.
            try {
                checkToShowDownLoadSign();
                checkToShowMsgText();
                checkToShowNewInstall();
                checkToShowNewUpdate();

                if (item.title != null) {
                    this.setTitle(item.title.toString());
                }
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void checkToShowMsgText() {
        setMoreMsg(mItemData.badgeText);
        setMoreMsgType(mItemData.badgeType);
        setMoreMsgSignShow(mItemData.hasBadge);
    }

    protected void checkToShowNewInstall() {
        // Only a value of exactly 1 shows the new-install sign.
        Integer isnew = mItemData.isNewInstall;
        // A null isNewInstall is treated as not newly installed.
        setNewSignShow(isnew != null && isnew == 1);
    }

    protected void checkToShowNewUpdate() {
        // The update sign is always hidden, whatever the item holds.
        setNewUpdateShow(false);
    }

    protected void checkToShowDownLoadSign() {
        setInstallSignShow(mItemData.isProgressShown);
        setDownloading(mItemData.isDownloading);
        setProgress(mItemData.downloadPercent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        // Press scaling applies only when the parent handled the event; ACTION_MASK strips the
        // pointer index, so multi-touch actions compare correctly.
        if (ret) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN) {
                // The icon shrinks to 95% on press and returns to full size on release or cancel.
                this.setScaleX(0.95f);
                this.setScaleY(0.95f);
                invalidate();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                this.setScaleX(1.0f);
                this.setScaleY(1.0f);
                invalidate();
            }
        }
        return ret;
    }

}
