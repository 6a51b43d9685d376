/*
 * Shows a map page with the device's own position, its heading and markers, and searches and draws
 * bus or driving routes between two points. Location fixes arrive through onResult while the page
 * is resumed and update myLocation in place. myLocation starts as an "unlocated" sentinel.
 * Orientation sensor events turn the location icon. A route request stores its endpoints and type,
 * then runs the blocking search on a background thread created on first use, through
 * RouteHandlerCallback; that fills pathItems and posts the result to uiHandler on the main thread
 * for drawing. initView must run before the fragment's view is created, because onCreateView only
 * pads and returns the root view built there.
 */
package com.tencent.yiya.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.tencent.map.lbsapi.api.SOSOMapLBSApiResult;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.RouteOverlay;
import com.tencent.tencentmap.mapsdk.route.QBusRouteInfo;
import com.tencent.tencentmap.mapsdk.route.QBusRoutePlan;
import com.tencent.tencentmap.mapsdk.route.QBusRouteSegment;
import com.tencent.tencentmap.mapsdk.route.QDriveRouteInfo;
import com.tencent.tencentmap.mapsdk.route.QDriveRouteSegment;
import com.tencent.tencentmap.mapsdk.route.QPlaceInfo;
import com.tencent.tencentmap.mapsdk.route.QRouteSearchResult;
import com.tencent.tencentmap.mapsdk.route.RouteSearch;
import com.tencent.yiya.overlay.LocationOverlay;
import com.tencent.yiya.overlay.MarkerOverlay;
import com.tencent.yiya.location.LbsTracker;
import com.tencent.yiya.manager.LbsResultCallback;
import com.tencent.yiya.manager.YiyaLBSManager;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

/**
 * 显示地图、自身位置与路线的页面
 */
public class YiyaSosoMapFragment extends YiyaBaseFragment implements SensorEventListener, Handler.Callback, View.OnClickListener, LbsResultCallback {
    private static final String TAG = YiyaSosoMapFragment.class.getSimpleName();

    private MapView mapView = null;

    private ViewGroup rootView;
    private Context context;
    private Toast toast = null;

    // 查询路线时使用的起止点
    GeoPoint startPoint;
    GeoPoint endPoint;
    // 已定位成功的地理位置
    private GeoPoint myLocation;

    // 路线搜索结果图层
    RouteOverlay busOverlay;
    RouteOverlay driveOverlay;

    // 地图路线切换按钮
    private View busButton;
    private View driveButton;

    /**
     * List items for the path dialog: one styled entry per bus route, or one entry per driving
     * turn description; each route result replaces it.
     */
    private ArrayList pathItems;

    // 显示自身坐标的图层
    private LocationOverlay locationOverlay;
    // 传感器相关（处理方向的改变）
    private SensorManager sensorManager;

    /**
     * 0 before any search, 1 for bus, 2 for driving; the same number is sent as the message what
     * that tells the route thread which search to run.
     */
    private int routeType = 0;

    /**
     * Set when the locate button is pressed before any fix exists, so the next onResult animates
     * to that fix once.
     */
    private boolean followLocation = false;
    /**
     * Set when a route request lacked an endpoint because no fix existed yet; onResult then fills
     * the endpoint from the fix and sends the request.
     */
    private boolean pendingRoute = false;
    /**
     * True only while RouteHandlerCallback runs a search; startRoute drops new requests during
     * that time.
     */
    private boolean routeBusy = false;

    // 与搜索路线相关的handler
    private Handler routeHandler;
    /**
     * Main-looper handler whose callback is this fragment's handleMessage: what 1 draws a bus
     * result, 2 a drive result, 3 shows a no-result toast.
     */
    Handler uiHandler;

    private YiyaLBSManager lbsManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        QRomLog.d(getClass().getSimpleName(), "YiyaSosoMapFragment.onCreateView()");
       // rootView must already exist here; it is built in initView, not by the inflater passed in.
       sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        // 顶部留出状态栏高度的内边距
        int statusBarHeight = StatusBarHelper.getInstance().getStatusBarHeight();
        rootView.setPadding(rootView.getPaddingLeft(), statusBarHeight, rootView.getPaddingRight(), rootView.getPaddingBottom());

