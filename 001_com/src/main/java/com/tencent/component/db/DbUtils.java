/*
 * Maps entity objects and SQL builder objects onto one database. Each entity operation first calls
 * checkTable, which checks, creates and upgrades the entity's table and records the outcome in a
 * per-class TableState. Reads, writes and deletes then go through SqlUtils with the
 * TransactionDbHelper, and inserts reuse a cached per-class LongQuery. Each table's version and
 * generated CREATE TABLE SQL are stored as TableInfo rows, so a change in either calls the
 * DbCallback hooks or retries table creation. getInstance keeps one instance per database.
 */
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

public final class DbUtils {

	/**
	 * One DbUtils per DbConfig key; getInstance guards it by synchronizing on the map itself.
	 */
	private static final HashMap instances = new HashMap();
	private final TransactionDbHelper helper;
	/**
	 * LongQuery insert executors keyed by entity class name, bound to the cached writable
	 * database.
	 */
	private final ConcurrentHashMap statementCache;
	/**
	 * TableState per entity class name, holding the exists and upgraded flags and the lock
	 * checkTable uses.
	 */
	private final ConcurrentHashMap tableStates;
	
	/**
	 * True when the table exists and the count finds a row, meaning the primary key is already
	 * stored, so performSaveOrUpdate updates instead of inserting.
	 */
	private boolean tryUpdate(CountBuilder builder) {
		return checkTable(builder.getTargetClass(), false)
				&& (queryScalar(builder.getSql(), builder.getArgs()) > 0L);
	}

	/**
	 * Goes through insert, which runs checkTable with create=true for the TableInfo class and so
	 * creates the bookkeeping table on first use.
	 */
	private void saveTableInfo(TableInfo tableinfo) {
		insert(tableinfo, 5);
	}

	private long queryScalar(String sql, Object args[]) {
		return SqlUtils.queryLong(helper, sql, args);
	}

	private long insertRow(Object entity, int i) {
		return SqlUtils.aggregate(helper, getTableExecutor(entity.getClass()), entity, 5);
	}

	private LongQuery getTableExecutor(Class entityClass) {
		// While an upgrade callback is running, use the database being upgraded directly
		SQLiteDatabase sqlitedatabase = helper
				.getActiveDatabase();
		if (sqlitedatabase != null)
			return new LongQuery(
					sqlitedatabase,
					com.tencent.component.db.table.TableInfo.get(entityClass).getTableName());
		// Outside an upgrade, executors are cached by class name; putIfAbsent keeps a single
		// executor when two threads race, and the losing thread uses the winner's.
		String className = entityClass.getName();
		LongQuery executor = (LongQuery) statementCache
				.get(className);
		if (executor == null) {
			executor = new LongQuery(
					getDatabase(),
					com.tencent.component.db.table.TableInfo.get(entityClass).getTableName());
			LongQuery previous = (LongQuery) statementCache
					.putIfAbsent(className, executor);
			if (previous != null)
				executor = previous;
		}
		return executor;
	}

	private List queryList(Class entityClass, String sql, Object[] args, Class listClass) {
		return SqlUtils.queryList(helper, entityClass, sql, args, listClass);
	}

	private Object queryOne(Class entityClass, String sql, Object[] args) {
		return SqlUtils.queryObject(helper, entityClass, sql, args);
	}

	/**
	 * True when sqlite_master has a table entry with the entity's table name.
	 */
	private boolean tableExists(Class entityClass) {
		return queryScalar(
				(new StringBuilder())
						.append("SELECT COUNT(*) AS c FROM sqlite_master WHERE type='table' AND name='")
						.append(com.tencent.component.db.table.TableInfo.get(entityClass)
								.getTableName()).append("'").toString(),
				null) > 0L;
	}

