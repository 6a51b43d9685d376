/*
 * Runs a single location lookup and keeps the result in one FindGeoInfo. The constructor builds a
 * LocationUtils, a worker HandlerThread and two handlers, then posts a LocateTask to the worker,
 * which starts the lookup with this object as listener. Results come back through
 * onLocationChanged, which fills geoInfo, sends 162 (success) or 161 (failure) to the main-thread
 * handler and stops listening. handleMessage then calls the LocationCallback. A callback set after
 * the message has been handled is never told, and callers read coordinates by polling getGeoInfo.
 */
package com.tencent.qlauncher.find;

import TRom.FindGeoInfo;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.lbs.LocationUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;

public class FindLocationHelper implements Handler.Callback, TencentLocationListener
{
	public static final String TAG = FindLocationHelper.class.getSimpleName();
	
	/** 定位 */
	LocationUtils locationUtils = null;
	private HandlerThread locationThread = null;
	
	/** 处理线程间消息的Handler */
	MessageHandler uiHandler = null;
	private MessageHandler workHandler = null;
	
	/** 地理位置信息 */
	private FindGeoInfo geoInfo = null;
	
	/** 定位监听器 */
	private LocationCallback listener = null;
	
	private Runnable locateTask = new LocateTask(this);
	
	public FindLocationHelper()
	{
		this.initLocation();
	}
	
	/**
	 * 初始化定位类
	 */
	private void initLocation()
	{
		// 初始化定位工具对象
		if (locationUtils == null)
		{
			locationUtils = new LocationUtils(LauncherApp.getInstance());
		}
		
		// 创建FindGeoInfo对象
		if (geoInfo == null)
		{
			geoInfo = new FindGeoInfo();
		}
		
		// 启动定位线程
		if (locationThread == null)
		{
			locationThread = new HandlerThread("FindLocationThread");
			// The thread must be started before its looper is fetched for workHandler below.
			locationThread.start();
		}
		
		// 初始化UI线程消息Handler
		if (uiHandler == null)
		{
			// Passing this as the callback routes sendMsg(161/162) to handleMessage on the main
			// thread, so LocationCallback methods always run there.
			uiHandler = new MessageHandler(Looper.getMainLooper(), this);
		}
		
		// 初始化工作线程Handler
		if (workHandler == null)
		{
			workHandler = new MessageHandler(locationThread.getLooper());
		}
		else
		{
			workHandler.clearTasks(null);
		}
		
		// The lookup starts on the worker thread through LocateTask, not on the caller's thread.
		workHandler.postTask(locateTask);
	}
	
	@Override
    public boolean handleMessage(Message msg)
    {
        // Codes other than 161 and 162 are ignored; returning false leaves the message open to any
        // further handling by the handler.
        switch (msg.what)
        {
	        // 定位失败
	        case 161:
	        {
	        	if (listener != null)
	        	{
	        		listener.onLocationFailed();
	        	}
	        	break;
	        }
	        // 定位成功
	        case 162:
	        {
	        	if (listener != null)
	        	{
	        		listener.onLocationSuccess();
	        	}
	        	break;
	        }
	        default:
	        {
	            break;
	        }
        }
        return false;
    }

	@Override
    public void onLocationChanged(TencentLocation location, int error,
            String reason)
    {
		// Error 0 copies coordinates and address fields into the shared geoInfo and reports
		// success; 1, 2, 4 and 404 report failure; any other code reports nothing. In every case
		// the listener is then removed, so only the first result is used.
		switch (error)
		{
	        case 0:
	        {
	        	geoInfo.dLongitude = location.getLongitude(); // 设置用户经度
	        	geoInfo.dLatitude = location.getLatitude(); // 设置用户纬度
	        	geoInfo.sNation = location.getNation();
	        	geoInfo.sProvince = location.getProvince();
	        	geoInfo.sCity = location.getCity();
	        	geoInfo.sDistrict = location.getDistrict();
	        	geoInfo.sTown = location.getTown();
	        	geoInfo.sVillage = location.getVillage();
	        	geoInfo.sStreet = location.getStreet();
	        	geoInfo.sNumber = location.getStreetNo();
	        	geoInfo.sAddr = location.getAddress();
	        	geoInfo.sName = location.getName();
	        	
	            // 定位成功
	        	uiHandler.sendMsg(162);
	            break;
	        }
	        case 1:
	        case 2:
	        case 4:
	        case 404:
	        {
	            // 定位失败
	        	uiHandler.sendMsg(161);
	            break;
	        }
		}
		 
		// 停止定位
		locationUtils.removeLocationListener(FindLocationHelper.this);
    }

	@Override
    public void onStatusUpdate(String name, int status, String desc)
    {
    }
	
	/**
	 * Returns the same object every time, filled in place on success; before any success its
	 * fields are those of a newly built FindGeoInfo.
	 */
	public final FindGeoInfo getGeoInfo()
	{
        return this.geoInfo;
    }
	
	public final void setLocationListener(LocationCallback listener)
	{
		this.listener = listener;
	}
}
