/*
 * Builds a header for pages such as log sharing or dump screens. It is a relative layout with a
 * clickable text button pinned to the left edge, which shows a back arrow drawable before the
 * title, and a full-width divider image pinned to the bottom. The header type is 4. The text
 * button itself becomes the back view, so a tap on either the arrow or the title counts as back.
 * Unlike the other headers, its height comes from a dimension resource rather than wrap content.
 */
package com.tencent.settings.v2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;

/**
 * 一些分享dump日志之类的界面的即带返回二字又带返回箭头
 */
public final class BackArrowHeaderView extends BaseSettingHeaderView2 {

    public BackArrowHeaderView(Context context, String title) {
        super(context, title);
        this.headerType = 4;
    }

    @Override
    public final ViewGroup createHeaderView() {
        RelativeLayout mainLayout = new RelativeLayout(context);
        
        final TextView leftButton = new TextView(context);
        Drawable drawable = context.getResources().getDrawable(R.drawable.launcher_setting_header_back_arrow_selector);
        // setCompoundDrawables draws a drawable only if its bounds are set, so the bounds are set
        // to its minimum size first; without this the arrow would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftButton.setCompoundDrawables(drawable, null, null, null);
        leftButton.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.setting_header_drawable_padding));
        // The size is read as a pixel offset, so the unit must be px; a scaled unit would scale
        // the value a second time.
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.setting_header_back_arrow_text_size));
        leftButton.setTextColor(context.getResources().getColor(R.color.base_tab_title_color));
        leftButton.setText(title);
        leftButton.setClickable(true);
        leftButton.setPadding((int) context.getResources().getDimension(R.dimen.setting_header_back_arrow_margin_left), 0, 0, 0);
        leftButton.setGravity(Gravity.CENTER_VERTICAL);
           
        this.backView = leftButton;
  
        
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mainLayout.addView(leftButton, layoutParams);
        
        View div = new ImageView(context);
        div.setBackgroundResource(R.drawable.v2_setting_header_divider);
        // The divider spans the full width at a resource-defined height. It is added after the
        // button, so it draws over the button's lower edge where the two overlap.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,LauncherApp.getInstance().getResources().getDimensionPixelSize(R.dimen.v2_setting_header_divider_height));
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mainLayout.addView(div, dividerParams);
        
        return mainLayout;
    }

    @Override
    public final ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.setting_header_height));
    }

}
