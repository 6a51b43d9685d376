/*
 * Plain mutable holder filled by FolderRecordHelper. categoryIds holds String ids split from the
 * categories attribute and starts empty.
 */
package com.tencent.qlauncher.folder.opt;

import java.util.ArrayList;
import java.util.List;

/** A folder id introduced with a launcher version, and the category ids it gathers. */
public final class FolderRecord {
    public int version;
    public String folderId;
    public List categoryIds = new ArrayList();
}
