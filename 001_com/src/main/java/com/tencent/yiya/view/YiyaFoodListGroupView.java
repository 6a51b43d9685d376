/*
 * Draws one shop row of a food list as custom canvas content, in a collapsed form or an expanded
 * form. The collapsed form shows the name, wrapped to at most two lines if needed, over a
 * subtitle. The expanded form shows a clipped name with deal icons, a five-star grade row, then
 * the subtitle. onFinishInflate loads every size, color and drawable id; bindShop stores the shop,
 * the mode and a prebuilt subtitle string and requests a redraw; drawContent dispatches on the
 * mode. Drawing reads shopInfo and subtitleText, so bindShop must run with a non-null shop before
 * the first draw, and onMeasure fixes the row height in both modes.
 */
package com.tencent.yiya.view;

import TIRI.MeishiInfoNode;
import TIRI.YiyaMeishiShopInfo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.tencent.qqlauncher.R;

import java.util.ArrayList;

public class YiyaFoodListGroupView extends YiyaCustomView {

    /**
     * Set by bindShop; picks drawExpanded over drawCollapsed in drawContent.
     */
    private boolean expanded;
    /**
     * Last non-null shop given to bindShop; its iHasDeal bits pick the deal icons and its dGrade
     * the stars.
     */
    private YiyaMeishiShopInfo shopInfo;

    private int titleTextSize;
    private int subtitleTextSize;
    private int padding;
    private int verticalPadding;
    private int iconPadding;
    private int itemHeight;
    private int lineSpace;
    private int textSpace;

    /**
     * Text heights measured once in onFinishInflate from the two text sizes; the draw methods step
     * baselines down by them.
     */
    private int titleLineHeight;
    private int subtitleLineHeight;

    /**
     * Built by bindShop from cost, cuisines and distance, so drawing does no string work.
     */
    private String subtitleText;

    private int starOffset;

    private ColorStateList titleColor;
    private ColorStateList subtitleColor;

    private int iconWidth;
    private int buttonWidth;
    private int iconHeight;
    /**
     * Drawable resource ids only; each draw resolves them to Drawables through getResources.
     */
    private int groupBuyIcon;
    private int discountIcon;
    private int reserveIcon;
    private int couponIcon;
    private int starDefault;
    private int starHalf;
    private int starFill;

    public YiyaFoodListGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Resources resources = getResources();
        this.itemHeight = resources.getDimensionPixelSize(R.dimen.yiya_listitem_height);
        this.padding = resources.getDimensionPixelSize(R.dimen.yiya_food_item_padding);
        this.iconPadding = resources.getDimensionPixelSize(R.dimen.yiya_food_icon_padding);

        this.buttonWidth = resources.getDimensionPixelSize(R.dimen.yiya_button_3words_width);
        this.iconWidth = resources.getDimensionPixelSize(R.dimen.yiya_meishi_icon_width);
        this.iconHeight = resources.getDimensionPixelSize(R.dimen.yiya_meishi_icon_height);
        this.groupBuyIcon = R.drawable.yiya_meishi_group_buy_icon;
        this.discountIcon = R.drawable.yiya_meishi_discount_icon;
        this.reserveIcon = R.drawable.yiya_meishi_reserve_icon;
        this.couponIcon = R.drawable.yiya_meishi_coupon_icon;

        this.verticalPadding = resources.getDimensionPixelSize(R.dimen.yiya_poi_item_vertiacal_padding_extra);
        this.titleTextSize = resources.getDimensionPixelSize(R.dimen.yiya_txt_size_16);
        this.subtitleTextSize = resources.getDimensionPixelSize(R.dimen.yiya_txt_size_14);
        this.lineSpace = resources.getDimensionPixelSize(R.dimen.yiya_food_item_linespace);
        this.textSpace = resources.getDimensionPixelSize(R.dimen.yiya_poi_item_txtspace);

        this.starOffset = resources.getDimensionPixelSize(R.dimen.yiya_food_star_offset);
        this.titleColor = resources.getColorStateList(R.color.yiya_list_item_title_selector);
        this.subtitleColor = resources.getColorStateList(R.color.yiya_list_item_subtitle_selector);
        this.starDefault = R.drawable.yiya_food_star_default;
        this.starHalf = R.drawable.yiya_food_star_half;
        this.starFill = R.drawable.yiya_food_star_fill;

