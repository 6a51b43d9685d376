/*
 * Shows a movie or help detail page with a back icon, a title bar and one scrolling text block.
 * The leading content string is drawn large and everything after it is gray. Callers set the
 * title, remark, content, type and manager before the view is created, because onCreateView reads
 * them only once. URLs found in the combined text become clickable spans that carry the manager,
 * but only when a manager was set. Tapping the back icon asks the hosting Launcher to pop this
 * fragment.
 */
package com.tencent.yiya.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.yiya.manager.YiyaManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电影详细介绍页面，content 为开头的大字标题，remark 中填详细介绍
 * 
 */
public class YiyaMovieIntroDetailFragment extends YiyaBaseFragment implements View.OnClickListener {


    private String title;
    private String content;

    private String remark;
    /**
     * Needed to build link spans; while it is null, linkify adds none.
     */
    private YiyaManager manager;

    private View backIcon;
    private TextView titleView;
    private TextView contentView;
    /**
     * Chooses the layout variant. Types 1 and 2 tint the title bar with different colors and
     * append remark right after a newline. Any other value indents remark by eight spaces and
     * skips it when it is empty.
     */
    private int detailType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.yiya_movie_intro_detail, container, false);

        /**设置顶部空出状态栏的高度,让其不被状态栏遮挡*/
        int top = StatusBarHelper.getInstance().getStatusBarHeight();
        // Only the top padding changes, so the content clears the status bar; the other three
        // sides keep their layout values.
        rootView.setPadding(rootView.getPaddingLeft(), top, rootView.getPaddingRight(), rootView.getPaddingBottom());

        backIcon = rootView.findViewById(R.id.yiya_back_icon);
        backIcon.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.yiya_movie_intro_title);
        titleView.setText(title);

        contentView = (TextView) rootView.findViewById(R.id.yiya_movie_intro_txt);
        // Setting a movement method before setText makes the TextView keep its text as a
        // Spannable, which the cast in linkify relies on.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        Resources res = getResources();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int grayColor = res.getColor(R.color.yiya_gray_color);

        // The length of content bounds both spans below, so null becomes empty; the large span
        // then covers nothing and all text is gray.
        if (content == null) {
            content = "";
        }

        if (detailType == 1) {
            //帮助页面调用
            rootView.findViewById(R.id.yiya_movie_intro_title_layout).setBackgroundColor(this.getResources().getColor(R.color.yiya_help_detail_title_color));
            sb.append(content).append('\n').append(remark);
        } else if (detailType == 2) {
            rootView.findViewById(R.id.yiya_movie_intro_title_layout).setBackgroundColor(this.getResources().getColor(R.color.yiya_list_dark_blue_title_dot_line_color));
            sb.append(content).append('\n').append(remark);
        } else {
            sb.append(content).append("\n        ");

            if (!TextUtils.isEmpty(remark)) {
                sb.append(remark);
            }
        }

        // Example: with content "Avatar" and remark "Epic", the large style covers offsets 0 to 6
        // and gray covers 6 to the end, including the newline and any indent.
        sb.setSpan(new TextAppearanceSpan(getActivity(), R.style.YiyaTextSize18), 0, content.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(grayColor), content.length(), sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        contentView.setText(sb);
        // Links are searched after setText so their offsets match the final text;
        // LinkMovementMethod then lets taps reach the spans.
        linkify(contentView);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        attachContentView(rootView);

        return this.rootView;
    }

    public final void setData(String title, String remark, String content) {
        this.title = title;
        this.remark = remark;
        this.content = content;
    }

    public final void setManager(YiyaManager manager) {
        this.manager = manager;
    }


    /**
     * Scans the displayed text and puts a LikeLinkSpan over each match, from the match start to
     * the start plus the URL length.
     */
    private void linkify(final TextView textView) {
        if (manager == null) {
            return;
        }

        Spannable text = (Spannable) textView.getText();
        String plain = textView.getText().toString();
        final LinkInfo[] links = findLinks(plain);
        for (int i = 0, j = links.length; i < j; i++) {
            final int start = links[i].start;
            final int end = start + links[i].url.length();
            text.setSpan(new LikeLinkSpan(manager, links[i].url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * Finds each non-overlapping, case-insensitive match for an http, https or ftp URL or a www
     * host, in order of appearance, with its start offset; it returns an empty array when nothing
     * matches.
     */
    private LinkInfo[] findLinks(String str) {
        String urlPattern = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\" + ".([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?"
                + "" + ":_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2," + "4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@" + "#$%^&*+?:_/" + "=<>]*)?)";

        Pattern httpPattern = Pattern.compile(urlPattern, Pattern.CASE_INSENSITIVE);

        Matcher matcher = httpPattern.matcher(str);
        List<LinkInfo> ret = new ArrayList<LinkInfo>();
        while (matcher.find()) {
            String url = matcher.group();
            int start = matcher.start();
            ret.add(new LinkInfo(this, url, start));
        }
        return ret.toArray(new LinkInfo[ret.size()]);
    }


    /**
     * Must be called before onCreateView; the default of 0 selects the indented layout.
     */
    public final void setType(int type) {
        this.detailType = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.yiya_back_icon: {
            Launcher laucher = (Launcher) getActivity();

            // getActivity returns null once the fragment is detached, hence the check.
            if (laucher != null) {
                laucher.popFragment();
            }
        }
        }
    }

}
