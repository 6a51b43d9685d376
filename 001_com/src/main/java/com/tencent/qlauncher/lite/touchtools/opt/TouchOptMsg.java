/*
 * Holds one touch-ball operation-slot message. Its five fields are filled from a WUP-encoded
 * SBallInfo buffer in parseParams, stored as columns of the touch_opt_msg table, and carried
 * between components as a Parcelable. writeToParcel and readFromParcel each let OptMsgBase handle
 * its own fields first, then the five local ones in one fixed order. The CREATOR-built constructor
 * relies on that shared order, so all three must change together. mType and mResId are neither
 * columns nor parceled.
 */
package com.tencent.qlauncher.lite.touchtools.opt;

import TRom.SBallInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Table;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

/**
 * Table version 1; version and schema changes for this table are handed to
 * TouchOptMsgTableCallback.
 */
@Table(name = TouchOptMsg.TABLE_NAME, version = 1, callback = TouchOptMsgTableCallback.class)
public class TouchOptMsg extends OptMsgBase {
	/**
     * 表名称
     */
    public static final String TABLE_NAME = "touch_opt_msg";
    public static final String COLUMN_IPRI = "ipri"; // 运营位优先级
    public static final String COLUMN_ETYPE = "etype"; // 运营位类型
    public static final String COLUMN_LBEGTIME = "lbegtime"; // 运营位开始时间
    public static final String COLUMN_LENDTIME = "lendtime"; // 运营位结束时间
    public static final String COLUMN_SMSGSTYLE = "smsgstyle"; // 运营位风格
    
    // 运营位优先级
    @Column(column = COLUMN_IPRI)
	private int iPri;
    
    // 运营位类型
    @Column(column = COLUMN_ETYPE)
	private int eType;

    // 运营位开始时间
    @Column(column = COLUMN_LBEGTIME)
	private long lBegTime;

    // 运营位结束时间
    @Column(column = COLUMN_LENDTIME)
	private long lEndTime;

    // 运营位风格
    @Column(column = COLUMN_SMSGSTYLE)
	private String sMsgStyle;
    
    public int mType = 0;
    public int mResId = 0;

	public int getPri() {
		return iPri;
	}

	public void setPri(int pri) {
		iPri = pri;
	}

	public int geteType() {
		return eType;
	}

	public void seteType(int eType) {
		this.eType = eType;
	}

	public long getlBegTime() {
		return lBegTime;
	}

	public void setlBegTime(long lBegTime) {
		this.lBegTime = lBegTime;
	}

	public long getlEndTime() {
		return lEndTime;
	}

	public void setlEndTime(long lEndTime) {
		this.lEndTime = lEndTime;
	}

	public String getsMsgStyle() {
		return sMsgStyle;
	}

	public void setsMsgStyle(String sMsgStyle) {
		this.sMsgStyle = sMsgStyle;
	}

	public TouchOptMsg(){}
	
	public TouchOptMsg(Parcel source) {
        readFromParcel(source);
    }
	
	public int getType() {
		return mType;
	}
	
	public void setType(int type) {
		mType = type;
	}

	public int getResId() {
		return mResId;
	}
	
	public void setResId(int id) {
		mResId = id;
	}
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		// Base fields go first, then int, int, long, long, String; readFromParcel reads in exactly
		// this sequence, so a new field must be added at the same spot in both methods.
		super.writeToParcel(dest, flags);
		dest.writeInt(iPri);
		dest.writeInt(eType);
		dest.writeLong(lBegTime);
		dest.writeLong(lEndTime);
		dest.writeString(sMsgStyle);
    }
	
    @Override
    public void readFromParcel(Parcel source) {
    	super.readFromParcel(source);
    	iPri = source.readInt();
    	eType = source.readInt();
    	lBegTime = source.readLong();
    	lEndTime = source.readLong();
    	sMsgStyle = source.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

            public TouchOptMsg createFromParcel(Parcel source) {
                    return new TouchOptMsg(source);
            }

            public TouchOptMsg[] newArray(int size) {
                    return new TouchOptMsg[size];
            }

    };

	@Override
	public void parseParams(byte[] buffer) {
		// Decodes the whole buffer into a fresh SBallInfo and copies its five fields over the
		// current ones; nothing is merged with earlier values.
		SBallInfo touchLauncherBallInfo = WupUtils.decode(buffer, new SBallInfo() ) ;
		iPri = touchLauncherBallInfo.iPri;
		eType = touchLauncherBallInfo.eType;
		lBegTime = touchLauncherBallInfo.lBegTime;
		lEndTime = touchLauncherBallInfo.lEndTime;
		sMsgStyle = touchLauncherBallInfo.sMsgStyle;
	}

}
