/*
 * Keeps one row per folder in the launcher's content provider at OPT_FOLDERS_URI, mapping
 * folder_id to its member item ids stored as a comma-separated string in native_folder_ids.
 * Callers add or remove single items, load one folder or all folders, clear the table, or rebuild
 * it from the launcher's type-4 items. Writes go through the private helpers, which join ids with
 * commas, and reads split that string back into a List of Long, so list order is kept in storage.
 * Add and remove each read the current row, change the list in memory and write it back.
 */
package com.tencent.qlauncher.preference.classify.opt;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.db.LauncherProvider;
import com.tencent.qlauncher.folder.opt.FolderOptMsgStore;
import com.tencent.qlauncher.item.ItemCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌面加载和保存收纳箱包含的应用具体信息
 */

public final class FolderIdStore {

    /**
     * 将应用添加到收纳箱包含应用的列表
     */
    protected static void addToFolder(Context context, int folderId, ItemCollection itemInfo) {
        // An item without innerTitle is ignored even though folderId is passed separately,
        // matching callers that derive folderId from innerTitle.
        if (itemInfo == null || TextUtils.isEmpty(itemInfo.innerTitle)) {
            return;
        }
        List<Long> ids = loadFolderItemIds(context, folderId);
        ContentResolver resolver = context.getContentResolver();
        // No loaded ids means insert; an existing list is updated only if the id is not already in
        // it, so adding the same item twice writes nothing the second time.
        if (ids == null) {
            ids = new ArrayList<Long>();
            ids.add(itemInfo.id);
            insertFolderIds(resolver, folderId, ids);
        } else if (!ids.contains(itemInfo.id)) {
            ids.add(itemInfo.id);
            saveFolderIds(resolver, folderId, ids);
        }
    }

    /**
     * 从收纳箱包含应用列表中删除对应的应用
     */
    protected static void removeFromFolder(Context context, int folderId, ItemCollection itemInfo) {
        if (itemInfo == null || TextUtils.isEmpty(itemInfo.innerTitle)) {
            return;
        }
        List<Long> ids = loadFolderItemIds(context, folderId);
        ContentResolver resolver = context.getContentResolver();
        // Nothing is written when the folder has no ids or the id is absent; removing the last id
        // deletes the row instead of saving an empty string.
        if (ids != null && !ids.isEmpty()) {
            if (ids.contains(itemInfo.id)) {
                ids.remove(itemInfo.id);
                if (ids.isEmpty()) {
                    deleteFolderIds(resolver, folderId);
                } else {
                    saveFolderIds(resolver, folderId, ids);
                }
            }
        }
    }

