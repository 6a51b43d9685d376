/*
 * A text view whose count setter turns a number into the badge text and sets whether the badge is
 * shown.
 */
package com.tencent.qlauncher.allapps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The red badge on the drawer's update button: shows the number of available updates and hides
 * itself when there is none.
 */
public class RedPointTextView extends TextView {
    public RedPointTextView(Context context) {
        super(context);
    }

    public RedPointTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setCount(int count) {
        // Zero and negative counts both clear the text and remove the view from layout.
        if (count <= 0) {
            setText("");
            setVisibility(View.GONE);
        } else {
            // Large counts are capped in the text: 150 shows 99+, while 99 shows 99.
            setText(count > 99 ? "99+" : String.valueOf(count));
            setVisibility(View.VISIBLE);
        }
    }
}
