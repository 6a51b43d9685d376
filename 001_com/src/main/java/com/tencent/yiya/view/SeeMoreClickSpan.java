/*
 * A clickable span that, when tapped, builds a YiyaMovieIntroDetailFragment holding the short
 * answer joined with its remainder, then asks the manager to open it. Until the tap the span only
 * keeps the values given to its constructor.
 */
package com.tencent.yiya.view;

import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.yiya.manager.YiyaManager;

/** The "see more" link of a short answer: a tap opens the whole answer on its own page. */
public final class SeeMoreClickSpan extends ClickableSpan {
    private final YiyaManager manager;
    private final String title;
    private final String question;
    private final String answer;
    private final String moreAnswer;

    public SeeMoreClickSpan(YiyaManager manager, String title, String question, String answer, String moreAnswer,
            int getMore) {
        this.manager = manager;
        this.title = title;
        this.question = question;
        this.answer = answer;
        this.moreAnswer = moreAnswer;
    }

    @Override
    public void onClick(View widget) {
        YiyaMovieIntroDetailFragment fragment = new YiyaMovieIntroDetailFragment();
        fragment.setManager(manager);
        // The page gets the full text: answer followed directly by moreAnswer, with no separator
        // added between them.
        fragment.setData(title, answer + moreAnswer, question);
        fragment.setType(1);
        manager.openFragment(fragment, true);
    }
}
