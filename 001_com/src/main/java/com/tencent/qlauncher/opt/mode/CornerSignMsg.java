/*
 * Holds one pushed corner-mark message both as a table row and as a Parcelable. parseParams first
 * lets the base class read the common message fields, then decodes the diff bytes into a
 * RedDotDiffInfo and copies its seven fields. writeToParcel and readFromParcel move the same seven
 * fields after the base fields, in one fixed order, so the two must always be changed together.
 * The @Table annotation maps the columns named below to the fields and names
 * OptCornerSignTableCallback as the table's callback.
 */
package com.tencent.qlauncher.opt.mode;

import TRom.RedDotDiffInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Table;
import com.tencent.qlauncher.opt.OptCornerSignTableCallback;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

/**
 * A corner mark pushed for a desktop element (service 206): the element's kind and key (an app's
 * package name for kind 0, the id of an operated message for kinds 5 and 6), the mark's type (0: a
 * number) and number, the time in seconds after which it no longer shows, and the app versions it
 * applies to. The server sends them as a RedDotDiffInfo in the message's diff bytes.
 */
@Table(name = CornerSignMsg.TABLE_NAME, version = 2, callback = OptCornerSignTableCallback.class)
public class CornerSignMsg extends OptMsgBase {

    public static final String TABLE_NAME = "corner_sign_msg";

    public static final String COLUMN_ELEMENT_TYPE = "element_type";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_DEADLINE = "deadline";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_MIN_VERSION_CODE = "min_version_code";
    public static final String COLUMN_MAX_VERSION_CODE = "max_version_code";

    @Column(column = COLUMN_ELEMENT_TYPE)
    private int elementType;

    @Column(column = COLUMN_KEY)
    private String key;

    @Column(column = COLUMN_DEADLINE)
    private long deadline;

    @Column(column = COLUMN_TYPE)
    private int type;

    @Column(column = COLUMN_NUMBER)
    private int number;

    @Column(column = COLUMN_MIN_VERSION_CODE)
    private int minVersionCode;

    @Column(column = COLUMN_MAX_VERSION_CODE)
    private int maxVersionCode;

    /**
     * The Parcelable mechanism finds this static CREATOR field by name; CornerSignMsgCreator
     * builds each instance through the Parcel constructor below.
     */
    public static final Parcelable.Creator CREATOR = new CornerSignMsgCreator();

    /**
     * Leaves every field at 0 or null until parseParams, the setters or a parcel read fills it.
     */
    public CornerSignMsg() {
    }

    /**
     * Used by CornerSignMsgCreator; readFromParcel reads the base fields first and then this
     * class's fields, in writeToParcel's order.
     */
    public CornerSignMsg(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void parseParams(byte[] params) {
        super.parseParams(params);
        RedDotDiffInfo info = new RedDotDiffInfo();
        // The fields are read from info itself, so this relies on decodeStruct filling the
        // instance it is given; a null params or a null result leaves every field as it was,
        // though the base class has already parsed the same bytes.
        if (params != null && WupUtils.decodeStruct(params, info) != null) {
            elementType = info.eElementType;
            key = info.sKey;
            deadline = info.lDeadline;
            type = info.eType;
            number = info.iNumber;
            minVersionCode = info.iMinVn;
            maxVersionCode = info.iMaxVn;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first; readFromParcel reads in the same order, so a new field must be
        // added at the same place in both methods.
        super.writeToParcel(dest, flags);
        dest.writeInt(elementType);
        dest.writeString(key);
        dest.writeLong(deadline);
        dest.writeInt(type);
        dest.writeInt(number);
        dest.writeInt(minVersionCode);
        dest.writeInt(maxVersionCode);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        // The sequence is int, String, long, then four ints, exactly as written; reading deadline
        // with readInt, for example, would shift every later value.
        elementType = source.readInt();
        key = source.readString();
        deadline = source.readLong();
        type = source.readInt();
        number = source.readInt();
        minVersionCode = source.readInt();
        maxVersionCode = source.readInt();
    }

    public int getElementType() {
        return elementType;
    }

    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getMinVersionCode() {
        return minVersionCode;
    }

    public void setMinVersionCode(int minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public int getMaxVersionCode() {
        return maxVersionCode;
    }

    public void setMaxVersionCode(int maxVersionCode) {
        this.maxVersionCode = maxVersionCode;
    }
}
