/*
 * Describes a notification message that is decoded from server bytes, stored in the
 * notification_opt_msg table and passed between components as a Parcelable. parseParams fills the
 * base fields and then decodes the same bytes as a TmsNoticeMsg for the layout type, remain type,
 * banner URL, top-popup flag and seconds, and lock-screen flag. These six fields are annotated as
 * columns and are the ones this class adds to the parcel. The match condition, both bitmaps and
 * the showLock and showTop flags are transient and are not parceled, so a copy read from a parcel
 * has no images. For that reason the view code fetches the stored copy by service id.
 */
package com.tencent.qlauncher.notification.opt;

import TRom.MsgCommCond;
import TRom.TmsNoticeMsg;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Table;
import com.tencent.component.db.annotation.Transient;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

/**
 * The table is declared at version 1, and its upgrade, downgrade and schema-change hooks go to
 * NotificationOptMsgTableCallback.
 */
@Table(name = NotificationOptMsg.TABLE_NAME,
	   version = 1,
	   callback = NotificationOptMsgTableCallback.class)
public class NotificationOptMsg extends OptMsgBase {

	public static final String TABLE_NAME = "notification_opt_msg";

	/**
	 * Android looks up this static CREATOR field to rebuild the object from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new NotificationOptMsgCreator();


	public static final String COLUMN_NOTIFY_TYPE = "notify_type";

	public static final String COLUMN_REMAIN_TYPE = "remain_type";

	public static final String COLUMN_BANNER_URL = "banner_url";

	public static final String COLUMN_SHOW_TITLE_MSG = "show_title_msg";

	public static final String COLUMN_SHOW_TITLE_MSG_TIME = "show_title_msg_time";

	public static final String COLUMN_SHOW_LOCK_MSG = "show_lock_msg";

	public static final int REMAIN = 1;

	public static final int NOT_REMAIN = 2;

	// *****DB START*****

	/**
	 * 通知栏类型
	 */
	@Column(column=COLUMN_NOTIFY_TYPE)
	private int msgType;

	/**
	 * 消息记忆类型，见NotificationOptMsg.[REMAIN,NOT_REMAIN]
	 */
	@Column(column=COLUMN_REMAIN_TYPE)
	private int remainType;

	/**
	 * BANNER或LARGE_VIEW类型时的banner url
	 */
	@Column(column=COLUMN_BANNER_URL)
	private String bannerUrl;

	/**
	 * 是否首页顶部显示浮窗消息
	 */
	@Column(column=COLUMN_SHOW_TITLE_MSG)
	private boolean showTitleMsg = false;

	/**
	 * 若顶部显示浮窗，则显示时长，单位秒
	 */
	@Column(column=COLUMN_SHOW_TITLE_MSG_TIME)
	private int showTitleMsgTime;

	/**
	 * 是否锁屏上显示
	 */
	@Column(column=COLUMN_SHOW_LOCK_MSG)
	private boolean showLockMsg = false;

	// *****DB END*****

	/**
	 * 匹配用的公共条件
	 */
	@Transient
	private MsgCommCond msgCommCond;

	/**
	 * 消息图标
	 */
	@Transient
	private Bitmap icon;
	/**
	 * 大图消息图
	 */
	@Transient
	private Bitmap banner;

	/**
	 * 是否准备在锁屏幕上显示，非DB中存储字段
	 */
	@Transient
	private boolean showLock = false;

	/**
	 * 是否准备在首页顶部显示，非DB中存储字段
	 */
	@Transient
	private boolean showTop = false;

	public NotificationOptMsg() {
		super();
	}

	/**
	 * All fields are read back from the parcel in the order writeToParcel wrote them.
	 */
	public NotificationOptMsg(Parcel in) {
		super();
		readFromParcel(in);
	}


	@Override
	public void parseParams(byte[] bytes) {
		// Base fields are parsed first, and then the same byte array is decoded again as a
		// TmsNoticeMsg.
		super.parseParams(bytes);
		TmsNoticeMsg tmsNoticeMsg = new TmsNoticeMsg();
		WupUtils.decode(bytes, tmsNoticeMsg);
		this.msgType = tmsNoticeMsg.eMsgType;
		this.bannerUrl = tmsNoticeMsg.sBannerPic;
		this.remainType = tmsNoticeMsg.iRemainType;
		this.showTitleMsg = tmsNoticeMsg.bShowTitleMsg;
		this.showTitleMsgTime = tmsNoticeMsg.iShowTitleMsgTime;
		this.showLockMsg = tmsNoticeMsg.bShowLockMsg;
		// The match condition is set only here, since the parcel methods neither write nor read
		// it.
		this.msgCommCond = tmsNoticeMsg.stMsgCommCond;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order after the base fields must match readFromParcel: type, remain type, banner
		// URL, title flag, title seconds, lock flag.
		super.writeToParcel(dest, flags);
		dest.writeInt(this.msgType);
		dest.writeInt(this.remainType);
		dest.writeString(this.bannerUrl);
		// Booleans travel as ints 1 or 0, and readFromParcel treats any value above 0 as true.
		dest.writeInt(this.showTitleMsg ? 1 : 0);
		dest.writeInt(this.showTitleMsgTime);
		dest.writeInt(this.showLockMsg ? 1 : 0);

	}

	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		this.msgType = in.readInt();
		this.remainType = in.readInt();
		this.bannerUrl = in.readString();
		this.showTitleMsg = in.readInt() > 0;
		this.showTitleMsgTime = in.readInt();
		this.showLockMsg = in.readInt() > 0;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getRemainType() {
		return remainType;
	}

	public void setRemainType(int remainType) {
		this.remainType = remainType;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public boolean isShowTitleMsg() {
		return showTitleMsg;
	}

	public void setShowTitleMsg(boolean showTitleMsg) {
		this.showTitleMsg = showTitleMsg;
	}

	/**
	 * The value is in seconds, and TopNotifyPopup falls back to 5 seconds when it is 0 or less.
	 */
	public int getShowTitleMsgTime() {
		return showTitleMsgTime;
	}

	public void setShowTitleMsgTime(int showTitleMsgTime) {
		this.showTitleMsgTime = showTitleMsgTime;
	}

	public boolean isShowLockMsg() {
		return showLockMsg;
	}

	public void setShowLockMsg(boolean showLockMsg) {
		this.showLockMsg = showLockMsg;
	}

	public MsgCommCond getMsgCommCond() {
		return msgCommCond;
	}

	public void setMsgCommCond(MsgCommCond msgCommCond) {
		this.msgCommCond = msgCommCond;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public Bitmap getBanner() {
		return banner;
	}

	public void setBanner(Bitmap banner) {
		this.banner = banner;
	}

	public boolean isShowLock() {
		return showLock;
	}

	public void setShowLock(boolean showLock) {
		this.showLock = showLock;
	}

	public boolean isShowTop() {
		return showTop;
	}

	/**
	 * TopNotifyPopup sets this flag to true when it shows the message; the flag lives only in
	 * memory.
	 */
	public void setShowTop(boolean showTop) {
		this.showTop = showTop;
	}

}
