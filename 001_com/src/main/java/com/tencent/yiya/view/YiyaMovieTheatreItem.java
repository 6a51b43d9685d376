/*
 * Lays out one row of a cinema list. onFinishInflate looks up the name, price, address, phone and
 * time child views by id, and bind fills them from one CinemaInfo. Price and show time are built
 * as a label followed by a value that carries a separate text appearance. Address and phone use
 * the custom label-and-value view with a one-character icon and register the shared click
 * listener.
 */
package com.tencent.yiya.view;

import TIRI.CinemaInfo;
import TIRI.MovieIntro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

import java.util.ArrayList;

public class YiyaMovieTheatreItem extends LinearLayout
{
    private YiyaMovieTextIconView addressView;
    private TextView nameView;
    private TextView priceView;
    private YiyaMovieTextIconView phoneView;
    private TextView timeView;

    public YiyaMovieTheatreItem(Context context)
    {
        super(context);
    }

    public YiyaMovieTheatreItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        this.nameView = ((TextView)findViewById(R.id.yiya_movie_theatre_name));
        this.priceView = ((TextView)findViewById(R.id.yiya_movie_theatre_price));
        this.addressView = ((YiyaMovieTextIconView)findViewById(R.id.yiya_movie_theatre_address));
        this.phoneView = ((YiyaMovieTextIconView)findViewById(R.id.yiya_movie_theatre_phone));
        this.timeView = ((TextView)findViewById(R.id.yiya_movie_theatre_time));
    }

    public final void bind(CinemaInfo cinemaInfo, Typeface typeface, View.OnClickListener onClickListener)
    {
        Resources res = getContext().getResources();
        // One span object styles the value part of both the price string and the time string.
        TextAppearanceSpan span = new TextAppearanceSpan(getContext(), R.style.YiyaTextAppearanceTheatreItemSubTxt);
        int textSize = res.getDimensionPixelSize(R.dimen.yiya_txt_size_16);
        this.nameView.setText(cinemaInfo.getSName());
        String str = res.getString(R.string.yiya_movie_tag_averprice);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Result is the label, then the yuan sign, then the common price; the span covers
        // everything after the label, sign included.
        builder.append(str).append('￥').append(cinemaInfo.sCommPrice);
        builder.setSpan(span, str.length(), builder.length(), 17);
        this.priceView.setText(builder);
        str = res.getString(R.string.yiya_movie_tag_addr);
        // The address view carries the whole CinemaInfo as its tag, while the phone view carries
        // only the number string, so the shared listener gets different tag types from the two
        // views.
        this.addressView.setData(str, cinemaInfo.sAddr, textSize, "I", typeface, true);
        this.addressView.setTag(cinemaInfo);
        this.addressView.setOnClickListener(onClickListener);
        str = res.getString(R.string.yiya_movie_tag_tel);
        this.phoneView.setData(str, cinemaInfo.sTelephone, textSize, "C", typeface, true);
        this.phoneView.setTag(cinemaInfo.sTelephone);
        this.phoneView.setOnClickListener(onClickListener);
        str = res.getString(R.string.yiya_movie_tag_timelist);
        ArrayList movieIntros = cinemaInfo.getVcMovieIntro();
        // Stays a single space when there is no movie entry or the first entry is null; only the
        // first entry's schedule time is ever shown.
        String showTime = " ";
        if ((movieIntros != null) && (movieIntros.size() > 0))
        {
            MovieIntro movieIntro = (MovieIntro)movieIntros.get(0);
            if (movieIntro != null)
                showTime = movieIntro.getStScheInfo().getSTime();
        }
        // The same builder is emptied and refilled for the time text after the price view has been
        // given it.
        builder.clear();
        builder.append(str).append(showTime);
        builder.setSpan(span, str.length(), builder.length(), 17);
        this.timeView.setText(builder);
    }
}
