/*
 * Defines the "setting" table, which holds per-uin key/value rows plus a BLOB column, and reads
 * all of its rows into a map. The shared helper is obtained through DatabaseManager using the
 * search SDK's context.
 */
package com.tencent.assistant.db.table;

import android.database.Cursor;

import com.tencent.assistant.db.helper.BaseDatabaseHelper;
import com.tencent.assistant.db.helper.DatabaseManager;
import com.tencent.assistant.search.SearchSdk;
import com.tencent.assistant.storage.StorageUtils;

import java.util.Map;

public class SettingTable implements TableDefinition {
    
    public SettingTable() {
    }
    
    public SettingTable(byte marker) {
    }
    
    private static BaseDatabaseHelper getDatabaseHelper() {
		return DatabaseManager.getInstance(SearchSdk.getInstance().getContext());
	}

    @Override
    public final String getTableName() {
        return "setting";
    }

    @Override
    public final String getCreateSql() {
        String sql = "CREATE TABLE if not exists " + getTableName() + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
                + "uin TEXT,"
                + "key TEXT," 
                + "value TEXT,"
                + "data BLOB);";
        return sql;
    }

    @Override
    public final String[] getUpgradeSql(int oldVersion, int newVersion) {
        // Only the 6 to 7 step adds statements, so onUpgrade running from 5 to 8 gets SQL for that
        // step alone and null, meaning nothing to run, for the others.
        if (oldVersion == 6 && newVersion == 7) {
            return new String[] { 
                    "alter table " + getTableName() + " add column data BLOB;",
            };
        } else {
            return null;
        }
    }

    public static void loadSettings(Map map) {
		
		
		StorageUtils wrapper = getDatabaseHelper().getReadableWrapper();
    	Cursor c = null;
    	try {
    		// Columns are read by position below, with index 0 as uin, 1 as key and 2 as value.
    		c = wrapper.queryColumns("setting", new String[] { "uin, key, value" });
    		if (c != null && c.moveToFirst()) {
    			do {
    				String uin = c.getString(0);
    				String key = c.getString(1);
    				String value = c.getString(2);
    				if(value != null) {
    					// Keys join uin and key with an underscore, so uin "123" and key "sound"
    					// give "123_sound". A later row with the same pair overwrites an earlier
    					// one, and a null uin becomes the text "null".
    					map.put(uin + "_" + key, value);
    				}
    			} while (c.moveToNext());
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		if (c != null) {
    			c.close();
    		}
    	}
	}
}
