/*
 * Handles food-search responses: it shows the answer text, inflates a shop list view, and on
 * request asks for the device location and resends the original query with it. handleMeishiCmd
 * decodes the payload and posts messages, which handleMessage turns into chat text or the list
 * view. Sub-command 1 stores sOriginStr before requesting a location, and onLocationEnd later
 * builds its request from that stored string. Clicks on list items tagged with a phone number,
 * shop info or URL start a call, show the shop on a map or open the link.
 */
package com.tencent.yiya.scene.impl;

import TIRI.YiyaMeishiRsp;
import TIRI.YiyaMeishiShopInfo;
import TIRI.YiyaRsp;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.yiya.YiyaDialog;
import com.tencent.yiya.util.MapAppLauncher;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.LocationListener2;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.view.YiyaFoodListChildView;
import com.tencent.yiya.view.YiyaFoodView;
import com.tencent.yiya.view.YiyaLocationListener;
import com.tencent.yiya.view.YiyaSosoMapFragment;
import com.tencent.yiya.view.YiyaSubListView;

@SceneId(id = 13)
public final class YiyaFoodSceneHandler extends SceneHandler implements View.OnClickListener, LocationListener2, YiyaLocationListener {

  /**
   * The in-app map that showMap opens when no map app is installed. onDestroyFragment clears it.
   */
  private YiyaSosoMapFragment mapFragment = null;
  /**
   * Map chooser dialog from showMap, dismissed on back press.
   */
  private YiyaDialog dialog;
  /**
   * Query text saved by sub-command 1 and sent from onLocationEnd.
   */
  private String originStr;

  public YiyaFoodSceneHandler(final YiyaManager yiyaManager) {
    super(yiyaManager);
  }

  @Override
  public boolean onBackPressed() {
    // Dismisses any map dialog that showMap opened before the normal back handling runs.
    if (dialog != null) {
      dialog.dismiss();
    }
    return super.onBackPressed();
  }

  @Override
  public void handleScene(final int sceneId, final int sessionStatus, final YiyaRsp yiyaRsp) {
    // Only command 33 is handled; other commands are ignored without logging.
    switch (yiyaRsp.iOpCMD) {
      case 33: {
        handleMeishiCmd(yiyaRsp);
        break;
      }
      default:
        break;
    }
  }

  /**
   * Both sub-commands first post the answer text as message 2. Sub-command 0 then posts the
   * decoded response as message 1 only when it has at least one shop, while sub-command 1 asks for
   * a location instead. Other sub-commands and decode failures do nothing.
   */
  private void handleMeishiCmd(final YiyaRsp yiyaRsp) {
    final YiyaMeishiRsp yiyaMeishiRsp = new YiyaMeishiRsp();
    if (PosterPreloader.decode(yiyaMeishiRsp, yiyaRsp.vcRes)) {
      switch (yiyaMeishiRsp.iSubCmd) {
        case 0: {//吃饭列表
          final Message message = mHandler.obtainMessage(2, buildResult(yiyaRsp, 0));
          message.sendToTarget();
          if (yiyaMeishiRsp.vecShopInfo != null) {
            if (yiyaMeishiRsp.vecShopInfo.size() > 0) {
              mHandler.sendMessage(mHandler.obtainMessage(1, yiyaMeishiRsp));
            }
          }
          break;
        }
        case 1: {
          final Message message = mHandler.obtainMessage(2, buildResult(yiyaRsp, 0));
          message.sendToTarget();
          originStr = yiyaMeishiRsp.sOriginStr;
          // The handler itself is the location callback, so the result arrives in onLocationEnd.
          mYiyaManager.getLbsManager().requestLocation(this);  
          break;
        }
      }
    }
  }

  /** The answer's text to show and to read out. */
  private static String[] buildResult(YiyaRsp rsp, int index) {
    return new String[] {rsp.sPrintStr, rsp.sReadStr};
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Message 2 carries the print and read pair from buildResult, and message 1 carries a response
    // with a non-empty shop list. The method always returns true.
    switch (msg.what) {
      case 2:
        String[] answer = (String[]) msg.obj;
        addYiyaMessage(answer[0], answer[1]);
        break;
      case 1: {
        showFoodView((YiyaMeishiRsp) msg.obj);
        break;
      }
    }
    return true;
  }

  /**
   * Inflates the food layout and binds the response with this handler as the click listener. It
   * then adds the view to the speak container with the shared item params and animates it in.
   */
  private void showFoodView(final YiyaMeishiRsp yiyaMeishiRsp) {
    final Context context = mYiyaManager.context;
    ViewGroup contentContainer = mYiyaManager.getSpeakContainer();
    final View view = View.inflate(context, R.layout.yiya_food_view, null);
    final YiyaFoodView yiyaFoodView = (YiyaFoodView) view.findViewById(R.id.yiya_food_view);
    yiyaFoodView.bindData(mYiyaManager, yiyaMeishiRsp, this);
    final YiyaSubListView listView = (YiyaSubListView) yiyaFoodView.findViewById(R.id.yiya_food_list);

    // With three or fewer shops, the list gets a fixed height of three rows plus three dividers.
    // Example: 60 px rows and 2 px dividers give (60 + 2) * 3 = 186 px.
    if (yiyaMeishiRsp.vecShopInfo.size() <= 3) {
      final Resources resources = mYiyaManager.context.getResources();
      final int listItemHeight = resources.getDimensionPixelSize(R.dimen.yiya_listitem_height);
      final int dividerHeight = resources.getDimensionPixelSize(R.dimen.yiya_sublist_divider_height);
      final int pXHeight = (listItemHeight + dividerHeight) * 3;
      final ViewGroup.LayoutParams lp = listView.getLayoutParams();
      if (lp != null) {
        lp.height = pXHeight;
        listView.setLayoutParams(lp);
      }
    }
    contentContainer.addView(view, mItemParams);
    playAnimation(view, 0);
  }

