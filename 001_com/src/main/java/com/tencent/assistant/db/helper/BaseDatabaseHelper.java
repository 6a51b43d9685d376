/*
 * Manages a versioned SQLite database whose tables are described by TableDefinition classes from
 * subclasses, creating, upgrading or clearing them as the stored version requires. On creation
 * each listed class is instantiated and its create SQL run. On open the stored version is compared
 * with getDbVersion(), and the upgrade or downgrade path is taken. The wrapper and database
 * getters are synchronized on the helper and, after opening, poll every 10 ms while another thread
 * holds the database lock. The wrapper getters retry a failed open once after a 10 ms pause.
 */
package com.tencent.assistant.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.tencent.assistant.db.table.TableDefinition;
import com.tencent.assistant.storage.StorageUtils;

public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {
    
    static {
        BaseDatabaseHelper.class.getSimpleName();
    }
    
    public BaseDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }
    
    /**
     * Each class returned must implement TableDefinition and have a no-argument constructor, since
     * it is created by reflection.
     */
    public abstract Class[] getTableClasses();

    public abstract int getDbVersion();
   
    /**
     * A class that fails to instantiate, or gives null or empty SQL, is skipped after its stack
     * trace prints, but an execSQL failure is not caught and propagates.
     */
    private void createTables(SQLiteDatabase db) {
        Class[] tableClasses = getTableClasses();
        TableDefinition tabledef;
        String createsql;
        
        for (Class tableClass : tableClasses) {
            tabledef = null;
            createsql = null;
            try {
                tabledef = (TableDefinition) tableClass.newInstance();
                createsql = tabledef.getCreateSql();
            } catch (Exception e) {
            	e.printStackTrace();
            }
            
            if (createsql != null && createsql.length() > 0) {
                db.execSQL(createsql);
            }
        }
    }
    
    /**
     * If both open attempts throw, db stays null and is still passed to StorageUtils, so callers
     * get a wrapper either way.
     */
    public final synchronized StorageUtils getWritableWrapper() {
    	SQLiteDatabase db = null;
    	try {
    		db = openWritableDatabase();
		} catch (Throwable e) {
			e.printStackTrace();
			
			//等待   重试
			SystemClock.sleep(10);
			
			try {
				db = openWritableDatabase();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
    	
    	
        return new StorageUtils(db);
    }
    
    public final synchronized StorageUtils getReadableWrapper() {
    	SQLiteDatabase db = null;
    	try {
    		db = openReadableDatabase();
		} catch (Throwable e) {
			e.printStackTrace();
			
			//等待   重试
			SystemClock.sleep(10);
			
			try {
				db = openReadableDatabase();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
    	
    	
        return new StorageUtils(db);
    }
    
    
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
    	SQLiteDatabase db = super.getReadableDatabase();
    	
    	//the same thread already holds the lock, so it does not wait
    	//another thread
    	while (!db.isDbLockedByCurrentThread() && db.isDbLockedByOtherThreads()) {
    		SystemClock.sleep(10);
    	}
    	
		return db;
	}
    
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
    	SQLiteDatabase db = super.getWritableDatabase();
    	
    	//the same thread already holds the lock, so it does not wait
    	//another thread
    	while (!db.isDbLockedByCurrentThread() && db.isDbLockedByOtherThreads()) {
    		SystemClock.sleep(10);
    	}
    	
		return db;
	}
    
    
    private SQLiteDatabase openWritableDatabase() {
    	SQLiteDatabase db = super.getWritableDatabase();
        
        //the same thread already holds the lock, so it does not wait
    	//another thread
        while (!db.isDbLockedByCurrentThread() && db.isDbLockedByOtherThreads()) {
        	SystemClock.sleep(10);
        }
        
        return db;
    }
    
    private SQLiteDatabase openReadableDatabase() {
        SQLiteDatabase db = super.getReadableDatabase();
        
        //the same thread already holds the lock, so it does not wait
    	//another thread
        while (!db.isDbLockedByCurrentThread() && db.isDbLockedByOtherThreads()) {
        	SystemClock.sleep(10);
        }
        
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps one version at a time, so an upgrade from 5 to 7 asks every table for the (5, 6)
        // statements and then the (6, 7) ones.
        for (int i = oldVersion; i < newVersion; i++) {
            for (Class tableClass : getTableClasses()) {
                // An exception is caught per table per step, so the rest of that table's
                // statements for the step are skipped while other tables still upgrade.
                try {
                    TableDefinition tableDefinition = (TableDefinition) tableClass
                            .newInstance();
                    String[] upgradeSqls = tableDefinition.getUpgradeSql(i, i + 1);
                    if (upgradeSqls != null) {
                        for (int j = 0; j < upgradeSqls.length; j++) {
                            db.execSQL(upgradeSqls[j]);
                        }
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }

        }
    }
    
    @Override
    public void onOpen(SQLiteDatabase db) {
    	super.onOpen(db);
    	
        int currentCodeDatabaseVersion = db.getVersion();
    	
        // A stored version of 0 skips the check; otherwise the comparison is against
        // getDbVersion(), not the version given to the constructor.
        if (currentCodeDatabaseVersion == 0) {
            return;
        } else if (currentCodeDatabaseVersion < this.getDbVersion()) {
            onUpgrade(db, currentCodeDatabaseVersion, this.getDbVersion());
        } else if (currentCodeDatabaseVersion > this.getDbVersion()) {
            onDowngrade(db, currentCodeDatabaseVersion , this.getDbVersion());
        }
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// clear all the data in tables, then make sure the tables exist
    	for (Class tableClass : getTableClasses()) {
            try {
                TableDefinition tableDefinition = (TableDefinition) tableClass
                        .newInstance();
                
                // Removes every row but keeps the table, so the schema left from the newer version
                // stays in place.
                db.delete(tableDefinition.getTableName(), null, null);
                
            } catch (Exception e) {
            	e.printStackTrace();
            }  
    	}
    	
    	createTables(db);
    }
    
}
