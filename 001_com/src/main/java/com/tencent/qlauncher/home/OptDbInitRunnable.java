/*
 * Opens opt.db at version 1 with the application instance, then runs checkTable with true for the
 * layout, folder and action message entity classes in turn.
 */
package com.tencent.qlauncher.home;

import com.tencent.component.db.DbConfig;
import com.tencent.component.db.DbUtils;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.preference.classify.opt.mode.LayoutOptMsg;
import com.tencent.wehome.component.opt.entity.OptMsgAction;

final class OptDbInitRunnable implements Runnable {
    final Launcher launcher;

    OptDbInitRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        DbUtils db = DbUtils.getInstance(new DbConfig(LauncherApp.getInstance(), "opt.db", 1));
        db.checkTable(LayoutOptMsg.class, true);
        db.checkTable(FolderOptMsg.class, true);
        db.checkTable(OptMsgAction.class, true);
    }
}
