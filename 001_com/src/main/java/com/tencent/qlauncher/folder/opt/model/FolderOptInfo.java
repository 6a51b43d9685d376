/*
 * Holds one recommendation folder's id, tags, extra tags, icon address and title, and converts
 * between these and a database row. Tags are a list in memory and one ';'-joined string in the
 * row, through splitTags and joinTags. The three constructors give an empty object for
 * readFromCursor to fill, an id with tags, and one from a server CateFolderPos, which supplies
 * only id and title.
 */
package com.tencent.qlauncher.folder.opt.model;

import TRom.CateFolderPos;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A recommendation folder: its server-side folder id, the package names and names (tags) that
 * map a desktop folder onto it, and the icon and title of its recommendation entry. Stored in the
 * launcher database's folder_property table and bundled in assets/operate/folder_properties.xml.
 */
public class FolderOptInfo {
    /**
     * Shared by splitTags and joinTags, so the stored form splits back the way it was joined: [a,
     * b] joins to "a;b" and splits to [a, b].
     */
    private static final String TAG_SEPARATOR = ";";

    private int folderId;
    private List tags;
    private List extraTags;
    private String iconUrl;
    private String title;

    public FolderOptInfo() {
    }

    public FolderOptInfo(int folderId, List tags) {
        this.folderId = folderId;
        this.tags = tags;
    }

    /**
     * Tags stay null here, so getFirstTag returns null until setTags is called.
     */
    public FolderOptInfo(CateFolderPos cate) {
        this.folderId = cate.iFolderId;
        this.title = cate.sCategoryName;
    }

    /**
     * "a;b;c" to [a, b, c]; empty parts are dropped, null gives an empty list.
     */
    public static List splitTags(String tags) {
        List result = new ArrayList();
        if (!TextUtils.isEmpty(tags)) {
            // For example, "a;;b" splits into a, an empty part and b. The empty part is skipped,
            // giving [a, b].
            for (String tag : tags.split(TAG_SEPARATOR)) {
                if (!TextUtils.isEmpty(tag)) {
                    result.add(tag);
                }
            }
        }
        return result;
    }

    public static String joinTags(List tags) {
        // A null list joins to nothing, not the text null. TextUtils.join uses each element's
        // toString.
        return tags == null ? "" : TextUtils.join(TAG_SEPARATOR, tags);
    }

    public final int getFolderId() {
        return this.folderId;
    }

    public final void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public final List getTags() {
        return this.tags;
    }

    public final void setTags(List tags) {
        this.tags = tags;
    }

    /** The first tag, which names the folder to the server; null without tags. */
    public final String getFirstTag() {
        // Checks for both null and empty, so a folder without tags never throws here. The cast
        // assumes String elements.
        return (this.tags == null || this.tags.isEmpty()) ? null : (String) this.tags.get(0);
    }

    /** Older folder ids that this folder replaces. */
    public final List getExtraTags() {
        return this.extraTags;
    }

    public final void setExtraTags(List extraTags) {
        this.extraTags = extraTags;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final ContentValues toContentValues(boolean withId) {
        ContentValues values = new ContentValues();
        // Tags are written as one ';'-joined string, the form readFromCursor splits back into a
        // list.
        values.put("tags", joinTags(this.tags));
        values.put("folder_id", this.folderId);
        values.put("opt_icon_url", this.iconUrl);
        values.put("opt_title", this.title);
        return values;
    }

    /**
     * Fills this from a folder_property row; false when the row has no folder id.
     */
    public final boolean readFromCursor(Cursor c) {
        // getColumnIndex gives -1 for a missing column, so each field below tolerates an absent
        // column. Only a missing or null folder_id rejects the row, and then this object is left
        // unchanged.
        int idx = c.getColumnIndex("folder_id");
        if (idx < 0 || c.isNull(idx)) {
            return false;
        }
        this.folderId = c.getInt(idx);
        idx = c.getColumnIndex("tags");
        // An absent tags column gives an empty list, never null.
        this.tags = splitTags(idx < 0 ? null : c.getString(idx));
        idx = c.getColumnIndex("opt_icon_url");
        // Absent columns leave the icon address and the title null.
        this.iconUrl = idx < 0 ? null : c.getString(idx);
        idx = c.getColumnIndex("opt_title");
        this.title = idx < 0 ? null : c.getString(idx);
        return true;
    }
}
