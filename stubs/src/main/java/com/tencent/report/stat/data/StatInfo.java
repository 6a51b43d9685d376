// Stand-in for the app store's stat data library (com.tencent.report.stat), which no registry
// serves: one stat event of a scene and slot.
package com.tencent.report.stat.data;

import com.tencent.tracking.core.event.ActionEvent;

public class StatInfo extends ActionEvent {

    public StatInfo(int scene, String slotId, long appId, String sourceSceneSlotId, int actionId) {
        this.scene = scene;
        this.slotId = slotId;
        this.appId = appId;
        this.sourceSceneSlotId = sourceSceneSlotId;
        this.actionId = actionId;
    }
}
