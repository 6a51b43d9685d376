/*
 * Shows a list of novel results. bindData takes the entries from a YiyaNovelRsp, sets the source
 * label, sizes the list and wires up its adapter, scroll callbacks and an optional more button.
 * The more button opens the URL stored in its tag, and fling state is passed on to a
 * NovelScrollListener.
 */
package com.tencent.yiya.view;

import TIRI.YiyaNovelRsp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.helper.NovelScrollListener;
import com.tencent.yiya.util.TabLayoutUtils;
import com.tencent.yiya.manager.YiyaManager;

import java.util.List;

public class YiyaNovelListLayout extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener {
    String authorText;
    NovelScrollListener scrollListener;
    List novelList;

    public YiyaNovelListLayout(Context context) {
        super(context);
        initAuthor(context);
    }

    public YiyaNovelListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAuthor(context);
    }

    /**
     * vcYiyaNovelInfo must be non-null; the list shows at most five rows, and the more button
     * appears at ten or more items, so 12 items give five rows plus the button while 7 give five
     * rows without it.
     */
    public final void bindData(YiyaManager mgr, YiyaNovelRsp novelList, NovelScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        this.novelList = novelList.vcYiyaNovelInfo;
        TabLayoutUtils.setFromLabel(findViewById(R.id.yiya_novel_from), 0, R.string.yiya_novel_from_soso);
        YiyaSubListView listView = (YiyaSubListView) findViewById(R.id.yiya_novel_list_view);
        int itemCount = this.novelList.size();
        setListHeight(listView, itemCount);
        if (itemCount >= 10) {
            View moreButton = findViewById(R.id.yiya_novel_more_button);
            moreButton.setTag(novelList.sJumpUrl);
            moreButton.setOnClickListener(this);
            moreButton.setVisibility(View.VISIBLE);
        }
        listView.setAdapter(new NovelAdapter(this));
        listView.setOnScrollListener(this);
        listView.enableEdgeScroll(mgr.getEdgeScrollEnabled());
    }

    public void onClick(View v) {
        // The tag was set to the response's jump URL in bindData.
        YiyaManager.openUrl(getContext(), (String) v.getTag());
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.scrollListener == null) {
            return;
        }
        // State 2 is SCROLL_STATE_FLING, so loading is true only while flinging and false on idle
        // or touch scrolling; with no listener the change is ignored.
        if (scrollState == 2) {
            this.scrollListener.setLoading(true);
        } else {
            this.scrollListener.setLoading(false);
        }
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void initAuthor(Context context) {
        // The author label is read once from resources when the view is built.
        this.authorText = context.getString(R.string.yiya_novel_author);
    }

    private void setListHeight(ListView listView, int listCount) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (listCount > 5) {
            listCount = 5;
        }
        // Height is rows times row height, for example 3 items of 48 px give 144; zero items give
        // a height of 0.
        params.height = getResources().getDimensionPixelSize(R.dimen.yiya_listitem_height) * listCount;
        listView.setLayoutParams(params);
    }
}
