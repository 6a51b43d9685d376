/*
 * Item record that adds a title, written under the "title" key after the base class's values.
 */
package com.tencent.launcher.qqfolder;

import android.content.ContentValues;

import com.tencent.launcher.ItemInfo;

public class QQFolderInfo extends ItemInfo {
	CharSequence title;
	
	@Override
	public final void putValues(ContentValues values) {
		super.putValues(values);
		values.put("title", title.toString());
	}
}
