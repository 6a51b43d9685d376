/*
 * Lists four search engines as checkable rows and stores the user's choice. A row's tag is looked
 * up by position in three parallel arrays holding keys, URLs and statistic codes. Clicking a row
 * checks it, logs the matching code and saves the URL under searching_engine_url in common
 * settings. LoadSearchEngineTask is started with this view once the rows are built.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsManager;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.settings.v2.SettingAreaViewV2;

import java.util.ArrayList;
import java.util.List;

public class SettingSearchingPluginView extends BaseSettingView implements View.OnClickListener {

    /**
     * Index i in engineKeys, engineUrls and engineStatCodes describes the same engine, so all
     * three must keep the same length and order. applySearchEngine does nothing if the lengths
     * differ.
     */
    static final String[] engineKeys = new String[] {"key_search_engine_sogou",
             "key_search_engine_baidu", "key_search_engine_easou",
             "key_search_engine_google" };

    static final String[] engineUrls = new String[] {"http://wap.sogou.com/web/searchList.jsp?keyword=",
             "http://wap.baidu.com/s?word=", "http://i.easou.com/s.m?q=",
             "http://www.google.com.hk/m/search?q="};
    private static final String[] engineStatCodes = new String[]{"QLAUNCHER_WIFI_COUNT_313",
            "QLAUNCHER_WIFI_COUNT_167", "QLAUNCHER_WIFI_COUNT_315",
            "QLAUNCHER_WIFI_COUNT_314"};

    /**
     * Set by applySearchEngine to the chosen engine's URL.
     */
    String searchUrl;

    public SettingSearchingPluginView(Context context) {
        this(context, null);
    }

    public SettingSearchingPluginView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initEngines();
    }

    private void initEngines(){
        Context context = getContext();
        //search plugin
        initTitleBar(3, R.string.setting_search_plugin);
        List itemContainers = new ArrayList();
        // These tags must match engineKeys entries for a click to be saved.
        itemContainers.add(new SettingAreaItemViewV2(context, "key_search_engine_sogou", (byte) 3, 0,R.string.setting_search_engine_sogou));
        itemContainers.add(new SettingAreaItemViewV2(context, "key_search_engine_baidu", (byte) 3, 0,R.string.setting_search_engine_baidu));
        itemContainers.add(new SettingAreaItemViewV2(context, "key_search_engine_easou", (byte) 3, 0,R.string.setting_search_engine_easou));
        itemContainers.add(new SettingAreaItemViewV2(context, "key_search_engine_google", (byte) 3, 0,R.string.setting_search_engine_google));
        SettingAreaViewV2 areaContainerV2 = new SettingAreaViewV2(context, R.string.setting_search_engine);
        areaContainerV2.setItems(itemContainers, this);

        this.contentContainer.addView(areaContainerV2, new RelativeLayout.LayoutParams(-1, -2));
        // Started after the area has been added to contentContainer.
        new LoadSearchEngineTask(this).execute(new Void[0]);
    }

    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();
        if (!TextUtils.isEmpty(tag) && !isBusy()) {
              // The row is checked whether or not its tag matches an engine; an unmatched tag is
              // checked but nothing is saved.
              SettingAreaItemViewV2 itemContainer = findItemByTag(tag);
              if (itemContainer != null) {
                    itemContainer.setChecked(true);
              }

              applySearchEngine(SettingsManager.getInstance(), tag);
        }
    }

    private void applySearchEngine(SettingsManager settingsManager, String key) {
         // Linear search by tag that stops at the first match. Example: key_search_engine_baidu
         // matches i = 1, so the second URL and QLAUNCHER_WIFI_COUNT_167 are used. A null manager,
         // unknown tag or mismatched array lengths leave searchUrl and the settings unchanged.
         if (settingsManager != null && engineKeys.length == engineUrls.length && engineKeys.length == engineStatCodes.length) {
               for (int i = 0; i < engineKeys.length; i++) {
                   if (engineKeys[i].equals(key)) {
                        Statistics.logAction(engineStatCodes[i]);

                        searchUrl = engineUrls[i];
                        settingsManager.commonSettings.putString("searching_engine_url", engineUrls[i]);
                        return;
                   }
               }
         }
    }

}
