package com.tencent.component.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tencent.component.db.callback.DbCallback;
import com.tencent.component.db.sql.CountBuilder;
import com.tencent.component.db.sql.CreateIndexStatement;
import com.tencent.component.db.sql.CreateTableBuilder;
import com.tencent.component.db.sql.CreateTableStatement;
import com.tencent.component.db.sql.Deleter;
import com.tencent.component.db.sql.SelectBuilder;
import com.tencent.component.db.sql.Selector;
import com.tencent.component.db.sql.SqlUtils;
import com.tencent.component.db.sql.UpdateBuilder;
import com.tencent.component.db.sql.Updater;
import com.tencent.component.db.table.ColumnInfo;
import com.tencent.component.db.util.EntityListFactory;
import com.tencent.component.db.util.LongQuery;
import com.tencent.qrom.customized.BuildInfo;
import com.tencent.tms.engine.statistics.UserStatAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance per DbConfig (equal name and directory). Each entity class maps to a table that is
 * checked, created and upgraded lazily on first use.
 */
public final class DbUtils {

	/**
	 * Keyed by DbConfig equality, which ignores version; guarded by synchronizing on the map
	 * itself.
	 */
	private static final HashMap instances = new HashMap();
	private final TransactionDbHelper helper;
	private final ConcurrentHashMap statementCache;
	private final ConcurrentHashMap tableStates;
	
	/**
	 * True only when the table exists and the count query returns more than zero rows; the table
	 * is never created here.
	 */
	private boolean tryUpdate(CountBuilder builder) {
		return checkTable(builder.getTargetClass(), false)
				&& (queryScalar(builder.getSql(), builder.getArgs()) > 0L);
	}

	private void saveTableInfo(TableInfo tableinfo) {
		insert(tableinfo, 5);
	}

	private long queryScalar(String s, Object args[]) {
		return SqlUtils.queryLong(helper, s, args);
	}

	private long insertRow(Object obj, int i) {
		return SqlUtils.aggregate(helper, getTableExecutor(obj.getClass()), obj, 5);
	}

	/**
	 * While an upgrade callback runs, a fresh executor on the database being upgraded is returned
	 * and never cached. Otherwise one executor per entity class is cached.
	 */
	private LongQuery getTableExecutor(Class class1) {
		// While an upgrade callback is running, use the database being upgraded directly
		SQLiteDatabase sqlitedatabase = helper
				.getActiveDatabase();
		if (sqlitedatabase != null)
			return new LongQuery(
					sqlitedatabase,
					com.tencent.component.db.table.TableInfo.get(class1).getTableName());
		String s = class1.getName();
		LongQuery tablestatement = (LongQuery) statementCache
				.get(s);
		if (tablestatement == null) {
			tablestatement = new LongQuery(
					getDatabase(),
					com.tencent.component.db.table.TableInfo.get(class1).getTableName());
			// putIfAbsent lets two threads race safely; the loser drops its own executor and uses
			// the one already stored.
			LongQuery tablestatement1 = (LongQuery) statementCache
					.putIfAbsent(s, tablestatement);
			if (tablestatement1 != null)
				tablestatement = tablestatement1;
		}
		return tablestatement;
	}

	private List queryList(Class class1, String s, Object[] aobj, Class class2) {
		return SqlUtils.queryList(helper, class1, s, aobj, class2);
	}

	private Object queryOne(Class class1, String s, Object[] aobj) {
		return SqlUtils.queryObject(helper, class1, s, aobj);
	}

	/**
	 * The table name is put into the SQL text directly rather than bound as an argument.
	 */
	private boolean tableExists(Class class1) {
		return queryScalar(
				(new StringBuilder())
						.append("SELECT COUNT(*) AS c FROM sqlite_master WHERE type='table' AND name='")
						.append(com.tencent.component.db.table.TableInfo.get(class1)
								.getTableName()).append("'").toString(),
				null) > 0L;
	}

