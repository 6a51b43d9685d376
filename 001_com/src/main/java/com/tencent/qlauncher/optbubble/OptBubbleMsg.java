/*
 * Holds one promotion-bubble message as a table row and as a Parcelable. parseParams decodes the
 * diff bytes into an IconMsgInfo, copies its scalar fields, keeps the decoded package list in
 * pkgInfoList and stores the whole byte array in pkgInfo. The list itself is neither a column nor
 * parcelled; getPkgInfoList decodes pkgInfo again whenever the list is null, which is its state
 * after a parcel read or any construction that skips parseParams. writeToParcel and readFromParcel
 * keep one field order after the base fields.
 */
package com.tencent.qlauncher.optbubble;

import TRom.IconMsgInfo;
import TRom.IconMsgPkg;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Table;
import com.tencent.component.db.annotation.Transient;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.ArrayList;

/**
 * A promotion bubble (service 208) pointed at a desktop element: the element's type and key (an
 * app's package for type 0, an offline shortcut's uri for type 3) and class name, when it may show
 * (begin and end time in milliseconds, Wi-Fi only), how many seconds it stays, its priority (the
 * smaller first) and the packages that must or must not be installed (pkgInfoList). The server
 * sends them as an IconMsgInfo in the message's diff bytes; the package conditions are kept in the
 * table as that struct's bytes.
 */
@Table(name = OptBubbleMsg.TABLE_NAME, version = 1)
public class OptBubbleMsg extends OptMsgBase {

    public static final String TABLE_NAME = "opt_bubble_msg";

    public static final String COLUMN_BEGIN_TIME = "begin_time";
    public static final String COLUMN_END_TIME = "end_time";
    public static final String COLUMN_DISSAPEAR_TIME = "dissapear_time";
    public static final String COLUMN_WIFI = "wifi";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_ELEMENT_TYPE = "element_type";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_CLASS_NAME = "class_name";
    public static final String COLUMN_PKG_INFO = "pkg_info";

    @Column(column = COLUMN_BEGIN_TIME)
    private long begintime;

    @Column(column = COLUMN_END_TIME)
    private long endtime;

    @Column(column = COLUMN_DISSAPEAR_TIME)
    private int dissapeartime;

    @Column(column = COLUMN_WIFI)
    private int wifi;

    @Column(column = COLUMN_TYPE)
    private int type;

    @Column(column = COLUMN_PRIORITY)
    private int priority;

    @Column(column = COLUMN_ELEMENT_TYPE)
    private int elementtype;

    @Column(column = COLUMN_KEY)
    private String key;

    @Column(column = COLUMN_CLASS_NAME)
    private String classname;

    /** The IconMsgInfo bytes that hold the package conditions. */
    @Column(column = COLUMN_PKG_INFO)
    private byte[] pkgInfo;

    @Transient
    private ArrayList pkgInfoList;

    /**
     * Found by name by the Parcelable mechanism; OptBubbleMsgCreator builds instances through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new OptBubbleMsgCreator();

    public OptBubbleMsg() {
    }

    /**
     * Used by OptBubbleMsgCreator; pkgInfoList is left null here and is rebuilt from pkgInfo on
     * the first getPkgInfoList call.
     */
    public OptBubbleMsg(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void parseParams(byte[] params) {
        super.parseParams(params);
        // decodeStruct's return value alone decides whether anything is copied: a null result
        // leaves every field, pkgInfo included, as it was.
        IconMsgInfo info = WupUtils.decodeStruct(params, new IconMsgInfo());
        if (info != null) {
            begintime = info.lBegTime;
            endtime = info.lEndTime;
            dissapeartime = info.iDispearTime;
            wifi = info.iWifi;
            type = info.iType;
            priority = info.iPri;
            elementtype = info.eElementType;
            key = info.sKey;
            classname = info.sClassName;
            // The list decoded here is kept as is, so getPkgInfoList doesn't decode again for this
            // instance; if the struct carried no list, this is null and the getter then decodes
            // pkgInfo and falls back to an empty list.
            pkgInfoList = info.vPkgInfo;
            // The whole diff bytes are kept, not only the package part, because getPkgInfoList
            // decodes them back as a complete IconMsgInfo.
            pkgInfo = params;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields first, then two longs, five ints, two strings and the byte array;
        // readFromParcel must read them in exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeLong(begintime);
        dest.writeLong(endtime);
        dest.writeInt(dissapeartime);
        dest.writeInt(wifi);
        dest.writeInt(type);
        dest.writeInt(priority);
        dest.writeInt(elementtype);
        dest.writeString(key);
        dest.writeString(classname);
        // writeByteArray accepts a null array and createByteArray in readFromParcel returns null
        // for it, so a message never parsed comes back with pkgInfo null.
        dest.writeByteArray(pkgInfo);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        begintime = source.readLong();
        endtime = source.readLong();
        dissapeartime = source.readInt();
        wifi = source.readInt();
        type = source.readInt();
        priority = source.readInt();
        elementtype = source.readInt();
        key = source.readString();
        classname = source.readString();
        pkgInfo = source.createByteArray();
        // The list isn't parcelled; clearing it makes getPkgInfoList rebuild it from the bytes
        // just read, even if this object held a list before.
        pkgInfoList = null;
    }

    public long getBegintime() {
        return begintime;
    }

    public long getEndtime() {
        return endtime;
    }

    public int getDissapeartime() {
        return dissapeartime;
    }

    public int getWifi() {
        return wifi;
    }

    public int getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public int getElementtype() {
        return elementtype;
    }

    public String getKey() {
        return key;
    }

    public String getClassname() {
        return classname;
    }

    /** The package conditions (IconMsgPkg), read back from the stored bytes; never null. */
    public ArrayList getPkgInfoList() {
        // Decoded once and cached: later calls return the same list object, so a change a caller
        // makes to it is seen by every later caller.
        if (pkgInfoList == null) {
            IconMsgInfo info = pkgInfo != null ? WupUtils.decodeStruct(pkgInfo, new IconMsgInfo()) : null;
            // Null bytes, bytes that don't decode and a struct without a list all yield a new
            // empty list, so callers can iterate without a null check.
            pkgInfoList = info != null && info.vPkgInfo != null ? info.vPkgInfo : new ArrayList<IconMsgPkg>();
        }
        return pkgInfoList;
    }
}
