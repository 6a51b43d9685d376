/*
 * Keeps one shared list of recommended apps and a per-search-engine map of HTML and JS templates,
 * and turns them into script strings for a results page. handleResponse decodes a WUP reply: its
 * app items are appended to appItems, a non-zero template version replaces templateMap and saves
 * it through WebCardSaver, and refreshHtml then rebuilds htmlData and specialHtml. init must run
 * first, because it sets the context, creates an empty list and map, and reloads saved templates
 * through WebCardLoader and readXml. The open and download methods take "package#versionCode"
 * commands and resolve them against appItems.
 */
package com.tencent.tms.search.main;

import TIRI.DynamicSearchItem;
import TIRI.GetRecommendItemRsp;
import TIRI.RecommendItemInsertTemplate;
import TIRI.RecommendItemInsertTemplateNode;
import TIRI.SoftShowInfos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.tms.search.model.AppItem;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.search.util.SearchPrefUtils;
import com.tencent.tms.search.util.SearchUtils;

public class WebCardManager {
	private static final String TAG = WebCardManager.class.getName();

	Context context;
	private static WebCardManager instance = null;
	/**
	 * Set to 2 while an open action runs and to 1 when that action reaches its end.
	 */
	private int state;
	/**
	 * Comes from the file's ver tag or from a response, and writeXml writes it back out.
	 */
	private int templateVersion = 0;
	/**
	 * Raw list of AppItem built by handleItems. It grows across responses and only init empties
	 * it.
	 */
	public ArrayList appItems = null;
	/**
	 * Raw map from search-engine id (Integer) to RecommendItemInsertTemplateNode. It is filled
	 * from the saved file or replaced whole by a response.
	 */
	public Map templateMap = null;
	private String searchText = "";
	private Handler handler = null;
	private String keyword = "";
	private int matchCount = 0;
	public boolean ready = false;
	public ArrayList extraItems = null;

	/**
	 * Featured app chosen by buildHtmlTemplate and rendered by buildSpecialHtml. Once set, it
	 * stays until init clears it or the keyword rule replaces it.
	 */
	private AppItem matchedItem = null;
	private String htmlData = "";
	private String specialHtml = "";

	/**
	 * Creates the single shared instance lazily. The method is synchronized so that two concurrent
	 * first calls cannot create two instances.
	 */
	public static synchronized WebCardManager getInstance() {
		if (instance == null) {
			instance = new WebCardManager();
		}

		return instance;
	}

	@SuppressLint("UseSparseArrays")
	public final void init(Context context) {
		this.context = context;
		this.templateVersion = 0;
		this.htmlData = "";
		this.matchedItem = null;

		clearItems();
		appItems = new ArrayList();

		clearTemplates();
		// The map must exist before loadFromFile, because readXml only stores nodes into a
		// non-null templateMap.
		templateMap = new HashMap();

		loadFromFile();
	}

