/*
 * Compound button that uses a fixed radio drawable, centres it and sizes itself to at least the
 * drawable's intrinsic size. setChecked reports each check to an optional listener, so a group can
 * react when this button is picked.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import com.tencent.qqlauncher.R;

public class RadioButtonV2 extends CompoundButton {
    private OnRadioButtonCheckedListener checkedListener = null;
    private int intrinsicHeight;
    private int intrinsicWidth;

    /**
     * All constructors go through here, so the fixed drawable, cleared background and minimum size
     * apply whatever attributes are passed.
     */
    public RadioButtonV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setBackgroundDrawable(null);

        Resources res = getResources();
        Drawable drawable = res.getDrawable(R.drawable.launcher_style_dialog_listview_item_radio_btn);
        setButtonDrawable(drawable);

        setGravity(Gravity.CENTER);
        // Without a drawable the minimum size is left as it is.
        if (drawable != null) {
            intrinsicWidth = drawable.getIntrinsicWidth();
            intrinsicHeight = drawable.getIntrinsicHeight();
            setMinWidth(intrinsicWidth);
            setMinHeight(intrinsicHeight);
        }
    }

    public RadioButtonV2(Context context) {
        this(context, null);
    }

    public RadioButtonV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setCheckedListener(OnRadioButtonCheckedListener checkListener) {
        checkedListener = checkListener;
    }

    /**
     * The listener is called on every setChecked(true), even when the button was already checked,
     * and never on unchecking.
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (checked && checkedListener != null) {
            checkedListener.onRadioButtonChecked(this);
        }
    }
}
