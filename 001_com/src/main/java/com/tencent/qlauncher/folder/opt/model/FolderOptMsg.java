/*
 * Extends ItemOptMsg with folder placement, the server flag, and the download and counting fields.
 * It is both a database row, through the component db annotations, and a Parcelable. Every field
 * except recommendId maps to a column of folder_opt_msg, while recommendId skips the database but
 * still travels in parcels. Both write and read handle the superclass part first, then this
 * class's fields in declaration order.
 */
package com.tencent.qlauncher.folder.opt.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Table;
import com.tencent.component.db.annotation.Transient;
import com.tencent.qlauncher.opt.ItemOptMsg;

/**
 * A recommendation shown in a desktop folder: which recommendation folder (folderId) and place in
 * it (folderPos: 1 top remind, 2 bottom list) it belongs to, the flag the server tells messages
 * apart by, and what the app store needs to download the app and count the recommendation.
 */
@Table(name = FolderOptMsg.TABLE_NAME, version = 1)
public class FolderOptMsg extends ItemOptMsg {
    public static final String TABLE_NAME = "folder_opt_msg";

    /**
     * Takes its column name from the superclass constant, so it matches the column ItemOptMsg
     * names.
     */
    @Column(column = ItemOptMsg.COLUMN_FOLDER_ID)
    protected int folderId;

    @Column(column = "folder_pos")
    protected int folderPos;

    @Column(column = "flag")
    protected String flag;

    @Column(column = "download_url")
    protected String downloadUrl;

    @Column(column = "gift_source")
    protected int giftSource;

    @Column(column = "channel")
    protected String channel;

    @Column(column = "app_id")
    protected long appId;

    @Column(column = "apk_id")
    protected long apkId;

    @Transient
    protected byte[] recommendId;

    @Column(column = "task_count")
    protected int taskCount;

    /**
     * Parcelable needs this static CREATOR. It rebuilds each message through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new FolderOptMsg(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new FolderOptMsg[size];
        }
    };

    /**
     * An empty message, to be filled through the setters.
     */
    public FolderOptMsg() {
    }

    /**
     * Reads everything, the superclass part included, through readFromParcel.
     */
    public FolderOptMsg(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super runs first, so ItemOptMsg's fields come before these. readFromParcel reads in the
        // same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.folderId);
        dest.writeInt(this.folderPos);
        dest.writeString(this.flag);
        dest.writeString(this.downloadUrl);
        dest.writeInt(this.giftSource);
        dest.writeString(this.channel);
        dest.writeLong(this.appId);
        dest.writeLong(this.apkId);
        // writeByteArray accepts null and createByteArray gives null back, so a missing
        // recommendId survives the round trip.
        dest.writeByteArray(this.recommendId);
        dest.writeInt(this.taskCount);
    }

    @Override
    public void readFromParcel(Parcel source) {
        // Must mirror writeToParcel exactly. A field read out of order shifts every later read,
        // and adding a field means adding it at the same place on both sides.
        super.readFromParcel(source);
        this.folderId = source.readInt();
        this.folderPos = source.readInt();
        this.flag = source.readString();
        this.downloadUrl = source.readString();
        this.giftSource = source.readInt();
        this.channel = source.readString();
        this.appId = source.readLong();
        this.apkId = source.readLong();
        this.recommendId = source.createByteArray();
        this.taskCount = source.readInt();
    }

    public final int getFolderId() {
        return this.folderId;
    }

    public final void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public final int getFolderPos() {
        return this.folderPos;
    }

    public final void setFolderPos(int folderPos) {
        this.folderPos = folderPos;
    }

    public final String getFlag() {
        return this.flag;
    }

    public final void setFlag(String flag) {
        this.flag = flag;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final int getGiftSource() {
        return this.giftSource;
    }

    public final void setGiftSource(int giftSource) {
        this.giftSource = giftSource;
    }

    public final String getChannel() {
        return this.channel;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final long getAppId() {
        return this.appId;
    }

    public final void setAppId(long appId) {
        this.appId = appId;
    }

    public final long getApkId() {
        return this.apkId;
    }

    public final void setApkId(long apkId) {
        this.apkId = apkId;
    }

    public final byte[] getRecommendId() {
        return this.recommendId;
    }

    public final void setRecommendId(byte[] recommendId) {
        this.recommendId = recommendId;
    }

    public final int getTaskCount() {
        return this.taskCount;
    }

    public final void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }
}