	/**
	 * An IllegalArgumentException from the insert is logged, reported with the declared and the
	 * stored table name and version, and returned as -1 instead of propagating. On success, an
	 * auto-increment id column receives the new row id, so the entity can later be updated by key.
	 */
	private long performInsert(Object entity, int i) {
		long rowId;
		try {
			rowId = insertRow(entity, 5);
		} catch (IllegalArgumentException e) {
			com.tencent.component.db.table.TableInfo tableinfo = com.tencent.component.db.table.TableInfo
					.get(entity.getClass());
			TableInfo storedInfo = findTableInfo(entity.getClass());
			String message = (new StringBuilder())
					.append("performSave() app ver: ")
					.append(BuildInfo.getAppUiVersion()).append(", table: ")
					.append(tableinfo.getTableName()).append(", version: ")
					.append(tableinfo.getVersion()).append(" - table: ")
					.append(storedInfo == null ? "null" : String.valueOf(storedInfo.name)).append(", version: ")
					.append(storedInfo == null ? "null" : String.valueOf(storedInfo.version)).toString();
			Log.e("DbUtils", message);
			
			UserStatAction.reportException(new RuntimeException("ORM Insert Exception!"), message, null);
			rowId = -1L;
		}
		if (rowId != -1L) {
			ColumnInfo columninfo = com.tencent.component.db.table.TableInfo
					.get(entity.getClass()).getIdColumn();
			if (columninfo != null && columninfo.isAutoIncrement())
				columninfo.setValue(entity, Long.valueOf(rowId));
		}
		return rowId;
	}

	private void performUpdate(UpdateBuilder updateBuilder) {
		execSql(updateBuilder.getSql(), updateBuilder.getArgs());
	}

	/**
	 * An entity without an id column, or with a null id value, is always inserted. Otherwise a
	 * count on "id=?" chooses between an update filtered by that id and an insert; for example id
	 * 7 already stored gives an update where id=7.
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
	 * Compares the entity's declared version and CREATE TABLE SQL with its stored TableInfo row;
	 * with no row yet it just records one and reports success. On a difference it picks the
	 * entity's DbCallback, else the config's, inside a transaction: a higher version calls
	 * onUpgrade (stored 2, declared 3 gives onUpgrade(helper, class, 2, 3)), a lower one
	 * onDowngrade, equal versions onSchemaChanged. If the hook does not handle it, createIndexes
	 * and then createTable are tried. The row is rewritten only on success, so a failure is
	 * retried on the next checkTable.
	 */
	private boolean upgradeTable(Class entityClass) {
		boolean success = true;
		final com.tencent.component.db.table.TableInfo meta =
				com.tencent.component.db.table.TableInfo.get(entityClass);
		TableInfo tableinfo = findTableInfo(entityClass);
		if (tableinfo == null)
			saveTableInfo(new TableInfo(meta.getTableName(), meta
					.getVersion(), getSchema(entityClass)));
		else {
			String schema = getSchema(entityClass);
			if (meta.getVersion() != tableinfo.version
					|| !schema.equals(tableinfo.schema)) {
				beginTransaction2();
				try {
					DbCallback callback = meta.getCallback();
					if (callback == null) {
						callback = helper.getConfig().getCallback();
					}
					boolean upgradeDone;

					// Upgrade
					if (meta.getVersion() > tableinfo.version) {
						if (callback != null && callback.onUpgrade(helper, entityClass,
								tableinfo.version, meta.getVersion())) {
							upgradeDone = true;
						} else {
							upgradeDone = false;
						}
					}

					// Downgrade
					else if (meta.getVersion() < tableinfo.version) {
						if (callback != null && callback.onDowngrade(helper, entityClass,
								tableinfo.version, meta.getVersion())) {
							upgradeDone = true;
						} else {
							upgradeDone = false;
						}
					}

					// Schema changed
					else if (!schema.equals(tableinfo.schema)) {
						if (callback != null && callback.onSchemaChanged(helper, entityClass, 
								meta.getVersion())) {
							upgradeDone = true;
						} else {
							upgradeDone = false;
						}
					} else {
						upgradeDone = false;
					}

					if (!upgradeDone) {
						try {
							// Short-circuit order: createTable is not tried once createIndexes
							// fails.
							if (!createIndexes(entityClass) || !createTable(entityClass)) {
								success = false;
							}
						} catch (Throwable e) {
							// upgradeDone is false on this path, so any throw counts as failure.
							success = upgradeDone;
						}
					} else {
						success = upgradeDone;
					}

					// Committed even when the upgrade failed, so anything the hooks wrote is kept.
					setTransactionSuccessful2();
				} finally {
					endTransaction2();
				}
				if (success)
					saveTableInfo(new TableInfo(meta.getTableName(), meta
							.getVersion(), schema));
			}
		}
		return success;
	}

	/**
	 * Same putIfAbsent pattern as getTableExecutor, so every thread shares one TableState per
	 * class.
	 */
	private TableState getTableState(Class entityClass) {
		String className = entityClass.getName();
		TableState tablestate = (TableState) tableStates.get(className);
		if (tablestate == null) {
			tablestate = new TableState();
			TableState previous = (TableState) tableStates
					.putIfAbsent(className, tablestate);
			if (previous != null)
				tablestate = previous;
		}
		return tablestate;
	}

