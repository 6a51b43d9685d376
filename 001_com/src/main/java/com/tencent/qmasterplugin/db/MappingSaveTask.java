/*
 * Upserts one key/value mapping into service_mapping_table through the MappingTable provider
 * passed in. MappingTable runs it on its own thread after START_SERVICE.
 */
package com.tencent.qmasterplugin.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

final class MappingSaveTask implements Runnable {
	private final String key;
	private final String value;
	final MappingTable table;

	public MappingSaveTask(MappingTable table, String key, String value) {
		this.table = table;
		this.key = key;
		this.value = value;
	}

	@Override
	public final void run() {
		Uri contentUri = MappingTable.getContentUri(1);
		// -1 means no row was found. It also stays -1 when the cursor is null or reading fails, so
		// the task then inserts.
		int id = -1;
		Cursor cursor = table.query(contentUri, new String[] { "id" }, "key=?",
				new String[] { this.key }, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					id = cursor.getInt(0);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}

		ContentValues values = new ContentValues();
		values.put("key", this.key);
		values.put("value", this.value);
		if (id == -1) {
			this.table.insert(contentUri, values);
		} else {
			// Updates by the row id found above. For example, key "a" found at id 7 gives the
			// selection id=7, and both columns are rewritten.
			this.table.update(contentUri, values, "id=" + id, null);
		}
	}
}
