/*
 * Holds one game widget message. parseParams fills it from an encoded payload, and the column
 * annotations map its fields to the opt_game_widget_msg table. writeToParcel and readFromParcel
 * carry it through a Parcel after the base class's own fields. parseParams leaves the delete flag
 * unchanged, so that flag comes from setIsDelete, a parcel or the stored row.
 */
package com.tencent.qlauncher.widget.optgame.entity;

import TRom.OptGameWidgetMsgInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Table;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

/**
 * Version 1 of the table; OptGameTableCallback answers upgrade, downgrade and schema-change events
 * for it.
 */
@Table(name = OptGameWidgetMsg.TABLE_NAME, callback = OptGameTableCallback.class, version = 1)
public class OptGameWidgetMsg extends OptMsgBase{
	private static final String TAG = "OptGameWidgetMsg";
	
	public final static String TABLE_NAME = "opt_game_widget_msg";
	
	public final static String COLUMN_TYPE = "type";
	public final static String COLUMN_BGURL_NORMAL = "bg_url_normal";
	public final static String COLUMN_BGURL_PRESSED = "bg_url_pressed";
	public final static String COLUMN_TXT_COLOR = "txt_color";
	public final static String COLUMN_PREVIEW_URL = "preview_url";
	public final static String COLUMN_GAME_NAME = "game_key";
	public final static String COLUMN_IS_DELETE = "is_delete";
	@Column(column = COLUMN_TYPE)
	private int mType;
	@Column(column = COLUMN_BGURL_NORMAL)
	private String mBgUrlNormal;
	@Column(column = COLUMN_BGURL_PRESSED)
	private String sBgUrPressed;
	@Column(column = COLUMN_TXT_COLOR)
	private String mTxtColor;
	@Column(column = COLUMN_PREVIEW_URL)
	private String mPreviewUrl;
	@Column(column = COLUMN_GAME_NAME)
	private String mGameKey;
	@Column(column = COLUMN_IS_DELETE)
	private boolean mIsDelete;
	
	@Override
	public void parseParams(byte[] parmas) {
		// Decodes the bytes into a fresh OptGameWidgetMsgInfo, then copies six of its fields over
		// the current values, overwriting whatever was set before.
		OptGameWidgetMsgInfo msgInfo = WupUtils.decode(parmas, new OptGameWidgetMsgInfo());
		mType = msgInfo.eMsgType;
		mGameKey = msgInfo.sWidgetKey;
		mBgUrlNormal = msgInfo.sBtnBgUrlNormal;
		sBgUrPressed = msgInfo.sBtnBgUrlPressed;
		mTxtColor = msgInfo.sBtnTxtColor;
		mPreviewUrl = msgInfo.sPreviewUrl;
	}
	
    /**
     * The creator the platform uses to rebuild instances from a parcel; its body lives in
     * OptGameWidgetMsgCreator.
     */
    public static final Parcelable.Creator CREATOR = new OptGameWidgetMsgCreator();
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base fields go first, and readFromParcel reads them first too, so both sides must
		// keep the same order.
		super.writeToParcel(dest, flags);
		dest.writeInt(mType);
		dest.writeString(mGameKey);
		// The boolean travels as an int, 1 or 0; readFromParcel turns any value above 0 back into
		// true.
		dest.writeInt(mIsDelete ? 1 : 0);
		dest.writeString(mBgUrlNormal);
		dest.writeString(sBgUrPressed);
		dest.writeString(mTxtColor);
        dest.writeString(mPreviewUrl);
	}
    
    @Override 
    public void readFromParcel(Parcel in) {
    	// Reads in exactly the order writeToParcel wrote: base, type, key, delete flag, normal
    	// URL, pressed URL, color, preview. Reordering either side shifts every later field.
    	super.readFromParcel(in);
    	mType = in.readInt();
    	mGameKey = in.readString();
    	mIsDelete = in.readInt() > 0 ? true : false;
    	mBgUrlNormal = in.readString();
    	sBgUrPressed = in.readString();
    	mTxtColor = in.readString();
    	mPreviewUrl = in.readString();
    }

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public String getBgUrlNormal() {
		return mBgUrlNormal;
	}

	public void setBgUrlNormal(String bgUrlNormal) {
		this.mBgUrlNormal = bgUrlNormal;
	}

	public String getBgUrlPressed() {
		return sBgUrPressed;
	}

	public void setBgUrlPresed(String bgUrPresed) {
		this.sBgUrPressed = bgUrPresed;
	}

	public String getTxtColor() {
		return mTxtColor;
	}

	public void setTxtColor(String mTxtColor) {
		this.mTxtColor = mTxtColor;
	}

	public String getGameKey() {
		return mGameKey;
	}

	public void setGameKey(String mGameKey) {
		this.mGameKey = mGameKey;
	}

	public String getPreviewUrl() {
		return mPreviewUrl;
	}

	public void setPreviewUrl(String mUrl) {
		this.mPreviewUrl = mUrl;
	}

	public boolean isDelete() {
		return mIsDelete;
	}

	public void setIsDelete(boolean mIsDelete) {
		this.mIsDelete = mIsDelete;
	}

	@Override
	public String toString() {
		// Shows only the server message id, type and game key, e.g. OptGameWidgetMsg{serverId
		// =7,mType=2, mGameKey='abc'}.
		return "OptGameWidgetMsg{" +
				"serverId =" + getServiceMsgId() + 
				",mType=" + mType +
				", mGameKey='" + mGameKey + '\'' +
				'}';
	}
	
}
