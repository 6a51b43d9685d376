/*
 * Fetches a list of hot websites over WUP and keeps it in two sets of state. queryHotNetData sends
 * the request, and the reply flows through handleNetData, HotNetResponseTask, handleHotNetData and
 * updateFromResponse. That path stores the live title, list and total and writes them to
 * hotnet_file.xml. load reads that file back through HotNetFileReader and parseXml into the
 * separate cached fields, which the getCached getters expose. setContext must run first, because
 * querying, saving and loading all do nothing without a context.
 */
package com.tencent.tms.search.main;

import TIRI.GetHotWebInfoReq;
import TIRI.GetHotWebInfoRsp;
import TIRI.HotWebInfo;
import TIRI.HotWebTitle;
import TIRI.UserCommInfo;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Xml;

import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.info.SearchWupManager;
import com.tencent.tms.search.util.SearchLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class SearchHotNetManager {
	static final String TAG = SearchHotNetManager.class.getName();
	/**
	 * Live state from the latest network response. It is used only to write the cache file, not by
	 * the getters.
	 */
	private HotWebTitle hotWebTitle = null;
	private ArrayList webList = null;
	private int total = 0;
	/**
	 * Cached state parsed from the file. It stays null or 0 until a load parses successfully.
	 */
	private HotWebTitle cachedTitle = null;
	private ArrayList cachedList = null;
	private int cachedTotal = 0;

	Context context;
	private static SearchHotNetManager instance = null;

	private HandlerThread workerThread;

	public SearchHotNetManager() {
		workerThread = new HandlerThread("search_hotnet_thread");
		workerThread.start();
	}

	/**
	 * Synchronized so that concurrent first calls create a single shared instance.
	 */
	public synchronized static SearchHotNetManager getInstance() {
		if (instance == null) {
			instance = new SearchHotNetManager();
		}
		return instance;
	}

	public static void setHandler(Handler handler) {
	}


	/**
	 * Shared by saveToFile and HotNetFileReader, so the writer and reader use the same file.
	 */
	static String getFileName() {
		return "hotnet_file.xml";
	}

	private void saveToFile() {
		if (null == context) {
			return;
		}

		// FileOutputStream truncates an existing file. If writeXml then writes nothing, the file
		// is left empty.
		File file = new File(context.getFilesDir(), getFileName());
		OutputStream outputStream = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			outputStream = new FileOutputStream(file);
			writeXml(outputStream);

			outputStream.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	public final void setContext(Context context){
		this.context = context; 
	}


	public final void load(){
		readCacheFile();
	}
	
	public final ArrayList getCachedList() {
		return cachedList;
	}


	public final HotWebTitle getCachedTitle() {
		return cachedTitle;
	}


	public final int getCachedTotal() {
		return cachedTotal;
	}


	private void readCacheFile() {
		// Calling run() instead of start() parses on the calling thread, so the cached getters
		// reflect the file as soon as load returns.
		new Thread(new HotNetFileReader(this)).run();
	}

    /**
     * cachedTitle is replaced before parsing begins, while cachedList changes only after the whole
     * document parses. An exception partway through therefore leaves a fresh title with the old
     * list. A missing attribute comes back as null, which TextUtils.isEmpty treats as empty.
     */
    void parseXml(InputStream inStream){
        try {
			String sItemPosition = "";
			String sItemTitle = "";
			String sItemUrl = "";
			String sPri = "";
			String sWebID = "";
			String sRightTitle = "";
			String sRightUrl = "";
			String sRightFlag = "";
			String sRightShow = "";
			String sLeftTitle = "";
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();

			ArrayList list = new ArrayList();
			cachedTitle = new HotWebTitle();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if (nodeName.equals("net_item")) {
						sItemTitle = parser.getAttributeValue(null, "net_title");

						sItemPosition = parser.getAttributeValue(null, "icon_url");
						
						sItemUrl = parser.getAttributeValue(null, "net_url");
						sPri = parser.getAttributeValue(null, "net_pri");
						sWebID = parser.getAttributeValue(null, "net_ID");

						HotWebInfo item = new HotWebInfo();
						item.setSTitle(sItemTitle);
						item.setSPicUrl(sItemPosition);
						item.setSJumpUrl(sItemUrl);

						// Only plain digit strings are parsed. For example, "12" sets priority 12,
						// while "-1" or a missing value leaves the item's default priority.
						if (!TextUtils.isEmpty(sPri) && TextUtils.isDigitsOnly(sPri)) {
							item.setIPri(Integer.parseInt(sPri));
						}

						if (!TextUtils.isEmpty(sWebID) && TextUtils.isDigitsOnly(sWebID)) {
							item.setIWebID(Integer.parseInt(sWebID));
						}

						list.add(item);
						SearchLog.info(TAG, "SearchHotNetManager readDataFromXml sItemTitle=" + sItemTitle);
					}

					if (nodeName.equals("title")) {
						sLeftTitle = parser.getAttributeValue(null, "left_title");

						sRightTitle = parser.getAttributeValue(null, "right_title");
						sRightUrl = parser.getAttributeValue(null, "right_url");
						// The hotnet_total attribute written by writeXml ends up in cachedTotal.
						sRightFlag = parser.getAttributeValue(null, "hotnet_total");
						sRightShow = parser.getAttributeValue(null, "right_show");

						cachedTitle.setSTitle(sLeftTitle);
						cachedTitle.setSNextTitle(sRightTitle);
						cachedTitle.setSNextJumpUrl(sRightUrl);

						// Only "0" and "1" change the show flag; any other digit string leaves the
						// new title's default.
						if (!TextUtils.isEmpty(sRightShow) && TextUtils.isDigitsOnly(sRightShow)) {
							int iShow = Integer.parseInt(sRightShow);
							if (iShow == 0) {
								cachedTitle.setBShowNext(false);
							} else if (1 == iShow) {
								cachedTitle.setBShowNext(true);
							}
						}

						if (!TextUtils.isEmpty(sRightFlag) && TextUtils.isDigitsOnly(sRightFlag)) {
							cachedTotal = Integer.parseInt(sRightFlag);
						}

					}
					break;

				case XmlPullParser.END_TAG:
					break;

				default:
					break;
				}

				eventType = parser.next();
			}

			
			// Sorted by ascending priority before being published, so readers see the lowest iPri
			// first.
			sortByPriority(list);

			cachedList = new ArrayList(list);

		} catch (Exception e) {
			SearchLog.info(TAG, "SearchHotNetManager readDataFromXml Exception=" + e.getMessage());
			e.printStackTrace();
		}

    }

	private void sortByPriority(final ArrayList list) {
		// comparator
		Comparator comparator = new PriorityComparator(this);
		Collections.sort(list, comparator);
	}

	private void saveCache() {
		saveToFile();
	}

	private void writeXml(OutputStream fos) {
		try {

			// Writes only when a title exists and the list is non-empty. Otherwise nothing is
			// written and the caller's stream is left open.
			if (webList != null && hotWebTitle != null && webList.size() > 0) {
				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(fos, "UTF-8");
				serializer.startDocument("UTF-8", true);

				serializer.startTag(null, "title");
				serializer.attribute(null, "left_title", hotWebTitle.getSTitle());
				serializer.attribute(null, "right_title", hotWebTitle.getSNextTitle());
				serializer.attribute(null, "right_url", hotWebTitle.getSNextJumpUrl());
				// total is written as hotnet_total, the attribute parseXml reads back into
				// cachedTotal.
				serializer.attribute(null, "hotnet_total", "" + total);

				if (hotWebTitle.getBShowNext()) {
					serializer.attribute(null, "right_show", "1");
				} else {
					serializer.attribute(null, "right_show", "0");
				}

				serializer.endTag(null, "title");

				for (int i = 0; i < webList.size(); i++) {
					HotWebInfo item = (HotWebInfo) webList.get(i);

					serializer.startTag(null, "net_item");

					serializer.attribute(null, "net_title", item.getSTitle());
					serializer.attribute(null, "icon_url", item.getSPicUrl());
					serializer.attribute(null, "net_url", item.getSJumpUrl());

					// Numbers are written as decimal strings so that parseXml's digit check
					// accepts them on reload, except for negative values.
					serializer.attribute(null, "net_ID", "" + item.getIWebID());
					serializer.attribute(null, "net_pri", "" + item.getIPri());

					serializer.endTag(null, "net_item");
					SearchLog.info(TAG, "SearchHotNetManager saveDataToXML appname=" + item.getSTitle());
				}
				serializer.endDocument();
				fos.flush();
				fos.close();

			} else {
				SearchLog.info(TAG, "SearchHotNetManager saveDataToXML mHotWebList is null");
			}

		} catch (Exception e) {
			SearchLog.info(TAG, "SearchHotNetManager saveDataToXML Exception=" + e.getMessage());
			e.printStackTrace();
		}

	}
	
    /**
     * Decoding runs on the task's background thread rather than on the caller's thread.
     */
    public final void handleNetData(final boolean success, final byte[] data) {
    	(new HotNetResponseTask(this, success, data)).execute(new Void[0]);
    }
    
    
	/**
	 * Code 2 is only logged, while codes 1 and 0 both store the response. Any other value is
	 * ignored.
	 */
	public final void handleHotNetData(GetHotWebInfoRsp in_rsp) {
		int iRet = in_rsp.getIRet();

		// 处理返回标记
		if (2 == iRet) {// 错误标记.
			SearchLog.info(TAG, "handleHotNetDataFromNet _EGHWR_ERROR");
		} else if (1 == iRet) {
			SearchLog.info(TAG, "handleHotNetDataFromNet _EGHWR_NO_UPDATE");

			updateFromResponse(in_rsp);
		}

		if (iRet == 0) {
			updateFromResponse(in_rsp);
		}
	}
	

	/**
	 * The title and total are replaced even when the response carries no list. The file is
	 * rewritten only when the new list has at least one item, so an empty list keeps the old file.
	 */
	private void updateFromResponse(GetHotWebInfoRsp in_rsp) {
		// save result to the cache file
		SearchLog.info(TAG, "handleHotNetData in");

		if (in_rsp != null) {
			hotWebTitle = in_rsp.getStHotWebTitle();
			total = in_rsp.getITotal();

			if (null == in_rsp.getStHotWebInfo()) {
				SearchLog.info(TAG, "null == in_rsp.getVcRecommendAppInfo()");
			} else {
				webList = new ArrayList(in_rsp.getStHotWebInfo());

				if (webList != null) {
					if (webList.size() > 0) {
						saveCache();
					}
				}
			}
		}
	}

	/**
	 * Flag 16 is raised before sending. Here it is cleared only if send reports failure with a
	 * negative id; otherwise HotNetResponseTask clears it when the reply is processed.
	 */
	public final void queryHotNetData() {
		SearchLog.info(TAG, "queryHotNetData in");

		if (null == context) {
			SearchLog.info(TAG, "queryHotNetData in null == mContext");
		} else {

			SearchProgressManager.getInstance().addRunningFlag(16);

			GetHotWebInfoReq req = new GetHotWebInfoReq();

			UserCommInfo userCommInfo = new UserCommInfo();
			SearchWupManager manager = SearchWupManager.getManager();
			byte[] guid = manager.getGuidBytes();

			userCommInfo.setSQua(manager.getQua(context));
			userCommInfo.setVGuid(guid);

			req.setStUserCommInfo(userCommInfo);
			req.setIVersion(0);
			// Asks for up to 8 entries, with version 0 and type 0.
			req.setIReqCount(8);
			req.setIType(0);

			com.qq.jce.wup.UniPacket reqPacket = buildRequest(req);
			int sequenceId = SearchWupManager.getManager().send(1604, reqPacket);
			if (sequenceId < 0) {
				SearchLog.info(TAG, "queryHotNetData fail");
				SearchProgressManager.getInstance().removeRunningFlag(16);
			}
		}
	}

	/**
	 * Wraps the request under the key "req" in a UTF-8 packet addressed to servant "tirisb" and
	 * function "getHotWebInfo".
	 */
	private static com.qq.jce.wup.UniPacket buildRequest(GetHotWebInfoReq req) {
		com.qq.jce.wup.UniPacket packet = new com.qq.jce.wup.UniPacket();
		packet.setEncodeName("utf-8");
		packet.setServantName("tirisb");
		packet.setFuncName("getHotWebInfo");
		packet.put("req", req);
		return packet;
	}
}
