/*
 * Shows a short help panel of four example voice commands as YiyaHelpGroupView rows, plus a more
 * button that opens YiyaHelpListFragment with the full guide. init must run after inflation,
 * because it finds child views by id, and it stores the manager that onClick later uses. A
 * more-button tap less than 500 ms after the previous one is ignored.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaManager;

/** 显示用户帮助条目的列表，可点击 */
public class YiyaHelpView extends LinearLayout implements View.OnClickListener {

    // 每项依次为：条目编号、语音输入示例、标题名称
    private static final String helpItems[][] = {
            {"C", "“打电话给张三”", "打电话"},
            {"F", "“打开微信”", "应用管理"},
            {"K", "“我想听歌”", "音乐搜索"},
            {"D", "“讲个笑话”", "笑话"},
    };

    /**
     * Time of the previous more-button tap in ms; 0 means no tap yet, which isDoubleClick treats
     * as not a repeat.
     */
    private long lastClickTime = 0;
    private YiyaManager yiyaManager;

    public YiyaHelpView(Context context) {
        super(context);
    }

    public YiyaHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Appends rows to the list layout without clearing it first, so each call adds another four
     * rows; it also makes the more button visible.
     */
    public
    final void init(YiyaManager manager) {
        yiyaManager = manager;

        View moreButton = findViewById(R.id.yiya_help_more_button);
        moreButton.setOnClickListener(this);
        moreButton.setVisibility(View.VISIBLE);

        // 生成帮助类别列表
        Typeface typeface = manager.getChatManager().getTypeface(getContext());
        ViewGroup layout = (ViewGroup) findViewById(R.id.yiya_help_list_view);
        LayoutInflater inflater = (LayoutInflater)getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        YiyaHelpGroupView helpItem;
        // Rows fill the width and take the fixed height yiya_help_item_height; one params object
        // is shared by all rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                manager.context.getResources().
                        getDimensionPixelSize(R.dimen.yiya_help_item_height));
        final int size = helpItems.length;
        for (int i = 0; i < size; ++i) {
            // Inflated with a null parent, so the root's layout attributes are dropped and the
            // params above apply when the row is added.
            helpItem = (YiyaHelpGroupView) inflater.inflate(R.layout.yiya_help_view_listgroup, null);
            // Passes the row's three columns in order: the identifier, the quoted spoken example
            // and the title.
            helpItem.setContent(typeface, helpItems[i][0], helpItems[i][1], helpItems[i][2]);
            layout.addView(helpItem, params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yiya_help_more_button:
                // Repeat taps inside the 500 ms window return early, so the fragment is not opened
                // twice.
                if (isDoubleClick()) {
                    return;
                }
                // The font is fetched at tap time and given to the fragment's constructor.
                Typeface typeface = yiyaManager.getChatManager().getTypeface(getContext());
                YiyaHelpListFragment fragment = new YiyaHelpListFragment(typeface);
                yiyaManager.openFragment(fragment, true);
                break;
        }
    }

    /**
     * Returns true when the previous call was less than 500 ms ago and records the current time in
     * every case. Example: calls at 1000, 1300 and 2000 ms return false, true and false; taps 400
     * ms apart are all rejected after the first one.
     */
    private boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean result = (lastClickTime != 0 &&
                currentTime - lastClickTime < 500);
        lastClickTime = currentTime;
        return result;
    }
}
