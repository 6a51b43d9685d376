/*
 * Singleton that fetches topic banner data over WUP, keeps banners and topics in memory keyed by
 * id, and resolves their theme and wallpaper ids through the theme and wallpaper data managers.
 * requestBanner sends the request. onWupResponse decodes the reply, merges it into topicById under
 * the banner id echoed back in the extra data, and posts message 146 to a main-looper handler,
 * whose handleMessage calls the weakly held listener. Topic entities enter itemById only through
 * storeTopics. Both maps are ConcurrentHashMaps and are read without further locking.
 */
package com.tencent.qlauncher.beautify.topic.manager;

import TRom.GetHomeBannerRsp;
import TRom.HomeThemeTopic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.banner.model.BannerInfo;
import com.tencent.qlauncher.beautify.common.BeautifyUtils;
import com.tencent.qlauncher.beautify.model.GroupResponse;
import com.tencent.qlauncher.beautify.opt.request.WupRequestSender;
import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.beautify.topic.model.TopicBannerEntity;
import com.tencent.qlauncher.beautify.topic.model.TopicEntity;
import com.tencent.qlauncher.beautify.topic.remote.HomeBannerRequest;
import com.tencent.qlauncher.beautify.topic.remote.TopicWupHandler;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import qrom.component.wup.QRomWupReqExtraData;

public class ThemeTopicManager implements Handler.Callback {
	private static ThemeTopicManager instance;
	private ConcurrentHashMap topicById = null;
	private ConcurrentHashMap itemById = null;
	/**
	 * Zero-length array used only as the monitor that guards requesting.
	 */
	private byte[] lock = new byte[0];
	private boolean requesting = false;
	/**
	 * A weak reference, so this process-wide singleton does not keep the listener alive;
	 * notifyListener checks whether it has been cleared.
	 */
	private WeakReference listener;
	private MessageHandler messageHandler;

	private ThemeTopicManager() {
		topicById = new ConcurrentHashMap();
		itemById = new ConcurrentHashMap();
		// Using the main looper makes handleMessage, and so the listener, run on the UI thread
		// whatever thread delivers the response.
		messageHandler = new MessageHandler(Looper.getMainLooper(), this);
	}

	public static ThemeTopicManager getInstance() {
		if (instance == null) {
			synchronized (ThemeTopicManager.class) {
				instance = new ThemeTopicManager();
			}
		}
		return instance;
	}

	/**
	 * 请求专题Banner数据
	 */
	public final void requestBanner(BannerInfo bannerInfo, int cntPerPage) {
		// Sending is skipped while the requesting flag is set; onWupResponse clears it.
		if (isRequesting()) {
			return;
		}
		LauncherApp app = LauncherApp.getInstance();
		UniPacket packet = HomeBannerRequest.requestHomeBanner(
				WupRequestSender.getInstance().getRomBaseInfo(app), bannerInfo,
				0, 18);
		QRomWupReqExtraData qRomWupReqExtraData = new QRomWupReqExtraData();
		// The banner id travels as text in extraStr, so the response can be matched to its banner.
		qRomWupReqExtraData.extraStr = String.valueOf(bannerInfo.getBannerId());
		TopicWupHandler.getInstance().send(501, packet, 10000, true,
				qRomWupReqExtraData);
	}

