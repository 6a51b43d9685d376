/*
 * Receives page scroll and selection events plus the title rectangles, which implementations use
 * to place their drawing.
 */
package com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * 导航底部的指示器，按标题的位置绘制
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** 各标题在导航中的位置 */
    void onPositionDataProvide(List<Rect> positions);
}
