/*
 * Exposes a content provider through which other apps push shortcut items to the launcher. An
 * insert on the push_item URI is turned into an AppShortcutInfo by buildItemFromValues and posted
 * to the launcher manager. A bulk insert on the same URI is handed over as raw values for
 * restoring items. Queries, updates and deletes do nothing.
 */
package com.tencent.qlauncher.thirdpartycoop;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.thirdpartycoop.mm.WeChatCoopHelper;
import com.tencent.tms.qube.memory.BitmapLoader;

import java.net.URISyntaxException;

public class ThirdPartyCoopProvider extends ContentProvider {
    public static final String authority = AppConstants.PACKAGE_NAME + ".provider" + ".third_party_coop_provider";
    public static final Uri contentUri = Uri.parse("content://" + authority);
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public static final Uri pushItemUri = Uri.parse("content://" + authority + "/push_item");

    static {
        // push_item is the only matched path; every other URI gives NO_MATCH and is ignored by
        // insert and bulkInsert.
        uriMatcher.addURI(authority, "push_item", 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
        if (manager != null) {
            AppShortcutInfo info = null;
            switch (uriMatcher.match(uri)) {
            case 1:
                info = buildItemFromValues(values);
                if (info != null) {
                    manager.postItemAdd(info);
                    final Uri.Builder uriBuilder = uri.buildUpon();
                    return uriBuilder.appendEncodedPath(info.pushItemSource)
                            .appendEncodedPath(info.pushItemId).build();
                }
                break;
            }

        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final int count = values.length;
        final LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
        if (manager != null) {
            switch (uriMatcher.match(uri)) {
            case 1:
                manager.setRestoreItems(values);
                break;
            }
        }
        return count;
    }

    /**
     * Requires non-empty source_key, unique_id, owner_id and name, plus an intent string that
     * Intent.parseUri accepts; otherwise it returns null. The source key serves as both package
     * name and push source, and a missing item_type becomes 0. An icon byte array wins over
     * icon_path, and with neither no icon is set.
     */
    public static AppShortcutInfo buildItemFromValues(ContentValues values) {
        AppShortcutInfo retInfo = null;
        final String packageName = values.getAsString("source_key");
        final String id = values.getAsString("unique_id");
        final String ownerId = values.getAsString("owner_id");
        values.getAsInteger("container");
        final String intent = values.getAsString("intent");
        final String title = values.getAsString("name");
        final String optNumText = values.getAsString("message");
        final Integer itemType = values.getAsInteger("item_type");
        final byte[] iconData = values.getAsByteArray("icon");
        final String iconPath = values.getAsString("icon_path");

        Intent targetIntent = null;
        try {
            targetIntent = Intent.parseUri(intent, 0);
        } catch (URISyntaxException e) {
            targetIntent = null;
        }

        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(ownerId) && !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(packageName) && targetIntent != null) {
                retInfo = new AppShortcutInfo();
                retInfo.title = title;
                retInfo.packageName = packageName;
                retInfo.itemType = 1;
                retInfo.intent = targetIntent;
                retInfo.uriString = targetIntent.getDataString();
                retInfo.pushItemId = id;
                retInfo.pushItemOwnerId = ownerId;
                retInfo.pushItemSource = packageName;
                retInfo.optNumText = optNumText;
                retInfo.pushItemType = itemType != null ? itemType.intValue() : 0;

                if (iconData != null) {
                    retInfo.setIcon(BitmapLoader.getInstance().decodeByteArray(iconData));
                } else if (!TextUtils.isEmpty(iconPath)) {
                    // Icon paths from this one source package are loaded through WeChatCoopHelper;
                    // those from all other sources are decoded directly from the file.
                    if ("com.tencent.mm".equals(packageName)) {
                        retInfo.setIcon(WeChatCoopHelper.loadBitmap(iconPath));
                    } else {
                        retInfo.setIcon(BitmapLoader.getInstance().decodeFile(iconPath));
                    }
                }
            }
        }

        return retInfo;
    }
}
