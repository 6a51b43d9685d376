/*
 * Reads and writes wallpaper data through the launcher's content provider, using the WALLPAPER_URI
 * table for wallpapers and the REPEAT_WALLPAPER_URI table for wallpaper file records.
 * loadAllWallpapers merges three sources in a fixed order: database rows, built-in files listed in
 * an ini file, and an xml resource of the "android" package. Writes to the wallpaper table are
 * keyed by sProtoUrl, while file records are keyed by file_path and carried as WallpaperTag
 * objects, with name holding the path and id holding the source. Most provider calls catch their
 * exceptions, so a failure yields 0, null or false instead of reaching the caller.
 */
package com.tencent.qlauncher.beautify.wallpaper.mode;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.mode.base.WallpaperConstants;
import com.tencent.qlauncher.db.LauncherFunctionProvider;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.util.IniParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Wallpaper data helper.
 */
public final class WallpaperDataHelper {
    /**
     * Load wallpapers from database, internal wallpapers, and wallpapers in res
     * @param context the context
     * @return empty list, if no wallpapers
     */
    public static List loadAllWallpapers(Context context) {
        // The result is never null, even when all three sources give nothing; items keep the order
        // database, built-in, resource.
        List list = new ArrayList(0);
        // load from database
        List l = loadFromDatabase(context);
        if (l != null && !l.isEmpty()) {
            list.addAll(l);
        }
        // internal wallpapers
        l = loadBuiltInWallpapers();
        if (l != null && l.size() > 0) {
            list.addAll(l);
        }
        // load from res
        l = loadFromXmlResource(context.getResources(), "android");
        if (l != null && l.size() > 0) {
            list.addAll(l);
        }
        return list;
    }

