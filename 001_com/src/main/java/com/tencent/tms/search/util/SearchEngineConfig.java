package com.tencent.tms.search.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.qqlauncher.R;
import com.tencent.tms.search.main.RecommendWordManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import qrom.component.log.QRomLog;

/**
 * Holds the search engine list and the selection popup; the chosen engine id and URL are kept in
 * preferences.
 */
public class SearchEngineConfig {
    Context context;
    EngineAdapter engineAdapter;
    private ArrayList engines;
    PopupWindow popupWindow;
    int selectedIndex;
    EngineSelectListener selectListener;

    public final void setSelectListener(EngineSelectListener engineSelectListener) {
        this.selectListener = engineSelectListener;
    }

    public SearchEngineConfig(Context context2) {
        this.context = context2;
        loadEngines();
    }

    public final void show(View view) {
        if (this.popupWindow == null) {
            this.popupWindow = new PopupWindow(createPopupView(this.context));
            // -1 makes the popup fill the parent in both directions, so taps outside the list
            // reach the content view's dismiss listener.
            this.popupWindow.setWindowLayoutMode(-1, -1);
            // A background drawable is set so outside touches and back presses can dismiss the
            // popup.
            this.popupWindow.setBackgroundDrawable(new ColorDrawable());
            this.popupWindow.setFocusable(true);
            this.popupWindow.setOutsideTouchable(true);
            // Mode 2 keeps the popup from needing the input method, so the keyboard does not cover
            // it.
            this.popupWindow.setInputMethodMode(2);
        } else if (this.engineAdapter != null) {
            this.engineAdapter.notifyDataSetChanged();
        }
        this.popupWindow.getContentView().setOnClickListener(new DismissClickListener(this));
        // Gravity 17 centres the popup in the window.
        this.popupWindow.showAtLocation(view, 17, 0, 0);
    }

    private View createPopupView(Context context2) {
        View inflate = LayoutInflater.from(context2).inflate(R.layout.search_engine_popup, null);
        this.engineAdapter = new EngineAdapter(this, context2, R.layout.search_engine_item, R.id.search_engine_text, this.engines);
        ListView listView = (ListView) inflate.findViewById(R.id.search_engine_list);
        listView.setAdapter(this.engineAdapter);
        listView.setOnItemClickListener(new EngineItemClickListener(this));
        return inflate;
    }

    /**
     * Also moves selectedIndex to the saved engine; returns 0 when no saved id matches, leaving
     * the index unchanged.
     */
    public final int getSelectedIconRes() {
        int i = SearchPrefUtils.getInt(this.context, "KEY_SEARCH_ENGINE_ID", -1);
        for (int i2 = 0; i2 < this.engines.size(); i2++) {
            if (i == ((SearchEngine) this.engines.get(i2)).id) {
                this.selectedIndex = i2;
                return ((SearchEngine) this.engines.get(i2)).logoRes;
            }
        }
        return 0;
    }

    /**
     * If the saved id is -1 or unknown, selectedIndex stays 0, the first engine in the list.
     */
    private void loadEngines() {
        buildEngineList();
        int i = SearchPrefUtils.getInt(this.context, "KEY_SEARCH_ENGINE_ID", -1);
        SearchLog.info("SearchEngineConfig", "loadSearchEngins engineId =" + i);
        SearchLog.info("SearchEngineConfig", "loadSearchEngins mContext =" + this.context.toString());
        for (int i2 = 0; i2 < this.engines.size(); i2++) {
            if (i == ((SearchEngine) this.engines.get(i2)).id) {
                this.selectedIndex = i2;
                return;
            }
        }
    }

    /**
     * Id 2 is the Sogou entry; its built-in URL is used when the server map lacks it.
     */
    public static String getDefaultSearchUrl() {
        Map map = RecommendWordManager.getInstance().searchEngineList;
        return (map == null || map.size() == 0 || map.get(2) == null) ? "http://m.sogou.com/web/searchList.jsp?pid=YOUR_SOGOU_PID&keyword=" : (String) map.get(2);
    }

