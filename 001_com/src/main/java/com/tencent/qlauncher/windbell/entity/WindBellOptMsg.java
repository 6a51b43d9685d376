/*
 * Holds one wind bell message. parseParams fills it from WUP-encoded bytes, the annotated fields
 * are stored as columns of the wind_bell_msg table, and the Parcel methods move it between
 * components. The display condition exists in two forms that must agree: mCondition is the encoded
 * string that is stored and parcelled, and mMsgCommCond is the decoded object, which is neither
 * stored nor parcelled and is rebuilt from the string on first use by getMsgCommCond. isVaild
 * checks that condition and asks WindBellManager to drop messages whose check returns -1 or -4.
 */
package com.tencent.qlauncher.windbell.entity;

import TRom.MsgCommCond;
import TRom.WindBellInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Table;
import com.tencent.component.db.annotation.Transient;
import com.tencent.qlauncher.opt.condition.MsgCondition;
import com.tencent.qlauncher.windbell.WindBellManager;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

/**
 * Schema version and upgrades come from WindBellTableCallback, whose onUpgrade adds the ui_type,
 * text_color and condition columns to tables older than version 2.
 */
@Table(
        name = WindBellOptMsg.TABLE_NAME,
        version = WindBellTableCallback.VERSION,
        callback = WindBellTableCallback.class)
public class WindBellOptMsg extends OptMsgBase {

    public static final String TABLE_NAME = "wind_bell_msg";

    public static final String COLUMN_BEGIN_TIME = "begin_time";
    public static final String COLUMN_END_TIME = "end_time";
    public static final String COLUMN_WIND_BELL_ICON = "wb_icon";
    public static final String COLUMN_PRI = "pri";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_CONDITION = "condition";
    public static final String COLUMN_IS_SEEN = "seen";
    public static final String COLUMN_TEXT_COLOR = "text_color";
    public static final String COLUMN_UI_TYPE = "ui_type";

    @Column(column = COLUMN_BEGIN_TIME)
    private long mBeginTime;

    @Column(column = COLUMN_END_TIME)
    private long mEndTime;

    @Column(column = COLUMN_WIND_BELL_ICON)
    private String mWBIcon;

    @Column(column = COLUMN_PRI)
    private int mPri;

    @Column(column = COLUMN_TYPE)
    private int mType;

    @Column(column = COLUMN_UI_TYPE)
    private int mUIType;

    @Column(column = COLUMN_TEXT_COLOR)
    private int mTextColor;

    /**
     * Encoded form of mMsgCommCond; setMsgCommCond and parseParams keep it in step with the
     * object.
     */
    @Column(column = COLUMN_CONDITION)
    private String mCondition;

    @Column(column = COLUMN_IS_SEEN)
    private boolean mIsSeen;

    /**
     * Not stored or parcelled; after loading from the table or a Parcel it is null until
     * getMsgCommCond decodes mCondition.
     */
    @Transient
    private MsgCommCond mMsgCommCond;

    /**
     * Android looks up this public static field by name when unparcelling WindBellOptMsg values.
     */
    public static final Parcelable.Creator CREATOR = new WindBellOptMsgCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first and readFromParcel reads them first, so every write below must
        // match a read at the same position; a new field has to be added in the same place in both
        // methods.
        super.writeToParcel(dest, flags);

