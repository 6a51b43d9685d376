/*
 * Keeps the selectable search engines and the popup used to switch between them. The constructor
 * builds three engines with ids 2, 1 and 3. Their URL prefixes come from RecommendWordManager's
 * searchEngineList when it has entries, or from built-in prefixes otherwise, and selectedIndex
 * comes from the stored engine id. show builds the popup on first use; the listener and adapter
 * classes read and write the package-private fields directly.
 */
package com.tencent.tms.search.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.qqlauncher.R;
import com.tencent.tms.search.main.RecommendWordManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import qrom.component.log.QRomLog;

public class SearchEngineConfig {
    Context context;
    /**
     * Created together with the popup view on the first show, so null until then.
     */
    EngineAdapter engineAdapter;
    private ArrayList engines;
    PopupWindow popupWindow;
    /**
     * Index into engines of the current engine. It stays 0, the engine with id 2, when no stored
     * id matches.
     */
    int selectedIndex;
    /**
     * Optional; notified only when a tap picks a different engine.
     */
    EngineSelectListener selectListener;

    public final void setSelectListener(EngineSelectListener engineSelectListener) {
        this.selectListener = engineSelectListener;
    }

    public SearchEngineConfig(Context context) {
        this.context = context;
        loadEngines();
    }

    public final void show(View view) {
        // The popup and its list are built once. Later calls only refresh the rows, so the check
        // mark follows selectedIndex, which getSelectedIconRes may have moved.
        if (this.popupWindow == null) {
            this.popupWindow = new PopupWindow(createPopupView(this.context));
            // MATCH_PARENT makes the popup fill the parent in both directions, so taps outside the list
            // reach the content view's dismiss listener.
            this.popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A non-null background, together with focusable and outside-touchable, lets the
            // platform dismiss the popup on outside touches and the back key.
            this.popupWindow.setBackgroundDrawable(new ColorDrawable());
            this.popupWindow.setFocusable(true);
            this.popupWindow.setOutsideTouchable(true);
            // Mode 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, so the popup does not interact with
            // the soft keyboard.
            this.popupWindow.setInputMethodMode(2);
        } else if (this.engineAdapter != null) {
            this.engineAdapter.notifyDataSetChanged();
        }
        // The dismiss listener is attached again on every show, replacing the previous one.
        this.popupWindow.getContentView().setOnClickListener(new DismissClickListener(this));
        // Gravity.CENTER centres the popup in the window.
        this.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private View createPopupView(Context context) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.search_engine_popup, null);
        this.engineAdapter = new EngineAdapter(this, context, R.layout.search_engine_item, R.id.search_engine_text, this.engines);
        ListView listView = (ListView) popupView.findViewById(R.id.search_engine_list);
        listView.setAdapter(this.engineAdapter);
        listView.setOnItemClickListener(new EngineItemClickListener(this));
        return popupView;
    }

    public final int getSelectedIconRes() {
        // Rereads the stored id on each call. On a match it also moves selectedIndex; with no
        // match it returns 0 and leaves selectedIndex unchanged. For example, stored id 1 sets
        // selectedIndex to 1 and returns the second engine's logo.
        int engineId = SearchPrefUtils.getInt(this.context, "KEY_SEARCH_ENGINE_ID", -1);
        for (int index = 0; index < this.engines.size(); index++) {
            if (engineId == ((SearchEngine) this.engines.get(index)).id) {
                this.selectedIndex = index;
                return ((SearchEngine) this.engines.get(index)).logoRes;
            }
        }
        return 0;
    }

    private void loadEngines() {
        buildEngineList();
        // An absent preference reads as -1, which no built engine uses, so selectedIndex keeps its
        // default of 0.
        int engineId = SearchPrefUtils.getInt(this.context, "KEY_SEARCH_ENGINE_ID", -1);
        SearchLog.info("SearchEngineConfig", "loadSearchEngins engineId =" + engineId);
        SearchLog.info("SearchEngineConfig", "loadSearchEngins mContext =" + this.context.toString());
        for (int index = 0; index < this.engines.size(); index++) {
            if (engineId == ((SearchEngine) this.engines.get(index)).id) {
                this.selectedIndex = index;
                return;
            }
        }
    }

    public static String getDefaultSearchUrl() {
        Map map = RecommendWordManager.getInstance().searchEngineList;
        // Returns the URL under key 2 when the map has a non-null entry there, otherwise the
        // built-in prefix for id 2.
        return (map == null || map.size() == 0 || map.get(2) == null) ? "http://m.sogou.com/web/searchList.jsp?pid=YOUR_SOGOU_PID&keyword=" : (String) map.get(2);
    }

    private void buildEngineList() {
        // Both branches add the same three engines in the order id 2, 1, 3, so positions 0, 1 and
        // 2 map to those ids; only the URL source differs.
        this.engines = new ArrayList();
        Map map = RecommendWordManager.getInstance().searchEngineList;
        if (map == null || map.size() == 0) {
            SearchEngine sogouEngine = new SearchEngine();
            sogouEngine.id = 2;
            sogouEngine.url = "http://m.sogou.com/web/searchList.jsp?pid=YOUR_SOGOU_PID&keyword=";
            sogouEngine.nameRes = R.string.search_engine_sogou;
            sogouEngine.iconRes = R.drawable.search_engine_sogou_icon;
            sogouEngine.logoRes = R.drawable.search_engine_sogou_logo;
            sogouEngine.statKey = "SEARCH_WIFI_COUNT_75";
            this.engines.add(sogouEngine);
            SearchEngine baiduEngine = new SearchEngine();
            baiduEngine.id = 1;
            baiduEngine.url = "http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=";
            baiduEngine.nameRes = R.string.search_engine_baidu;
            baiduEngine.iconRes = R.drawable.search_engine_baidu_icon;
            baiduEngine.logoRes = R.drawable.search_engine_baidu_logo;
            baiduEngine.statKey = "SEARCH_WIFI_COUNT_78";
            this.engines.add(baiduEngine);
            SearchEngine googleEngine = new SearchEngine();
            googleEngine.id = 3;
            googleEngine.url = "http://www.google.com.hk/m/search?q=";
            googleEngine.nameRes = R.string.search_engine_google;
            googleEngine.iconRes = R.drawable.search_engine_google_icon;
            googleEngine.logoRes = R.drawable.search_engine_google_logo;
            googleEngine.statKey = "SEARCH_WIFI_COUNT_76";
            this.engines.add(googleEngine);
            return;
        }
        SearchLog.info("SearchEngineConfig", "SearchEngineConfig init mList");
        SearchEngine sogouEngine = new SearchEngine();
        sogouEngine.id = 2;
        sogouEngine.url = (String) map.get(2);
        sogouEngine.nameRes = R.string.search_engine_sogou;
        sogouEngine.iconRes = R.drawable.search_engine_sogou_icon;
        sogouEngine.logoRes = R.drawable.search_engine_sogou_logo;
        sogouEngine.statKey = "SEARCH_WIFI_COUNT_75";
        this.engines.add(sogouEngine);
        SearchLog.info("SearchEngineConfig", "SearchEngineConfig init engine_sogou.engineUrl=" + sogouEngine.url);
        SearchEngine baiduEngine = new SearchEngine();
        baiduEngine.id = 1;
        baiduEngine.url = (String) map.get(1);
        baiduEngine.nameRes = R.string.search_engine_baidu;
        baiduEngine.iconRes = R.drawable.search_engine_baidu_icon;
        baiduEngine.logoRes = R.drawable.search_engine_baidu_logo;
        baiduEngine.statKey = "SEARCH_WIFI_COUNT_78";
        this.engines.add(baiduEngine);
        SearchLog.info("SearchEngineConfig", "SearchEngineConfig init engine_baidu.engineUrl=" + baiduEngine.url);
        SearchEngine googleEngine = new SearchEngine();
        googleEngine.id = 3;
        googleEngine.url = (String) map.get(3);
        googleEngine.nameRes = R.string.search_engine_google;
        googleEngine.iconRes = R.drawable.search_engine_google_icon;
        googleEngine.logoRes = R.drawable.search_engine_google_logo;
        googleEngine.statKey = "SEARCH_WIFI_COUNT_76";
        this.engines.add(googleEngine);
        SearchLog.info("SearchEngineConfig", "SearchEngineConfig init engine_google.engineUrl=" + googleEngine.url);
    }

    public static int getEngineIdForUrl(String url) {
        int engineId;
        // An empty or null URL returns -1 at once.
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        Map map = RecommendWordManager.getInstance().searchEngineList;
        if (map == null || map.isEmpty()) {
            engineId = -1;
        } else {
            // Keys are tried in the map's iteration order, and the first whose URL is a prefix of
            // url wins. For example, a map holding key 1 with prefix A and a url starting with A
            // give 1; no match leaves -1.
            Iterator it = map.keySet().iterator();
            while (true) {
                if (it.hasNext()) {
                    engineId = ((Integer) it.next()).intValue();
                    if (url.startsWith((String) map.get(Integer.valueOf(engineId)))) {
                        break;
                    }
                } else {
                    engineId = -1;
                    break;
                }
            }
        }
        // fall back to the built-in engine URLs
        if (engineId == -1) {
            // Id 4 is reachable only through this fallback and is not one of the three engines in
            // the popup list.
            if (url.startsWith("http://m.sogou.com/web/searchList.jsp?pid=YOUR_SOGOU_PID&keyword=")) {
                engineId = 2;
            } else if (url.startsWith("http://www.google.com.hk/m/search?q=")) {
                engineId = 3;
            } else if (url.startsWith("http://i.easou.com/s.m?q=")) {
                engineId = 4;
            } else if (url.startsWith("http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=")) {
                engineId = 1;
            }
        }
        QRomLog.d("SearchEngineConfig", "getSearchEngineId > id : " + engineId + ", url : " + url);
        return engineId;
    }
}
