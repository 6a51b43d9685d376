/*
 * Keeps the search screen's hot word list and its search engine table in one lazily created shared
 * instance. Hot words start from a saved XML file or ten built-in defaults, and are refreshed by a
 * network request. handleRecommendResponse turns each response into a shuffled word list, a
 * history kept in memory and in HotWordDao, and a rewritten XML file. The same response carries
 * engine templates: the default engine id, the template version and the per-engine URLs are merged
 * into searchEngineList and saved to their own XML file, which initSearchEngine reads back. A
 * clicked word either follows its jump URL, opens a domain template, or is searched with the
 * engine URL kept in preferences, and each non-null click is reported and recorded in search
 * history. init, setContext or initSearchEngine must set the context before any method that
 * touches files, resources or preferences.
 */
package com.tencent.tms.search.main;

import TIRI.DomainExtraUriTemplate;
import TIRI.DomainSearchUriTemplate;
import TIRI.GetHotWordsMixReq;
import TIRI.GetHotWordsMixRsp;
import TIRI.HotWordsItem;
import TIRI.SearchCtrlInfo;
import TIRI.TerminalDomainHotWordData4Mix;
import TIRI.UserCommInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.SparseArray;
import android.util.Xml;

import com.tencent.qrom.tms.R;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.db.HotWordDao;
import com.tencent.tms.search.db.WidgetKeywordManager;
import com.tencent.tms.search.info.SearchWupManager;
import com.tencent.tms.search.model.SearchHistoryItem;
import com.tencent.tms.search.model.SearchHistoryModel;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.ui.SearchHeaderFrame;
import com.tencent.tms.search.ui.SearchWaitScreenFrame;
import com.tencent.tms.search.util.SearchEngineConfig;
import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.search.util.SearchPrefUtils;
import com.tencent.tms.search.util.SearchUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import qrom.component.log.QRomLog;

public class RecommendWordManager {
    /**
     * Engine table file in the app's files directory; it is kept apart from the hot word files
     * named by getXmlFileName, so saving one never overwrites the other.
     */
    private static final String STRING_FILENAME = "searchengine_file.xml";

    /**
     * Tag and attribute names shared by writeEngineXml and readEngineFromXml; changing one side
     * alone would make the saved engine file unreadable on the next load.
     */
    private static final String STRING_TAG_ENGINE = "engine";
    private static final String STRING_ATTRIBUTE_NAME = "name";

    private static final String STRING_TAG_DEFAULT_ENGINE = "default_engine";
    private static final String STRING_ATTRIBUTE_DEFAULT = "default";

    private static final String STRING_TAG_VERSION = "ver";
    private static final String STRING_ATTRIBUTE_VERSION_NUMBER = "number";

	/**
	 * Created on first getInstance call and never replaced, so every caller shares the word list,
	 * history and engine table held below.
	 */
	private static RecommendWordManager instance = null;    
    
	static final String TAG = RecommendWordManager.class.getName();
	/**
	 * Needed for resources, the files directory, preferences, broadcasts and the DAO; methods that
	 * use it fail if none of init, setContext or initSearchEngine has run first.
	 */
	Context context=null;
	private String engineName = "";

	private Handler  handler = null;

	// 目前搜索词管理也包含了搜索引擎的处理
	private int searchEngineVer = 0;
	/**
	 * Engine id used when the user has no saved choice; 0 at construction, 2 after
	 * resetEngineConfig, then replaced by the saved file's default_engine or by the first id in
	 * the server's priority list.
	 */
	public int defaultSearchEngine = 0;

	/**
	 * Maps engine id (Integer) to a URL whose keyword placeholder has been removed; it stays null
	 * until initSearchEngine creates it, and server entries are only merged while it is non-null.
	 */
	public Map searchEngineList = null;
	private ArrayList tempWordList = null;

	/**
	 * 随机排列的热词列表
	 */
	private List recommendWords; 
	/**
	 * 热词标题
	 */
	public String curTitle = null;
	public String defaultTitle = null;
	/**
	 * 最近一次写入文件的热词
	 */
	private List pendingWords;
	/**
	 * 历史热词，请求时上报服务器
	 */
	private List historyHotWords = new ArrayList();
	
	public int selectedType = -1;
	
	/**
	 * It stays 0 until a full result sets it, and trimming also requires a full result, so the
	 * initial 0 never empties the history by itself.
	 */
	private int maxHistorySize = 0; // 历史热词的最大数量
	/**
	 * Set by a type 2 query and cleared right after the broadcast in writeWordsXml, so one widget
	 * request produces at most one broadcast.
	 */
	private boolean haveNewHotWord = false;
	
	int loadState = 0; // 1: 开始加载

	/**
	 * Hot word file type (1 mixed, 2 widget) last chosen by startNetLoad or saveWordsToFile; it is
	 * kept on the instance because the loader is constructed with only this manager.
	 */
	int xmlType = 0;
	
	/**
	 * Synchronized so two threads calling at once still get the same instance; the instance has no
	 * context until one of the init methods is called.
	 */
	public static synchronized RecommendWordManager getInstance() {
		if (instance == null) {
			instance = new RecommendWordManager();
		}
		return instance;
	}
	
    /**
     * Stores the context and empties the word list in place, without reading any file or going to
     * the network.
     */
    public final void init(Context context) {
        this.context = context;
        this.tempWordList = new ArrayList(); 
        this.resetWordList();
	}
    
	/**
	 * 重置热词列表
	 */
	private void resetWordList() {
	    // Clears in place when the list already exists, so a caller holding the list from
	    // getWordList sees it emptied rather than keeping stale words.
	    if (recommendWords == null) {
            recommendWords = new ArrayList();
        } else {
            recommendWords.clear();
        }
	}

