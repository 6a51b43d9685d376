/*
 * Reads and writes the rows of the items table, where each row is placed by container, screen and
 * cell, and turns them into ItemInfo objects and their subclasses. One lazily created instance
 * holds a single ContentProviderClient from getClient, and nearly every method shares it. When no
 * client can be had, methods return null, zero or an empty list, or do nothing. Reads mostly go
 * through queryItems, which queries the database directly and maps columns by the positions cached
 * in itemColumnIndexes. Writes go to the provider one at a time or as applyBatch batches, and
 * inserts copy the new row ids back into the caller's objects before saveState is called.
 */
package com.tencent.qlauncher;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.qlauncher.db.QueryHelper;
import com.tencent.qlauncher.db.LauncherDBHelper;
import com.tencent.qlauncher.db.LauncherProvider;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.AppWidgetItemInfo2;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.opt.OptItemDao;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.LocaleStringCache;
import com.tencent.qlauncher.utils.ContentProviderUtils;
import com.tencent.qlauncher.utils.PackageUtils;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.qube.memory.BitmapLoader;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import qrom.component.log.QRomLog;

/**
 * Callers get the shared instance through getInstance. Most failures are logged, reported or
 * swallowed rather than thrown, so a write that fails leaves the caller's objects and ids as they
 * were.
 */
public class LauncherDataHelper {
   private static LauncherDataHelper instance;
   /**
    * Column names in a fixed order. queryItems reads each value by its position in this array:
    * position 10 is intent and position 35 is item_flags. Inserting or reordering an entry shifts
    * every hard-coded index used there.
    */
   private static final String[] itemColumns = new String[]{"_id", "title", "itemType", "container", "screen", "cellX", "cellY", "spanX", "spanY", "tags", "intent", "packageName", "className", "appWidgetId", "isDefault", "iconType", "enabled", "webappId", "appType", "uri", "isPushPrompted", "pushMessage", "startTimes", "excludeClassification", "innerTitle", "isNewInstall", "unableRemove", "isOperating", "appVersion", "pushItemId", "pushItemOwnerId", "pushItemSource", "pushItemType", "build_in_file_name", "priority", "item_flags"};
   /**
    * Cursor positions for itemColumns, in the same order. They are resolved once from the first
    * non-empty cursor in queryItems and then reused by every later query from any caller. They
    * stay correct only while every query of the items table returns its columns in the same
    * places.
    */
   private static int[] itemColumnIndexes;
   /**
    * Set lazily by getClient and kept for the life of the instance. While it is null, each call to
    * getClient tries to acquire it again.
    */
   ContentProviderClient client;
   private LauncherDBHelper dbHelper;
   /**
    * Only getItemsOfType13 synchronizes on this object; every other query runs without it.
    */
   private Object lock;
   private Context context;

   static {
      instance = null;
      itemColumnIndexes = null;
   }

   /**
    * Private, so getInstance is the only way to get an instance. Captures the application object
    * as the context and keeps the database helper that queryItems reads through.
    */
   private LauncherDataHelper() {
      this.client = null;
      this.dbHelper = null;
      this.lock = new Object();
      this.context = LauncherApp.getInstance();
      this.dbHelper = LauncherDBHelper.getInstance(this.context);
   }

   /**
    * Double-checked creation under the class monitor, which is the same monitor getClient uses.
    * Callers on several threads that arrive at the same time still end up sharing one instance.
    */
   public static LauncherDataHelper getInstance() {
      if(instance == null) {
         synchronized(LauncherDataHelper.class) {
            if(instance == null) {
               instance = new LauncherDataHelper();
            }
         }
      }

      return instance;
   }

   /**
    * Returns itemType 13 rows as AppShortcutInfo, ordered by screen, then cellY, then cellX. So a
    * cell at screen 0, row 0, column 3 comes before one at screen 0, row 1, column 0.
    */
   public final List getItemsOfType13() {
      synchronized(this.lock) {
         return this.queryItems(AppShortcutInfo.class, "itemType = ?", new String[]{"13"}, "screen ASC,cellY ASC,cellX ASC");
      }
   }

   /**
    * Returns every row in the given container as AppShortcutInfo, whatever its itemType.
    * getChildrenInContainer is the variant that builds plain ItemInfo objects instead.
    */
   public final List getItemsInContainer(long containerId) {
      return this.queryItemsInContainer(containerId);
   }

   /**
    * Returns the rows whose container is the _id of some itemType 8 row, built as AppShortcutInfo
    * in screen and cell order.
    */
   public final List getItemsInFolders() {
      return this.getItemsInFolderType(8);
   }

   /**
    * Flattens the rows from getItemsInFolders into one list of name pairs, so two rows give
    * package A, class A, package B, class B. A null name is added as null, so each package stays
    * at an even index.
    */
   public final ArrayList getComponentNames() {
      ArrayList names = new ArrayList();
      Iterator iterator = this.getItemsInFolders().iterator();

      while(iterator.hasNext()) {
         AppShortcutInfo item = (AppShortcutInfo)iterator.next();
         names.add(item.packageName);
         names.add(item.className);
      }

      return names;
   }

   /**
    * Returns the tags stored in the tag table for an app. Returns null at once if either argument
    * is null or empty. The title query runs only when the package query finds no row, and any
    * exception in either query gives null.
    */
   public final String getTags(String packageName, String title) {
      String tags = null;
      System.currentTimeMillis();
      if(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(title)) {
         return null;
      }

      // Without a client no query is made and the method returns null.
      ContentProviderClient client = this.getClient();
      if(client == null) {
         return null;
      }

      String[] projection = new String[]{"tags"};
      Cursor packageCursor = null;
      Cursor titleCursor = null;

      try {
         packageCursor = client.query(LauncherProvider.TAG_URI, projection, "package = ? limit 1", new String[]{packageName}, null);
         int[] indexes;
         if(packageCursor != null && packageCursor.moveToFirst()) {
            indexes = new int[1];
            // The column is resolved by name, not assumed to be at position 0. If tags is missing,
            // getColumnIndexOrThrow throws and the catch turns that into null.
            resolveColumnIndexes(packageCursor, projection, indexes);
            tags = packageCursor.getString(indexes[0]);
         } else {
            // fall back to a lookup by title
            titleCursor = client.query(LauncherProvider.TAG_URI, projection, "title = ? limit 1", new String[]{title}, null);
            if(titleCursor != null && titleCursor.moveToFirst()) {
               indexes = new int[1];
               resolveColumnIndexes(titleCursor, projection, indexes);
               tags = titleCursor.getString(indexes[0]);
            } else {
               tags = null;
            }
         }
      } catch (Exception e) {
         tags = null;
      } finally {
         // Both cursors are closed here, whether the lookup matched by package, fell through to
         // title, or threw.
         if(packageCursor != null) {
            packageCursor.close();
         }

         if(titleCursor != null) {
            titleCursor.close();
         }

      }

      return tags;
   }

   /**
    * Builds a map from package name to tags over every row of the tag table, skipping rows whose
    * tags are null or empty. When two rows share a package, the later row in cursor order wins.
    * With no client it returns null, not an empty map. If a RemoteException stops the loop, it
    * returns the entries read so far.
    */
   public final Map loadPackageTagsMap() {
      Cursor cursor = null;
      HashMap tagsByPackage = new HashMap();
      ContentProviderClient client = this.getClient();
      if(client == null) {
         return null;
      } else {
         String[] projection = new String[]{"_id", "title", "package", "tags"};

         String packageName;
         String tags;
         try {
            cursor = client.query(LauncherProvider.TAG_URI, projection, null, null, null);
            if(cursor != null && cursor.moveToFirst()) {
               int[] indexes = new int[4];
               // The indexes follow the projection order, so indexes[2] is package and indexes[3]
               // is tags.
               resolveColumnIndexes(cursor, projection, indexes);

               do {
                  packageName = cursor.getString(indexes[2]);
                  tags = cursor.getString(indexes[3]);
                  if(!TextUtils.isEmpty(tags)) {
                     tagsByPackage.put(packageName, tags);
                  }
               } while(cursor.moveToNext());
            }
         } catch (RemoteException e) {
            ;
         } finally {
            if(cursor != null) {
               cursor.close();
            }

         }

         return tagsByPackage;
      }
   }

   /**
    * A null or empty id throws IllegalArgumentException instead of returning null. Matches rows of
    * any itemType and returns the first one in screen and cell order, or null when nothing
    * matches.
    */
   public final AppShortcutInfo getItemByWebAppId(String webAppId) {
      if(TextUtils.isEmpty(webAppId)) {
         throw new IllegalArgumentException("LauncherDataHelper: webAppId is empty");
      } else {
         List items = this.queryItems(AppShortcutInfo.class, "webappId = ?", new String[]{webAppId}, "screen ASC,cellY ASC,cellX ASC");
         if(!items.isEmpty()) {
            return (AppShortcutInfo)items.get(0);
         } else {
            return null;
         }
      }
   }

