/*
 * Lists web search results for scene 33. Command 83 is decoded into a WebSearchRsp, the spoken
 * tips are posted at once, and a non-empty result list follows one second later.
 * handleSearchResult builds a vertical card of at most seven rows, each with a highlighted title,
 * a highlighted snippet and the site name, and ends it with a row for more results. Every row
 * keeps a URL in its tag, and onClick opens the tag of the views it recognises by id.
 */
package com.tencent.yiya.scene.impl;

import TIRI.WebSearchResult;
import TIRI.WebSearchRsp;
import TIRI.YiyaRsp;

import android.content.res.Resources;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;

import java.util.ArrayList;

@SceneId(value = 33)
public final class YiyaWebSearchHandler extends SceneHandler implements View.OnClickListener {

    public YiyaWebSearchHandler(YiyaManager yiyaManager) {
        super(yiyaManager);
    }

    @Override
    public void handleScene(int errCode, int subErrorCode, YiyaRsp response) {
        final int cmdId = response.iOpCMD;
        switch (cmdId) {
            case 83:
                handleWebSearchRsp(response);
                break;
            default:
                break;
        }
    }

    private void handleWebSearchRsp(YiyaRsp response) {
        WebSearchRsp wsRsp = new WebSearchRsp();
        // Nothing is posted when decoding fails.
        if (PosterPreloader.decode(wsRsp, response.vcRes)) {
            mHandler.obtainMessage(1, getTips(response, 0)).sendToTarget();
            // The 1000 ms delay keeps the result card behind the tips bubble. A null or empty list
            // posts only the tips.
            if ((wsRsp.vResult != null) && (wsRsp.vResult.size() > 0)) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(2, wsRsp), 1000);
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                final String[] prompt = (String[]) message.obj;
                // Only a two-element array of printed and read text becomes a bubble.
                if ((prompt != null) && (prompt.length == 2)) {
                    addYiyaMessage(prompt[0], prompt[1]);
                }
                break;
            case 2:
                final WebSearchRsp wsRsp = (WebSearchRsp) message.obj;
                handleSearchResult(wsRsp);
                break;
            default:
                break;
        }
        return true;
    }

    public void handleSearchResult(WebSearchRsp wsRsp) {
        final Resources res = mYiyaManager.context.getResources();
        LinearLayout linearLayout = new LinearLayout(mYiyaManager.context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundDrawable(res.getDrawable(R.drawable.yiya_list_bg));

        final LinearLayout.LayoutParams searchItemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final int searchPaddingLeft = res.getDimensionPixelSize(R.dimen.yiya_search_item_padding_left);
        final int searchPadingTop = res.getDimensionPixelSize(R.dimen.yiya_search_item_padding_top);

        // The list is used without a null check; messages from handleWebSearchRsp satisfy this
        // because it checks the list before posting.
        final ArrayList searchList = wsRsp.vResult;
        // at most seven results are listed
        for (int i = 0; i < 7 && i < searchList.size(); i++) {
            WebSearchResult searchItem = (WebSearchResult) searchList.get(i);
            View searchView = View.inflate(mYiyaManager.context, R.layout.yiya_web_search_view, null);

            TextView titleTV = (TextView) searchView.findViewById(R.id.yiya_search_title);
            // sTag is applied as a regular expression, and every match becomes font; each bare
            // font tag then gains the highlight colour. For example, if sTag were em, <em>x</em>
            // becomes <font>x</font> and then a coloured font tag, before Html.fromHtml renders
            // it.
            titleTV.setText(Html.fromHtml(searchItem.sTitle.replaceAll(wsRsp.sTag, "font").replaceAll("<font>",
                    "<font color=\"#d15040\">")));

            TextView contentTV = (TextView) searchView.findViewById(R.id.yiya_search_content);
            contentTV.setText(Html.fromHtml(searchItem.sContent.replaceAll(wsRsp.sTag, "font").replaceAll("<font>",
                    "<font color=\"#d15040\">")));

            ((TextView) searchView.findViewById(R.id.yiya_search_url)).setText(searchItem.sSite);

            searchView.setBackgroundDrawable(res.getDrawable(R.drawable.yiya_web_search_list_item_bg_selector));
            // Left and right padding are equal, the top padding comes from resources, and the
            // bottom padding is zero.
            searchView.setPadding(searchPaddingLeft, searchPadingTop, searchPaddingLeft, 0);
            // The row's tag is the result's URL, which onClick hands to openUrl.
            searchView.setTag(searchItem.sUrl);
            searchView.setOnClickListener(this);
            linearLayout.addView(searchView, searchItemParams);
        }

        TextView moreView = new TextView(mYiyaManager.context);
        // onClick matches this id to open sMoreUrl from the tag.
        moreView.setId(R.id.yiya_search_more);
        moreView.setText(res.getString(R.string.yiya_web_search_more));
        // The dimension is already in pixels, so the size is set with the pixel unit to avoid
        // scaling it a second time.
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.yiya_txt_size_16));
        moreView.setTextColor(res.getColor(R.color.yiya_search_item_content_color));
        moreView.setGravity(Gravity.CENTER);
        moreView.setTag(wsRsp.sMoreUrl);
        moreView.setPadding(0, res.getDimensionPixelSize(R.dimen.yiya_search_item_more_padding_top), 0,
                res.getDimensionPixelSize(R.dimen.yiya_search_item_more_padding_top));
        moreView.setBackgroundDrawable(res.getDrawable(R.drawable.yiya_web_search_list_item_bg_selector));
        moreView.setOnClickListener(this);
        linearLayout.addView(moreView, searchItemParams);
        mYiyaManager.getSpeakContainer().addView(linearLayout, mItemParams);
    }

    @Override
    public void onClick(View v) {
        // Both ids open the URL string held in the view's tag; views with any other id ignore the
        // click.
        switch (v.getId()) {
            case R.id.yiya_search_more:
            case R.id.yiya_search_item:
                mYiyaManager.openUrl((String) v.getTag());
                break;
            default:
                break;
        }
    }
}
