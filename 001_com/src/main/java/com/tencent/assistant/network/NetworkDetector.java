/*
 * Classifies the device's current connection into a NetworkType, with WiFi or mobile details, and
 * answers static queries about it. Every public method goes through refreshState, which takes the
 * SDK context, runs detectState and stores the new NetworkState in cachedState. detectState also
 * sets the shared networkAvailable flag along the way. A WiFi connection records BSSID and SSID.
 * Any other connection records proxy use, the operator code and the telephony network type, and
 * these two values choose the final type.
 */
package com.tencent.assistant.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.assistant.search.SearchSdk;

/**
 * 网络检测器
 */
public final class NetworkDetector {
    /**
     * Starts true and is rewritten on every detectState run: false only when the active network is
     * missing or unavailable, true otherwise.
     */
    private static boolean networkAvailable = true;
    
    /**
     * Always replaced by a new object in refreshState rather than changed in place, so a reference
     * a caller kept keeps its old values.
     */
    private static NetworkState cachedState = new NetworkState();
    
    /**
     * 获取当前网络状态
     */
    public static NetworkState getState() {
        // Detection runs on every call, so a change of connectivity shows in the next result.
        refreshState();
        return cachedState;
    }
    
    /**
     * 检测网络状态
     * @param context
     * @return
     */
    private static NetworkState detectState(Context context) {
        NetworkState state = new NetworkState();
        
        // 获取网络情况
        NetworkInfo info = null;
        try{
	        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (manager != null) {
	            info = manager.getActiveNetworkInfo();
	        }
	        
	        // A missing or unavailable active network ends detection here with type NO_NETWORK and
	        // no other field set.
	        if (info == null || !info.isAvailable()) {
	            networkAvailable = false;
	            state.type = NetworkType.NO_NETWORK;
	            return state;
	        }
        } catch(Throwable e) {
        	//忽略异常
        }
        networkAvailable = true;
        
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            state.type = NetworkType.WIFI;
            // WiFi details are optional: any failure reading them is printed, and the state stays
            // WIFI with bssid and ssid unset.
            try{
            //wifi下获取bssid
	            WifiManager wm = (WifiManager)SearchSdk.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
	            if (wm != null) {
	            	WifiInfo wi = wm.getConnectionInfo();
	            	if (wi != null) {
	            		state.bssid = wi.getBSSID();
	            		state.ssid = wi.getSSID();
	            	}
	            }
            }catch(Throwable e) {
            	e.printStackTrace();
            }
        } else {
        	// 非wifi网络
        	state = new NetworkState();
        	
        	// 获取proxy状态
        	String proxyHost = Proxy.getDefaultHost();
        	// Any non-empty default proxy host marks the connection as proxied, which later
        	// selects the WAP variant of each type instead of the NET one.
        	if (!TextUtils.isEmpty(proxyHost)) {
        		state.proxy = true;
        	}
        	
        	// 获取运营商
        	TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        	String operator = telManager.getNetworkOperator();
        	state.operator = operator;
        	
        	// 获取网络类型
        	int networkType = telManager.getNetworkType();
        	state.networkType = networkType;
        	
        	// 判断运营商
            
        	int operatorType = -1; // 0表示移动, 1表示联通, 2表示电信
        	// The operator string is compared with fixed codes to select operatorType 0, 1 or 2,
        	// as the comment above names them; an empty or unmatched code leaves -1, which ends in
        	// UNKNOWN or UNKNOW_WAP.
        	if (!TextUtils.isEmpty(operator)) {
	        	if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
	        		operatorType = 0;
	        	} else if (operator.equals("46001")) {
	        		operatorType = 1;
	        	} else if (operator.equals("46003")) {
	        		operatorType = 2;
	        	}
        	}

