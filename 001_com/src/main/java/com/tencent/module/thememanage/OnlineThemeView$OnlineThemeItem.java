/*
 * Represents one theme listed from an online catalog, built from a SoftwareModel record, and
 * tracks whether it is downloaded, installed or in use. fromSoftwareModel copies catalog fields
 * into a new item and then calls updateStatus, which sets status and installed from ThemeManager
 * lookups. The item round-trips through a Parcel: the Parcel constructor reads, after the
 * superclass's own fields, exactly the fields writeToParcel writes, in the same order. Thumbnail
 * and preview images are both fetched by previewUrl. Equality and hashing depend only on
 * packageName.
 */
package com.tencent.module.thememanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.launcher.base.BaseApp;
import com.tencent.module.appcenter.AppCenterManager;
import com.tencent.module.appcenter.AppCenterTask;
import com.tencent.module.dm.SoftwareModel;
import com.tencent.module.theme.ThemeInfo2;
import com.tencent.util.StringUtils;

public class OnlineThemeView$OnlineThemeItem extends ThemeMetaData {
    /**
     * Used by Android to rebuild items from a Parcel, which goes through the Parcel constructor
     * below.
     */
    public static final Parcelable.Creator CREATOR = new OnlineThemeItemCreator();
    long downloadSize;
    /**
     * Stays -1 until updateStatus assigns 0, 2, 3 or 4; downloadTheme in the view also sets 1 when
     * it starts a download.
     */
    int status = -1;
    String title;
    String author;
    int versionCode;

    public OnlineThemeView$OnlineThemeItem() {
    }

    public OnlineThemeView$OnlineThemeItem(Parcel parcel) {
        super(parcel);
        if (parcel != null) {
            // These reads must keep the order and types used in writeToParcel; swapping two of
            // them would shift every later value.
            packageName = parcel.readString();
            title = parcel.readString();
            previewUrl = parcel.readString();
            sizeText = parcel.readString();
            sizeBytes = parcel.readLong();
            author = parcel.readString();
            versionCode = parcel.readInt();
            downloadSize = parcel.readLong();
        }
    }

    @Override
    public final Bitmap loadThumbnail(Handler handler) {
        AppCenterManager manager = AppCenterManager.getInstance();
        String thumbUrl = previewUrl;
        Bitmap bitmap = manager.loadImage(thumbUrl, handler, true);
        // When the image loader returns null, ThemeManager's default thumbnail is returned
        // instead.
        if (bitmap == null) {
            bitmap = ThemeManager.getInstance().getDefaultThumbnail();
        }
        return bitmap;
    }

    @Override
    public final Bitmap loadPreview(Handler handler, boolean reload) {
        Context context = BaseApp.getAppContext();
        AppCenterTask.getInstance(context);
        // For an installed theme, any cached entry for previewUrl is removed before loading. The
        // reload flag is passed inverted as the third loadBitmap argument.
        if (installed) {
            String url = previewUrl;
            AppCenterTask.removeCache(url);
        }

        Context context2 = BaseApp.getAppContext();
        String url = previewUrl;
        return AppCenterTask.getInstance(context2).loadBitmap(url, handler, !reload, true, false);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public int hashCode() {
        int res;
        // Uses packageName when present, to match equals; a null packageName falls back to the
        // superclass hash.
        if (packageName != null) {
            res = packageName.hashCode();
        } else {
            res = super.hashCode();
        }
        return res;
    }

    @Override
    public boolean equals(Object other) {
        if (other != null && other instanceof OnlineThemeView$OnlineThemeItem) {
            if (this == other) {
                return true;
            }
            OnlineThemeView$OnlineThemeItem remoteThemeInfo = (OnlineThemeView$OnlineThemeItem) other;
            // Distinct items are equal only when both package names are non-null and equal, so an
            // item without a package name equals only itself.
            return remoteThemeInfo.packageName != null && packageName != null && remoteThemeInfo.packageName.equals(packageName);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        String[] infoString = {title, author, packageName};
        return StringUtils.join(infoString);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        super.writeToParcel(parcel, flag);
        parcel.writeString(packageName);
        parcel.writeString(title);
        parcel.writeString(previewUrl);
        parcel.writeString(sizeText);
        parcel.writeLong(sizeBytes);
        parcel.writeString(author);
        parcel.writeInt(versionCode);
        parcel.writeLong(downloadSize);
    }

    String sizeText;
    long sizeBytes;

    public static OnlineThemeView$OnlineThemeItem fromSoftwareModel(SoftwareModel softwareInfo) {
        OnlineThemeView$OnlineThemeItem model = new OnlineThemeView$OnlineThemeItem();
        model.title = softwareInfo.name;
        model.versionCode = softwareInfo.flags;
        model.author = softwareInfo.sourceUrl;
        // rating is multiplied by 1024, so a rating of 512 gives sizeBytes 524288, which
        // formatSize turns into sizeText; downloadSize gets the same value.
        model.sizeBytes = softwareInfo.rating * 1024;
        model.sizeText = StringUtils.formatSize(model.sizeBytes);
        // The preview URL is a fixed prefix followed by softwareId and a fixed file path.
        model.previewUrl = "http://files.example:8080/msoft/10605/" + softwareInfo.softwareId + "/PRODUCT/lock.jpg";
        model.packageName = softwareInfo.developer;
        model.softwareId = softwareInfo.softwareId;
        model.size = softwareInfo.size;
        model.downloadCount = softwareInfo.downloadCount;
        model.category = softwareInfo.category;
        // iconUrl must hold a decimal integer; otherwise Integer.valueOf throws
        // NumberFormatException and the exception leaves this method.
        model.themeId = Integer.valueOf(softwareInfo.iconUrl);
        model.downloadSize = softwareInfo.rating * 1024;

        // A null category returns null instead of an item. A category ending in .zip gives type 0;
        // otherwise the type is taken from the local theme with this package name, or is 3 if none
        // is found.
        if (model.category != null) {
            if (softwareInfo.category.endsWith(".zip")) {
                model.type = 0;
            } else {
                ThemeInfo2 themeInfo = ThemeManager.findTheme(softwareInfo.developer);
                model.type = themeInfo == null ? 3 : themeInfo.type;
            }
            model.updateStatus();
            return model;
        } else {
            model = null;
        }
        return model;
    }

    @Override
    public final void updateStatus() {
        // Checks run in rising priority: downloaded gives 3 and not downloaded gives 4, the
        // current theme overrides with 0, and an installed theme overrides all of these with 2.
        // packageName must be non-null here because equals is called on it.
        if (ThemeManager.isThemeDownloaded(packageName)) {
            status = 3;
        } else {
            status = 4;
        }
        if (packageName.equals(ThemeManager.getCurrentTheme().packageName)) {
            status = 0;
        }
        installed = ThemeManager.isThemeInstalled(packageName, themeId);
        if (installed) {
            status = 2;
        }
    }
}
