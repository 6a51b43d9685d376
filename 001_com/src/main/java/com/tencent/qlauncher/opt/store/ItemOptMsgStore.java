package com.tencent.qlauncher.opt.store;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.db.LauncherProvider;
import com.tencent.qlauncher.folder.opt.FolderOptMsgStore;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.wehome.component.opt.OptManager;

import java.util.List;

/**
 * Links launcher shortcut items to operating messages through rows in the OPT_ITEMS table.
 */
public final class ItemOptMsgStore
{
  public static void refreshDeleted(ItemOptMsg msg)
  {
    if (msg != null)
      msg.setDeleted(FolderOptMsgStore.isMsgDeleted(msg.getPkgName(), msg.getClassName()));
  }

  public static List loadOperatingMsgs()
  {
    // Selects items of type 0 marked as operating, ordered by screen, then row, then column.
    return LauncherDataHelper.getInstance().queryItems(AppShortcutInfo.class, "itemType = ? and isOperating=?", new String[] { "0", String.valueOf(1) }, "screen ASC,cellY ASC,cellX ASC");
  }

  /**
   * Returns null when the item is null, when it has no link row, or when the linked message cannot
   * be found. Only the first link row is used.
   */
  public static ItemOptMsg queryMsgByItem(Context context, AppShortcutInfo item)
  {
    ItemOptMsg msg = null;
    if (item == null)
      return msg;
    Cursor cursor = context.getContentResolver().query(LauncherProvider.OPT_ITEMS_URI, null, "item_id=?", new String[] { String.valueOf(item.id) }, null);
    if (cursor == null)
      return msg;
    try
    {
      if (cursor.moveToFirst())
      {
        int serviceId = cursor.getInt(cursor.getColumnIndex("service_id"));
        long msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
        List list = OptManager.getInstance().queryMsgs(serviceId, "_id=?", new String[] { String.valueOf(msgId) }, null);
        if ((list != null) && (!list.isEmpty()))
          msg = (ItemOptMsg)list.get(0);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // The cursor is closed on every path after a successful query, including exceptions.
      cursor.close();
    }
    return msg;
  }

  /**
   * Upserts the link for the service and message pair, pointing it at this item. Each message
   * therefore links to at most one item through this method.
   */
  public static boolean saveMsgForItem(Context context, ItemOptMsg msg, AppShortcutInfo item)
  {
    if ((msg == null) || (item == null))
      return false;
    boolean saved = true;
    int serviceId = OptManager.getInstance().getClassId(msg);
    long msgId = msg.getId();
    ContentValues values = new ContentValues();
    values.put("service_id", Integer.valueOf(serviceId));
    values.put("msg_id", Long.valueOf(msgId));
    values.put("item_id", Long.valueOf(item.id));
    if (hasMsgRecord(context, serviceId, msgId))
    {
      if (context.getContentResolver().update(LauncherProvider.OPT_ITEMS_URI, values, "service_id=? and msg_id=?", new String[] { String.valueOf(serviceId), String.valueOf(msgId) }) <= 0)
        saved = false;
    }
    else if (ContentUris.parseId(context.getContentResolver().insert(LauncherProvider.OPT_ITEMS_URI, values)) <= -1L)
    {
      saved = false;
    }
    return saved;
  }

  private static boolean hasMsgRecord(Context context, int serviceId, long msgId)
  {
    boolean found = false;
    Cursor cursor = context.getContentResolver().query(LauncherProvider.OPT_ITEMS_URI, null, "service_id=? and msg_id=?", new String[] { String.valueOf(serviceId), String.valueOf(msgId) }, null);
    if (cursor != null)
    {
      if (cursor.getCount() > 0)
        found = true;
      cursor.close();
    }
    return found;
  }
}
