/*
 * Describes an application or shortcut entry: its title, launch intent, icon and display state.
 * Icons come from IconFactory, either loaded lazily by loadIcon or built from the current theme's
 * base and overlay. writeToParcel writes only the title, sort key and intent. putValues fills
 * database columns, storing a custom icon as PNG bytes and otherwise the icon resource's package
 * and name.
 */
package com.tencent.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.module.theme.ThemeManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ApplicationInfo extends ItemInfo implements Parcelable {

  public static int typeApplication = 1;
  public static int typeShortcut = 2;

  public CharSequence title;

  public Intent intent;

  boolean customIcon;

  public Drawable icon;
  
  public Intent.ShortcutIconResource iconResource;
  
  public ArrayList extras;

  public int flags = 0;

  public boolean iconLoaded;

  boolean disabled = false;
  long timestamp;
  boolean needsIconLoad;

  String sortKey;
  int iconWidth;
  int iconHeight;

  /**
   * Creates the launcher intent for the given component.
   * 
   * @param name
   *          the component the intent starts
   */
  final void setComponent(ComponentName name) {
    intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    intent.setComponent(name);
    intent
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    // Setting a component marks the item as type 0, while the no-argument constructor starts it at
    // type 1.
    itemType = 0;
  }

  public ApplicationInfo() {
    itemType = 1;
  }

  public ApplicationInfo(ApplicationInfo info) {
    super(info);
    title = info.title;
    // The intent and icon resource are copied, but icon and extras are shared with the source.
    // Releasing either instance therefore detaches the callback of the same drawable.
    intent = new Intent(info.intent);
    if (info.iconResource != null) {
      iconResource = new Intent.ShortcutIconResource();
      iconResource.packageName = info.iconResource.packageName;
      iconResource.resourceName = info.iconResource.resourceName;
    }

    icon = info.icon;
    iconLoaded = info.iconLoaded;
    customIcon = info.customIcon;
    disabled = info.disabled;
    timestamp = info.timestamp;
    needsIconLoad = info.needsIconLoad;
    sortKey = info.sortKey;
    iconWidth = info.iconWidth;
    iconHeight = info.iconHeight;
    extras = info.extras;
  }

  @Override
  public String toString() {
    // Returns null when there is no title.
    return title != null ? title.toString() : null;
  }

  public final Drawable getThemedIcon(Context context) {
    Drawable drawable = IconFactory.createThemedIcon(context, ThemeManager.getInstance().getIconBase(
        context.getResources()), null, ThemeManager.getInstance().getIconOverlay(
        context.getResources()), this);
    IconFactory.decorateIcon(context, drawable, this);
    return drawable;
  }

  final void loadIcon(Context context) {
    // Runs at most once per pending load, because needsIconLoad is cleared after the icon is
    // built.
    if (needsIconLoad) {
      icon = IconFactory.createIcon(context, icon, this, true);
      iconLoaded = true;
      needsIconLoad = false;
    }

  }

  @Override
  public final void release() {
    if (icon != null) {
      // Clearing the callback stops the drawable from keeping a reference to the view it was
      // attached to.
      icon.setCallback(null);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int parcelableFlags) {
    // A null title is written as an empty string.
    dest.writeString(title == null ? "" : title.toString());
    dest.writeString(sortKey);
    dest.writeValue(intent);
  }

  @Override
  public final void putValues(ContentValues values) {
    super.putValues(values);
    values.put("title", title != null ? title.toString() : null);
    values.put("intent", intent != null ? intent.toURI() : null);
    if (customIcon) {
      values.put("iconType", Integer.valueOf(1));
      Bitmap bitmap = IconFactory.getBitmap(icon);
      if (bitmap != null) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream(
            bitmap.getWidth() * bitmap.getHeight() * 4);
        // If writing fails the IOException is swallowed and no icon column is put.
        try {
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
          stream.flush();
          stream.close();
          values.put("icon", stream.toByteArray());
        } catch (IOException e) {
        }
      }
    } else {
      values.put("iconType", Integer.valueOf(0));
      // Resource columns are written only when an icon resource is set.
      if (iconResource != null) {
        values.put("iconPackage", iconResource.packageName);
        values.put("iconResource", iconResource.resourceName);
      }
    }
  }

  public static final Parcelable.Creator CREATOR = new ApplicationInfoCreator();
}
