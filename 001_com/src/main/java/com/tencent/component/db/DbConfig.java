/*
 * Describes one SQLite database: an application Context, a trimmed name, a version, an optional
 * directory, and upgrade-listener and callback hooks. DbUtils uses instances as keys in its
 * instance map. equals and hashCode look only at directory and name, so two configs for the same
 * database are one key whatever their version, which lets DbUtils detect a version clash.
 */
package com.tencent.component.db;

import android.content.Context;

import com.tencent.component.db.callback.DbCallback;
import com.tencent.component.db.callback.UpgradeListener;

public final class DbConfig {

	private final Context context;
	private final String directory;
	private final String name;
	private final int version;
	private UpgradeListener upgradeListener;
	private DbCallback dbCallback;

	public DbConfig(Context context, String database, int version) {
		this(context, null, database, 1);
	}

	private DbConfig(Context context, String directory, String database, int version) {
		// Keeps the application context rather than the caller's, so a config held in a static map
		// does not keep an Activity alive.
		this.context = context.getApplicationContext();
		this.directory = null;
		// Trimming makes " db" and "db" the same database; a null name stays null, and DbHelper
		// then opens an in-memory database.
		this.name = database != null ? database.trim() : null;
		this.version = 1;
	}

	public final Context getContext() {
		return context;
	}

	public final String getName() {
		return name;
	}

	public final int getVersion() {
		return version;
	}

	public final String getDirectory() {
		return directory;
	}

	public final UpgradeListener getUpgradeListener() {
		return upgradeListener;
	}

	public final DbCallback getCallback() {
		return dbCallback;
	}

	public final void setCallback(DbCallback dbCallback) {
		this.dbCallback = dbCallback;
	}

	@Override
	public final String toString() {
		return (new StringBuilder())
				.append(name).append(" ")
				.append(version).append(" ")
				.append(directory).toString();
	}

	@Override
	public final boolean equals(Object obj) {
		boolean equal = false;
		if (obj != null && (obj instanceof DbConfig)) {
			DbConfig other = (DbConfig) obj;
			// With both directories null only names count; otherwise both directory and name must
			// match, null matching null.
			if (directory == null && other.directory == null)
				equal = equalsNullable(name, other.name);
			else
				if (equalsNullable(directory, other.directory)
						&& equalsNullable(name, other.name))
					equal = true;
		}
		return equal;
	}

	@Override
	public final int hashCode() {
		// Consistent with equals because both fields go through hashOrZero; for example a null
		// directory and a null name give 527 * 31 = 16337.
		return (hashOrZero(directory) + 527) * 31 + hashOrZero(name);
	}

	private static boolean equalsNullable(Object a, Object b) {
		boolean equal;
		if (a != null)
			equal = a.equals(b);
		else
			equal = b == null;
		return equal;
	}

	private static int hashOrZero(Object obj) {
		int hash;
		if (obj != null)
			hash = obj.hashCode();
		else
			hash = 0;
		return hash;
	}
}
