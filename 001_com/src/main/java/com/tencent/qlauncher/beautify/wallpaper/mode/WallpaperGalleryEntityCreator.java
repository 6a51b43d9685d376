/*
 * The Parcelable creator for WallpaperGalleryEntity: it rebuilds an entity field by field and
 * allocates typed arrays.
 */
package com.tencent.qlauncher.beautify.wallpaper.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从 Parcel 读回相册条目，字段顺序与 WallpaperGalleryEntity.writeToParcel 一致
 */
final class WallpaperGalleryEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        // The reads must keep the same order and types as the writes, because a changed order
        // shifts every later field.
        WallpaperGalleryEntity entity = new WallpaperGalleryEntity();
        entity._ID = source.readInt();
        entity.galleryName = source.readString();
        entity.galleryPath = source.readString();
        entity.galleryIconPath = source.readString();
        entity.imageCount = source.readInt();
        // Booleans travel as bytes, and any nonzero byte reads as true.
        entity.checked = source.readByte() != 0;
        entity.favorite = source.readByte() != 0;
        entity.imageSelectCount = source.readInt();
        return entity;
    }

    @Override
    public Object[] newArray(int size) {
        return new WallpaperGalleryEntity[size];
    }
}
