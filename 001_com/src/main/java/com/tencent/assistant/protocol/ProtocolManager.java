/*
 * Sends JCE requests asynchronously and routes their results back, retrying some failures on a
 * fresh route. sendRequest gets a route from EnvironmentRegistry, builds a RequestTask with a new
 * sequence id, registers it in pendingRequests and runs it on a ten-thread pool. onResponse
 * reports route statistics, removes the entry, and either resubmits the same task or passes the
 * result to the caller's callback. cancel removes the entry so that neither happens.
 */
package com.tencent.assistant.protocol;

import android.os.SystemClock;

import com.tencent.assistant.network.NetworkDetector;
import com.tencent.assistant.protocol.environment.EnvironmentRegistry;
import com.tencent.assistant.protocol.environment.model.RouteInfo;
import com.tencent.assistant.protocol.jce.Request;
import com.tencent.assistant.protocol.jce.Response;
import com.tencent.assistant.protocol.jce.RspHead;
import com.tencent.assistant.storage.NamedThreadFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 协议管理器
 */
public final class ProtocolManager implements ResponseListener {

	private static ProtocolManager instance;

	private SeqGenerator seqGenerator = new SeqGenerator();

	private ExecutorService executor = Executors.newFixedThreadPool(10,
			new NamedThreadFactory("protocalManager"));

	/**
	 * Maps each sequence id to its PendingRequest. An entry exists only while a request is in
	 * flight or waiting to retry.
	 */
	private ConcurrentHashMap pendingRequests = new ConcurrentHashMap();

	/**
	 * Returns the single timeout in the list, or 1000 when the list is null, empty or has several
	 * entries. For example, [3000] gives 3000 and [2000, 4000] gives 1000.
	 */
	private static int parseTimeout(List timeouts) {
		if (timeouts != null && timeouts.size() == 1) {
			return (Integer) timeouts.get(0);
		} else {
			return 1000;
		}
	}

	public static synchronized ProtocolManager getInstance() {
		if (instance == null) {
			instance = new ProtocolManager();
		}

		return instance;
	}

	/**
	 * Copies the route's Net and sends its host in Host, X-Online-Host and x-tx-host, replacing
	 * any headers the task already had.
	 */
	private static void applyEnvironment(RouteInfo routeInfo, RequestTask request) {
		request.net = routeInfo.net;
		Map headers = new HashMap();
		headers.put("Host", routeInfo.host);
		headers.put("X-Online-Host", routeInfo.host);
		headers.put("x-tx-host", routeInfo.host);
		request.headers = headers;
	}

	/**
	 * 发送请求
	 */
	public int sendRequest(int prior, Request jceStruct, List timeouts,
			ResponseCallback callback, ProtocolCodec codec) {
		// Stays -1 when the request is null or no route is available; in that case nothing is
		// submitted.
		int seqId = -1;
		if (jceStruct != null) {
			RequestTask request;
			int time_out = parseTimeout(timeouts);
			RouteInfo routeInfo = EnvironmentRegistry.getInstance().getRouteInfo(
					time_out);
			if (routeInfo == null) {
				request = null;
			} else {
				request = new RequestTask(seqGenerator.next(), routeInfo.url, prior);
				request.timeouts = timeouts;
				request.request = jceStruct;
				request.listener = this;
				request.codec = codec;
				applyEnvironment(routeInfo, request);
			}

			if (request != null) {
				PendingRequest pendingRequest = new PendingRequest();
				pendingRequest.callback = callback;
				pendingRequest.task = request;
				// The entry is registered before submission so that a result reaching onResponse
				// can already find it.
				pendingRequests.put(request.seqId, pendingRequest);

				try {
					seqId = request.seqId;
				} finally {
					executor.submit(request);
				}
			}
		}

		return seqId;
	}

	/**
	 * 取消请求
	 */
	public void cancel(int seqId) {
		// Removing the entry means a later onResponse finds nothing, so the callback never runs
		// and a waiting retry is not resubmitted. Aborting the live HTTP request ends any transfer
		// in progress.
		PendingRequest pendingRequest = (PendingRequest) pendingRequests.remove(seqId);
		if (pendingRequest != null) {
			RequestTask request = pendingRequest.task;
			try {
				if (request.httpRequest != null) {
					request.httpRequest.abort();
					request.httpRequest = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 响应回调
	 */
	@Override
	public void onResponse(int seqId, int errorCode, Request jceStruct,
			RspHead rspHead, Response rsp, long costTime, List timeouts) {
		int time_out = parseTimeout(timeouts);
		EnvironmentRegistry registry = EnvironmentRegistry.getInstance();
		if (registry.netEnvironment != null) {
			registry.netEnvironment.recordRouteStat(errorCode == 0, costTime,
					time_out);
		}

		PendingRequest pendingRequest = (PendingRequest) pendingRequests.remove(seqId);
		if (pendingRequest != null) {
			RequestTask request = pendingRequest.task;
			if (request != null) {
				RetryConfig retryConfig = RetryConfig.getInstance();
				// A retry needs all four: useNewRetry set to 0 or 1, an error code from -827 to
				// -822 inclusive, fewer retries than maxRetryCount, and less time since startTime
				// than maxWaitDuration. For example, -823 within both limits retries, while 0 or
				// -1 goes to the callback.
				boolean useNewRetry = retryConfig.config.useNewRetry == 0
						|| retryConfig.config.useNewRetry == 1;
				boolean canRetry = errorCode <= -822 && errorCode >= -827;
				boolean allowRetry = request.retryCount < retryConfig.config.maxRetryCount;
				boolean durationOk = (int) (System.currentTimeMillis() - request.startTime) < retryConfig.config.maxWaitDuration;
				if (useNewRetry && canRetry && allowRetry && durationOk) {
					String oldUrl = request.url;
					request.lastRetryTime = System.currentTimeMillis();
					RouteInfo routeInfo = EnvironmentRegistry.getInstance().getRouteInfo(
							time_out);
					if (routeInfo != null) {
						applyEnvironment(routeInfo, request);
						request.url = routeInfo.url;
					}

					long sleepTime = retryConfig.config.retryInterval;
					if (!NetworkDetector.isNetworkAvailable()) {
						sleepTime = retryConfig.config.noNetworkRetryInterval;
					}
					request.retryLog.add(errorCode + ": " + oldUrl);
					// The entry is put back before sleeping. After the sleep, the identity check
					// skips resubmission if cancel removed the entry in the meantime. The sleep
					// blocks the thread that delivered this response.
					pendingRequests.put(seqId, pendingRequest);
					SystemClock.sleep(sleepTime);
					if (pendingRequests.get(seqId) == pendingRequest) {
						executor.submit(request);
					}
				} else {
					ResponseCallback callback = pendingRequest.callback;
					callback.onRspHead(rspHead);
					callback.onRequestDone(request.prior, errorCode, jceStruct, rsp);
				}
			}
		}
	}

}
