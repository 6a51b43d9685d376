/*
 * A guide popup message that can be stored and passed between components. Fields marked @Column
 * live in the guide_popup_msg table, while the decoded condition object and the upgrade item list
 * are @Transient. parseParams fills the fields from server bytes decoded as PopUpBoxInfo, storing
 * the condition in string form and turning the upgrade entries into GuidePopupUpgradeMsg items.
 * Over a Parcel, readFromParcel must read fields in the order writeToParcel writes them, after the
 * base class data. For popup type 2 an extra block carries the upgrade list as one nested
 * marshalled byte array.
 */
package com.tencent.qlauncher.popupguide.entity;

import TRom.MsgCommCond;
import TRom.PopUpBoxInfo;
import TRom.PopUpUpgrade;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Table;
import com.tencent.component.db.annotation.Transient;
import com.tencent.qlauncher.opt.condition.MsgCondition;
import com.tencent.qqlauncher.R;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.ArrayList;

/**
 * Version 3 must match the highest step handled by GuidePopupTableCallback.onUpgrade, which adds
 * the columns introduced in versions 2 and 3.
 */
@Table(name = GuidePopupOptMsg.TABLE_NAME, version = 3, callback = GuidePopupTableCallback.class)
public class GuidePopupOptMsg extends OptMsgBase {

    /**
     * Holds GuidePopupUpgradeMsg items, or null when the server sent none; its stored form is the
     * mUpGradeContent bytes made by writeUpgradeMarShall.
     */
    @Transient
    private ArrayList mUpgradeList;

    /**
     * Decoded condition; only its string form mCondition is stored and parcelled, so
     * getMsgCommCond rebuilds it on demand.
     */
    @Transient
    private MsgCommCond mMsgCommCond;
    
    public static final String TABLE_NAME = "guide_popup_msg";

    private static final String TAG = "GuidePopupOptMsg";

    @Column(column = COLUMN_BEGIN_TIME)
    private long mBeginTime;

    @Column(column = COLUMN_END_TIME)
    private long mEndTime;

    @Column(column = COLUMN_PRI)
    private int mPri;

    @Column(column = COLUMN_IS_SEEN)
    private boolean mIsSeen;

    @Column(column = COLUMN_MSG_TYPE)
    private int mMsgType;

    @Column(column = COLUMN_POPUP_TYPE)
    private int mPopUpType;

    @Column(column = COLUMN_SCENE_TYPE)
    private int mSceneType;

    @Column(column = COLUMN_STYLE_TYPE)
    private int mStyleType;

    @Column(column = COLUMN_UPGRADE_VERSION)
    private int mUpgradeVersion;

    /**
     * Byte length of mUpGradeContent, written before the bytes so the reader can size its array.
     */
    @Column(column = COLUMN_UPGRADE_LENGTH)
    private int mUpGradeLength;

    /**
     * Number of upgrade items packed into mUpGradeContent, which the reader needs because the
     * packed items carry no count of their own.
     */
    @Column(column = COLUMN_UPGRADE_SIZE)
    private int mUpgradeSize;

    // upgrade content
    @Column(column = COLUMN_UPGRADE_CONTENT)
    private byte[] mUpGradeContent;

    /**
     * String form of mMsgCommCond made by MsgCondition.encodeCond.
     */
    @Column(column = COLUMN_CONDITION)
    private String mCondition;
    public static final String COLUMN_BEGIN_TIME = "begin_time";

    public static final String COLUMN_END_TIME = "end_time";

    public static final String COLUMN_PRI = "pri";

    public static final String COLUMN_IS_SEEN = "seen";

    public static final String COLUMN_MSG_TYPE = "msg_type";

    public static final String COLUMN_POPUP_TYPE = "popup_type";

    public static final String COLUMN_SCENE_TYPE = "scene_type";

    public static final String COLUMN_STYLE_TYPE = "style_type";

    public static final String COLUMN_UPGRADE_VERSION = "upgrade_version";

    public static final String COLUMN_UPGRADE_LENGTH = "upgrade_length";

    public static final String COLUMN_UPGRADE_SIZE = "upgrade_size";

    public static final String COLUMN_UPGRADE_CONTENT = "upgrade_content";

    public static final String COLUMN_CONDITION = "condition";

