/*
 * Builds a fixed list of four search engines and remembers the chosen one by id in preferences
 * under "KEY_SEARCH_ENGINE_ID". Each engine's URL comes from SearchEngineManager's map when that
 * map is filled, and from built-in strings otherwise. The constructor loads the engines and the
 * current selection before anything else runs. show lazily builds a full-screen popup list;
 * tapping a row stores that engine's id and tells the listener. getSelectedEngineIcon reads the
 * stored id again on every call, so it also picks up changes saved elsewhere.
 */
package com.tencent.qlauncher.search.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.qlauncher.search.SearchEngineManager;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.Map;

public class SearchEngineConfig {
    Context context;
    PopupWindow popupWindow = null;
    /**
     * Holds SearchEngineItem objects in fixed order sogou, baidu, google, easou, so list positions
     * 0 to 3 map to ids 2, 1, 3, 4.
     */
    private ArrayList engines;
    /**
     * Position in engines, not an engine id; it stays 0, the first entry, when the stored id
     * matches no engine.
     */
    int selectedIndex;
    /**
     * Null until the first show builds the popup; later shows only refresh it.
     */
    SearchEngineAdapter adapter = null;
    /**
     * May be null; a selection then is only saved to preferences.
     */
    SearchEngineSelectListener listener;

    /**
     * 设置搜索引擎切换监听器.
     *
     * @param listener 监听器
     */
    public final void setListener(SearchEngineSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The engines list is filled here, so every other method can count on it being non-null.
     */
    public SearchEngineConfig(Context context) {
        this.context = context;
        initSelection();
    }

    /**
     * 显示搜索引擎切换菜单.
     *
     * @param anchor 菜单所依附的视图
     */
    public final void show(View anchor) {
        // The popup and its list are built once; later calls reuse them and only make the adapter
        // redraw its rows.
        if (popupWindow == null) {
            View v = createContentView(context);

            popupWindow = new PopupWindow(v);
            popupWindow.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // A background drawable lets the focusable popup be closed by touches outside it and
            // by the back key.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // The keyboard is kept out, so it cannot cover the engine list.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Tapping the content area outside the list rows dismisses the popup; the listener is
        // attached again on every show.
        popupWindow.getContentView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    private View createContentView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.search_engine_select_dialog, null);

        // The adapter gets this same engines list, so a row position equals an index into engines.
        adapter = new SearchEngineAdapter(this, context, R.layout.search_engine_select_item, R.id.search_engine_name, this.engines);
        ListView list = (ListView) root.findViewById(R.id.search_engine_select_listview);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The popup closes and selectedIndex changes even for a position out of range;
                // only a valid row saves its id and notifies the listener. Example: tapping row 1
                // stores id 1.
                selectedIndex = position;
                popupWindow.dismiss();

                if (position >= 0 && position < engines.size()) {

                    SearchEngineItem item = (SearchEngineItem) engines.get(position);

                    PrefUtils.putInt(context, "KEY_SEARCH_ENGINE_ID", item.id);

                    if (listener != null) {
                        listener.onSelect(item);
                    }
                }
            }
        });

        return root;
    }

    /**
     * 获取当前使用的搜索引擎图标.
     *
     * @return 当前使用的搜索引擎图标资源ID
     */
    public final int getSelectedEngineIcon() {

        // If no engine has the stored id, for example when nothing is stored and the default -1 is
        // read, the result is 0 and selectedIndex is left unchanged.
        int engineId = PrefUtils.getInt(context, "KEY_SEARCH_ENGINE_ID", -1);

        for (int i = 0; i < engines.size(); i++) {
            if (engineId == ((SearchEngineItem) engines.get(i)).id) {
                selectedIndex = i;
                return ((SearchEngineItem) this.engines.get(i)).iconResId;
            }
        }
        return 0;
    }

    private void initSelection() {
        loadEngines();

        // The default -1 matches none of the ids 1 to 4, so a first run keeps selectedIndex at 0.
        int engineId = PrefUtils.getInt(context, "KEY_SEARCH_ENGINE_ID", -1);

        for (int i = 0; i < engines.size(); i++) {
            if (engineId == ((SearchEngineItem) engines.get(i)).id) {
                selectedIndex = i;
                return;
            }
        }
    }

    private void loadEngines() {
        engines = new ArrayList();
        SearchEngineItem engine_sogou;
        SearchEngineItem engine_baidu;
        SearchEngineItem engine_google;
        SearchEngineItem engine_easou;

        // When the map has entries, each URL is looked up by its Integer id; an id missing from
        // the map leaves that engine's engineUrl null.
        Map map = SearchEngineManager.getInstance().engineUrls;
        if (map != null && map.size() != 0) {

            engine_sogou = new SearchEngineItem();
            // These ids are what is stored in preferences and matched later, so changing them
            // breaks a saved selection.
            engine_sogou.id = 2;
            engine_sogou.engineUrl = ((String) map.get(Integer.valueOf(2)));
            engine_sogou.nameResId = R.string.search_engine_sogou;
            engine_sogou.leftDrawableResId = R.drawable.search_engine_sogou_left;
            engine_sogou.iconResId = R.drawable.search_engine_sogou_icon;
            engine_sogou.statsKey = "QLAUNCHER_WIFI_COUNT_313";
            engines.add(engine_sogou);

            new StringBuilder("SearchEngineConfig init engine_sogou.engineUrl=").append(engine_sogou.engineUrl);

            engine_baidu = new SearchEngineItem();
            engine_baidu.id = 1;
            engine_baidu.engineUrl = ((String) map.get(Integer.valueOf(1)));
            engine_baidu.nameResId = R.string.search_engine_baidu;
            engine_baidu.leftDrawableResId = R.drawable.search_engine_baidu_left;
            engine_baidu.iconResId = R.drawable.search_engine_baidu_icon;
            engine_baidu.statsKey = "QLAUNCHER_WIFI_COUNT_167";
            engines.add(engine_baidu);

            new StringBuilder("SearchEngineConfig init engine_baidu.engineUrl=").append(engine_baidu.engineUrl);

            engine_google = new SearchEngineItem();
            engine_google.id = 3;
            engine_google.engineUrl = ((String) map.get(Integer.valueOf(3)));
            engine_google.nameResId = R.string.search_engine_google;
            engine_google.leftDrawableResId = R.drawable.search_engine_google_left;
            engine_google.iconResId = R.drawable.search_engine_google_icon;
            engine_google.statsKey = "QLAUNCHER_WIFI_COUNT_314";
            engines.add(engine_google);

            new StringBuilder("SearchEngineConfig init engine_google.engineUrl=").append(engine_google.engineUrl);

            engine_easou = new SearchEngineItem();
            engine_easou.id = 4;
            engine_easou.engineUrl = ((String) map.get(Integer.valueOf(4)));
            engine_easou.nameResId = R.string.search_engine_easou;
            engine_easou.leftDrawableResId = R.drawable.search_engine_easou_left;
            engine_easou.iconResId = R.drawable.search_engine_easou_icon;
            engine_easou.statsKey = "QLAUNCHER_WIFI_COUNT_315";
            engines.add(engine_easou);
            new StringBuilder("SearchEngineConfig init engine_easou.engineUrl=").append(engine_easou.engineUrl);
        } else {
            // The fallback keeps the same order and ids as the branch above, so stored ids and
            // list positions mean the same engines either way.
            engine_sogou = new SearchEngineItem();
            engine_sogou.id = 2;
            engine_sogou.engineUrl = "http://m.sogou.com/web/searchList.jsp?pid=YOUR_SOGOU_PID&keyword=";
            engine_sogou.nameResId = R.string.search_engine_sogou;
            engine_sogou.leftDrawableResId = R.drawable.search_engine_sogou_left;
            engine_sogou.iconResId = R.drawable.search_engine_sogou_icon;
            engine_sogou.statsKey = "QLAUNCHER_WIFI_COUNT_313";
            engines.add(engine_sogou);

            engine_baidu = new SearchEngineItem();
            engine_baidu.id = 1;
            engine_baidu.engineUrl = "http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=";
            engine_baidu.nameResId = R.string.search_engine_baidu;
            engine_baidu.leftDrawableResId = R.drawable.search_engine_baidu_left;
            engine_baidu.iconResId = R.drawable.search_engine_baidu_icon;
            engine_baidu.statsKey = "QLAUNCHER_WIFI_COUNT_167";
            engines.add(engine_baidu);

            engine_google = new SearchEngineItem();
            engine_google.id = 3;
            engine_google.engineUrl = "http://www.google.com.hk/m/search?q=";
            engine_google.nameResId = R.string.search_engine_google;
            engine_google.leftDrawableResId = R.drawable.search_engine_google_left;
            engine_google.iconResId = R.drawable.search_engine_google_icon;
            engine_google.statsKey = "QLAUNCHER_WIFI_COUNT_314";
            engines.add(engine_google);

            engine_easou = new SearchEngineItem();
            engine_easou.id = 4;
            engine_easou.engineUrl = "http://i.easou.com/s.m?q=";
            engine_easou.nameResId = R.string.search_engine_easou;
            engine_easou.leftDrawableResId = R.drawable.search_engine_easou_left;
            engine_easou.iconResId = R.drawable.search_engine_easou_icon;
            engine_easou.statsKey = "QLAUNCHER_WIFI_COUNT_315";
            engines.add(engine_easou);
        }
    }
}
