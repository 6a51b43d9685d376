package com.tencent.qlauncher.folder.opt.view;

/**
 * recommand interface.
 *
 */
public interface OptRecommListener
{
}