	/**
	 * Returns the new row id, or -1 when the insert throws IllegalArgumentException, which is
	 * logged and reported rather than rethrown. Other exceptions propagate.
	 */
	private long performInsert(Object obj, int i) {
		long l;
		try {
			l = insertRow(obj, 5);
		} catch (IllegalArgumentException illegalargumentexception) {
			com.tencent.component.db.table.TableInfo tableinfo = com.tencent.component.db.table.TableInfo
					.get(obj.getClass());
			// Stored schema info is read only for the report message; the format below assumes it
			// was found.
			TableInfo tableinfo1 = findTableInfo(obj.getClass());
			String s = (new StringBuilder())
					.append("performSave() app ver: ")
					.append(BuildInfo.getAppUiVersion()).append(", table: ")
					.append(tableinfo.getTableName()).append(", version: ")
					.append(tableinfo.getVersion()).append(" - table: ")
					.append(tableinfo1 == null ? "null" : String.valueOf(tableinfo1.name)).append(", version: ")
					.append(tableinfo1 == null ? "null" : String.valueOf(tableinfo1.version)).toString();
			Log.e("DbUtils", s);
			
			UserStatAction.reportException(new RuntimeException("ORM Insert Exception!"), s, null);
			l = -1L;
		}
		// On success an auto-increment id column is filled in on the entity, so callers see the
		// generated key.
		if (l != -1L) {
			ColumnInfo columninfo = com.tencent.component.db.table.TableInfo
					.get(obj.getClass()).getIdColumn();
			if (columninfo != null && columninfo.isAutoIncrement())
				columninfo.setValue(obj, Long.valueOf(l));
		}
		return l;
	}

	private void performUpdate(UpdateBuilder updateBuilder) {
		execSql(updateBuilder.getSql(), updateBuilder.getArgs());
	}

	/**
	 * With a non-null id, updates the row if one with that id exists and inserts otherwise.
	 * Without an id column or id value, it always inserts.
	 */
	private void performSaveOrUpdate(Object entity) {
		Class entityClass = entity.getClass();

		// Check primary key value
		Object primaryKeyValue = null;
		ColumnInfo idColumn = com.tencent.component.db.table.TableInfo
				.get(entityClass).getIdColumn();
		if (idColumn != null)
			primaryKeyValue = idColumn.getValue(entity);

		if (primaryKeyValue != null) {
			String idCondition = (new StringBuilder()).append(idColumn.getColumnName()).append("=?")
					.toString();

			// Check exists
			CountBuilder countBuilder = (CountBuilder) new CountBuilder(entityClass)
					.where(idCondition, primaryKeyValue);
			boolean saveRequired = tryUpdate(countBuilder);

			// Save or update
			if (saveRequired) {
				UpdateBuilder updateBuilder = new Updater(entity)
						.where(idCondition, primaryKeyValue);
				performUpdate(updateBuilder);
			} else {
				performInsert(entity, 5);
			}
		} else {
			performInsert(entity, 5);
		}
	}

	/**
	 * Compares the entity's declared version and generated CREATE TABLE SQL with the stored
	 * record. Returns false when the migration failed, in which case the stored record is left
	 * unchanged so the check runs again next time.
	 */
	private boolean upgradeTable(Class class1) {
		boolean flag = true;
		final com.tencent.component.db.table.TableInfo meta =
				com.tencent.component.db.table.TableInfo.get(class1);
		TableInfo tableinfo = findTableInfo(class1);
		// First time this table is seen: record its current version and schema without migrating.
		if (tableinfo == null)
			saveTableInfo(new TableInfo(meta.getTableName(), meta
					.getVersion(), getSchema(class1)));
		else {
			String schema = getSchema(class1);
			if (meta.getVersion() != tableinfo.version
					|| !schema.equals(tableinfo.schema)) {
				beginTransaction2();
				try {
					DbCallback callback = meta.getCallback();
					// A callback on the entity's table takes precedence over the one from
					// DbConfig.
					if (callback == null) {
						callback = helper.getConfig().getCallback();
					}
					boolean upgradeDone;

					// Upgrade
					if (meta.getVersion() > tableinfo.version) {
						if (callback != null && callback.onUpgrade(helper, class1,
								tableinfo.version, meta.getVersion())) {
							upgradeDone = true;
						} else {
							upgradeDone = false;
						}
					}

					// Downgrade
					else if (meta.getVersion() < tableinfo.version) {
						if (callback != null && callback.onDowngrade(helper, class1,
								tableinfo.version, meta.getVersion())) {
							upgradeDone = true;
						} else {
							upgradeDone = false;
						}
					}

					// Schema changed
					else if (!schema.equals(tableinfo.schema)) {
						if (callback != null && callback.onSchemaChanged(helper, class1, 
								meta.getVersion())) {
							upgradeDone = true;
						} else {
							upgradeDone = false;
						}
					} else {
						upgradeDone = false;
					}

					// When no callback handled the change, indexes are created before the table. A
					// failure in either sets the result to false.
					if (!upgradeDone) {
						try {
							if (!createIndexes(class1) || !createTable(class1)) {
								flag = false;
							}
						} catch (Throwable e) {
							flag = upgradeDone;
						}
					} else {
						flag = upgradeDone;
					}

					// The transaction is committed even when the migration failed; only the stored
					// version record is held back.
					setTransactionSuccessful2();
				} finally {
					endTransaction2();
				}
				if (flag)
					saveTableInfo(new TableInfo(meta.getTableName(), meta
							.getVersion(), schema));
			}
		}
		return flag;
	}