	/**
	 * A failed request, a decode exception or a null result is only logged and leaves all state
	 * unchanged.
	 */
	public final void handleResponse(boolean success, byte[] data) {
		if (true == success) {
			GetRecommendItemRsp rsp = null;
			try {
				rsp = (GetRecommendItemRsp) WupUtils.decode(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (rsp == null) {
				SearchLog.info(TAG, "handleWebCardByte null == rsp");
			} else {
				handleResponseData(rsp);
			}
		} else {
			SearchLog.info(TAG, "handleWebCardByte success == false");
		}
	}

	/**
	 * Items and templates are updated first so that refreshHtml renders the new data.
	 */
	private void handleResponseData(GetRecommendItemRsp rsp) {
		if (rsp != null) {
			ArrayList dataItems = rsp.getVItemList();
			handleItems(dataItems);

			RecommendItemInsertTemplate returnTemplate = rsp
					.getStRecommendItemInsertTemplate();
			handleTemplate(returnTemplate);

			refreshHtml();
		}
	}

	/**
	 * Only entries with a non-empty name and iUrlType 5 become AppItems. Their app details come
	 * from vShowMoreInfos, decoded as a JCE SoftShowInfos.
	 */
	private void handleItems(ArrayList dataItems) {
		if (dataItems == null) {
			return;
		}

		for (DynamicSearchItem item : (ArrayList<DynamicSearchItem>) dataItems) {

			if (!TextUtils.isEmpty(item.sAssociationalWordName)) {
				if (item.iUrlType == 5) {

					AppItem appItem = new AppItem();
					appItem.urlType = item.iUrlType;
					appItem.name = item.sAssociationalWordName;
					appItem.url = item.sUrl;
					appItem.moreUriTemplateId = item.iMoreDataUriTemplateID;
					SoftShowInfos softInfo = new SoftShowInfos();

					try {
						com.qq.taf.jce.JceInputStream stream = new com.qq.taf.jce.JceInputStream(
								item.vShowMoreInfos);
						stream.setServerEncoding("utf-8");
						softInfo.readFrom(stream);
					} catch (Exception e) {
						e.printStackTrace();
						// An entry whose details cannot be decoded is skipped rather than added
						// half-filled.
						continue;
					}

					appItem.sizeText = softInfo.sSoftSize;
					appItem.packageName = softInfo.sPackageName;
					appItem.iconUrl = softInfo.sIconUrl;
					appItem.score = softInfo.iScore;
					appItem.versionCode = softInfo.iVersionCode;
					appItem.category = softInfo.sCategory;
					appItem.downloadCount = softInfo.iDownNum;
					appItem.downloadUrl = softInfo.sDownloadURL;
					// fileSize carries unFlag, and buildHtmlTemplate treats the value 1 as the
					// featured-app flag.
					appItem.fileSize = softInfo.unFlag;
					appItem.channel = softInfo.sChannel;
					appItem.updateTime = softInfo.lFileSize;

					SearchLog.info(TAG, "handleWebCardData item.mPackageName="
							+ appItem.packageName);
					SearchLog.info(TAG, "handleWebCardData item.mVersionCode="
							+ appItem.versionCode);
					SearchLog.info(TAG, "handleWebCardData item.mIconUrl="
							+ appItem.iconUrl);
					SearchLog.info(TAG, "handleWebCardData item.mSuggestText1="
							+ appItem.name);
					SearchLog.info(TAG, "handleWebCardData item.mCategory="
							+ appItem.category);
					SearchLog.info(TAG, "handleWebCardData item.mDownNum="
							+ appItem.downloadCount);
					SearchLog.info(TAG, "handleWebCardData item.mDownloadUrl="
							+ appItem.downloadUrl);

					// Items are appended, so a second response adds to the first. appItems must be
					// non-null here, which init ensures.
					appItems.add(appItem);
				}
			}
		}

	}

	private void handleTemplate(RecommendItemInsertTemplate returnTemplate) {
		SearchLog.info(TAG, "handleWebCardTemplate in");

		if (returnTemplate != null) {
			// A version of 0 keeps the current templates. Any other value replaces templateMap
			// with the response's map and saves it to disk before returning.
			int nVer = returnTemplate.getITemplateVer();
			if (nVer == 0) {
				SearchLog.info(TAG, "handleWebCardTemplate 0 == nVer");
				return;
			} else {
				templateVersion = nVer;
				templateMap = returnTemplate
						.getMapRecommendItemInsertTemplate();

				saveToFile();
			}

		}
	}

	public final String getHtmlData() {
		return this.htmlData;
	}

	public final String getSpecialHtml() {
		return this.specialHtml;
	}

	/**
	 * Looks up the node for the engine id stored under KEY_SEARCH_ENGINE_ID, with -1 as the
	 * default. If no node exists for that id, htmlData and specialHtml keep their earlier values.
	 */
	private void refreshHtml() {
		if (templateMap != null) {
			int searchEngineCode = SearchPrefUtils.getInt(context,
					"KEY_SEARCH_ENGINE_ID", -1);
			RecommendItemInsertTemplateNode node = (RecommendItemInsertTemplateNode) templateMap
					.get(searchEngineCode);
			if (node != null) {
				String sHtmlTemplate = buildHtmlTemplate(node);
				// Line breaks and tabs are stripped so the HTML can sit inside the single script
				// string built next.
				sHtmlTemplate = sHtmlTemplate.replace("\n", "");
				sHtmlTemplate = sHtmlTemplate.replace("\t", "");
				sHtmlTemplate = sHtmlTemplate.replace("\r", "");
				String sJsTemplate = SearchUtils.toUtf8(node.getSJSTemplate());
				// The HTML replaces every %s in the script template, and then all backslashes are
				// removed. For example, qqlauncher:\tms_jumpapp&pkg#3 from buildHtmlTemplate
				// becomes qqlauncher:tms_jumpapp&pkg#3.
				sJsTemplate = sJsTemplate.replace("%s", sHtmlTemplate);
				sJsTemplate = sJsTemplate.replace("\\", "");
				htmlData = sJsTemplate;

				specialHtml = buildSpecialHtml(node);
			}
		}
	}

	/**
	 * Returns an empty string unless both special templates are non-empty and a matchedItem
	 * exists. In that case it fills the special HTML with that app's fields and wraps the result
	 * in the special script template.
	 */
	private String buildSpecialHtml(RecommendItemInsertTemplateNode node) {
		String specialHtml = "";

		String sJsTemplate = node.getSJSTemplateSpecial();
		String sHtmlTemplate = node.getSItemHtmlTemplateSpecial();
		if (!TextUtils.isEmpty(sHtmlTemplate)
				&& !TextUtils.isEmpty(sJsTemplate)) {

			String sNewJsTemplate = SearchUtils.toUtf8(sJsTemplate);
			
			if (matchedItem != null) {
				String sPackage = matchedItem.packageName;
				String sVerCode = "" + matchedItem.versionCode;
				String sName = matchedItem.name;
				String sIconUrl = matchedItem.iconUrl;
				String sDetailUrl = matchedItem.url;
				String sCategory = matchedItem.category;
				double score = matchedItem.score;
				String sSize = matchedItem.sizeText;
				long downloadCount = matchedItem.downloadCount;

				// The score is multiplied by ten and floored, and since Math.floor returns a
				// double, 4.37 becomes "43.0".
				String sFloatScore = "" + Math.floor(score * 10);
				String sNewCategory = SearchUtils.toUtf8(sCategory);
				// An item with no detail URL links to a match-jump command that carries its
				// package and version.
				if (TextUtils.isEmpty(sDetailUrl)) {
					sDetailUrl = "qqlauncher:\\tms_matchjumpapp&" + sPackage
							+ "#" + sVerCode;
				}
				String sDownloadUrl = "qqlauncher:\\tms_matchdownapp&"
						+ sPackage + "#" + sVerCode;
				// replaceFirst fills only the first occurrence of each placeholder. quoteArg keeps
				// a $ or \ in the values from being read as a group reference.
				sHtmlTemplate = sHtmlTemplate.replaceFirst("ItemDownloadURL",
						sDownloadUrl).replaceFirst("ItemDetailURL", quoteArg(sDetailUrl));
				sHtmlTemplate = sHtmlTemplate.replaceFirst("ItemIconURL",
						quoteArg(sIconUrl));
				sHtmlTemplate = sHtmlTemplate.replaceFirst("ItemName", quoteArg(sName));
				sHtmlTemplate = sHtmlTemplate.replaceFirst("ItemCategory",
						sNewCategory);
				sHtmlTemplate = sHtmlTemplate.replaceFirst("ItemScore",
						sFloatScore);
				sHtmlTemplate = sHtmlTemplate
						.replaceFirst("ItemSoftSize", sSize);
				sHtmlTemplate = sHtmlTemplate.replaceFirst("ItemDownNum",
						SearchUtils.formatCount(context, downloadCount, 0));

				sHtmlTemplate = sHtmlTemplate.replace("\n", "");
				sHtmlTemplate = sHtmlTemplate.replace("\t", "");
				sHtmlTemplate = sHtmlTemplate.replace("\r", "");
				sNewJsTemplate = sNewJsTemplate.replace("%s", sHtmlTemplate);
				sNewJsTemplate = sNewJsTemplate.replace("\\", "");
				// Removing every $ also removes any dollar sign that came from the app's data.
				sNewJsTemplate = sNewJsTemplate.replace("$", "");
				
				specialHtml = sNewJsTemplate;
				return specialHtml;
			}
		}

	

		return specialHtml;
	}

	public final int getMatchCount() {
		// Caps the count at 9, so 12 rendered apps report 9.
		return (matchCount > 9) ? 9 : matchCount;
	}

	/**
	 * Each rendered app replaces the first remaining ItemDetailURL, ItemIconURL and ItemName, so
	 * the nth rendered app fills the nth placeholder set, and any sets left over keep their
	 * placeholder text. Returns an empty string when there are no items or no node.
	 */
	private String buildHtmlTemplate(RecommendItemInsertTemplateNode node) {
		boolean hasMatch = false;

		String sNewHtmlTemplate = "";

		if (appItems != null && appItems.size() != 0) {

			if (node != null) {
				String sHtml = node.getSItemHtmlTemplate();

				sNewHtmlTemplate = sHtml;
	
				// Reset on every build. It counts only apps rendered into slots, not installed
				// apps or the featured match.
				matchCount = 0;
				for (int i = 0; i < appItems.size(); i++) {
					AppItem item = (AppItem) appItems.get(i);

					String sPackage = item.packageName;
					String sVerCode = "" + item.versionCode;
					String sName = item.name;
					String sIconUrl = item.iconUrl;
					String sDetailUrl = item.url;
					long chk = item.fileSize;

					// Apps already installed on the device are left out entirely, including as the
					// featured match.
					if (true == SearchUtils.isPackageInstalled(sPackage))
						continue;

					// a flagged item, or one named like the keyword, becomes the featured match
					if (1 == chk && matchedItem == null) {
						matchedItem = item;
						// hasMatch is local to this call, so within one build a flagged item stops
						// the keyword rule from replacing it.
						hasMatch = true;
					} else if (!TextUtils.isEmpty(sName)
							&& !TextUtils.isEmpty(keyword)
							&& sName.equals(keyword) && hasMatch == false) {
						matchedItem = item;
					} else {
						// Used as the detail link when the item has no URL, so package pkg with
						// version 3 gives qqlauncher:\tms_jumpapp&pkg#3.
						String sDownloadUrl = "qqlauncher:\\tms_jumpapp&"
								+ sPackage + "#" + sVerCode;

						if (TextUtils.isEmpty(sDetailUrl)) {
							sDetailUrl = sDownloadUrl;
						}

						matchCount++;

						sHtml = sNewHtmlTemplate.replaceFirst("ItemDetailURL",
								quoteArg(sDetailUrl));
						sHtml = sHtml.replaceFirst("ItemIconURL", quoteArg(sIconUrl));
						sHtml = sHtml.replaceFirst("ItemName", quoteArg(sName));
						sNewHtmlTemplate = sHtml;
					}

				}

				// The More link carries the current keyword. Every $ is removed afterwards,
				// including any inside substituted values.
				String sMoreUrl = "qqlauncher:\\tms_jumpmore&" + keyword;
				sHtml = sNewHtmlTemplate.replaceFirst("MoreItemURL", sMoreUrl);
				sHtml = sHtml.replace("$", "");
				SearchLog.info(TAG, "getHtmlTemplateData sNewHtml=" + sHtml);

				sNewHtmlTemplate = sHtml;
			}
		}

		return sNewHtmlTemplate;
	}

	/**
	 * Escapes \ and $ so that replaceFirst inserts the value literally. A null value becomes an
	 * empty string.
	 */
	private static String quoteArg(String s) {
		return s == null ? "" : Matcher.quoteReplacement(s);
	}

	/**
	 * Empties and drops the list so init can put a fresh one in its place.
	 */
	private void clearItems() {
		if (appItems != null) {
			appItems.clear();
			appItems = null;
		}

	}

	private void clearTemplates() {
		if (templateMap != null) {
			templateMap.clear();
			templateMap = null;
		}

	}

	/**
	 * Calling run() directly reads the file on the caller's thread, so templateMap is filled
	 * before init returns.
	 */
	private void loadFromFile() {
		Thread readHandler = new Thread(new WebCardLoader(this));
		readHandler.run();
	}

	/**
	 * Expects a ver element, then engine_type elements that each wrap one template_node. A node is
	 * stored in templateMap under its en_type key when its engine_type closes.
	 */
	void readXml(InputStream is) {
		try {
			String sEngineType = "";
			RecommendItemInsertTemplateNode curNode = null;

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				// getName is only used under START_TAG and END_TAG, where it names the element.
				String tagName = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (tagName.equals("ver")) {
						String sVer = parser.getAttributeValue(null, "number");
						templateVersion = Integer.parseInt(sVer);
						SearchLog.info(TAG, "readWebCardFromXml mHtmlVer="
								+ templateVersion);
					}

					if (tagName.equals("engine_type")) {
						sEngineType = parser.getAttributeValue(null,
								"en_type");
						SearchLog.info(TAG, "readWebCardFromXml sEngineType="
								+ sEngineType);
					}

					if (tagName.equals("template_node")) {
						String et = parser.getAttributeValue(null, "e_type");
						String js = parser.getAttributeValue(null,
								"js_template");
						String html = parser.getAttributeValue(null,
								"html_template");

						String matchAppJs = parser.getAttributeValue(null,
								"matchappjs_template");
						String matchAppHtml = parser.getAttributeValue(null,
								"matchapphtml_template");

						// A node with an empty e_type, html or js attribute stops the whole parse,
						// and entries already stored stay in the map.
						if (!et.isEmpty() && !html.isEmpty() && !js.isEmpty()) {
							curNode = new RecommendItemInsertTemplateNode();
							curNode.setISearchEngineType(Integer.parseInt(et));
							curNode.setSJSTemplate(js);
							curNode.setSItemHtmlTemplate(html);
							curNode.setSJSTemplateSpecial(matchAppJs);
							curNode.setSItemHtmlTemplateSpecial(matchAppHtml);
							
						} else {
							SearchLog
									.info(TAG,
											"readWebCardFromXml node data is null");
							return;
						}

					}
					break;

				case XmlPullParser.END_TAG:
					if (tagName.equals("engine_type")) {
						// The key is the en_type attribute, not the node's own e_type. A number
						// that fails to parse at any step is caught below and ends the read.
						if (templateMap != null && curNode != null)
							templateMap.put(Integer.parseInt(sEngineType),
									curNode);
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveToFile() {

		Thread handler = new Thread(new WebCardSaver(this));
		handler.run();
	}

	/**
	 * Writes the format that readXml reads back. With no templates it returns after the XML header
	 * alone, and WebCardSaver closes the stream.
	 */
	void writeXml(OutputStream os) {
		try {

			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(os, "UTF-8");
			serializer.startDocument("UTF-8", Boolean.valueOf(true));

			if (templateMap == null || templateMap.isEmpty()) {
				SearchLog.info(TAG,
						"saveWebCardData mHtmlTemplateMap is null");
				return;
			}

			serializer.startTag(null, "ver");
			serializer.attribute(null, "number", "" + templateVersion);
			serializer.endTag(null, "ver");

			// The cast assumes the raw map holds Integer keys and node values.
			for (Map.Entry<Integer, RecommendItemInsertTemplateNode> entry : (Set<Map.Entry<Integer, RecommendItemInsertTemplateNode>>) templateMap
					.entrySet()) {
				int key = entry.getKey().intValue();

				serializer.startTag(null, "engine_type");
				serializer.attribute(null, "en_type", String.valueOf(key));
				RecommendItemInsertTemplateNode value = entry.getValue();

				serializer.startTag(null, "template_node");
				serializer.attribute(null, "e_type", "" + value.getISearchEngineType());
				serializer.attribute(null, "js_template", value.getSJSTemplate());
				serializer.attribute(null, "html_template", value.getSItemHtmlTemplate());
				serializer.attribute(null, "matchappjs_template", value.getSJSTemplateSpecial());
				serializer.attribute(null, "matchapphtml_template", value.getSItemHtmlTemplateSpecial());

				serializer.endTag(null, "template_node");
				serializer.endTag(null, "engine_type");
			}

			serializer.endDocument();
			os.flush();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * sCmd is "package#versionCode", so "pkg#3" splits into pkg and 3, and input without a # only
	 * sets the state. The channel comes from the matching AppItem, or stays empty if no item
	 * matches.
	 */
	public final void openAppFromResult(Context c, String sCmd) {
		setState(2);

		String[] splited = sCmd.split("#");
		if (splited != null && splited.length > 1) {
			String sPakage = splited[0];
			String sVerCode = splited[1];

			SearchLog.info(TAG, "openAppFunc sPakage=" + sPakage
					+ "sVerCode=" + sVerCode);

			if (appItems == null || appItems.size() == 0) {
				return;
			}
			if (TextUtils.isEmpty(sPakage)) {
				return;
			}
			
			String sChannel = "";
			AppItem item = findItemByPackage(sPakage);
			if(item != null) {
				sChannel = item.channel;
			}

			// SearchMoreManager is initialised again with the caller's context on every open.
			SearchMoreManager mgr = SearchMoreManager.getInstance();
			mgr.init(c);
			mgr.openAppDetail(sPakage, sVerCode, sChannel, 1);

			StatisticsManager
					.reportEvent("SEARCH_WIFI_COUNT_83");
			StatisticsManager.reportKeyValue(
					"SEARCH_WIFI_RECORD_121", sPakage);
		}

		setState(1);
	}

	/**
	 * Same flow as openAppFromResult; only the reported event name differs.
	 */
	public final void openAppFromSuggest(Context c, String sCmd) {
		setState(2);
		String[] splited = sCmd.split("#");
		if (splited != null && splited.length > 1) {
			String sPakage = splited[0];
			String sVerCode = splited[1];

			SearchLog.info(TAG, "openAppFunc sPakage=" + sPakage
					+ "sVerCode=" + sVerCode);

			if (appItems == null || appItems.size() == 0) {
				return;
			}
			if (TextUtils.isEmpty(sPakage)) {
				return;
			}
			
			String sChannel = "";
			AppItem item = findItemByPackage(sPakage);
			if(item != null) {
				sChannel = item.channel;
			}

			SearchMoreManager mgr = SearchMoreManager.getInstance();
			mgr.init(c);
			mgr.openAppDetail(sPakage, sVerCode, sChannel, 1);

			StatisticsManager
					.reportEvent("SEARCH_WIFI_COUNT_87");
			StatisticsManager.reportKeyValue(
					"SEARCH_WIFI_RECORD_121", sPakage);
		}

		setState(1);
	}

	/**
	 * sCmd is not used here, and the more-apps page is opened by template id 5.
	 */
	public final void openMoreApps(Context c, String sCmd) {
		setState(2);

		SearchMoreManager mgr = SearchMoreManager.getInstance();
		mgr.init(c);
		mgr.processMoreJumpByTemplate(5);

		StatisticsManager
				.reportEvent("SEARCH_WIFI_COUNT_84");

		setState(1);
	}

	/**
	 * Unlike the open methods, this one leaves state alone and initialises SearchDownloadManager
	 * before the empty-list checks. If the package is not in appItems, no download starts, but the
	 * events are still reported.
	 */
	public final void downloadApp(Context c, String sCmd) {
		String[] splited = sCmd.split("#");
		if (splited != null && splited.length > 1) {
			String sPakage = splited[0];
			String sVerCode = splited[1];

			SearchLog.info(TAG, "downloadAppFunc sPakage="
					+ sPakage + "sVerCode=" + sVerCode);

			SearchDownloadManager mgr = SearchDownloadManager.getInstance();
			mgr.init(c);

			if (appItems == null || appItems.size() == 0) {
				return;
			}
			if (TextUtils.isEmpty(sPakage)) {
				return;
			}

			AppItem item = findItemByPackage(sPakage);
			if (item != null) {
				// rating is set to 1 on the shared AppItem before it is handed over.
				item.rating = 1;
				mgr.startDownload(item);
			}
			StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_88");
			StatisticsManager.reportKeyValue(
					"SEARCH_WIFI_RECORD_121", sPakage);
		}
	}

	/**
	 * Returns the first item whose packageName equals the argument, or null if none does. Callers
	 * must have checked that appItems is non-null.
	 */
	private AppItem findItemByPackage(String sPakage) {
		AppItem appItem = null;
		for (int i = 0; i < appItems.size(); i++) {

			AppItem item = (AppItem) appItems.get(i);
			String sPackage = item.packageName;

			if (sPakage.equals(sPackage)) {
				appItem = item;
				break;
			}
		}
		return appItem;
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final Handler getHandler() {
		return this.handler;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final int getState() {
		return state;
	}
}