  @Override
  public boolean onLocationEnd(boolean success, byte[] jceLocation) {
    final byte[] encodeJceLocation = mYiyaManager.getLbsManager().processBytes(jceLocation);
    final UniPacket data = PosterPreloader.buildRequest(originStr, jceLocation, encodeJceLocation, mYiyaManager.getSessionId());  
    mYiyaManager.sendRequest(0x2, data);
    return true;
  }

  /**
   * Tries the map app chosen in config, using a different launcher call for each of ids 1, 2 and
   * 3. If none is set or the launch fails, the choice is reset and a fallback is used: a chooser
   * dialog when a map app is installed, or else the in-app map at zoom 13 with a marker on the
   * shop.
   */
  public void showMap(final YiyaMeishiShopInfo info) {
    final int mapAppId = LauncherApp.getInstance().getYiyaConfigManager().getMapAppId();
    // Degrees are scaled to micro-degrees and truncated to int, so 39.9 becomes 39900000.
    final GeoPoint shopPoint = new GeoPoint((int) (info.dSosoLatitude * 1E6), (int) (info.dSosoLongitude * 1E6));
    final String shopName = info.sName;
    final String address = info.sAddress;
    boolean out = false;
    switch (mapAppId) {
      case 1: {
        if (MapAppLauncher.openPoint(mYiyaManager.context, shopPoint, shopName, address)) {
          out = true;
        }
        break;
      }
      case 2: {
        if (MapAppLauncher.openPointExt(mYiyaManager.context, shopPoint, shopName, address)) {
          out = true;
        }
        break;
      }
      case 3: {
        if (MapAppLauncher.openPointByName(mYiyaManager.context, shopPoint, shopName)) {
          out = true;
        }
        break;
      }
    }
    if (!out) {
      // No case matches 0, so later calls skip the failed app and go straight to this fallback.
      LauncherApp.getInstance().getYiyaConfigManager().setMapAppId(0);
      
      if (MapAppLauncher.isMapAppInstalled(mYiyaManager.context)) {
        dialog = MapAppLauncher.openPointDialog(mYiyaManager.context, shopPoint, shopName, address, mYiyaManager.getStatisticsManager());
      } else {
        mapFragment = new YiyaSosoMapFragment();
        mapFragment.initView(mYiyaManager.context, mYiyaManager.getLbsManager());
        mapFragment.setZoom2(13);
        mapFragment.addMarker(new GeoPoint[] { shopPoint });
        // 地图居中的方式：
        // 1. 如果地点和我的位置很近，地图中心为我的位置和地点的中间点；
        // 2. 否则以这地点为地图中心。
        GeoPoint mapPoint = shopPoint;
        GeoPoint me = mapFragment.getMyLocation();
        if (me != null) {
          // Spans are in micro-degrees, so the limits are 0.008 degrees of latitude and 0.012
          // degrees of longitude. Example: a shop at 39900000 and a user at 39905000 differ by
          // 5000, which is under 8000, so with a small longitude gap the latitude center becomes
          // 39902500.
          int latSpan = Math.abs(shopPoint.getLatitudeE6() - me.getLatitudeE6());
          int lngSpan = Math.abs(shopPoint.getLongitudeE6() - me.getLongitudeE6());
          if (latSpan < 8000 && lngSpan < 12000) {
            mapPoint = new GeoPoint((shopPoint.getLatitudeE6() + me.getLatitudeE6()) / 2,
                (shopPoint.getLongitudeE6() + me.getLongitudeE6()) / 2);
          }
        }
        mapFragment.animateToPoint(mapPoint);
        // Registers this handler for the fragment callbacks, so onDestroyFragment can clear
        // mapFragment.
        mapFragment.setLocationListener(this);
        mYiyaManager.openFragment(mapFragment);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onCreateFragment(Fragment fragment) {}

  @Override
  public void onDestroyFragment(Fragment fragment) {
    mapFragment = null;
  }

  @Override
  public void onClick(View view) {
    // Tags are checked in the order call, address, URL, so a view with several tags acts on the
    // first. Call and address clicks are reported only for views inside a list child view, while a
    // URL click is always reported.
    if (view.getTag(R.id.yiya_food_tag_call) != null) {
      callUp((String) view.getTag(R.id.yiya_food_tag_call));
      if (view.getParent() instanceof YiyaFoodListChildView) {
        mYiyaManager.getStatisticsManager().report(19);
      }
    } else if (view.getTag(R.id.yiya_food_tag_addr) != null) {
      showMap((YiyaMeishiShopInfo) view.getTag(R.id.yiya_food_tag_addr));
      if (view.getParent() instanceof YiyaFoodListChildView) {
        mYiyaManager.getStatisticsManager().report(18);
      }
    } else if (view.getTag(R.id.yiya_food_tag_url) != null) {
      String url = (String) view.getTag(R.id.yiya_food_tag_url);
      mYiyaManager.openUrl(url);
      mYiyaManager.getStatisticsManager().report(65);
    }
  }
}
