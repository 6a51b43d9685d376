/*
 * Shows one text row of the list: a title on the left and a "more" label on the right, both filled
 * from a BeautifyCard by bind. Each card field is used as text, a pixel text size, a color, a
 * drawable resource or a drawable padding. A zero or empty value either keeps or clears the
 * current look, depending on the helper that receives it. Clicks on the "more" label go to the
 * ItemClickListener set through setListener, together with the card last bound.
 */
package com.tencent.qlauncher.beautify.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.beautify.model.BeautifyCard;
import com.tencent.qqlauncher.R;

public class BeautifyLineView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    private TextView moreView;
    private TextView titleView;
    private ItemClickListener listener;
    private BeautifyCard item;
    private int style;
    
    public BeautifyLineView(Context context) {
        this(context, null);
    }

    /**
     * Stores the style value after the chained constructor has already inflated the layout.
     */
    public BeautifyLineView(Context context, int style) {
        this(context, null);
        this.style = style;
    }

    public BeautifyLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BeautifyLineView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * 加载布局，初始化设置
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        // The layout is inflated into this RelativeLayout itself, so the ids below are looked up
        // among its own children.
        inflate(context, R.layout.beutify_home_opt_line_item, this);
        titleView = (TextView)findViewById(R.id.beutify_home_opt_title_item);
        moreView = (TextView)findViewById(R.id.beutify_home_opt_more_item);
        // Only the "more" label gets a click listener; the title does not react to clicks, and
        // neither does the row as a whole.
        moreView.setOnClickListener(this);
    }
    
    public final void bind(BeautifyCard item) {
        this.item = item;
        // A null card only clears the stored item. The views keep whatever the previous bind put
        // in them.
        if (this.item != null) {
            String title = item.getTitle();
            int titleImage = item.getIconRes();

            String moreText = item.getSubtitle();
            int moreArrow = item.getSortIndex();
            setTextOrGone(titleView, title);
            // Card fields are passed on as they are. A zero size or color keeps the view's current
            // value, while a non-positive drawable resource clears the compound drawables.
            applyTextSize(titleView, item.getWidthRatio());
            applyTextColor(titleView, item.getRank());
            setLeftDrawable(titleView, titleImage, item.getDownloadCount());
            setTextOrGone(moreView, moreText);
            applyTextSize(moreView, item.getHeightRatio());
            applyTextColor(moreView, item.getPosition());
            setRightDrawable(moreView, moreArrow, item.getTotalCount());
        }
    }

    private static void applyTextSize(TextView view, float size) {
        // The size is taken as raw pixels, not sp, so 24 gives 24 px on every screen density; 0
        // leaves the size untouched.
        if (size != 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private static void applyTextColor(TextView view, int color) {
        if (color != 0) {
            view.setTextColor(color);
        }
    }

    /**
     * 
     * 显示左图标，并设置图片间隔
     * @param text
     * @param top  若top值不大于0，则清空图标
     * @param drawablePadding 图片间间隔
     */
    private void setLeftDrawable(TextView text, int top, int drawablePadding) {
        // Setting the left drawable replaces all four compound drawables, so any right drawable on
        // the same view is removed. Padding is set only when positive, so 0 keeps the earlier
        // padding.
        if (top > 0) {
            Drawable drawable = context.getResources()
                    .getDrawable(top);
            if (drawable != null) {
                text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                if (drawablePadding > 0) {
                    text.setCompoundDrawablePadding(drawablePadding);
                }
            }
        } else {
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 
     * 设置右图标，如果有右图标，首先获取右图标，并设置图片间隔
     * @param text
     * @param top  若top值不大于0，则清空图标
     * @param drawablePadding
     */
    private void setRightDrawable(TextView text, int top, int drawablePadding) {
        if (top > 0) {
            Drawable drawable = context.getResources()
                    .getDrawable(top);
            if (drawable != null) {
                // The drawable goes in the end slot and the other three slots become null, so a
                // left icon set earlier on this view is dropped.
                text.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                if (drawablePadding > 0) {
                    text.setCompoundDrawablePadding(drawablePadding);
                }
            }
        } else {
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
    
    private static void setTextOrGone(TextView view, String text) {
        // Null or empty text hides the view with GONE, so it takes no room; the old text stays set
        // but is not seen.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }
    
    public final void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored. The card passed on is whichever was last bound,
        // possibly null.
        if (listener != null) {
            listener.onItemClick(v, item);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onItemLongClick(v, item);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

}
