/*
 * Caches details of online themes in memory, backed by a theme database, and delivers them to UI
 * handlers as messages. A lazily created singleton holds a map from theme id to item record.
 * Lookups check that map first, then query the database and store any hit back in the map. A
 * detail request registers its handler under the theme id, so a later saveDetail for that id can
 * reply to it. Replies carry the item in what=1 messages and each ready preview image as a url and
 * bitmap pair in what=0 messages; release tears down the singleton, receiver, maps and database
 * together.
 */
package com.tencent.module.theme;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.tencent.launcher.base.BaseApp;
import com.tencent.module.appcenter.AppCenterCache;
import com.tencent.module.appcenter.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class OnlineThemeDetailCache implements Serializable {
	/**
	 * Static and shared across instances; getInstance creates it when null and release closes and
	 * clears it.
	 */
	private static ThemeDatabase database;

	/*
	 * OnlineThemeDetailCache
	 * 静态变量
	 */
	private static Object lock = new Object();
	private static OnlineThemeDetailCache instance = null;
	/**
	 * Static, so it survives release; an id that was never saved reads as needing a refresh.
	 */
	private static HashMap needsRefreshFlags = new HashMap();

	/*
	 * OnlineThemeDetailCache
	 * 成员变量
	 */
	String cacheDir = Environment.getExternalStorageDirectory()
		.getAbsolutePath()
		+ "/Tencent/QQLauncher/";
	private Context context;

	private String detailDir = "detail/";

	/**
	 * Theme id to item record; release sets it to null, which makes most methods skip the cache,
	 * while saveDetail recreates it.
	 */
	private HashMap itemCache = new HashMap();
	private HashMap handlersById = new HashMap();
	/**
	 * Theme id to the handler waiting for that theme's detail; saveDetail answers this handler
	 * ahead of its own requester.
	 */
	private HashMap handlersByKey = new HashMap();
	private HashMap imageHandlers = new HashMap();
	boolean ready = true;
	private HashMap pendingItems = new HashMap();
	private Vector pendingIds = new Vector();

	private BroadcastReceiver mediaReceiver;

	/**
	 * Falls back to the app's internal files directory when external storage is not mounted.
	 */
	private OnlineThemeDetailCache(Context context) {
		this.mediaReceiver = new MediaRemovedReceiver(this);
		this.context = context;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = BaseApp.getAppContext().getFilesDir().getAbsolutePath();
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_REMOVED); // SDCard被移除的广播
		BaseApp.getAppContext().registerReceiver(mediaReceiver, filter);
	}

	/**
	 * The context is used only when the database or instance is still null; the instance is built
	 * under double-checked locking.
	 */
	public static OnlineThemeDetailCache getInstance(Context context) {
		if (database == null) {
			database = new ThemeDatabase(context);
		}
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new OnlineThemeDetailCache(context);
				}
			}
		}

		return instance;
	}

	/*
	 *销毁资源
	 * @return void
	 */
	public final void release() {
		if (mediaReceiver != null) {
			BaseApp.getAppContext().unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}

		context = null;
		// Clearing the static instance lets the next getInstance build a fresh cache and database.
		instance = null;

		if (itemCache != null) {
			itemCache.clear();
			itemCache = null;
		}

		if (handlersById != null) {
			handlersById.clear();
			handlersById = null;
		}

		if (imageHandlers != null) {
			imageHandlers.clear();
			imageHandlers = null;
		}

		if (handlersByKey != null) {
			handlersByKey.clear();
			handlersByKey = null;
		}

		AppCenterCache.getInstance(context).release();

		if (database != null) {
			database.close();
		}
		database = null;
	}

	/*
	 * 从handler表中清除指定OnlineThemeItemInfor对象对应的handler
	 * @param  item
	 * @return void
	 */
	private void removeFromCache(OnlineThemeItemInfor item) {
		// Drops the handler registrations for an item once its reply is sent, so a later save does
		// not message the same handler again.
		if (item == null)
			return;
		handlersByKey.remove(item.themeId);
		handlersById.remove(item.requestKey);
		imageHandlers.remove(item.requestKey);
	}

	/**
	 * A bitmap the loader returns at once is sent now as what=0 with {url, bitmap}; a null result
	 * sends nothing from here.
	 */
	private void loadImages(Handler requester, ArrayList imgUrls) {
		if (imgUrls != null) {
			for (Iterator it = imgUrls.iterator(); it.hasNext();) {
				String url = (String) it.next();
				Bitmap img = ImageLoader
					.getInstance(context).loadImage(url, requester);
				if (img != null) {
					Object[] vars = new Object[] {url, img};
					if (requester != null)
						Message.obtain(requester, 0, vars).sendToTarget();
				}
			}
		}
	}

	/**
	 * On a hit, from the map or the database, images and the what=1 item are sent and the
	 * registration is dropped. On a miss nothing is sent and the handler stays registered for a
	 * later saveDetail.
	 */
	public final void requestDetail(String themeId, Handler requester) {
		if (itemCache != null) {
			handlersById.put(null, requester);
			handlersByKey.put(themeId, requester);

			OnlineThemeItemInfor item = (OnlineThemeItemInfor) itemCache
				.get(themeId);

			if (item == null) {
				item = loadFromDatabase(themeId);
				if (item != null) {
					loadImages(requester, item.imageUrls);
					Message.obtain(requester, 1, item).sendToTarget();
					removeFromCache(item);
					return;
				}
			}
			if (item != null) {
				loadImages(requester, item.imageUrls);
				Message.obtain(requester, 1, item).sendToTarget();
				removeFromCache(item);
			}
		} else {
			Message.obtain(requester, 1, null).sendToTarget();
			removeFromCache(null);
		}

	}

	/**
	 * Returns null once the database has been released.
	 */
	private OnlineThemeItemInfor loadFromDatabase(String themeId) {

		// 读DB
		OnlineThemeItemInfor r = null;
		if (database != null) {
			r = database.queryItem(themeId);
		}
		// 缓存
		if (r != null && itemCache != null)
			itemCache.put(themeId, r);
		return r;
	}

	/*
	 * Description:从缓存或DB中获取主题信息
	 *
	 * @param   themeId
	 *          string of the themeId
	 *
	 * @return  OnlineThemeItemInfor
	 */
	public final OnlineThemeItemInfor getItem(String themeId) {

		// Same lookup order as requestDetail, but registers no handler and sends nothing.
		return itemCache == null ? null
			: itemCache.get(themeId) == null
			? loadFromDatabase(themeId)
			: (OnlineThemeItemInfor) itemCache.get(themeId);
	}

	/**
	 * 更新列表的状态
	 */
	public final void updateItemState(String themeId, String downCount,
			int state, String path) {
		// Removing the map entry makes the next read reload the updated row. downCount and path
		// must not be null; an empty string, or state -1, leaves that column unchanged. For
		// example ("", 2, "") writes only state=2.
		ContentValues values = new ContentValues();
		if (itemCache != null && themeId != null) {
			itemCache.remove(themeId);
		}
		if (downCount.length() != 0)
			values.put("downloadcnt", downCount);
		if (state != -1)
			values.put("state", state);
		if (path.length() != 0)
			values.put("path", path);
		if (database != null)
			database.updateItem(themeId, values);
	}

	public static boolean needsRefresh(String themeId) {
		Boolean result = (Boolean) needsRefreshFlags.get(themeId);
		if (result == null) {
			result = Boolean.valueOf(true);
		}
		return result.booleanValue();
	}

	public final void requestPreview(String themeId, Handler requester) {
		// Always reads the database, which also refreshes the map entry; a missing item is
		// answered with what=0 and a null object.
		OnlineThemeItemInfor item = loadFromDatabase(themeId);
		if (item == null) {
			Message.obtain(requester, 0, null).sendToTarget();
			return;
		}
		Bitmap bmp = ImageLoader
			.getInstance(context).loadImage(item.iconUrl, requester);
		if (bmp != null)
			Message.obtain(requester, 0, new Object[] {
				item.iconUrl, bmp}).sendToTarget();
	}

	public final void saveDetail(String name, String themeId,
			String category, int size, String rating, ArrayList imageUrls,
			String thumbnailUrl, String iconUrl, String author,
			String shortname, int version, int sortOrder, int pdlstate,
			Handler requester) {

		// Recreated after release so saving still works.
		if (itemCache == null)
			itemCache = new HashMap();

		OnlineThemeItemInfor info = (OnlineThemeItemInfor) itemCache
			.get(themeId);

		// Starting from the stored record keeps fields not set here, such as summary,
		// downloadState and requestKey.
		if (info == null) {
			info = loadFromDatabase(themeId); // 从DB读出
			if (info == null) {
				info = new OnlineThemeItemInfor();
			}
		}

		info.themeId = themeId;
		info.imageUrls = imageUrls;
		info.iconUrl = iconUrl;
		info.thumbnailUrl = thumbnailUrl;
		info.author = author;
		info.name = name;
		info.version = version;
		info.sortOrder = sortOrder;
		info.size = pdlstate;
		// A stored short name of three or more characters is kept: "ab" is replaced by the new
		// value, "abc" stays.
		info.shortName = (info.shortName.length() < 3) ? shortname : info.shortName;
		// Keeps only the text before the first space: "Cartoon Cute" becomes "Cartoon".
		if (category.indexOf(" ") != -1) {
			info.category = category.substring(0, category.indexOf(" "));
		} else {
			info.category = category;
		}
		info.rating = rating;
		info.fileSize = size;
		// A zero flags value is replaced with 1223, the field's own default.
		info.flags = (info.flags == 0) ? 1223 : info.flags;

		if (info != null && database != null) {
			database.saveItem(info);
		}
		needsRefreshFlags.put(themeId, Boolean.valueOf(false));

		loadImages(requester, imageUrls);

		itemCache.put(info.themeId, info);
		Handler handler = null;
		if (handlersByKey != null) {
			handler = (Handler) handlersByKey.get(info.themeId);
		}
		// A handler registered for this id takes priority; the requester is answered only when
		// none is registered.
		if (handler != null) {
			Message.obtain(handler, 1, info).sendToTarget();

			removeFromCache(info);
		} else if (requester != null) {
			Message.obtain(requester, 1, info).sendToTarget();

			removeFromCache(info);
		}

		pendingIds.remove(info.requestKey);

		// 移除缓存
		removeFromCache(info);
	}

	/**
	 * One theme's detail record, stored in the database, held in the cache map and sent to
	 * handlers as a message object.
	 */
	public static class OnlineThemeItemInfor implements Serializable {

		public String requestKey;

		String themeId = "";

		/*
		 * Description:主题开发者
		 */
		public String author = "";

		/*
		 * Description:主题简介
		 */
		public String summary = "";

		/*
		 * Description:主题大小
		 */
		public long fileSize = 0;

		/*
		 * Description:主题名称
		 */
		public String name = "";

		int sortOrder;

		/*
		 * Description:主题评论
		 */
		public String rating = "0";

		/*
		 * Description:主题类型
		 */
		public String category = "";

		/*
		 * Description:下载状态
		 */
		public int downloadState = 0;

		/*
		 * Description:主题图标url
		 */
		public String iconUrl = "";

		public String thumbnailUrl = "";

		/*
		 * Description:该主题的可预览图片List
		 */
		ArrayList imageUrls;

		int version;

		int size;

		/*
		 * Description:检索后的主题有效时长
		 */
		long expireTime = System.currentTimeMillis() + 2
			* 24
			* 3600
			* 1000; // 两天的有效期；
		public String shortName = "";

		int flags = 1223;
	}

}
