/*
 * Shows weather for scene 5. handleScene decodes command 7 into a YiyaWeatherRsp, and its sub
 * command picks the follow-up: asking for the device location, offering a list of candidate
 * cities, or drawing a full weather card. Each path first posts the prompt text, and the list or
 * card is posted 700 ms later through mHandler. There handleMessage routes message 5 to a chat
 * bubble, 3 to the city list and 1 to the card. Picking a city or receiving a location each sends
 * a new request with the session id. cityListView holds the city list on screen, so back, hide and
 * pause can remove it.
 */
package com.tencent.yiya.scene.impl;

import TIRI.CityInfo;
import TIRI.YiyaRsp;
import TIRI.YiyaWeatherRsp;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.LocationListener2;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.view.WeatherView;
import com.tencent.yiya.view.YiyaTitleTextView;

import java.util.ArrayList;

@SceneId(value = 5)
public final class YiyaWeatherSceneHandler extends SceneHandler implements View.OnClickListener, LocationListener2 {

    /**
     * Set only in showCityList and cleared by dismissView; null means no list has been shown since
     * the last dismiss.
     */
    private View cityListView;

    public YiyaWeatherSceneHandler(YiyaManager yiyaManager) {
        super(yiyaManager);
    }

    public boolean handleMessage(Message message) {
        int what = message.what;
        switch (what) {
            case 5:
                final String[] prompt = (String[]) message.obj;
                // Every message 5 posted in this class carries the two-element array from
                // handleScene: printed text first, then read text.
                addYiyaMessage(prompt[0], prompt[1]);
                break;
            case 3:
                showCityList((YiyaWeatherRsp) message.obj);
                break;
            case 1:
                showWeatherCard((YiyaWeatherRsp) message.obj);
                break;
            default:
                break;
        }
        return true;
    }

    public void onClick(View v) {
        // The list is removed before the request goes out, so tapping any row closes the whole
        // list. The row's tag is the CityInfo set in showCityList.
        dismissView();
        final UniPacket request = PosterPreloader.buildWeatherRequest((CityInfo) v.getTag(), mYiyaManager.getSessionId());
        mYiyaManager.sendRequest(2, request);
    }