   /**
    * Matches only itemType 1 rows whose title and stored intent text equal the arguments exactly.
    * The first match in screen and cell order wins.
    */
   public final AppShortcutInfo getShortcutByTitleAndIntent(String title, String intent) {
      List items = this.queryItems(AppShortcutInfo.class, "itemType = ? AND title = ? AND intent = ?", new String[]{"1", title, intent}, "screen ASC,cellY ASC,cellX ASC");
      if(!items.isEmpty()) {
         return (AppShortcutInfo)items.get(0);
      } else {
         return null;
      }
   }

   /**
    * Same lookup as getShortcutByTitleAndIntent, still limited to itemType 1, but keyed on
    * packageName instead of the intent text.
    */
   public final AppShortcutInfo getAppItemByTitleAndPackage(String title, String packageName) {
      List items = this.queryItems(AppShortcutInfo.class, "itemType = ? AND title = ? AND packageName = ?", new String[]{"1", title, packageName}, "screen ASC,cellY ASC,cellX ASC");
      if(!items.isEmpty()) {
         return (AppShortcutInfo)items.get(0);
      } else {
         return null;
      }
   }

   /**
    * A row matches only when itemType is 1 and all three push keys match. Because queryItems fills
    * the push fields only for itemType 1 rows, the returned object carries them.
    */
   public final AppShortcutInfo getPushItem(String source, String pushItemId, String ownerId) {
      List items = this.queryItems(AppShortcutInfo.class, "itemType = ? AND pushItemSource = ? AND pushItemId = ? AND pushItemOwnerId = ?", new String[]{"1", source, pushItemId, ownerId}, "screen ASC,cellY ASC,cellX ASC");
      if(!items.isEmpty()) {
         return (AppShortcutInfo)items.get(0);
      } else {
         return null;
      }
   }

   /**
    * Writes only the pushMessage column of the row with item.id. A null item, or an id of zero or
    * less, is logged and reported as an exception without being thrown, and nothing is written.
    */
   public final void updatePushMessage(AppShortcutInfo item) {
      if(item != null && item.id > 0L) {
         ContentValues values = new ContentValues();
         values.put("pushMessage", item.pushMessage);
         this.updateItemById(item.id, values);
      } else {
         String message = "LauncherDataHelper updatePushMessage(): item is null or item.id <= 0 " + (item == null?"null":item);
         QRomLog.e("LauncherDataHelper", message);
         UserStatAction.reportException(new RuntimeException("LauncherDataHelper Exception!"), message, null);
      }
   }

   /**
    * Writes only isNewInstall, with the same id guard and reporting as updatePushMessage.
    */
   public final void updateIsNewInstall(AppShortcutInfo item) {
      if(item != null && item.id > 0L) {
         ContentValues values = new ContentValues();
         values.put("isNewInstall", Integer.valueOf(item.isNewInstall));
         this.updateItemById(item.id, values);
      } else {
         String message = "LauncherDataHelper updateIsNewInstall(): item is null or item.id <= 0 " + (item == null?"null":item);
         QRomLog.e("LauncherDataHelper", message);
         UserStatAction.reportException(new RuntimeException("LauncherDataHelper Exception!"), message, null);
      }
   }

   /**
    * Sends one update per item, keyed on _id, in a single applyBatch call; queryItems reads
    * isDefault back as true when its integer is above zero. The list must not be null. An empty
    * list or a missing client sends nothing, and batch failures are swallowed, so callers get no
    * sign that the rows were left unchanged.
    */
   public final void updateIsDefault(List items) {
      ContentProviderClient client = this.getClient();
      if(client != null && !items.isEmpty()) {
         ContentValues values = new ContentValues();
         ArrayList operations = new ArrayList(items.size());
         Iterator iterator = items.iterator();

         while(iterator.hasNext()) {
            ItemInfo item = (ItemInfo)iterator.next();
            values.clear();
            ContentProviderOperation operation = ContentProviderOperation.newUpdate(LauncherProvider.ITEM_URI).withValue("isDefault", Boolean.valueOf(item.isDefault)).withSelection("_id = ?", new String[]{String.valueOf(item.id)}).build();
            operations.add(operation);
         }

         try {
            client.applyBatch(operations);
         } catch (RemoteException e) {
            ;
         } catch (OperationApplicationException e) {
            ;
         }
      }

   }

   /**
    * Decodes the bytes from getIconData2 as an ARGB_8888 bitmap through BitmapLoader. For a null
    * item, or an id of zero or less, it logs and reports instead and returns null without
    * decoding.
    */
   public final Bitmap getIcon2(AppShortcutInfo item) {
      Bitmap bitmap = null;
      if(item != null && item.id > 0L) {
         BitmapLoader loader = BitmapLoader.getInstance();
         byte[] data = this.getIconData2(item);
         bitmap = loader.decodeByteArrayWithConfig(data, Bitmap.Config.ARGB_8888, false);
      } else {
         String message = "LauncherDataHelper getIcon(): item is null or item.id <= 0 " + (item == null?"null":item);
         QRomLog.e("LauncherDataHelper", message);
         UserStatAction.reportException(new RuntimeException("LauncherDataHelper Exception!"), message, null);
      }

      return bitmap;
   }

   /**
    * Looks up the icon of the itemType 1 row that matches this item's title, packageName and
    * intent. The intent is serialized with toUri(0) so it can be compared with the stored intent
    * text, and a null intent is compared as an empty string. A null item or a null title throws
    * IllegalArgumentException.
    */
   public final Bitmap getIconByIntent(AppShortcutInfo item) {
      if(item != null && item.title != null) {
         String intentUri = item.intent != null?item.intent.toUri(0):"";
         BitmapLoader loader = BitmapLoader.getInstance();
         // Concatenating with an empty string turns the title into a String that can go into the
         // query arguments.
         byte[] data = this.getIconDataByTitle(intentUri, item.packageName, "" + item.title);
         return loader.decodeByteArrayWithConfig(data, Bitmap.Config.ARGB_8888, false);
      } else {
         throw new IllegalArgumentException("LauncherDataHelper: item is null or item.title is null");
      }
   }

   /**
    * Reads the icon blob of the row with item.id, but only when item.iconType is 1. Any other
    * iconType, a missing client, no matching row, or an exception in the query all give null.
    */
   private byte[] getIconData2(AppShortcutInfo item) {
      if(item != null && item.id > 0L) {
         ContentProviderClient client = this.getClient();
         if(client == null) {
            return null;
         } else {
            byte[] data;
            if(item.iconType == 1) {
               String[] projection = new String[]{"icon"};
               Cursor cursor = null;

               try {
                  cursor = client.query(LauncherProvider.ITEM_URI, projection, "_id = ?", new String[]{String.valueOf(item.id)}, null);
                  if(cursor != null && cursor.moveToFirst()) {
                     data = cursor.getBlob(0);
                  } else {
                     data = null;
                  }
               } catch (Exception e) {
                  data = null;
               } finally {
                  if(cursor != null) {
                     cursor.close();
                  }

               }

               return data;
            } else {
               data = null;
               return data;
            }
         }
      } else {
         String message = "LauncherDataHelper getIconData(): item is null or item.id <= 0 " + (item == null?"null":item);
         QRomLog.e("LauncherDataHelper", message);
         UserStatAction.reportException(new RuntimeException("LauncherDataHelper Exception!"), message, null);
         return null;
      }
   }

   /**
    * Returns the icon blob of the first itemType 1 row that matches all four values. Gives null
    * when nothing matches, the client is missing or the query throws; only a null title throws.
    */
   private byte[] getIconDataByTitle(String intentUri, String packageName, String title) {
      byte[] data = null;
      if(title == null) {
         throw new IllegalArgumentException("LauncherDataHelper: getIconData title null");
      } else {
         ContentProviderClient client = this.getClient();
         if(client == null) {
            return null;
         } else {
            String[] projection = new String[]{"icon"};
            Cursor cursor = null;

            try {
               cursor = client.query(LauncherProvider.ITEM_URI, projection, "itemType = ? AND title = ? AND packageName = ? AND intent = ?", new String[]{"1", title, packageName, intentUri}, null);
               if(cursor != null && cursor.moveToFirst()) {
                  data = cursor.getBlob(0);
               }
            } catch (Exception e) {
               data = null;
            } finally {
               if(cursor != null) {
                  cursor.close();
               }

            }

            return data;
         }
      }
   }

