/*
 * Opens a "search more" jump for the current search keyword by taking the first usable URI
 * template for a result type and launching it in an app or a browser. It also opens app detail
 * pages and pipe-separated URI lists. Templates sit in templateCache, keyed by type. init fills
 * the cache from the saved XML file in the app's files directory, or from the bundled asset when
 * no file exists. handleTemplateData swaps in a newer network set and writes it back to that same
 * file. init must run before any jump, because it sets context and the cache, and jumps read the
 * keyword from SearchProgressManager.
 */
package com.tencent.tms.search.main;

import TIRI.DomainExtraInfo;
import TIRI.DomainExtraUriTemplate;
import TIRI.DomainSearchUriTemplate;
import TIRI.DynamicSearchRsp;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.Xml;

import com.tencent.qlauncher.order.util.RomUtils;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.model.SearchHistoryItem;
import com.tencent.tms.search.model.SearchHistoryModel;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.util.SearchEngineConfig;
import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.search.util.SearchPrefUtils;
import com.tencent.tms.search.util.SearchUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import qrom.component.log.QRomLog;

public class SearchMoreManager
{
	private static SearchMoreManager sInstance = null;
	/**
	 * Lazily creates the shared instance under the class lock. The constructor is public, so
	 * instances made directly do not share this one's state.
	 */
	public static synchronized SearchMoreManager getInstance() {
		if (SearchMoreManager.sInstance == null) {
			SearchMoreManager.sInstance = new SearchMoreManager();
		}
		return SearchMoreManager.sInstance;
	}
    private static final String logTag = SearchMoreManager.class.getName();
    
    /**
     * Set only by init. It stays null until then, and every jump, file read and file write uses
     * it.
     */
    Context context;
    /**
     * Comes from the saved or bundled file's ver tag, or from a network response that carries a
     * nonzero version, and is written back with the templates.
     */
    private int templateVersion;
    /**
     * Maps a result type number (the same number passed to jumpByType) to its templates, which are
     * tried in list order. It is null before init and after clearTemplateCache, and is replaced
     * wholesale by handleTemplateData.
     */
    public Map<Integer, ArrayList<DomainExtraUriTemplate>> templateCache;
    
    public SearchMoreManager() {
        this.templateVersion = 0;
        this.templateCache = null;
    }
    
    /**
     * Drops any previous cache, starts an empty map and refills it from the template file. Calling
     * init again therefore reloads from disk and discards templates held only in memory.
     */
    @SuppressLint({ "UseSparseArrays" })
	public final void init(final Context context) {
        this.context = context;
        this.clearTemplateCache();
        this.templateCache = new HashMap<Integer, ArrayList<DomainExtraUriTemplate>>();
        this.loadTemplates();
    }
    
    /**
     * Every case passes the same type through to processMoreJumpByTemplate. The cases differ only
     * in the statistics event sent afterwards, and types 0 and unlisted types send none.
     */
    public final void jumpByType(final int type) {
        switch (type) {
            case 8: {
                this.processMoreJumpByTemplate(8);
                StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_36");
                break;
            }
            case 4: {
                this.processMoreJumpByTemplate(4);
                StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_37");
                break;
            }
            case 1: {
                this.processMoreJumpByTemplate(1);
                StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_38");
                break;
            }
            case 5: {
                this.processMoreJumpByTemplate(5);
                StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_35");
                break;
            }
            case 0: {
                this.processMoreJumpByTemplate(0);
                break;
            }
            default: {
                this.processMoreJumpByTemplate(type);
                break;
            }
        }
    }
    
