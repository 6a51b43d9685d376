/*
 * Maps a planner type code to a LayoutPlanner subclass: 7 gives the tablet planner, 6 the phone
 * planner, 9 the wide planner and 2 the compact one. Any other code yields null, so callers must
 * check the result. All four subclasses pass the same id order to LayoutPlanner.
 */
package com.tencent.qlauncher.preference.classify;

public final class LayoutPlannerFactory
{
    public static LayoutPlanner create(final int type, final ClassifyManagerBase classifyManagerBase) {
        LayoutPlanner layoutPlanner = null;
        switch (type) {
            default: {
                layoutPlanner = null;
                break;
            }
            case 7: {
                layoutPlanner = new TabletLayoutPlanner(classifyManagerBase);
                break;
            }
            case 6: {
                layoutPlanner = new PhoneLayoutPlanner(classifyManagerBase);
                break;
            }
            case 9: {
                layoutPlanner = new WideLayoutPlanner(classifyManagerBase);
                break;
            }
            case 2: {
                layoutPlanner = new CompactLayoutPlanner(classifyManagerBase);
                break;
            }
        }
        return layoutPlanner;
    }
}