   /**
    * Returns the integer in the first column of the first row returned by ITEM_MAX_SCREEN_URI. A
    * missing client, an empty cursor or a RemoteException all give 0.
    */
   public final int getItemCount() {
      int count = 0;
      ContentProviderClient client = this.getClient();
      if(client == null) {
         return 0;
      } else {
         Cursor cursor = null;

         try {
            cursor = client.query(LauncherProvider.ITEM_MAX_SCREEN_URI, null, null, null, null);
            if(cursor != null && cursor.moveToFirst()) {
               count = cursor.getInt(0);
            }
         } catch (RemoteException e) {
            count = 0;
         } finally {
            if(cursor != null) {
               cursor.close();
            }

         }

         return count;
      }
   }

   /**
    * Returns plain ItemInfo rows in one container, screen and row, ordered by cellX within that
    * row. Only cellY is checked: a negative value throws IllegalArgumentException, while container
    * and screen go into the query as given.
    */
   public final List getScreenItemsAtRow(long containerId, int screen, int cellY) {
      if(cellY >= 0) {
         String[] args = new String[]{String.valueOf(containerId), String.valueOf(screen), String.valueOf(cellY)};
         List items = this.queryItems(ItemInfo.class, "container = ? AND screen = ? AND cellY = ?", args, "screen ASC,cellY ASC,cellX ASC");
         return items;
      } else {
         throw new IllegalArgumentException("LauncherDataHelper: screen < 0 or cellY < 0");
      }
   }

   /**
    * Returns plain ItemInfo rows whose container is -100 and whose screen matches, in
    * row-then-column order. A negative screen throws IllegalArgumentException.
    */
   public final List getScreenItems(int screen) {
      if(screen < 0) {
         throw new IllegalArgumentException("LauncherDataHelper: screen < 0");
      } else {
         String[] args = new String[]{"-100", String.valueOf(screen)};
         List items = this.queryItems(ItemInfo.class, "container = ? AND screen = ?", args, "screen ASC,cellY ASC,cellX ASC");
         return items;
      }
   }

   /**
    * Returns the first row of the package whose isOperating column is 1, in screen and cell order,
    * or null. itemType is not restricted.
    */
   public final AppShortcutInfo getOperatingItem(String packageName) {
      List items = this.queryItems(AppShortcutInfo.class, "packageName=? and isOperating=?", new String[]{packageName, "1"}, "screen ASC,cellY ASC,cellX ASC");
      if(!items.isEmpty()) {
         return (AppShortcutInfo)items.get(0);
      } else {
         return null;
      }
   }

   /**
    * Same selection as getItemsInContainer, but builds plain ItemInfo objects, so shortcut fields
    * such as intent and packageName are left unfilled.
    */
   public final List getChildrenInContainer(long containerId) {
      List items = this.queryItems(ItemInfo.class, "container = ?", new String[]{String.valueOf(containerId)}, "screen ASC,cellY ASC,cellX ASC");
      return items;
   }

   /**
    * Returns only the itemType 0 rows of the container, as AppShortcutInfo.
    */
   public final List getAppShortcutsInContainer(long containerId) {
      List items = this.queryItems(AppShortcutInfo.class, "container=? and itemType=?", new String[]{String.valueOf(containerId), "0"}, "screen ASC,cellY ASC,cellX ASC");
      return items;
   }

   /**
    * Returns the first itemType 0 row for this package and class pair, or null.
    */
   public final AppShortcutInfo getAppShortcut(String packageName, String className) {
      List items = this.queryItems(AppShortcutInfo.class, "itemType = ? AND packageName = ? AND className = ?", new String[]{"0", packageName, className}, "screen ASC,cellY ASC,cellX ASC");
      if(!items.isEmpty()) {
         return (AppShortcutInfo)items.get(0);
      } else {
         return null;
      }
   }