        dest.writeLong(mBeginTime);
        dest.writeLong(mEndTime);
        dest.writeString(mWBIcon);
        dest.writeInt(mPri);
        dest.writeInt(mType);
        dest.writeInt(mUIType);
        dest.writeInt(mTextColor);
        dest.writeString(mCondition);
        // Seen is sent as 1 or 0 and read back as true for any value above 0.
        dest.writeInt(mIsSeen ? 1 : 0);
    }

    public WindBellOptMsg() {

    }

    /**
     * Restores a parcelled message, including the base-class fields read by super.readFromParcel.
     */
    public WindBellOptMsg(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        mBeginTime = in.readLong();
        mEndTime = in.readLong();
        mWBIcon = in.readString();
        mPri = in.readInt();
        mType = in.readInt();
        mUIType = in.readInt();
        mTextColor = in.readInt();
        mCondition = in.readString();
        mIsSeen = in.readInt() > 0;
    }

    @Override
    public void parseParams(final byte[] params) {
        // Decodes the server's WindBellInfo and copies it field by field; eWBMsgType becomes the
        // UI type and eWBWordColor becomes the text color.
        WindBellInfo windBellInfo = WupUtils.decode(params, new WindBellInfo());
        mBeginTime = windBellInfo.lBegTime;
        mEndTime = windBellInfo.lEndTime;
        mWBIcon = windBellInfo.sWBIcon;
        mPri = windBellInfo.iPri;
        mType = windBellInfo.iWindBellType;
        mUIType = windBellInfo.eWBMsgType;
        mTextColor = windBellInfo.eWBWordColor;
        // Both forms of the condition are set here, so a freshly parsed message needs no lazy
        // decode.
        mMsgCommCond = windBellInfo.stMsgCommCond;
        mCondition = MsgCondition.encodeCond(mMsgCommCond);
    }

    public String getWBIcon() {
        return mWBIcon;
    }

    public void setWBIcon(String WBIcon) {
        mWBIcon = WBIcon;
    }

    public int getPri() {
        return mPri;
    }

    public void setPri(int pri) {
        mPri = pri;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getUIType() {
        return mUIType;
    }

    public void setUIType(int UIType) {
        mUIType = UIType;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public long getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(long beginTime) {
        mBeginTime = beginTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public MsgCommCond getMsgCommCond() {
        // Lazy decode: a message loaded from the table or a Parcel has only mCondition, so the
        // first call parses it and caches the result.
        if (null == mMsgCommCond) {
            mMsgCommCond = MsgCondition.parseCond(mCondition);
        }

        return mMsgCommCond;
    }

    public void setMsgCommCond(MsgCommCond msgCommCond) {
        // Encoding first keeps the stored string matched to the object that getMsgCommCond will
        // return.
        mCondition = MsgCondition.encodeCond(msgCommCond);
        mMsgCommCond = msgCommCond;
    }

    public boolean isSeen() {
        return mIsSeen;
    }

    public void setSeen(boolean isSeen) {
        mIsSeen = isSeen;
    }


    /**
     * A checkCond result of 0 means valid. Results -1 and -4 also remove the message through
     * WindBellManager, so calling this can change the manager's message set; any other non-zero
     * result just returns false and keeps the message.
     */
    public boolean isVaild() {
        int vaildRet = MsgCondition.checkCond(getMsgCommCond());
        if (vaildRet == 0) {
            return true;
        } else if (vaildRet == -4 || vaildRet == -1) {
            // 已失效的消息 清除
            WindBellManager.getInstance().removeMsg(this);
        }

        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (null == o || getClass() != o.getClass()) {
            return false;
        }

        WindBellOptMsg other = (WindBellOptMsg) o;
        // Equality rests on the service message id alone, so two copies of one server message are
        // equal even if their seen state or times differ.
        return this.getServiceMsgId() == other.getServiceMsgId();
    }

    @Override
    public String toString() {
        return "WindBellOptMsg{"
                + "id = " + getId()
                + ", mSubject = " + getTitle()
                + ", mContent = " + getContent()
                + ", mBeginTime=" + mBeginTime
                + ", mEndTime=" + mEndTime
                + ", mWBIcon='" + mWBIcon + '\''
                + ", mPri=" + mPri
                + ", mType=" + mType
                + ", mUIType=" + mUIType
                + ", mTextColor=" + mTextColor
                + ", mCondition=" + mCondition
                + ", isShowed =" + mIsSeen
                + "}";
    }
}
