/*
 * Models one group of operation messages with its scheduling settings and an in-memory list of
 * ItemOptMsg entries, looked up by service message id. The scalar fields travel three ways.
 * writeToParcel and readFromParcel carry them across a Parcel and must keep an identical order.
 * getContentValues and parseFromCursor map them to database columns. update copies them from
 * another group. None of these paths carries the message list, which is filled through addOptMsg
 * or setOptMsgs, and curShowingMsgId is resolved against it. specFlag is a bit set read by
 * isCarousel and isInstallShowNext.
 */
package com.tencent.qlauncher.opt.mode;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.wehome.component.opt.entity.OptParcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OptMsgGroup
  implements OptParcelable
{
  public static final String COLUMN_CAROUSEL_INTERVAL = "carousel_interval";
  public static final String COLUMN_CUR_SHOWING_MSG_ID = "cur_showing_msg_id";
  public static final String COLUMN_DELETED = "deleted";
  public static final String COLUMN_FOLDER_ID = "folder_id";
  public static final String COLUMN_GROUP_ID = "group_id";
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_INTERVAL_AFTER_INSTALL = "interval_after_install";
  public static final String COLUMN_LAST_SHOW_TIME = "last_show_time";
  public static final String COLUMN_LAYOUT_POS = "layout_pos";
  public static final String COLUMN_MOVED = "moved";
  public static final String COLUMN_PRI = "pri";
  public static final String COLUMN_SERVICE_ID = "service_id";
  public static final String COLUMN_SPEC_FLAG = "spec_flag";
  public static final String COLUMN_VALID = "valid";
  /**
   * Android requires this static factory to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator CREATOR = new OptMsgGroupCreator();
  public static final int GROUP_ID_NONE = -1;
  private static final String TAG = "OptMsgGroup";
  private long cInterval;
  /**
   * -1 marks that no message is showing, and setCurShowingMsg resets to it when the list is empty.
   */
  private int curShowingMsgId = -1;
  private int folderId = -1;
  private int groupId;
  /**
   * -1 until parseFromCursor or setId supplies the row id.
   */
  private long id = -1L;
  private long intervalAfterInstalled;
  private boolean isDeleted;
  private boolean isValid = true;
  private long lastShowTime;
  private String layoutPos;
  private boolean moved;
  /**
   * Raw list of ItemOptMsg. It stays null until addOptMsg or setOptMsgs creates it, so every
   * reader checks for null first.
   */
  private List optMsgs;
  private int pri;
  private int serviceId;
  /**
   * Bit 0 marks a carousel group and bit 1 marks install-show-next.
   */
  private long specFlag;

  public OptMsgGroup()
  {
  }

  /**
   * Fields are read in the order writeToParcel writes them.
   */
  public OptMsgGroup(Parcel parcel)
  {
    readFromParcel(parcel);
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeLong(this.id);
    parcel.writeInt(this.serviceId);
    parcel.writeInt(this.groupId);
    parcel.writeInt(this.folderId);
    parcel.writeInt(this.pri);
    parcel.writeLong(this.specFlag);
    parcel.writeLong(this.cInterval);
    parcel.writeLong(this.intervalAfterInstalled);
    parcel.writeInt(this.curShowingMsgId);
    parcel.writeLong(this.lastShowTime);
    parcel.writeInt(this.isDeleted ? 1 : 0);
    parcel.writeInt(this.isValid ? 1 : 0);
    parcel.writeInt(this.moved ? 1 : 0);
    parcel.writeString(this.layoutPos);
  }

  @Override
  public void readFromParcel(Parcel parcel)
  {
    this.id = parcel.readLong();
    this.serviceId = parcel.readInt();
    this.groupId = parcel.readInt();
    this.folderId = parcel.readInt();
    this.pri = parcel.readInt();
    this.specFlag = parcel.readLong();
    this.cInterval = parcel.readLong();
    this.intervalAfterInstalled = parcel.readLong();
    this.curShowingMsgId = parcel.readInt();
    this.lastShowTime = parcel.readLong();
    // Any positive int reads back as true.
    this.isDeleted = parcel.readInt() > 0;
    this.isValid = parcel.readInt() > 0;
    this.moved = parcel.readInt() > 0;
    this.layoutPos = parcel.readString();
  }

  /**
   * Copies configuration only. id, curShowingMsgId, lastShowTime, isDeleted, moved and the message
   * list keep their current values. group must be non-null.
   */
  public void update(OptMsgGroup group)
  {
    this.serviceId = group.getServiceId();
    this.groupId = group.getGroupId();
    this.folderId = group.getFolderId();
    this.pri = group.getPri();
    this.specFlag = group.getSpecFlag();
    this.cInterval = group.getcInterval();
    this.intervalAfterInstalled = group.getIntervalAfterInstalled();
    this.isValid = group.isValid;
    this.layoutPos = group.getLayoutPos();
  }

  public long getId()
  {
    return this.id;
  }

  public void setId(long id)
  {
    this.id = id;
  }

  public int getServiceId()
  {
    return this.serviceId;
  }

  public void setServiceId(int serviceId)
  {
    this.serviceId = serviceId;
  }

  public int getGroupId()
  {
    return this.groupId;
  }

  public void setGroupId(int groupId)
  {
    this.groupId = groupId;
  }

  public int getCurShowingMsgId()
  {
    return this.curShowingMsgId;
  }

  public void setCurShowingMsgId(int curShowingMsgId)
  {
    this.curShowingMsgId = curShowingMsgId;
  }

  /**
   * Only a message whose service id is in the list is selected. If none matches, the previous id
   * stays unchanged. msg must be non-null whenever the list has entries.
   */
  public void setCurShowingMsg(ItemOptMsg msg)
  {
    if ((this.optMsgs == null) || (this.optMsgs.isEmpty()))
    {
      this.curShowingMsgId = -1;
      return;
    }
    int serviceMsgId = msg.getServiceMsgId();
    int size = this.optMsgs.size();
    for (int k = 0; k < size; k++)
    {
      if (((ItemOptMsg)this.optMsgs.get(k)).getServiceMsgId() == serviceMsgId)
      {
        this.curShowingMsgId = serviceMsgId;
        return;
      }
    }
  }

  /**
   * A linear scan that returns null when no entry carries curShowingMsgId, including its default
   * of -1.
   */
  public ItemOptMsg getCurShowingMsg()
  {
    if ((this.optMsgs == null) || (this.optMsgs.isEmpty()))
      return null;
    Iterator iterator = this.optMsgs.iterator();
    while (iterator.hasNext())
    {
      ItemOptMsg msg = (ItemOptMsg)iterator.next();
      if (msg.getServiceMsgId() == this.curShowingMsgId)
        return msg;
    }
    return null;
  }

  public long getLastShowTime()
  {
    return this.lastShowTime;
  }

  public void setLastShowTime(long lastShowTime)
  {
    this.lastShowTime = lastShowTime;
  }

  public int getFolderId()
  {
    return this.folderId;
  }

  public void setFolderId(int folderId)
  {
    this.folderId = folderId;
  }

  public int getPri()
  {
    return this.pri;
  }

  public void setPri(int pri)
  {
    this.pri = pri;
  }

  public long getSpecFlag()
  {
    return this.specFlag;
  }

  public void setSpecFlag(long specFlag)
  {
    this.specFlag = specFlag;
  }

  public boolean isCarousel()
  {
    // Example: specFlag 3 makes both isCarousel and isInstallShowNext true, while specFlag 2 makes
    // only isInstallShowNext true.
    return (0x1 & this.specFlag) > 0L;
  }

  public boolean isInstallShowNext()
  {
    return (0x2 & this.specFlag) > 0L;
  }

  public long getcInterval()
  {
    return this.cInterval;
  }

  public void setcInterval(long cInterval)
  {
    this.cInterval = cInterval;
  }

  public long getIntervalAfterInstalled()
  {
    return this.intervalAfterInstalled;
  }

  public void setIntervalAfterInstalled(long intervalAfterInstalled)
  {
    this.intervalAfterInstalled = intervalAfterInstalled;
  }

  public boolean isDeleted()
  {
    return this.isDeleted;
  }

  public void setDeleted(boolean isDeleted)
  {
    this.isDeleted = isDeleted;
  }

  public boolean isValid()
  {
    return this.isValid;
  }

  public void setValid(boolean isValid)
  {
    this.isValid = isValid;
  }

  public String getLayoutPos()
  {
    return this.layoutPos;
  }

  public void setLayoutPos(String layoutPos)
  {
    this.layoutPos = layoutPos;
  }

  public List getOptMsgs()
  {
    return this.optMsgs;
  }

  public void setOptMsgs(List optMsgs)
  {
    this.optMsgs = optMsgs;
  }

  public void addOptMsg(ItemOptMsg msg)
  {
    // Messages from another group are ignored. The list is created lazily, and an entry already
    // present by equals is not added twice.
    if ((msg == null) || (msg.getGroupId() != this.groupId))
      return;
    if (this.optMsgs == null)
      this.optMsgs = new ArrayList();
    if (!this.optMsgs.contains(msg))
      this.optMsgs.add(msg);
  }

  public void removeOptMsg(ItemOptMsg msg)
  {
    if ((this.optMsgs == null) || (this.optMsgs.isEmpty()))
      return;
    // Removes the first element equal to msg.
    this.optMsgs.remove(msg);
  }

  public void removeOptMsg(int serviceMsgId)
  {
    if ((this.optMsgs == null) || (this.optMsgs.isEmpty()))
      return;
    int size = this.optMsgs.size();
    for (int j = 0; j < size; j++)
    {
      // remove(j) is the index overload because j is an int. Returning right after the removal
      // keeps the shrunken list from being indexed past its end.
      if (((ItemOptMsg)this.optMsgs.get(j)).getServiceMsgId() == serviceMsgId)
      {
        this.optMsgs.remove(j);
        return;
      }
    }
  }

  public ItemOptMsg updateOptMsg(ItemOptMsg msg)
  {
    // Merges into the entry with the same service id and returns it. When no entry matches, it
    // returns null and adds nothing.
    ItemOptMsg existing = getOptMsg(msg.getServiceMsgId());
    if (existing != null)
      existing.update(msg);
    return existing;
  }

  public ItemOptMsg getOptMsg(int serviceMsgId)
  {
    if ((this.optMsgs == null) || (this.optMsgs.isEmpty()))
      return null;
    Iterator iterator = this.optMsgs.iterator();
    while (iterator.hasNext())
    {
      ItemOptMsg msg = (ItemOptMsg)iterator.next();
      if (msg.getServiceMsgId() == serviceMsgId)
        return msg;
    }
    return null;
  }

  public boolean isMoved()
  {
    return this.moved;
  }

  public void setMoved(boolean moved)
  {
    this.moved = moved;
  }

  public void sortOptMsgs()
  {
    if ((this.optMsgs == null) || (this.optMsgs.isEmpty()))
      return;
    // Sorts the list in place, using the order defined by OptMsgComparator built with this group.
    Collections.sort(this.optMsgs, new OptMsgComparator(this));
  }

  public ContentValues getContentValues()
  {
    // _id and valid are not written, so isValid never reaches the row. moved is put as a Boolean,
    // which parseFromCursor reads back through getInt > 0.
    ContentValues values = new ContentValues();
    values.put("service_id", Integer.valueOf(this.serviceId));
    values.put("group_id", Integer.valueOf(this.groupId));
    values.put("folder_id", Integer.valueOf(this.folderId));
    values.put("pri", Integer.valueOf(this.pri));
    values.put("spec_flag", Long.valueOf(this.specFlag));
    values.put("carousel_interval", Long.valueOf(this.cInterval));
    values.put("interval_after_install", Long.valueOf(this.intervalAfterInstalled));
    values.put("deleted", Integer.valueOf(this.isDeleted ? 1 : 0));
    values.put("cur_showing_msg_id", Integer.valueOf(this.curShowingMsgId));
    values.put("last_show_time", Long.valueOf(this.lastShowTime));
    values.put("layout_pos", this.layoutPos);
    values.put("moved", Boolean.valueOf(this.moved));
    return values;
  }

  public void parseFromCursor(Cursor cursor)
  {
    // The cursor must already be on a row. A null cursor leaves every field unchanged. isValid and
    // the message list are not read here.
    if (cursor != null)
    {
      this.id = cursor.getLong(cursor.getColumnIndex("_id"));
      this.serviceId = cursor.getInt(cursor.getColumnIndex("service_id"));
      this.groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
      this.folderId = cursor.getInt(cursor.getColumnIndex("folder_id"));
      this.pri = cursor.getInt(cursor.getColumnIndex("pri"));
      this.specFlag = cursor.getLong(cursor.getColumnIndex("spec_flag"));
      this.cInterval = cursor.getLong(cursor.getColumnIndex("carousel_interval"));
      this.intervalAfterInstalled = cursor.getLong(cursor.getColumnIndex("interval_after_install"));
      this.isDeleted = cursor.getInt(cursor.getColumnIndex("deleted")) > 0;
      this.curShowingMsgId = cursor.getInt(cursor.getColumnIndex("cur_showing_msg_id"));
      this.lastShowTime = cursor.getLong(cursor.getColumnIndex("last_show_time"));
      this.layoutPos = cursor.getString(cursor.getColumnIndex("layout_pos"));
      this.moved = cursor.getInt(cursor.getColumnIndex("moved")) > 0;
    }
  }

  @Override
  public String toString()
  {
    return "[groupId:" + this.groupId + ";folderId:" + this.folderId + ";pri:" + this.pri + ";layoutPos:" + this.layoutPos + ";curShowingMsgId:" + this.curShowingMsgId + "]";
  }
}
