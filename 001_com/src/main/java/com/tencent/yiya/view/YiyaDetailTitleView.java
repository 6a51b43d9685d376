/*
 * Title bar for the card detail screen. Once inflated it wires its back button to itself, and
 * setTitleAndColor fills the title text and background from resources. A back click goes to
 * backClickListener if one is set, or else triggers the activity's back handling.
 */
package com.tencent.yiya.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * 点击卡片之后，浏览状态的标题栏, 可以通过setTitleAndColor来设置标题文本和背景色
 */
public class YiyaDetailTitleView extends FrameLayout implements View.OnClickListener {
    private OnClickListener backClickListener;

    public YiyaDetailTitleView(Context context) {
        super(context);
    }

    public YiyaDetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public YiyaDetailTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Both arguments are resource ids. A title id of 0 clears the text, and the color id is
     * resolved to a color value before applyTitle.
     */
    public final void setTitleAndColor(int title, int bgColor) {
        Resources res = getResources();
        applyTitle(title != 0 ? res.getString(title) : "", res.getColor(bgColor));
    }
    
    /**
     * colorId receives an already resolved color value, not a resource id.
     */
    private void applyTitle(CharSequence title, int colorId) {
        this.setBackgroundColor(colorId);
        TextView titleView = ((TextView) this.findViewById(R.id.yiya_detail_title));
        titleView.setText(title);
    }

    @Override
    public void onClick(View view) {
        if (this.backClickListener != null) {
            this.backClickListener.onClick(this);
        } else {
            ((Activity) getContext()).onBackPressed();
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain yiya_detail_back and yiya_detail_title children.
        this.findViewById(R.id.yiya_detail_back).setOnClickListener(this);
    }
    
}