	@SuppressLint("UseSparseArrays")
	public final void initAndLoadWords(Context context) {
		QRomLog.d(TAG, "initRecommendWordManager()...");

		resetWordList();
        // Type 1 selects the mixed word file; the loader runs on this thread, so anything it adds
        // is already in the list when ensureDefaultWords checks it just below.
        startNetLoad(1);
		
		// 基础数据兜底，如果还是取不到数据，那么显示默认的热词
		ensureDefaultWords();
	}
	
	/**
	 * Empties the word list and replaces tempWordList without loading a file, requesting words or
	 * storing the given context.
	 */
	public final void initCache(Context context) {
        QRomLog.d(TAG, "initRecommendWordManager()...");
        resetWordList();
        tempWordList = new ArrayList(); 
    }
	
    public final void setContext(Context context) {
		this.context = context;
		this.tempWordList = new ArrayList();
	}

	/**
	 * Returns the live list, not a copy; a type 1 network result later replaces recommendWords
	 * with a new list, so a reference taken earlier keeps the old words.
	 */
	public final List getWordList() {
		return this.recommendWords;
	}

    public final String getCurTitle () {
        return this.curTitle;
    }

	/**
	 * Defaults are only added when no saved or fetched word exists, so a successful load is never
	 * mixed with built-in words.
	 */
	private void ensureDefaultWords() {
        if (recommendWords == null) {
            recommendWords = new ArrayList();
        }

		if (recommendWords.size() == 0) {
			loadDefaultWords();
		}
	}
	
	/**
	 * 加载默认的热词 
	 */
	private void loadDefaultWords() {
		// Appends ten fixed records without clearing first, which is why it is only reached
		// through ensureDefaultWords on an empty list; words and the title come from string
		// resources. Records with reflect type 0 are searched through the engine URL on click,
		// while the 5/5 and 1/1001 pairs go through SearchMoreManager templates; each report key
		// is sent by reportWordClick.
		if (recommendWords != null) {
		    Resources res = this.context.getResources();
            curTitle = res.getString(R.string.hot_words_default_title);
			HotWordRecord hw = new HotWordRecord();
			hw.setWord(res.getString(R.string.hot_word_default_1));
            hw.setType(0);
            hw.setReflectDomainType(0);
			hw.setReportKey("SEARCH_WIFI_COUNT_23");
			recommendWords.add(hw);
			
            HotWordRecord hw1 = new HotWordRecord();
            hw1.setWord(res.getString(R.string.hot_word_default_2));
            hw1.setType(8);
            hw1.setReflectDomainType(0);
            hw1.setReportKey("SEARCH_WIFI_COUNT_99");
            recommendWords.add(hw1);
            
            HotWordRecord hw2 = new HotWordRecord();
            hw2.setWord(res.getString(R.string.hot_word_default_3));
            hw2.setType(5);
            hw2.setReflectDomainType(5);
            hw2.setReportKey("SEARCH_WIFI_COUNT_94");
            recommendWords.add(hw2);
            
            HotWordRecord hw3 = new HotWordRecord();
            hw3.setWord(res.getString(R.string.hot_word_default_4));
            hw3.setType(8);
            hw3.setReflectDomainType(0);
            hw3.setReportKey("SEARCH_WIFI_COUNT_99");
            recommendWords.add(hw3);
            
            HotWordRecord hw4 = new HotWordRecord();
            hw4.setWord(res.getString(R.string.hot_word_default_5));
            hw4.setType(4);
            hw4.setReflectDomainType(0);
            hw4.setReportKey("SEARCH_WIFI_COUNT_65");
            recommendWords.add(hw4);
            
            HotWordRecord hw5 = new HotWordRecord();
            hw5.setWord(res.getString(R.string.hot_word_default_6));
            hw5.setType(0);
            hw5.setReflectDomainType(0);
            hw5.setReportKey("SEARCH_WIFI_COUNT_23");
            recommendWords.add(hw5);
            
            HotWordRecord hw6 = new HotWordRecord();
            hw6.setWord(res.getString(R.string.hot_word_default_7));
            hw6.setType(0);
            hw6.setReflectDomainType(0);
            hw6.setReportKey("SEARCH_WIFI_COUNT_23");
            recommendWords.add(hw6);
            
            HotWordRecord hw7 = new HotWordRecord();
            hw7.setWord(res.getString(R.string.hot_word_default_8));
            hw7.setType(5);
            hw7.setReflectDomainType(5);
            hw7.setReportKey("SEARCH_WIFI_COUNT_94");
            recommendWords.add(hw7);
            
            HotWordRecord hw8 = new HotWordRecord();
            hw8.setWord(res.getString(R.string.hot_word_default_9));
            hw8.setType(4);
            hw8.setReflectDomainType(0);
            hw8.setReportKey("SEARCH_WIFI_COUNT_65");
            recommendWords.add(hw8);
            
            HotWordRecord hw9 = new HotWordRecord();
            hw9.setWord(res.getString(R.string.hot_word_default_10));
            hw9.setType(1);
            hw9.setReflectDomainType(1001);
            hw9.setReportKey("SEARCH_WIFI_COUNT_95");
            recommendWords.add(hw9);
            
			// 热词已经加载，通知等待界面
            splashWaitScreen();
		}
	}
	/*************************************** 读取热词数据************************************************/
	public final void setHandler(Handler handler) {
		// Receives message 100001 from splashWaitScreen and 100002 from hideWaitScreen; leaving it
		// null turns both into no-ops.
		this.handler = handler;
	}
	
	/**
	 * 加载热词数据
	 * 
	 * @param currentType 热词文件类型
	 */
	private void startNetLoad(int currentType) {
	    this.loadState = 1;
	    this.xmlType = currentType;
	    SearchConfigLoader loader = new SearchConfigLoader(this);
	    Thread thread = new Thread(loader);
	    // run() is called directly instead of start(), so the loader runs on the calling thread
	    // and has finished before startNetLoad returns.
	    thread.run();
	}

