/*
 * Builds a pooled Apache HttpClient tuned to the current network, and checks whether a response is
 * text. createHttpClient sets pool limits and protocol options and registers plain and SSL schemes
 * on ports 80 and 443. It then uses the SDK context and NetworkDetector to choose a proxy and
 * timeouts, and installs retry and keep-alive handlers. Each call returns a new client with its
 * own thread-safe connection pool, so callers that want one shared pool must keep the client.
 */
package com.tencent.assistant.protocol;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.tencent.assistant.network.NetworkDetector;
import com.tencent.assistant.search.SearchSdk;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 创建httpclient的工厂类
 */
public final class HttpClientFactory {

	public static int retryCount = 3;

	public static DefaultHttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();

		int MAX_TOTAL_CONNECTIONS = 100;
		int MAX_ROUTE_CONNECTIONS = 50;

		/** 设置最大连接数 **/
		ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONNECTIONS);
		/** 设置每个站点的最大连接数 **/
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(MAX_ROUTE_CONNECTIONS);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
		/** 设置连接池超时（ms） **/
		ConnManagerParams.setTimeout(params, 1000);

		// Sends no Expect: 100-continue handshake and skips the stale-connection check before
		// reuse, which saves a round trip or a read on each request.
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),
				80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),
				443));

		ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		DefaultHttpClient httpClient = new DefaultHttpClient(clientConnectionManager,
				params);

		// Zero means unknown. It stays zero when the context is missing, the permission is
		// unavailable, there is no active network, or the lookup throws. The proxy parameter is
		// only written once the permission has been granted.
		int networkType = 0;
		Context ctx = SearchSdk.getInstance().getContext();
		if (ctx != null) {
			int result;
			try {
				result = ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
			} catch (Exception e) {
				e.printStackTrace();
				result = -1;
			}
			if (result ==  PackageManager.PERMISSION_GRANTED) {
				NetworkInfo info = null;
				try {
					ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
					info = cm.getActiveNetworkInfo();
					networkType = (info == null ? 0 : info.getType());
				} catch (Throwable e) {
					networkType = 0;
					e.printStackTrace();
				}
				// Only a mobile connection uses the system default proxy, and only when both its
				// host and port are known. Every other case clears DEFAULT_PROXY so requests go
				// direct.
				if (networkType == ConnectivityManager.TYPE_MOBILE) {
					String defHost = Proxy.getDefaultHost();
					int defPort = Proxy.getDefaultPort();
					if (defHost != null && defPort != -1) {
						HttpHost proxy = new HttpHost(defHost, defPort);
						httpClient.getParams().setParameter(
								ConnRoutePNames.DEFAULT_PROXY, proxy);
					} else {
						httpClient.getParams().setParameter(
								ConnRoutePNames.DEFAULT_PROXY, null);
					}
				} else {
					httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
							null);
				}
			}
		}
		// Values are in seconds, taken from the first matching network class: wifi 5 s connect and
		// 30 s read, CtOr3G 10/40, CmccOrCu 15/45, otherwise 10/30. On wifi this gives 5000 and
		// 30000 ms below.
		int soconntimeout;
		int sotimeout;
		if (NetworkDetector.isWifi()) {
			soconntimeout = 5;
			sotimeout = 30;
		} else if (NetworkDetector.isCtOr3G()) {
			soconntimeout = 10;
			sotimeout = 40;
		} else if (NetworkDetector.isCmccOrCu()) {
			soconntimeout = 15;
			sotimeout = 45;
		} else {
			soconntimeout = 10;
			sotimeout = 30;
		}
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				soconntimeout * 1000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				sotimeout * 1000);
		httpClient.setHttpRequestRetryHandler(new RetryHandler());
		// Any failure to install the keep-alive strategy is ignored, and the client keeps its
		// default strategy.
		try {
			httpClient.setKeepAliveStrategy(new KeepAliveStrategy());
		} catch (Throwable t) {
		}
		return httpClient;
	}

	/**
	 * Uses the first header named Content-Type and returns true only when its value starts with
	 * the case-sensitive prefix text. So text/html gives true, while application/json or a missing
	 * header gives false.
	 */
	public static boolean isTextResponse(HttpResponse response) {
		Header[] headers = response.getHeaders("Content-Type");
		String cTypeStr = null;
		if (headers != null && headers.length > 0) {
			for (Header cTypeHeader : headers) {
				if (cTypeHeader.getName().equalsIgnoreCase("Content-Type")) {
					cTypeStr = cTypeHeader.getValue();
					break;
				}
			}
		}

		return cTypeStr == null || !cTypeStr.startsWith("text") ? false : true;
	}

}
