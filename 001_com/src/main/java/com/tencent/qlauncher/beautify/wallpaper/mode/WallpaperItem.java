/*
 * Represents one wallpaper and carries its ids, URLs, color and flags, plus the source and origin
 * codes that record where it came from. Items are built from WallPaperInfo records, copied from
 * another item, or filled field by field by the loaders. Equality and getWallpaperId both rely on
 * the effective id, which is id when it is positive and dbId otherwise.
 */
package com.tencent.qlauncher.beautify.wallpaper.mode;

import OPT.WallPaperInfo;

import android.text.TextUtils;

import com.tencent.qlauncher.beautify.model.BeautifyItem;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperItem extends BeautifyItem {
    public int dbId;
    public int id;
    public String name;
    public String author;
    public String thumbnailUrl;
    public String previewUrl;
    public String protoUrl;
    public int size;
    public int adaptedColor;
    public boolean processed;
    public boolean remote;
    public int source;
    public int origin;
    public String groupName;
    public String groupId;
    public int displayType;

    public WallpaperItem() {
        // Every constructor sets the item type to 49, either directly or through this(item).
        mBeautifyItemType = 49;
    }

    public WallpaperItem(final WallPaperInfo rhs) {
        id = rhs.iId;
        name = rhs.sName;
        author = rhs.sAuthor;
        thumbnailUrl = rhs.sThumbnailsUrl;
        previewUrl = rhs.sPreviewUrl;
        protoUrl = rhs.sProtoUrl;
        size = rhs.iSize;
        adaptedColor = rhs.eAdaptedColor;
        processed = rhs.isProcessed;
        // source -1 with origin 0 marks items built from WallPaperInfo records, unlike the
        // database, built-in and xml items that the loaders create.
        source = -1;
        origin = 0;
        mBeautifyItemType = 49;
    }

    /**
     * The copy does not carry over groupName, groupId or displayType.
     */
    public WallpaperItem(final WallpaperItem rhs) {
        dbId = rhs.dbId;
        id = rhs.id;
        name = rhs.name;
        author = rhs.author;
        thumbnailUrl = rhs.thumbnailUrl;
        previewUrl = rhs.previewUrl;
        protoUrl = rhs.protoUrl;
        size = rhs.size;
        adaptedColor = rhs.adaptedColor;
        processed = rhs.processed;
        remote = rhs.remote;
        source = rhs.source;
        origin = rhs.origin;
        mBeautifyItemType = 49;
    }

    public WallpaperItem(final String groupName, final String groupId, final WallPaperInfo item) {
        this(item);
        this.groupName = groupName;
        this.groupId = groupId;
    }

    /**
     * Returns null for a null or empty input, and null entries are skipped.
     */
    public static List fromWallpaperInfos(final List items) {
        List list = null;
        if (items != null && !items.isEmpty()) {
            list = new ArrayList(0);

            for (int i = 0; i < items.size(); ++i) {
                if (items.get(i) != null) {
                    list.add(new WallpaperItem((WallPaperInfo) items.get(i)));
                }
            }

        }
        return list;
    }

    /**
     * Two items with positive effective ids are equal when those ids match; otherwise they are
     * compared by protoUrl. For example, an item with id 5 equals one with id 0 and dbId 5.
     */
    @Override
    public boolean equals(final Object o) {
        boolean r = true;
        if (this == o) {
            return r;
        } else if (o instanceof WallpaperItem) {
            WallpaperItem another = (WallpaperItem) o;
            if (another.getWallpaperId() > 0 && getWallpaperId() > 0) {
                r = another.getWallpaperId() == getWallpaperId();
            } else {
                r = TextUtils.equals(another.protoUrl, this.protoUrl);
            }

        } else {
            r = super.equals(o);
        }

        return r;
    }

    public void setType(int type) {
        this.displayType = 3;
    }

    /**
     * A positive id wins: id 12 gives 12, while id 0 with dbId 3 gives 3.
     */
    public int getWallpaperId() {
        return id > 0 ? id : dbId;
    }
}