	/**
	 * The schema fingerprint is the full generated CREATE TABLE SQL, so anything that changes that
	 * SQL counts as a schema change.
	 */
	private static String getSchema(Class entityClass) {
		return new CreateTableBuilder(entityClass).createTableSql();
	}

	private SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}

	/**
	 * findFirst uses create=false, so until a TableInfo row has been saved this returns null
	 * instead of creating the bookkeeping table.
	 */
	private TableInfo findTableInfo(Class entityClass) {
		return (TableInfo) findFirst(
				(new Selector(TableInfo.class, null))
						.where("name=?",
								new Object[] { com.tencent.component.db.table.TableInfo
										.get(entityClass).getTableName() }));
	}

	/**
	 * Any Throwable, SQL errors included, is swallowed and reported as false; createIndexes below
	 * behaves the same.
	 */
	private boolean createTable(Class entityClass) {
		boolean created;
		created = false;
		try {
			execSql((new CreateTableStatement(entityClass)).build(),
					null);
			created = true;
		} catch (Throwable throwable) {
		}
		return created;
	}

	private boolean createIndexes(Class entityClass) {
		boolean created = false;
		try {
			execSql((new CreateIndexStatement(entityClass)).build(), null);
			created = true;
		} catch (Throwable throwable) {
		}
		return created;
	}

	/**
	 * These go through getDatabase, so during an upgrade callback they act on the database being
	 * upgraded.
	 */
	public final void beginTransaction2() {
		getDatabase().beginTransaction();
	}

	public final void setTransactionSuccessful2() {
		getDatabase().setTransactionSuccessful();
	}

	public final void endTransaction2() {
		getDatabase().endTransaction();
	}

	/**
	 * Returns null without querying when the table is missing, and never creates it.
	 */
	public final Object findFirst(SelectBuilder selectbuilder) {
		Object result;
		if (!checkTable(selectbuilder.getTargetClass(), false))
			result = null;
		else
			result = queryOne(selectbuilder.getTargetClass(), selectbuilder.getSql(),
					selectbuilder.getArgs());
		return result;
	}

	public final List findAll(SelectBuilder selectbuilder) {
		return findAllAs(selectbuilder, ArrayList.class);
	}

	/**
	 * A missing table gives an empty list of listClass from EntityListFactory rather than null.
	 */
	public final List findAllAs(SelectBuilder selectbuilder, Class listClass) {
		List list;
		if (!checkTable(selectbuilder.getTargetClass(), false))
			list = EntityListFactory.create(listClass);
		else
			list = queryList(selectbuilder.getTargetClass(), selectbuilder.getSql(), selectbuilder.getArgs(), listClass);
		return list;
	}

	public final long insert(Object entity, int i) {
		checkTable(entity.getClass(), true);
		return performInsert(entity, 5);
	}

	/**
	 * Only the first element's class is checked, so the list is expected to hold one entity type;
	 * an empty list does nothing. All inserts share one transaction, and a row's
	 * IllegalArgumentException is absorbed by performInsert, so the transaction still commits. An
	 * SQLException from endTransaction is logged and reported, not thrown.
	 */
	public final void insertAll(List list, int i) {
		if (!list.isEmpty()) {
			java.util.Iterator iterator = list.iterator();
			checkTable(list.get(0).getClass(), true);
			beginTransaction2();
			try {
				while (iterator.hasNext()) {
					Object entity = iterator.next();
					performInsert(entity, 5);
				}
				setTransactionSuccessful2();
			} finally {
				try {
					endTransaction2();
				} catch (SQLException e) {
					com.tencent.component.db.table.TableInfo tableMeta = com.tencent.component.db.table.TableInfo
							.get(list.get(0).getClass());
					String message =  (new StringBuilder())
							.append("saveAll() Exception: ")
							.append(e.getMessage()).append(", table: ")
							.append(tableMeta.getTableName()).append(", version: ")
							.append(tableMeta.getVersion()).toString();
					Log.e("DbUtils", message);
					
					UserStatAction.reportException(new RuntimeException("ORM Insert Exception!"), message, null);
				}
			}
		}
	}

	public final void saveOrUpdate(Object entity) {
		checkTable(entity.getClass(), true);
		performSaveOrUpdate(entity);
	}

	/**
	 * Same transaction and error handling as insertAll, with each entity going through the
	 * update-or-insert choice of performSaveOrUpdate.
	 */
	public final void saveOrUpdateAll2(List list) {
		if (!list.isEmpty()) {
			java.util.Iterator iterator = list.iterator();
			checkTable(list.get(0).getClass(), true);
			beginTransaction2();
			try {
				while (iterator.hasNext()) {
					Object entity = iterator.next();
					performSaveOrUpdate(entity);
				}
				setTransactionSuccessful2();
			} finally {
				try {
					endTransaction2();
				} catch (SQLException e) {
					com.tencent.component.db.table.TableInfo tableMeta = com.tencent.component.db.table.TableInfo
							.get(list.get(0).getClass());
					String message = (new StringBuilder())
							.append("saveOrUpdateAll() Exception: ")
							.append(e.getMessage()).append(", table: ")
							.append(tableMeta.getTableName()).append(", version: ")
							.append(tableMeta.getVersion()).toString();
					Log.e("DbUtils", message);
					
					UserStatAction.reportException(new RuntimeException("ORM Insert Exception!"), message, null);
				}
			}
		}
	}

	/**
	 * Creates a missing table first; delete below passes create=false, so a missing table just
	 * means nothing to delete.
	 */
	public final void update(UpdateBuilder updateBuilder) {
		if (checkTable(updateBuilder.getTargetClass(), true))
			performUpdate(updateBuilder);
	}

	public final void delete(Deleter deleteBuilder) {
		if (checkTable(deleteBuilder.getTargetClass(), false))
			execSql(deleteBuilder.getSql(), deleteBuilder.getArgs());
	}

	private void execSql(String sql, Object args[]) {
		SqlUtils.executeSql(helper, sql, args);
	}

	/**
	 * When create is true, a missing table is created. Returns early without locking when
	 * existence is already known and either the table exists and its upgrade has not failed, or the
	 * table is missing and creation was not asked for. Once
	 * the table exists, the upgrade check runs until it succeeds.
	 */
	public final boolean checkTable(Class entityClass, boolean create) {
		boolean result;
		// Example: the first call with create=true finds exists null, so it takes the lock.
		// tableExists gives false, createTable gives true, and upgradeTable records a new
		// TableInfo row and sets upgraded to true. Later calls return true from the fast path.
		TableState tablestate = getTableState(entityClass);
		Boolean exists = tablestate.exists;
		if (exists != null && (exists.booleanValue()
				? !Boolean.FALSE.equals(tablestate.upgraded) : !create))
			return exists.booleanValue();
		// The flags are re-read under the lock, so a thread that waited does not repeat work
		// another thread finished.
		tablestate.lock();
		try {
			if (tablestate.exists == null)
				tablestate.exists = Boolean.valueOf(tableExists(entityClass));
			if (!tablestate.exists && create)
				tablestate.exists = Boolean.valueOf(createTable(entityClass));
			if (tablestate.exists
					&& (tablestate.upgraded == null || !tablestate.upgraded
							.booleanValue())) {
				// Unknown while it runs, so the upgrade's own lookups return early.
				tablestate.upgraded = null;
				tablestate.upgraded = Boolean.valueOf(upgradeTable(entityClass));
			}
			result = tablestate.exists.booleanValue();
		} finally {
			tablestate.unlock();
		}
		return result;
	}

	private DbUtils(DbConfig dbconfig) {
		statementCache = new ConcurrentHashMap();
		tableStates = new ConcurrentHashMap();
		helper = new TransactionDbHelper(dbconfig);
	}

	/**
	 * Configs equal by directory and name share one instance; asking for the same database with
	 * another version throws RuntimeException rather than returning the existing instance.
	 */
	public static DbUtils getInstance(DbConfig dbconfig) {
		synchronized (instances) {
			DbUtils dbUtils = (DbUtils) instances.get(dbconfig);
			if (dbUtils == null) {
				dbUtils = new DbUtils(dbconfig);
				instances.put(dbconfig, dbUtils);
			} else
				if (dbUtils.helper.getConfig().getVersion() != dbconfig
						.getVersion())
					throw new RuntimeException(
							(new StringBuilder())
									.append("Same db exists with different version: current is ")
									.append(dbUtils.helper.getConfig())
									.append(", required is ").append(dbconfig)
									.toString());
			return dbUtils;
		}
	}
}