    /**
     * Copies the decoded server fields; style type, the seen flag and the upgrade byte fields are
     * not set here and keep their current values.
     */
    @Override
    public void parseParams(byte[] jcetData) {
        PopUpBoxInfo popUpBoxInfo = WupUtils.decode(jcetData, new PopUpBoxInfo());
        mBeginTime = popUpBoxInfo.lBegTime;
        mEndTime = popUpBoxInfo.lEndTime;
        mPri = popUpBoxInfo.iPri;
        mMsgType = popUpBoxInfo.iPopUpMsgType;
        mPopUpType = popUpBoxInfo.iPopUpType;
        mSceneType = popUpBoxInfo.iPopUpSceneType;
        mUpgradeVersion = popUpBoxInfo.iVersion;
        mMsgCommCond = popUpBoxInfo.stMsgCommCond;
        // Encoding at once keeps the stored string in step with the object just taken from the
        // server.
        mCondition = MsgCondition.encodeCond(mMsgCommCond);
        mUpgradeList = parseUpgradeList(popUpBoxInfo);
    }

    public GuidePopupOptMsg() {
        // default
    }

    public GuidePopupOptMsg(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Builds the local default classify popup: popup type 0, which isNewUser reads as a new user,
     * message and scene type -1, and text from app resources with the app name put into the
     * content. The icon URL field holds the drawable resource id as a decimal string.
     */
    public void constructNewClassifyDefault(Context context) {
        mMsgType = -1;
        mPopUpType = 0;
        mSceneType = -1;
        setContent(context.getString(R.string.old_launcher_guide_popup_content, context.getString(R.string.application_name)));
        setIconUrl(String.valueOf(R.drawable.old_launcher_guide_popup_icon_recommend));
        setTitle(context.getString(R.string.old_launcher_guide_popup_classify_title));
    }

    /**
     * 
     * 功能描述: 判断配置是否有效
     * 返回值: boolean ： true有效;false无效
     */
    public boolean isValid() {
        // An end time of 0 means no time limit; otherwise the current time must lie strictly
        // inside the range. Example: begin 1000 and end 2000 are valid at 1500 but not at 1000 or
        // 2000.
        long currentTime = System.currentTimeMillis();
        if (mEndTime == 0 || (currentTime > mBeginTime && currentTime < mEndTime)) {
            return true;
        }
        return false;
    }

    public long getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(long beginTime) {
        this.mBeginTime = beginTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public int getPri() {
        return mPri;
    }

    public void setPri(int pri) {
        this.mPri = pri;
    }

    public boolean isSeen() {
        return mIsSeen;
    }

    public void setIsSeen(boolean mIsSeen) {
        this.mIsSeen = mIsSeen;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public void setMsgType(int msgType) {
        this.mMsgType = msgType;
    }

    public int getPopUpType() {
        return mPopUpType;
    }

    public void setPopUpType(int type) {
        this.mPopUpType = type;
    }

    public int getSceneType() {
        return mSceneType;
    }

    public void setSceneType(int mSceneType) {
        this.mSceneType = mSceneType;
    }

    public int getStyleType() {
        return mStyleType;
    }

    public void setmStyleType(int mStyleType) {
        this.mStyleType = mStyleType;
    }

    public int getUpgradeVersion() {
        return mUpgradeVersion;
    }

    public void setUpgradeVersion(int mUpgradeVersion) {
        this.mUpgradeVersion = mUpgradeVersion;
    }

    public byte[] getUpGradeContent() {
        return mUpGradeContent;
    }

    public void setmUpGradeContent(byte[] mUpGradeContent) {
        this.mUpGradeContent = mUpGradeContent;
    }

    /**
     * Calling this also refreshes mUpgradeSize, mUpGradeLength and mUpGradeContent from the
     * current list for type 2 messages, since writeUpgradeMarShall stores them before writing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(mBeginTime);
        dest.writeLong(mEndTime);
        dest.writeInt(mPri);
        // The flag goes out as 1 or 0; the reader treats any positive value as true.
        dest.writeInt(mIsSeen ? 1 : 0);
        dest.writeInt(mMsgType);
        dest.writeInt(mPopUpType);
        dest.writeInt(mSceneType);
        dest.writeInt(mStyleType);
        dest.writeInt(mUpgradeVersion);
        dest.writeString(mCondition);
        writeUpgradeMarShall(dest);// 升级时传递一些数据
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.mBeginTime = source.readLong();
        this.mEndTime = source.readLong();
        this.mPri = source.readInt();
        this.mIsSeen = (source.readInt() > 0 ? true : false);
        this.mMsgType = source.readInt();
        this.mPopUpType = source.readInt();
        this.mSceneType = source.readInt();
        this.mStyleType = source.readInt();
        this.mUpgradeVersion = source.readInt();
        this.mCondition = source.readString();
        // This depends on mPopUpType having been read just above, because the upgrade block exists
        // only for type 2.
        readUpgradeUnmarshall(source);
    }
    
    /**
     * 
     * 功能描述: 判断是否是新用户
     * 返回值: boolean 是否是新用户
     */
    public boolean isNewUser() {
        return getPopUpType() == 0;
    }

    /**
     * 
     * 功能描述: 解析升级的列表;
     * 参数: PopUpBoxInfo
     * 返回值: ArrayList<GuidePopupUpgradeMsg>
     */
    private ArrayList parseUpgradeList(PopUpBoxInfo info) {
        ArrayList<PopUpUpgrade> upGradeListObject = info.vPopUpUpgrade;
        ArrayList<GuidePopupUpgradeMsg> popupUpgradeList = null;
        if (upGradeListObject != null && upGradeListObject.size() > 0) {
            popupUpgradeList = new ArrayList<GuidePopupUpgradeMsg>();
            for (PopUpUpgrade upgradeItem : upGradeListObject) {
                GuidePopupUpgradeMsg upgradeMsg = new GuidePopupUpgradeMsg(upgradeItem);
                popupUpgradeList.add(upgradeMsg);
            }
        }
        return popupUpgradeList;
    }
    
    @Override
    public String toString() {
        return "GuidePopupOptMsg [mBeginTime=" + mBeginTime + ", mEndTime=" + mEndTime + ", mPri=" + mPri
                + ", mIsSeen=" + mIsSeen + ", mMsgType=" + mMsgType + ", mPopUpType=" + mPopUpType + ", mSceneType="
                + mSceneType + ", mCondition =" + mCondition  + ",]";
    }

    /**
     * Reads the type 2 block in the order it was written: item count, byte length, then the bytes.
     * It unmarshalls the bytes into a scratch Parcel and reads mUpgradeSize items back. For an
     * empty block (0, 0, no bytes) the list becomes empty, not null.
     */
    private void readUpgradeUnmarshall(Parcel source) {
        if (mPopUpType == 2) {
            mUpgradeSize = source.readInt();
            mUpGradeLength = source.readInt();
            // readByteArray expects an array of the length that was written, so the array is sized
            // from the length read just before.
            mUpGradeContent = new byte[mUpGradeLength];
            source.readByteArray(mUpGradeContent);
            Parcel parcel = Parcel.obtain();
            mUpgradeList = new ArrayList();
            parcel.unmarshall(mUpGradeContent, 0, mUpGradeContent.length);
            // unmarshall leaves the position at the end of the data, so it is rewound before the
            // items are read.
            parcel.setDataPosition(0);
            for (int i = 0; i < mUpgradeSize; i++) {
                GuidePopupUpgradeMsg msg = new GuidePopupUpgradeMsg(parcel);
                mUpgradeList.add(msg);
            }
            parcel.recycle();
        }
    }

    /**
     * Packs every item into a scratch Parcel and keeps the bytes, item count and length in the
     * fields, which are also the stored upgrade columns. Example: a list of 2 items gives
     * mUpgradeSize 2 and mUpGradeLength equal to the byte count of their six strings.
     */
    private void writeUpgradeMarShall(Parcel dest) {
        if (mUpgradeList != null && mPopUpType == 2) {
            mUpgradeSize = mUpgradeList.size();
            Parcel parcelObject = Parcel.obtain();
            for (GuidePopupUpgradeMsg msg : (ArrayList<GuidePopupUpgradeMsg>) mUpgradeList) {
                msg.writeToParcel(parcelObject, 0);
            }
            mUpGradeContent = parcelObject.marshall();
            mUpGradeLength = mUpGradeContent.length;
            parcelObject.recycle();
        }
        // Uses the length kept from an earlier marshall or read even when the list is null now.
        // The block is written for every type 2 message, as the reader expects, and is empty
        // when there is no upgrade content.
        if (mPopUpType == 2) { // 如果不大于0,那么就是不升级;
            dest.writeInt(mUpGradeLength > 0 ? mUpgradeSize : 0);
            dest.writeInt(mUpGradeLength > 0 ? mUpGradeLength : 0);
            dest.writeByteArray(mUpGradeLength > 0 ? mUpGradeContent : new byte[0]);
        }
    }

    public ArrayList getUpgradeList() {
        return mUpgradeList;
    }

    private static final Parcelable.Creator CREATOR = new GuidePopupOptMsgCreator();

    /**
     * Parses mCondition on first use when only the string is present, for example after
     * readFromParcel.
     */
    public MsgCommCond getMsgCommCond() {
        if (mMsgCommCond == null) {
            mMsgCommCond = MsgCondition.parseCond(mCondition);
        }
        return mMsgCommCond;
    }

    /**
     * Sets the string and object together so that both forms describe the same condition.
     */
    public void setMsgCommCond(MsgCommCond msgCommCond) {
        this.mCondition = MsgCondition.encodeCond(msgCommCond);
        this.mMsgCommCond = msgCommCond;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GuidePopupOptMsg that = (GuidePopupOptMsg) o;

        // Equality depends only on the class and the service message id from the base class; all
        // other fields are ignored.
        return getServiceMsgId() == that.getServiceMsgId();

    }
}
