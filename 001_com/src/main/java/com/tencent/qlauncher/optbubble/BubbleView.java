/*
 * Draws a one-line text bubble, with an optional icon, next to a launcher item view and removes it
 * again. show builds a new TextView and sends clicks on both the bubble and the anchor item to one
 * click listener for the message. It then picks a background by horizontal position and
 * above/below placement, measures the bubble and adds it to the parent at a computed margin. hide
 * restores the launcher as the anchor's click handler, detaches the bubble and recycles the icon,
 * so setIcon must be called again before the next show. As a drag listener it hides on drag start
 * and asks its BubbleListener to refresh on drag end.
 */
package com.tencent.qlauncher.optbubble;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.drag.DragController;
import com.tencent.qlauncher.drag.DragController2;
import com.tencent.qlauncher.drag.DragSource;
import com.tencent.qlauncher.home.DragLayer;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.WorkspaceScreen;
import com.tencent.qlauncher.widget.v2.LauncherItemView;
import com.tencent.qqlauncher.R;
import com.tencent.tms.engine.statistics.StatLog;

import java.util.List;

public final class BubbleView implements DragSource {
    private int leftPadding;
    private int rightPadding;
    private int iconSize;
    private float textSize;
    private int textPaddingTop;
    private int iconPadding;
    /**
     * Vertical overlap in pixels between bubble and icon: added when the bubble sits above the
     * icon and subtracted when it sits below.
     */
    private int offset;
    /**
     * Item whose click listener is replaced while the bubble shows; hide hands it back to
     * launcherUI.
     */
    private View anchorView;
    /**
     * Owned here once set: hide recycles it and clears the reference.
     */
    private Bitmap icon;
    /**
     * Told to refresh when a drag ends; OptBubbleManager sets itself here.
     */
    BubbleListener listener;
    private TextView bubbleText;
    private LauncherUI launcherUI;

    /**
     * Text size, right padding, text top padding and offset are fixed from resources here, while
     * the icon-dependent sizes are set on each show. Drag events are registered only if the
     * launcher UI and its drag controller already exist.
     */
    public BubbleView() {
        Resources res = 
            LauncherApp.getInstance().getResources();
        rightPadding = res.getDimensionPixelSize(R.dimen.opt_bubble_paddingRight);
        textSize = res.getDimension(R.dimen.opt_bubble_text_size);
        textPaddingTop = res.getDimensionPixelSize(R.dimen.opt_bubble_text_paddingTop);
        offset = res.getDimensionPixelSize(R.dimen.opt_bubble_offset);

        launcherUI = LauncherApp.getInstance().getLauncherUI();
        if (launcherUI != null) {
            DragController dragController = launcherUI.getDragController();
            if (dragController != null) {
                dragController.addDragListener(this);
            }
        }
    }

    public final void setListener(BubbleListener l) {
        listener = l;
    }

