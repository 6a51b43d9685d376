/*
 * Container that passes one MovieInfo to its two children, which are found in onFinishInflate: the
 * view that draws the detail rows and the synopsis view.
 */
package com.tencent.yiya.view;

import TIRI.MovieInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaManager;

public class YiyaMovieDetailView extends LinearLayout implements View.OnClickListener {
    private YiyaMovieDetailDrawView drawView;
    private YiyaMovieDetailIntroView introView;

    public YiyaMovieDetailView(Context context) {
        super(context);
    }

    public YiyaMovieDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        introView = (YiyaMovieDetailIntroView) findViewById(R.id.yiya_movie_introduction);
        drawView = (YiyaMovieDetailDrawView) findViewById(R.id.yiya_movie_detail_draw_view);
    }

    /**
     * isShowTimePage is passed on as showLength, so true shows the length row and false shows the
     * show time row.
     */
    public final void bind(MovieInfo movieInfo, boolean isShowTimePage, YiyaManager manager, OnClickListener introIntroClickListener) {
        drawView.setMovieInfo(movieInfo, isShowTimePage);
        // Taps on the detail rows come to onClick below, which only reads the view's id.
        drawView.setOnClickListener(this);
        introView.bindMovie(movieInfo, introIntroClickListener);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
