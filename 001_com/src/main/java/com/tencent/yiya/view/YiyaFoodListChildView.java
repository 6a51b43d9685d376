/*
 * Header row of a restaurant's menu list that shows the shop's phone and address. bindShop fills
 * both rows from a YiyaMeishiShopInfo, reusing one SpannableStringBuilder so each row is a
 * highlighted label, a space, then the value. The call row carries the trimmed first phone number
 * as a tag, and the address row carries the whole shop object, for the click listener the caller
 * supplies. Each row's icon and clickability follow whether its value is present. The views are
 * looked up in onFinishInflate, so bindShop needs the view to be inflated first.
 */
package com.tencent.yiya.view;

import TIRI.YiyaMeishiShopInfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaManager;

import java.util.ArrayList;

/**
 * 菜单ShopInfo头部的view, 会展示shopinfo的电话, 地址等信息
 */
public class YiyaFoodListChildView extends LinearLayout {
    /**
     * Shared by both rows and cleared before each one is built, which also drops the span left
     * from the previous row.
     */
    private SpannableStringBuilder textBuilder;
    private RelativeLayout addressLayout;
    private TextView addressInfoView;
    private TextView addressIconView;
    private TextView callNumberView;
    private TextView callIconView;
    private RelativeLayout callLayout;
    private YiyaManager poiManager;
    /**
     * One span instance, applied to the label of each row in turn.
     */
    private TextAppearanceSpan highlightSpan;
    /**
     * Only the constructor used by XML inflation is defined.
     */
    public YiyaFoodListChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        textBuilder = new SpannableStringBuilder();
        highlightSpan = new TextAppearanceSpan(context, R.style.YiyaTextAppearanceMediumLager);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Being clickable, the header consumes touches that land outside its two rows.
        this.setClickable(true);

        addressInfoView = (TextView) findViewById(R.id.yiya_food_listchild_addr_info);
        addressIconView = (TextView) findViewById(R.id.yiya_food_listchild_addr_icon);
        addressLayout = (RelativeLayout) findViewById(R.id.yiya_food_listchild_addr);

        callNumberView = (TextView) findViewById(R.id.yiya_food_listchild_call_number);
        callIconView = (TextView) findViewById(R.id.yiya_food_listchild_call_icon);
        callLayout = (RelativeLayout) findViewById(R.id.yiya_food_listchild_call);
    }

    /**
     * 将shopinfo的信息绑定到view上
     * @param manager 当前调用上下文的YiyaMgr引用
     * @param shopinfo 当前展示的shopinfo
     */
    public final void bindShop(YiyaManager manager, YiyaMeishiShopInfo shopinfo, View.OnClickListener clickListener) {
        // A null shop leaves every view as the previous bind left it.
        if (shopinfo == null) {
            return;
        }
        this.poiManager = manager;
        callLayout.setOnClickListener(clickListener);
        addressLayout.setOnClickListener(clickListener);
        Typeface fontTypeface = this.poiManager.getChatManager().getTypeface(getContext());
        
        Resources res = this.getResources();
        textBuilder.clear();
        textBuilder.append(res.getString(R.string.yiya_poi_phones));
        // The span covers just the label, so the number or address appended after the space keeps
        // the default style.
        textBuilder.setSpan(highlightSpan, 0, textBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textBuilder.append(' ');
        
        @SuppressWarnings("unchecked")
        ArrayList<String> phoneNumbers = shopinfo.getVecPhones();
        // Only the first phone number is shown. For example, a list of two numbers shows and tags
        // the first one, trimmed.
        if (phoneNumbers.size() > 0) {
            String room = phoneNumbers.get(0);
            // A null first entry appends nothing after the label and leaves the call row's tag,
            // icon and clickability as they were.
            if (room != null) {
                String VParamString = room.trim();
                // A number that is blank after trimming is treated like having no number at all.
                if (TextUtils.isEmpty(VParamString)) {
                    textBuilder.append(res.getString(R.string.yiya_poi_norecording));
                    
                    callIconView.setVisibility(View.GONE);
                    callLayout.setClickable(false);
                } else {
                    textBuilder.append(VParamString);
                    
                    // The trimmed number is stored under the yiya_food_tag_call key for the click
                    // listener.
                    callLayout.setTag(R.id.yiya_food_tag_call, VParamString);
                    callLayout.setClickable(true);
                    
                    callIconView.setVisibility(View.VISIBLE);
                    callIconView.setText("C");
                    callIconView.setTypeface(fontTypeface);
                }
            }
        }
        else {
            textBuilder.append(res.getString(R.string.yiya_poi_norecording));
            callIconView.setVisibility(View.GONE);
            callLayout.setClickable(false);
        }
        callNumberView.setText(textBuilder);
        textBuilder.clear();
        textBuilder.append(res.getString(R.string.yiya_poi_adress));
        textBuilder.setSpan(highlightSpan, 0, textBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textBuilder.append(' ');
        textBuilder.append(shopinfo.getSAddress());
        // The address row becomes clickable only when getSOralAddr is not null; otherwise the
        // tag and icon are cleared.
        if (shopinfo.getSOralAddr() != null) {
            // The tag holds the whole shop object, not just the address string.
            addressLayout.setTag(R.id.yiya_food_tag_addr, shopinfo);
            addressLayout.setClickable(true);
            
            addressIconView.setText("I");
            addressIconView.setTypeface(fontTypeface);
        } else {
            addressLayout.setTag(R.id.yiya_food_tag_addr, null);
            addressLayout.setClickable(false);
            addressIconView.setText("");
        }
        addressInfoView.setText(textBuilder);
    }
}
