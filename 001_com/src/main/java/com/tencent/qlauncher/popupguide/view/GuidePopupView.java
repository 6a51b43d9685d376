/*
 * Base view for full-screen guide popups. The constructor asks the subclass for its content
 * through createContentView and adds it to fill the layout. dispatchDraw paints a half-transparent
 * black backdrop under that content, and onTouchEvent swallows every touch. Subclasses fill the
 * content in bindData with bindTitle and bindButton, which depend on titleView and button having
 * been assigned in createContentView. The click listener must be given through setOnClickListener
 * before bindButton runs, because bindButton attaches the stored listener to the button. getOptMsg
 * reads the message from this view's own tag, not from the button's tag.
 */
package com.tencent.qlauncher.popupguide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.entity.OptMsgAction;

import java.util.List;

public abstract class GuidePopupView extends LinearLayout {
    protected Context context;

    protected View.OnClickListener clickListener;

    protected GuidePopupListener popupListener;

    protected Button button;

    protected TextView titleView;

    private Paint backgroundPaint;

    public GuidePopupView(Context context) {
        this(context, null);
    }

    public GuidePopupView(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(Color.BLACK);

        // createContentView runs inside the superclass constructor, before any subclass field
        // initializers run. A subclass field assigned there must have no initializer, or that
        // initializer would overwrite the value afterwards.
        addView(createContentView(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public GuidePopupView(Context context, AttributeSet set, int defStyle) {
        this(context, set);
    }

    protected abstract View createContentView(Context context);

    /** 父类GuidePopupView 数据绑定，子类必需实现 */
    public abstract void bindData(GuidePopupOptMsg msg, List imageList);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so taps on the backdrop never reach views behind
        // the popup.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // An alpha of 128 out of 255 makes the black backdrop about half opaque.
        this.backgroundPaint.setAlpha(128);

        canvas.drawRect(0, 0, getWidth(), getHeight(), this.backgroundPaint);

        // The backdrop is drawn before the children so the content paints on top of it.
        super.dispatchDraw(canvas);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is stored instead of being registered on this view, so the popup itself
        // gets no click handler; only the button receives it, in bindButton.
        this.clickListener = listener;
    }

    /**
     * 子类绑定按钮文本数据
     * 
     * @param msg
     */
    protected final void bindButton(GuidePopupOptMsg msg) {
        // Tagging the button with the message lets the shared click listener tell which message
        // was clicked.
        this.button.setTag(msg);
        this.button.setOnClickListener(this.clickListener);

        OptMsgAction msgAction = OptManager.getInstance().getMsgAction(msg);

        // When no action is found, the button keeps its current text, such as the default set in
        // createContentView.
        if (msgAction == null || msgAction == null) {
            return;
        }

        String btnText = msgAction.getTipBtnText();
        // An empty button text leaves the existing label in place.
        if (!TextUtils.isEmpty(btnText)) {
            this.button.setText(btnText);
        }
    }

    /**
     * 子类绑定标题文本数据
     * 
     * @param msg
     */
    protected final void bindTitle(GuidePopupOptMsg msg) {
        // msg must be non-null here; both subclasses check for null before calling. An empty title
        // keeps the layout's text.
        String title = msg.getTitle();
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }
    }

    public final void setPopupListener(GuidePopupListener listener) {
        this.popupListener = listener;
    }

    public final GuidePopupOptMsg getOptMsg() {
        Object tag = getTag();
        // Returns null when no tag is set or when the tag is of another type.
        if (tag != null && tag instanceof GuidePopupOptMsg) {
            return (GuidePopupOptMsg) tag;
        }
        return null;
    }
}
