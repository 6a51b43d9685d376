/*
 * Four result hooks. The folder message pair carries the request's folder, position and range on
 * both success and error, so an answer can be matched to its request.
 */
package com.tencent.qlauncher.folder.opt;

import java.util.List;
import java.util.Map;

/**
 * Answers of FolderOptManager2's requests.
 */
public interface OptCallback {
    void onFolderMapUploaded(Map folderMap, OptExtraData extra);

    void onCategoriesLoaded(List categories, OptExtraData extra);

    void onFolderMsgsLoaded(int folderId, int folderPos, int start, int num, int total, List msgs, OptExtraData extra);

    void onFolderMsgsError(int folderId, int folderPos, int start, int num, OptExtraData extra);
}