    /**
     * A missing or empty cache makes the jump a no-op, while a type without templates falls back
     * to a plain keyword search in the browser.
     */
    public final void processMoreJumpByTemplate(int uriType)
    {
    	ArrayList<DomainExtraUriTemplate> templateArray = null;
    	int type = 0;
    	
    	// template-cache exist ?
    	if((this.templateCache == null) || this.templateCache.isEmpty())
    	{
    		SearchLog.info(logTag, "SearchMoreManager processMoreJumpByTemplate mTemplateCache is null!");
    		return;
    	}
    	
        // Linear scan over the keys. When a match breaks the loop, type holds the matched key, so
        // it equals uriType when passed on below.
        for (Map.Entry<Integer, ArrayList<DomainExtraUriTemplate>> entry : this.templateCache.entrySet()) {
        	type = entry.getKey();
            if (type == uriType) {
                templateArray = entry.getValue();
                break;
            }
        }
        
        // template exist ?
        if ((templateArray == null) || templateArray.isEmpty()) {
            SearchLog.info(logTag, "SearchMoreManager processMoreJumpByTemplate mTemplateArray is null!");
            // Fallback search. A keyword such as "cats" is appended to the saved search engine
            // URL, or to the default one when none is saved, while a keyword that Patterns.WEB_URL
            // accepts is opened as is.
            final String keyword = SearchProgressManager.getInstance().getKeyword();
            String mUrl = "";
            if (!Patterns.WEB_URL.matcher(keyword).matches()) {
                mUrl = SearchPrefUtils.loadSearchEngine(context, "KEY_SEARCH_ENGINE_URL", SearchEngineConfig.getDefaultSearchUrl()) + keyword;
            }
            else {
                mUrl = keyword;
            }
            SearchUtils.openBrowserBySeq(this.context, mUrl, 1);
            return;
        }
        processTemplateArray(type, templateArray);
    
	}

    /**
     * Walks the templates in order and acts on the first one that passes its filters, then stops.
     * If every template is skipped, nothing is opened.
     */
    private void processTemplateArray(int iType, ArrayList< DomainExtraUriTemplate> items)
    {
    	boolean isComplete = false;
    	String sPkgName = "";
    	
    	String mUrl = "";
    	String DEFAULT_URL_KEY = "DefaultSearchEngine";
    	
    	// iterate all templates
    	for (DomainExtraUriTemplate item : items)
    	{
    		// Reset for each template, so a version check passed by an earlier, skipped template
    		// cannot make a later one open in an app.
    		isComplete = false;
    		sPkgName = item.getSPkgName();
    		// Bit 1 of the type flags marks a template that needs the named package installed at
    		// or above minver. Only such a template can set isComplete and be opened inside that
    		// app.
    		if ((item.getIType() & 1) == 1)
    		{
    			// getAppVersionName returns an empty string when the package is not installed, so
    			// uninstalled apps skip the template here.
    			String sVerName = getAppVersionName(sPkgName);
    			if(TextUtils.isEmpty(sVerName))
                {
                    continue;
                }
    			sVerName = SearchUtils.getFirstTwoSegments(sVerName);
    			
    			if(TextUtils.isEmpty(sVerName))
                {
                    continue;
                }
    			
    			// The dotted form is still what gets compared. The copy without dots only rejects
    			// a cut version that is nothing but dots.
    			String realVer = sVerName.replace(".", "");
    			
    			// Versions are compared numerically segment by segment. For example, installed
    			// "5.3.1" is cut to "5.3", and a minver of "5.2" is lower in the second segment,
    			// so the template passes because 5.3 is not below 5.2.
    			if ((realVer == null) || realVer.isEmpty() || (RomUtils.compareVersions(sVerName, item.getSMinVer()) < 0)) {
    				SearchLog.info(logTag, "SearchMoreManager processTemplateArray sVerName is null");
        			continue;
        		}
    			isComplete = true;
    		}
    		
    		// Bit 4 limits the template to large screens. On other devices it is skipped and the
    		// next template is tried.
    		if (((item.getIType() & 4) == 4) && !SearchUtils.isLargeScreen()) {
    			SearchLog.info(logTag, "SearchMoreManager processTemplateArray !SearchUtils.isRealPad()");
    			continue;
    		}
    		
    		// The special value DefaultSearchEngine means search the keyword with the user's
    		// search engine, the same as the no-template fallback, rather than fill a URI
    		// template.
    		if(item.getSUriTemplate().equals(DEFAULT_URL_KEY))
            {
                SearchLog.info(logTag, "SearchMoreManager DEFAULT_URL_KEY in");
                mUrl = SearchPrefUtils.loadSearchEngine(context, "KEY_SEARCH_ENGINE_URL", SearchEngineConfig.getDefaultSearchUrl());
                mUrl += SearchProgressManager.getInstance().getKeyword();
                
                SearchLog.info(logTag, "SearchMoreManager DEFAULT_URL_KEY mUrl=" + mUrl);
                
                openUrl(items, mUrl);
            }
            else
            {
            	// The template's @Key@ is filled with the keyword. The result goes to the named
            	// app only when the bit 1 checks passed, and otherwise to the browser.
            	String in_Uri = replaceKeyFlag(item.getSUriTemplate(), item.getIEncodeFlag());
            	if (isComplete) {
    				openByAppInTemplate(sPkgName, iType, in_Uri);
    			} else {
    				openUrl(items, in_Uri);
    			}
            }
    		// Reached by the first template that was not skipped, so at most one launch happens
    		// per jump.
    		break;
    	}
    }
    
