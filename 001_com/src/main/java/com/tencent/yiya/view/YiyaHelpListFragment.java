/*
 * Builds a full-screen guide of spoken commands from a fixed static table of six categories, and
 * turns each category into one HelpItemView stacked in a vertical list. Each category pairs
 * feature names with quoted example phrases. The Typeface given at construction is passed to every
 * item view; the no-argument constructor leaves it null, and null is then passed on as is. The
 * inflated layout gets status-bar top padding, a title and the items, is handed to
 * attachContentView, and onCreateView then returns the base class's rootView.
 */
package com.tencent.yiya.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;

/** 提供用户关心的服务指南 */
public class YiyaHelpListFragment extends YiyaBaseFragment {
    /**
     * Font handed to every HelpItemView; stays null when the no-argument constructor is used.
     */
    private Typeface typeface;

    /**
     * Android recreates fragments through a public no-argument constructor; an instance made that
     * way has a null typeface, because the font is not stored in the fragment's arguments.
     */
    public YiyaHelpListFragment() {}

    public YiyaHelpListFragment(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Categories appear in array order. In each entry the two String arrays pair up by index, and
     * every pair here has equal length (7 and 7 in the first entry, 10 and 10 in the fifth). The
     * leading string and the trailing null go to HelpCategory as they stand.
     */
    private static final HelpCategory[] helpCategories = new HelpCategory[] {
            new HelpCategory("2", "手机操作",
                new String[]{"打电话", "应用管理", "手机设置", "发短信", "发名片", "定时提醒", "截取屏幕"},
                new String[]{"“打电话给张三”", "“打开微信”", "“开启蓝牙”", "“发短信给李四说今晚不回家”", "“把张三的号码发给李四”", "“每天早上八点叫我起床”", "“截屏”"}, null),
            new HelpCategory("4", "娱乐休闲",
                new String[]{"听音乐", "讲笑话", "调侃聊天", "看视频", "看小说"},
                new String[]{"“来首音乐”", "“讲个笑话”", "“好无聊”", "“播放张国荣的电影”", "“好看的小说”"}, null),
            new HelpCategory("0", "生活服务",
                new String[]{"查天气", "搜美食", "找电影", "查周边", "搜路线", "查火车", "查航班", "搜电视"},
                new String[]{"“今天的天气”", "“附近的餐馆”", "“最近有什么电影”", "“附近的银行”", "“到北京西站怎么走”", "“北京到上海的火车”", "“广州到北京的航班”", "“今晚有什么节目”"}, null),
            new HelpCategory("3", "搜索服务",
                new String[]{"Google搜索", "百度搜索", "图片搜索", "新闻搜索"},
                new String[]{"“谷歌搜索嫦娥工程”", "“百度世界末日”", "“搜索美女图片”", "“今天有什么新闻”"}, null),
            new HelpCategory("v", "快速查询",
                new String[]{"查油价", "查股价", "查时间", "查邮编", "查手机归属地", "查区号", "查菜谱", "查首都", "查名著作者", "查星座"},
                new String[]{"“北京的油价”", "“腾讯的股价”", "“现在美国时间是几点”", "“北京的邮编”", "“13900000000的归属地”", "“北京的电话区号”", "“鱼香肉丝怎么做”", "“美国的首都”", "“老人与海的作者是谁”", "“狮子座和什么星座比较配”"}, null),
            new HelpCategory("1", "实用工具",
                new String[]{"翻译", "货币换算", "单位换算", "成语解释", "唐诗宋词"},
                new String[]{"“翻译我爱你”", "“一百港币等于多少人民币”", "“一公里等于多少米”", "“守株待兔是什么意思”", "“背唐诗”"}, null)
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated tree is not added to container; it goes to
        // attachContentView below instead.
        View fragment = inflater.inflate(R.layout.yiya_help_list_view, container, false);
        // Only the top padding is replaced, with the status bar height, so the content starts
        // below the bar; the layout's other paddings are kept.
        fragment.setPadding(fragment.getPaddingLeft(), StatusBarHelper.getInstance().getStatusBarHeight(),
                fragment.getPaddingRight(), fragment.getPaddingBottom());
        YiyaDetailTitleView titleView = (YiyaDetailTitleView) fragment.findViewById(R.id.yiya_help_detail_title);
        titleView.setTitleAndColor(R.string.yiya_help_title, R.color.yiya_help_detail_title_color);

        ViewGroup listView = (ViewGroup) fragment.findViewById(R.id.yiya_help_list_view);
        // One LayoutParams object is shared by all items: full width, height from content, and a
        // top margin from yiya_more_button_margin that spaces consecutive items.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.yiya_more_button_margin);

        // One item per category in table order, so six items, all using the same typeface.
        for (int i = 0; i < helpCategories.length; i++) {
            HelpItemView helpItemView = new HelpItemView(getActivity(), typeface);
            helpItemView.setCategory(helpCategories[i]);
            listView.addView(helpItemView, params);
        }
        // Runs before the return, which hands back rootView from the base class rather than the
        // inflated fragment view.
        attachContentView(fragment);
        return rootView;
    }
}
