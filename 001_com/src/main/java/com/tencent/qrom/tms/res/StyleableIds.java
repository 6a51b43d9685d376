package com.tencent.qrom.tms.res;

import com.tencent.qqlauncher.R;

/**
 * Names the rating bar attributes of the search screens: each field points at its entry in R.
 */
public final class StyleableIds {
    public static final int[] attrs = R.styleable.SearchRatingBar;
    public static final int emptyStarAttr = R.styleable.SearchRatingBar_emptyStar;
    public static final int filledStarAttr = R.styleable.SearchRatingBar_filledStar;
    public static final int starCountAttr = R.styleable.SearchRatingBar_starCount;
    public static final int starSizeAttr = R.styleable.SearchRatingBar_starSize;
    public static final int starSpacingAttr = R.styleable.SearchRatingBar_starSpacing;
}
