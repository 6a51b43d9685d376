/*
 * An opt message tied to a launcher item, holding package, class, group, priority, flag bits,
 * placement condition and install status. It is stored through its @Column fields and passed
 * between components as a Parcelable. update copies content from a newer message and recomputes
 * appStatus from whether the package is installed now, and getPushMessage turns OptItemManager's
 * show flag into the badge text.
 */
package com.tencent.qlauncher.opt;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.component.db.annotation.Column;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

public class ItemOptMsg extends OptMsgBase {
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_PACKAGE_NAME = "package_name";
	public static final String COLUMN_CLASS_NAME = "class_name";
	public static final String COLUMN_DELETED = "deleted";
	public static final String COLUMN_GROUP_ID = "group_id";
	public static final String COLUMN_VALID = "valid";

	public static final String COLUMN_FOLDER_ID = "folder_id";
	public static final String COLUMN_LAYOUT_POS = "layout_pos";

	/** 添加从工具到桌面 */
	public static final String COLUMN_ADD_FROM_TOOLS = "add_from_tools";
	public static final String COLUMN_MOVED = "moved";
	public static final String COLUMN_ITEM_PRI = "item_pri";
	public static final String COLUMN_ITEM_SPEC_FLAG = "item_spec_flag";
	public static final String COLUMN_PUT_COND = "put_cond";
	public static final String COLUMN_APP_STATUS = "app_status";

	@Column(column = COLUMN_TYPE)
	protected int type;

	@Column(column = COLUMN_PACKAGE_NAME)
	protected String pkgName;

	@Column(column = COLUMN_CLASS_NAME)
	protected String className;

	@Column(column = COLUMN_DELETED)
	protected boolean isDeleted = false;

	/**
	 * -1 marks a message not yet assigned to any group.
	 */
	@Column(column = COLUMN_GROUP_ID)
	protected int groupId = -1;

	@Column(column = COLUMN_ITEM_PRI)
	protected int itemPri;
	@Column(column = COLUMN_ITEM_SPEC_FLAG)
	protected long itemSpecFlag;
	@Column(column = COLUMN_PUT_COND)
	protected int putCond;
	@Column(column = COLUMN_APP_STATUS)
	protected int appStatus;
	@Column(column = COLUMN_VALID)
	protected boolean isValid = true;

	public ItemOptMsg() {
	}

	/**
	 * Fills the fields through readFromParcel, which must read in the same order writeToParcel
	 * writes.
	 */
	public ItemOptMsg(Parcel source) {
		readFromParcel(source);
	}

	public static final Parcelable.Creator CREATOR = new ItemOptMsgCreator();

	/**
	 * The write order here must match readFromParcel exactly, with the parent's fields first; a
	 * new field has to be added at the same position in both methods. Booleans are written as 1 or
	 * 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(type);
		dest.writeString(pkgName);
		dest.writeString(className);
		dest.writeInt(isDeleted ? 1 : 0);
		dest.writeInt(groupId);
		dest.writeInt(itemPri);
		dest.writeLong(itemSpecFlag);
		dest.writeInt(putCond);
		dest.writeInt(appStatus);
		dest.writeInt(isValid ? 1 : 0);
	}

	@Override
	public void readFromParcel(Parcel source) {
		super.readFromParcel(source);
		type = source.readInt();
		pkgName = source.readString();
		className = source.readString();
		isDeleted = source.readInt() == 1;
		groupId = source.readInt();
		itemPri = source.readInt();
		itemSpecFlag = source.readLong();
		putCond = source.readInt();
		appStatus = source.readInt();
		// Read as greater than 0 while isDeleted is read as equal to 1; both are written as 1 or
		// 0, so either form reads back the same value.
		isValid = source.readInt() > 0;
	}

	/**
	 * 用另一条消息的内容更新当前消息
	 */
	public void update(ItemOptMsg newMessage) {
		// A null newMessage leaves this message unchanged. isDeleted is not copied, so a local
		// deletion survives a content refresh, and appStatus is set from the current install state
		// (1 installed, 0 not) instead of being copied.
		if (newMessage != null) {
			this.setTitle(newMessage.getTitle());
			this.setContent(newMessage.getContent());
			this.setIconUrl(newMessage.getIconUrl());
			this.setSpecFlag(newMessage.getSpecFlag());
			this.type = newMessage.getType();
			this.pkgName = newMessage.getPkgName();
			this.className = newMessage.getClassName();
			this.groupId = newMessage.getGroupId();
			this.itemPri = newMessage.getItemPri();
			this.itemSpecFlag = newMessage.getItemSpecFlag();
			this.putCond = newMessage.getPutCond();
			this.isValid = newMessage.isValid();
			this.setOptMsgActions(newMessage.getOptMsgActions());
			if (OptUtil.isPackageInstalled(LauncherApp.getInstance(), this.pkgName)) {
				this.appStatus = 1;
			} else {
				this.appStatus = 0;
			}
		}
	}

	public String getPushMessage() {
		// Show flag 1 gives the number badge "1" unless the message was clicked, flag 2 gives the
		// download-sign marker, and any other value gives no badge.
		long showFlag = OptItemManager.getInstance().getShowFlagFor(this);
		if (showFlag == 1L) {
			return isClicked() ? null : "1";// 角标被点击后不再显示数字
		} else if (showFlag == 2L) {
			return "will.show.opt.download.sign";
		}
		return null;
	}

	@Override
	public String getStatValue() {
		// Falls back to groupId#serviceMsgId#title, trimmed, when no stat value was set; for
		// example group 3, id 42 and title "Foo" give "3#42#Foo".
		if (!TextUtils.isEmpty(this.statValue)) {
			return statValue;
		}
		String value = groupId + "#" + getServiceMsgId() + "#" + getTitle();
		return value.trim();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * itemSpecFlag is a bit set read by four accessors: bit 1 isDelToTools, bit 2 isDelHide, bit 4
	 * isUpdateMove and bit 8 isFollowTheme; for example, a value of 5 makes isDelToTools and
	 * isUpdateMove true.
	 */
	public boolean isDelToTools() {
		return (this.itemSpecFlag & 1L) > 0;
	}

	public boolean isFollowTheme() {
		return (this.itemSpecFlag & 8L) > 0;
	}

	public boolean isUpdateMove() {
		return (this.itemSpecFlag & 4L) > 0;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public boolean isDelHide() {
		return (this.itemSpecFlag & 2L) > 0;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getItemPri() {
		return itemPri;
	}

	public void setItemPri(int itemPri) {
		this.itemPri = itemPri;
	}

	public long getItemSpecFlag() {
		return itemSpecFlag;
	}

	public void setItemSpecFlag(long itemSpecFlag) {
		this.itemSpecFlag = itemSpecFlag;
	}

	public int getPutCond() {
		return putCond;
	}

	public void setPutCond(int putCond) {
		this.putCond = putCond;
	}

	public int getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(int appStatus) {
		this.appStatus = appStatus;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	@Override
	public String toString() {
		return "[_id:" + getId() + ";" + "msg_id:" + getServiceMsgId() + ";" + "goupId:" + groupId + ";;" + "title:" + getTitle() + "]";
	}
}
