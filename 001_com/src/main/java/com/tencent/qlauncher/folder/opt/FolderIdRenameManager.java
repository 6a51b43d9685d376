/*
 * Gives a numeric category id to user folders whose innerTitle still parses to 3, then saves those
 * folders and passes them to the launcher manager. A folder's title is first matched against name
 * lists that loadTags parses from the operate/folder_tags.xml asset. If no name matches, the most
 * common tag among its app shortcuts decides. 3 is both the marker for "not set" and the fallback,
 * so a folder matching nothing is written back with 3.
 */
package com.tencent.qlauncher.folder.opt;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FolderIdRenameManager {
    private Context context;
    private LauncherDataHelper model;

    private SparseArray tagsByFolderId = null;

    public FolderIdRenameManager(Context context) {
        this.context = context.getApplicationContext();
        model = LauncherDataHelper.getInstance();
    }

    public final void renameFolders() {
        List<ItemCollection> folders = model.getItemsOfType4();
        List<ItemCollection> cachedFolders = new ArrayList<ItemCollection>();
        if (folders == null || folders.isEmpty()) {
            return;
        }

        for (ItemCollection fd : folders) {
            int gid = FolderOptMsgStore.parseIntOrDefault(fd.innerTitle);
            if (gid != 3) {
                continue; // 跳过已经设置过id的文件夹
            }
            gid = getFolderId(fd);
            fd.innerTitle = String.valueOf(gid);
            // Changed folders are gathered so that a single batchUpdateItems call and a single
            // updateFolderFlags call cover all of them after the loop.
            cachedFolders.add(fd);
        }

        // 更新数据库
        if (!cachedFolders.isEmpty()) {
            model.batchUpdateItems(cachedFolders);

            LauncherApp.getInstance().getLauncherManager().updateFolderFlags(cachedFolders);
        }
    }

    /**
     * The tag count is tried only when name matching returns 3.
     */
    public final int getFolderId(ItemCollection folder) {
        int id = matchFolderIdByName(folder.title.toString());
        if (id == 3) {
            // 如果按照名称匹配失败，就按照大多数icon规则来匹配
            id = resolveMajorityFolderId(folder);
        }

        return id;
    }

    /**
     * 按照大多数icon归属原则，通过对应的tag值决定文件夹id
     *
     * @param folder 用户文件夹
     * @return 文件夹id
     */
    private int resolveMajorityFolderId(ItemCollection folder) {
        List<AppShortcutInfo> children = folder.items;
        // When the in-memory item list is empty, the children are read from the database by
        // container id, keeping only AppShortcutInfo entries. A container with no stored children
        // returns 3 at once.
        if (children.isEmpty()) {
            children = new ArrayList<AppShortcutInfo>();
            List<ItemInfo> notSorted = model.getChildrenInContainer(folder.id);
            if (notSorted == null || notSorted.isEmpty()) {
                return 3;
            }
            for (ItemInfo info : notSorted) {
                if (info instanceof AppShortcutInfo) {
                    children.add((AppShortcutInfo) info);
                }
            }
        }
        Map<String, Integer> tagCountMap = new HashMap<String, Integer>();
        // Counts each exact tags string and ignores null tags. For example, tags "5", "5", "7"
        // give {5=2, 7=1}.
        for (ItemInfo info : children) {
            String tag = info.tags;
            if (tag == null) {
                continue;
            }
            int num = 1;
            if (tagCountMap.containsKey(tag)) {
                num = tagCountMap.get(tag) + 1;
            }
            tagCountMap.put(tag, num);
        }

        int max = 0;
        String majorityTag = null;
        Set<Map.Entry<String, Integer>> entrySet = tagCountMap.entrySet();
        for (Map.Entry<String, Integer> entry : entrySet) {
            int current = entry.getValue();
            // Strict greater-than keeps the first entry that reaches the top count, so among tied
            // tags the HashMap iteration order picks the winner.
            if (current > max) {
                max = current;
                majorityTag = entry.getKey();
            }
        }

        // In the example above, "5" wins and 5 is returned. If no shortcut had a tag, majorityTag
        // stays null and parseInt throws NumberFormatException, so the result falls back to 3. A
        // non-numeric tag ends the same way.
        try {
            return Integer.parseInt(majorityTag);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 3;
    }

    private void loadTags() {
        if (tagsByFolderId == null || tagsByFolderId.size() != 0) {
            XmlPullParserFactory factory;
            try {
                factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();

                // XML or IO errors are printed and leave in tagsByFolderId whatever was parsed
                // before the error.
                xpp.setInput(context.getAssets().open("operate/folder_tags.xml"), "UTF-8");

                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("tags".equals(name)) {
                                tagsByFolderId = new SparseArray();
                            } else if ("tag".equals(name)) {
                                // Each tag element uses its folderId as the key and its
                                // folderNames split on ";" as the list, so folderNames="Game;Play"
                                // becomes [Game, Play].
                                int id = Integer.parseInt(xpp.getAttributeValue(null, "folderId"));
                                String[] folderTags = xpp.getAttributeValue(null, "folderNames").split(";");
                                tagsByFolderId.put(id, Arrays.asList(folderTags));
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("tag".equals(name)) {

                            }
                            break;
                        default:
                            break;

                    }
                    eventType = xpp.next();
                }

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first list entry that appears anywhere in title as a substring. Returns null for
     * a null or empty list or an empty title.
     */
    private static String findMatchingName(List<String> preTags, String title) {
        if (preTags == null || preTags.isEmpty() || TextUtils.isEmpty(title)) {
            return null;
        }
        for (String preTag : preTags) {
            if (title.contains(preTag)) {
                return preTag;
            }
        }
        return null;
    }

    private int matchFolderIdByName(String title) {
        this.loadTags();
        int size = this.tagsByFolderId.size();
        // Keys are visited in ascending SparseArray order, so when a title contains names from
        // several lists, the smallest folder id wins.
        for (int i = 0; i < size; i++) {
            int key = this.tagsByFolderId.keyAt(i);
            List<String> tagStrList = (List<String>) this.tagsByFolderId.get(key);
            String found = findMatchingName(tagStrList, title);
            if (!TextUtils.isEmpty(found)) {
                return key;
            }
        }
        return 3;
    }
}
