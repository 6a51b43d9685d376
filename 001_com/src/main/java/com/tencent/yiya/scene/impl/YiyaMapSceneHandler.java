/*
 * Handles map-scene replies: each handleScene call decodes the navigation payload and, by
 * sub-command and operation code, asks for the device location, lists candidate places, shows a
 * travel-mode picker or starts a route search. Decoding happens on the calling path, while the
 * views a reply needs are built in handleMessage, keyed by codes such as 3 (place list), 4
 * (embedded route search), 5 (travel-mode view), 6 (route list), 7 (text) and 8 (map-app dialog).
 * User choices come back through the listener callbacks, which try the stored external map app
 * first, then a chooser dialog when some map app is installed, and otherwise open the embedded map
 * or route-list fragment and send a new request. The fields navigationRsp, myLocation, startPoint,
 * endPoint and cityName carry state between replies, so the embedded map must exist before the
 * reply that draws on it arrives.
 */
package com.tencent.yiya.scene.impl;

import TIRI.NaviBusOrDiveKeyRsp;
import TIRI.NaviBusOrDiveListRsp;
import TIRI.NaviPoiList;
import TIRI.NaviPointRsp;
import TIRI.NavigationRsp;
import TIRI.YiyaRsp;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.search.GeocoderResult;
import com.tencent.tencentmap.mapsdk.search.GeocoderSearch;
import com.tencent.yiya.YiyaDialog;
import com.tencent.yiya.util.MapAppLauncher;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.LocationListener2;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.view.PathSearchListener;
import com.tencent.yiya.view.SearchResultListener;
import com.tencent.yiya.view.YiyaLocationListener;
import com.tencent.yiya.view.YiyaMapLocationView;
import com.tencent.yiya.view.YiyaMapPathSelectFragment;
import com.tencent.yiya.view.YiyaMapPathView;
import com.tencent.yiya.view.YiyaSosoMapFragment;
import com.tencent.yiya.view.YiyaTitleTextView;

import qrom.component.log.QRomLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图处理
 *
 * 这里目前做法是使用fragment(sosomapfragment)承载路径/位置查询页面。
 */
