/*
 * Parses the asset operate/folder_properties.xml once, when the singleton is built, and serves
 * lookups over the result by folder id or by tag. Each folder element becomes a FolderOptInfo
 * holding its id, any old folder ids, its tags, icon URL and title, kept in document order. Both
 * lookups scan the list linearly and return the first match, or null.
 */
package com.tencent.qlauncher.folder.opt;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qlauncher.folder.opt.model.FolderOptInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class FolderPropertiesLoader {

    private static FolderPropertiesLoader instance;

    private Context appContext;

    private static final Object LOCK = new Object();

    /**
     * Raw list of FolderOptInfo, filled only by loadFolderProperties. Entries added before a parse
     * error stay in the list.
     */
    private List folderConfigs = new ArrayList();

    /**
     * Creation is synchronized on LOCK, so the first call also runs the whole XML parse inside the
     * lock. Only the first caller's context is used.
     */
    public static FolderPropertiesLoader getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new FolderPropertiesLoader(context);
            }
        }
        return instance;
    }

    /**
     * Returns the first folder whose tag list contains tag, compared with equals; folders without
     * tags are skipped.
     */
    public final FolderOptInfo findByTag(String tag) {
        if (!folderConfigs.isEmpty()) {
            for (Iterator iterator = folderConfigs.iterator(); iterator.hasNext(); ) {
                FolderOptInfo folderOptInfo = (FolderOptInfo)iterator.next();
                List tags = folderOptInfo.getTags();
                if ((tags == null) || (!tags.contains(tag)))
                    continue;
                return folderOptInfo;
            }
        }
        return null;
    }

    public final FolderOptInfo findByFolderId(int id) {
        if (!folderConfigs.isEmpty()) {
            for (Iterator iterator = folderConfigs.iterator(); iterator.hasNext(); ) {
                FolderOptInfo folderOptInfo = (FolderOptInfo)iterator.next();
                if (folderOptInfo.getFolderId() != id) continue;
                return folderOptInfo;
            }
        }
        return null;
    }

    private FolderPropertiesLoader(Context context) {
        this.appContext = context.getApplicationContext();
        loadFolderProperties();
    }

    /**
     * Does nothing if entries are already present. A folderProperties start tag clears the list,
     * and each folder start tag adds one entry. Parser and I/O errors are logged and keep what was
     * added so far. A non-numeric folderId or oldFolderId throws NumberFormatException out of the
     * constructor, since only those two exception types are caught.
     */
    private void loadFolderProperties() {
        if (!folderConfigs.isEmpty()) {
            return;
        }
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(appContext.getAssets().open("operate/folder_properties.xml"), "UTF-8");
            FolderOptInfo folderInfo = null;
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                String name = parser.getName();
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("folderProperties".equals(name))
                        folderConfigs.clear();
                    else
                    if ("folder".equals(name)) {
                        folderInfo = new FolderOptInfo();
                        String folderId = parser.getAttributeValue(null, "folderId");
                        folderInfo.setFolderId(Integer.parseInt(folderId));
                        String oldFolderId = parser.getAttributeValue(null, "oldFolderId");
                        if (!TextUtils.isEmpty(oldFolderId)) {
                            // oldFolderId is a ';'-separated list of ints: "12;15" gives [12, 15],
                            // which is stored as the folder's extra tags.
                            String[] splitFolderIds = oldFolderId.split(";");
                            List list = new ArrayList();
                            for (String fid : splitFolderIds) {
                                list.add(Integer.valueOf(Integer.parseInt(fid)));
                            }

                            folderInfo.setExtraTags(list);
                        }
                        // The tags attribute is split by FolderOptInfo.splitTags, and optIcon and
                        // optTitle are stored as read, which is null when the attribute is absent.
                        folderInfo.setTags(FolderOptInfo.splitTags(parser.getAttributeValue(null, "tags")));
                        folderInfo.setIconUrl(parser.getAttributeValue(null, "optIcon"));
                        folderInfo.setTitle(parser.getAttributeValue(null, "optTitle"));
                        folderConfigs.add(folderInfo);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Clearing folderInfo at the folder end tag marks that no folder element is
                    // open.
                    if ("folder".equals(name))
                        folderInfo = null;
                    else
                    if ("folderProperties".equals(name))
                        ;
                    break;
                default:
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