    /**
     * Reports the package's statistics event, then starts the app. For type 5, the two store
     * packages get their own intent actions with no explicit package, and any other package gets a
     * VIEW intent aimed at that package.
     */
    private void openByAppInTemplate(String packageName, int type, String uri) {
    	SearchLog.info(logTag, "SearchMoreManager openByAppInTemplate in_Uri=" + uri);
        reportAppWifiCount(packageName);
        // Type 5 uses store-specific actions for the two listed packages. Every branch of type 5
        // adds FLAG_ACTIVITY_NEW_TASK.
        if (5 == type) {
            if (packageName.equals("com.tencent.qrom.tms.appstore")) {
                final Intent intent = new Intent("com.tencent.qrom.tms.appstore.ACTION_PUSH");
                intent.setData(Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivitySafely(intent);
            }
            else if (packageName.equals("com.tencent.qrom.tms.store")) {
                final Intent intent = new Intent("com.tencent.qrom.tms.store.action.VIEW");
                intent.setData(Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivitySafely(intent);
            }
            else {
                final Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(uri));
                intent.setPackage(packageName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivitySafely(intent);
            }
        }
        else {
            // Types other than 5 add no FLAG_ACTIVITY_NEW_TASK and instead carry a key_entrance
            // extra naming the search entrance.
            final Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(uri));
            intent.setPackage(packageName);
            intent.putExtra("key_entrance", "key_entrance_tmssearch");
            this.startActivitySafely(intent);
        }
    }
    
    /**
     * Maps the target package to a statistics event name. The download store and the music app get
     * their own events, and every other package leaves the name empty.
     */
    private static void reportAppWifiCount(final String packageName) {
        String eventName = "";
        if (packageName.equals("com.tencent.android.qqdownloader")) {
            eventName = "SEARCH_WIFI_COUNT_18";
        }
        else if (!packageName.equals("com.tencent.qrom.gamecenter")) {
            if (packageName.equals("com.tencent.qqmusic")) {
                eventName = "SEARCH_WIFI_COUNT_19";
            }
            else if (packageName.equals("com.tencent.qrom.tms.appstore")) {
                eventName = "";
            }
        }
        StatisticsManager.reportEvent(eventName);
    }
    /**
     * The items list is not consulted. The URI always goes to SearchUtils.openBrowserBySeq with
     * sequence 1.
     */
    private void openUrl(final ArrayList<DomainExtraUriTemplate> items, final String in_Uri) {
        SearchUtils.openBrowserBySeq(context, in_Uri, 1);
    }
    
    /**
     * Catches any exception from startActivity, such as no matching activity, and logs its
     * message, so a failed launch leaves the jump silent.
     */
    private void startActivitySafely(final Intent intent) {
        try {
            this.context.startActivity(intent);
        }
        catch (Exception ex) {
            SearchLog.error(SearchMoreManager.logTag, ex.getMessage());
        }
    }
    
	/**
	 * 将"@Key@"字段替换成搜索词（模板的编码标志不为0时，搜索词先做URL编码）
	 */
	private static String replaceKeyFlag(final String in_uri, final int encodeFlag) {
        // Returns an empty string when the template or the keyword is empty. For example, template
        // "s?q=@Key@" with keyword "a b" and encode 1 gives "s?q=a%20b", and with encode 0 gives
        // "s?q=a b".
        String out_uri = "";
        if (!in_uri.isEmpty()) {
            final String sKey = SearchProgressManager.getInstance().getKeyword();
            if (!sKey.isEmpty()) {
                out_uri = in_uri.replace("@Key@", encodeFlag != 0 ? Uri.encode(sKey) : sKey);
            }
            else {
                SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager replaceFlagToKeyWord sKey is null");
            }
        }
        else {
            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager replaceFlagToKeyWord in_uri is null");
        }
        return out_uri;
    }

	/**
	 * Reads versionName through SearchProgressManager's context rather than this.context. Any
	 * failure, such as an unknown package, is printed and yields the empty string.
	 */
	private static String getAppVersionName(String appPkgName) {
		String versionName = "";
		try {
			PackageManager pm = SearchProgressManager.getInstance()
					.getContext().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(appPkgName, 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public final int getTemplateVersion() {
        return this.templateVersion;
    }
    
    /**
     * The loader reads the saved file first and the bundled asset second, and fills templateCache
     * through readDataFromXml.
     */
    private void loadTemplates() {
        new Thread(new TemplateFileLoader()).run();
    }
    
    /**
     * Expects a ver tag with a number attribute, then type tags with a name attribute, each
     * holding item tags whose attributes are itype, spkgname, minver, uri and encode. This is the
     * layout writeDataToXml produces. Any exception, such as a missing itype, stops parsing, and
     * the types already stored stay in the cache.
     */
    private void readDataFromXml(final InputStream in) {
        try {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            String mCurrentType = "";
            // Stays null until the first type tag, so item tags before any type are parsed but
            // dropped.
            ArrayList<DomainExtraUriTemplate> mTemplate = null;
            // The loop runs until the end of the document.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                final String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                        break;
                    }
                    case XmlPullParser.START_TAG: {
                        // The number attribute must be an integer, or parseInt throws and ends the
                        // whole parse.
                        if (name.equals("ver")) {
                            final String version = parser.getAttributeValue((String)null, "number");
                            this.templateVersion = Integer.parseInt(version);
                            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager readDataFromXml Version=" + version);
                            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager readDataFromXml mLocalTemplateVer=" + this.templateVersion);
                        }
                        // Each type tag starts a fresh list, so items attach only to the type that
                        // most recently opened.
                        if (name.equals("type")) {
                            mCurrentType = parser.getAttributeValue((String)null, "name");
                            mTemplate = new ArrayList<>();
                            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager readDataFromXml Type=" + mCurrentType);
                        }
                        if (name.equals("item")) {
                            final DomainExtraUriTemplate domainExtraUriTemplate = new DomainExtraUriTemplate();
                            final String itype = parser.getAttributeValue((String)null, "itype");
                            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager readDataFromXml sItype=" + itype);
                            final String pkgName = parser.getAttributeValue((String)null, "spkgname");
                            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager readDataFromXml sPkgName=" + pkgName);
                            final String minVer = parser.getAttributeValue((String)null, "minver");
                            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager readDataFromXml sMinVer=" + minVer);
                            final String uriTemplate = parser.getAttributeValue((String)null, "uri");
                            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager readDataFromXml sUri=" + uriTemplate);
                            final String encode = parser.getAttributeValue((String)null, "encode");
                            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager readDataFromXml sEncode=" + encode);
                            // itype is required. minver and spkgname may be null and are stored as
                            // read, while uri and encode are set only when present and non-empty.
                            domainExtraUriTemplate.setIType(Integer.parseInt(itype));
                            domainExtraUriTemplate.setSPkgName(pkgName);
                            domainExtraUriTemplate.setSMinVer(minVer);
                            if ((uriTemplate != null) && !uriTemplate.isEmpty()) {
                                domainExtraUriTemplate.setSUriTemplate(uriTemplate);
                            }
                            if ((encode != null) && !encode.isEmpty()) {
                                domainExtraUriTemplate.setIEncodeFlag(Integer.parseInt(encode));
                            }
                            if (mTemplate != null) {
                                mTemplate.add(domainExtraUriTemplate);
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        if (name.equals("type")) {
                            // The list is stored only when its type tag closes, keyed by the
                            // parsed name. A later type with the same number replaces the earlier
                            // list.
                            this.templateCache.put(Integer.parseInt(mCurrentType), mTemplate);
                            break;
                        }
                        break;
                    }
                }
                eventType = parser.next();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Overwrites template_file.xml, the same file the loader prefers over the asset, so saved
     * network templates win on the next init. A file that cannot be opened is printed and skipped.
     */
    private void saveDataToFile() {
        OutputStream out = null;
        final File file = new File(this.context.getFilesDir(), "template_file.xml");
        
        try {
            out = new FileOutputStream(file);
            writeDataToXml(out);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }finally {
    		if (out != null) {
    			try {
    				out.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    }
    /**
     * Writes the ver tag, then one type tag per cache entry with an item tag per template,
     * matching readDataFromXml. The version and types are written only when the cache has entries,
     * and any serializer error is printed and swallowed.
     */
    private void writeDataToXml(final OutputStream outputStream) {
        try {
            final XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(outputStream, "UTF-8");
            serializer.startDocument("UTF-8", true);
            if ((this.templateCache == null) || this.templateCache.isEmpty()) {
                SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager saveDataToXML mTemplateCache is null");
            }
            else {
                serializer.startTag((String)null, "ver");
                serializer.attribute((String)null, "number", "" + this.templateVersion);
                serializer.endTag((String)null, "ver");
                // Types with a null or empty list still get an empty type tag. The reader turns
                // that back into an empty list, and a jump then treats it as having no templates.
                for (Map.Entry<Integer, ArrayList<DomainExtraUriTemplate>> entry : this.templateCache.entrySet()) {
                    final String mType = "" + entry.getKey();
                    SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager saveDataToXML mType=" + mType);
                    serializer.startTag((String)null, "type");
                    serializer.attribute((String)null, "name", mType);
                    final ArrayList<DomainExtraUriTemplate> mTemplate = entry.getValue();
                    if ((mTemplate == null) || mTemplate.isEmpty()) {
                        SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager saveDataToXML mTemplate is null");
                    }
                    else {
                        for (DomainExtraUriTemplate mItem : mTemplate) {
                            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager saveDataToXML mItemTemplate.iType=" + mItem.iType);
                            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager saveDataToXML mItemTemplate.sPkgName=" + mItem.sPkgName);
                            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager saveDataToXML mItemTemplate.sMinVer=" + mItem.sMinVer);
                            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager saveDataToXML mItemTemplate.sUriTemplate=" + mItem.sUriTemplate);
                            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager saveDataToXML mItemTemplate.iEncodeFlag=" + mItem.iEncodeFlag);
                            serializer.startTag((String)null, "item");
                            serializer.attribute((String)null, "itype", "" + mItem.iType);
                            serializer.attribute((String)null, "spkgname", mItem.sPkgName);
                            serializer.attribute((String)null, "minver", mItem.sMinVer);
                            serializer.attribute((String)null, "uri", mItem.sUriTemplate);
                            serializer.attribute((String)null, "encode", "" + mItem.iEncodeFlag);
                            serializer.endTag((String)null, "item");
                        }
                    }
                    serializer.endTag((String)null, "type");
                }
                serializer.endDocument();
                outputStream.flush();
                outputStream.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Pulls the URI template block out of a dynamic search response. A response without extra info
     * leaves the cache untouched.
     */
    public final void handleSearchResponse(final DynamicSearchRsp dynamicSearchRsp) {
        final DomainExtraInfo mExtraInfo = dynamicSearchRsp.stDomainExtraInfo;
        if (null == mExtraInfo) {
            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager handleTemplateDataFromNet null == mExtraInfo");
        }
        else {
            handleTemplateData(mExtraInfo.stDomainSearchUriTemplate);
        }
    }
    
    /**
     * A version of 0 means no update, and an empty map is ignored. Otherwise the version and the
     * network map replace the current ones and are saved to the template file.
     */
    public final void handleTemplateData(final DomainSearchUriTemplate domainSearchUriTemplate) {
        if (domainSearchUriTemplate.iUriTemplateVer == 0) {
            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager handleTemplateDataFromNet _ENTVRES_NO_UPDATE");
        }
        else if ((domainSearchUriTemplate.mapExtraUriTemplate == null) || domainSearchUriTemplate.mapExtraUriTemplate.isEmpty()) {
            SearchLog.info(SearchMoreManager.logTag, "SearchMoreManager handleTemplateDataFromNet mapExtraUriTemplate is null");
        }
        else {
            this.templateVersion = domainSearchUriTemplate.iUriTemplateVer;
            // Empties the old map before letting go of it, so any other holder of that map object
            // sees it emptied. The new map is then used directly as the cache.
            this.clearTemplateCache();
            this.templateCache = domainSearchUriTemplate.mapExtraUriTemplate;
            this.saveDataToFile();
        }
    }
    
    /**
     * Sets the field to null after clearing, so until a new map is assigned,
     * processMoreJumpByTemplate and writeDataToXml see no cache.
     */
    private void clearTemplateCache() {
        if (this.templateCache != null) {
            this.templateCache.clear();
            this.templateCache = null;
        }
    }

    /**
     * 带有 包名和版本号的应用打开应用宝或详情页
     *
     * */
    public final void openAppDetail(final String pkgName, final String versionCode, final String channelId, int type) {
        // Falls back to the web detail page whenever the store app is not installed or its
        // activity cannot be found.
        if (!tryOpenYybDetail(pkgName, versionCode, channelId, type)) {
        	openWebFolder(pkgName);
        }
    }

    /**
     * 如果安装了应用宝，则用应用宝打开
     *
     * */
    private boolean tryOpenYybDetail(final String pkgName, final String versionCode, final String channelId, int type) {
        // Returns true only after the deep link was started. Other runtime exceptions from
        // startActivity are not caught here and reach the caller.
        boolean yybReady = false;
        try {
            if (PackageManagerUtils.isPackageInstalled(context, "com.tencent.android.qqdownloader")) {
            	
            	String via = "";
            	if (type == 1) {
                    via = "&via=ANDROIDQLIFANGJJ.YYB.SDETAIL";
                } else if (type == 2) {
                    via = "&via=ANDROIDQLIFANGJJ.YYB.SMEDIA";
                }
                
            	Intent intent = new Intent(Intent.ACTION_VIEW);
            	StringBuilder builder = new StringBuilder("tmast://appdetails?sdcardlink=sdcardlink");
            	builder.append("&pname=");
                builder.append(pkgName);
                builder.append("&versioncode=");
                builder.append(versionCode);
            	builder.append(via);
                if(!TextUtils.isEmpty(channelId)) {
                    builder.append("&channelid=" + channelId);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                final Uri uri = Uri.parse(builder.toString());
                intent.setData(uri);

                context.startActivity(intent);
                StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_18");
                yybReady = true;
            }
        } catch (ActivityNotFoundException e) {
            QRomLog.e(logTag, e);
        }
        return yybReady;
    }

    /**
     * 直接打开web包详情页
     *
     * */

    private boolean openWebFolder(final String pkgName) {
        // Builds the web detail URL from the package name and opens it with
        // SearchUtils.openBrowserByUrl. It returns false only when no activity handles it.
        boolean success = true;
        
        try {
            SearchUtils.openBrowserByUrl(context, "http://folder.example/index?source=3&package=" + pkgName, true, null, 2);
        } catch (ActivityNotFoundException e) {
            QRomLog.e(logTag, e);
            success = false;
        }
        return success;
    }

    public static boolean openFirstAvailable(Context context, String uris, String mKey){
        if(context == null || TextUtils.isEmpty(uris) || TextUtils.isEmpty(mKey)) return false;

        boolean success = false;
        try{
            String[] mUriList = uris.split("\\|");
            boolean withYYBFailed = false;
            for(int i = 0; i < mUriList.length; i++){
                String mUri = mUriList[i];
                if(!TextUtils.isEmpty(mUri)) {
                    if (i == 0) {
                        if(openUriWithFallback(context, mUri, mKey)) {
                            success = true;
                            break;
                        } else {
                            withYYBFailed = true;
                        }
                    } else if (1 == i) {
                        if(openAppOrMarket(context, mUri, mKey, withYYBFailed)) {
                            success = true;
                            break;
                        }
                    }
                }
            }
        } catch(Exception e){
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Tries SearchUtils.launchPackage first and records action type 1 when it reports success.
     * Otherwise it starts a VIEW intent in a new task, reports the event and records action type
     * 8. Any exception returns false with no history recorded.
     */
    public static boolean openUriWithFallback(Context context, String mUri, String mKey) {
        boolean success = true;
        try {
            if(!SearchUtils.launchPackage(context, mUri)){
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mUri));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_18");
                if(!TextUtils.isEmpty(mKey)) {
                    recordSearchHistory(context, mKey, mUri, 8);
                }
            } else {
                if(!TextUtils.isEmpty(mKey)) {
                    recordSearchHistory(context, mKey, mUri, 1);
                }
            }
        } catch (ActivityNotFoundException e) {
            QRomLog.e(logTag, e);
            success = false;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * The flag picks the opener. After a failed first entry, the URI goes to openBrowserByUrl with
     * history action type 0, and otherwise to openBrowserBySeq with sequence 3 and action type 9.
     * History is recorded only when the open call returns without throwing.
     */
    private static boolean openAppOrMarket(Context context, String mUriForTMS, String mKey, boolean withYYBFailed) {
        boolean success = true;
        try {
            if(withYYBFailed) {
                SearchUtils.openBrowserByUrl(context, mUriForTMS, true, null, 2);
                recordSearchHistory(context, mKey, mUriForTMS, 0);
            } else {
                SearchUtils.openBrowserBySeq(context, mUriForTMS, 3);
                recordSearchHistory(context, mKey, mUriForTMS, 9);
            }
        } catch (ActivityNotFoundException e) {
            QRomLog.e(logTag, e);
            success = false;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Builds a new history model for each call and saves one item whose intentStr is the key and
     * whose searchStr is the opened URI.
     */
    private static void recordSearchHistory(Context context, String mkey, String mWord, int actionType) {
        SearchHistoryModel mHistoryModel = new SearchHistoryModel(context);

        SearchHistoryItem mHistoryItem = new SearchHistoryItem();
        mHistoryItem.actionType = actionType;
        mHistoryItem.intentStr = mkey;
        mHistoryItem.searchStr = mWord;

        mHistoryModel.saveHistoryItem(context, mHistoryItem);
    }

	// Reads the saved template file, or the bundled asset when none was saved yet.
	class TemplateFileLoader implements Runnable {
		/**
		 * Both sources go through the same parser. The stream is closed in finally whether or not
		 * reading it fails, and a missing asset is printed and leaves the cache empty.
		 */
		@Override
		public void run() {
			InputStream stream = null;
			try {
				File templateFile = new File(context.getFilesDir(), "template_file.xml");
				if (templateFile.exists()) {
					stream = new FileInputStream(templateFile);
				} else {
					stream = context.getAssets().open("asset_template_file.xml");
				}
				readDataFromXml(stream);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}



}
