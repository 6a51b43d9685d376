/*
 * Hosts a ListView backed by a TvTitleAdapter, which is built and attached in onFinishInflate.
 * setTitles only stores the list in a package-visible field and does not notify the adapter.
 * onClick has an empty body, so clicks routed to it have no effect.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.qqlauncher.R;

import java.util.ArrayList;

public class YiyaTvViewGroup extends LinearLayout
    implements android.view.View.OnClickListener
{
    private TvTitleAdapter adapter;
    /**
     * Null until setTitles is called.
     */
    ArrayList titles;
    private ListView titleList;

    public YiyaTvViewGroup(Context context)
    {
        super(context);
        titleList = null;
    }

    public YiyaTvViewGroup(Context context, AttributeSet attrset)
    {
        super(context, attrset);
        titleList = null;
    }

    public YiyaTvViewGroup(Context context, AttributeSet attrset, int i)
    {
        super(context, attrset, i);
        titleList = null;
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        adapter = new TvTitleAdapter(this);
        titleList = (ListView)findViewById(R.id.yiya_tv_titlelist_scroll);
        titleList.setAdapter(adapter);
    }

    public final void setTitles(ArrayList arraylist)
    {
        titles = arraylist;
    }

    public void onClick(View view) {
		
	}
}
