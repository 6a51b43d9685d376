/*
 * LinearLayout that, once inflated, binds its ListView to an inner adapter over a list of
 * CinemaInfo. setData stores the click listener and the chat manager's typeface, swaps in the
 * response's cinema list and refreshes. On each row, the address, phone and show-time views share
 * that one click listener, and their tags carry what each view stands for.
 */
package com.tencent.yiya.view;

import TIRI.CinemaInfo;
import TIRI.YiyaCinemaRsp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The cinema scene's list: each cinema's name, its address and phone (a tap shows it on the map
 * or calls it) and its show-time button (a tap lists the movies it shows).
 */
public class YiyaCinemaListView extends LinearLayout {
    private ListView listView;
    private List cinemas = new ArrayList();
    private View.OnClickListener clickListener;
    private Typeface typeface;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return cinemas.size();
        }

        @Override
        public Object getItem(int position) {
            return cinemas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Rows are reused when possible. Every bound view's text, tag and listener are set again
        // each time, so a recycled row never keeps a previous cinema.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : View.inflate(parent.getContext(), R.layout.yiya_cinema_list_item, null);
            bindRow(row, (CinemaInfo) getItem(position));
            return row;
        }
    };

    public YiyaCinemaListView(Context context) {
        super(context);
    }

    public YiyaCinemaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.yiya_cinemalist_list_view);
        // The list view is looked up by id, so this view must be inflated from a layout that
        // contains yiya_cinemalist_list_view.
        listView.setAdapter(adapter);
    }

    public final void setData(YiyaCinemaRsp rsp, YiyaManager manager, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.typeface = manager.getChatManager().getTypeface(manager.context);
        // A null cinema list becomes an empty one. The typeface and listener are stored before the
        // refresh because bindRow reads them.
        this.cinemas = rsp.getVcCinemaInfo() == null ? new ArrayList() : rsp.getVcCinemaInfo();
        adapter.notifyDataSetChanged();
    }

    private void bindRow(View row, CinemaInfo cinema) {
        Resources res = getResources();
        int textSize = res.getDimensionPixelSize(R.dimen.yiya_txt_size_16);
        ((TextView) row.findViewById(R.id.yiya_movie_theatre_name)).setText(cinema.getSName());
        YiyaMovieTextIconView address = (YiyaMovieTextIconView) row.findViewById(R.id.yiya_cinema_detail_address);
        // The address view gets its label, text, the shared text size, the icon glyph string and
        // the typeface; its tag is the whole CinemaInfo.
        address.setData(res.getString(R.string.yiya_movie_tag_addr), cinema.getSAddr(), textSize, "I", typeface, true);
        address.setTag(cinema);
        address.setOnClickListener(clickListener);
        YiyaMovieTextIconView phone = (YiyaMovieTextIconView) row.findViewById(R.id.yiya_cinema_detail_phone);
        phone.setData(res.getString(R.string.yiya_movie_tag_tel), cinema.getSTelephone(), textSize, "C", typeface,
                true);
        // Unlike the address, the phone view's tag is just the telephone string.
        phone.setTag(cinema.getSTelephone());
        phone.setOnClickListener(clickListener);
        View showTime = row.findViewById(R.id.yiya_cinema_show_time);
        // The show-time button carries the whole CinemaInfo as its tag.
        showTime.setTag(cinema);
        showTime.setOnClickListener(clickListener);
    }
}
