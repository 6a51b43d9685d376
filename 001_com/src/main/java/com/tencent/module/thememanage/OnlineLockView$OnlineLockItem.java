/*
 * Represents one online screen lock offered for download. It is built either from a SoftwareModel
 * by fromModel or restored from a Parcel. fromModel copies the model's fields, builds the preview
 * address from the product id, picks a lock type and calls updateLockState. updateLockState
 * derives lockState from the installation, current-lock and update checks in ScreenLockManager.
 * Preview bitmaps come through AppCenterManager, and equality and hashing go by package name.
 */
package com.tencent.module.thememanage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.module.appcenter.AppCenterManager;
import com.tencent.module.dm.SoftwareModel;
import com.tencent.module.screenlock.ScreenLockManager;
import com.tencent.module.screenlock.model.ScreenLockInfo;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.util.StringUtils;

public class OnlineLockView$OnlineLockItem extends ThemeMetaData {
    public static final Parcelable.Creator CREATOR = new OnlineLockItemCreator();
    String title;
    String imagePath;
    long sizeBytes;
    String sizeText;
    String description;
    int count;
    long fileSize;
    /**
     * Starts at -1 until updateLockState assigns 0, 2, 3 or 4; OnlineLockView.downloadTheme sets 1
     * while a download is started.
     */
    int lockState = -1;

    public OnlineLockView$OnlineLockItem() {
    }

    public OnlineLockView$OnlineLockItem(Parcel parcel) {
        super(parcel);
        // Reads fields in exactly the order writeToParcel writes them, after the superclass has
        // read its part; changing one side without the other shifts every later value.
        if (parcel != null) {
            this.packageName = parcel.readString();
            this.title = parcel.readString();
            this.previewUrl = parcel.readString();
            this.sizeText = parcel.readString();
            this.sizeBytes = parcel.readLong();
            this.description = parcel.readString();
            this.count = parcel.readInt();
            this.fileSize = parcel.readLong();
        }
    }

    @Override
    public final Bitmap loadBitmap(Handler handler) {
        // Passes true as the third argument and falls back to the shared default preview, so this
        // overload does not return null when loading fails.
        Bitmap bitmap = AppCenterManager.getInstance().loadImage(this.previewUrl, handler, true);
        if (bitmap == null) {
            return ThemeManager.getInstance().getDefaultPreview();
        }
        return bitmap;
    }

    @Override
    public final Bitmap loadBitmap(Handler handler, boolean isBig) {
        // Passes !isBig, so a big request uses false, and returns whatever loadImage gives with no
        // default fallback.
        return AppCenterManager.getInstance().loadImage(this.previewUrl, handler, !isBig);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.packageName);
        dest.writeString(this.title);
        dest.writeString(this.previewUrl);
        dest.writeString(this.sizeText);
        dest.writeLong(this.sizeBytes);
        dest.writeString(this.description);
        dest.writeInt(this.count);
        dest.writeLong(this.fileSize);
    }

    // Returns null when the model has no download url.
    public static OnlineLockView$OnlineLockItem fromModel(SoftwareModel model) {
        OnlineLockView$OnlineLockItem item = new OnlineLockView$OnlineLockItem();
        item.title = model.name;
        item.count = model.downloadCount;
        item.description = model.description;
        // sizeBytes and fileSize are both model.size multiplied by 1024; for example, size 300
        // gives 307200, which formatSize turns into sizeText.
        item.sizeBytes = model.size * 1024;
        item.sizeText = StringUtils.formatSize(item.sizeBytes);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("http://files.example:8080/msoft/");
        stringBuilder.append("10605");
        stringBuilder.append("/").append(model.productId)
                .append("/PRODUCT/lock.jpg");
        item.previewUrl = stringBuilder.toString();
        item.packageName = model.packageName;
        item.productId = model.productId;
        item.versionName = model.versionName;
        item.sourceId = model.sourceId;
        item.downloadUrl = model.downloadUrl;
        item.versionCode = Integer.valueOf(model.versionCode);
        item.fileSize = model.size * 1024;
        // Without a download URL the built item is discarded and null returned, so updateLockState
        // runs only for kept items.
        if (item.downloadUrl != null) {
            // A .zip download gets type 0; otherwise the type is taken from an installed lock with
            // this package, or 3 when none is found.
            if (item.downloadUrl.endsWith(".zip")) {
                item.lockType = 0;
            } else {
                ScreenLockInfo info = ScreenLockManager.findLockInfo(item.packageName);
                item.lockType = info == null ? 3 : info.lockType;
            }
            item.updateLockState();
        } else {
            item = null;
        }
        return item;
    }

    @Override
    public final void updateLockState() {
        // Each check overrides the one before: 3 if installed, else 4; then 0 if the lock-desktop
        // setting is on and this is the current lock; then 2 whenever an update exists, so an
        // update wins even over the current lock.
        if (ScreenLockManager.isLockInstalled(this.packageName)) {
            lockState = 3;
        } else {
            lockState = 4;
        }
        if (HomeSettings.getInstance().getBoolean("setting_normal_lockdesktop", false)
                && this.packageName.equals(ScreenLockManager.getCurrentLock().packageName)) {
            lockState = 0;
        }
        this.needsUpdate = ScreenLockManager.hasUpdate(this.packageName, this.versionCode);
        if (this.needsUpdate) {
            lockState = 2;
        }
    }

    @Override
    public int hashCode() {
        // Consistent with equals: items with the same non-null package share a hash. Without a
        // package the inherited hash is used, and equals then holds only for the same instance.
        return this.packageName != null ? this.packageName.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && (o instanceof OnlineLockView$OnlineLockItem)) {
            if (this == o) {
                return true;
            }
            OnlineLockView$OnlineLockItem item = (OnlineLockView$OnlineLockItem) o;
            if (item.packageName != null && this.packageName != null
                    && item.packageName.equals(this.packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        String[] strs = new String[3];
        strs[0] = this.title;
        strs[1] = this.description;
        strs[2] = this.packageName;
        return StringUtils.join(strs);
    }
}
