package com.tencent.qlauncher.folder.opt;

import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;

import java.util.Comparator;

/**
 * Order of a folder's cached messages: the server's priority first (higher first), then the
 * server's order (lower id first).
 */
final class FolderMsgComparator implements Comparator {
    final FolderOptManager manager;

    FolderMsgComparator(FolderOptManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(Object a, Object b) {
        FolderOptMsg m1 = (FolderOptMsg) a;
        FolderOptMsg m2 = (FolderOptMsg) b;
        if (m1.getItemPri() != m2.getItemPri()) {
            return m1.getItemPri() > m2.getItemPri() ? -1 : 1;
        }
        return m1.getId() < m2.getId() ? -1 : (m1.getId() == m2.getId() ? 0 : 1);
    }
}
