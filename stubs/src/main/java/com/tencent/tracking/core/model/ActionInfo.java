// Stand-in for the app store's user-action tracking library (com.tencent.tracking), which no
// registry serves: the action record the loggers take.
package com.tencent.tracking.core.model;

public class ActionInfo {
    public int scene;
    public int sourceScene;
    public String slotId = "";
    public String sourceSceneSlotId = "";
    public int actionId;
    public String extraData = "";
    public long appId;
    public String packageName = "";
    public String recommendId = "";
    public String pushInfo = "";
    public String contentId = "";
    public long searchPreId;
    public long searchId;
    public String expatiation = "";
    public String callerUin = "";
    public String callerVia = "";
    public String callerVersionCode = "";
    public String traceId = "";
    public int actionFlag;
    public String status = "";

    /** The slot the action happened in, with its status appended when one is set. */
    public String getFinalSlotId() {
        return status == null || status.length() == 0 ? slotId : slotId + "_" + status;
    }
}