    public final void show(OptBubbleMsg msg, ViewGroup parent, 
            LauncherItemView anchor, int position, boolean iconAbove) {
        // Any missing argument makes show a no-op and leaves an existing bubble in place.
        if (parent == null 
                || anchor == null 
                || msg == null) {
            return;
        }

        // removeBubbleView also nulls bubbleText, so the check below always builds a fresh
        // TextView for each show.
        removeBubbleView();
        StatLog.getInstance().logAction("BubbleView");

        if (bubbleText == null) {
            bubbleText = new TextView(LauncherApp.getInstance());
            bubbleText.setSingleLine(true);
            bubbleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            bubbleText.setTextColor(0xff484848);
            bubbleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        // The same listener goes on the bubble and the anchor, so tapping either one counts as a
        // bubble click until hide restores the anchor's handler.
        BubbleClickListener listener = new BubbleClickListener(this, msg);
        bubbleText.setOnClickListener(listener);
        anchorView = anchor;
        anchor.setOnClickListener(listener);

        String text = msg.getContent();
        if (text != null) {
            // Text of 10 or more characters keeps its first 10 and gains "...", so 12 characters
            // become 10 plus the ellipsis; 9 or fewer are shown whole.
            if (text.length() > 9) {
                text = text.substring(0, 10) + "...";
            }
            bubbleText.setText(text);
        }

        // Background and paddings are set before positioning because measureBubble reads
        // leftPadding, iconSize and iconPadding.
        applyBackground(position, iconAbove);

        // A recycled icon, such as one already released by hide, is skipped. The bubble then falls
        // back to a text-only layout with equal side paddings.
        if (icon != null && !icon.isRecycled()) {
            Resources res = LauncherApp.getInstance().getResources();
            iconSize = res.getDimensionPixelSize(R.dimen.opt_bubble_icon_size);
            leftPadding = res.getDimensionPixelSize(R.dimen.opt_bubble_paddingLeft);
            iconPadding = res.getDimensionPixelSize(R.dimen.opt_bubble_icon_padding);
            BitmapDrawable d = new BitmapDrawable(icon);
            d.setBounds(0, 0, iconSize, iconSize);
            bubbleText.setCompoundDrawables(d, null, null, null);
        } else {
            iconSize = 0;
            iconPadding = 0;
            leftPadding = rightPadding;
        }

        bubbleText.setPadding(leftPadding, bubbleText.getPaddingTop(),
                rightPadding, bubbleText.getPaddingBottom());
        bubbleText.setCompoundDrawablePadding(iconPadding);

        // A DragLayer parent gets screen coordinates as margins. A WorkspaceScreen or any other
        // group gets the anchor's coordinates within its own parent.
        if (parent instanceof DragLayer) {
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int[] loc = computeScreenPosition(anchor, position, iconAbove);
            p.leftMargin = loc[0];
            p.topMargin = loc[1];
            parent.addView(bubbleText, p);
        } else if (parent instanceof WorkspaceScreen) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int[] loc = computeLayoutPosition(anchor, position, iconAbove);
            p.leftMargin = loc[0];
            p.topMargin = loc[1];
            parent.addView(bubbleText, p);
        } else if (parent instanceof ViewGroup) {
            MarginLayoutParams p = new MarginLayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int[] loc = computeLayoutPosition(anchor, position, iconAbove);
            p.leftMargin = loc[0];
            p.topMargin = loc[1];
            parent.addView(bubbleText, p);
        }
    }

    public final void setIcon(Bitmap bitmap) {
        icon = bitmap;
    }

