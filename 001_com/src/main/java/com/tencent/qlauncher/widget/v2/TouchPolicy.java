package com.tencent.qlauncher.widget.v2;

/**
 * 用于在{@link LauncherItemView}上点按时的相关策略。
 *
 */
public abstract interface TouchPolicy
{
    /**
     * 是否允许Item的触摸事件。
     * @return 是否允许Item响应触摸事件
     */
    public abstract boolean allowItemTouch();
}