	/**
	 * Same putIfAbsent pattern as the executor cache, so all threads share one TableState per
	 * class.
	 */
	private TableState getTableState(Class class1) {
		String s = class1.getName();
		TableState tablestate = (TableState) tableStates.get(s);
		if (tablestate == null) {
			tablestate = new TableState();
			TableState tablestate1 = (TableState) tableStates
					.putIfAbsent(s, tablestate);
			if (tablestate1 != null)
				tablestate = tablestate1;
		}
		return tablestate;
	}

	private static String getSchema(Class class1) {
		return new CreateTableBuilder(class1).createTableSql();
	}

	private SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}

	private TableInfo findTableInfo(Class class1) {
		return (TableInfo) findFirst(
				(new Selector(TableInfo.class, null))
						.where("name=?",
								new Object[] { com.tencent.component.db.table.TableInfo
										.get(class1).getTableName() }));
	}

	/**
	 * Returns false on any failure, since all Throwables are swallowed.
	 */
	private boolean createTable(Class class1) {
		boolean flag;
		flag = false;
		try {
			execSql((new CreateTableStatement(class1)).build(),
					null);
			flag = true;
		} catch (Throwable throwable) {
		}
		return flag;
	}

	private boolean createIndexes(Class class1) {
		boolean flag = false;
		try {
			execSql((new CreateIndexStatement(class1)).build(), null);
			flag = true;
		} catch (Throwable throwable) {
		}
		return flag;
	}

	public final void beginTransaction2() {
		getDatabase().beginTransaction();
	}

	public final void setTransactionSuccessful2() {
		getDatabase().setTransactionSuccessful();
	}

	public final void endTransaction2() {
		getDatabase().endTransaction();
	}

	public final Object findFirst(SelectBuilder selectbuilder) {
		Object obj;
		if (!checkTable(selectbuilder.getTargetClass(), false))
			obj = null;
		else
			obj = queryOne(selectbuilder.getTargetClass(), selectbuilder.getSql(),
					selectbuilder.getArgs());
		return obj;
	}

	public final List findAll(SelectBuilder selectbuilder) {
		return findAllAs(selectbuilder, ArrayList.class);
	}

	public final List findAllAs(SelectBuilder selectbuilder, Class class1) {
		List list;
		if (!checkTable(selectbuilder.getTargetClass(), false))
			list = EntityListFactory.create(class1);
		else
			list = queryList(selectbuilder.getTargetClass(), selectbuilder.getSql(), selectbuilder.getArgs(), class1);
		return list;
	}

	public final long insert(Object obj, int i) {
		checkTable(obj.getClass(), true);
		return performInsert(obj, 5);
	}

	/**
	 * The table is checked using the first element's class only, so every element is assumed to
	 * map to that table. All inserts share one transaction; an SQLException at commit is logged
	 * and reported instead of thrown.
	 */
	public final void insertAll(List list, int i) {
		if (!list.isEmpty()) {
			java.util.Iterator iterator = list.iterator();
			checkTable(list.get(0).getClass(), true);
			beginTransaction2();
			try {
				while (iterator.hasNext()) {
					Object obj = iterator.next();
					performInsert(obj, 5);
				}
				setTransactionSuccessful2();
			} finally {
				try {
					endTransaction2();
				} catch (SQLException sqlexception1) {
					com.tencent.component.db.table.TableInfo tableinfo2 = com.tencent.component.db.table.TableInfo
							.get(list.get(0).getClass());
					String s1 =  (new StringBuilder())
							.append("saveAll() Exception: ")
							.append(sqlexception1.getMessage()).append(", table: ")
							.append(tableinfo2.getTableName()).append(", version: ")
							.append(tableinfo2.getVersion()).toString();
					Log.e("DbUtils", s1);
					
					UserStatAction.reportException(new RuntimeException("ORM Insert Exception!"), s1, null);
				}
			}
		}
	}

	public final void saveOrUpdate(Object entity) {
		checkTable(entity.getClass(), true);
		performSaveOrUpdate(entity);
	}

	/**
	 * Same transaction and error handling as insertAll, but each element is saved or updated by
	 * id.
	 */
	public final void saveOrUpdateAll2(List list) {
		if (!list.isEmpty()) {
			java.util.Iterator iterator = list.iterator();
			checkTable(list.get(0).getClass(), true);
			beginTransaction2();
			try {
				while (iterator.hasNext()) {
					Object obj = iterator.next();
					performSaveOrUpdate(obj);
				}
				setTransactionSuccessful2();
			} finally {
				try {
					endTransaction2();
				} catch (SQLException sqlexception1) {
					com.tencent.component.db.table.TableInfo tableinfo2 = com.tencent.component.db.table.TableInfo
							.get(list.get(0).getClass());
					String s1 = (new StringBuilder())
							.append("saveOrUpdateAll() Exception: ")
							.append(sqlexception1.getMessage()).append(", table: ")
							.append(tableinfo2.getTableName()).append(", version: ")
							.append(tableinfo2.getVersion()).toString();
					Log.e("DbUtils", s1);
					
					UserStatAction.reportException(new RuntimeException("ORM Insert Exception!"), s1, null);
				}
			}
		}
	}

	public final void update(UpdateBuilder updateBuilder) {
		if (checkTable(updateBuilder.getTargetClass(), true))
			performUpdate(updateBuilder);
	}

	public final void delete(Deleter deleteBuilder) {
		if (checkTable(deleteBuilder.getTargetClass(), false))
			execSql(deleteBuilder.getSql(), deleteBuilder.getArgs());
	}

	private void execSql(String s, Object args[]) {
		SqlUtils.executeSql(helper, s, args);
	}

	/**
	 * When create is true, a missing table is created. Returns early without locking when
	 * existence is already known and either the table exists and its upgrade has not failed, or the
	 * table is missing and creation was not asked for. Once
	 * the table exists, the upgrade check runs until it succeeds.
	 */
	public final boolean checkTable(Class class1, boolean flag) {
		boolean flag1;
		TableState tablestate = getTableState(class1);
		Boolean exists = tablestate.exists;
		if (exists != null && (exists.booleanValue()
				? !Boolean.FALSE.equals(tablestate.upgraded) : !flag))
			return exists.booleanValue();
		tablestate.lock();
		try {
			// Checked again under the lock because another thread may have filled it in after the
			// unlocked read.
			if (tablestate.exists == null)
				tablestate.exists = Boolean.valueOf(tableExists(class1));
			if (!tablestate.exists && flag)
				tablestate.exists = Boolean.valueOf(createTable(class1));
			if (tablestate.exists
					&& (tablestate.upgraded == null || !tablestate.upgraded
							.booleanValue())) {
				// Unknown while it runs, so the upgrade's own lookups return early.
				tablestate.upgraded = null;
				tablestate.upgraded = Boolean.valueOf(upgradeTable(class1));
			}
			flag1 = tablestate.exists.booleanValue();
		} finally {
			tablestate.unlock();
		}
		return flag1;
	}

	private DbUtils(DbConfig dbconfig) {
		statementCache = new ConcurrentHashMap();
		tableStates = new ConcurrentHashMap();
		helper = new TransactionDbHelper(dbconfig);
	}

	/**
	 * Asking again with a config equal in name and directory but with a different version throws,
	 * not opening the same file twice under two versions.
	 */
	public static DbUtils getInstance(DbConfig dbconfig) {
		synchronized (instances) {
			DbUtils dbutils1 = (DbUtils) instances.get(dbconfig);
			if (dbutils1 == null) {
				dbutils1 = new DbUtils(dbconfig);
				instances.put(dbconfig, dbutils1);
			} else
				if (dbutils1.helper.getConfig().getVersion() != dbconfig
						.getVersion())
					throw new RuntimeException(
							(new StringBuilder())
									.append("Same db exists with different version: current is ")
									.append(dbutils1.helper.getConfig())
									.append(", required is ").append(dbconfig)
									.toString());
			return dbutils1;
		}
	}
}