    public void handleScene(int errCode, int subErrorCode, YiyaRsp response) {
        final int cmdId = response.iOpCMD;
        switch (cmdId) {
            case 7:
                final String[] prompt = new String[]{response.sPrintStr, response.sReadStr};
                final YiyaWeatherRsp ywRsp = new YiyaWeatherRsp();
                // If the payload fails to decode, the prompt is still shown, with nothing after
                // it.
                if (PosterPreloader.decode(ywRsp, response.vcRes)) {
                    // the sub command decides what follows the prompt
                    final int subCmd = ywRsp.iSubCmd;
                    // Sub commands outside 0 to 3 post nothing, not even the prompt.
                    switch (subCmd) {
                        case 1:
                            mHandler.obtainMessage(5, prompt).sendToTarget();
                            // This handler is the listener, so the location result arrives in
                            // onLocationEnd.
                            mYiyaManager.getLbsManager().requestLocation(this);
                            break;
                        case 2:
                            mHandler.obtainMessage(5, prompt).sendToTarget();
                            // Delayed 700 ms behind the prompt, so the city list follows the
                            // bubble.
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(3,
                                    ywRsp), 700);
                            break;
                        case 0:
                            mHandler.obtainMessage(5, prompt).sendToTarget();
                            mHandler.sendMessageDelayed(mHandler.obtainMessage
                                            (1, ywRsp),
                                    700);
                            break;
                        case 3:
                            mHandler.obtainMessage(5, prompt).sendToTarget();
                            break;
                    }
                } else {
                    mHandler.obtainMessage(5, prompt).sendToTarget();
                }
            default:
                break;
        }
    }

    public boolean onLocationEnd(boolean successful, byte[] jceLocationInfo) {
        // Forwards the encoded location bytes as a weather query for the current session; the
        // reply comes back through handleScene like any other response.
        final UniPacket request = PosterPreloader.buildLbsRequest(jceLocationInfo, mYiyaManager.getSessionId());
        mYiyaManager.sendRequest(2, request);
        return true;
    }

    public boolean onBackPressed() {
        // Returns what removeViewFromParent reports for the city list, which tells the caller
        // whether back was handled.
        return dismissView();
    }

    public void onYiyaHide() {
        dismissView();
    }

    public void onPause() {
        dismissView();
    }

    private boolean dismissView() {
        boolean consumed = removeViewFromParent(cityListView);
        // Cleared even when nothing was removed, so a later dismiss never reaches an old list.
        cityListView = null;
        return consumed;
    }


    private void showCityList(YiyaWeatherRsp response) {
        // A null container, a null list or an empty list shows nothing and leaves cityListView as
        // it was.
        if (response.stCityInfoVec != null) {
            final ArrayList citys = response.stCityInfoVec.getVcCityInfo();
            if ((citys != null) && (citys.size() > 0)) {
                View listView = View.inflate(mYiyaManager.context, R.layout.yiya_weather_list, null);
                ViewGroup listLayout = (ViewGroup) listView.findViewById(R.id.yiya_weather_list);
                final YiyaTitleTextView titleView = (YiyaTitleTextView) listView.findViewById(R.id.yiya_weather_title);
                final Typeface tf = mYiyaManager.getChatManager().getTypeface(mYiyaManager.context);
                titleView.setTitleFromResources(tf, "b", R.string.yiya_weather_list_title,
                        R.color.yiya_list_dark_blue_title_dot_line_color,
                        R.drawable.yiya_title_dark_blue_bg);

                final Resources res = mYiyaManager.context.getResources();
                // One params object is reused for every row: full width, a fixed row height from
                // resources, and a top margin that spaces the rows apart.
                LinearLayout.LayoutParams cityItemLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.yiya_weather_list_item_height));
                cityItemLayoutParam.topMargin = res.getDimensionPixelSize(R.dimen.yiya_weather_list_padding);
                for (int i = 0, len = citys.size(); i < len; i++) {
                    CityInfo city = (CityInfo) citys.get(i);
                    // Row text is province, district and county joined with no separator; for
                    // example A, B and C read ABC. The tag keeps the whole CityInfo for onClick.
                    View cityView = View.inflate(mYiyaManager.context, R.layout.yiya_weather_list_item, null);
                    ((TextView) cityView.findViewById(R.id.yiya_weather_city)).
                            setText(new StringBuilder(city.sProvince).append(city.sDistrict).append(city.sCounty));
                    ((TextView) cityView.findViewById(R.id.yiya_weather_city_detail)).setTypeface(tf);
                    cityView.setTag(city);
                    cityView.setOnClickListener(this);
                    listLayout.addView(cityView, cityItemLayoutParam);
                }
                mYiyaManager.getSpeakContainer().addView(listView, mItemParams);
                cityListView = listView;
                // The theme is applied after the list joins the container and before the entry
                // animation starts.
                mYiyaManager.getThemeManager().applyTheme(cityListView);
                playAnimation(cityListView, 1);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showWeatherCard(YiyaWeatherRsp response) {
        WeatherView view = (WeatherView) View.inflate(mYiyaManager.context, R.layout.yiya_weather_full_content, null);
        LinearLayout.LayoutParams lp;
        // The LinearLayout.LayoutParams copy constructor exists only from KitKat, so older systems
        // copy through the MarginLayoutParams constructor, which keeps the margins.
        if (!LauncherApp.sLessKitkat) {
            lp = new LinearLayout.LayoutParams(mItemParams);
        } else {
            lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) mItemParams);
        }
        // The card's height is whatever bindWeather returns after binding the response and
        // typeface; the width and margins come from mItemParams.
        lp.height = view.bindWeather(response, mYiyaManager.getChatManager().getTypeface(mYiyaManager.context));
        mYiyaManager.getSpeakContainer().addView(view, lp);
        playAnimation(view, 1);
    }
}