        	// 判断各类网络
        	switch (operatorType) {
	        	// 移动网络
        		case 0:
        			// For operatorType 0 only GPRS, EDGE and LTE have their own types; any other
        			// network type, 3G ones included, falls to UNKNOWN or UNKNOW_WAP.
        			switch (networkType) {
        				//CMCC 2g network (GRPS 和 EDGE)
        				case TelephonyManager.NETWORK_TYPE_GPRS:
        				case TelephonyManager.NETWORK_TYPE_EDGE:
		        			if (state.proxy) state.type = NetworkType.CMWAP;
		        			else state.type = NetworkType.CMNET;
		        		break;
        				case TelephonyManager.NETWORK_TYPE_LTE:
	        				if (state.proxy) state.type = NetworkType.WAP4G;
	        				else state.type = NetworkType.NET4G;
        				break;
		        		default:
		        			if (state.proxy) state.type = NetworkType.UNKNOW_WAP;
        					else state.type = NetworkType.UNKNOWN;
		        		break;
        			}
        			break;
        			
        		// 联通网络
        		case 1:
        			switch (networkType) {
        				//UNICOM 2g network (GPRS 和 EDGE)
        				case TelephonyManager.NETWORK_TYPE_GPRS:
        				case TelephonyManager.NETWORK_TYPE_EDGE:
		        			if (state.proxy) state.type = NetworkType.UNIWAP;
		        			else state.type = NetworkType.UNINET;
		        		break;
        				//UNICOM 3g network (UMTS & HSDPA & HSPA & HSPAP)
        				case TelephonyManager.NETWORK_TYPE_UMTS:
        				case TelephonyManager.NETWORK_TYPE_HSDPA:
        				case TelephonyManager.NETWORK_TYPE_HSPA:
        				case TelephonyManager.NETWORK_TYPE_HSPAP:
		        			if (state.proxy) state.type = NetworkType.WAP3G;
		        			else state.type = NetworkType.NET3G;
        					break;
        				case TelephonyManager.NETWORK_TYPE_LTE:
	        				if (state.proxy) state.type = NetworkType.WAP4G;
	        				else state.type = NetworkType.NET4G;
		        		break;
        				default:
		        			if (state.proxy) state.type = NetworkType.UNKNOW_WAP;
        					else state.type = NetworkType.UNKNOWN;
		        		break;
        			}
	        		break;
	        	// 电信网络
        		case 2:
        			switch (networkType) {
        				case TelephonyManager.NETWORK_TYPE_LTE:
        					if (state.proxy) state.type = NetworkType.WAP4G;
	        				else state.type = NetworkType.NET4G;
        					break;
        				default:
		        			// For operator type 2, every network type other than LTE maps to CTNET
		        			// or CTWAP.
		        			if (state.proxy) state.type = NetworkType.CTWAP;
		        			else state.type = NetworkType.CTNET;
        					break;
        			}
        			break;
        		default:
        			if (state.proxy) state.type = NetworkType.UNKNOW_WAP;
        			else state.type = NetworkType.UNKNOWN;
        			break;
        	}
        }
        
        return state;
    }
    
    /**
     * 刷新网络状态
     */
	private static void refreshState() {
    	// Detection reads system services from the SDK's context, so that context must be
    	// available before any query here.
    	Context context = SearchSdk.getInstance().getContext();
    	NetworkState state = detectState(context);
    	cachedState = state;
    }

    /**
     * 检查网络情况
     * 
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable() {
    	refreshState();
    	
        // This flag is written only by detectState, which has just run, so it reflects the current
        // network.
        return networkAvailable;
    }

    /**
     * 是否是WIFI网络
     * @return
     */
    public static boolean isWifi() {
    	NetworkState currentState = getState();
        // Each query runs a full new detection through getState, so two queries in a row may see
        // different states.
        return currentState.type==NetworkType.WIFI;
    }

    /**
     * 是否是移动与联通网络
     * @return
     */
    public static boolean isCmccOrCu() {
    	NetworkState currentState = getState();
        // True only for the GPRS and EDGE cases of operatorType 0 and 1; their LTE connections map
        // to NET4G or WAP4G and return false here.
        return currentState.type==NetworkType.CMNET || currentState.type==NetworkType.CMWAP || // 移动
        		currentState.type==NetworkType.UNINET || currentState.type==NetworkType.UNIWAP; // 联通
    }
    
    /**
     * 是否是电信网络或3g网络
     * @return
     */
    public static boolean isCtOr3G() {
    	NetworkState currentState = getState();
        // CTWAP and CTNET come from every non-LTE type of operatorType 2, and WAP3G or NET3G only
        // from the 3G cases of operatorType 1; all 4G states return false.
        return currentState.type==NetworkType.CTWAP || currentState.type==NetworkType.CTNET || // 电信
        		currentState.type==NetworkType.WAP3G || currentState.type==NetworkType.NET3G; // 3g
    }

}