        return rootView;
    }

    public final void initView(Context context, YiyaLBSManager lbsManager) {
        this.context = context;
        this.lbsManager = lbsManager;


        // The layout is inflated with the given context, so onCreateView can return this same
        // view; the MapView, buttons and location layer exist from this point on.
        rootView = (ViewGroup) View.inflate(context, R.layout.yiya_soso_map, null);
        mapView = (MapView) rootView.findViewById(R.id.mapView);
        // Only when LauncherApp.sLessHoneycomb is false is the map put on a software layer, a call
        // that needs API level 11.
        if (!LauncherApp.sLessHoneycomb) {
            mapView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // 不显示内置的zoom按钮
        mapView.setBuiltInZoomControls(false);

        rootView.findViewById(R.id.backBtn).setOnClickListener(this);
        rootView.findViewById(R.id.zoomInBtn).setOnClickListener(this);
        rootView.findViewById(R.id.zoomOutBtn).setOnClickListener(this);
        rootView.findViewById(R.id.moveToMyLocationButton).setOnClickListener(this);

        // 配置自身坐标显示的图层
        myLocation = new GeoPoint(Integer.MAX_VALUE, Integer.MAX_VALUE);
        // myLocation has just been given Integer.MAX_VALUE in both coordinates, which
        // getMyLocation reads as not located yet; onResult overwrites it in place.
        Bitmap locationIcon = BitmapCache.getInstance().getBitmap(context.getResources(), R.drawable.yiya_map_mark_location);
        locationOverlay = new LocationOverlay(locationIcon);
        mapView.addOverlay(locationOverlay);

    }


    @Override
    public void onDestroy() {
        QRomLog.d(getClass().getSimpleName(), "YiyaSosoMapFragment.onDestroy()");
        mapView.onDestroy();
        // Quitting the route looper ends the background thread; routeHandler is nulled so a later
        // requestRoute would start a new one.
        if (routeHandler != null) {
            routeHandler.getLooper().quit();
            routeHandler = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        QRomLog.d(getClass().getSimpleName(), "YiyaSosoMapFragment.onResume()");
        super.onResume();
        mapView.onResume();

        // Tracking, the result callback and the orientation listener start here and stop in
        // onPause, so fixes and heading only arrive while the page is resumed.
        LbsTracker.start(context);

        // 注册侦听器，获得位置及方向信息的回调（用于将获取到的方向信息传递给地图的locationOverlay）
        lbsManager.setResultCallback(this);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    public void onPause() {
        QRomLog.d(getClass().getSimpleName(), "YiyaSosoMapFragment.onPause()");
        super.onPause();
        mapView.onPause();

        LbsTracker.stop();
        // 不再接收位置回调
        lbsManager.clearResultCallback();

        sensorManager.unregisterListener(this);


    }

    @Override
    public void onStop() {
        QRomLog.d(getClass().getSimpleName(), "YiyaSosoMapFragment.onStop()");
        super.onStop();
        mapView.onStop();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mapSearchPath:
                showPathSelectDialog();
                break;
            case R.id.backBtn:
                // The hosting activity is cast to Launcher; when the fragment is detached
                // getActivity returns null and the click is ignored.
                Launcher launcher = (Launcher) getActivity();
                if (launcher != null) {
                    launcher.popFragment();
                }
                break;
            case R.id.zoomOutBtn:
                // Zooming stops at the map's bounds; at a limit the shared toast is shown instead.
                if (mapView.getZoomLevel() <= mapView.getMinZoomLevel()) {
                    showToast(R.string.yiya_map_is_min);
                } else {
                    mapView.getController().zoomOut();
                }
                break;
            case R.id.zoomInBtn:
                if (mapView.getZoomLevel() >= mapView.getMaxZoomLevel()) {
                    showToast(R.string.yiya_map_is_max);
                } else {
                    mapView.getController().zoomIn();
                }
                break;
            case R.id.moveToMyLocationButton:
                moveToMyLocation();
                break;
            case R.id.mapBusBtn:
                // The button state changes at once, but a new search starts only when the current
                // route type is not already bus; it reuses the stored startPoint, endPoint and
                // destinationName from the last request.
                setButtonSelected(true);
                if (routeType != 1) {
                    searchBusRoute(destinationName, startPoint, endPoint);
                }
                break;
            case R.id.mapDriveBtn:
                // Same as the bus button, but for driving: a search starts only when routeType is
                // not already 2.
                setButtonSelected(false);
                if (routeType != 2) {
                    searchDriveRoute(destinationName, startPoint, endPoint);
                }
                break;
            default:
                break;
        }
    }

    /*
     * 默认用蓝色的标记
     */
    public final void addMarker(GeoPoint... points) {
        // A drawable's bounds are empty until set, so they are set to its intrinsic size before
        // MarkerOverlay uses it.
        Drawable drawable = context.getResources().getDrawable(R.drawable.yiya_map_marker);

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.addMarkerOverlay(drawable, points);
    }

    /**
     * 显示出切换公交/自驾路线的按钮
     */
    public final void inflateTrafficLayout() {
        // findViewById finds the stub only until its first inflate, because an inflated ViewStub
        // leaves the hierarchy; later calls do nothing.
        ViewStub btnContainer = (ViewStub) rootView.findViewById(R.id.mapTrafficLayoutStub);
        if (btnContainer != null) {
            View layout = btnContainer.inflate();

            busButton = layout.findViewById(R.id.mapBusBtn);
            busButton.setOnClickListener(this);

            driveButton = layout.findViewById(R.id.mapDriveBtn);
            driveButton.setOnClickListener(this);
        }
    }

    /*
     * 直接设置地图的zoom level
     */
    public final void setZoom2(int zoom) {
        mapView.getController().setZoom(zoom);
    }

    /*
     * 移动到指定点
     */
    public final void animateToPoint(GeoPoint point) {
        if (point != null) {
            mapView.getController().animateTo(point);
        }
    }

    private void moveToMyLocation() {
        // getMyLocation returns null until the first fix; in that case followLocation hands the
        // move to the next onResult.
        GeoPoint geoPoint = getMyLocation();
        if (geoPoint == null) {
            followLocation = true;
        } else {
            animateToPoint(geoPoint);
            followLocation = false;
        }
    }

    String destinationName;

    /*
     * 在地图上显示“路线”按钮
     */
    public final void inflateSearchPathButton() {
        // As with the traffic buttons, a second call finds no stub and returns.
        ViewStub vs = (ViewStub) rootView.findViewById(R.id.mapSearchPathStub);
        if (vs == null) {
            return;
        }
        View v = vs.inflate();
        // The inflated view itself is the click target; onClick only opens the path dialog if this
        // view has the id R.id.mapSearchPath.
        v.setOnClickListener(this);
    }

    /*
     * 生成bus路线的列表项
     */
    private void showBusRoutes(List paths) {
        if (paths == null) {
            return;
        }
        // Without an attached activity the text appearance span cannot be built, so pathItems is
        // left unchanged.
        Activity act = this.getActivity();
        if (act == null) {
            return;
        }
        // Each route becomes one item: the names of its type 1 and 2 segments, each followed by a
        // space, then a newline, then distance, summed station count and time, each followed by
        // its unit string. For segments A (3 stations), one of another type, and B (4 stations),
        // the first line reads "A B " and the second holds the distance, 7 and the time.
        final ArrayList<SpannableStringBuilder> list = new ArrayList<SpannableStringBuilder>();
        final int len = paths.size();
        final Resources res = context.getResources();
        final String distanceUnit = res.getString(R.string.yiya_map_path_distance);
        final String station = res.getString(R.string.yiya_map_path_stationcount);
        final String timeUnit = res.getString(R.string.yiya_map_path_time);
        final TextAppearanceSpan span = new TextAppearanceSpan(act, R.style.YiyaTextAppearanceMedium);
        for (int i = 0; i < len; ++i) {
            SpannableStringBuilder val = new SpannableStringBuilder();
            QBusRouteInfo route = (QBusRouteInfo) paths.get(i);

            // 拼接公交信息
            List segments = route.routeSegmentList;
            int stationCnt = 0;
            // 搜各公交站
            for (int j = 0, cnt = segments.size(); j < cnt; j++) {
                // 获取路段
                QBusRouteSegment segment = (QBusRouteSegment) segments.get(j);
                if (segment == null) {
                    continue;
                }
                // 只统计类型为1或2的路段
                if ((segment.busRouteSegmentType != 1)
                        && (segment.busRouteSegmentType != 2)) {
                    continue;
                }
                // 添加换乘信息到内容中
                val.append(segment.name);
                // 加入一个空格
                val.append(" ");
                // 累加站数
                stationCnt += segment.stationNum;
            }
            // 增加换行
            val.append("\n");
            // 记录换行后位置
            int start = val.length();
            val.append("" + route.distance);

            val.append(distanceUnit);
            val.append(Integer.toString(stationCnt));
            val.append(station);
            val.append(route.time + "");
            val.append(timeUnit);
            // start lies just past the newline, so only the figures line gets the medium text
            // appearance.
            val.setSpan(span, start, val.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            list.add(val);
        }
        this.pathItems = list;
    }

    /*
     * 生成drive路线的列表项
     */
    private void showDriveRoutes(QDriveRouteInfo info) {
        // Each segment with a non-empty description becomes one entry, and null or empty ones are
        // skipped; routeSegmentList is iterated directly, so it must not be null.
        List<QDriveRouteSegment> list = info.routeSegmentList;

        // 拼接转弯信息
        ArrayList<SpannableStringBuilder> desContainer = new ArrayList<SpannableStringBuilder>();
        for (QDriveRouteSegment segment : list) {
            if(segment != null && !TextUtils.isEmpty(segment.description)) {
                SpannableStringBuilder sb = new SpannableStringBuilder(segment.description);
                desContainer.add(sb);
            }
        }
        this.pathItems = desContainer;
    }

    /*
     * 添加一个图层
     */
    private MarkerOverlay addMarkerOverlay(Drawable drawable, GeoPoint... points) {
        MarkerOverlay overlay = new MarkerOverlay(drawable, mapView, points);
        mapView.addOverlay(overlay);
        return overlay;
    }

    /*
     * 反复使用同一个toast，避免在短时间内显示多个toast
     */
    private void showToast(int textResId) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), textResId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(textResId);
        }
        toast.show();
    }

    private void showPathSelectDialog() {
        // Nothing is shown until a route result has filled pathItems.
        if (pathItems == null || pathItems.size() <= 0) {
            return;
        }
        CharSequence title = "";
        Resources res = context.getResources();
        // Any routeType other than 1 or 2 leaves the title empty.
        switch (routeType) {
            case 1:
                title = res.getText(R.string.yiya_map_bus_route);
                break;
            case 2:
                title = res.getText(R.string.yiya_map_drive_route);
                break;
        }

        YiyaMapPathSelectDialog dialog = new YiyaMapPathSelectDialog();
        dialog.setData(pathItems, title);
        Launcher.getInstance().addFragment(dialog);
    }

    private void startRoute(String destinationName, GeoPoint start, GeoPoint end, int type) {
        // At least one endpoint must be given; with both null the call does nothing. A request
        // made while a search runs is dropped, not queued.
        if (start != null || end != null) {
            if (!routeBusy) {
                // 标识查询路线的类型
                routeType = type;
                // 缺省时以自身坐标为起点或终点
                if (start == null) {
                    start = getMyLocation();
                }
                if (end == null) {
                    end = getMyLocation();
                }

                // Endpoints are stored even while one is still null, because RouteHandlerCallback
                // reads them from these fields and onResult completes them later.
                startPoint = start;
                endPoint = end;
                setDestinationName(destinationName);

                if (start != null && end != null) {
                    requestRoute();
                } else {
                    pendingRoute = true;
                }
            }
        }
    }

    private void requestRoute() {
        // The route thread and its handler are made on first use and kept until onDestroy.
        if (routeHandler == null) {
            HandlerThread thread = new HandlerThread("YiyaTencentMap");
            thread.start();

            routeHandler = new Handler(thread.getLooper(), new RouteHandlerCallback(this));
        }

        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper(), this);
        }

        // Removing queued bus and drive requests leaves only the newest one; a search already
        // running is not stopped.
        routeHandler.removeMessages(1);
        routeHandler.removeMessages(2);
        // routeType, 1 or 2, becomes the message what, which RouteHandlerCallback uses to choose
        // the bus or drive search.
        routeHandler.sendEmptyMessage(routeType);
    }


    /*
     * 查询公交线路
     */
    public final void searchBusRoute(String destinationName, final GeoPoint start, final GeoPoint end) {
        startRoute(destinationName, start, end, 1);
    }

    /*
     * 查询自驾线路
     */
    public final void searchDriveRoute(String destinationName, final GeoPoint start, final GeoPoint end) {
        startRoute(destinationName, start, end, 2);
    }

    /*
     * 选中某个按钮
     */
    public final void setButtonSelected(boolean bus) {
        if (busButton != null) {
            busButton.setSelected(bus);
        }
        if (driveButton != null) {
            driveButton.setSelected(!bus);
        }
    }

    /*
     * 目的地名字
     */
    private void setDestinationName(String name) {
        if (!TextUtils.isEmpty(name)) {
            destinationName = name;
        }
    }

    /*
     * 返回自身坐标的副本，未定位时返回null
     */
    public final GeoPoint getMyLocation() {
        // Only the latitude is checked against the sentinel. A new GeoPoint is returned, so
        // callers get their own object rather than myLocation.
        if (myLocation.getLatitudeE6() == Integer.MAX_VALUE) {
            return null;
        } else {
            return new GeoPoint(myLocation.getLatitudeE6(),
                    myLocation.getLongitudeE6());
        }
    }

    /*
     * 处理查询路段的结果
     */
    private void handleRouteResult(QRouteSearchResult result) {
        // Runs on the route thread and only updates routeType and pathItems; handleMessage does
        // the drawing. Result types 3 and 1 are handled, and any other type changes nothing.
        if (result == null) {
            return;
        }
        switch (result.routeSearchResultType) {
            case 3:
                QDriveRouteInfo routeInfo = result.driveRouteInfo;
                if (routeInfo != null) {
                    routeType = 2;
                    showDriveRoutes(routeInfo);
                }

                break;
            case 1:
                QBusRoutePlan routePlan = result.busRoutePlanInfo;
                // An empty bus plan asks the UI thread for the no-result toast and leaves
                // routeType and pathItems as they were.
                if (routePlan == null || routePlan.routeList == null || routePlan.routeList.size() <= 0) {
                    if (uiHandler != null) {
                        uiHandler.obtainMessage(3).sendToTarget();
                    }
                    return;
                }
                routeType = 1;
		          showBusRoutes(routePlan.routeList);
                break;
        }
    }

    /*
     * 根据回调的位置信息，设定坐标
     */
    @Override
    public final void onResult(SOSOMapLBSApiResult result) {
        if (result == null) {
            return;
        }
        // Degrees are scaled to micro-degrees and truncated: a latitude of 22.543210 becomes
        // 22543210.
        double latitude = result.Latitude;
        double longitude = result.Longitude;
        // 更新mylocation
        myLocation.setLatitudeE6((int) (1000000 * latitude));
        myLocation.setLongitudeE6((int) (1000000 * longitude));
        // 根据获取到的自身坐标更新对应的图层
        locationOverlay.setLocation(myLocation);
        locationOverlay.setAccuracy(result.Accuracy);
        if (mapView != null) {
            // postInvalidateDelayed schedules a redraw 20 ms later and may be called from any
            // thread.
            mapView.postInvalidateDelayed(20);

            // Follow and pending-route work runs only when the map exists; each flag is cleared so
            // it acts on one fix only.
            if (followLocation) {
                animateToPoint(myLocation);
                followLocation = false;
            }
            if (pendingRoute) {
                pendingRoute = false;
                // Only a missing endpoint is filled, so an endpoint the caller gave is kept.
                if (startPoint == null) {
                    startPoint = getMyLocation();
                }
                if (endPoint == null) {
                    endPoint = getMyLocation();
                }
                requestRoute();
            }
        }

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, values[0] is the azimuth in degrees, which sets the icon's
        // heading.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float direction = event.values[0];
            locationOverlay.setDirection(direction);
            mapView.postInvalidateDelayed(20);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    /**
     * Builds the bounding box of the route nodes, skipping null ones: topLeft keeps the largest
     * latitude and smallest longitude, bottomRight the smallest latitude and largest longitude.
     * For nodes (30000000, 120000000) then (31000000, 119000000), topLeft ends as (31000000,
     * 119000000) and bottomRight as (30000000, 120000000).
     */
    private void zoomToRoute(List points) {
        if (points == null) {
            return;
        }
        int size = points.size();
        if (size <= 0) {
            return;
        }

        GeoPoint topLeft = null;
        GeoPoint bottomRight = null;
        for (int i = 0; i < size; i++) {
            GeoPoint point = (GeoPoint) points.get(i);
            if (point == null) {
                continue;
            }
            if (topLeft == null) {
                // The first node is copied, so widening the box never moves the route's own nodes.
                topLeft = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
            } else {
                if (topLeft.getLatitudeE6() < point.getLatitudeE6()) {
                    topLeft.setLatitudeE6(point.getLatitudeE6());
                }
                if (topLeft.getLongitudeE6() > point.getLongitudeE6()) {
                    topLeft.setLongitudeE6(point.getLongitudeE6());
                }
            }

            if (bottomRight == null) {
                bottomRight = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
            } else {
                if (bottomRight.getLatitudeE6() > point.getLatitudeE6()) {
                    bottomRight.setLatitudeE6(point.getLatitudeE6());
                }
                if (bottomRight.getLongitudeE6() < point.getLongitudeE6()) {
                    bottomRight.setLongitudeE6(point.getLongitudeE6());
                }
            }
        }

        // Both corners stay null only when every node was null; then the zoom is left unchanged.
        if (topLeft != null && bottomRight != null) {
            mapView.getController().zoomToSpan(topLeft, bottomRight);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                QRouteSearchResult result = (QRouteSearchResult) msg.obj;
                // The bus overlay is created and any drive overlay removed before the empty check,
                // so an empty plan still clears a drawn drive route. Only the first route of the
                // plan is drawn and zoomed to.
                if (busOverlay == null) {
                    busOverlay = new RouteOverlay();
                    mapView.addOverlay(busOverlay);
                }
                if (driveOverlay != null) {
                    // 如果车道overlay存在时，则显示路线时，删除掉车道的overlay
                    mapView.removeOverlay(driveOverlay);
                    driveOverlay = null;
                }
                if (result.busRoutePlanInfo == null || result.busRoutePlanInfo.routeList == null
                        || result.busRoutePlanInfo.routeList.size() <= 0) {
                    break;
                }
                busOverlay.setBusRouteInfo((QBusRouteInfo) result.busRoutePlanInfo.routeList.get(0));
                busOverlay.showInfoWindow(0);
                zoomToRoute(((QBusRouteInfo) result.busRoutePlanInfo.routeList.get(0)).routeNodeList);
                break;
            }
            case 2: {
                QRouteSearchResult result = (QRouteSearchResult) msg.obj;
                if (driveOverlay == null) {
                    driveOverlay = new RouteOverlay();
                    mapView.addOverlay(driveOverlay);
                }
                if (busOverlay != null) {
                    // 如果公交路线overlay存在时，则显示路线时，删除掉公交路线的overlay
                    mapView.removeOverlay(busOverlay);
                    busOverlay = null;
                }
                // Drive results are drawn without zooming to the route.
                driveOverlay.setDriveRouteInfo(result.driveRouteInfo);
                driveOverlay.showInfoWindow(0);
                break;
            }
            case 3:
                Activity act = getActivity();
                if (act != null) {
                    // Posted when the search returned null or a bus plan had no routes; a fresh
                    // toast is made here, not the shared one.
                    Toast.makeText(act, R.string.yiya_tips_no_navigation_result, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // Every message is reported as handled.
        return true;
    }

    /** Runs the route searches on the route thread and hands each result to the page's handler. */
    private static final class RouteHandlerCallback implements Handler.Callback {
        /**
         * Kept to read the fragment's endpoints, destination name and context, and to post results
         * back to it.
         */
        private final YiyaSosoMapFragment fragment;
        /**
         * Created on the first message, so it is built on the route thread.
         */
        private RouteSearch search;

        RouteHandlerCallback(YiyaSosoMapFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Wraps a point in a QPlaceInfo that carries only its coordinates.
         */
        private static QPlaceInfo place(GeoPoint point) {
            QPlaceInfo info = new QPlaceInfo();
            info.point = point;
            return info;
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (search == null) {
                search = new RouteSearch(fragment.context);
            }
            // routeBusy brackets the blocking search so that startRoute ignores requests made in
            // the meantime.
            fragment.routeBusy = true;
            // destinationName is passed as the city argument; the drive search takes it for both
            // start and end.
            String city = fragment.destinationName;
            QRouteSearchResult result = msg.what == 1
                    ? search.searchBusRoute(city, place(fragment.startPoint), place(fragment.endPoint))
                    : search.searchDriveRoute(city, place(fragment.startPoint), city, place(fragment.endPoint));
            fragment.routeBusy = false;
            // handleRouteResult runs here, on the route thread, before the result is posted to
            // uiHandler.
            fragment.handleRouteResult(result);
            // A null result becomes message 3; otherwise the same what carries the result for
            // drawing. uiHandler is created in requestRoute before any message is sent here.
            if (result == null) {
                fragment.uiHandler.obtainMessage(3).sendToTarget();
            } else {
                fragment.uiHandler.obtainMessage(msg.what, result).sendToTarget();
            }
            return true;
        }
    }
}
