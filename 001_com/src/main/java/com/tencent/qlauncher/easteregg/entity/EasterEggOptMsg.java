/*
 * Stores a pushed easter-egg message in its table and carries it across processes as a Parcelable.
 * parseParams decodes the server's EggCondition bytes into flat columns and keeps the raw bytes in
 * condition. getConditions later decodes those bytes again, lazily, into a key-to-string map
 * cached in the transient field. Both parsing paths clear that cache so it is rebuilt from the
 * current bytes.
 */
package com.tencent.qlauncher.easteregg.entity;

import TRom.EggCondition;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Table;
import com.tencent.component.db.annotation.Transient;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An easter egg (service 205): its animation package is the message's icon url (a zip, checked by
 * md5), shown in a container (0 the desktop, 2 the search bar, else a folder by containerParam)
 * until expireTime (milliseconds), by priority (the smaller first), only after download on Wi-Fi
 * when downloadByWifi, and only while its trigger conditions hold (EasterEggManager2.
 * findMatchingMsg: condition key to its values joined by commas). A lasting egg stays after it has
 * been tapped. The server sends them as an EggCondition in the message's diff bytes; the
 * conditions are kept in the table as that struct's bytes.
 */
@Table(name = EasterEggOptMsg.TABLE_NAME, version = 1)
public class EasterEggOptMsg extends OptMsgBase {

    public static final String TABLE_NAME = "easter_egg_opt_msg";

    public static final String COLUMN_CONTAINER = "container";
    public static final String COLUMN_CONTAINER_PARAM = "container_param";
    public static final String COLUMN_IS_CLICKED = "is_clicked";
    public static final String COLUMN_EXPIRE_TIME = "expire_time";
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_MD5 = "md5";
    public static final String COLUMN_DOWNLOAD_BY_WIFI = "download_by_wifi";
    public static final String COLUMN_LASTING = "lasting";
    public static final String COLUMN_CONDITION = "condition";

    @Column(column = COLUMN_CONTAINER)
    private int container;

    @Column(column = COLUMN_CONTAINER_PARAM)
    private int containerParam;

    @Column(column = COLUMN_IS_CLICKED)
    private boolean isClicked;

    @Column(column = COLUMN_EXPIRE_TIME)
    private long expireTime;

    @Column(column = COLUMN_PRIORITY)
    private int priority;

    @Column(column = COLUMN_MD5)
    private String md5;

    @Column(column = COLUMN_DOWNLOAD_BY_WIFI)
    private boolean downloadByWifi;

    @Column(column = COLUMN_LASTING)
    private boolean lasting;

    /** The EggCondition bytes that hold the trigger conditions. */
    @Column(column = COLUMN_CONDITION)
    private byte[] condition;

    /**
     * A cache built from condition by getConditions. It is not stored in the table and is reset to
     * null whenever condition is replaced.
     */
    @Transient
    private SparseArray conditions;

    public static final Parcelable.Creator CREATOR = new EasterEggOptMsgCreator();

    /**
     * Leaves every field at its default (container 0, not clicked, no condition bytes), so
     * getConditions returns null.
     */
    public EasterEggOptMsg() {
    }

    public EasterEggOptMsg(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void parseParams(byte[] params) {
        super.parseParams(params);
        // Runs after the base class has had the bytes. If decoding yields null, every field keeps
        // its old value, including condition.
        EggCondition cond = WupUtils.decodeStruct(params, new EggCondition());
        if (cond != null) {
            container = cond.eEggContainer;
            containerParam = cond.iFolderId;
            expireTime = cond.lDeadline;
            priority = cond.iPri;
            md5 = cond.sMd5;
            // Only the exact value 1 turns on Wi-Fi-only download, whereas any non-zero iLasting
            // counts as lasting.
            downloadByWifi = cond.iWifi == 1;
            lasting = cond.iLasting != 0;
            // The array itself is kept as the condition column, so getConditions can decode it
            // again later.
            condition = params;
            // Drops any cache built from earlier bytes.
            conditions = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields come first, and readFromParcel reads in the same order, so a new field must
        // go in the same place in both methods.
        super.writeToParcel(dest, flags);
        dest.writeInt(container);
        dest.writeInt(containerParam);
        dest.writeInt(isClicked ? 1 : 0);
        dest.writeLong(expireTime);
        dest.writeInt(priority);
        dest.writeString(md5);
        dest.writeInt(downloadByWifi ? 1 : 0);
        dest.writeInt(lasting ? 1 : 0);
        // A null array is written as such, and createByteArray reads it back as null.
        dest.writeByteArray(condition);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        container = source.readInt();
        containerParam = source.readInt();
        isClicked = source.readInt() == 1;
        expireTime = source.readLong();
        priority = source.readInt();
        md5 = source.readString();
        downloadByWifi = source.readInt() == 1;
        lasting = source.readInt() == 1;
        condition = source.createByteArray();
        // Clears the cache so it matches the bytes just read.
        conditions = null;
    }

    /**
     * The trigger conditions by key (see EasterEggManager2.findMatchingMsg), each key's values
     * joined by commas; null when the message carries none.
     */
    public SparseArray getConditions() {
        // Decodes once per set of bytes. If decoding fails or the struct has no trigger map,
        // conditions stays null and the next call tries again.
        if (conditions == null && condition != null) {
            EggCondition cond = WupUtils.decodeStruct(condition, new EggCondition());
            if (cond != null && cond.mEggTrigger != null) {
                SparseArray result = new SparseArray();
                for (Iterator it = cond.mEggTrigger.entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // A null value list becomes an empty string, so the key is still present.
                    List values = (List) entry.getValue();
                    // Example: key 3 with values 1 and 5 becomes the entry 3 -> "1,5".
                    result.put(((Integer) entry.getKey()).intValue(),
                            values != null ? TextUtils.join(",", values) : "");
                }
                conditions = result;
            }
        }
        // Returns the same cached instance on every call until the bytes change.
        return conditions;
    }

    public int getContainer() {
        return container;
    }

    public int getContainerParam() {
        return containerParam;
    }

    public boolean getIsClicked() {
        return isClicked;
    }

    public void setIsClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getPriority() {
        return priority;
    }

    public String getMd5() {
        return md5;
    }

    public boolean getDownlaodByWifi() {
        return downloadByWifi;
    }

    public boolean getLasting() {
        return lasting;
    }
}
