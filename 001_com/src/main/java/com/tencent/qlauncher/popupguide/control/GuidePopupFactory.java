/*
 * Static factory with no state; the two methods choose independently, so any type other than 0 and
 * 2 gets the promotion control paired with the new-user view.
 */
package com.tencent.qlauncher.popupguide.control;

import android.content.Context;

import com.tencent.qlauncher.popupguide.view.GuidePopupView;
import com.tencent.qlauncher.popupguide.view.NewUserGuidePopupView;
import com.tencent.qlauncher.popupguide.view.UpgradeGuidePopupView;

/**
 * Picks the control and the view of a guide popup by its popup type: 0 the new-user guide, 2 the
 * upgrade letter, any other type a pushed promotion shown in the new-user guide's view.
 */
final class GuidePopupFactory {

    private GuidePopupFactory() {
    }

    static GuidePopupUIControl createControl(Context context, int popupType) {
        if (popupType == 0) {
            return new NewUserGuidePopupUIControl(context);
        } else if (popupType == 2) {
            return new UpgradeGuidePopupUIControl(context);
        }
        return new OptGuidePopupUIControl(context);
    }

    /**
     * Only popupType 2 gives the upgrade view; 0, 1, 3 and every other value give the new-user
     * view.
     */
    static GuidePopupView createView(Context context, int popupType, int styleType) {
        if (popupType == 2) {
            return new UpgradeGuidePopupView(context);
        }
        return new NewUserGuidePopupView(context);
    }
}
