/*
 * A LayoutPlanner whose steps run in the id order 1, 5, 13, 2, 11, 10, 12, 7, 14, with
 * LayoutPlanner.createStrategy mapping each id to a strategy.
 */
package com.tencent.qlauncher.preference.classify;

final class WideLayoutPlanner extends LayoutPlanner
{
    WideLayoutPlanner(final ClassifyManagerBase classifyManagerBase) {
        this(new int[] {
            1, 5, 13, 2, 11, 10, 12, 7, 14
        }, classifyManagerBase);
    }

    private WideLayoutPlanner(final int[] array, final ClassifyManagerBase classifyManagerBase) {
        super(array, classifyManagerBase);
    }
}
