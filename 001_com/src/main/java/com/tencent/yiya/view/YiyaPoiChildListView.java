/*
 * Fills a shop's phone line and address line, each a styled prefix followed by its value, with an
 * icon-font glyph and a click listener on the row layout. One SpannableStringBuilder and one
 * prefix span are reused for both lines, and the builder is cleared between them. bindShop puts
 * the data the shared click listener needs into view tags: the phone string on the call row and
 * the whole shop on the address row.
 */
package com.tencent.yiya.view;

import TIRI.YiyaMeishiShopInfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaManager;

import java.util.ArrayList;

public class YiyaPoiChildListView extends LinearLayout {
    private TextView addressInfo;
    private TextView addressIcon;
    private RelativeLayout addressLayout;
    private TextView callNumber;
    private TextView callIcon;
    private RelativeLayout callLayout;
    private SpannableStringBuilder builder;
    private TextAppearanceSpan prefixSpan;
    private YiyaManager manager;

    public YiyaPoiChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpans(context);
    }

    private void initSpans(Context context) {
        this.builder = new SpannableStringBuilder();
        this.prefixSpan = new TextAppearanceSpan(context, R.style.YiyaTextAppearanceMediumLager);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        setClickable(true);
        this.addressInfo = (TextView) findViewById(R.id.yiya_poi_listchild_addr_info);
        this.addressIcon = (TextView) findViewById(R.id.yiya_poi_listchild_addr_icon);
        this.addressLayout = (RelativeLayout) findViewById(R.id.yiya_poi_listchild_addr);
        this.callNumber = (TextView) findViewById(R.id.yiya_poi_listchild_call_number);
        this.callIcon = (TextView) findViewById(R.id.yiya_poi_listchild_call_icon);
        this.callLayout = (RelativeLayout) findViewById(R.id.yiya_poi_listchild_call);
    }

    /**
     * Needs onFinishInflate to have run; the same listener is set on both rows, and each row
     * carries its data in its own tag.
     */
    public final void bindShop(YiyaManager mgr, YiyaMeishiShopInfo shop, OnClickListener listener) {
        String phone;
        this.manager = mgr;
        this.addressLayout.setOnClickListener(listener);
        this.callLayout.setOnClickListener(listener);
        Typeface iconFont = this.manager.getChatManager().getTypeface(getContext());
        Resources r = getResources();
        this.builder.clear();
        this.builder.append(r.getString(R.string.yiya_poi_phones));
        // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE, so the value appended after the prefix stays
        // outside the prefix style.
        this.builder.setSpan(this.prefixSpan, 0, this.builder.length(), 17);
        ArrayList<String> phones = shop.getVecPhones();
        // Only the first phone is used, trimmed; a blank or whitespace-only entry gets the
        // no-record text, and a null entry appends nothing and leaves the call row as a previous
        // bind set it.
        if (phones.size() > 0) {
            phone = phones.get(0);
            if (phone != null) {
                phone = phone.trim();
                if (TextUtils.isEmpty(phone)) {
                    this.builder.append(r.getString(R.string.yiya_poi_norecording));
                    this.callIcon.setVisibility(GONE);
                    this.callLayout.setClickable(false);
                } else {
                    this.builder.append(phone);
                    // The tag holds the trimmed number for the listener.
                    this.callLayout.setTag(R.id.yiya_food_tag_call, phone);
                    this.callLayout.setClickable(true);
                    this.callIcon.setVisibility(VISIBLE);
                    // "C" is drawn with the icon typeface from the chat manager.
                    this.callIcon.setText("C");
                    this.callIcon.setTypeface(iconFont);
                }
            }
        } else {
            this.builder.append(r.getString(R.string.yiya_poi_norecording));
            this.callIcon.setVisibility(GONE);
            this.callLayout.setClickable(false);
        }
        this.callNumber.setText(this.builder);
        // Cleared before reuse; calling setSpan again with the same span object moves it over the
        // new prefix.
        this.builder.clear();
        this.builder.append(r.getString(R.string.yiya_poi_adress));
        this.builder.setSpan(this.prefixSpan, 0, this.builder.length(), 17);
        // The address text is appended whether or not an oral address exists.
        this.builder.append(shop.getSAddress());
        // The address row becomes tappable only when an oral address exists, and the tag holds the
        // whole shop. Otherwise the row is made untappable, its tag cleared and its icon hidden.
        if (shop.getSOralAddr() != null) {
            this.addressLayout.setTag(R.id.yiya_food_tag_addr, shop);
            this.addressLayout.setClickable(true);
            this.addressIcon.setVisibility(VISIBLE);
            this.addressIcon.setText("I");
            this.addressIcon.setTypeface(iconFont);
        } else {
            this.addressLayout.setTag(R.id.yiya_food_tag_addr, null);
            this.addressLayout.setClickable(false);
            this.addressIcon.setVisibility(GONE);
        }
        this.addressInfo.setText(this.builder);
    }
}
