package com.tencent.qrom.tms.webview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.tencent.qrom.tms.webview.api.BaseDialog;
import com.tencent.qrom.tms.webview.api.TMSWebViewListener;
import com.tencent.smtt.sdk.WebSettings.RenderPriority;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TMSWebView extends WebView {
	
	 static final String logTag = TMSWebView.class.getName();
    /**
     * Used for the cache directory, toasts and starting view intents.
     */
    Context context;
	/**
	 * TMSWebview object
	 */
    TMSWebView webView;
    
    /**
     * web view current url
     */
    private String url = null;
    /**
     * Last javascript: url built by callJs; LoadJsTask reads it only when it runs.
     */
    String jsStr = null;
    /**
     * register listener
     */
    TMSWebViewListener listener = null;
    /**
     * Maps a bridge service name to its BaseDialog handler.
     */
    Map jsHandlers = null;
    Map callbacks = null;
    /**
     * Each entry is matched against both the page host and the service name; see isAllowedUrl.
     */
    private ArrayList allowedHosts = null;
    /**
     * Names in "service.action" form that isApiExist reports as present; duplicates are kept.
     */
    ArrayList apiList = null;
    /**
     * Every answer to js needs this field, because runOnUi drops tasks while it is null.
     */
    Activity activity;
    
    /**
     * 是否已加载完成
     */
    private boolean pageReady = false;
    
	/**
	 * 是否注入图片点击事件的JS
	 */
    boolean injectFilterJs = false;
    /**
     * Sent as the getInfo answer; while it is null, getInfo answers nothing.
     */
    JSONObject tmsInfo = null;
	
	/**
	 * defaultCacheReloadTask
	 */
	Runnable reloadTask = new DefaultCacheReloadTask(this);

	/**
	 * cacheElseNetworkReloadTask
	 */
	Runnable cacheElseNetworkReloadTask = new CacheElseNetworkReloadTask(this);

    Runnable loadJsTask = new LoadJsTask(this);
    
    /**
	 * the constructor having one parameter, used when creating the view from code
	 * @param context context
	 */
	public TMSWebView(Context context) {
		super(context);
		this.context = context;
		// Must come after context is stored, because getCachePath inside init reads it.
		init();
	}
	  /**
	 * the constructor having two parameters, used when inflating from XML file
	 * @param context
	 * @param attrs
	 */
	public TMSWebView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	this.context = context;
    	init();
	}
    
	@SuppressLint("NewApi")
	private void init() {
    	// Any exception skips the remaining steps and is only printed, which leaves later fields
    	// null.
    	try {
    		disableAccessibilityInjector();
    		
        	// These must exist before the register and addApi calls, which ignore null
        	// collections.
        	this.jsHandlers = new HashMap();
        	this.callbacks = new HashMap();
        	this.apiList = new ArrayList();
        	initAllowedHosts();

        	registerInvokeHandler();
        	registerTmsHandler();
        	
        	// Also sets webView to this; before that, isAllowedUrl and the tasks see null.
        	this.initWebSettings();
        	this.addApi("tms.getInfo");
        	
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
    
	/**
	 * 白名单域名的初始化
	 */
	private void initAllowedHosts() {
    	allowedHosts = new ArrayList();
    	allowedHosts.add("portal.example");
    	allowedHosts.add("system.example");
    	allowedHosts.add("shop.example");
    	allowedHosts.add("commonShowimg");
    	allowedHosts.add("commonDownload");
    	allowedHosts.add("commonShare");
	}
	
	/**
	 * whether the current page or the given service is on the allow list
	 * @param tmsJsObjec service name
	 * @return true if allowed
	 */
    private boolean isAllowedUrl(String tmsJsObjec) {
    	boolean finalisooo = false;
    	String cururl = null;
    	if(null != this.webView){
    		cururl = this.webView.getUrl();
    	}
    	if(this.allowedHosts != null && this.allowedHosts.size() > 0 && !TextUtils.isEmpty(cururl) && !TextUtils.isEmpty(tmsJsObjec)) {
    		for(int index = 0; index < this.allowedHosts.size(); ++index) {
    			String allowedHost = (String)this.allowedHosts.get(index);
    			if(isHostOf(cururl, allowedHost) || allowedHost.equals(tmsJsObjec)) {
    				finalisooo = true;
    				break;
    			}
    		}
    	}
    	return finalisooo;
    }

    /**
     * whether the host of the url is the given host or one of its subdomains
     */
    private static boolean isHostOf(String url, String allowedHost) {
    	// getHost is null for opaque urls such as javascript:, so those never match.
    	String host = Uri.parse(url).getHost();
    	if(TextUtils.isEmpty(host) || TextUtils.isEmpty(allowedHost)) {
    		return false;
    	}
    	host = host.toLowerCase(Locale.US);
    	String allowed = allowedHost.toLowerCase(Locale.US);
    	// The leading dot stops "xportal.example" from matching "portal.example".
    	return host.equals(allowed) || host.endsWith("." + allowed);
    }
    /**
     * WebView related settings
     */
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void initWebSettings() {
    	this.webView = this;
    	webView.requestFocus();
    	
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setRenderPriority(RenderPriority.HIGH);

        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.getSettings().setAppCachePath(this.getCachePath());
        // 8388608 bytes is 8 × 1024 × 1024, that is 8 MiB.
        this.webView.getSettings().setAppCacheMaxSize(8388608L);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
            this.webView.removeJavascriptInterface("accessibility");
            this.webView.removeJavascriptInterface("accessibilityTraversal");
        }

        // The clients read listener on each callback, so setListener may be called after
        // construction.
        this.webView.setWebViewClient(new TmsWebViewClient(this));
        this.webView.setWebChromeClient(new TmsChromeClient(this));
		this.webView.setDownloadListener(new TmsDownloadListener(this));
    }
    
    /**
     * get cache path
     * @return the path of cache
     */
    private String getCachePath() {
    	// Creates <app cache dir>/webviewCache if it is missing, and falls back to the cache dir
    	// itself when mkdirs fails, so a path is always returned.
    	File cacheFile = null;
    	File webviewCacheDir = new File(this.context.getDir("cache", Context.MODE_PRIVATE).getPath() + "/webviewCache");
    	if(webviewCacheDir.exists()) {
    		cacheFile = webviewCacheDir;
    	} else if(webviewCacheDir.mkdirs()) {
    		cacheFile = webviewCacheDir;
    	} else {
    		cacheFile = this.context.getDir("cache", Context.MODE_PRIVATE);
    	}
        return cacheFile.getPath();
    }
    
	/**
	 * 删除缓存
	 * @param f file or directory to delete
	 * @return whether the file was deleted
	 */
	boolean deleteRecursive(File f) {
		// Children are deleted first because File.delete fails on a non-empty directory. Their
		// results are ignored, and when listFiles returns null only f's own delete is tried.
		if(f.isDirectory()) {
			File[] childFiles = f.listFiles();
			if(null != childFiles && childFiles.length > 0) {
				for(int i = 0; i < childFiles.length; i++) {
					this.deleteRecursive(childFiles[i]);
				}
			}
		}
		return f.delete();
	}
	
    /**
	 * remember and load the url
	 * @param url url
     */
	private void loadPageUrl(String url) {
		this.url = url;
		// url is stored first so reloadCurrentUrl can reuse it; a null or empty url, or no inner
		// view yet, only shows a toast.
		if(null != this.url && !this.url.isEmpty() && null != this.webView){
			loadUrlInView(this.webView , this.url);
		}else{
			Toast.makeText(this.context, "url is null", Toast.LENGTH_SHORT).show();
		}
	}
	
	private static void loadUrlInView(WebView webView , String url){
		webView.loadUrl(url);
	}

	/**
	 * SET LISTENER OF TMSWEBVIEW
	 * @param listener of TMSWEBVIEW
	 */
	public final void setListener(TMSWebViewListener listener) {
		// The clients run the bridge only while a listener is set.
		this.listener = listener;
	}
	
	/**
	 * set activity and tms info
	 * @param activity activity, ignored when null
	 * @param tmsInfo info returned to js by tms.getInfo
	 */
	public final void setHostInfo(Activity activity, JSONObject tmsInfo) {
		// A null activity keeps the previous one, but tmsInfo is replaced even when the new value
		// is null.
		if(activity != null) {
			this.activity = activity;
		}
		this.tmsInfo = tmsInfo;
	}

	/**
	 * add a JsHandler
	 * @param key service
	 * @param dialog handler of the service
	 */
	public final void addJsHandler(String key, BaseDialog dialog) {
		if(this.jsHandlers != null && !TextUtils.isEmpty(key) && null != dialog) {
			// A second handler under the same key replaces the first.
			this.jsHandlers.put(key, dialog);
		}
	}
	
	/**
	 * 
	 * @param apiName httpprompt type , service.action
	 */
	public final void addApi(String apiName) {
		if(this.apiList != null && !TextUtils.isEmpty(apiName)) {
			this.apiList.add(apiName);
		}
	}
	
	/**
	 * fakeurl format , how will native handle 
	 * @param event source of the url: prompt, console or overrideurl
	 * @param url the fake url need to be handled
	 * @return whether the url was handled
	 */
	boolean handleJsBridgeUrl(String event, String url) {
    	boolean handled = false;

    	try {
    		if(!TextUtils.isEmpty(event) && !TextUtils.isEmpty(url)) {
    			String method;
    			String service;
    			String action;
    			JSONArray jsonArray;
    			if(url.startsWith("tmsjsbridge://")) {
    				jsonArray = new JSONArray(url.replaceFirst("tmsjsbridge://", ""));
    				method = jsonArray.getString(0);
                	// Only the first two dot-separated parts count, so "a.b.c" calls action "b"; a
                	// name with no dot is left unhandled.
                	String[] jsBridgeInfo = method.split("\\.");
                	if(jsBridgeInfo.length < 2) {
                		return handled;
                	}
                	service = jsBridgeInfo[0];
                	action = jsBridgeInfo[1];
                	final JSONObject params = jsonArray.getJSONObject(1);
                	// A refused service returns false, so the prompt, console message or
                	// navigation takes its default path.
                	if(!this.isAllowedUrl(service)) {
                		return handled;
                	} else {
                		if(this.jsHandlers != null) {
                			BaseDialog jsBridge = (BaseDialog)this.jsHandlers.get(service);
                			if(jsBridge != null) {
                				// The handler's result is ignored: once the service is allowed,
                				// the url counts as handled even when no handler exists.
                				jsBridge.handleJsCall(action, params);
                				return true;
                			}
                		}
                        return true;
                	}
                } else if(url.startsWith("jsbridge://")) {
                	jsonArray = new JSONArray(url.replaceFirst("jsbridge://", ""));
                	method = jsonArray.getString(0);
                	final JSONObject data = jsonArray.getJSONObject(1);
                	if(this.listener != null) {
                		handled = this.listener.onJsCallNativeFunc(method, data);
                	}
                }
    		}
    	} catch (JSONException e) {
    		// Malformed JSON, or a second element that is not an object, ends here as unhandled.
    		e.printStackTrace();
    	}

    	return handled;
    }
	
	/**
	 * Tell the listener the page was scrolled to the bottom
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// getContentHeight is scaled to view pixels. For example, content 1000 at scale 2 is 2000,
		// and height 800 with scrollY 1195 leaves 5, which is under 10, so the listener fires. It
		// fires on every scroll change inside that band.
		if(getContentHeight() * getScale() - (getHeight() + getScrollY()) < 10 
				&& listener != null) {
			listener.onScrollToBottom();
		}
	}
	/**
	 * inject fiter image js
	 */
	final void injectImageClickJs() {
    	// The script gives img elements whose src is non-empty and is not the filter url a click
    	// handler. The handler prompts with a tmsjsbridge url for commonShowimg.openWebViewImage,
    	// whose arg is the collected srcs joined by 'tms_#', followed by 'tms_&' and the clicked
    	// src. The prompt reaches handleJsBridgeUrl through TmsChromeClient.onJsPrompt, and
    	// because "commonShowimg" is an allowedHosts entry, it passes on any host.
    	loadUrlInView(this.webView, "javascript:(function(){var myurl='';var flag=\"0\";var a=\"A\";" +
    			"var imgUrl='';var filterUrl=\"http://static.example/www/mobi/image/blank.png\";" +
    			"var objs = document.getElementsByTagName(\"img\"); " +
    			"for(var i=0;i<objs.length;i++)  {" +
    			"imgUrl=objs[i].src;if(imgUrl!=null&&imgUrl!=''&&imgUrl!=filterUrl){" +
    			"for (var j=0,n=objs[i]; n=n.parentNode; j++){if(n==objs[i]){break;}" +
    			"if(n.nodeName==a){flag=\"1\";break;}if(n==document.documentElement){break;}}" +
    			"if(flag==\"0\"){myurl = myurl+'tms_#'+objs[i].src;" +
    			"     " +
    			" objs[i].onclick=function()" +
    			"      {  var opt = { arg : myurl+'tms_&'+this.src}; " +
    			"var url = 'tmsjsbridge://[commonShowimg.openWebViewImage,' + JSON.stringify(opt) + ']'; prompt('my function',url);     }  " +
    			"}}}})()");
    }
	/**
	 * reload the last page
	 */
	final void reloadCurrentUrl() {
    	// Only loadPageUrl sets url, so navigations inside the page do not change what is
    	// reloaded.
    	if(!TextUtils.isEmpty(url)) {
    		webView.loadUrl(url);
    	}

    }
	
	/**
	 * run on ui 
	 * @param runnable task
	 */
	private void runOnUi(Runnable runnable) {
		// Without an activity the runnable is dropped, not run inline.
		if(this.activity != null) {
			this.activity.runOnUiThread(runnable);
		}
	}
	
	/**
	 * register tms invokeHandler
	 */
	private void registerInvokeHandler() {
    	this.addJsHandler("invokeWebjs", new CallbackJsHandler(this));
    }
	
	/**
	 * register a proxy jsbridge handler for tms
	 */
    private void registerTmsHandler() {
    	// Its unknown actions go to a "tms_proxy" handler added with addJsHandler.
    	this.addJsHandler("tms", new TmsJsHandler(this));
    }
    
    /** notify js function result
     * 
     * @param activity 
     * @param uniqueId param id
     * @param iRet iRet
     * @param jsonString 
     */
    public final void callJsCallback(Activity activity , String uniqueId, int iRet, String jsonString) {
    	this.callJs(activity , "tmsCallback", uniqueId, iRet , jsonString);
    }
    
    /**
     * call js function
     * @param activity 
     * @param functionName 
     * @param param0 
     * @param param1 
     * @param param2 
     */
    public final void callJs(Activity activity , String functionName, String param0, int param1, String param2) {
    	// Arguments are pasted in unquoted: callJs(a, "tmsCallback", "7", 0, "{\"status\":0}")
    	// builds javascript:tmsCallback(7, 0,{"status":0}), so param0 and param2 must be valid js
    	// expressions.
    	if (this.webView != null) {
			StringBuilder stringbuilder = new StringBuilder();
			stringbuilder.append("javascript:");
			 stringbuilder.append(functionName);
			 stringbuilder.append("(" + param0 );
			 stringbuilder.append(", ");
			 stringbuilder.append(param1 + ",");
			stringbuilder.append(param2 + ")");
			new StringBuilder("call js : ").append(stringbuilder.toString());
			// A non-null activity also replaces the stored one for later calls.
			if(activity != null){
				this.activity = activity;
			}
			this.jsStr = stringbuilder.toString();
			this.runOnUi(this.loadJsTask);
		}
    }
    
	/**
	 * disables the accessibility injector on android 4.1 and 4.2
	 */
    @SuppressLint("NewApi")
	private void disableAccessibilityInjector() {
     	try {
          	// On API 16 and 17 only, this follows getWebViewProvider, the private
          	// getAccessibilityInjector and its mAccessibilityManager by reflection, then sets that
          	// manager's mIsEnabled to false. Any missing member or null along the way throws and
          	// is only printed.
          	if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
          		Method getWebViewProviderMethod = WebView.class.getMethod("getWebViewProvider");
          		Object webViewProvider = getWebViewProviderMethod.invoke(this);
          		Method getAccessibilityInjector = webViewProvider.getClass().getDeclaredMethod("getAccessibilityInjector");
          		getAccessibilityInjector.setAccessible(true);
                Object accessibilityInjector = getAccessibilityInjector.invoke(webViewProvider);
                getAccessibilityInjector.setAccessible(false);
                Field mAccessibilityManagerField;
				Class<? extends Object> accessibilityInjectorClazz = accessibilityInjector.getClass();
                mAccessibilityManagerField = accessibilityInjectorClazz.getDeclaredField("mAccessibilityManager");
                mAccessibilityManagerField.setAccessible(true);
                Object accessibilityManager = mAccessibilityManagerField.get(accessibilityInjector);
                mAccessibilityManagerField.setAccessible(false);
                Field isEabledField = accessibilityManager.getClass().getDeclaredField("mIsEnabled");
                isEabledField.setAccessible(true);
                isEabledField.set(accessibilityManager, false);
                isEabledField.setAccessible(false);
          	}
        } catch (Exception e) {
        	e.printStackTrace();
        } 
      }
}
