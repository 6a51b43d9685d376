/*
 * Keeps the buttons of a NestRadioGroup mutually exclusive. Checking a button unchecks the
 * previously checked one and records the new id, while unchecking the current button resets the
 * group's checked id to -1.
 */
package com.tencent.qlauncher.widget.v2;

import android.widget.CompoundButton;

final class RadioCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final NestRadioGroup group;

    RadioCheckChangeListener(NestRadioGroup group) {
        this.group = group;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // ignore changes triggered while the group itself updates the checked state
        if (group.mProtectFromCheckedChange) {
            return;
        }

        if (!isChecked) {
            if (buttonView.getId() == group.mCheckedId) {
                group.setCheckedId(-1);
            }
            return;
        }

        // The guard stays set while the old button is unchecked, so any check-change callback this
        // triggers returns at the top instead of clearing the checked id.
        group.mProtectFromCheckedChange = true;
        if (group.mCheckedId != -1) {
            group.setCheckedStateForView(group.mCheckedId, false);
        }
        group.mProtectFromCheckedChange = false;

        int id = buttonView.getId();
        group.setCheckedId(id);
    }
}
