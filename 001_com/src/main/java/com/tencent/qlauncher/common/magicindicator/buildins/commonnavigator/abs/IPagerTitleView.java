package com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.abs;

/**
 * 导航中的一个标题
 */
public interface IPagerTitleView {
    /** 成为选中的标题 */
    void onSelected(int index, int totalCount);

    /** 不再是选中的标题 */
    void onDeselected(int index, int totalCount);
}
