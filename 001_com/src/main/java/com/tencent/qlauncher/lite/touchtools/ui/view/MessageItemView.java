/*
 * Shows one touch-tool message as a row inside a floating window. bind picks a two-line layout
 * (icon, title, content) when the message has a non-blank title, or a one-line layout (small icon,
 * content) when it does not. It fills the text with truncation and hands the icon to a new
 * RoundedImageLoader. A touch on the row removes the view from the WindowManager and logs a
 * statistic. Unless the touch lands in an excluded edge band, it also reports the stored message
 * to TouchOptManager. The attached flag follows window attach and detach, and isAttached reports
 * it.
 */
package com.tencent.qlauncher.lite.touchtools.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.lite.touchtools.opt.TouchOptManager;
import com.tencent.qlauncher.lite.touchtools.opt.TouchOptMsg;
import com.tencent.qqlauncher.R;

public class MessageItemView extends LinearLayout {
    /**
     * When false, a touch in the left edge band still opens the message; bind sets it.
     */
    public boolean clickable = true;
    /**
     * The message last passed to bind, which onInterceptTouchEvent reports, so it stays null until
     * bind runs with a non-null message.
     */
    public TouchOptMsg message;
    private ImageView iconView;
    private TextView titleView;
    private TextView desView;
    private TextView desView2;
    private ImageView oneLineIconView;
    RoundedImageLoader imageLoader;
    private String TAG = "MessageItemView";
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow, before each calls super.
     */
    public boolean attached = false;

    public MessageItemView(Context context) {
        super(context, null);
    }

    public MessageItemView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    /**
     * A null msg leaves every field and child view unchanged. A title that is null or only
     * whitespace selects the one-line layout. The lookups expect the inflated layout to hold both
     * groups of ids.
     */
    public final void bind(TouchOptMsg msg, boolean canClick) {
        if (msg != null) {
            message = msg;
            clickable = canClick;

            if (msg.getTitle() != null
                    && !msg.getTitle().trim().equals("")) {

                this.findViewById(R.id.mssageItem_height).setVisibility(View.VISIBLE);
                this.findViewById(R.id.mssageItem_one_height).setVisibility(View.GONE);
                iconView = (ImageView) findViewById(R.id.message_image);
                titleView = (TextView) findViewById(R.id.message_title);
                desView2 = (TextView) findViewById(R.id.message_des);
                imageLoader = new RoundedImageLoader();
                imageLoader.load(getContext(), msg, iconView);

                String content = msg.getContent();
                // Content over 12 chars keeps its first 11 plus three dots, so a 15-char string
                // becomes 14 chars; 12 chars or fewer stay as they are.
                if (content.length() > 12)
                    content = content.substring(0, 11) + "...";
                String name = msg.getTitle();
                // The title follows the same 12-char rule.
                if (name.length() > 12)
                    name = name.substring(0, 11) + "...";
                titleView.setText(name);
                desView2.setText(content);
            } else {
                this.findViewById(R.id.mssageItem_height).setVisibility(View.GONE);
                this.findViewById(R.id.mssageItem_one_height).setVisibility(View.VISIBLE);

                oneLineIconView = (ImageView) findViewById(R.id.message_image_one);
                desView = (TextView) findViewById(R.id.message_des_one);
                imageLoader = new RoundedImageLoader();
                imageLoader.load(getContext(), msg, oneLineIconView);

                String content = msg.getContent();
                // The one-line row allows 10 chars: a 13-char string becomes its first 9 plus
                // three dots, 12 in total.
                if (content.length() > 10)
                    content = content.substring(0, 9) + "...";
                desView.setText(content);
            }

        }

    }

    @SuppressWarnings("deprecation")
    public boolean onTouchEvent(MotionEvent motionevent) {
        int i = motionevent.getAction();
        // ACTION_OUTSIDE is a touch outside this window, which dismisses the
        // view.
        if (i == MotionEvent.ACTION_OUTSIDE) {
            ((WindowManager) getContext().getSystemService("window")).removeView(this);
        }
        // Returning false leaves the touch unconsumed in every case.
        return false;
    }

    @SuppressWarnings("deprecation")
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        // Runs for every event this group sees, before any child gets it, so the row is removed on
        // first touch whether or not the message opens.
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1289");

        WindowManager windowManager = (WindowManager) getContext().getSystemService("window");
        windowManager.removeView(this);
        // Only touches away from the side edges open the message
        int releaseEdge = getResources().getDimensionPixelSize(R.dimen.touch_icon_message_width);
        // The left band excludes a touch only when clickable is true; the right band always
        // excludes it. With an edge of 40 px and a width of 400: x 20 opens nothing if clickable
        // and opens the message if not; x 390 opens nothing; x 200 opens it.
        if (!(clickable && motionevent.getX() < (float) releaseEdge)
                && !(motionevent.getX() > (float) (getWidth() - releaseEdge)))
            TouchOptManager.getInstance().onMessageClicked(message);

        // Returning false does not claim the gesture for this group.
        return false;
    }

    /**
     * @return true while this view is attached to a window
     */
    public final boolean isAttached() {
        return this.attached;
    }

    protected void onAttachedToWindow() {
        this.attached = true;
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        this.attached = false;
        super.onDetachedFromWindow();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