@SceneId(21)
public final class YiyaMapSceneHandler extends SceneHandler implements View.OnClickListener, LocationListener2,
		SearchResultListener, PathSearchListener,YiyaLocationListener{

	/**
	 * Last decoded reply, replaced by every handleScene call; handleMyLocation reads its sAddr and
	 * onLocationEnd its vsParam, so both rely on handleScene having run first.
	 */
	private NavigationRsp navigationRsp;

	/**
	 * Holds whichever dialog message 8 opened last, point or route, so the back key can close it.
	 */
	private YiyaDialog dialog;//弹出选择路线的框

	// fragment管理
	private YiyaSosoMapFragment sosoMapFragment;
	/**
	 * Created only by openPathSelectFragment; message 6 fills it and is ignored while it is null.
	 */
	private YiyaMapPathSelectFragment pathSelectFragment;// 公共交通路线选择列表
	
	/**
	 * City for embedded route searches; message 4 overwrites it only with a non-empty city, so an
	 * empty one reuses the last.
	 */
	private String cityName;

	/**
	 * Route ends for the embedded map, taken from the first entries of a decoded list or the first
	 * point of operation 49, sub-command 4; message 4 clears both after searching.
	 */
	private GeoPoint startPoint;
	private GeoPoint endPoint;
	/**
	 * Device position in E6 units; it stays (0,0) until a reply has lat > 0, e.g. lat 39916000
	 * sets it while lat 0 keeps the old value. It is the origin for route launches and the first
	 * marker on the embedded map.
	 */
	GeoPoint myLocation = new GeoPoint(0,0);
	
	public YiyaMapSceneHandler(YiyaManager yiyaManager) {
		super(yiyaManager);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onBackPressed() {
		// Closes any open map-app dialog before the base class handles the back key.
		if (dialog != null)
			dialog.dismiss();
		return super.onBackPressed();
	}
	
	@Override
	public void handleScene(int iOpCMD, int iSeqNo, YiyaRsp yiyaRsp) {
		// Both texts go to message 7 as a two-element array, index 0 shown and index 1 spoken.
		String printStr = yiyaRsp.sPrintStr;
		String readStr = yiyaRsp.sReadStr;
		
		// 通知显示界面和TTS播放文字
		mHandler.obtainMessage(
				7,
				new String[]{printStr, readStr}).sendToTarget();
		
		byte[] vcRes = yiyaRsp.vcRes;
		navigationRsp = new NavigationRsp();		
		// On a failed decode nothing more happens, though the text posted above is still shown.
		boolean decodeSuccess = PosterPreloader.decode(navigationRsp, vcRes);	

		if(decodeSuccess){
			int lat = navigationRsp.lat;
			// Only a positive latitude updates myLocation, and the longitude is then taken from
			// the same reply.
			if(lat > 0){
				myLocation.setLatitudeE6(lat);
				myLocation.setLongitudeE6(navigationRsp.lon);
			}
			
			// Sub-command 0 requests the location, answered in onLocationEnd; other sub-commands
			// are routed by operation code, 49 to handleNavigationPoints and 50 or 51 to
			// sendNaviDataMessage, each switching again on iSubCmd.
			switch(navigationRsp.iSubCmd){
				case 0 :	// 当前位置
					mYiyaManager.getLbsManager().requestLocation(this);
					break;
				default :
					switch(yiyaRsp.iOpCMD){
						case 49 :	// 导航到位置
							handleNavigationPoints();
							break;
						case 50 :	// 公交路线
						case 51 :	// 驾车路线
							sendNaviDataMessage(yiyaRsp.iOpCMD);
							break;
						default :
							break;
					}
					break;
			}
		}
	}
	
	/**
	 * 点列表
	 * 
	 * @param pointList
	 */
	private void showLocationList(List pointList){
		// 显示列表
		Context context = mYiyaManager.context;
		// Builds the place list card; each entry is a String[] of {name, address, uid} from
		// handleNavigationPoints, and this handler is the click listener, so a tap lands in
		// onClick.
		Typeface tf = mYiyaManager.getChatManager().getTypeface(context);
		View view = View.inflate(context, R.layout.yiya_map_location_list_layout, null);
		
		// 设置标题
		YiyaTitleTextView titleView = (YiyaTitleTextView) view.findViewById(R.id.yiya_scene_title);
		titleView.setTitleFromResources(tf, "L", R.string.yiya_map_location, R.color.yiya_list_gree_title_dot_line_color, R.drawable.yiya_title_green_bg);
		
		// 显示列表
		YiyaMapLocationView mapLocatoinView = (YiyaMapLocationView) view.findViewById(R.id.yiya_map_location_layout);
		mapLocatoinView.bind(mYiyaManager,pointList,this);

		// The card goes in at childIndex of the speak container and is animated in with type 0.
		mYiyaManager.getSpeakContainer().addView(view, childIndex);
		playAnimation(view, 0);
	}
	
	/**
	 * 发送导航消息
	 * @param iOpCMD
	 */
	private void sendNaviDataMessage(int iOpCMD){
		// Sub-command 4 fills the route ends and posts message 4 with the operation code as arg1
		// (50 bus, 51 drive); it does nothing unless the embedded map already exists, since
		// message 4 draws on it.
		switch(navigationRsp.iSubCmd){
			case 4 :
			{
				// 地图可用情况下
				if(sosoMapFragment != null){
					// 解析数据
					NaviBusOrDiveListRsp naviBusOrDiveListRsp = new NaviBusOrDiveListRsp();		
					boolean decodeSuccess = PosterPreloader.decode(naviBusOrDiveListRsp, navigationRsp.vNaviData);
					if(decodeSuccess){
						// Only the first start and destination candidates are used; an empty list
						// leaves that field as it was.
						if(naviBusOrDiveListRsp.vstStart.size() > 0){
							NaviPoiList naviPoiList = naviBusOrDiveListRsp.vstStart.get(0);
							startPoint = new GeoPoint(naviPoiList.lat, naviPoiList.lon);
						}
						if(naviBusOrDiveListRsp.vstDest.size() > 0){
							NaviPoiList naviPoiList = naviBusOrDiveListRsp.vstDest.get(0);
							endPoint = new GeoPoint(naviPoiList.lat, naviPoiList.lon);
						}
						// 路线搜索
						mHandler.obtainMessage(4, iOpCMD, 0, navigationRsp.sCity).sendToTarget();
					}
				}
				break;
			}
			case 5 :	// 搜索-路线-列表，route list
			{
				// Sub-command 5 passes both candidate lists to message 6 in the message Bundle,
				// with the operation code in arg1 so the route list can tell bus from drive.
				NaviBusOrDiveListRsp naviBusOrDiveListRsp = new NaviBusOrDiveListRsp();		
				boolean decodeSuccess = PosterPreloader.decode(naviBusOrDiveListRsp, navigationRsp.vNaviData);
				if(decodeSuccess){
					Message msg = mHandler.obtainMessage(6, iOpCMD, 0);
					Bundle bundle = msg.getData();
					bundle.putSerializable("start_addr_list", naviBusOrDiveListRsp.vstStart);
					bundle.putSerializable("end_addr_list", naviBusOrDiveListRsp.vstDest);
					msg.sendToTarget();
				}
				break;
			}
			case 2 :
			{
				// Sub-command 2 decodes the start and destination names with the travel flags and
				// posts the decoded object itself to message 5.
				NaviBusOrDiveKeyRsp naviBusOrDiveKeyRsp = new NaviBusOrDiveKeyRsp();		
				boolean decodeSuccess = PosterPreloader.decode(naviBusOrDiveKeyRsp, navigationRsp.vNaviData);
				if(decodeSuccess){
					mHandler.obtainMessage(5, naviBusOrDiveKeyRsp).sendToTarget();// 注意这里直接传递协议对象
				}
				break;
			}
			default :
				break;
		}
	}
	
	/**
	 * 导航
	 */
	private void handleNavigationPoints(){
		// For operation 49, sub-command 2 offers a list of places to pick from and sub-command 4
		// opens the first point in a map.
		switch(navigationRsp.iSubCmd){
			case 2 :	// 导航到目的地
			{
				String sAddr = navigationRsp.sAddr;
				List pointList;
				// With no address, places come from vNaviData; a null or empty point list posts
				// nothing.
				if(TextUtils.isEmpty(sAddr)){	// 有些位置，通过数据导航
					NaviPointRsp naviPointRsp = new NaviPointRsp();		
					boolean decodeSuccess = PosterPreloader.decode(naviPointRsp, navigationRsp.vNaviData);
					if(decodeSuccess){
						ArrayList points = naviPointRsp.vstPoint;
						if(points != null){
							int size = points.size();
							if(size != 0){ 
								pointList = new ArrayList(size);
								for(int i = 0; i < size; ++i){
									NaviPoiList naviPoiList = (NaviPoiList)points.get(i);
									// Each row is {name, address, uid}, the shape showLocationList
									// hands to its view.
									pointList.add(new String[]{naviPoiList.name, naviPoiList.addr, naviPoiList.uid});
								}
								mHandler.obtainMessage(3, pointList).sendToTarget();
							}
						}
					}
				} else {	// 有些位置，通过地址字段导航
					// A plain address becomes one row whose second field is the "my location" text
					// and whose uid is null.
					pointList = new ArrayList(1);
					pointList.add(new String[]{sAddr, mYiyaManager.context.getResources().getString(R.string.yiya_map_my_location), null});
					mHandler.obtainMessage(3, pointList).sendToTarget();
				}
				break;
			}
			case 4 :	// 搜索线路
			{
				NaviPointRsp naviPointRsp = new NaviPointRsp();		
				boolean decodeSuccess = PosterPreloader.decode(naviPointRsp, navigationRsp.vNaviData);
				if(decodeSuccess){
					ArrayList points = naviPointRsp.vstPoint;
					if(points != null && points.size() > 0){
						NaviPoiList naviPoiList = (NaviPoiList)points.get(0);
						
						//----- 直接启动地图，搜索路径
						endPoint = new GeoPoint(naviPoiList.lat, naviPoiList.lon);						
						boolean result =false;
						
						// Map app ids 1, 2 and 3 pick the launcher call; any other id, or a launch
						// returning false, falls to the fallback below.
						switch (LauncherApp.getInstance().getYiyaConfigManager().getMapAppId()) {
							case 1:
								result = MapAppLauncher.openPoint(mYiyaManager.context,
										new GeoPoint(naviPoiList.lat,naviPoiList.lon), naviPoiList.getName(), naviPoiList.getAddr());
								break;
							case 2:
								result = MapAppLauncher.openPointExt(mYiyaManager.context,
										new GeoPoint(naviPoiList.lat,naviPoiList.lon), naviPoiList.getName(), naviPoiList.getAddr());
								break;
							case 3:
								result = MapAppLauncher.openPointByName(mYiyaManager.context,
										new GeoPoint(naviPoiList.lat,naviPoiList.lon), naviPoiList.getName());
								break;
								
							default:
								break;
						}

						// On failure the stored id becomes 0, so later calls go straight to the
						// fallback; a dialog is offered when some map app is installed, otherwise
						// message 2 starts the embedded search with the reply's city.
						if (!result) {
							LauncherApp.getInstance().getYiyaConfigManager()
									.setMapAppId(0);
							if (MapAppLauncher.isMapAppInstalled(mYiyaManager.context)) {
								// 打开选择地图的对话框
								Message msg = mHandler.obtainMessage(
										8,
										new GeoPoint(naviPoiList.lat, naviPoiList.lon));
								// Message 8 with a GeoPoint in obj means the point dialog, whose
								// name and content come from the Bundle.
								Bundle dataBundle = new Bundle();
								dataBundle.putString("name", naviPoiList.getName());
								dataBundle.putString("content", naviPoiList.getAddr());
								msg.setData(dataBundle);
								msg.sendToTarget();
							} else {
								// 打开千寻
								mHandler.obtainMessage(2, navigationRsp.sCity).sendToTarget();// 城市名作为消息参数
							}
						}
					}
				}
				break;	
			}
			default :
				break;
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Does the UI work for the codes posted elsewhere in this class, and always returns false.
		switch(msg.what){
			case 3:	// 显示位置列表
				showLocationList((List)msg.obj);
				break;
			case 5:	// 显示路径选择界面
			{
				NaviBusOrDiveKeyRsp data = (NaviBusOrDiveKeyRsp)msg.obj;
				
				Resources resources = mYiyaManager.context.getResources(); 
				String defaultMyLoc = resources.getString(R.string.yiya_map_my_location);
				String sStart = data.sStart;
				// Empty start or destination names fall back to the "my location" text.
				if(TextUtils.isEmpty(sStart)){
					sStart = defaultMyLoc;
				}
				String sDest = data.sDest;
				if(TextUtils.isEmpty(sDest)){
					sDest = defaultMyLoc;
				}
				// bDiffCity is negated because showPathView takes a same-city flag.
				showPathView(sStart, sDest, !data.bDiffCity, data.bPlane, data.bTrain);
				break;
			}
			case 6 :	// 显示路线列表
				if(pathSelectFragment != null){
					final Bundle data = msg.getData();
					ArrayList startAddrList = (ArrayList)data.get("start_addr_list");
					ArrayList endAddrList = (ArrayList)data.get("end_addr_list");
					// With both lists missing or empty the empty view is shown; otherwise the
					// lists and arg1 (50 or 51) go to the fragment, and the chosen route returns
					// through onGetResult.
					if((startAddrList == null || startAddrList.isEmpty()) && (endAddrList == null || endAddrList.isEmpty())){
						pathSelectFragment.showEmptyView(); 
					} else {
						pathSelectFragment.setPoiData(startAddrList, endAddrList, msg.arg1);
						pathSelectFragment.setResultListener(this);					
					}
				}
				break;
				
			case 7 :	// 显示文字
				// Index 0 is the shown text and index 1 the spoken one, as packed in handleScene.
				String[] texts = (String[])msg.obj;
				addYiyaMessage(texts[0], texts[1]);
				break;
				
			case 2 :	// 地图搜索
			{
				// The city name travels in obj.
				startSosoSearch((String)msg.obj);
				break;
			}
			case 1:{	// 我的位置
				// Same path a tap on the "my location" row takes in onClick.
				handleMyLocation();
				break;
			}
			// Runs only when the map exists and at least one end is known; a missing end is passed
			// to the search as null.
			case 4 : 
				// 查找路线规划
				if(sosoMapFragment != null && (startPoint != null || endPoint != null)){
					// 切换显示状态
					sosoMapFragment.inflateTrafficLayout();
					String city = (String)msg.obj;
					if(!TextUtils.isEmpty(city)) {
						cityName = city;
					}
					
					// arg1 50 chooses bus; any other value, including 51 and the 0 that
					// startSosoSearch leaves, chooses driving.
					switch(msg.arg1){
						case 50 :
							sosoMapFragment.searchBusRoute(cityName, startPoint, endPoint);
							sosoMapFragment.setButtonSelected(true);	// 选中公交
							break;
						default :
							sosoMapFragment.searchDriveRoute(cityName, startPoint, endPoint);
							sosoMapFragment.setButtonSelected(false);	// 选中驾车
							break;
					}
					// soso查询完以后，把起点终点的数据设置为空
					this.startPoint=null;
					this.endPoint=null;
				}
				break;
			case 8:{	// 打开地图选择对话框
				// A null obj means the route dialog built from the Bundle that searchByTravelType
				// fills, with myLocation as origin; a GeoPoint obj means the single-point dialog.
				if (msg.obj == null){
					dialog = MapAppLauncher.openRouteDialog(Launcher.getInstance(),
							msg.getData().getString("start"), msg.getData().getString("end"), msg.getData().getString("type"),
							myLocation, msg.getData().getString("end_longitude"),
							msg.getData().getString("end_latitude"),mYiyaManager.getStatisticsManager());
				} else {//获取到点
					dialog = MapAppLauncher.openPointDialog(Launcher.getInstance(),
							(GeoPoint) msg.obj, msg.getData().getString("name"),
							msg.getData().getString("content"),mYiyaManager.getStatisticsManager());
				}
				break;
			}

			default:
				break;
		}
		return false;
	}

	/**
	 * 显示路径选择界面
	 * @param sStart
	 * @param sDest
	 * @param bSameCity
	 * @param bPlane
	 * @param bTrain
	 */
	private void showPathView(String sStart, String sDest, 
			boolean bSameCity,
			boolean bPlane, boolean bTrain){
		YiyaMapPathView pathView = (YiyaMapPathView)View.inflate(mYiyaManager.context, R.layout.yiya_map_path_view, null);
		// Same-city trips get only bus and car buttons; otherwise the plane and train flags decide
		// which remote buttons appear, and this handler is the view's search listener.
		if(bSameCity){	// 同城没有飞机和动车
			pathView.inflateBusAndCarButtons();
		} else {
			pathView.inflateRemoteButtons(bPlane, bTrain);
		}
		pathView.setPathSearchListener(this);
		pathView.setPoints(sStart, sDest);
		mYiyaManager.getSpeakContainer().addView(pathView, childIndex);
		playAnimation(pathView, 1);
	}
	
	/**
	 * 创建sosomapfragment
	 */
	private void createSosoMapFragment(){
		// Each call builds a new fragment and replaces the field; its first marker is myLocation,
		// which is (0,0) until a reply sets it.
		sosoMapFragment = new YiyaSosoMapFragment();
		sosoMapFragment.initView(mYiyaManager.context,mYiyaManager.getLbsManager());
		sosoMapFragment.addMarker(myLocation);
		mYiyaManager.openFragment(sosoMapFragment);
	}
	
	/**
	 * 启动地图搜索
	 * @param cityName
	 */
	private void startSosoSearch(String cityName){
		// Does nothing without the map. Message 4 is only queued here, so the endPoint marker is
		// added before message 4 runs and clears it; its arg1 is 0, so a driving route is
		// searched.
		if(sosoMapFragment != null){
			mHandler.obtainMessage(4, cityName).sendToTarget();
			sosoMapFragment.setZoom2(12);// 查找到路线后，显示的时候，更改为了12.xx，经纬度不动
			if(endPoint != null){
				sosoMapFragment.addMarker(endPoint);// 远距离最好要marker
			}
			sosoMapFragment.inflateSearchPathButton();//显示输入设置的按钮
		}
	}
	
	/**
	 * Same order as the point case of handleNavigationPoints: stored map app, then the chooser via
	 * message 8, then the embedded map at zoom 17; it reads navigationRsp.sAddr, so a reply must
	 * have been handled first.
	 */
	private void handleMyLocation(){
		boolean result = false;

		switch (LauncherApp.getInstance().getYiyaConfigManager()
				.getMapAppId()) {
			case 1:
				result = MapAppLauncher.openPoint(mYiyaManager.context,
						myLocation, mYiyaManager.context.getResources().getString(
								R.string.yiya_map_my_location), navigationRsp.sAddr);
				break;
			case 2:
				result = MapAppLauncher.openPointExt(mYiyaManager.context,
						myLocation, mYiyaManager.context.getResources().getString(
								R.string.yiya_map_my_location), navigationRsp.sAddr);
				break;
			case 3:
				result = MapAppLauncher.openPointByName(mYiyaManager.context,
						myLocation, mYiyaManager.context.getResources().getString(
								R.string.yiya_map_my_location));
				break;
			default:
				break;
		}

		if (!result) {
			LauncherApp.getInstance().getYiyaConfigManager()
					.setMapAppId(0);
			if (MapAppLauncher.isMapAppInstalled(mYiyaManager
					.context)) {
				Message msg = mHandler.obtainMessage(
						8,
						myLocation);
				Bundle dataBundle = new Bundle();
				dataBundle.putString("name", mYiyaManager.context.getResources().getString(
								R.string.yiya_map_my_location));
				dataBundle.putString("content", navigationRsp.sAddr);
				msg.setData(dataBundle);
				msg.sendToTarget();
			} else {
				createSosoMapFragment();
				sosoMapFragment.setZoom2(17);
			}
		}

	}
	
	@Override
	public void onCreateFragment(Fragment fragment) {
	}
	
	@Override
	public void onDestroyFragment(Fragment fragment) {
		// The fragment argument is ignored, so any fragment's destruction clears the map, turning
		// off message 4, startSosoSearch and sub-command 4 of sendNaviDataMessage until a new map
		// is made.
		sosoMapFragment = null;
	}
	
	/**
	 * POI列表点击
	 */
	@Override
	public void onClick(View v) {
		// Repeated clicks are dropped; the view's tag is read as the address, and an empty tag
		// means the current location.
		if(!isRepeatedClick()) {
			String sAddr = (String)v.getTag();
			if(TextUtils.isEmpty(sAddr)){
				handleMyLocation();// 点击“我的位置”，打开地图，搜索定位
			} else {
				// Without a map app the embedded map is created before the request goes out,
				// because the reply's fallback through message 2 and startSosoSearch needs it.
				if(!MapAppLauncher.isMapAppInstalled(mYiyaManager.context)){	// 地图应用没安装，打开千寻
					createSosoMapFragment();
				}
				mYiyaManager.sendRequest(2, PosterPreloader.buildRequest(sAddr, mYiyaManager.getSessionId()));
			}
		}
	}
	
	// ----------------------- 线路搜索列表点击 -------------------------
	
	@Override
	public void onGetResult(String sCityName, String sName, int iSubCmd){
		// Sends a request with the chosen sub-command, city and name, then opens a new embedded
		// map now so the route in the reply can be drawn on it.
		mYiyaManager.sendRequest(2, PosterPreloader.buildRequest(iSubCmd, null, null, sCityName, sName, mYiyaManager.getSessionId()));
		createSosoMapFragment();
		sosoMapFragment.setZoom2(12);// 查找到路线后，显示的时候，更改为了12.xx，经纬度不动
		sosoMapFragment.inflateSearchPathButton();
	}
	
	/**
	 * 公交车路线导航点击
	 */
	@Override
	public void onClickBusSearch(String sStart, String sDest) {
		searchByTravelType(sStart, sDest, "bus");
	}

	/**
	 * 驾车导航点击
	 */
	@Override
	public void onClickDrivingSearch(String sStart, String sDest) {
		searchByTravelType(sStart, sDest, "drive");
	}
	
	/**
	 * 发起导航
	 * @param sStart
	 * @param sDest
	 */
	private void searchByTravelType(final String sStart, final String sDest, final String travelType){
		// 获取第三方地图应用
		final int travelMode = LauncherApp.getInstance().getYiyaConfigManager().getMapAppId();
		// travelMode holds the stored map app id, not bus or drive; ids 1 to 3 are checked for
		// route support and any other id fails.
		boolean result = false;
		
		switch (travelMode) {
			case 1:
				result = MapAppLauncher.canRouteOne(mYiyaManager.context);
				break;
			case 2:
				result = MapAppLauncher.canRouteTwo(mYiyaManager.context);
				break;
			case 3:
				result = MapAppLauncher.canRouteThree(mYiyaManager.context);
				break;
				
			default:
				break;
		}
		
		if (result) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The geocoder runs inside a Runnable on a worker thread, so it stays off
					// the UI thread. Any exception is only printed, and then no route is
					// opened.
					GeocoderSearch geocoderSearch = new GeocoderSearch(
							mYiyaManager.context);
					try {
						GeocoderResult geocoderResult = geocoderSearch
								.searchFromLocationName(sDest);
						String end_longitude,end_latitude;
						if (geocoderResult == null
								|| geocoderResult.point == null) {
							QRomLog.e("YiyaMapSceneHandler", "end " + sDest + " 获取经纬度失败");
							end_longitude="";
							end_latitude="";
						} else {
							// E6 integers become decimal degree strings, e.g. 116397000 / 1E6
							// gives "116.397"; a failed geocode leaves both strings empty, and
							// they are still passed to the route call.
							end_longitude=geocoderResult.point.getLongitudeE6()/1E6 + "";
							end_latitude=geocoderResult.point.getLatitudeE6()/1E6 + "";
							QRomLog.d("YiyaMapSceneHandler",
									"getLatitudeE6" + geocoderResult.point.getLatitudeE6()/1E6 + "getLongitudeE6" + geocoderResult.point.getLongitudeE6()/1E6 );
						}

						switch (travelMode) {
							case 1: {
								MapAppLauncher.routeOne(mYiyaManager.context, sStart, sDest,myLocation,end_longitude,end_latitude, travelType);
								break;
							}
							case 2: {
								MapAppLauncher.routeTwo(mYiyaManager.context, sStart, sDest,myLocation,end_longitude,end_latitude, travelType);
								break;
							}
							case 3:
								MapAppLauncher.routeThree(mYiyaManager.context, sStart, sDest,myLocation,end_longitude,end_latitude,travelType);
								break;

							default:

								break;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();


		} else {

			// With no usable app the stored id is reset, then either the destination is geocoded
			// and message 8 is posted with no obj (the route dialog) or, with no map app at all,
			// the route list opens with 50 for bus or 51 for drive.
			LauncherApp.getInstance().getYiyaConfigManager().setMapAppId(0);
			if (MapAppLauncher.isMapAppInstalled(mYiyaManager.context)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						GeocoderSearch geocoderSearch = new GeocoderSearch(
								mYiyaManager.context);
						try {
							GeocoderResult geocoderResult = geocoderSearch
									.searchFromLocationName(sDest);
							Message msg = mHandler
									.obtainMessage(8);
							Bundle dataBundle = new Bundle();
							dataBundle.putString("start", sStart);
							dataBundle.putString("end", sDest);
							dataBundle.putString("type", travelType);
							String end_longitude,end_latitude;
							// A failed geocode still posts the dialog, with empty coordinates.
							if (geocoderResult == null|| geocoderResult.point == null) {
								end_longitude="";
								end_latitude="";
								dataBundle.putString(
										"end_longitude", end_longitude);
								dataBundle.putString("end_latitude",
										end_latitude);
								QRomLog.e("YiyaMapSceneHandler", "end " + sDest + " 获取经纬度失败");
							} else {
								end_longitude=geocoderResult.point.getLongitudeE6()/1E6 + "";
								end_latitude=geocoderResult.point.getLatitudeE6()/1E6 + "";
								dataBundle.putString(
										"end_longitude", end_longitude);
								dataBundle.putString("end_latitude",
										end_latitude);
								QRomLog.d("YiyaMapSceneHandler",
										"getLatitudeE6=" + geocoderResult.point.getLatitudeE6()/1E6 + "getLongitudeE6=" +
												geocoderResult.point.getLongitudeE6()/1E6 );
							}
							msg.setData(dataBundle);
							msg.sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				// Travel types other than bus and drive open nothing.
				if (travelType.equals("bus")) {
					openPathSelectFragment(sStart, sDest,50);
				} else {
					if (travelType.equals("drive")) {
						openPathSelectFragment(sStart, sDest,51);
					}

				}
			}
		}
	}

	/**
	 * 飞机路线导航点击
	 */
	@Override
	public void onClickPlaneSearch(String sStart, String sDest) {
		// A waiting text is shown first; the request's third argument is 1 here and 2 for the
		// train search.
		addYiyaMessage(mYiyaManager.context.getResources().getString(R.string
				.yiya_wart_for_proccessing), null);
		mYiyaManager.sendRequest(2, PosterPreloader.buildRequest(sStart, sDest, 1, mYiyaManager.getSessionId()));
	}
	
	/**
	 * 动车路线导航点击
	 */
	@Override
	public void onClickTrainSearch(String sStart, String sDest) {
		addYiyaMessage(mYiyaManager.context.getResources().getString(R.string
				.yiya_wart_for_proccessing), null);
		mYiyaManager.sendRequest(2, PosterPreloader.buildRequest(sStart, sDest, 2, mYiyaManager.getSessionId()));
	}
	
	/**
	 * 打开路线选择页面
	 * @param sStart
	 * @param sDest
	 * @param type
	 */
	private void openPathSelectFragment(String sStart, String sDest, int type){
		// The request goes out before the fragment opens; the list arrives later through message
		// 6, which needs this field set.
		mYiyaManager.sendRequest(2, PosterPreloader.buildRequest(type, sStart, sDest, null, null, mYiyaManager.getSessionId()));
		pathSelectFragment = new YiyaMapPathSelectFragment();
		mYiyaManager.openFragment(pathSelectFragment,true);
	}

	@Override
	public boolean onLocationEnd(boolean isSuccess, byte[] data) {
		// Reached after the requestLocation call in handleScene; the location bytes are sent with
		// the vsParam of the reply that asked for them, whatever isSuccess is, and true is
		// returned.
		UniPacket request= PosterPreloader.buildLocationRequest(data, navigationRsp.vsParam, mYiyaManager.getSessionId());
		
		mYiyaManager.sendRequest(2, request);
		return true;
	}
}
