/*
 * Sends one request packet and reports the outcome. execute marks the task as the manager's
 * current one, posts the bytes to the proxy URL the manager supplies, and passes either the answer
 * or an error code, with operType, to the manager's errorCallBack. Any failure also makes the
 * manager switch proxy, whatever deliver says. setDeliver may be called from another thread, which
 * is why deliver is volatile; when it is false the outcome is still computed but is not passed on.
 */
package com.tencent.yiya.manager;

import com.tencent.yiya.NetworkErrors;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import qrom.component.log.QRomLog;

/**
 * One WUP request of the assistant, run on the WUP manager's thread: posts the packet to the
 * current proxy and hands the answer (or the error) to the manager's callback. A task whose result
 * was dropped (a newer query came) delivers nothing.
 */
final class WupTask {
    private static final int TIMEOUT_MS = 15000;

    private final YiyaWupManager manager;
    final int requestId;
    final int operType;
    private final byte[] data;
    /**
     * Read from other threads; it is true only while execute runs.
     */
    volatile boolean isRunning;
    private volatile boolean deliver = true;

    WupTask(YiyaWupManager manager, int requestId, int operType, byte[] data) {
        this.manager = manager;
        this.requestId = requestId;
        this.operType = operType;
        this.data = data;
    }

    /** false: the answer, when it comes, is dropped. */
    void setDeliver(boolean deliver) {
        this.deliver = deliver;
    }

    void execute() {
        manager.currentTask = this;
        isRunning = true;
        try {
            // The proxy URL is read fresh for each execution, so a switch made by an earlier
            // failure takes effect here.
            byte[] answer = post(manager.getProxyServerUrl());
            if (deliver && manager.errorCallBack != null) {
                manager.errorCallBack.onResponse(answer, operType);
            }
        } catch (SocketTimeoutException e) {
            // This is caught before IOException because SocketTimeoutException is its subclass; a
            // connect or read that exceeds TIMEOUT_MS lands here.
            fail(NetworkErrors.TIMEOUT, e);
        } catch (IOException e) {
            // Covers everything else post throws, including a malformed URL, which is an
            // IOException, and a non-200 status.
            fail(NetworkErrors.CONNECT_FAILED, e);
        } finally {
            isRunning = false;
            // A newer task may already have set itself as currentTask, so the slot is cleared only
            // if it still holds this one.
            if (manager.currentTask == this) {
                manager.currentTask = null;
            }
        }
    }

    private void fail(int code, Exception e) {
        QRomLog.d("WupTask", "request " + requestId + " failed: " + e);
        // The proxy is switched before the callback hears of the error.
        manager.changeProxyServer();
        if (deliver && manager.errorCallBack != null) {
            manager.errorCallBack.onError(code, operType);
        }
    }

    private byte[] post(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/multipart-formdata");
            OutputStream out = c.getOutputStream();
            out.write(data);
            // The body must be written and closed before getResponseCode sends the request and
            // reads the status.
            out.close();
            // Any status other than 200, other 2xx codes included, becomes an IOException and so
            // CONNECT_FAILED.
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                bos.write(buf, 0, n);
            }
            in.close();
            return bos.toByteArray();
        } finally {
            // Runs on every path, whether the post succeeded or threw.
            c.disconnect();
        }
    }
}
