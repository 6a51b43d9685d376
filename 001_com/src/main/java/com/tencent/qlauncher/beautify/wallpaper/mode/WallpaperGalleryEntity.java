/*
 * Describes one image gallery (name, path, icon path, image count, checked and favorite flags,
 * selected image count) and can be sent through a Parcel. Equality depends on galleryPath alone.
 */
package com.tencent.qlauncher.beautify.wallpaper.mode;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class WallpaperGalleryEntity implements Parcelable {
    public int _ID;
    public String galleryName;
    public String galleryPath;
    public String galleryIconPath;
    public int imageCount;
    public boolean checked;
    public boolean favorite;
    public int imageSelectCount;

    public WallpaperGalleryEntity() {

    }

    public WallpaperGalleryEntity(String galleryName, String galleryPath,
                                  String galleryIconPath, int imageCount) {
        this.galleryName = galleryName;
        this.galleryPath = galleryPath;
        this.galleryIconPath = galleryIconPath;
        this.imageCount = imageCount;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof WallpaperGalleryEntity) {
            // A null galleryPath only matches another null galleryPath. hashCode is not overridden to
            // match this equality.
            return TextUtils.equals(((WallpaperGalleryEntity) o).galleryPath, this.galleryPath);
        }
        return super.equals(o);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is fixed: int, three strings, int, two bytes, int; the reading side must
        // consume fields in exactly this order and these types.
        dest.writeInt(this._ID);
        dest.writeString(this.galleryName);
        dest.writeString(this.galleryPath);
        dest.writeString(this.galleryIconPath);
        dest.writeInt(this.imageCount);
        // Booleans travel as bytes, 1 for true and 0 for false.
        dest.writeByte((byte) (this.checked ? 1 : 0));
        dest.writeByte((byte) (this.favorite ? 1 : 0));
        dest.writeInt(this.imageSelectCount);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new WallpaperGalleryEntityCreator();
}