	 // 得到输出存放的文件名称
    static String getXmlFileName(int currentType) {
        // Type 1 maps to the mixed word file and 2 to the widget file; any other type gives an
        // empty name, and new File(filesDir, "") then points at the files directory itself.
        String fn = "";
        if (currentType == 1) {
            fn = "mixword_file.xml";        
        } else if (currentType == 2) {
            fn = "widgetword_file.xml";
        }
        return fn;
    }
    
    /**
     * 从Xml中还原热词信息
     * @param inputStream
     */
    final void readWordsFromXml (InputStream inputStream) throws XmlPullParserException { // 读取文件
        try {
            XmlPullParser xmlpullparser = Xml.newPullParser();
            xmlpullparser.setInput(inputStream, "UTF-8");
            int event = xmlpullparser.getEventType();
            
            // Only START_TAG events are handled; sTag is null for text and end events, which is
            // harmless because it is only compared inside the START_TAG case.
            while (event != XmlPullParser.END_DOCUMENT) {
                String sTag = xmlpullparser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // 取得热词名称信息
                        if (sTag.equals("words")) {
                            String sWords = xmlpullparser.getAttributeValue(null, "name");
                            String sType = xmlpullparser.getAttributeValue(null, "type");
                            String sReflect = xmlpullparser.getAttributeValue(null, "reflecttype");
                            String sReportKey = xmlpullparser.getAttributeValue(null, "reportkey");
                            String sJumpUrl = xmlpullparser.getAttributeValue(null, "jumpurl");
                            String sFlag = xmlpullparser.getAttributeValue(null, "flag");
                            String sWidgetFlag = xmlpullparser.getAttributeValue(null, "widget_flag");
                            if (recommendWords != null) { 
                                // A words element is skipped unless name, type, reflecttype and
                                // reportkey are all present; jumpurl may be absent and is stored
                                // as null.
                                if ((sWords != null) && (sType != null) && (sReflect != null) && (sReportKey != null)) {
                                	HotWordRecord hotWord = new HotWordRecord();
                                	hotWord.setWord(sWords);
                                	hotWord.setType(Integer.parseInt(sType));
                                	hotWord.setReflectDomainType(Integer.parseInt(sReflect));
                                	hotWord.setReportKey(sReportKey);
                                	hotWord.setJumpUrl(sJumpUrl);
                                    // flag and widget_flag have no presence check: if either is
                                    // missing, parseInt(null) throws NumberFormatException, the
                                    // catch below ends the whole parse, and only the words added
                                    // before that element remain.
                                    hotWord.setFlag(Integer.parseInt(sFlag));
                                    hotWord.setWidgetFlag(Integer.parseInt(sWidgetFlag));
                                	SearchLog.info(TAG, "readDataFromXml sWords=" + sWords);
                                	SearchLog.info(TAG, "readDataFromXml sType="  + sType);
                                	SearchLog.info(TAG, "readDataFromXml sReflect=" + sReflect);
                                	SearchLog.info(TAG, "readDataFromXml sReportKey=" + sReportKey);
                                    SearchLog.info(TAG, "readDataFromXml sJumpUrl=" + sJumpUrl);
                                    if (null != this.recommendWords) { 
                                        this.recommendWords.add(hotWord);
                                    }
                                }
                            }
                        }

                        // 取得标题信息
                        if (sTag.equals("title")) {
                            // A title element without title_name sets curTitle to null; with
                            // several title elements the last one wins.
                            curTitle = xmlpullparser.getAttributeValue(null, "title_name");
                            SearchLog.info(TAG, "readDataFromXml mCurTitle=" + curTitle);
                        }
                        break;
                    default:
                        break;
                }
                // 接着读下一个数据
                event = xmlpullparser.next();
            }
        } catch (Exception exception) {
            SearchLog.info(TAG, "SearchNewWordManager readDataFromXml Exception="	+ exception.getMessage());
            exception.printStackTrace();
        }
    }
    

	/*****************************  把热词列表存放到文件 ***************************************************/
	private void saveWordsToFile(List tempWords, int currentType) {
        // 把列表存放到文件
        this.xmlType = currentType;
        // The caller's list is kept as pendingWords, but a copy is what gets written, so changes
        // the caller makes afterwards cannot alter this write.
        this.pendingWords = tempWords;
        ArrayList tempList = new ArrayList(this.pendingWords);
        // Opening FileOutputStream truncates an existing file, so when writeWordsXml writes
        // nothing for an empty list, an empty file is left behind.
        File file = new File(context.getFilesDir(),
                getXmlFileName(this.xmlType));
        OutputStream fos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            writeWordsXml(tempList, fos, this.xmlType);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    private void writeWordsXml (List tempWords, OutputStream os, int currentType) {
        try {
            // On an empty list nothing is serialized and no broadcast is sent, even for a widget
            // request.
            if (tempWords.isEmpty()) { 
                SearchLog.info(TAG, "SearchNewWordManager saveDataToXML mTemplateCache is null");
            } else {
                XmlSerializer xmlserializer = Xml.newSerializer();
                xmlserializer.setOutput(os, "UTF-8");
                xmlserializer.startDocument("UTF-8", Boolean.valueOf(true));
                // 保存标题
                xmlserializer.startTag(null, "title");
                xmlserializer.attribute(null, "title_name", curTitle);
                xmlserializer.endTag(null, "title");
                // 保存热词
                for (int iIndex = 0; iIndex < tempWords.size(); iIndex++) {
                    HotWordRecord hotWord = (HotWordRecord) tempWords.get(iIndex);
                    // The same four fields that readWordsFromXml requires are checked here, so
                    // every element written can be read back; -1 for type or reflect type marks a
                    // record as not savable.
                    if ((hotWord != null) && (hotWord.getWord() != null)
                                && (-1 != hotWord.getType())
                                && (hotWord.getReportKey() != null)
                                && (-1 != hotWord.getReflectDomainType())) {
                            xmlserializer.startTag(null, "words");
                            xmlserializer.attribute(null, "name", hotWord.getWord());
                            xmlserializer.attribute(null, "type", hotWord.getType() + "");
                            xmlserializer.attribute(null, "reportkey", hotWord.getReportKey());
                            xmlserializer.attribute(null, "reflecttype", hotWord.getReflectDomainType() + "");
                            // jumpurl is written only when present, matching the reader, which
                            // accepts a missing attribute as a null jump URL.
                            if (null != hotWord.getJumpUrl()) {
                                xmlserializer.attribute(null, "jumpurl", hotWord.getJumpUrl());
                            }
                            xmlserializer.attribute(null, "flag",
                                hotWord.getFlag() + "");
                            xmlserializer.attribute(null, "widget_flag",
                                hotWord.getWidgetFlag() + "");
                            xmlserializer.endTag(null, "words");
                            SearchLog.info(TAG, "SearchNewWordManager saveDataToXML HotWord=" + hotWord.getWord());
                    }
                }
                // The stream is flushed and closed here; saveWordsToFile closes it again in its
                // finally block, which a closed FileOutputStream tolerates.
                xmlserializer.endDocument();
                os.flush();
                os.close();
            
                // Only a widget file write in a process where SearchUtils.isNotSearchApp() holds,
                // after a type 2 query set haveNewHotWord, announces new words to other receivers.
                if (currentType == 2
                        && SearchUtils.isNotSearchApp() && this.haveNewHotWord) {
                    Intent intent = new Intent();
                    intent.setAction("com.tencent.search.action.ACTION_HAVENEW_HOTWORD");
                    this.context.sendBroadcast(intent);
                    this.haveNewHotWord = false;
                }
            }
        } catch (Exception exception) {
            SearchLog.info(TAG, "SearchNewWordManager saveDataToXML Exception=" + exception.getMessage());
            exception.printStackTrace();
        }
    }
	
	/*****************************  把热词列表存放到文件 end ***************************************************/


	/*************************************** 从网络获取热词数据************************************************/

    public final void requestHotWords(boolean reqEx, byte[] sessionId, int currentType) {
        // Passes the flags, session id and file type to a RecommendTask together with this manager
        // and starts it with an empty argument array.
        RecommendTask task = new RecommendTask(this, reqEx, sessionId, currentType);
        task.execute(new Void[0]);
    }
    


	/*
	 * 处理网络返回的热词数据
	 */
	public final void handleRecommendResponse(GetHotWordsMixRsp rsp, int inQuery) { 
		QRomLog.d(TAG, "handleRecommendDataFromNet > in_queryType : " + inQuery);
		
		// 取结果码进行分拣
        int result = rsp.getIResult();
        if (2 == result) {
            SearchLog.info(TAG, "handleRecommendDataFromNet _EGHWR_ERROR");
        } else {
            if (1 == result) {
                SearchLog.info(TAG, "handleRecommendDataFromNet _EGHWR_NO_UPDATE");
                this.handleHotWordsData(rsp, inQuery);
            }
            if (0 == result) {
                this.handleHotWordsData(rsp, inQuery);
            }
            if(inQuery == 1) {
                // 初始请求，通知等待界面
                splashWaitScreen();
            }

            // 搜索引擎数据
            this.handleSearchEngineData(rsp);
            // 分域搜索
            handleUriTemplate(rsp);

            // 搜索引擎管理器更新
            SearchEngineManager.getInstance().init(this.context);
            // Runs after SearchEngineManager.init on every response that is not 2, with the same
            // rsp the engine table above was taken from.
            SearchEngineManager.getInstance().updateTemplates(rsp);
        }
    }

    /**
     * Domain templates are handed to SearchMoreManager only when present; a null template leaves
     * its current data as it is.
     */
    private static void handleUriTemplate(GetHotWordsMixRsp rsp) {
        // 分域搜索
        DomainSearchUriTemplate uriTemplate = rsp.getStDomainSearchUriTemplate();
        if (null != uriTemplate) {
            // 处理动态配置
            SearchMoreManager manager = SearchMoreManager.getInstance();
            manager.handleTemplateData(uriTemplate);
        }
    }

    /**
     * Synchronized on the same monitor as buildHistoryHotWordList, so a request never reads
     * historyHotWords while this method appends to or trims it.
     */
    private synchronized void handleHotWordsData(GetHotWordsMixRsp rsp, int inQuery) {

	    SearchLog.info(TAG, "handleHotWordsData _EGHWR_SUCCESS");
	    int result = rsp.getIResult();
	    if (2 == result) {
	        SearchLog.info(TAG, "handleHotWordsData _EGHWR_ERROR");
	    } else {
	        if (0 == result) {
                // Only a full result updates the history limit and the title; a result of 1 keeps
                // both from the previous response.
                this.maxHistorySize = rsp.getIHistoryHotWordsLength();
                SearchLog.info(TAG, "handleHotWordsData _EGHWR_SUCCESS mMaxTypeReq=" + this.maxHistorySize);
                this.curTitle = rsp.getSTitle();
	        }
	        // 解析所有热词
	        ArrayList vecTypeItems = rsp.getVecHotWords(); 
	        if (null != vecTypeItems && !vecTypeItems.isEmpty()) {
	            // 把原始结果转换成简单队列 
	            List hotWords = new ArrayList();
	            for (int iK=0; iK<vecTypeItems.size(); ++iK) {
	                TerminalDomainHotWordData4Mix tempItem = (TerminalDomainHotWordData4Mix) vecTypeItems.get(iK);
	                if (tempItem != null) {
	                	// Words are collected only for a full result (0). Otherwise hotWords stays
	                	// empty and the saved file is left as it is.
	                	if (0 == result) {
	                		addMixWords(hotWords, tempItem);
	                	}
	                }
	            }
	            
	            // 遍历结果打日志
	            int index = 0;
	            // index is advanced by the for header rather than the body, so it counts every
	            // record, including those with empty words that are not logged.
	            for (Iterator it=hotWords.iterator(); it.hasNext(); ++index) {
	            	HotWordRecord hotWord = (HotWordRecord) it.next();
	            	String word = hotWord.getWord();
	            	if (!TextUtils.isEmpty(word)) {
	            		SearchLog.info(TAG, "result > type : " + hotWord.getType() + ", index : " + index + ", word : " + word);
	            	}
	            }
	            
	            // 把混排结果随机化
	            List tempList = new ArrayList(hotWords);
	            hotWords.clear();
	            int remainCount = tempList.size();
	            Random randomizer = new Random();
	            while (remainCount > 0) {
	            	HotWordRecord hotWord = (HotWordRecord) tempList.remove(randomizer.nextInt(remainCount));
	            	hotWords.add(hotWord);
	            	SearchLog.info(TAG, "random result > type : " + hotWord.getType() + ", index =" + (hotWords.size() - 1) + ", word : " + hotWord.getWord());
	            	remainCount = tempList.size();
	            }
	            
	            // Only type 1 results feed the visible list and the history; an empty result keeps
	            // the current recommendWords instead of clearing it.
	            if (inQuery == 1) {
	                if (hotWords.size() > 0) {
	                	recommendWords = new ArrayList(hotWords);
	                }
	                
	                this.historyHotWords.addAll(hotWords);
	                int curHistorySize = this.historyHotWords.size();
	                // maxHistorySize is only set on a result of 0, so the history is only trimmed
	                // for that result.
	                if (0 == result && curHistorySize > this.maxHistorySize) {
	                	// The oldest entries sit at the front because new words are appended; with
	                	// maxHistorySize 20, 15 stored and 10 new, the size is 25 and the first 5
	                	// are removed from memory and from HotWordDao.
	                	List deletedList = new ArrayList(this.historyHotWords.subList(0,  curHistorySize - this.maxHistorySize));
	                	this.historyHotWords.removeAll(deletedList);
	                	HotWordDao.deleteHotWords(this.context, deletedList);
	                }
	            	// New words are inserted after the trim, so the database keeps the same newest
	            	// entries as the in-memory history.
	            	HotWordDao.insertHotWords(this.context, hotWords);
	            	QRomLog.d(TAG, "result size : " + hotWords.size() + ", maxHistorySize : " + this.maxHistorySize + ", curHistorySize : " + curHistorySize);
	            }
	            
                // inQuery doubles as the file type here: a type 1 result rewrites the mixed word
                // file and a type 2 result the widget file.
                if (0 == result) {
                    this.saveWordsToFile(hotWords, inQuery);
                }
	        }
	        else {
	            SearchLog.info(TAG, "handleHotWordsData > result is null");
	        }
	    }
	}
	
	/**
	 * Every word in a group gets the group's type, reflect type and report key, so a group of
	 * three non-null words adds three records sharing those values; null items and null word
	 * strings are skipped.
	 */
	private static void addMixWords(List outList, TerminalDomainHotWordData4Mix mixData) {
		int type = mixData.getIType();
		String reportKey = mixData.getSReportKey();
		int reflectType = mixData.getIReflectDomainType();
		ArrayList words = mixData.getVcHotWords();
		if (words != null) {
    		for (int k=0; k<words.size(); ++k) {
    			HotWordsItem word = (HotWordsItem) words.get(k);
    			if (word != null) {
    				String wordStr = word.getSWord();
    				if (wordStr != null) {
    					HotWordRecord record = new HotWordRecord();
    					record.setWord(wordStr);
    					record.setType(type);
    					record.setReflectDomainType(reflectType);
    					record.setReportKey(reportKey);
    					record.setJumpUrl(word.getSJumpUrl());
    					record.setFlag(word.iFlag);
    					record.setWidgetFlag(word.iWidgetFlag);
    					outList.add(record);
    				}
    			}
    		}
		}
	}
	
	/************************************* 处理点击事件时的响应 **************************************************/
	/*
	 * 热词切换
	 */
	public final void onQueryNewWordClicked(int currentType) {
        // Reports the refresh event, then sends a type 1 request like the initial one.
        StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_89");
        queryNetNewWord2(1);
    }
	
	/**
	 * 获取新词
	 */
	public final void queryNetNewWord2(int currentType) {
        // Logs the seconds since the previous refresh and resets lastRefreshTime, so the next call
        // measures from this one.
        SearchLog.debug(TAG, "queryNetNewWord() need time = "
                + (System.currentTimeMillis() - SearchWaitScreenFrame.lastRefreshTime) / 1000.0f);
        SearchWaitScreenFrame.lastRefreshTime = System.currentTimeMillis();
        SearchLog.info(TAG, "SearchNewWordManager queryNetNewWord in");
        
    	// 运行中标志
        int flag = 4;
        if (currentType == 2) {
        	flag = 2;
        }
        SearchProgressManager.getInstance().addRunningFlag(flag);
        GetHotWordsMixReq req = new GetHotWordsMixReq();
        // A mixed request reports the grouped history and uses request type 0; a widget request
        // sends no history and uses request type 1; any other type sets neither.
        if (currentType == 1) {
        	ArrayList reportHotWordList = buildHistoryHotWordList();
            SearchLog.info(TAG, "queryNetNewWord reportHotWordList.size =" + reportHotWordList.size());
            req.setVecHistoryData(reportHotWordList);
            req.setIReqType(0);
        }
        else if (currentType == 2) {
        	this.haveNewHotWord = true;
        	req.setIReqType(1);
        }
        
        // 设置通用请求参数
        UserCommInfo comm = new UserCommInfo();
        SearchWupManager manager = SearchWupManager.getManager();
        byte[] guid = manager.getGuidBytes();
        comm.setSQua(manager.getQua(this.context));
        comm.setVGuid(guid);
        req.setStUserCommInfo(comm);
        SearchCtrlInfo uriTemplate = new SearchCtrlInfo();
        // Sends the engine template version currently held, 0 until the engine file or a response
        // supplies one, and below it the domain template version from SearchMoreManager.
        uriTemplate.setIUriTemplateVer(this.searchEngineVer);
        req.setStSearchCtrlInfo(uriTemplate);
        // 分域搜索
        SearchCtrlInfo domainUriTemplate = new SearchCtrlInfo();
        domainUriTemplate.setIUriTemplateVer(SearchMoreManager.getInstance().getTemplateVersion());
        req.setStDomainSearchCtrlInfo(domainUriTemplate);
        
        // 组请求包
        com.qq.jce.wup.UniPacket packet = buildRequest(req);

        int result;
        // The condition reduces to currentType == 2: widget requests use command 1602 and all
        // others 1600.
        if (currentType != 1 && currentType == 2) {
        	result = SearchWupManager.getManager().send(1602, packet);
        }
        else {
        	result = SearchWupManager.getManager().send(1600, packet);
        }
        // A negative send result undoes what this method set up: the wait screen is hidden and the
        // running flag removed, while haveNewHotWord stays set after a type 2 attempt.
        if (result < 0) {
            SearchLog.info(TAG, "SearchNewWordManager queryNetNewWord fail");
            hideWaitScreen();
            SearchProgressManager.getInstance().removeRunningFlag(flag);
        }
    }
	
	/**
	 * 获取历史热词列表
	 * @return
	 */
	private synchronized ArrayList buildHistoryHotWordList() {
		// History is loaded from HotWordDao only while the in-memory list is empty, so after the
		// first load the memory copy is the one reported.
		if (this.historyHotWords.isEmpty()) {
			List queriedList = HotWordDao.queryHotWords(this.context, 1);
			if (queriedList != null && !queriedList.isEmpty()) {
				this.historyHotWords.addAll(queriedList);
			}
		}
		ArrayList reportHotWordList = new ArrayList();
		if (this.historyHotWords != null && !this.historyHotWords.isEmpty()) {
			SearchLog.info(TAG, "addHistoryHotWordList mHotWordList.size()=" + this.historyHotWords.size());
			// Records are grouped by type in the order each type first appears; history [A type 0,
			// B type 4, C type 0] yields two groups, type 0 holding A and C, then type 4 holding
			// B.
			SparseArray sparseArray = new SparseArray();
			for (Iterator it=this.historyHotWords.iterator(); it.hasNext(); ) {
				HotWordRecord hotWord = (HotWordRecord) it.next();
				if (hotWord != null) {
					TerminalDomainHotWordData4Mix mixData = (TerminalDomainHotWordData4Mix) sparseArray.get(hotWord.getType());
					if (null == mixData) {
						mixData = new TerminalDomainHotWordData4Mix();
						mixData.setIType(hotWord.getType());
						// The first record of a type fixes the group's reflect type and report
						// key; later records of that type only add their word.
						mixData.setIReflectDomainType(hotWord.getReflectDomainType());
						mixData.setSReportKey(hotWord.getReportKey());
						sparseArray.put(hotWord.getType(), mixData);
						reportHotWordList.add(mixData);
					}
					ArrayList wordItems = mixData.getVcHotWords();
					if (null == wordItems) {
						wordItems = new ArrayList();
						mixData.setVcHotWords(wordItems);
					}

					HotWordsItem targetItem = new HotWordsItem();
					targetItem.setSWord(hotWord.getWord());
					wordItems.add(targetItem);
					SearchLog.info(TAG, "addHistoryHotWordList null == mTempMix else");
				}
			}
		}
		return reportHotWordList;
	}
	
	/**
	 * Wraps the request under the key "req" with UTF-8 encoding and fixed servant and function
	 * names; both send commands above use the same packet layout.
	 */
	private static com.qq.jce.wup.UniPacket buildRequest(GetHotWordsMixReq req) {
		com.qq.jce.wup.UniPacket request = new com.qq.jce.wup.UniPacket();
		request.setEncodeName("utf-8");
		request.setServantName("tirisb");
		request.setFuncName("getHotWordsMix");
		request.put("req", req);
		return request;
	}
	
	
    /**
     * Message 100001 is sent each time words become available: after the built-in defaults and
     * after a type 1 response.
     */
    final void splashWaitScreen() {
        QRomLog.d(TAG, "splashWaitScreen > mWaitScreenHandle is null ? " + (handler == null));
        if (this.handler != null) {
            this.handler.sendEmptyMessage(100001);
        }
    }

    final void hideWaitScreen() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(100002);
        }
    }

	/******************************* 搜索引擎处理 ******************************************/
	
    /**
     * 用于处理网络返回的搜索引擎数据，并把搜索引擎表存放文件
     * 
     * @param data
     */
    private void handleSearchEngineData (GetHotWordsMixRsp data) {
        DomainSearchUriTemplate tempTemplate = data.getStKeywordSearchUriTemplate(); // 取得关键字搜索的模板组，包括模板版本号，模板默认值，模板额外数组
        // Without a keyword template the current table is still saved, which rewrites the engine
        // file from what is in memory.
        if (null == tempTemplate) {
            this.saveEngineConfig();
            return;
        }
        // 取得搜索引擎的默认id
        ArrayList mPrior = tempTemplate.getVecKeyPriority();
        // An empty priority list returns before anything changes, so the version, default engine
        // and file all stay as they were.
        if (null == mPrior || 0 == mPrior.size()) {
            SearchLog.info(TAG,"SearchRecommendWordManager handleSearchEngineData null == mPrior || 0 == mPrior.size()");
            return;
        }
        this.defaultSearchEngine = ((Integer) mPrior.get(0)).intValue();
        SearchLog.info(TAG, "SearchRecommendWordManager handleSearchEngineData mDefaultSearchEngine=" + this.defaultSearchEngine);
        
        // 取得搜索引擎的版本号
        this.searchEngineVer = tempTemplate.getIUriTemplateVer();
        // 取得搜索引擎的额外信息，用于获取搜索引擎和对应的URL
        Map checkMap = tempTemplate.getMapExtraUriTemplate();
        SearchLog.info(TAG, "SearchRecommendWordManager handleSearchEngineData mSearchEngineVer=" + this.searchEngineVer);
        
        // 遍历搜索引擎的额外信息，填充搜索引擎列表
        Set entrySet = checkMap.entrySet();
        Entry checkEntry = null;
        for (Iterator checkIte = entrySet.iterator(); checkIte.hasNext();) {
            checkEntry = (Entry) checkIte.next();
            int key = ((Integer) checkEntry.getKey()).intValue();

            ArrayList mValue = (ArrayList) checkEntry.getValue();
            if (null == mValue) {
                continue;
            }

            // 取最后一个模板
            String sUrl = (((DomainExtraUriTemplate)mValue.get(mValue.size() - 1)).getSUriTemplate()).replace("@Key@", "");
            if (null != searchEngineList) {
                searchEngineList.put(key, sUrl);
            }
            
            SearchLog.info(TAG, "SearchRecommendWordManager handleSearchEngineData mkey=" + key + "sUrl=" + sUrl);
        }
        
        // 把搜索引擎表存放文件
        this.saveEngineConfig();
    }
    
    // 创建搜索引擎的数据结构集合
    @SuppressLint("UseSparseArrays")
    public final void initSearchEngine(Context context) {
        // Order matters: the reset nulls the map, a new map must exist before the loader because
        // readEngineFromXml puts into it unchecked, and setDefaultSearchEngine can only look up a
        // URL once the file has been read.
        this.context = context;
        this.resetEngineConfig();
        this.searchEngineList = new HashMap();
        this.loadEngineConfigAsync();
        
        // 初始化保底搜索引擎data
        this.setDefaultSearchEngine();
    }
    
    // 先查找首选项找到默认的搜索引擎
    private void setDefaultSearchEngine() {
        
        // -1 means no saved choice: the current default is then stored, so from then on the saved
        // id wins over later server defaults.
        int searchEngine = SearchPrefUtils.getInt(this.context, "KEY_SEARCH_ENGINE_ID", -1);
        // 找不到
        if (-1 == searchEngine) {
            SearchPrefUtils.saveInt(this.context, "KEY_SEARCH_ENGINE_ID", this.defaultSearchEngine);
            searchEngine = this.defaultSearchEngine;
            SearchLog.info(TAG, "setDefaultSearchEngine mDefaultSearchEngine =" + this.defaultSearchEngine);
        }

        // 获取搜索引擎
        if (null != this.searchEngineList && !this.searchEngineList.isEmpty()) {
            // The int id is boxed to Integer, matching the Integer keys put by the reader and by
            // handleSearchEngineData; the URL is saved only when that id has a non-empty entry.
            String engineUrl = (String) searchEngineList.get(searchEngine);
            if (!TextUtils.isEmpty(engineUrl)) {
                // 设置搜索引擎
                SearchPrefUtils.saveString(this.context, "KEY_SEARCH_ENGINE_URL", engineUrl);
                SearchLog.info(TAG, "setEngineUrl : " + engineUrl);
            }
        }
    }

    private void resetEngineConfig() {
        searchEngineVer = 0;
        // 2 is the fallback default engine id until the saved file or a response replaces it.
        defaultSearchEngine = 2;
        if (searchEngineList != null) {
            searchEngineList.clear();
            searchEngineList = null;
        }
    }
    
    private void loadEngineConfigAsync() {
        SearchEngineFileLoader loader = new SearchEngineFileLoader(this);
        Thread thread = new Thread(loader);
        // run() is called directly, so the engine file is fully read on the calling thread before
        // initSearchEngine continues.
        thread.run();
    }

    final void readEngineFromXml(InputStream inputStream) throws XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            for (int iEventType = parser.getEventType();
                 iEventType != XmlPullParser.END_DOCUMENT;
                 iEventType = parser.next()) {
                String sTag = parser.getName();
                switch (iEventType) {
                case XmlPullParser.START_TAG:
                    if (sTag.equals(STRING_TAG_VERSION)) {
                        String number = parser.getAttributeValue (null, STRING_ATTRIBUTE_VERSION_NUMBER);
                        this.searchEngineVer = Integer.parseInt(number);
                        SearchLog.info(TAG, "SearchRecommendWordManager readEngineFromXml mSearchEngineVer=" + searchEngineVer);
                    }
                    
                    // 搜索引擎首选项
                    if (sTag.equals(STRING_TAG_DEFAULT_ENGINE)) {
                        String default_engine = parser.getAttributeValue (null, STRING_ATTRIBUTE_DEFAULT);
                        defaultSearchEngine = Integer.parseInt(default_engine);
                        SearchLog.info(TAG, "SearchRecommendWordManager readEngineFromXml mDefaultSearchEngine=" + defaultSearchEngine);
                    }
                    
                    if (sTag.equals(STRING_TAG_ENGINE)) {
                        String engineType = parser.getAttributeValue(null, STRING_ATTRIBUTE_NAME);
                        String engineUrl = parser.getAttributeValue (null, "url");
                        // A missing name attribute makes parseInt throw, and a null map throws
                        // NullPointerException; either is caught below and ends the parse, keeping
                        // entries read so far.
                        searchEngineList.put(Integer.parseInt(engineType), engineUrl);
                        SearchLog.info(TAG, "SearchRecommendWordManager readEngineFromXml sEngine=" + engineType + "sUrl=" + engineUrl);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveEngineConfig() {
        File file = new File(context.getFilesDir(), STRING_FILENAME);
        OutputStream fos = null;
        try {
            // FileOutputStream creates or truncates the file; errors while writing are caught
            // inside writeEngineXml, so only opening failures reach the catch here.
            fos = new FileOutputStream(file);
            writeEngineXml(fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void writeEngineXml(OutputStream os) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(os, "UTF-8");
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            // With a null or empty table no version, default or engine element is written, and
            // since the file was truncated on opening, earlier saved engines are lost.
            if (null == this.searchEngineList || this.searchEngineList.isEmpty()) {
                SearchLog.info(TAG, "SearchRecommendWordManager saveEngineData mSearchEngineList is null");
            } else {
                // 搜索引擎版本号
                serializer.startTag(null, STRING_TAG_VERSION);
                serializer.attribute(null, STRING_ATTRIBUTE_VERSION_NUMBER, searchEngineVer + "");
                serializer.endTag(null, STRING_TAG_VERSION);
                
                // 搜索引擎首选项
                serializer.startTag(null, STRING_TAG_DEFAULT_ENGINE);
                serializer.attribute(null, STRING_ATTRIBUTE_DEFAULT,
                    defaultSearchEngine + "");
                serializer.endTag(null, STRING_TAG_DEFAULT_ENGINE);
                
                // 搜索引擎列表信息
                Set entrySet = this.searchEngineList.entrySet();
                Entry checkEntry = null;
                for (Iterator checkIte = entrySet.iterator(); checkIte.hasNext();) {
                    checkEntry = (Entry) checkIte.next();

                    int engineType = ((Integer) checkEntry.getKey()).intValue();
                    String engineUrl = (String) checkEntry.getValue();
                    // Engines with a null URL are left out, so they are absent after the next
                    // readEngineFromXml.
                    if (null == engineUrl) {
                        continue;
                    }
                    serializer.startTag(null, STRING_TAG_ENGINE);
                    serializer.attribute(null, STRING_ATTRIBUTE_NAME,
                        String.valueOf(engineType));
                    serializer.attribute(null, "url", engineUrl);
                    serializer.endTag(null, STRING_TAG_ENGINE);
                }
                serializer.endDocument();
                os.flush();
                os.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    /**
     * 响应点选
     * @param selectedRec
     */
    public final void onWordClicked(HotWordRecord selectedRec) {
        if (selectedRec == null) {
            return;
        }

        // The word is added to the widget keyword list and set as the current keyword before any
        // navigation, so both happen even when opening fails.
        WidgetKeywordManager.getInstance(this.context).addKeyword(selectedRec.getWord());
        String appJump = selectedRec.getJumpUrl();
        if (!TextUtils.isEmpty(selectedRec.getWord())) {
            SearchProgressManager.getInstance().setKeyword(selectedRec.getWord());
        }
        // 跳转
        if (!TextUtils.isEmpty(appJump)) {
            // A jump URL is tried first; only when SearchMoreManager cannot open it does the word
            // fall back to the normal search or template action, and the app click is reported in
            // both cases.
            if (!SearchMoreManager.openFirstAvailable(this.context, appJump, selectedRec.getWord())) {
                handleWordAction(selectedRec);
            }
            // 要上报应用点击
            reportPushApp(selectedRec);
        } else {
            handleWordAction(selectedRec);
        }
        // Every non-null click reports the word's own key plus the shared click event, whichever
        // branch ran.
        reportWordClick(selectedRec);
    }

    private static void reportPushApp(HotWordRecord hotWord) {
        try {
            // 先上报单纯的应用点击
            StatisticsManager.reportKeyValue("SEARCH_WIFI_RECORD_114", hotWord.getWord());
            // 再根据不同应用上报点击打开
            String sAppJump = hotWord.getJumpUrl().split("\\&")[1].replace("pname=", "");
            StatisticsManager.reportKeyValue("SEARCH_WIFI_RECORD_116", sAppJump);
            SearchLog.info(TAG, "SearchRecommendWordManager reportPushApp sAppJump=" + sAppJump);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleWordAction(HotWordRecord hotWord) {
        int refleceType = hotWord.getReflectDomainType();
        // 0：搜索域，去跳转所需要的搜索
        if (0 == refleceType) {
            if (!TextUtils.isEmpty(hotWord.getWord())) {
                SearchHeaderFrame.setCanQueryWord(false);
                searchOrOpenUrl(hotWord.getWord());
            }
        } else {
            // 不是搜索域，按模板跳转
            SearchMoreManager.getInstance().processMoreJumpByTemplate(refleceType);
            // Template jumps are recorded with the reflect type as the intent string and action
            // type 7.
            saveSearchHistory(hotWord.getWord(), String.valueOf(refleceType), 7);
        }
    }
    
    private void searchOrOpenUrl(String searchWord) {
        String sSearchUrl = searchWord;
        // Text matching Patterns.WEB_URL is opened as is with order 3 and history type 9; anything
        // else is appended to the saved engine URL, or the config default when none is saved,
        // opened with order 1 and recorded as type 0.
        boolean isUrl = Patterns.WEB_URL.matcher(sSearchUrl).matches();
        boolean isWord = !isUrl;
        if (!isUrl) {
            String sDefaultSearchUrl = SearchEngineConfig.getDefaultSearchUrl();
            String sEngineUrl = SearchPrefUtils.loadSearchEngine(this.context, "KEY_SEARCH_ENGINE_URL", sDefaultSearchUrl);
            sSearchUrl = sEngineUrl + sSearchUrl;
        }

        if (isWord) {
            SearchUtils.openBrowserBySeq(this.context, sSearchUrl, 1);
            saveSearchHistory(searchWord, sSearchUrl, 0);
        } else {
            SearchUtils.openBrowserBySeq(this.context, sSearchUrl, 3);
            saveSearchHistory(searchWord, sSearchUrl, 9);
        }
    }
    
    private static void reportWordClick(HotWordRecord hotWord) {
        StatisticsManager.reportEvent(hotWord.getReportKey());
        StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_55");
    }
    
    private void saveSearchHistory(String keyword, String intent, int type) {
        // A new SearchHistoryModel is created on each call; the item carries the action type, the
        // shown keyword and the resulting URL or reflect type.
        SearchHistoryModel model = new SearchHistoryModel(context);
        SearchHistoryItem item = new SearchHistoryItem();
        item.actionType = type;
        item.searchStr = keyword;
        item.intentStr = intent;
        model.saveHistoryItem(context, item);
    }
}
