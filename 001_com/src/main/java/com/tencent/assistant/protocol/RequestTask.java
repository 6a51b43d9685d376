/*
 * Performs one HTTP round trip for a Request on whatever thread runs it, then reports the outcome
 * to listener exactly once. The caller must set request, codec, listener and url before run;
 * headers may stay null. Each run builds a new HttpPost, so a retry is another run of the same
 * task, and retryCount counts those extra runs.
 */
package com.tencent.assistant.protocol;

import com.tencent.assistant.protocol.environment.EnvironmentRegistry;
import com.tencent.assistant.protocol.jce.Net;
import com.tencent.assistant.protocol.jce.PkgRsp;
import com.tencent.assistant.protocol.jce.Request;
import com.tencent.assistant.protocol.jce.Response;
import com.tencent.assistant.protocol.jce.RspHead;
import com.tencent.assistant.storage.StorageUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

/**
 * Sends one request package over HTTP POST and reads the PkgRsp the server answers with. Network
 * failures give -822 (connection), -823 (connect timeout), -824 (read timeout), -825 (HTTP status),
 * -826 (unknown host) or -827 (other); an answer that can't be decoded gives -828.
 */
final class RequestTask implements Runnable {
    final int seqId;
    String url;
    final int prior;
    List timeouts;
    Request request;
    ResponseListener listener;
    ProtocolCodec codec;
    Net net;
    Map headers;
    /**
     * Holds the post only while it is in flight and is null before and after. It is volatile so
     * another thread reading it sees the current post.
     */
    volatile HttpPost httpRequest;
    int retryCount;
    /**
     * Set when the task is constructed, so it spans every run. The cost passed to the listener
     * covers only one run.
     */
    final long startTime = System.currentTimeMillis();
    long lastRetryTime;
    final List retryLog = new ArrayList();

    RequestTask(int seqId, String url, int prior) {
        this.seqId = seqId;
        this.url = url;
        this.prior = prior;
    }

    @Override
    public void run() {
        // lastRetryTime is set outside this class. Any positive value marks this run as a retry,
        // so the first run leaves retryCount at 0.
        if (lastRetryTime > 0) {
            retryCount++;
        }
        long begin = System.currentTimeMillis();
        int errorCode = 0;
        Response response = null;
        RspHead head = null;
        try {
            // The network description is written into the head just before encoding, so each run
            // carries the net value current at that moment. This happens even when net is null.
            if (request.head != null) {
                request.head.net = net;
            }
            HttpPost post = new HttpPost(url);
            if (headers != null) {
                for (Object key : headers.keySet()) {
                    post.setHeader((String) key, String.valueOf(headers.get(key)));
                }
            }
            // The whole Request is encoded through StorageUtils as the body. The answer is decoded
            // through codec below.
            post.setEntity(new ByteArrayEntity(StorageUtils.encodeRequest(request)));
            httpRequest = post;
            HttpResponse httpResponse = EnvironmentRegistry.getInstance().netEnvironment.getHttpClient().execute(post);
            byte[] data = EntityUtils.toByteArray(httpResponse.getEntity());
            // The body is read before the status is checked, so the entity is consumed even for a
            // non-200 answer. A 404, for example, gives -825 and the body is dropped.
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                errorCode = -825;
            } else {
                PkgRsp pkg = codec.decodeRsp(data);
                if (pkg == null) {
                    errorCode = -828;
                } else if (pkg.ret != 0) {
                    errorCode = pkg.ret;
                } else {
                    response = (Response) StorageUtils.decodeJceObject(pkg.body, Response.class);
                    if (response == null) {
                        errorCode = -828;
                    } else {
                        head = response.head;
                    }
                }
            }
        } catch (ConnectTimeoutException e) {
            // ConnectTimeoutException, SocketTimeoutException and UnknownHostException are all
            // IOExceptions. They must be caught before IOException, or every one of them would
            // become -822.
            errorCode = -823;
        } catch (SocketTimeoutException e) {
            errorCode = -824;
        } catch (UnknownHostException e) {
            errorCode = -826;
        } catch (IOException e) {
            errorCode = -822;
        } catch (Exception e) {
            // Any other failure ends as -827 instead of escaping the thread. This includes a null
            // request or codec, or a runtime error from the client or a decoder.
            errorCode = -827;
        } finally {
            httpRequest = null;
        }
        // Called outside the try once per run, whatever happened, so an exception from the
        // listener itself propagates out of run. head and response are null whenever errorCode is
        // non-zero, and costTime covers only this run.
        listener.onResponse(seqId, errorCode, request, head, response, System.currentTimeMillis() - begin, timeouts);
    }
}
