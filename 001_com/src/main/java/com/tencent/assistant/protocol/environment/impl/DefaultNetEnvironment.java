/*
 * Supplies network-dependent request settings backed by NacManager, NetworkDetector and
 * SearchSdkConfig. createEnvironment turns the current NAC address and network state into a
 * RouteInfo with a target URL, a host value and a Net description. getHttpClient hands out one
 * lazily built client. applyResponseHead feeds server data back into NacManager and the SDK
 * config, and recordRouteStat reports each request's outcome to NacManager.
 */
package com.tencent.assistant.protocol.environment.impl;

import android.text.TextUtils;

import com.tencent.assistant.module.nac.NacAddress;
import com.tencent.assistant.module.nac.NacManager;
import com.tencent.assistant.network.NetworkDetector;
import com.tencent.assistant.network.NetworkState;
import com.tencent.assistant.protocol.HttpClientFactory;
import com.tencent.assistant.protocol.environment.NetEnvironment;
import com.tencent.assistant.protocol.environment.model.CommonParams;
import com.tencent.assistant.protocol.environment.model.RouteInfo;
import com.tencent.assistant.protocol.jce.Net;
import com.tencent.assistant.protocol.jce.RspHead;
import com.tencent.assistant.protocol.jce.Ticket;
import com.tencent.assistant.search.sdk.SearchSdkConfig;
import com.tencent.assistant.st.StatInfo;
import com.tencent.assistant.storage.NumberCodec;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.apache.http.impl.client.DefaultHttpClient;

public class DefaultNetEnvironment extends NetEnvironment {

	private DefaultHttpClient httpClient;

	@Override
	public final int getNetworkType() {
		// Codes are 1 for wifi, 2 for CtOr3G, 3 for CmccOrCu and -1 otherwise, checked in that
		// order.
		int netType;
		if (NetworkDetector.isWifi()) {
			netType = 1;
		} else if (NetworkDetector.isCtOr3G()) {
			netType = 2;
		} else if (NetworkDetector.isCmccOrCu()) {
			netType = 3;
		} else {
			netType = -1;
		}
		return netType;
	}

	@Override
	public final RouteInfo createEnvironment(int timeout) {
		RouteInfo routeInfo = null;
		// Returns null when NacManager has no address for this timeout; ProtocolManager then does
		// not submit or re-route the request.
		NacAddress nacAddress = NacManager.getInstance().getAddress(timeout);
		if (nacAddress != null) {
			// nacMode stays 0 without ipInfo, and ipType stays -1 without an ipType.
			int aid = 0;
			if (nacAddress.ipInfo != null) {
				aid = NumberCodec.parseAid(nacAddress.ipInfo.ip);
			}

			byte ipType = (byte) -1;
			if (nacAddress.ipType != null) {
				ipType = (byte) nacAddress.ipType.ordinal();
			}

			NetworkState state = NetworkDetector.getState();

			Net net = new Net();
			net.netType = state.type.getIntValue();
			net.extNetworkOperator = state.operator;
			net.extNetworkType = state.networkType;
			net.isWap = state.proxy ? (byte) 1 : (byte) 0;
			net.nacMode = aid;
			net.ipType = ipType;
			net.wifiBssid = state.bssid;
			net.wifiSsid = state.ssid;

			routeInfo = new RouteInfo();
			routeInfo.net = net;
			routeInfo.host = nacAddress.host;
			if (nacAddress.ipInfo == null) {
				int port = nacAddress.port;
				if (port < 0) {
					port = 80;
				}
				routeInfo.url = "http://" + nacAddress.host + ":" + port;
			} else {
				routeInfo.url = "http://" + nacAddress.ipInfo.ip + ":"
						+ (int) nacAddress.ipInfo.port;
			}
		}
		return routeInfo;
	}

	@Override
	public final CommonParams buildCommonParams() {
		CommonParams params = new CommonParams();
		params.extraInfo = "";
		params.sessionStartTime = SearchSdkConfig.getSessionStartTime();
		params.pid = SearchSdkConfig.getPid();
		params.userAgent = SearchSdkConfig.getUserAgent();
		params.terminal = SearchSdkConfig.getTerminal();
		params.ticket = new Ticket((byte) 1, "".getBytes());
		params.channelId = StatInfo.channelId;
		params.buildTag = StatInfo.buildTag;
		params.sourceId = StatInfo.sourceId;
		params.terminalExtra = SearchSdkConfig.getTerminalExtra();
		return params;
	}

	@Override
	public final String getPhoneGuid() {
		return SearchSdkConfig.getPid();
	}

	@Override
	public final synchronized DefaultHttpClient getHttpClient() {
		// Creation is lazy and synchronized, so every caller shares one client and its connection
		// pool.
		if (httpClient == null) {
			httpClient = HttpClientFactory.createHttpClient();
		}
		return httpClient;
	}

	/**
	 * 更新最新的响应头部
	 */
	@Override
	public final void applyResponseHead(RspHead head) {
		if (head != null) {
			if (head.ipData != null) {
				// Stores server time minus local time in ms. For example, svrTimestamp 1000 s
				// against a local clock at 998000 ms stores 2000. This step and the node update
				// run only when ipData is set.
				if (head.svrTimestamp != 0) {
					long svrTime = head.svrTimestamp * 1000;
					long localTime = System.currentTimeMillis();
					SearchSdkConfig.setLaunchTime(svrTime - localTime);
				}
				Map ipData = head.ipDataMap;
				if (ipData != null) {
					// Each map entry's ArrayList value is passed to updateNodes together with its
					// string key and newAreaCode.
					for (Map.Entry entry : (Set<Map.Entry>) ipData.entrySet()) {
						if (entry != null) {
							NacManager.getInstance().updateNodes(
									(ArrayList) entry.getValue(),
									head.newAreaCode, (String) entry.getKey());
						}
					}
				}
			}

			// A non-empty phoneGuid from the server overrides the stored pid, which getPhoneGuid
			// also returns.
			if (!TextUtils.isEmpty(head.phoneGuid)) {
				SearchSdkConfig.setPid(head.phoneGuid);
			}

			if (head.newAreaCode > 0) {
				SearchSdkConfig.setSessionStartTime(head.newAreaCode);
			}
		}
	}

	/**
	 * 上报路由结果
	 */
	@Override
	public final void recordRouteStat(boolean success, long costTime, int timeout) {
		NacManager.getInstance().reportResult(success, costTime, timeout);
	}

}
