/*
 * Singleton facade over the opt component's message store and the launcher's folder data. Message
 * methods pass selections on flag, folder id and position, or package name to OptManager, always
 * with 100 as the first query argument. Folder lookups read FolderOptDao2 first and, on a miss,
 * fall back to the folder properties loaded from assets. Any folder found in the properties is
 * saved through FolderOptDao2 so later lookups find it there. Only the application context is
 * kept, so the singleton never holds an activity.
 */
package com.tencent.qlauncher.folder.opt;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.folder.opt.model.FolderOptInfo;
import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.wehome.component.opt.OptManager;

import java.util.List;

public class FolderOptMsgStore {

    private static FolderOptMsgStore instance;

    private Context appContext;

    private LauncherDataHelper appDataManager;

    private OptManager optMsgStore;

    private FolderOptMsgStore(Context context) {
        super();
        this.appContext = context.getApplicationContext();
        this.appDataManager = LauncherDataHelper.getInstance();
        this.optMsgStore = OptManager.getInstance();
    }

    /**
     * Creation is lazy and synchronized on the class; only the context from the first call is
     * used.
     */
    public static FolderOptMsgStore getInstance(Context context) {
        synchronized (FolderOptMsgStore.class) {
            if (instance == null) {
                instance = new FolderOptMsgStore(context);
            }
            return instance;
        }
    }

    /**
     * Returns false without touching the store for a null or empty list, and otherwise returns
     * true whatever insertMsgs does.
     */
    public final boolean saveMsgs(List msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return false;
        }
        optMsgStore.insertMsgs(msgs);
        return true;
    }

    /**
     * Always reports 1, whatever updateMsg actually changed.
     */
    public final int saveMsg(FolderOptMsg msg) {
        optMsgStore.updateMsg(msg);
        return 1;
    }

    /**
     * True when a stored message has the same flag; a null message gives false.
     */
    public final boolean hasFlag(FolderOptMsg msg) {
        boolean exists = false;
        if (msg != null) {
            exists = findByFlag(msg.getFlag()) != null;
        }
        return exists;
    }

    /**
     * Returns only the first matching entry, cast to FolderOptMsg.
     */
    private FolderOptMsg findByFlag(String flag) {
        List msgs = optMsgStore.queryMsgs(100,
                "flag=?", new String[] {flag}, null);
        if (msgs == null || msgs.isEmpty()) {
            return null;
        }
        return (FolderOptMsg) msgs.get(0);
    }

    public final List getAllMsgs() {
        return optMsgStore.queryMsgs(100, null, null, null);
    }

    public final List getMsgsByFolder(int folderId, int folderPos) {
        return optMsgStore.queryMsgs(100,
                "folder_id=? and folder_pos=?",
                new String[] {
                    String.valueOf(folderId), String.valueOf(folderPos)
                }, null);
    }

    public final List getMsgsByPackage(String packageName) {
        return optMsgStore.queryMsgs(100,
                "package_name=?", new String[] {packageName}, null);
    }

    /**
     * Queries the matching messages and deletes that list; it returns 0 when none match.
     */
    public final int deleteByFolder(int folderId, int folderPos) {
        List msgs = getMsgsByFolder(folderId, folderPos);
        int deletedCount = deleteMsgs(msgs);
        return deletedCount;
    }

    private int deleteMsgs(List msgs) {
        int deletedCount = 0;
        if (msgs != null && !msgs.isEmpty()) {
            deletedCount = optMsgStore.deleteMsgs(msgs);
        }
        return deletedCount;
    }

    /**
     * Parses s as a decimal int and falls back to 3 for null, empty or unparseable text, so "12"
     * gives 12 and "x" gives 3.
     */
    public static int parseIntOrDefault(String s) {
        int value = 3;
        if (!TextUtils.isEmpty(s)) {
            try {
                value = Integer.parseInt(s);
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Looks the folder up in FolderOptDao2, then in the asset properties by id, caching a
     * properties hit in FolderOptDao2. Returns null when neither source knows the id.
     */
    public final FolderOptInfo getFolderById(int folderId) {
        FolderOptInfo folderOptInfo = FolderOptDao2.loadFolderById(appContext, folderId);
        if (folderOptInfo == null) {
            FolderPropertiesLoader propertiesLoader = FolderPropertiesLoader.getInstance(appContext);
            folderOptInfo = propertiesLoader.findByFolderId(folderId);
            if (folderOptInfo != null) {
                FolderOptDao2.saveFolder(appContext, folderOptInfo);
            }
        }
        return folderOptInfo;
    }

    /**
     * Finds the folder by key in FolderOptDao2, or else by tag in the asset properties, and
     * returns its folder id. When neither source has it, the result is 3, the same default
     * parseIntOrDefault uses.
     */
    public final int getFolderTypeByKey(String key) {
        FolderOptInfo folderOptInfo = FolderOptDao2.findFolderByPkg(appContext, key);
        if (folderOptInfo == null) {
            FolderPropertiesLoader propertiesLoader = FolderPropertiesLoader.getInstance(appContext);
            folderOptInfo = propertiesLoader.findByTag(key);
            if (folderOptInfo != null) {
                FolderOptDao2.saveFolder(appContext, folderOptInfo);
            }
        }
        int type = 3;
        if (folderOptInfo != null) {
            type = folderOptInfo.getFolderId();
        }
        return type;
    }

    /**
     * Uses the same lookup and caching order as getFolderById and returns only the title, or null
     * for an unknown folder.
     */
    public final String getFolderName(int folderId) {
        FolderOptInfo folderOptInfo = FolderOptDao2.loadFolderById(appContext, folderId);
        if (folderOptInfo == null) {
            FolderPropertiesLoader propertiesLoader = FolderPropertiesLoader.getInstance(appContext);
            folderOptInfo = propertiesLoader.findByFolderId(folderId);
            if (folderOptInfo != null) {
                FolderOptDao2.saveFolder(appContext, folderOptInfo);
            }
        }
        return (folderOptInfo == null) ? null : folderOptInfo.getTitle();
    }

    /**
     * Asks LauncherDataHelper for folders by inner title, passing the type number as text, so type
     * 2 is passed as "2".
     */
    public static List getMsgsByType(int type) {
        LauncherDataHelper dataHelper = LauncherDataHelper.getInstance();
        List items = dataHelper.getFoldersByInnerTitle(String.valueOf(type));
        return items;
    }

    /**
     * Reads the message stored for this package and class at folder position 0 and returns its
     * deleted flag. The result is false when either name is empty or no such message exists.
     */
    public static boolean isMsgDeleted(String packageName, String className) {
        boolean isDeleted = false;
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return isDeleted;
        }
        String whereClause = "package_name=? and class_name=? and folder_pos=?";
        String[] selectionArgs = new String[] {
                packageName, className, "0"
        };
        List msgs = OptManager.getInstance().queryMsgs(100,
                whereClause, selectionArgs, null);
        if (msgs != null && !msgs.isEmpty()) {
            FolderOptMsg msg = (FolderOptMsg) msgs.get(0);
            if (msg != null) {
                isDeleted = msg.isDeleted();
            }
        }
        return isDeleted;
    }
}
