// Stand-in for the app store's user-action tracking library (com.tencent.tracking), which no
// registry serves: a logger queues actions (log) or sends one at once (logNow) through the reporter
// the app registers it with.
package com.tencent.tracking.core.logger;

import com.tencent.tracking.core.model.ActionInfo;

public abstract class BaseLogger {

    /** Takes the packets a logger sends at once. */
    public interface Reporter {
        void report(byte[] data);
    }

    protected Reporter reporter;

    public void setReporter(Reporter reporter) {
        this.reporter = reporter;
    }

    public abstract void log(ActionInfo info);

    public abstract void logNow(ActionInfo info);

    public void logImmediately(ActionInfo info) {
        logNow(info);
    }
}