        // Heights depend only on the text sizes, so they are measured once here rather than on
        // every draw; textRenderer comes from the superclass.
        this.titleLineHeight = this.textRenderer.measureTextHeight(this.titleTextSize, null);
        this.subtitleLineHeight = this.textRenderer.measureTextHeight(this.subtitleTextSize, null);
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        if (this.expanded) {
            this.drawExpanded(canvas);
        } else {
            this.drawCollapsed(canvas);
        }
    }

    /**
     * Width left for the name in expanded mode is the view width minus the button width, one icon
     * width plus padding per set deal bit, and three paddings. Example: width 480, button 120,
     * icon 30, padding 10 and hasDeal 5 (two bits) gives 480 - 120 - 80 - 30 = 250.
     */
    private int measureTitleWidth(int hasDeal) {
        return this.getWidth() - this.buttonWidth - countBits(hasDeal) * (this.iconWidth + this.padding) - this.padding * 3;
    }

    /**
     * Counts set bits by clearing the lowest one on each pass with n & (n - 1), so the loop runs
     * once per set bit. Example: 5 (binary 101) becomes 4, then 0, giving 2.
     */
    private static int countBits(int n) {
        int count = 0;
        while (n != 0) {
            n &= n - 1;
            count++;
        }
        return count;
    }

    private void drawExpanded(Canvas canvas) {
        Resources resources = this.getResources();

        int[] state = this.getDrawableState();

        // Colors come from the selector for the current drawable state, so pressed or selected
        // rows recolor; TRANSPARENT is the fallback when no state matches.
        int color = this.titleColor.getColorForState(state, Color.TRANSPARENT);
        int startX = this.padding;
        int bitmapLeft = startX;
        int baseline = this.padding + this.titleLineHeight;

        Drawable drawable;
        int textWidth = this.textRenderer.measureText(this.shopInfo.sName, this.titleTextSize, null);
        int defaultWidth = this.measureTitleWidth(this.shopInfo.iHasDeal);
        // The name takes its measured width, capped at the space measureTitleWidth leaves, and the
        // icons start after this width.
        int width = textWidth <= defaultWidth ? textWidth : defaultWidth;
        // Only a name that overflows is clipped, and the clip width adds two paddings to the
        // capped width.
        if (textWidth > this.measureTitleWidth(this.shopInfo.iHasDeal)) {
            this.textRenderer.drawTextClipped(canvas, this.shopInfo.sName, bitmapLeft, baseline,
                    (width + this.padding * 2), color,
                    this.titleTextSize, null, Paint.Align.LEFT);
        } else {
            this.textRenderer.drawText(canvas, this.shopInfo.sName, bitmapLeft, baseline, color,
                    this.titleTextSize, null, Paint.Align.LEFT);
        }
        // Icons follow the name after one padding gap.
        bitmapLeft += width + this.padding;

        // Each set bit of iHasDeal adds one icon at the top padding, in the fixed order 1 group
        // buy, 2 coupon, 4 reserve, 8 discount, each advancing by the icon width plus iconPadding;
        // other bits draw nothing.
        if ((shopInfo.iHasDeal & 1) != 0) {
            drawable = resources.getDrawable(this.groupBuyIcon);
            CanvasDrawHelper.drawDrawable(canvas, drawable, bitmapLeft, this.padding, bitmapLeft + this.iconWidth, this.padding + this.iconHeight);
            bitmapLeft += this.iconWidth + this.iconPadding;
        }
        if ((shopInfo.iHasDeal & 2) != 0) {
            drawable = resources.getDrawable(this.couponIcon);
            CanvasDrawHelper.drawDrawable(canvas, drawable, bitmapLeft, this.padding, bitmapLeft + this.iconWidth, this.padding + this.iconHeight);
            bitmapLeft += this.iconWidth + this.iconPadding;
        }
        if ((shopInfo.iHasDeal & 4) != 0) {
            drawable = resources.getDrawable(this.reserveIcon);
            CanvasDrawHelper.drawDrawable(canvas, drawable, bitmapLeft, this.padding, bitmapLeft + this.iconWidth, this.padding + this.iconHeight);
            bitmapLeft += this.iconWidth + this.iconPadding;
        }
        if ((shopInfo.iHasDeal & 8) != 0) {
            drawable = resources.getDrawable(this.discountIcon);
            CanvasDrawHelper.drawDrawable(canvas, drawable, bitmapLeft, this.padding, bitmapLeft + this.iconWidth, this.padding + this.iconHeight);
        }

        // The integer part of the grade decides the stars: those below it are full, the one whose
        // index lies strictly between dGrade - 1 and dGrade is half, and the rest are default.
        // Example: 3.5 gives stars 0 to 2 full, star 3 half and star 4 default; 4.0 gives four
        // full and one default, because 4 < 4.0 fails.
        int sign = (int) shopInfo.dGrade;
        startX = this.padding;
        int top = baseline + this.lineSpace;

        Drawable star;
        drawable = resources.getDrawable(this.starDefault);

        // All five stars are drawn into bounds of the default star's intrinsic size, whichever
        // drawable is chosen.
        int unitHeight = drawable.getIntrinsicHeight();
        int unitWidth = drawable.getIntrinsicWidth();

        for (int i = 0; i < 5; ++i) {
            if (i < sign) {
                star = resources.getDrawable(this.starFill);
            } else if (i < shopInfo.dGrade && i + 1 > shopInfo.dGrade) {
                star = resources.getDrawable(this.starHalf);
            } else {
                star = resources.getDrawable(this.starDefault);
            }
            CanvasDrawHelper.drawDrawable(canvas, star, startX, top, startX + unitWidth, top + unitHeight);
            startX += this.starOffset + unitWidth;
        }

        // Draw subtitle
        startX = this.padding;
        // The subtitle baseline is one lineSpace below the star row plus one subtitle line height.
        baseline = top + this.lineSpace + unitHeight + this.subtitleLineHeight;
        color = this.subtitleColor.getColorForState(state, Color.TRANSPARENT);
        this.textRenderer.drawText(canvas, this.subtitleText, startX, baseline, color, this.subtitleTextSize, null, Paint.Align.LEFT);
    }

    private void drawCollapsed(Canvas canvas) {
        int[] state = this.getDrawableState();

        int width = this.getWidth();
        int titleColor = this.titleColor.getColorForState(state, Color.TRANSPARENT);
        // Four paddings are reserved across the width; a name wider than the remainder takes the
        // wrapping branch.
        int maxWidth = width - this.padding * 4;
        int textWidth = this.textRenderer.measureText(this.shopInfo.sName, this.titleTextSize, null);
        int startX = this.padding;
        int baseline = this.padding;

        if (maxWidth < textWidth) {  // 标题需要两行
            // Draw title
            baseline += this.titleLineHeight;
            // Wrapped to at most two lines with lineSpace between them, every line starting at the
            // left padding.
            this.textRenderer.drawWrappedText(canvas, this.shopInfo.sName, startX, startX, baseline, this.lineSpace, maxWidth, titleColor,
                    this.titleTextSize, 2, null);
            // The wrapped block's measured extent is added, less the first title line already
            // counted in baseline; lineSpace and one subtitle line then give the subtitle
            // baseline.
            baseline += this.lineSpace + this.subtitleLineHeight +
                    this.textRenderer.measureWrappedText(this.shopInfo.sName, startX, startX, baseline, this.lineSpace,  maxWidth,
                    this.titleTextSize, 2, null) - this.titleLineHeight;
            // Draw subtitle
            int color = subtitleColor.getColorForState(state, Color.TRANSPARENT);
            this.textRenderer.drawText(canvas, this.subtitleText, startX, baseline, color, this.subtitleTextSize, null, Paint.Align.LEFT);
        } else {  // 标题一行即可
            // Draw title
            baseline += this.verticalPadding + this.titleLineHeight;
            this.textRenderer.drawText(canvas, this.shopInfo.sName, startX, baseline, titleColor, this.titleTextSize, null, Paint.Align.LEFT);

            // Draw subtitle
            baseline += this.textSpace + this.subtitleLineHeight;
            int color = subtitleColor.getColorForState(state, Color.TRANSPARENT);
            this.textRenderer.drawText(canvas, this.subtitleText, startX, baseline, color, this.subtitleTextSize, null, Paint.Align.LEFT);
        }

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly itemHeight whatever the parent asks, in both modes, while
        // the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.itemHeight, MeasureSpec.EXACTLY));
    }

    public final YiyaMeishiShopInfo getShopInfo() {
        return this.shopInfo;
    }

    public final void bindShop(boolean expand, YiyaMeishiShopInfo shop) {
        // A null shop is ignored, leaving the previous shop, mode and subtitle in place.
        if (shop != null) {
            Resources resources = this.getResources();

            this.shopInfo = shop;
            this.expanded = expand;

            // Format subtitle text
            StringBuilder subtitle = new StringBuilder();
            // A cost of zero or less, an empty cuisine list and a distance of zero or less are
            // each skipped, and the cost and cuisine parts each end with two spaces. Example: cost
            // 80, cuisines A and B, distance 500 gives "80" plus the per-person string, then
            // "A/B", then the distance string, "500" and the meter string.
            if (shop.iConsume  > 0) {
                subtitle.append(shop.iConsume).append(resources.getString(R.string.yiya_poi_cost_per_person))
                        .append("  ");
            }

            ArrayList<MeishiInfoNode> cuisines = shop.getVecCuisines();
            int cuisineLen = cuisines.size();
            if (cuisineLen  > 0) {
                subtitle.append(cuisines.get(0).sName);
                for (int i = 1; i < cuisineLen; ++i) {
                    subtitle.append('/').append(cuisines.get(i).sName);
                }
                subtitle.append("  ");
            }

            if (shop.iDist > 0) {
                subtitle.append(resources.getString(R.string.yiya_poi_diatance)).append(shop.iDist)
                        .append(resources.getString(R.string.yiya_poi_meter));
            }
            this.subtitleText = subtitle.toString();

            // Requests a redraw so the new shop and mode are shown.
            this.invalidate();
        }
    }

}
