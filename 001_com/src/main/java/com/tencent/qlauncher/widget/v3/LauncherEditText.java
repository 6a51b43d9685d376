/*
 * EditText that draws its own divider line under the text area and reserves room for it. Every
 * constructor ends in initAttributes, which loads resource defaults, lets XML attribute values
 * override them, and may apply a default text style. onMeasure then grows the height by spacing
 * plus divider height. onSizeChanged turns the final size and padding into line coordinates, and
 * onDraw strokes the line from those coordinates. The divider values are therefore settled before
 * the first layout pass.
 */
package com.tencent.qlauncher.widget.v3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import com.tencent.qlauncher.lite.StyleableAttrs;
import com.tencent.qqlauncher.R;

public class LauncherEditText extends EditText {
    private Paint dividerPaint;

    private int dividerHeight;
    private int dividerColor;
    private int dividerSpacing;

    private int lineStartX;
    private int lineEndX;
    private int lineY;

    /**
     * Bottom of the content area, which is the height minus the bottom padding. The line ends here
     * and starts dividerHeight above it.
     */
    private int contentBottom;

    // 0 draws the bottom divider line
    private int lineMode;

    @SuppressLint("NewApi")
    public LauncherEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    public LauncherEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public LauncherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public LauncherEditText(Context context) {
        super(context);
        initAttributes(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Recomputed on every size change, so the line follows new widths and padding. It uses the
        // dividerHeight read in the constructor.
        lineStartX = getPaddingLeft();
        lineEndX = w - getPaddingRight();
        contentBottom = h - getPaddingBottom();
        lineY = contentBottom - dividerHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (lineMode == 0) {
            // The scroll offsets are added so the line stays at the view's visible bottom while
            // the text content scrolls.
            int offsetX = getScrollX();
            int offsetY = getScrollY();
            canvas.drawLine(lineStartX + offsetX, lineY + offsetY, lineEndX + offsetX, contentBottom + offsetY,
                    dividerPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Grows the measured height to leave room for the divider. For example, a height of 100 px
        // with spacing 10 and divider height 2 becomes 112.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + dividerSpacing + dividerHeight);
    }

    private void initAttributes(AttributeSet attrs) {
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);

        Resources res = getResources();

        // 默认值
        lineMode = 0;
        dividerColor = Color.parseColor("#1A000000");
        dividerHeight = res.getDimensionPixelSize(R.dimen.launcher_edit_text_divider_height);
        dividerSpacing = res.getDimensionPixelSize(R.dimen.launcher_edit_text_divider_spacing);

        // obtainAttributes reads only the values written in the XML attribute set, with no theme
        // or style lookup. The indices below are positions in
        // StyleableAttrs.launcherEditTextAttrs, and each one falls back to the default just set.
        TypedArray styled = attrs != null
                ? res.obtainAttributes(attrs, StyleableAttrs.launcherEditTextAttrs) : null;
        boolean applyDefaultStyle = true;
        if (styled != null) {

            applyDefaultStyle = styled.getBoolean(0, applyDefaultStyle);
            lineMode = styled.getInt(1, lineMode);
            dividerColor = styled.getColor(2, dividerColor);
            dividerHeight = styled.getDimensionPixelSize(3, dividerHeight);
            dividerSpacing = styled.getDimensionPixelSize(4, dividerSpacing);

            styled.recycle();
        }

        // Runs after the attributes are read, so an XML value of false skips the default colors,
        // size, line spacing, transparent background and top gravity. With no attribute set, the
        // flag stays true.
        if (applyDefaultStyle) {
            applyDefaultStyle();
        }

        // The color is set last so that an XML override reaches the paint.
        dividerPaint.setColor(dividerColor);
    }

    private void applyDefaultStyle() {
        setHintTextColor(0x33000000);
        setTextColor(0xE6000000);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.launcher_edit_text_size));
        setLineSpacing(getResources().getDimension(R.dimen.launcher_edit_text_lines_spacing), 1f);
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.TOP);

    }
}