   /**
    * Reads only the title column of the first itemType 0 row for the component, without building
    * an object through queryItems. Returns null when there is no client, no match, or the query
    * throws.
    */
   public final String getAppTitle(String packageName, String className) {
      ContentProviderClient client = this.getClient();
      if(client == null) {
         return null;
      } else {
         String title = null;
         String selection = "itemType = ? AND packageName = ? AND className = ?";
         String[] args = new String[]{"0", packageName, className};
         Cursor cursor = null;

         try {
            cursor = client.query(LauncherProvider.ITEM_URI, new String[]{"title"}, selection, args, null);
            if(cursor != null && cursor.moveToFirst()) {
               title = cursor.getString(0);
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            if(cursor != null) {
               cursor.close();
            }

         }

         return title;
      }
   }

   /**
    * Loads the row as an ItemCollection through getItemById, so an id of zero or less throws
    * IllegalArgumentException. The result carries only the common fields and itemType; its
    * children are not loaded here.
    */
   public final ItemCollection getFolder(long id) {
      return (ItemCollection)this.getItemById(ItemCollection.class, id);
   }

   /**
    * Returns all itemType 0 rows of the package. There is no ORDER BY, so the rows come in
    * whatever order the database returns them.
    */
   public final List getShortcutsForPackage(String packageName) {
      List items = this.queryItems(AppShortcutInfo.class, "itemType = ? AND packageName = ?", new String[]{"0", packageName}, null);
      return items;
   }

   /**
    * Same as getWorkspaceItems(true).
    */
   public final List getDefaultItems() {
      return this.getWorkspaceItems(true);
   }

   /**
    * Returns itemType 0 and 7 rows as AppShortcutInfo in screen and cell order. With false, the
    * subquery leaves out rows whose container is the _id of some itemType 8 row. With true, every
    * row of those two types is returned, wherever it sits.
    */
   public final List getWorkspaceItems(boolean includeFolderContents) {
      String selection;
      String[] args;
      if(!includeFolderContents) {
         selection = "(itemType = ? or itemType = ?) and container NOT IN (SELECT _id FROM items WHERE itemType = ?)";
         args = new String[]{"0", "7", "8"};
      } else {
         selection = "itemType = ? or itemType = ?";
         args = new String[]{"0", "7"};
      }

      return this.queryItems(AppShortcutInfo.class, selection, args, "screen ASC,cellY ASC,cellX ASC");
   }

   /**
    * Every itemType 0 row as AppShortcutInfo, in screen and cell order.
    */
   public final List getItemsOfType0() {
      List items = this.queryItems(AppShortcutInfo.class, "itemType = ?", new String[]{"0"}, "screen ASC,cellY ASC,cellX ASC");
      return items;
   }

   /**
    * Every itemType 7 row as AppShortcutInfo, in screen and cell order.
    */
   public final List getItemsOfType7() {
      List items = this.queryItems(AppShortcutInfo.class, "itemType = ?", new String[]{"7"}, "screen ASC,cellY ASC,cellX ASC");
      return items;
   }

   /**
    * Every itemType 1 row as AppShortcutInfo; queryItems fills the push fields for these rows.
    */
   public final List getItemsOfType1() {
      List items = this.queryItems(AppShortcutInfo.class, "itemType = ?", new String[]{"1"}, "screen ASC,cellY ASC,cellX ASC");
      return items;
   }

   /**
    * Returns only the first itemType 8 row in screen and cell order, or null when there is none.
    */
   public final ItemCollection getFirstItemOfType8() {
      List items = this.queryItems(ItemCollection.class, "itemType = ?", new String[]{"8"}, "screen ASC,cellY ASC,cellX ASC");
      if(!items.isEmpty()) {
         return (ItemCollection)items.get(0);
      } else {
         return null;
      }
   }

   /**
    * Returns all itemType 4 rows, each built as an ItemCollection.
    */
   public final List getItemsOfType4() {
      List items = this.queryItems(ItemCollection.class, "itemType = ?", new String[]{"4"}, "screen ASC,cellY ASC,cellX ASC");
      return items;
   }

   /**
    * Returns null, not an empty list, for a null or empty innerTitle. Otherwise returns every row
    * with that innerTitle, whatever its itemType, as ItemCollection.
    */
   public final List getFoldersByInnerTitle(String innerTitle) {
      if(TextUtils.isEmpty(innerTitle)) {
         return null;
      } else {
         List items = this.queryItems(ItemCollection.class, "innerTitle = ?", new String[]{innerTitle}, "screen ASC,cellY ASC,cellX ASC");
         return items;
      }
   }

   /**
    * Returns the first itemType 9 row as an ItemCollection, or null.
    */
   public final ItemCollection getFirstItemOfType9() {
      List items = this.queryItems(ItemCollection.class, "itemType = ?", new String[]{"9"}, "screen ASC,cellY ASC,cellX ASC");
      if(!items.isEmpty()) {
         return (ItemCollection)items.get(0);
      } else {
         return null;
      }
   }

   /**
    * Runs two queries and appends the second result to the first. All itemType 5 rows, built as
    * AppWidgetItemInfo2, come before all itemType 6 rows, built as UriItemInfo. Each part is
    * sorted on its own, not the combined list.
    */
   public final List getItemsOfTypes5And6() {
      ArrayList items = new ArrayList();
      items.addAll(this.queryItems(AppWidgetItemInfo2.class, "itemType = ? ", new String[]{"5"}, "screen ASC,cellY ASC,cellX ASC"));
      items.addAll(this.queryItems(UriItemInfo.class, "itemType = ? ", new String[]{"6"}, "screen ASC,cellY ASC,cellX ASC"));
      return items;
   }

   /**
    * Every itemType 5 row, built as AppWidgetItemInfo2 with its appWidgetId passed to the
    * constructor.
    */
   public final List getItemsOfType5() {
      List items = this.queryItems(AppWidgetItemInfo2.class, "itemType = ?", new String[]{"5"}, "screen ASC,cellY ASC,cellX ASC");
      return items;
   }

   /**
    * Every itemType 6 row, built as UriItemInfo with its uri column filled.
    */
   public final List getItemsOfType6() {
      List items = this.queryItems(UriItemInfo.class, "itemType = ?", new String[]{"6"}, "screen ASC,cellY ASC,cellX ASC");
      return items;
   }

   /**
    * Writes container, screen, cellX and cellY for the row with item.id and leaves span and all
    * other columns as stored. A null item, or an id of zero or less, is only logged and reported.
    */
   public final void updateItemCoordinates(ItemInfo item) {
      if(item != null && item.id > 0L) {
         ContentValues values = new ContentValues();
         values.put("container", Long.valueOf(item.containerId));
         values.put("screen", Integer.valueOf(item.screen));
         values.put("cellX", Integer.valueOf(item.cellX));
         values.put("cellY", Integer.valueOf(item.cellY));
         this.updateItemById(item.id, values);
      } else {
         String message = "LauncherDataHelper updateItemCoordinates(): item is null or item.id <= 0 " + (item == null?"null":item);
         QRomLog.e("LauncherDataHelper", message);
         UserStatAction.reportException(new RuntimeException("LauncherDataHelper Exception!"), message, null);
      }
   }

   /**
    * Same as updateItemCoordinates, plus excludeClassification, which queryItems reads back as
    * true when its value is above zero.
    */
   public final void updateItemCoordinatesAndExcludeClassification(ItemInfo item) {
      if(item != null && item.id > 0L) {
         ContentValues values = new ContentValues();
         values.put("container", Long.valueOf(item.containerId));
         values.put("screen", Integer.valueOf(item.screen));
         values.put("cellX", Integer.valueOf(item.cellX));
         values.put("cellY", Integer.valueOf(item.cellY));
         values.put("excludeClassification", Boolean.valueOf(item.excludeClassification));
         this.updateItemById(item.id, values);
      } else {
         String message = "LauncherDataHelper updateItemCoordinatesAndExcludeClassification(): item is null or item.id <= 0 " + (item == null?"null":item);
         QRomLog.e("LauncherDataHelper", message);
         UserStatAction.reportException(new RuntimeException("LauncherDataHelper Exception!"), message, null);
      }
   }

   /**
    * Batch form of updateItemCoordinatesAndExcludeClassification: one update per item, keyed on
    * _id, sent in a single applyBatch call. A missing client or a null or empty list sends
    * nothing, and batch failures are swallowed. Unlike the single-item method, this one does not
    * check each id for being above zero.
    */
   public final void batchUpdateCoordinatesAndExcludeClassification(List items) {
      ContentProviderClient client = this.getClient();
      if(client != null && items != null && !items.isEmpty()) {
         ContentValues values = new ContentValues();
         ArrayList operations = new ArrayList(items.size());
         Iterator iterator = items.iterator();

         while(iterator.hasNext()) {
            ItemInfo item = (ItemInfo)iterator.next();
            values.clear();
            ContentProviderOperation operation = ContentProviderOperation.newUpdate(LauncherProvider.ITEM_URI).withValue("container", Long.valueOf(item.containerId)).withValue("screen", Integer.valueOf(item.screen)).withValue("cellX", Integer.valueOf(item.cellX)).withValue("cellY", Integer.valueOf(item.cellY)).withValue("excludeClassification", Boolean.valueOf(item.excludeClassification)).withSelection("_id = ?", new String[]{String.valueOf(item.id)}).build();
            operations.add(operation);
         }

         try {
            client.applyBatch(operations);
         } catch (RemoteException e) {
            ;
         } catch (OperationApplicationException e) {
            ;
         }
      }

   }

   /**
    * Writes the cell position and span together but not container or screen, so the item stays in
    * its current container and screen.
    */
   public final void updateItemSpan(ItemInfo item) {
      if(item != null && item.id > 0L) {
         ContentValues values = new ContentValues();
         values.put("cellX", Integer.valueOf(item.cellX));
         values.put("cellY", Integer.valueOf(item.cellY));
         values.put("spanX", Integer.valueOf(item.spanX));
         values.put("spanY", Integer.valueOf(item.spanY));
         this.updateItemById(item.id, values);
      } else {
         String message = "LauncherDataHelper updateItemSpan(): item is null or item.id <= 0 " + (item == null?"null":item);
         QRomLog.e("LauncherDataHelper", message);
         UserStatAction.reportException(new RuntimeException("LauncherDataHelper Exception!"), message, null);
      }
   }

   /**
    * Writes only spanX and spanY for the row with item.id.
    */
   public final void updateItemSpanXY(ItemInfo item) {
      if(item != null && item.id > 0L) {
         ContentValues values = new ContentValues();
         values.put("spanX", Integer.valueOf(item.spanX));
         values.put("spanY", Integer.valueOf(item.spanY));
         this.updateItemById(item.id, values);
      } else {
         String message = "LauncherDataHelper updateItemSpanXY(): item is null or item.id <= 0 " + (item == null?"null":item);
         QRomLog.e("LauncherDataHelper", message);
         UserStatAction.reportException(new RuntimeException("LauncherDataHelper Exception!"), message, null);
      }
   }

   /**
    * Sets titles by component rather than by id: each operation writes the title to every itemType
    * 0 row with the item's packageName and className, so duplicate rows for one component all get
    * the same title. A null title clears the column. The list must not be null; an empty list or a
    * missing client sends nothing.
    */
   public final void batchUpdateTitles(List items) {
      ContentProviderClient client = this.getClient();
      if(client != null) {
         if(items.isEmpty()) {
            return;
         } else {
            ArrayList operations = new ArrayList(items.size());
            Iterator iterator = items.iterator();

            while(iterator.hasNext()) {
               AppShortcutInfo item = (AppShortcutInfo)iterator.next();
               ContentProviderOperation operation = ContentProviderOperation.newUpdate(LauncherProvider.ITEM_URI).withValue("title", item.title != null?item.title.toString():null).withSelection("packageName = ? AND className = ? AND itemType = ?", new String[]{String.valueOf(item.packageName), String.valueOf(item.className), "0"}).build();
               operations.add(operation);
            }

            try {
               client.applyBatch(operations);
            } catch (RemoteException e) {
               ;
            } catch (OperationApplicationException e) {
               ;
            }
         }
      }

   }

   /**
    * Works like batchUpdateCoordinatesAndExcludeClassification, except that the fifth column
    * written is priority.
    */
   public final void batchUpdateCoordinatesAndPriority(List items) {
      ContentProviderClient client = this.getClient();
      if(client != null && items != null && !items.isEmpty()) {
         ContentValues values = new ContentValues();
         ArrayList operations = new ArrayList(items.size());
         Iterator iterator = items.iterator();

         while(iterator.hasNext()) {
            ItemInfo item = (ItemInfo)iterator.next();
            values.clear();
            ContentProviderOperation operation = ContentProviderOperation.newUpdate(LauncherProvider.ITEM_URI).withValue("container", Long.valueOf(item.containerId)).withValue("screen", Integer.valueOf(item.screen)).withValue("cellX", Integer.valueOf(item.cellX)).withValue("cellY", Integer.valueOf(item.cellY)).withValue("priority", Integer.valueOf(item.priority)).withSelection("_id = ?", new String[]{String.valueOf(item.id)}).build();
            operations.add(operation);
         }

         try {
            client.applyBatch(operations);
         } catch (RemoteException e) {
            ;
         } catch (OperationApplicationException e) {
            ;
         }
      }

   }

   /**
    * Writes whatever columns item.writeValues puts into the values, to the row with item.id. The
    * id guard and failure handling match the other single-row updates.
    */
   public final void updateItem(ItemInfo item) {
      if(item != null && item.id > 0L) {
         ContentValues values = new ContentValues();
         item.writeValues(values);
         this.updateItemById(item.id, values);
      } else {
         String message = "LauncherDataHelper updateItem(): item is null or item.id <= 0 " + (item == null?"null":item);
         QRomLog.e("LauncherDataHelper", message);
         UserStatAction.reportException(new RuntimeException("LauncherDataHelper Exception!"), message, null);
      }
   }

   /**
    * Same path as updateItem, for an AppShortcutInfo.
    */
   public final void updateWorkspaceItem(AppShortcutInfo item) {
      if(item != null && item.id > 0L) {
         ContentValues values = new ContentValues();
         item.writeValues(values);
         this.updateItemById(item.id, values);
      } else {
         String message = "LauncherDataHelper updateWorkspaceItem(): item is null or item.id <= 0 " + (item == null?"null":item);
         QRomLog.e("LauncherDataHelper", message);
         UserStatAction.reportException(new RuntimeException("LauncherDataHelper Exception!"), message, null);
      }
   }

   /**
    * Batch form of updateItem. For each item the shared ContentValues is cleared, filled by
    * writeValues and passed to one update keyed on _id; all updates go out in one applyBatch call.
    * Nothing is sent for a missing client or a null or empty list.
    */
   public final void batchUpdateItems(List items) {
      ContentProviderClient client = this.getClient();
      if(client != null && items != null && !items.isEmpty()) {
         ContentValues values = new ContentValues();
         ArrayList operations = new ArrayList(items.size());
         Iterator iterator = items.iterator();

         while(iterator.hasNext()) {
            ItemInfo item = (ItemInfo)iterator.next();
            values.clear();
            item.writeValues(values);
            ContentProviderOperation operation = ContentProviderOperation.newUpdate(LauncherProvider.ITEM_URI).withValues(values).withSelection("_id = ?", new String[]{String.valueOf(item.id)}).build();
            operations.add(operation);
         }

         try {
            client.applyBatch(operations);
         } catch (RemoteException e) {
            ;
         } catch (OperationApplicationException e) {
            ;
         }
      }

   }

   /**
    * The single-row write behind the update methods above. It repeats the id check, so no update
    * is ever sent without a positive id. It does nothing without a client and ignores both the
    * updated row count and any RemoteException.
    */
   private void updateItemById(long id, ContentValues values) {
      if(id <= 0L) {
         String message = "LauncherDataHelper updateItemById(): item.id <= 0 id: " + id;
         QRomLog.e("LauncherDataHelper", message);
         UserStatAction.reportException(new RuntimeException("LauncherDataHelper Exception!"), message, null);
      } else {
         ContentProviderClient client = this.getClient();
         if(client == null) {
            return;
         } else {
            try {
               client.update(LauncherProvider.ITEM_URI, values, "_id = ?", new String[]{String.valueOf(id)});
            } catch (RemoteException e) {
               ;
            }

         }
      }
   }

   /**
    * Saves a folder and places its children in one batch. The folder row is always inserted, even
    * if it already has an id, and that insert is operation 0. Each non-null child then gets either
    * a position update, when it already has an id, or a full insert. A null folder throws
    * IllegalArgumentException, and a missing client sends nothing.
    */
   public final void saveFolder(ItemCollection folder) {
      if(folder == null) {
         throw new IllegalArgumentException("LauncherDataHelper: folder is null");
      } else {
         ContentProviderClient client = this.getClient();
         if(client != null) {
            ContentValues values = new ContentValues();
            ArrayList operations = new ArrayList(32);
            folder.writeValues(values);
            operations.add(ContentProviderOperation.newInsert(LauncherProvider.ITEM_URI).withValues(values).build());
            if(folder.items != null) {
               Iterator iterator = folder.items.iterator();

               while(iterator.hasNext()) {
                  ItemInfo child = (ItemInfo)iterator.next();
                  values.clear();
                  if(child != null) {
                     ContentProviderOperation operation;
                     // the children take the id of the folder inserted by the first operation
                     if(child.id > 0L) {
                        operation = ContentProviderOperation.newUpdate(LauncherProvider.ITEM_URI).withValue("screen", Integer.valueOf(child.screen)).withValue("cellX", Integer.valueOf(child.cellX)).withValue("cellY", Integer.valueOf(child.cellY)).withValueBackReference("container", 0).withSelection("_id = ?", new String[]{String.valueOf(child.id)}).build();
                     } else {
                        child.writeValues(values);
                        // The container column is removed so that the back reference added next is
                        // its only source.
                        values.remove("container");
                        operation = ContentProviderOperation.newInsert(LauncherProvider.ITEM_URI).withValues(values).withValueBackReference("container", 0).build();
                     }

                     operations.add(operation);
                  }
               }
            }

            try {
               // Results come back in operation order: results[0] is the folder insert, and
               // results[i + 1] belongs to the child at position i. Update results carry no uri,
               // so only inserted children get a new id. For example, with children A (id 12), B
               // and C (both new), the folder gets its id from results[0], A stays 12, and B and C
               // get the ids from results[2] and results[3].
               ContentProviderResult[] results = client.applyBatch(operations);
               int length = results.length;
               if(length > 0) {
                  if(results[0].uri != null) {
                     folder.id = ContentUris.parseId(results[0].uri);
                  }

                  // Child ids are copied only when the result count equals the child count plus
                  // one. A null child produces no operation, which breaks that match and leaves
                  // every child without a new id.
                  if(folder.items != null && length - 1 == folder.items.size()) {
                     for(int i = 0; i < length - 1; ++i) {
                        if(results[i + 1].uri != null) {
                           AppShortcutInfo child = (AppShortcutInfo)folder.items.get(i);
                           if(child != null && results[i + 1].uri != null) {
                              child.id = ContentUris.parseId(results[i + 1].uri);
                              // An itemType 13 child that has an OptMsgGroup gets the group saved
                              // through OptItemDao once its new id is set. saveState runs for
                              // every child that was given an id.
                              if(child.itemType == 13) {
                                 OptMsgGroup group = child.getOptMsgGroup();
                                 if(group != null) {
                                    OptItemDao.saveGroupItem(this.context, group, child);
                                 }
                              }

                              child.saveState();
                           }
                        }
                     }
                  }
               }
            } catch (RemoteException e) {
               // If applyBatch itself fails, neither the folder nor its children get new ids, and
               // the failure is swallowed like any other exception raised while ids are copied.
               ;
            } catch (OperationApplicationException e) {
               ;
            } catch (Exception e) {
               ;
            }

         }
      }
   }

   /**
    * Saves several folders in one applyBatch call. A folder with an id above zero gets a position
    * update, and its children take folder.id directly as their container. Any other folder is
    * inserted, and its children are linked to that insert. Existing children have position, tags,
    * priority and container updated, and new children are inserted in full. A null list throws; an
    * empty list or a missing client sends nothing.
    */
   public final void batchSaveFolders(List folders) {
      if(folders == null) {
         throw new IllegalArgumentException("LauncherDataHelper: folders is null");
      } else if(folders.isEmpty()) {
         return;
      } else {
         ContentProviderClient client = this.getClient();
         if(client == null) {
            return;
         } else {
            ContentValues values = new ContentValues();
            ArrayList operations = new ArrayList(32);
            // Position in the operation list of the current folder's own operation, which the back
            // references of its children point at. It advances past the folder's operation and
            // each non-null child.
            int folderOpIndex = 0;
            Iterator folderIterator = folders.iterator();

            while(folderIterator.hasNext()) {
               ItemCollection folder = (ItemCollection)folderIterator.next();
               values.clear();
               int nextOpIndex;
               if(folder.id > 0L) {
                  operations.add(ContentProviderOperation.newUpdate(LauncherProvider.ITEM_URI).withValue("screen", Integer.valueOf(folder.screen)).withValue("cellX", Integer.valueOf(folder.cellX)).withValue("cellY", Integer.valueOf(folder.cellY)).withSelection("_id = ?", new String[]{String.valueOf(folder.id)}).build());
                  nextOpIndex = folderOpIndex + 1;
                  if(folder.items != null) {
                     Iterator childIterator = folder.items.iterator();

                     while(childIterator.hasNext()) {
                        ItemInfo child = (ItemInfo)childIterator.next();
                        values.clear();
                        if(child != null) {
                           ContentProviderOperation operation;
                           if(child.id > 0L) {
                              operation = ContentProviderOperation.newUpdate(LauncherProvider.ITEM_URI).withValue("screen", Integer.valueOf(child.screen)).withValue("cellX", Integer.valueOf(child.cellX)).withValue("cellY", Integer.valueOf(child.cellY)).withValue("tags", child.tags).withValue("priority", Integer.valueOf(child.priority)).withValue("container", Long.valueOf(folder.id)).withSelection("_id = ?", new String[]{String.valueOf(child.id)}).build();
                           } else {
                              child.writeValues(values);
                              values.remove("container");
                              operation = ContentProviderOperation.newInsert(LauncherProvider.ITEM_URI).withValues(values).withValue("container", Long.valueOf(folder.id)).build();
                           }

                           operations.add(operation);
                           ++nextOpIndex;
                        }
                     }
                  }
               } else {
                  folder.writeValues(values);
                  operations.add(ContentProviderOperation.newInsert(LauncherProvider.ITEM_URI).withValues(values).build());
                  nextOpIndex = folderOpIndex + 1;
                  if(folder.items != null) {
                     Iterator childIterator = folder.items.iterator();

                     while(childIterator.hasNext()) {
                        ItemInfo child = (ItemInfo)childIterator.next();
                        values.clear();
                        if(child != null) {
                           ContentProviderOperation operation;
                           // the container id comes from the folder's insert operation
                           if(child.id > 0L) {
                              operation = ContentProviderOperation.newUpdate(LauncherProvider.ITEM_URI).withValue("screen", Integer.valueOf(child.screen)).withValue("cellX", Integer.valueOf(child.cellX)).withValue("cellY", Integer.valueOf(child.cellY)).withValue("tags", child.tags).withValue("priority", Integer.valueOf(child.priority)).withValueBackReference("container", folderOpIndex).withSelection("_id = ?", new String[]{String.valueOf(child.id)}).build();
                           } else {
                              child.writeValues(values);
                              values.remove("container");
                              operation = ContentProviderOperation.newInsert(LauncherProvider.ITEM_URI).withValues(values).withValueBackReference("container", folderOpIndex).build();
                           }

                           operations.add(operation);
                           ++nextOpIndex;
                        }
                     }
                  }
               }

               // Example: folder one exists and has two children, and folder two is new with one
               // child. That gives operations 0 (update), 1 and 2 (children), 3 (insert) and 4,
               // whose container refers back to operation 3.
               folderOpIndex = nextOpIndex;
            }

            // Collects the result positions, folder titles, child counts and new uris as the
            // results are mapped below.
            StringBuffer trace = new StringBuffer();

            try {
               ContentProviderResult[] results = client.applyBatch(operations);
               int length = results.length;
               if(length > 0) {
                  // Walks the results in the same order the operations were built: one result for
                  // each folder, followed by one for each of that folder's children.
                  int resultIndex = 0;

                  for(int i = 0; i < folders.size(); ++i) {
                     ItemCollection folder = (ItemCollection)folders.get(i);
                     if(resultIndex < length) {
                        trace.append(resultIndex).append("folder ").append(folder.title).append(":");
                        // Only a folder whose id is below zero takes its id from the insert
                        // result; a positive id is left as it was.
                        if(folder.id < 0L && results[resultIndex].uri != null) {
                           folder.id = ContentUris.parseId(results[resultIndex].uri);
                           trace.append(" uri:").append(results[resultIndex].uri);
                        }

                        ++resultIndex;
                        if(folder.items != null) {
                           trace.append(" contents size = ").append(folder.items.size()).append("\n");
                        }

                        // Children are mapped only when enough results remain for all of them. A
                        // child that already has an id keeps it. A new child with an insert uri
                        // gets that id and folder.id as its containerId, then goes through the
                        // same OptItemDao and saveState steps as in saveFolder.
                        if(folder.items != null && folder.items.size() + resultIndex <= length) {
                           Iterator childIterator = folder.items.iterator();

                           while(childIterator.hasNext()) {
                              AppShortcutInfo child = (AppShortcutInfo)childIterator.next();
                              ContentProviderResult result = results[resultIndex];
                              if(child.id <= 0L && result.uri != null) {
                                 trace.append(" uri:").append(result.uri).append("\n");
                                 child.containerId = folder.id;
                                 child.id = ContentUris.parseId(result.uri);
                                 if(child.itemType == 13) {
                                    OptMsgGroup group = child.getOptMsgGroup();
                                    if(group != null) {
                                       OptItemDao.saveGroupItem(this.context, group, child);
                                    }
                                 }

                                 child.saveState();
                              }

                              ++resultIndex;
                           }
                        }
                     }
                  }
               }
            } catch (RemoteException e) {
               ;
            } catch (OperationApplicationException e) {
               ;
            }

         }
      }
   }

   /**
    * Calls saveFolder once per folder, so each folder is its own batch and a failure in one does
    * not undo the others. A null element makes saveFolder throw, which stops the loop. A null or
    * empty list does nothing.
    */
   public final void saveFolders(List folders) {
      if(folders == null || folders.isEmpty()) {
         return;
      }

      Iterator iterator = folders.iterator();

      while(iterator.hasNext()) {
         ItemCollection folder = (ItemCollection)iterator.next();
         this.saveFolder(folder);
      }

   }

   /**
    * Inserts every item in one batch. Each new row id is copied back into the item at the same
    * position, but only when the result count equals the list size. Each item that gets an id then
    * goes through the itemType 13 OptItemDao step and saveState, as in insertItem.
    */
   public final void insertItems(List items) {
      ContentProviderClient client = this.getClient();
      if(client != null && items != null && !items.isEmpty()) {
         ArrayList operations = new ArrayList(items.size());
         ContentValues values = new ContentValues();
         Iterator iterator = items.iterator();

         while(iterator.hasNext()) {
            ItemInfo item = (ItemInfo)iterator.next();
            values.clear();
            item.writeValues(values);
            ContentProviderOperation operation = ContentProviderOperation.newInsert(LauncherProvider.ITEM_URI).withValues(values).build();
            operations.add(operation);
         }

         try {
            ContentProviderResult[] results = client.applyBatch(operations);
            int length = results.length;
            if(length == items.size()) {
               for(int i = 0; i < length; ++i) {
                  if(results[i].uri != null) {
                     ItemInfo item = (ItemInfo)items.get(i);
                     item.id = ContentUris.parseId(results[i].uri);
                     if(item instanceof AppShortcutInfo) {
                        AppShortcutInfo shortcut = (AppShortcutInfo)item;
                        if(shortcut.itemType == 13) {
                           OptMsgGroup group = shortcut.getOptMsgGroup();
                           if(group != null) {
                              OptItemDao.saveGroupItem(this.context, group, shortcut);
                           }
                        }
                     }

                     item.saveState();
                  }
               }
            }
         } catch (RemoteException | OperationApplicationException | NullPointerException e) {
            // Batch failures and null pointers raised while mapping results are swallowed, and the
            // affected items keep their old ids.
            ;
         }

      }
   }

   /**
    * Inserts one row built by writeValues and, when the provider returns a uri, stores the new id
    * in item.id. Without a uri, from a missing client or a RemoteException, the item keeps its old
    * id and saveState is not called. A null item throws IllegalArgumentException.
    */
   public final void insertItem(ItemInfo item) {
      if(item == null) {
         throw new IllegalArgumentException("LauncherDataHelper: item is null");
      } else {
         ContentProviderClient client = this.getClient();
         if(client == null) {
            return;
         } else {
            ContentValues values = new ContentValues();
            item.writeValues(values);
            Uri uri = null;

            try {
               uri = client.insert(LauncherProvider.ITEM_URI, values);
            } catch (RemoteException e) {
               ;
            }

            if(uri != null) {
               item.id = ContentUris.parseId(uri);
               if(item instanceof AppShortcutInfo) {
                  AppShortcutInfo shortcut = (AppShortcutInfo)item;
                  // For an itemType 13 shortcut with an OptMsgGroup, the group is saved through
                  // OptItemDao only after item.id holds the new row id.
                  if(shortcut.itemType == 13) {
                     OptMsgGroup group = shortcut.getOptMsgGroup();
                     if(group != null) {
                        OptItemDao.saveGroupItem(this.context, group, shortcut);
                     }
                  }
               }

               item.saveState();
            }

         }
      }
   }

   /**
    * Deletes every row through the provider and then clears OptItemDao's items. The second step
    * runs even when the delete threw a RemoteException, but neither step runs without a client.
    */
   public final void deleteAll() {
      ContentProviderClient client = this.getClient();
      if(client != null) {
         try {
            client.delete(LauncherProvider.ITEM_URI, null, null);
         } catch (RemoteException e) {
            ;
         }

         OptItemDao.deleteAllItems(this.context);
      }
   }

   /**
    * Deletes only itemType 6 rows whose isDefault value is above zero; SQLite accepts == as an
    * equality test.
    */
   public final void deleteDefaultItems() {
      ContentProviderClient client = this.getClient();
      if(client != null) {
         String selection = "itemType == ? AND isDefault > ?";
         String[] args = new String[]{"6", "0"};

         try {
            client.delete(LauncherProvider.ITEM_URI, selection, args);
         } catch (RemoteException e) {
            ;
         }

      }
   }

   /**
    * Builds the selection with the type numbers written into the text and passes no arguments, so
    * {2, 5} gives itemType = 2 OR itemType = 5. The array must not be null.
    */
   public final void deleteItemsOfTypes(int[] itemTypes) {
      ContentProviderClient client = this.getClient();
      if(client != null) {
         StringBuilder selection = new StringBuilder(128);

         for(int i = 0; i < itemTypes.length; ++i) {
            selection.append("itemType");
            selection.append(" = ");
            selection.append(itemTypes[i]);
            if(i < itemTypes.length - 1) {
               selection.append(" OR ");
            }
         }

         try {
            client.delete(LauncherProvider.ITEM_URI, selection.toString(), null);
         } catch (RemoteException e) {
            ;
         }

      }
   }

   /**
    * Passes the caller's selection straight to the provider and returns the number of deleted
    * rows. Returns 0 when there is no client or the call throws.
    */
   public final int deleteItems(String selection, String[] selectionArgs) {
      int count = 0;
      ContentProviderClient client = this.getClient();
      if(client != null) {
         try {
            count = client.delete(LauncherProvider.ITEM_URI, selection, selectionArgs);
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

      return count;
   }

   /**
    * Deletes each item by _id in one applyBatch call. Failures are swallowed, and nothing is sent
    * for a missing client or a null or empty list.
    */
   public final void batchDeleteItems(List items) {
      ContentProviderClient client = this.getClient();
      if(client != null && items != null && !items.isEmpty()) {
         ArrayList operations = new ArrayList(items.size());
         Iterator iterator = items.iterator();

         while(iterator.hasNext()) {
            ItemInfo item = (ItemInfo)iterator.next();
            ContentProviderOperation operation = ContentProviderOperation.newDelete(LauncherProvider.ITEM_URI).withSelection("_id = ?", new String[]{String.valueOf(item.id)}).build();
            operations.add(operation);
         }

         try {
            client.applyBatch(operations);
         } catch (RemoteException e) {
            ;
         } catch (OperationApplicationException e) {
            ;
         }

      }
   }

   /**
    * Deletes one row by id. A null item, or an id of zero or less, is logged and reported instead,
    * as in the update methods.
    */
   public final void deleteItem2(ItemInfo item) {
      if(item != null && item.id > 0L) {
         ContentProviderClient client = this.getClient();
         if(client == null) {
            return;
         } else {
            try {
               client.delete(LauncherProvider.ITEM_URI, "_id = ?", new String[]{String.valueOf(item.id)});
            } catch (RemoteException e) {
               ;
            }

         }
      } else {
         String message = "LauncherDataHelper deleteItem(): item is null or item.id <= 0 " + (item == null?"null":item);
         QRomLog.e("LauncherDataHelper", message);
         UserStatAction.reportException(new RuntimeException("LauncherDataHelper Exception!"), message, null);
      }
   }

   /**
    * Loads the row as a plain ItemInfo; an id of zero or less makes getItemById throw
    * IllegalArgumentException.
    */
   public final ItemInfo getItem(long id) {
      return this.getItemById(ItemInfo.class, id);
   }

   /**
    * Shared by getItem and getFolder. The class decides which object queryItems builds, and the
    * first row, or null, is returned. The check throws for any id of zero or less, not only for 0.
    */
   private ItemInfo getItemById(Class itemClass, long id) {
      if(id <= 0L) {
         throw new IllegalArgumentException("LauncherDataHelper: id is 0");
      } else {
         List items = this.queryItems(itemClass, "_id = ?", new String[]{String.valueOf(id)}, null);
         return !items.isEmpty()?(ItemInfo)items.get(0):null;
      }
   }

   /**
    * The main read used by the getters. It queries the items table directly through the readable
    * database, with all columns, and builds one object per row of the class itemClass names.
    * AppShortcutInfo gets intent, icon, web and push fields, and ItemCollection gets only itemType
    * beyond the common fields. AppWidgetItemInfo2 and UriItemInfo get fixed itemTypes, and any
    * other class gives a plain ItemInfo. The returned list is never null.
    */
   public final List queryItems(Class itemClass, String selection, String[] selectionArgs, String orderBy) {
      ArrayList items = new ArrayList(32);
      SQLiteDatabase db = this.dbHelper.getReadableDatabase();
      // The rows come from the database, yet a missing provider client still makes this return the
      // empty list.
      if(this.getClient() == null) {
         return items;
      } else {
         Cursor cursor = null;

         try {
            cursor = QueryHelper.query(db, "items", null, selection, selectionArgs, null, null, orderBy);
            if(cursor == null || !cursor.moveToFirst()) {
               return items;
            }

            // Resolved from the first cursor that has rows and kept in the static field, so every
            // later call reuses the same positions.
            if(itemColumnIndexes == null) {
               itemColumnIndexes = new int[itemColumns.length];
               resolveColumnIndexes(cursor, itemColumns, itemColumnIndexes);
            }

            do {
               ItemInfo item;
               if(itemClass == AppShortcutInfo.class) {
                  AppShortcutInfo shortcut = new AppShortcutInfo();
                  String intentUri = cursor.getString(itemColumnIndexes[10]);
                  shortcut.packageName = cursor.getString(itemColumnIndexes[11]);
                  shortcut.className = cursor.getString(itemColumnIndexes[12]);
                  shortcut.itemType = cursor.getInt(itemColumnIndexes[2]);
                  // For itemType 0 with both names present, the stored intent text only has to be
                  // non-null, and the intent is rebuilt from the component. Otherwise the text is
                  // parsed, and a parse failure leaves intent null. A null intent column leaves
                  // intent null in both cases.
                  if(intentUri != null) {
                     if(shortcut.itemType == 0 && shortcut.packageName != null && shortcut.className != null) {
                        shortcut.intent = PackageUtils.makeLauncherIntent(new ComponentName(shortcut.packageName, shortcut.className));
                     } else {
                        try {
                           shortcut.intent = Intent.parseUri(intentUri, 0);
                        } catch (URISyntaxException e) {
                           ;
                        }
                     }
                  }

                  shortcut.iconType = cursor.getInt(itemColumnIndexes[15]);
                  shortcut.appType = cursor.getInt(itemColumnIndexes[18]);
                  shortcut.webappId = cursor.getString(itemColumnIndexes[17]);
                  shortcut.uri = shortcut.uriString = cursor.getString(itemColumnIndexes[19]);
                  shortcut.isPushPrompted = cursor.getInt(itemColumnIndexes[20]) > 0;
                  shortcut.pushMessage = cursor.getString(itemColumnIndexes[21]);
                  shortcut.isNewInstall = cursor.getInt(itemColumnIndexes[25]);
                  shortcut.isOperating = cursor.getInt(itemColumnIndexes[27]) > 0;
                  shortcut.appVersion = cursor.getInt(itemColumnIndexes[28]);
                  // Push fields are read only for itemType 1 rows; for other rows they keep
                  // whatever values AppShortcutInfo starts with.
                  if(shortcut.itemType == 1) {
                     shortcut.pushItemId = cursor.getString(itemColumnIndexes[29]);
                     shortcut.pushItemOwnerId = cursor.getString(itemColumnIndexes[30]);
                     shortcut.pushItemSource = cursor.getString(itemColumnIndexes[31]);
                     shortcut.pushItemType = cursor.getInt(itemColumnIndexes[32]);
                  }

                  item = shortcut;
               } else if(itemClass == ItemCollection.class) {
                  ItemCollection folder = new ItemCollection();
                  folder.itemType = cursor.getInt(itemColumnIndexes[2]);
                  item = folder;
               } else if(itemClass == AppWidgetItemInfo2.class) {
                  AppWidgetItemInfo2 widget = new AppWidgetItemInfo2(cursor.getInt(itemColumnIndexes[13]));
                  widget.packageName = cursor.getString(itemColumnIndexes[11]);
                  widget.className = cursor.getString(itemColumnIndexes[12]);
                  // The type is set from the requested class, not read from the row, so any row
                  // queried as AppWidgetItemInfo2 reports 5 and any row queried as UriItemInfo
                  // reports 6.
                  widget.itemType = 5;
                  item = widget;
               } else if(itemClass == UriItemInfo.class) {
                  UriItemInfo uriItem = new UriItemInfo();
                  uriItem.packageName = cursor.getString(itemColumnIndexes[11]);
                  uriItem.className = cursor.getString(itemColumnIndexes[12]);
                  uriItem.uri = cursor.getString(itemColumnIndexes[19]);
                  uriItem.itemType = 6;
                  item = uriItem;
               } else {
                  item = new ItemInfo();
                  item.itemType = cursor.getInt(itemColumnIndexes[2]);
               }

               // Common fields are filled for every class, and boolean columns are read as true
               // when their integer is above zero.
               item.id = cursor.getLong(itemColumnIndexes[0]);
               item.title = cursor.getString(itemColumnIndexes[1]);
               item.containerId = (long)cursor.getInt(itemColumnIndexes[3]);
               item.screen = cursor.getInt(itemColumnIndexes[4]);
               item.cellX = cursor.getInt(itemColumnIndexes[5]);
               item.cellY = cursor.getInt(itemColumnIndexes[6]);
               item.spanX = cursor.getInt(itemColumnIndexes[7]);
               item.spanY = cursor.getInt(itemColumnIndexes[8]);
               item.isDefault = cursor.getInt(itemColumnIndexes[14]) > 0;
               item.tags = cursor.getString(itemColumnIndexes[9]);
               item.excludeClassification = cursor.getInt(itemColumnIndexes[23]) > 0;
               item.innerTitle = cursor.getString(itemColumnIndexes[24]);
               item.itemFlags = cursor.getInt(itemColumnIndexes[35]);
               items.add(item);
            } while(cursor.moveToNext());
         } catch (Exception e) {
            // Any exception ends the loop and the objects built so far are returned, so a failure
            // can give a partial list.
            ;
         } finally {
            if(cursor != null) {
               cursor.close();
            }

         }

         return items;
      }
   }

   /**
    * Queries ITEM_BACKUP_URI and closes the cursor at once. No rows are read, so only the
    * provider's handling of the query has any effect. A RemoteException is swallowed.
    */
   public final void probeWorkspaceProvider() {
      ContentProviderClient client = this.getClient();
      if(client == null) {
         return;
      } else {
         Cursor cursor = null;

         try {
            cursor = client.query(LauncherProvider.ITEM_BACKUP_URI, null, null, null, null);
         } catch (RemoteException e) {
            ;
         } finally {
            if(cursor != null) {
               cursor.close();
            }

         }

      }
   }

   /**
    * Same pattern as probeWorkspaceProvider, but queries ITEM_RESTORE_URI and prints the stack
    * trace of a RemoteException.
    */
   public final void probeSecondaryProvider() {
      ContentProviderClient client = this.getClient();
      if(client == null) {
         return;
      } else {
         Cursor cursor = null;

         try {
            cursor = client.query(LauncherProvider.ITEM_RESTORE_URI, null, null, null, null);
         } catch (RemoteException e) {
            e.printStackTrace();
         } finally {
            if(cursor != null) {
               cursor.close();
            }

         }

      }
   }

   /**
    * Clears the caller's map, then fills it from the SYS_APP_WHITE_LIST_URI rows, with title as
    * the key and the tags text passed through LocaleStringCache.decodeText as the value. Rows with
    * an empty title or tags are skipped. Because the map is cleared first, a failure leaves it
    * empty or partly filled. A missing client leaves the map untouched.
    */
   public final void loadPackageTags(Map tagsByTitle) {
      if(tagsByTitle == null) {
         return;
      } else {
         ContentProviderClient client = this.getClient();
         if(client == null) {
            return;
         } else {
            Cursor cursor = null;
            tagsByTitle.clear();

            try {
               cursor = client.query(LauncherProvider.SYS_APP_WHITE_LIST_URI, null, null, null, null);
               if(cursor != null && cursor.moveToFirst()) {
                  do {
                     String title = cursor.getString(cursor.getColumnIndex("title"));
                     String tags = cursor.getString(cursor.getColumnIndex("tags"));
                     if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(tags)) {
                        tagsByTitle.put(title, LocaleStringCache.decodeText(tags));
                     }
                  } while(cursor.moveToNext());
               }
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               if(cursor != null) {
                  cursor.close();
               }

            }

         }
      }
   }

   /**
    * Fills indexes with the cursor position of each named column, in the same order.
    * getColumnIndexOrThrow throws IllegalArgumentException when a name is missing. Nothing happens
    * for a null cursor or a null or empty column list. Every caller in this class passes an array
    * exactly as long as the column list.
    */
   private static void resolveColumnIndexes(Cursor cursor, String[] columns, int[] indexes) {
      if(cursor != null && columns != null && columns.length > 0) {
         if(indexes == null || indexes.length < columns.length) {
            indexes = new int[columns.length];
         }

         for(int i = 0; i < columns.length; ++i) {
            indexes[i] = cursor.getColumnIndexOrThrow(columns[i]);
         }

      }
   }

   /**
    * Selects rows whose container is the _id of some itemType 8 row, passing 8 as the subquery
    * argument, and builds them as AppShortcutInfo in screen and cell order.
    */
   private List getItemsInFolderType(int itemType) {
      String selection = "container IN (SELECT _id FROM items WHERE itemType = ?)";
      String[] args = new String[]{"8"};
      List items = this.queryItems(AppShortcutInfo.class, selection, args, "screen ASC,cellY ASC,cellX ASC");
      return items;
   }

   /**
    * Backs getItemsInContainer; every row in the container, built as AppShortcutInfo whatever its
    * itemType.
    */
   private List queryItemsInContainer(long containerId) {
      List items = this.queryItems(AppShortcutInfo.class, "container = ?", new String[]{String.valueOf(containerId)}, "screen ASC,cellY ASC,cellX ASC");
      return items;
   }

   /**
    * Returns the first row with this itemType and exactly this uri text, in screen and cell order,
    * built as itemClass; null when there is none.
    */
   private ItemInfo queryItemByTypeAndUri(Class itemClass, int itemType, String uri) {
      List items = this.queryItems(itemClass, "itemType = ? AND uri = ?", new String[]{String.valueOf(itemType), uri}, "screen ASC,cellY ASC,cellX ASC");
      return items.isEmpty()?null:(ItemInfo)items.get(0);
   }

   /**
    * Looks up an itemType 7 row by its uri text.
    */
   public final AppShortcutInfo getShortcutByUri(String uri) {
      return (AppShortcutInfo)this.queryItemByTypeAndUri(AppShortcutInfo.class, 7, uri);
   }

   /**
    * Looks up an itemType 6 row by its uri text, built as UriItemInfo.
    */
   public final UriItemInfo getWidgetByUri(String uri) {
      return (UriItemInfo)this.queryItemByTypeAndUri(UriItemInfo.class, 6, uri);
   }

   /**
    * Unlike getItemByWebAppId, this is limited to itemType 0 and has no empty-id check.
    */
   public final AppShortcutInfo getAppItemByWebAppId(String webAppId) {
      List items = this.queryItems(AppShortcutInfo.class, "itemType = ? AND webappId = ?", new String[]{"0", webAppId}, "screen ASC,cellY ASC,cellX ASC");
      return !items.isEmpty()?(AppShortcutInfo)items.get(0):null;
   }

   /**
    * Writes only tags, by _id, in one batch. Unlike the other batch methods, it logs failures
    * under the TagUpdate tag.
    */
   public final void batchUpdateTags(List items) {
      ContentProviderClient client = this.getClient();
      if(client != null && items != null && !items.isEmpty()) {
         ContentValues values = new ContentValues();
         ArrayList operations = new ArrayList(items.size());
         Iterator iterator = items.iterator();

         while(iterator.hasNext()) {
            ItemInfo item = (ItemInfo)iterator.next();
            values.clear();
            values.put("tags", item.tags);
            ContentProviderOperation operation = ContentProviderOperation.newUpdate(LauncherProvider.ITEM_URI).withValues(values).withSelection("_id = ?", new String[]{String.valueOf(item.id)}).build();
            operations.add(operation);
         }

         try {
            client.applyBatch(operations);
         } catch (RemoteException e) {
            QRomLog.e("TagUpdate", e.getMessage());
         } catch (OperationApplicationException e) {
            QRomLog.e("TagUpdate", e.getMessage());
         }

      }
   }

   /**
    * Acquires the client for ITEM_URI on first use, under the class monitor, and caches it. If
    * acquisition returns null, the field stays null and the next call tries again, while callers
    * treat null as a reason to skip their work.
    */
   private ContentProviderClient getClient() {
      if(this.client == null) {
         synchronized(LauncherDataHelper.class) {
            if(this.client == null) {
               this.client = ContentProviderUtils.acquireProviderClient(this.context, LauncherProvider.ITEM_URI);
            }
         }
      }

      return this.client;
   }

   /**
    * When the instance is collected, a ReleaseAsyncTask is started with it before the superclass
    * finalizer runs.
    */
   @Override
   protected void finalize() throws Throwable {
      (new ReleaseAsyncTask(this)).execute(new Void[0]);
      super.finalize();
   }
}
