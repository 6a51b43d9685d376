/*
 * Maps DownloadTask objects to and from rows of the download table, going through the
 * ContentResolver and DownloadProvider.downloadUri rather than opening the database. Read methods
 * build a selection and sort order, query, and pass the cursor to cursorToTasks, which turns each
 * row into a task and closes the cursor. Write methods copy task fields into ContentValues and
 * stamp task_last_modify_time (plus task_create_time on insert) with the current time. They set
 * the same timestamp on the task object so it matches its row. Rows are addressed by task_id, and
 * status 4 separates the finished queries from the unfinished ones.
 */
package com.tencent.qlauncher.engine.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qlauncher.engine.download.task.DownloadTask;

import java.util.LinkedList;
import java.util.List;

public final class DownloadTaskDao {

	// 加载所有未完成任务
	public static List<DownloadTask> getUnfinishedTasks(Context context) {
		// Every status except 4 counts here, including the status 6 that DownloadProvider assigns
		// at startup. Results are ordered oldest created first.
		String selection = "task_status!=4";
		String orderBy = "task_create_time ASC";
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(DownloadProvider.downloadUri, null, selection, null, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A failed or throwing query gives null, while a query with no rows gives an empty list,
		// so callers must handle both.
		if (cursor == null) {
			return null;
		}

		return cursorToTasks(cursor);
	}

	// 加载指定类型的未完成任务
	public static List<DownloadTask> getUnfinishedTasksByType(Context context, int dType) {
		String selection = "task_status!=4 AND task_download_type=?";
		// Same as getUnfinishedTasks, narrowed to one task_download_type passed as a bound string
		// argument.
		String[] selectionArgs = { dType + "" };
		String orderBy = "task_create_time ASC";

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(DownloadProvider.downloadUri, null, selection, selectionArgs, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor == null) {
			return null;
		}

		return cursorToTasks(cursor);
	}

	public static List<DownloadTask> getFinishedTasks(Context context) {
		// Finished tasks are listed by most recent change first, unlike unfinished ones, which are
		// ordered by creation time.
		String selection = "task_status=4";
		String orderBy = "task_last_modify_time DESC";

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(DownloadProvider.downloadUri, null, selection, null, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor == null) {
			return null;
		}

		return cursorToTasks(cursor);
	}

	public static List<DownloadTask> getFinishedTasksByType(Context context, int type) {
		String selection = "task_status=4 AND task_download_type=?";
		String[] selectionArgs = { type + "" };
		String orderBy = "task_last_modify_time DESC";

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(DownloadProvider.downloadUri, null, selection, selectionArgs, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor == null) {
			return null;
		}

		return cursorToTasks(cursor);
	}

	public static DownloadTask getTaskByUrl(Context context, String url) {
		String selection = "task_url=?";
		String[] selectionArgs = { url };
		// When several rows share the URL, the most recently modified one is returned.
		String orderBy = "task_last_modify_time DESC";

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(DownloadProvider.downloadUri, null, selection, selectionArgs, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor == null) {
			return null;
		}

		List<DownloadTask> list = cursorToTasks(cursor);
		// cursorToTasks always returns a list, so an empty result means no row matched.
		if (list.size() > 0) {
			return list.get(0);
		}

		return null;
	}

	public static DownloadTask getTaskById(Context context, int id) {
		String selection = "task_id=?";
		String[] selectionArgs = { id + "" };
		String orderBy = "task_last_modify_time DESC";

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(DownloadProvider.downloadUri, null, selection, selectionArgs, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor == null) {
			return null;
		}

		List<DownloadTask> list = cursorToTasks(cursor);
		if (list.size() > 0) {
			return list.get(0);
		}

		return null;
	}

	/**
	 * 按照某一列的值查询任务
	 * 
	 * @param key 列名
	 * @param value 列值
	 */
	public static List<DownloadTask> queryTasksByColumn(Context context, String key, String value) {
		// A null or empty key or value returns null without running any query.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
			return null;

		// The key goes into the SQL text as a column name, while the value is bound. For example,
		// ("package_name", "x") yields the selection package_name=? with the argument x.
		String selection = key + "=?";
		String[] selectionArgs = { value };

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(DownloadProvider.downloadUri, null, selection, selectionArgs, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor == null) {
			return null;
		}

		List<DownloadTask> list = cursorToTasks(cursor);
		return list;
	}

	/**
	 * 数据库中插入新任务，返回任务id
	 */
	public static int insertTask(Context context, DownloadTask task) {
		// A null task gives -1. The same -1 is returned when the resolver call throws or returns
		// null.
		if (task == null)
			return -1;

		// One timestamp serves as both create and modify time, on the row and on the task.
		long ts = System.currentTimeMillis();

		ContentValues values = new ContentValues();
		values.put("task_title", task.getTitle());
		values.put("task_file_name", task.getFileName());
		values.put("task_dir_path", task.getDirPath());
		values.put("task_file_size", task.getFileSize());
		values.put("task_url", task.getUrl());
		values.put("task_status", task.getStatus());
		values.put("task_model_type", task.getModelType());
		values.put("task_md5", task.getFileMd5());
		values.put("task_percent", task.getPercent());
		values.put("task_error_code", task.getErrorCode());
		values.put("task_downloaded_size", task.getDownloadedSize());
		values.put("task_create_time", ts);
		values.put("task_last_modify_time", ts);

		values.put("task_model_name", task.getModelName());
		values.put("task_priority", task.getPriority());
		values.put("task_download_type", task.getDownloadType());
		values.put("task_icon_url", task.getIconUrl());
		values.put("task_extra_data", task.getExtraData());

		values.put("package_name", task.getPackageName());
		// The task's label and note are stored in the class_name and action columns. cursorToTasks
		// reads them back the same way, so both mappings must change together.
		values.put("class_name", task.getLabel());
		values.put("action", task.getNote());
		values.put("task_flags", task.getFlags());

		task.setLastModifyTime(ts);
		task.setCreateTime(ts);

		Uri uri = null;
		try {
			uri = context.getContentResolver().insert(DownloadProvider.downloadUri, values);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (uri == null)
			return -1;

		String[] segments = uri.getPathSegments().toArray(new String[] {});

		return Integer.parseInt(segments[1]);
	}

	/**
	 * 更新任务，任务id大于0
	 */
	public static int updateTask(Context context, DownloadTask task) {
		// Only tasks that already have a positive id can be updated; any other task returns -1.
		if (task == null || task.getTaskId() <= 0)
			return -1;

		long ts = System.currentTimeMillis();

		ContentValues values = new ContentValues();
		values.put("task_title", task.getTitle());
		values.put("task_file_name", task.getFileName());
		values.put("task_dir_path", task.getDirPath());
		values.put("task_file_size", task.getFileSize());
		values.put("task_url", task.getUrl());
		values.put("task_status", task.getStatus());
		values.put("task_model_type", task.getModelType());
		values.put("task_md5", task.getFileMd5());
		values.put("task_percent", task.getPercent());
		values.put("task_error_code", task.getErrorCode());
		values.put("task_downloaded_size", task.getDownloadedSize());
		// task_create_time is not written, so the row keeps its original creation time.
		values.put("task_last_modify_time", ts);

		values.put("task_model_name", task.getModelName());
		values.put("task_priority", task.getPriority());
		values.put("task_download_type", task.getDownloadType());
		values.put("task_icon_url", task.getIconUrl());
		values.put("task_extra_data", task.getExtraData());

		values.put("package_name", task.getPackageName());
		values.put("class_name", task.getLabel());
		values.put("action", task.getNote());

		values.put("task_flags", task.getFlags());

		task.setLastModifyTime(ts);

		String where = "task_id=" + task.getTaskId();
		int number = 0;
		try {
			// Returns the number of rows changed, or 0 if the resolver call threw.
			number = context.getContentResolver().update(DownloadProvider.downloadUri, values, where, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return number;
	}

	/**
	 * 更新进度相关的字段信息
	 */
	public static int updateTaskProgress(Context context, DownloadTask task) {
		// Writes only file size, downloaded size, status, percent, error code and modify time,
		// leaving the rest of the row unchanged.
		if (task == null || task.getTaskId() <= 0)
			return -1;

		ContentValues values = new ContentValues();
		values.put("task_file_size", task.getFileSize());
		values.put("task_downloaded_size", task.getDownloadedSize());

		values.put("task_status", task.getStatus());
		values.put("task_percent", task.getPercent());
		values.put("task_error_code", task.getErrorCode());

		long ts = System.currentTimeMillis();
		values.put("task_last_modify_time", ts);
		task.setLastModifyTime(ts);

		String where = "task_id=" + task.getTaskId();

		// Neither this call nor deleteTask catches exceptions, so resolver errors reach the
		// caller.
		return context.getContentResolver().update(DownloadProvider.downloadUri, values, where, null);
	}

	/**
	 * 删除指定任务
	 */
	public static int deleteTask(Context context, int taskId) {
		// Returns the count deleted. The provider notifies downloadUri observers after the delete.
		String where = "task_id=" + taskId;
		return context.getContentResolver().delete(DownloadProvider.downloadUri, where, null);
	}

	private static List<DownloadTask> cursorToTasks(Cursor cursor) {
		List<DownloadTask> tasks = new LinkedList<DownloadTask>();
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					// Column indexes are resolved once before the loop. If any column is missing,
					// getColumnIndexOrThrow throws before a task is built, and the catch leaves an
					// empty list.
					int indexTaskId = cursor.getColumnIndexOrThrow("task_id");
					int indexTaskTitle = cursor.getColumnIndexOrThrow("task_title");
					int indexTaskFileName = cursor.getColumnIndexOrThrow("task_file_name");
					int indexTaskDirPath = cursor.getColumnIndexOrThrow("task_dir_path");
					int indexTaskFileSize = cursor.getColumnIndexOrThrow("task_file_size");
					int indexTaskUrl = cursor.getColumnIndexOrThrow("task_url");
					int indexTaskStatus = cursor.getColumnIndexOrThrow("task_status");
					int indexTaskModelType = cursor.getColumnIndexOrThrow("task_model_type");
					int indexTaskMd5 = cursor.getColumnIndexOrThrow("task_md5");
					int indexTaskPercent = cursor.getColumnIndexOrThrow("task_percent");
					int indexTaskErrorCode = cursor.getColumnIndexOrThrow("task_error_code");
					int indexTaskDownloadedSize = cursor.getColumnIndexOrThrow("task_downloaded_size");
					int indexTaskCreateTime = cursor.getColumnIndexOrThrow("task_create_time");
					int indexTaskLastModifyTime = cursor.getColumnIndexOrThrow("task_last_modify_time");

					int indexTaskModelName = cursor.getColumnIndexOrThrow("task_model_name");
					int indexTaskPriority = cursor.getColumnIndexOrThrow("task_priority");
					int indexTaskType = cursor.getColumnIndexOrThrow("task_download_type");
					int indexTaskIconUrl = cursor.getColumnIndexOrThrow("task_icon_url");
					int indexTaskExtra = cursor.getColumnIndexOrThrow("task_extra_data");

					int packageName = cursor.getColumnIndexOrThrow("package_name");
					int className = cursor.getColumnIndexOrThrow("class_name");
					int action = cursor.getColumnIndexOrThrow("action");
					int flags = cursor.getColumnIndexOrThrow("task_flags");

					do {
						DownloadTask task = new DownloadTask();

						task.setTaskId(cursor.getInt(indexTaskId));
						task.setTitle(cursor.getString(indexTaskTitle));
						task.setFileName(cursor.getString(indexTaskFileName));
						task.setDirPath(cursor.getString(indexTaskDirPath));
						task.setFileSize(cursor.getLong(indexTaskFileSize));
						task.setUrl(cursor.getString(indexTaskUrl));
						task.setStatus(cursor.getInt(indexTaskStatus));
						task.setModelType(cursor.getString(indexTaskModelType));
						task.setFileMd5(cursor.getString(indexTaskMd5));
						task.setPercent(cursor.getInt(indexTaskPercent));
						task.setErrorCode(cursor.getInt(indexTaskErrorCode));
						task.setDownloadedSize(cursor.getLong(indexTaskDownloadedSize));
						task.setCreateTime(cursor.getLong(indexTaskCreateTime));
						task.setLastModifyTime(cursor.getLong(indexTaskLastModifyTime));

						task.setModelName(cursor.getString(indexTaskModelName));
						task.setPriority(cursor.getInt(indexTaskPriority));
						task.setDownloadType(cursor.getInt(indexTaskType));
						task.setIconUrl(cursor.getString(indexTaskIconUrl));
						task.setExtraData(cursor.getString(indexTaskExtra));

						task.setPackageName(cursor.getString(packageName));
						task.setLabel(cursor.getString(className));
						task.setNote(cursor.getString(action));
						task.setFlags(cursor.getInt(flags));

						tasks.add(task);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed here whether or not the rows were read, so callers must not
				// use it afterward.
				cursor.close();
			}
		}
		return tasks;
	}

	public static List<DownloadTask> getAllTasks(Context context) {
		// Every row regardless of status, most recent change first.
		String orderBy = "task_last_modify_time DESC";
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(DownloadProvider.downloadUri, null, null, null, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor == null) {
			return null;
		}

		return cursorToTasks(cursor);
	}
}
