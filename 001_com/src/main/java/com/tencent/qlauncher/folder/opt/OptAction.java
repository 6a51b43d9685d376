/*
 * Public mutable fields only, with no behaviour, so FolderOptManager2 reads and sets them
 * directly.
 */
package com.tencent.qlauncher.folder.opt;

import java.util.Map;

/**
 * One request of FolderOptManager2's chain: 1 load the app categories, 2 upload the folder map,
 * 3 load a folder's messages. The extras carry its arguments; the parent runs after it.
 */
public class OptAction {
    public int actionType;
    public int retryCount;
    public Object payload;
    public Map<String, Object> extras;
    /**
     * Null ends the chain.
     */
    public OptAction parent;
}
