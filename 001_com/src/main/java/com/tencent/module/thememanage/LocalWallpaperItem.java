/*
 * Holds one entry of the local wallpaper grid, carries it across a Parcel and produces its
 * thumbnail on demand. The Parcel constructor reads the superclass data first, then the same four
 * fields in the same order that writeToParcel writes them. getBitmap keeps the first bitmap it
 * gets and picks how to load it from packageName: an app drawable resource, a file under the
 * wallpaper directory, or a theme package.
 */
package com.tencent.module.thememanage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.launcher.base.BaseApp;

/**
 * 本地壁纸item
 * 存壁纸列表需要的数据信息
 */
public class LocalWallpaperItem extends ThemeMetaData implements ThemeItemBitmapSource {
	
	/**
	 * Raw-typed creator that the Parcel framework finds through the CREATOR field name when it
	 * rebuilds items.
	 */
	public static final Parcelable.Creator CREATOR = new LocalWallpaperItemCreator();
    /**
     * Cached thumbnail. It stays null until getBitmap succeeds and is never written to the parcel,
     * so a rebuilt item loads it again.
     */
    public Bitmap bitmap;
    /**
     * Drawable resource id used for built-in wallpapers. It stays -1 unless setResId or the parcel
     * sets it.
     */
    public int resId = -1;
    public String resName = "";

    public String themeName = "";
    public int themeType = -1;
    public boolean pinned = false;
    public boolean selected = false;

    public LocalWallpaperItem() {
    }

    /**
     * The read order must match writeToParcel: superclass data, then resId, themeType, resName and
     * themeName. When in is null the fields keep their defaults.
     */
    public LocalWallpaperItem(Parcel in) {
    	super(in);
    	if(in != null) {
    		resId = in.readInt();
    		themeType = in.readInt();
    		resName = in.readString();
    		themeName = in.readString();
    	}
    }

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	 public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// These writes must stay in the same order as the reads in the Parcel constructor, or the
		// fields are swapped when the item is rebuilt.
		dest.writeInt(resId);
		dest.writeInt(themeType);
	    dest.writeString(resName);
	    dest.writeString(themeName);
    }
	
	public final void setResId(Integer paramInt) {
        this.resId = paramInt.intValue();
    }

    public final void setThemeName(String paramString) {
        this.themeName = paramString;
    }

    @Override
    public final Bitmap getBitmap(Handler handler) {
        // Loads at most once per item. A null result leaves bitmap null, so the next call tries
        // again.
        if (this.bitmap == null) {
            // Built-in wallpapers use the app's own package name, and resId is read as a drawable.
            // The cast below expects that drawable to be a BitmapDrawable.
            if (this.packageName.equals("com.tencent.qqlauncher")) {
                Drawable drawable = BaseApp.getAppContext().getResources().getDrawable(resId);
                if (drawable == null) {
                    return null;
                }
                this.bitmap = ((BitmapDrawable)drawable).getBitmap();
            } else if (this.packageName.startsWith(LocalWallpaperView.wallpaperDirPath)) {
                this.bitmap = ThemeManager.loadWallpaperBitmap(this.packageName, this.resName, 200, 200, true, handler);
            } else {
                // Any other packageName is treated as a theme package, and the item's type is
                // passed along with the resource name.
                this.bitmap = ThemeManager.loadThemeWallpaperBitmap(this.packageName, this.type, this.resName, 200, 200, true, handler);
            }
        }
        return this.bitmap;
    }
}
