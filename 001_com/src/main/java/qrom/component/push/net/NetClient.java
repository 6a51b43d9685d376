/*
 * Sends byte payloads as HTTP POSTs without blocking the caller. doPostReq checks its arguments
 * and queues the request on one daemon worker thread, so requests run one after another in
 * submission order. Every callback is posted to the main looper. post does the blocking HTTP work
 * and turns any non-200 status into an exception, which the worker reports as onScException.
 */
package qrom.component.push.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Short connections of the push component: each request is one HTTP POST on a background thread;
 * the callback hears the outcome on the main thread.
 */
public class NetClient {

    /**
     * Ten seconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10000;

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A single-thread executor serialises requests, so a slow POST delays every later one; the
     * daemon flag keeps the thread from holding the process open.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "tcm-net");
        t.setDaemon(true);
        return t;
    });

    public int doPostReq(String url, byte[] data, int len, NetCallback callback) {
        return doPostReq(url, data, len, callback, null);
    }

    /** Starts the POST and returns 0, or -1 when there is nothing to send. */
    public int doPostReq(final String url, final byte[] data, final int len, final NetCallback callback,
            final Map headers) {
        // Rejected up front with no callback at all. len is not checked against data.length, so a
        // len beyond the array makes write throw, which surfaces as onScException.
        if (url == null || data == null || callback == null) {
            return -1;
        }
        executor.execute(() -> {
            main.post(callback::onStart);
            try {
                final byte[] answer = post(url, data, len, headers);
                // Both names of the success event get the same array in a single main-thread task,
                // so they run back to back.
                main.post(() -> {
                    callback.onRecvData(answer, answer.length);
                    callback.onScResponse(answer, answer.length);
                });
            } catch (SocketTimeoutException e) {
                main.post(callback::onScTimeout);
            } catch (Exception e) {
                main.post(callback::onScException);
            }
            // Runs after success, timeout and failure alike, so onFinish/onScClose always follows
            // the outcome callback; main-thread posts keep that order.
            main.post(() -> {
                callback.onFinish();
                callback.onScClose();
            });
        });
        return 0;
    }

    private static byte[] post(String url, byte[] data, int len, Map headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(TIMEOUT);
            c.setReadTimeout(TIMEOUT);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            if (headers != null) {
                for (Object o : headers.entrySet()) {
                    Map.Entry e = (Map.Entry) o;
                    c.setRequestProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(data, 0, len);
            }
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + c.getResponseCode());
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                // Copies the body 4096 bytes at a time until read reports no more data.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bos.write(buf, 0, n);
                }
            }
            return bos.toByteArray();
        } finally {
            // Runs on every path, including the non-200 throw, so the connection is always
            // released.
            c.disconnect();
        }
    }
}
