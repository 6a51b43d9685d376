/*
 * Holds an operations message that is decoded from a byte buffer, saved as a row of the
 * event_opt_msg table and passed across processes as a Parcel. parseParams lets the base class
 * decode the buffer and then decodes it again as a YunYingPopMsg to fill the message type, the
 * condition and the package name. The condition object is not a column, so it is also kept in
 * string form (condStr); readFromParcel and getMsgCommCond rebuild the object from that string.
 * writeToParcel and readFromParcel must write and read this class's fields in the same order,
 * after the superclass fields.
 */
package com.tencent.qlauncher.event.opt.mode;

import TRom.MsgCommCond;
import TRom.YunYingPopMsg;

import android.os.Parcel;
import android.text.TextUtils;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Table;
import com.tencent.component.db.annotation.Transient;
import com.tencent.qlauncher.event.opt.EventOptMsgCallback;
import com.tencent.qlauncher.opt.condition.MsgCondition;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.Iterator;
import java.util.List;

@Table(name = "event_opt_msg", version = 1, callback = EventOptMsgCallback.class)
public class EventOptMsg extends OptMsgBase {
	
    public final static String TABLE_NAME = "event_opt_msg";
	public final static String COLUMN_MSG_TYPE = "msg_type";
	public final static String COLUMN_VALID = "valid";
	public final static String COLUMN_APP_STATUS = "app_status";
	public final static String COLUMN_PKG_NAME = "package_name";
	public final static String COLUMN_COND_STR = "cond_str";

	@Column(column = COLUMN_MSG_TYPE)
	private int msgType;
	@Column(column = COLUMN_VALID)
	private boolean valid;
	@Column(column = COLUMN_APP_STATUS)
	private int appStatus = 0;
	@Column(column = COLUMN_PKG_NAME)
	private String packageName;
	
	@Column(column = COLUMN_COND_STR)
	private String condStr;
	/**
	 * Not stored; rebuilt from condStr after a parcel read or on first access through
	 * getMsgCommCond.
	 */
	@Transient
	private MsgCommCond msgCommCond;
	
	@Override
	public void parseParams(byte[] buffer) {
		// The same buffer is decoded twice: first by the base class for the common fields, then
		// here for the fields this class adds.
		super.parseParams(buffer);

		YunYingPopMsg yunYingPopMsg = new YunYingPopMsg();
		WupUtils.decodeStruct(buffer, yunYingPopMsg);

        msgType = yunYingPopMsg.iMsgType;
        msgCommCond = yunYingPopMsg.stMsgCommCond;
        // condStr is the stored form of the condition, so it must be derived here for the column
        // and the parcel to carry the condition.
        condStr = MsgCondition.encodeCond(msgCommCond);

        // the package name comes from the first download action
        List actions = getOptMsgActions();
        // The first action with operation type 4 or 8 wins and the scan stops; if none matches,
        // packageName keeps whatever value it had before (null on a fresh object).
        if (actions != null) {
            Iterator it = actions.iterator();
            for ( ; it.hasNext(); ) {
                OptMsgAction action = (OptMsgAction)it.next();
                if (action.getOperType() == 4
                		|| action.getOperType() == 8) {
                	packageName = action.getPackageName();
                	break;
                }
            }
        }
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match readFromParcel exactly; the boolean travels as the int 1 or
        // 0.
        super.writeToParcel(dest, flags);
        dest.writeInt(msgType);
        dest.writeInt(valid ? 1 : 0);
        dest.writeInt(appStatus);
        dest.writeString(packageName);
        dest.writeString(condStr);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        msgType = source.readInt();
        // Any positive int reads as true, so the 1 written above gives true and 0 gives false.
        valid = source.readInt() > 0;
        appStatus = source.readInt();
        packageName = source.readString();
        condStr = source.readString();
        // The condition object is never written to the parcel, so it is parsed again from the
        // string that was.
        msgCommCond = MsgCondition.parseCond(condStr);
    }

	@Override
	public String getStatValue() {
		// Built once and cached in statValue; for example msgType 3 and service id 1001 give
		// "3#1001". Later changes to msgType do not alter a cached value.
		if (TextUtils.isEmpty(statValue)) {
			statValue = new StringBuilder().append(msgType).append("#").append(getServiceMsgId()).toString();
		}
		return statValue;
	}

    public MsgCommCond getMsgCommCond() {
        // Parses lazily when only the string is known; returns null when neither the object nor a
        // non-empty condStr is present.
        if (msgCommCond == null && !TextUtils.isEmpty(condStr)) {
            msgCommCond = MsgCondition.parseCond(condStr);
        }
        return msgCommCond;
    }

    /**
     * Sets only the object; condStr is not re-encoded, so the stored column and the parcel keep
     * the previous string.
     */
    public void setMsgCommCond(MsgCommCond msgCommCond) {
        this.msgCommCond = msgCommCond;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