    /**
     * The order is fixed as Sogou, Baidu, Google, and selectedIndex refers to positions in it.
     * When the server map is present, an id missing from it leaves that engine's URL null.
     */
    private void buildEngineList() {
        this.engines = new ArrayList();
        Map map = RecommendWordManager.getInstance().searchEngineList;
        if (map == null || map.size() == 0) {
            SearchEngine searchEngine = new SearchEngine();
            searchEngine.id = 2;
            searchEngine.url = "http://m.sogou.com/web/searchList.jsp?pid=YOUR_SOGOU_PID&keyword=";
            searchEngine.nameRes = R.string.search_engine_sogou;
            searchEngine.iconRes = R.drawable.search_engine_sogou_icon;
            searchEngine.logoRes = R.drawable.search_engine_sogou_logo;
            searchEngine.statKey = "SEARCH_WIFI_COUNT_75";
            this.engines.add(searchEngine);
            SearchEngine searchEngine2 = new SearchEngine();
            searchEngine2.id = 1;
            searchEngine2.url = "http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=";
            searchEngine2.nameRes = R.string.search_engine_baidu;
            searchEngine2.iconRes = R.drawable.search_engine_baidu_icon;
            searchEngine2.logoRes = R.drawable.search_engine_baidu_logo;
            searchEngine2.statKey = "SEARCH_WIFI_COUNT_78";
            this.engines.add(searchEngine2);
            SearchEngine searchEngine3 = new SearchEngine();
            searchEngine3.id = 3;
            searchEngine3.url = "http://www.google.com.hk/m/search?q=";
            searchEngine3.nameRes = R.string.search_engine_google;
            searchEngine3.iconRes = R.drawable.search_engine_google_icon;
            searchEngine3.logoRes = R.drawable.search_engine_google_logo;
            searchEngine3.statKey = "SEARCH_WIFI_COUNT_76";
            this.engines.add(searchEngine3);
            return;
        }
        SearchLog.info("SearchEngineConfig", "SearchEngineConfig init mList");
        SearchEngine searchEngine4 = new SearchEngine();
        searchEngine4.id = 2;
        searchEngine4.url = (String) map.get(2);
        searchEngine4.nameRes = R.string.search_engine_sogou;
        searchEngine4.iconRes = R.drawable.search_engine_sogou_icon;
        searchEngine4.logoRes = R.drawable.search_engine_sogou_logo;
        searchEngine4.statKey = "SEARCH_WIFI_COUNT_75";
        this.engines.add(searchEngine4);
        SearchLog.info("SearchEngineConfig", "SearchEngineConfig init engine_sogou.engineUrl=" + searchEngine4.url);
        SearchEngine searchEngine5 = new SearchEngine();
        searchEngine5.id = 1;
        searchEngine5.url = (String) map.get(1);
        searchEngine5.nameRes = R.string.search_engine_baidu;
        searchEngine5.iconRes = R.drawable.search_engine_baidu_icon;
        searchEngine5.logoRes = R.drawable.search_engine_baidu_logo;
        searchEngine5.statKey = "SEARCH_WIFI_COUNT_78";
        this.engines.add(searchEngine5);
        SearchLog.info("SearchEngineConfig", "SearchEngineConfig init engine_baidu.engineUrl=" + searchEngine5.url);
        SearchEngine searchEngine6 = new SearchEngine();
        searchEngine6.id = 3;
        searchEngine6.url = (String) map.get(3);
        searchEngine6.nameRes = R.string.search_engine_google;
        searchEngine6.iconRes = R.drawable.search_engine_google_icon;
        searchEngine6.logoRes = R.drawable.search_engine_google_logo;
        searchEngine6.statKey = "SEARCH_WIFI_COUNT_76";
        this.engines.add(searchEngine6);
        SearchLog.info("SearchEngineConfig", "SearchEngineConfig init engine_google.engineUrl=" + searchEngine6.url);
    }

    /**
     * Returns the id of the engine whose URL prefix starts the string, or -1 when none matches.
     * Empty input returns -1 at once.
     */
    public static int getEngineIdForUrl(String str) {
        int i;
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        Map map = RecommendWordManager.getInstance().searchEngineList;
        if (map == null || map.isEmpty()) {
            i = -1;
        } else {
            Iterator it = map.keySet().iterator();
            while (true) {
                if (it.hasNext()) {
                    i = ((Integer) it.next()).intValue();
                    // A null URL in the map would throw here.
                    if (str.startsWith((String) map.get(Integer.valueOf(i)))) {
                        break;
                    }
                } else {
                    i = -1;
                    break;
                }
            }
        }
        // fall back to the built-in engine URLs
        if (i == -1) {
            if (str.startsWith("http://m.sogou.com/web/searchList.jsp?pid=YOUR_SOGOU_PID&keyword=")) {
                i = 2;
            } else if (str.startsWith("http://www.google.com.hk/m/search?q=")) {
                i = 3;
            } else if (str.startsWith("http://i.easou.com/s.m?q=")) {
                i = 4;
            } else if (str.startsWith("http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=")) {
                i = 1;
            }
        }
        QRomLog.d("SearchEngineConfig", "getSearchEngineId > id : " + i + ", url : " + str);
        return i;
    }
}