    /**
     * 加载所有收纳箱包含的应用具体信息
     */
    public static SparseArray<List<Long>> loadFolderIds(Context context) {
        // Returns null, not an empty map, when the query fails or finds no rows, so callers must
        // handle null.
        SparseArray<List<Long>> idMap = null;
        Cursor cursor = null;
        // Query failures are swallowed and treated as having no data.
        try {
            cursor = context.getContentResolver().query(LauncherProvider.OPT_FOLDERS_URI, null, null, null,
                    null);
        } catch (Exception ex) {
            cursor = null;
        }
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    idMap = new SparseArray<List<Long>>();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        final String ids = cursor.getString(cursor
                                .getColumnIndex("native_folder_ids"));
                        final int folderId = cursor.getInt(cursor
                                .getColumnIndex("folder_id"));
                        // Rows with an empty id string are left out of the map.
                        if (!TextUtils.isEmpty(ids)) {
                            String[] items = ids.split(",");
                            List<Long> ll = new ArrayList<Long>();
                            for (String item : items) {
                                ll.add(Long.parseLong(item));
                            }
                            idMap.put(folderId, ll);
                        }
                        cursor.moveToNext();
                    }
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return idMap;
    }

    /**
     * Deletes every row and reports whether at least one was removed, so an already empty table
     * gives false.
     */
    public static boolean clearFolderIds(Context context) {
        return context.getContentResolver().delete(LauncherProvider.OPT_FOLDERS_URI, null, null) > 0;
    }

    /**
     * 根据桌面数据补全数据库中的收纳箱索引表
     */
    protected static boolean rebuildFolderIds(Context context) {

        // Reconciles stored rows with the launcher's current type-4 items. Ids are only added
        // here, never removed; folders with no stored row are inserted and existing ones are
        // updated.
        LauncherDataHelper dataHelper = LauncherDataHelper.getInstance();
        List<ItemCollection> items = dataHelper.getItemsOfType4();

        // Nothing to rebuild when the launcher has no such items; the method returns true on every
        // path.
        if (null == items || items.isEmpty()) {
            return true;
        }

        SparseArray<List<Long>> idMap = loadFolderIds(context);
        if (idMap == null) {
            idMap = new SparseArray<List<Long>>();
        }

        // All Id list in one folder.
        List<Long> ids;

        // The folders which are new added.
        List<Integer> folderIdsToInsert = new ArrayList<Integer>();
        // A folder stays in at most one of these lists: once marked for insert it is never also
        // marked for update.
        List<Integer> folderIdsToUpdate = new ArrayList<Integer>();
        for (ItemCollection item : items) {
            final int folderId = FolderOptMsgStore.parseIntOrDefault(item.innerTitle);
            ids = idMap.get(folderId);
            // Example: stored {5: [10]} and items (folder 5, id 11) and (folder 7, id 12) give
            // folder 5 updated to [10, 11] and folder 7 inserted as [12].
            if (ids == null) {
                // This folder is new
                ids = new ArrayList<Long>();
                if (!folderIdsToInsert.contains(folderId)) {
                    folderIdsToInsert.add(folderId);
                }
            }

            if (!ids.contains(item.id)) {
                ids.add(item.id);
                // This app is new to an existed folder
                if (!folderIdsToInsert.contains(folderId) && !folderIdsToUpdate.contains(folderId)) {
                    folderIdsToUpdate.add(folderId);
                }
            }
            idMap.put(folderId, ids);
        }

        if (idMap.size() == 0) {
            return true;
        }

        final ContentResolver resolver = context.getContentResolver();
        final int size = idMap.size();
        int folderId;
        // Folders in storage that no item touched are in idMap too; they match neither list and
        // are not rewritten.
        for (int i = 0; i < size; i++) {
            folderId = idMap.keyAt(i);
            if (folderIdsToInsert.contains(folderId)) {
                insertFolderIds(resolver, folderId, idMap.get(folderId));
            } else if (folderIdsToUpdate.contains(folderId)) {
                saveFolderIds(resolver, folderId, idMap.get(folderId));
            }
        }

        return true;
    }

    /**
     * 读取指定收纳箱包含的应用 id 列表
     */
    protected static List<Long> loadFolderItemIds(Context context, final int folderId) {
        List<Long> ids = null;
        String innerIds = null;

        // Only the first matching row is read.
        Cursor cursor = context.getContentResolver().query(LauncherProvider.OPT_FOLDERS_URI, null,
                "folder_id=?", new String[] {
                    String.valueOf(folderId)
                }, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    innerIds = cursor.getString(cursor
                            .getColumnIndex("native_folder_ids"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        // An absent row and an empty string both give null. Parsing happens after the cursor is
        // closed, so a malformed id throws NumberFormatException to the caller.
        if (!TextUtils.isEmpty(innerIds)) {
            String[] items = innerIds.split(",");
            ids = new ArrayList<Long>();
            for (String item : items) {
                ids.add(Long.parseLong(item));
            }
        }

        return ids;
    }

    /**
     * Meant for existing rows: update matches on folder_id and inserts nothing when no row exists.
     * A null or empty list deletes the row instead.
     */
    private static void saveFolderIds(ContentResolver resolver, final int folderId,
            final List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            deleteFolderIds(resolver, folderId);
            return;
        }

        String idsStr = joinIds(ids);
        ContentValues values = new ContentValues();
        values.put("folder_id", folderId);
        values.put("native_folder_ids", idsStr);
        resolver.update(LauncherProvider.OPT_FOLDERS_URI, values,
                "folder_id=?", new String[] {
                    String.valueOf(folderId)
                });
    }

    /**
     * 插入收纳箱包含应用的 id 列表
     */
    private static void insertFolderIds(ContentResolver resolver, final int folderId,
            final List<Long> ids) {
        // Does not check for an existing row; callers insert only when loading gave no ids for the
        // folder.
        String idsStr = joinIds(ids);

        ContentValues values = new ContentValues();
        values.put("folder_id", folderId);
        values.put("native_folder_ids", idsStr);
        resolver.insert(LauncherProvider.OPT_FOLDERS_URI, values);
    }

    /**
     * Example: [3, 14, 15] becomes "3,14,15", and a null or empty list gives an empty string.
     */
    private static String joinIds(List<Long> idList) {
        String idStr = "";
        if (idList != null && !idList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int size = idList.size();
            for (int i = 0; i < size; i++) {
                sb.append(String.valueOf(idList.get(i)));
                if (i != size - 1) {
                    sb.append(",");
                }
            }
            idStr = sb.toString().trim();
        }
        return idStr;
    }

    private static boolean deleteFolderIds(ContentResolver resolver, final int folderId) {
        // Returns true only when at least one row matched the folder id.
        return resolver.delete(LauncherProvider.OPT_FOLDERS_URI,
                "folder_id=?", new String[] {
                    String.valueOf(folderId)
                }) > 0;
    }
}
