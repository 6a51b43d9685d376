/*
 * Sorting rule for FolderOptMsg lists, built with a FolderOptManager. compare casts both
 * arguments, so only FolderOptMsg elements may be sorted.
 */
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
        FolderOptMsg lhs = (FolderOptMsg) a;
        FolderOptMsg rhs = (FolderOptMsg) b;
        if (lhs.getItemPri() != rhs.getItemPri()) {
            // For example, priorities 5 and 3 put 5 first (-1). Comparing instead of subtracting
            // keeps large values from overflowing.
            return lhs.getItemPri() > rhs.getItemPri() ? -1 : 1;
        }
        // With equal priorities, ids 2 and 7 give -1, so 2 comes first. Equal ids give 0.
        return lhs.getId() < rhs.getId() ? -1 : (lhs.getId() == rhs.getId() ? 0 : 1);
    }
}
