/*
 * Describes one online wallpaper entry on top of ThemeMetaData, adding title, author, URLs, size,
 * type and time. It travels through a Parcel with the superclass fields written first and its own
 * after them in a fixed order, which the Parcel constructor reads back in the same order. Preview
 * bitmaps are looked up by previewUrl, and updateLockState derives lockState from
 * ScreenLockManager. Equality and hashing rest on themeKey alone.
 */
package com.tencent.module.thememanage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.launcher.home.HomeSettings;
import com.tencent.module.appcenter.AppCenterManager;
import com.tencent.module.screenlock.ScreenLockManager;
import com.tencent.util.StringUtils;

public class OnlineWallpaperView$OnlineWallpaperItem extends ThemeMetaData{
	long time;
	String thumbUrl;
	String title;
	String url;
	String author;//作者
	long size;
	/**
	 * Holds -1 until updateLockState assigns 3, 4, 0 or 2.
	 */
	int lockState = -1;
	int type;
	
	public OnlineWallpaperView$OnlineWallpaperItem(){
		super();
	}
	
	/**
	 * Reads exactly the sequence writeToParcel writes after the superclass fields, so reordering
	 * either side shifts every later value.
	 */
	public OnlineWallpaperView$OnlineWallpaperItem(Parcel in){
		super(in);
		if(in != null){
			this.themeKey = in.readString();
			this.title = in.readString();
			this.previewUrl = in.readString();
			this.author = in.readString();
			this.size = in.readLong();
			this.thumbUrl = in.readString();
			this.type = in.readInt();
			this.time = in.readLong();
		}
	}

	@Override
	public final Bitmap loadBitmap(Handler refreshId) {
		// Passes true as the last argument, where the two-argument overload passes the negation of
		// largelaunch; a null result becomes the shared default preview.
		Bitmap bitmap = AppCenterManager.getInstance().loadBitmap(previewUrl, refreshId, true); 
		if (null == bitmap) {
			bitmap = ThemeManager.getInstance().getDefaultPreview();
		}
		return bitmap;
	}
	
	@Override
	public final Bitmap loadBitmap(Handler refreshId, boolean largelaunch) {
		// There is no fallback here, so the result may be null.
		Bitmap bitmap = AppCenterManager.getInstance().loadBitmap(previewUrl, refreshId, !largelaunch);
		return bitmap;
	}

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(themeKey);
		dest.writeString(title);
		dest.writeString(previewUrl);
		dest.writeString(author);
		dest.writeLong(size);
		dest.writeString(thumbUrl);
		dest.writeInt(type);
		dest.writeLong(time);
	}
	
	/**
	 * Later checks overwrite earlier ones: 3 if installed, else 4; then 0 when the desktop-lock
	 * setting is on and themeKey matches the current lock; then 2 whenever isLocked is true. An
	 * installed, current and locked key ends at 2.
	 */
	@Override
	public final void updateLockState() {
        if (ScreenLockManager.isInstalled(themeKey)) {
        	lockState = 3;
        } else {
        	lockState = 4;
        }
        
        if (HomeSettings.getInstance().getBoolean("setting_normal_lockdesktop", false)){ 
            if(themeKey.equals(ScreenLockManager.getCurrentLock().key)){
                lockState = 0;
            }
        }
        
        locked = ScreenLockManager.isLocked(themeKey, lockTarget);
        if (locked) {
        	lockState = 2;
        }
    }
	
	public static final Parcelable.Creator<OnlineWallpaperView$OnlineWallpaperItem> CREATOR = new OnlineWallpaperItemCreator();

	@Override
	public int hashCode() {
		if(themeKey != null){
			return themeKey.hashCode();
		}
		return super.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (null == o || !(o instanceof OnlineWallpaperView$OnlineWallpaperItem)) {
		    return false;
		}
		if(this == o){
		    return true;
	    } 
		// An item whose themeKey is null equals only itself.
		return ((OnlineWallpaperView$OnlineWallpaperItem)o).themeKey != null && themeKey!= null && ((OnlineWallpaperView$OnlineWallpaperItem)o).themeKey.equals(themeKey);
	}

	@Override
	public String toString() {
		return StringUtils.join(new String[]{title,thumbUrl,themeKey});
	}
}