	/**
	 *
	 * @param success
	 *            请求是否成功
	 * @param data
	 *            返回的数据
	 * @param extraData
	 *            请求时加入的额外扩展字段，目前是取groupId
	 */
	public final void onWupResponse(boolean success, byte[] data,
			QRomWupReqExtraData extraData) {
		// The flag is cleared first, on success and on failure, so another request can follow.
		resetRequesting(false);
		int groupId = 0;
		// groupId stays 0 unless extraStr is a non-empty run of digits; e.g. "123" gives 123,
		// while "12a" or null extra data give 0.
		if (extraData != null && !TextUtils.isEmpty(extraData.extraStr)
				&& TextUtils.isDigitsOnly(extraData.extraStr)) {
			groupId = Integer.parseInt(extraData.extraStr);
		}
		if (success) {
			// If decoding returns null, nothing is cached, but the listener still gets the
			// original success flag.
			JceStruct RSP = WupUtils.decodeResponse(data, "stRsp");
			if (RSP != null) {
				GetHomeBannerRsp getHomeBannerRsp = (GetHomeBannerRsp) RSP;
				TopicBannerEntity topicBanner = new TopicBannerEntity(
						getHomeBannerRsp);
				// The banner id is replaced with the id from the request, so the cache key matches
				// the id requestBanner was given.
				topicBanner.setBannerId(groupId);
				mergeTopic(topicBanner);
			}
		}
		// The count is always 0 here, so listeners receive 0 as cntPerPage.
		GroupResponse responseData = new GroupResponse(success, groupId, 0);
		// 146: 专题Banner请求结果
		messageHandler.obtainMessage(146,
				responseData).sendToTarget();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 146: {
			Object obj = msg.obj;
			if (obj != null && obj instanceof GroupResponse) {
				GroupResponse mResponseData = (GroupResponse) obj;
				int groupId = mResponseData.groupId;
				notifyListener(mResponseData.success, groupId,
						mResponseData.rspCount);
			}
			break;
		}
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	private void notifyListener(boolean success, int bannerId, int rspCount) {
		// The notification is dropped when no listener is set or the listener has been
		// garbage-collected.
		if (listener != null && listener.get() != null) {
			((OnWallpaperLoadListener) listener.get()).onLoadedOnlineWallpaperData(success, bannerId,
					rspCount);
		}
	}

	/**
	 * 根据Banner id获取Banner数据
	 * 
	 * @param id
	 */
	public final TopicBannerEntity getTopic(int id) {
		return (TopicBannerEntity) topicById.get(id);
	}

	/**
	 * The first reply for an id is stored as it is. Later replies for the same id merge their
	 * theme, wallpaper and topic id lists into the stored entity, and the newer entity's other
	 * fields are discarded.
	 */
	private void mergeTopic(TopicBannerEntity topic) {
		int id = topic.getBannerId();
		TopicBannerEntity oldTopic = (TopicBannerEntity) topicById.get(id);
		if (oldTopic == null) {
			topicById.put(id, topic);
		} else {
			List themeIds = BeautifyUtils.mergeLists(oldTopic.getThemeIds(),
					topic.getThemeIds());
			List wallpaperIds = BeautifyUtils.mergeLists(
					oldTopic.getWallpaperIds(), topic.getWallpaperIds());
			List topicIds = BeautifyUtils.mergeLists(oldTopic.getTopicIds(),
					topic.getTopicIds());
			oldTopic.setThemeIds(themeIds);
			oldTopic.setWallpaperIds(wallpaperIds);
			oldTopic.setTopicIds(topicIds);
		}
	}

	/**
	 * 获取专题数据
	 */
	public final List getTopicItems(TopicBannerEntity banner) {
		List topicItems = null;
		// Only banners with list type 66 or 65 carry topics. Any other type, a null banner, or a
		// missing or empty id list returns null, not an empty list.
		if (banner != null
				&& (banner.getTopicListType() == 66 || banner
						.getTopicListType() == 65)) {
			List topicIds = banner.getTopicIds();
			if (topicIds != null && !topicIds.isEmpty()) {
				topicItems = resolveItems(topicIds);
			}
		}
		return topicItems;
	}

	/**
	 * 获取专题数据
	 */
	public final TopicEntity getItem(int id) {
		TopicEntity entity = null;
		if (itemById.containsKey(id)) {
			entity = (TopicEntity) itemById.get(id);
		}
		return entity;
	}

	/**
	 * Keeps the order of topicIds, skips ids with no cached TopicEntity and drops equal
	 * duplicates; e.g. ids [3, 7, 3] with 7 uncached give [topic 3].
	 */
	private List resolveItems(List topicIds) {
		List topics = new ArrayList();
		for (Iterator iterator = topicIds.iterator(); iterator.hasNext();) {
			Integer id = (Integer) iterator.next();
			TopicEntity entity = getItem(id);
			if (entity != null && !topics.contains(entity))
				topics.add(entity);
		}
		return topics;
	}

	/**
	 * Follows the rule of mergeTopic, but merges only the theme and wallpaper id lists.
	 */
	private void mergeItem(TopicEntity topic) {
		int Id = topic.getTopicId();
		TopicEntity oldTopic = (TopicEntity) itemById.get(Id);
		if (oldTopic == null) {
			itemById.put(Id, topic);
		} else {
			List themeIds = BeautifyUtils.mergeLists(oldTopic.getThemeIds(),
					topic.getThemeIds());
			List wallpaperIds = BeautifyUtils.mergeLists(oldTopic.getWallpaperIds(),
					topic.getWallpaperIds());
			oldTopic.setThemeIds(themeIds);
			oldTopic.setWallpaperIds(wallpaperIds);
		}
	}

	/**
	 * Returns null when the topic is not cached or has no theme ids; otherwise returns what the
	 * theme data manager finds for those ids.
	 */
	public final List getThemes(int topicId) {
		List themes = null;
		TopicEntity topicEntity = (TopicEntity) itemById.get(topicId);
		if (topicEntity != null) {
			List themeIds = topicEntity.getThemeIds();
			if (themeIds != null && !themeIds.isEmpty()) {
				ThemeDataManager mThemeDataManager = ThemeDataManager
						.getInstance();
				themes = mThemeDataManager.getThemesByIds(themeIds);
			}
		}
		return themes;
	}

	/**
	 * Same null rules as getThemes, with wallpaper ids filtered through the wallpaper data
	 * manager.
	 */
	public final List getWallpapers(int topicId) {
		List wallpapers = null;
		TopicEntity topicEntity = (TopicEntity) itemById.get(topicId);
		if (topicEntity != null) {
			List wallpaperIds = topicEntity.getWallpaperIds();
			if (wallpaperIds != null && !wallpaperIds.isEmpty()) {
				WallpaperDataManager wallpaperDataManager = WallpaperDataManager
						.getInstance();
				wallpapers = wallpaperDataManager
						.filterWallpapers(wallpaperIds);
			}
		}
		return wallpapers;
	}

	/**
	 * Wraps each HomeThemeTopic in a TopicEntity, merges it into itemById and returns the distinct
	 * topic ids in input order. Within one call a repeated id is merged only once and later copies
	 * are ignored. Null or empty input returns null.
	 */
	public final List storeTopics(List mHomeThemeTopic) {
		List topicIds = null;
		if (mHomeThemeTopic != null && !mHomeThemeTopic.isEmpty()) {
			topicIds = new ArrayList();
			Iterator iterator = mHomeThemeTopic.iterator();
			do {
				if (!iterator.hasNext())
					break;
				HomeThemeTopic mThemeTopic = (HomeThemeTopic) iterator.next();
				TopicEntity topic = new TopicEntity(mThemeTopic);
				int id = topic.getTopicId();
				if (!topicIds.contains(Integer.valueOf(id))) {
					topicIds.add(Integer.valueOf(id));
					mergeItem(topic);
				}
			} while (true);
		}
		return topicIds;
	}

	/**
	 * Passing null detaches the current listener.
	 */
	public final void setListener(OnWallpaperLoadListener listener) {
		if (listener == null) {
			this.listener = null;
		} else {
			this.listener = new WeakReference(listener);
		}
	}

	private boolean isRequesting() {
		synchronized (lock) {
			return requesting;
		}
	}

	private void resetRequesting(boolean verifyWifi) {
		synchronized (lock) {
			requesting = false;
		}
	}
}