    /**
     * Works when no bubble is shown, since each step checks for null first.
     */
    public final void hide() {
        if (anchorView != null && launcherUI != null) {
            anchorView.setOnClickListener(launcherUI);
        }
        removeBubbleView();
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
            icon = null;
        }
    }

    /**
     * Positions 0, 1 and 2 choose the left, middle and right artwork, and iconAbove picks the
     * first variant of each; any other position keeps the current background.
     */
    private void applyBackground(int position, boolean iconAbove) {
        int res = 0;
        if (position == 0) {
            res = (iconAbove) ? R.drawable.opt_bubble_bg_left : R.drawable.opt_bubble_bg_left_2;
        } else if (position == 1) {
            res = (iconAbove) ? R.drawable.opt_bubble_bg_middle
                    : R.drawable.opt_bubble_bg_middle_2;
        } else if (position == 2) {
            res = (iconAbove) ? R.drawable.opt_bubble_bg_right : R.drawable.opt_bubble_bg_right_2;
        }
        if (res > 0) {
            bubbleText.setBackgroundResource(res);
        }
    }

    /**
     * Places the bubble in screen coordinates. Example: anchor at x 300 with width 100 and icon
     * inner size 60 gives inset 20; with position 2 and a bubble 80 wide, x is 300 + 100 - 20 - 80
     * = 300, so the bubble's right edge lines up with the icon's right edge. Above the icon, y is
     * the anchor top plus getIconOffsetY, minus bubble height, plus offset. Below, y comes up from
     * the view bottom by the text height, the icon offset and offset.
     */
    private int[] computeScreenPosition(LauncherItemView view, int at, boolean aboveIcon) {
        int[] result = new int[2];
        if (view != null && bubbleText != null) {
            // horizontal gap between the item view's edge and its icon
            int inset = (view.getWidth() - view.getIconInnerSize()) / 2;

            int[] bubbleSize = measureBubble(bubbleText.getText());

            int[] anchorLoc = new int[2];
            view.getLocationOnScreen(anchorLoc);
            if (at == 0) {
                result[0] = anchorLoc[0] + inset;
            } else if (at == 2) {
                result[0] = anchorLoc[0] + view.getWidth() - inset - bubbleSize[0];
            } else {
                result[0] = anchorLoc[0] + view.getWidth() / 2 - bubbleSize[0] / 2;
            }
            if (aboveIcon) {
                result[1] = anchorLoc[1] + view.getIconOffsetY() - bubbleSize[1] + offset;
            } else {
                int textHeight = view.getTextHeight();
                result[1] = anchorLoc[1] + view.getHeight() - textHeight - view.getIconOffsetY()
                        - offset;
            }
        }
        return result;
    }

    /**
     * Same arithmetic as computeScreenPosition, but taken from the anchor's left, right, top and
     * bottom within its parent.
     */
    private int[] computeLayoutPosition(LauncherItemView view, int at, boolean aboveIcon) {
        int[] result = new int[2];
        if (view != null && bubbleText != null) {
            int inset = (view.getWidth() - view.getIconInnerSize()) / 2;

            int[] bubbleSize = measureBubble(bubbleText.getText());
            if (at == 0) {
                result[0] = view.getLeft() + inset;
            } else if (at == 2) {
                result[0] = view.getRight() - inset - bubbleSize[0];
            } else {
                result[0] = view.getLeft() + view.getWidth() / 2 - bubbleSize[0] / 2;
            }
            if (aboveIcon) {
                result[1] = view.getTop() + view.getIconOffsetY() - bubbleSize[1] + offset;
            } else {
                int textHeight = view.getTextHeight();
                result[1] = view.getBottom() - textHeight - view.getIconOffsetY() - offset;
            }

        }
        return result;
    }

    /**
     * Logs a result event only when the bubble was attached, then drops the TextView even if it
     * had no parent.
     */
    private void removeBubbleView() {
        if (bubbleText != null) {
            if (bubbleText.getParent() != null) {
                StatLog.getInstance().logResult("BubbleView");
                ((ViewGroup) bubbleText.getParent()).removeView(bubbleText);
            }
            bubbleText = null;
        }
    }

    /**
     * Width adds both paddings, the icon size and the icon gap to the rounded text width. With
     * paddings 10 and 10, a 24 px icon, a 4 px gap and text measuring 50.4 px, width is 10 + 10 +
     * 4 + 24 + 50 = 98. Height is the font's bottom minus top, plus textPaddingTop on each side.
     */
    private int[] measureBubble(CharSequence text) {
        int[] result = new int[2];

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics metrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(metrics);
        int textWidth = (int) (textPaint.measureText(text, 0, text.length()) + 0.5f);
        int width = leftPadding + rightPadding + iconPadding + iconSize + textWidth;
        int textHeight = (int) (metrics.bottom - metrics.top);
        int height = textPaddingTop * 2 + textHeight;
        result[0] = width;
        result[1] = height;
        return result;
    }

    /**
     * A drag start removes the bubble; onDragEnd then lets the listener schedule a reload so a
     * bubble can reappear on the new layout.
     */
    @Override
    public final void onDragStart(DragController2 source, List items) {
        hide();
    }

    @Override
    public final void onDragEnd() {
        if (listener != null) {
            listener.refresh();
        }
    }
}
