// Stand-in for the app store's user-action tracking library (com.tencent.tracking), which no
// registry serves: an action to log, at once or with the next batch.
package com.tencent.tracking.core.event;

import com.tencent.tracking.core.model.ActionInfo;

public class ActionEvent extends ActionInfo {
    public boolean isImmediately;
}
