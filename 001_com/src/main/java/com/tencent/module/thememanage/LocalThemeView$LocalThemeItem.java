/*
 * A theme entry for the local theme grid that can be passed in a Parcel and compared by package
 * name. It is built from a ThemeInfo2 by fromThemeInfo or read back from a Parcel. Its icon is
 * returned from the icon field when set, and otherwise requested from ThemeManager.
 */
package com.tencent.module.thememanage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.module.theme.ThemeInfo2;
import com.tencent.util.StringUtils;

/**
 * Of the four fields, only name and isCurrent are written to and read from the Parcel, so icon and
 * selected always start empty or false in a copy read back from a Parcel.
 */
public class LocalThemeView$LocalThemeItem extends ThemeMetaData {
    public static final Parcelable.Creator CREATOR = new LocalThemeItemCreator();
    Bitmap icon;
    boolean isCurrent;
    String name;
    boolean selected;

    public LocalThemeView$LocalThemeItem() {
    }

    /**
     * The superclass reads its fields first, then name and an int for isCurrent; this order must
     * stay in step with writeToParcel. Any positive int reads as true. A null Parcel leaves both
     * fields unset.
     */
    public LocalThemeView$LocalThemeItem(Parcel paramParcel) {
        super(paramParcel);
        if (paramParcel != null) {
            this.name = paramParcel.readString();
            this.isCurrent = (paramParcel.readInt() > 0);
        }
    }

    @Override
    public final Bitmap loadBitmap(Handler paramHandler) {
    	// A set icon field is returned as is; otherwise a ThemeInfo2 carrying only package name,
    	// version and directory is passed to ThemeManager.loadThemeBitmap, whose third argument is
    	// true only while LocalThemeView is not paused.
    	Bitmap icon = this.icon;
        if (this.icon == null) {
        	LocalThemeView$LocalThemeItem thisItem = this;
            	ThemeInfo2 localThemeInfo = new ThemeInfo2();
            	localThemeInfo.packName = thisItem.packName;
            	localThemeInfo.version = thisItem.version;
            	localThemeInfo.dirPath = thisItem.dirPath;
            	ThemeManager.getInstance();
            	icon = ThemeManager.loadThemeBitmap(localThemeInfo, paramHandler,
            			                                      !LocalThemeView.paused);
        }
        return icon;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        super.writeToParcel(paramParcel, paramInt);
        paramParcel.writeString(this.name);
        paramParcel.writeInt(this.isCurrent ? 1 : 0);
    }

    public static LocalThemeView$LocalThemeItem fromThemeInfo(ThemeInfo2 theme) {
    	LocalThemeView$LocalThemeItem localThemeItem = new LocalThemeView$LocalThemeItem();
    	localThemeItem.packName = theme.packName;
    	localThemeItem.dirPath = theme.dirPath;
    	localThemeItem.name = theme.name;
    	String packNameLog = "theme packname = " + theme.packName;
    	String currentLog = "currentthem = " + ThemeManager.getCurrentTheme().packName;
    	// isCurrent is set only when ThemeManager's current theme equals this ThemeInfo2;
    	// otherwise it keeps the default false.
    	if (ThemeManager.getCurrentTheme().equals(theme)) {
    		localThemeItem.isCurrent = true;
    	}
    	localThemeItem.selected = false;
    	localThemeItem.version = theme.version;
    	localThemeItem.iconUrl = theme.iconUrl;
    	localThemeItem.iconVersion = theme.iconVersion;
    	return localThemeItem;
    }

    @Override
    public int hashCode() {
        // Hashing by packName matches equals; with a null packName it falls back to the inherited
        // hash.
        if (this.packName != null) {
            return this.packName.hashCode();
        } else {
            return super.hashCode();
        }
    }

    @Override
    public boolean equals(Object paramObject) {
        if (paramObject == null) {
            return false;
        }
        if ((paramObject instanceof LocalThemeView$LocalThemeItem)) {
            if (this == paramObject) {
                return true;
            }
            LocalThemeView$LocalThemeItem thisItem = (LocalThemeView$LocalThemeItem)paramObject;
            // Items match only when both package names are non-null and equal, so an item with a
            // null packName equals nothing but itself.
            return (thisItem.packName != null) && (this.packName != null) && (thisItem.packName.equals(this.packName));
        }
        return false;
    }

    @Override
    public String toString() {
        return StringUtils.join(new String[] { this.name, this.packName });
    }
}