    /**
     * Load wallpaper list from database.
     * @param context the context
     * @return null if no wallpapers.
     */
    private static List loadFromDatabase(final Context context) {
        List list = null;
        // Each idIndex slot below matches this array by position (0 is iId, 6 is _id), so adding a
        // column means extending both in step.
        final String[] projection = {"iId", "sName", "sThumbnailsUrl", "sProtoUrl", "eAdaptedColor", "isProcessed",
                "_id", "sPreviewUrl"};
        final Uri uri = LauncherFunctionProvider.WALLPAPER_URI;

        // Sorting by "_id desc" puts the most recently inserted rows first.
        final Cursor c = context.getContentResolver().query(uri, projection, null, null, "_id desc");
        try {
            // An empty cursor fails moveToFirst, and the method then returns null, not an empty
            // list.
            if (c != null && c.moveToFirst()) {
                list = new ArrayList();
                final int[] idIndex = new int[projection.length];
                // getColumnIndexOrThrow throws on a missing column; the catch below swallows it,
                // and because the list already exists at that point, the caller gets an empty
                // list.
                WallpaperDataHelper.resolveColumnIndexes(c, projection, idIndex);
                do {
                    final WallpaperItem wallpaper = new WallpaperItem();
                    wallpaper.id = c.getInt(idIndex[0]);
                    wallpaper.name = c.getString(idIndex[1]);
                    wallpaper.thumbnailUrl = c.getString(idIndex[2]);
                    wallpaper.protoUrl = c.getString(idIndex[3]);
                    wallpaper.adaptedColor = c.getInt(idIndex[4]);
                    wallpaper.processed = c.getInt(idIndex[5]) == 1;
                    // Database rows are marked source 0, origin 1; built-in files use source 1,
                    // origin 1; xml entries use source 1, origin 2; and items built from
                    // WallPaperInfo use source -1, origin 0.
                    wallpaper.source = 0;
                    wallpaper.origin = 1;
                    wallpaper.dbId = c.getInt(idIndex[6]);
                    wallpaper.previewUrl = c.getString(idIndex[7]);
                    // An empty thumbnail falls back to the preview URL first and to the original
                    // only after that, e.g. thumbnail "", preview "p", proto "o" gives "p".
                    if (TextUtils.isEmpty(wallpaper.thumbnailUrl)) {
                        if (!TextUtils.isEmpty(wallpaper.previewUrl)) {
                            wallpaper.thumbnailUrl = wallpaper.previewUrl;
                        } else {
                            wallpaper.thumbnailUrl = wallpaper.protoUrl;
                        }
                    }
                    list.add(wallpaper);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Load the built-in wallpapers listed in build_in.ini under the internal wallpaper directory.
     * @return null if no wallpapers.
     */
    private static List loadBuiltInWallpapers() {
        final File inFile = new File(WallpaperConstants.internalWallpaperDir + File.separator + "build_in.ini");

        // Without the ini file the method returns null, and loadAllWallpapers adds nothing from
        // this source.
        if (inFile.exists()) {
            List list = null;
            final IniParser inIni = new IniParser();
            try {
                inIni.load(inFile);
            } catch (final IOException e) {
                // list is still null here, so a failed load returns null.
                return list;
            }

            // The Files value is a comma-separated list of file names, and each name is then used
            // as the first argument of getValue to read its DisplayName and WidgetColor.
            final String files = inIni.getValue("Internal_Wallpaper_Files", "Files");
            if (!TextUtils.isEmpty(files)) {
                // For "a.jpg,,b.jpg" the split gives three entries; the empty middle one is
                // skipped just below.
                final String[] fileLists = files.split(",");
                if (fileLists != null && fileLists.length > 0) {
                    list = new ArrayList();
                    for (final String fileName : fileLists) {
                        if (TextUtils.isEmpty(fileName)) {
                            continue;
                        }

                        String value;
                        // A thumbnail and its original share the file name and differ only by the
                        // Thumbnails or Original subdirectory.
                        final File threFile = new File(WallpaperConstants.internalWallpaperDir
                                + "/Thumbnails/" + fileName);
                        final File proFile = new File(WallpaperConstants.internalWallpaperDir
                                + "/Original/" + fileName);

                        // An entry counts only when its original file exists; a missing thumbnail
                        // falls back to the original's path further down.
                        if (proFile.exists()) {
                            value = inIni.getValue(fileName, "DisplayName");

                            final String color = inIni.getValue(fileName, "WidgetColor");

                            final WallpaperItem wallpaperItem = new WallpaperItem();
                            if (value == null) {
                                wallpaperItem.name =
                                        LauncherApp.getInstance().getResources()
                                                .getString(R.string.wallpaperdatahelper_classical_wallpaper);
                            } else {
                                wallpaperItem.name = value.trim();
                            }

                            // WidgetColor is parsed as a decimal int, and an empty or unparsable
                            // value falls back to 1, the same value the xml loader assigns.
                            if (TextUtils.isEmpty(color)) {
                                wallpaperItem.adaptedColor = 1;
                            } else {
                                try {
                                    wallpaperItem.adaptedColor = Integer.parseInt(color);
                                } catch (final NumberFormatException e) {
                                    wallpaperItem.adaptedColor = 1;
                                }
                            }

                            wallpaperItem.origin = 1;
                            wallpaperItem.source = 1;
                            wallpaperItem.remote = false;
                            wallpaperItem.protoUrl = proFile.getAbsolutePath();
                            wallpaperItem.thumbnailUrl =
                                    threFile.exists() ? threFile.getAbsolutePath() : wallpaperItem.protoUrl;
                            wallpaperItem.processed = true;

                            list.add(wallpaperItem);
                        }
                    }
                }
            }
            // A non-empty Files value whose files are all missing gives an empty list, while an
            // empty Files value gives null.
            return list;
        } else {
            return null;
        }
    }

    /**
     * Find wallpaper list from xml
     */
    private static List loadFromXmlResource(final Resources resources, final String resPackage) {
        List list = null;
        // getIdentifier returns 0 when the package has no xml/wallpaper_list resource, and the
        // method then returns null.
        final int id = resources.getIdentifier("xml/wallpaper_list", null, resPackage);
        if (id != 0) {
            final XmlResourceParser xp = resources.getXml(id);
            if (xp != null) {
                try {
                    // The outer loop scans events until the WallpaperList start tag; the inner
                    // loop walks events until the matching end tag, and break parse leaves both
                    // loops at once.
                    parse:
                    while (xp.getEventType() != XmlPullParser.END_DOCUMENT) {
                        final String tag = xp.getName();
                        if (xp.getEventType() == XmlPullParser.START_TAG
                                && TextUtils.equals(tag, "WallpaperList")) {
                            list = new ArrayList();
                            xp.next();
                            while (true) {
                                String thisTag = xp.getName();
                                if (TextUtils.equals(thisTag, "WallpaperList")
                                        && xp.getEventType() == XmlPullParser.END_TAG) {
                                    break parse;
                                }

                                if (TextUtils.equals(thisTag, "Wallpaper")
                                        && xp.getEventType() == XmlPullParser.START_TAG) {

                                    // The title, original and thumbnail attributes are resource
                                    // names, and each is resolved to an id in resPackage.
                                    final String wallpaperName =
                                            xp.getAttributeValue(null, "title");
                                    final String wallpaperPath =
                                            xp.getAttributeValue(null, "original");
                                    final String thumbName =
                                            xp.getAttributeValue(null, "thumbnail");

                                    final int nameId = resources.getIdentifier(wallpaperName, null, resPackage);
                                    final int originId = resources.getIdentifier(wallpaperPath, null, resPackage);
                                    final int thumbId = resources.getIdentifier(thumbName, null, resPackage);

                                    final WallpaperItem item = new WallpaperItem();
                                    item.adaptedColor = 1;
                                    item.origin = 2;
                                    item.source = 1;
                                    item.remote = false;
                                    // When the title does not name a resource, the raw attribute
                                    // text is used as the display name.
                                    item.name = nameId == 0 ? wallpaperName : resources.getString(nameId);
                                    // Both URL fields hold resource ids written as decimal
                                    // strings, not paths or URLs, and an unresolved name gives
                                    // "0".
                                    item.thumbnailUrl = String.valueOf(thumbId);
                                    item.protoUrl = String.valueOf(originId);
                                    item.processed = true;

                                    list.add(item);
                                }
                                xp.next();
                            }
                        }
                        xp.next();
                    }
                } catch (final Exception e) {
                } finally {
                    xp.close();
                }
            }
        }

        return list;
    }

    /**
     * Load all wallpaper file records.
     * 
     * @param context the context
     * @return an empty list if no record found.
     */
    public static List loadWallpaperFileRecords(final Context context) {
        // Each record becomes a WallpaperTag whose name is file_path and whose id is file_source,
        // the form that the sync and delete methods below expect.
        List r = new ArrayList(0);
        Cursor cursor = null;
        final String[] columns = {"file_path", "file_source"};
        try {
            cursor = context.getContentResolver().query(LauncherFunctionProvider.REPEAT_WALLPAPER_URI,
                    columns, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                r = new ArrayList();
                final int[] tagIndexs = new int[columns.length];
                WallpaperDataHelper.resolveColumnIndexes(cursor, columns, tagIndexs);
                do {
                    final WallpaperTag tag = new WallpaperTag();
                    tag.name = cursor.getString(tagIndexs[0]);
                    tag.id = cursor.getInt(tagIndexs[1]);
                    r.add(tag);
                } while (cursor.moveToNext());
            }

        } catch (final Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return r;
    }

    /**
     * list must not be null. One placeholder is added per item, so three items give "sProtoUrl in
     * (?,?,?)". A null protoUrl is bound as the string "null", and provider exceptions are not
     * caught here.
     */
    public static int deleteWallpapers(final Context context, final List list) {
        int count = 0;
        if (!list.isEmpty()) {
            final StringBuilder whereClause = new StringBuilder();
            final String[] whereArgs = new String[list.size()];
            whereClause.append("sProtoUrl in (");
            for (int i = 0; i < list.size(); ++i) {
                if (i != 0) {
                    whereClause.append(",");
                }

                whereClause.append("?");
                whereArgs[i] = String.valueOf(((WallpaperItem) list.get(i)).protoUrl);
            }

            whereClause.append(")");
            count = context.getContentResolver().delete(LauncherFunctionProvider.WALLPAPER_URI,
                    whereClause.toString(), whereArgs);
        }
        return count;
    }

    public static int updateProcessed(final Context context, final WallpaperItem wallpaper) {
        int r = 0;
        if (wallpaper != null) {
            final ContentValues values = new ContentValues();
            // The flag is stored as 1 or 0, matching the "== 1" test in loadFromDatabase.
            values.put("isProcessed", wallpaper.processed ? 1 : 0);
            try {
                // Every row whose sProtoUrl equals the item's protoUrl is updated, and the number
                // of rows changed is returned.
                r = context.getContentResolver().update(LauncherFunctionProvider.WALLPAPER_URI, values, "sProtoUrl= ?",
                        new String[] {
                                String.valueOf(wallpaper.protoUrl)
                        });
            } catch (final Exception e) {
            }
        }

        return r;
    }

    /**
     * Delete wallpaper file records of given list.
     * 
     * @param context the context
     * @param list list of records to delete
     * @return number of records deleted.
     */
    public static int deleteWallpaperFiles(final Context context, final List list) {
        int r = 0;
        if (!list.isEmpty()) {
            // Each record is deleted on its own by file_path; a delete that throws adds nothing to
            // the count, and the remaining records are still tried.
            for (final WallpaperTag wallpaperTag : (List<WallpaperTag>) list) {
                try {
                    r += context.getContentResolver().delete(LauncherFunctionProvider.REPEAT_WALLPAPER_URI,
                            "file_path = ?", new String[] {
                                wallpaperTag.name
                            });
                } catch (final Exception e) {
                }
            }
        }
        return r;
    }

    /**
     * Save wallpaper to database.
     * 
     * @param context the context
     * @param item wallpaper to save.
     * @return true if the wallpaper is already stored or was inserted.
     */
    public static boolean saveWallpaper(final Context context, final WallpaperItem item) {
        boolean saved = false;
        if (item != null) {
            Cursor cursor = null;
            try {
                // A row with the same sProtoUrl counts as already saved, and the method returns
                // true without inserting or setting dbId; the finally block closes the cursor
                // before that return.
                cursor = context.getContentResolver().query(LauncherFunctionProvider.WALLPAPER_URI,
                        new String[] {"iId"}, "sProtoUrl= ?", new String[] {
                            String.valueOf(item.protoUrl)
                        }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    saved = true;
                    return saved;
                }
            } catch (final Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            final ContentValues values = new ContentValues();
            values.put("iId", item.id);
            values.put("sName", item.name);
            values.put("sAuthor", item.author);
            values.put("sThumbnailsUrl", item.thumbnailUrl);
            values.put("sProtoUrl", item.protoUrl);
            values.put("eAdaptedColor", item.adaptedColor);
            values.put("isProcessed", item.processed ? 1 : 0);
            values.put("sPreviewUrl", item.previewUrl);
            try {
                final Uri uri = context.getContentResolver().insert(LauncherFunctionProvider.WALLPAPER_URI, values);
                if (uri != null) {
                    // The new row's id is read from the last path segment of the returned Uri; a
                    // non-numeric segment makes Integer.valueOf throw, which is caught, and the
                    // method returns false.
                    String segment = uri.getLastPathSegment();
                    if (segment != null) {
                        item.dbId = Integer.valueOf(segment);
                        saved = true;
                    }
                }
            } catch (final Exception e) {
            }
        }
        return saved;
    }

    private static boolean isNullOrEmpty(final Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Synchronize the wallpaper file records. Delete those records whose files do not exist and insert the new ones.
     * 
     * @param context the context
     * @param dataInDatabase wallpaper list got from database
     * @param dataInFileSystem wallpaper files list in file system
     * @return number of the records changed.
     */
    public static int syncWallpaperFiles(final Context context, final List dataInDatabase,
            final List dataInFileSystem) {
        int r = 0;
        final List toInsert = new ArrayList();
        final List toDelete = new ArrayList();

        // Four cases: database empty and file list non-empty inserts everything; database
        // non-empty and file list empty deletes everything; both non-empty compares by name; both
        // empty changes nothing and returns 0.
        if (isNullOrEmpty(dataInDatabase) && !isNullOrEmpty(dataInFileSystem)) {
            toInsert.addAll(dataInFileSystem);
        } else if (!isNullOrEmpty(dataInDatabase) && isNullOrEmpty(dataInFileSystem)) {
            toDelete.addAll(dataInDatabase);
        } else if (!isNullOrEmpty(dataInDatabase)) {
            // Every database record starts as stale and is removed from toDelete once a file with
            // the same name is found. For database {a, b} and files {b, c}, a is deleted and c is
            // inserted, giving 2 if both calls succeed.
            toDelete.addAll(dataInDatabase);
            for (WallpaperTag fileTag : (List<WallpaperTag>) dataInFileSystem) {
                boolean match = false;
                for (WallpaperTag dbTag : (List<WallpaperTag>) dataInDatabase) {
                    if (TextUtils.equals(fileTag.name, dbTag.name)) {
                        // This removes the first element equal to dbTag under
                        // WallpaperTag.equals, which may not be the same instance.
                        toDelete.remove(dbTag);
                        match = true;
                        break;
                    }
                }

                if (!match) {
                    toInsert.add(fileTag);
                }
            }
        }

        if (!toInsert.isEmpty()) {
            // Each new record takes file_path from the tag's name and file_source from its id.
            final ContentValues[] newRecs = new ContentValues[toInsert.size()];
            final String pathKey = "file_path";
            final String sourceKey = "file_source";
            for (int i = 0; i < newRecs.length; ++i) {
                final String path = ((WallpaperTag) toInsert.get(i)).name;
                final int source = ((WallpaperTag) toInsert.get(i)).id;
                newRecs[i] = new ContentValues();
                newRecs[i].put(pathKey, path);
                newRecs[i].put(sourceKey, source);
            }

            try {
                // Inserts run before deletes, and the bulkInsert count is added to the total; a
                // failure adds nothing.
                r += context.getContentResolver().bulkInsert(LauncherFunctionProvider.REPEAT_WALLPAPER_URI, newRecs);
            } catch (final Exception e) {
            }
        }

        if (!toDelete.isEmpty()) {
            for (WallpaperTag wallpaperTag : (List<WallpaperTag>) toDelete) {
                try {
                    r += context.getContentResolver().delete(LauncherFunctionProvider.REPEAT_WALLPAPER_URI,
                            "file_path = ?", new String[] {
                                wallpaperTag.name
                            });
                } catch (final Exception e) {
                }
            }
        }

        return r;
    }

    /**
     * Delete the database records of a list of wallpaper files.
     * 
     * @param context the context
     * @param overdue list of records to clear
     * @return number of records deleted, -1 if the list is null or empty.
     */
    public static int clearWallpaperFiles(final Context context, final List overdue) {
        // -1 tells a null or empty input apart from a call that deleted 0 rows.
        int r = -1;
        final List wallpaperNeedToDelete = new ArrayList();
        if (!isNullOrEmpty(overdue)) {
            wallpaperNeedToDelete.addAll(overdue);

            r = 0;
            for (WallpaperTag wallpaperTag : (List<WallpaperTag>) wallpaperNeedToDelete) {
                try {
                    r = r + context.getContentResolver().delete(LauncherFunctionProvider.REPEAT_WALLPAPER_URI,
                            "file_path = ?", new String[] {
                                wallpaperTag.name
                            });
                } catch (final Exception e) {
                }
            }
        }

        return r;
    }

    /**
     * Get cursor column indexes.
     * 
     * @param cursor the cursor. Only indexes will be got.
     * @param columns column names
     * @param indexes result, indexes of each column.
     */
    private static void resolveColumnIndexes(final Cursor cursor, final String[] columns, int[] indexes) {
        // A null cursor or an empty column list leaves indexes untouched.
        if (cursor != null && columns.length > 0) {
            if (indexes.length < columns.length) {
                indexes = new int[columns.length];
            }
            for (int i = 0; i < columns.length; ++i) {
                // A missing column throws IllegalArgumentException, which the callers' catch
                // blocks absorb.
                indexes[i] = cursor.getColumnIndexOrThrow(columns[i]);
            }
        }
    }

    public static int updateProtoUrl(final Context context, final String oldPath, final String newPath) {
        int r = 0;
        // Empty or identical paths leave the database unchanged and return 0.
        if (!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(newPath) && !TextUtils.equals(oldPath, newPath)) {
            final ContentValues values = new ContentValues();
            values.put("sProtoUrl", newPath);

            try {
                // Every row whose sProtoUrl equals oldPath is repointed to newPath, and the number
                // of rows changed is returned.
                r = context.getContentResolver().update(LauncherFunctionProvider.WALLPAPER_URI, values, "sProtoUrl= ?",
                        new String[] {
                            String.valueOf(oldPath)
                        });
            } catch (final Exception e) {
            }
        }

        return r;
    }
}
