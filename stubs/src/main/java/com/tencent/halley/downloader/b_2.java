// Stand-in for the maker's download SDK (com.tencent.halley), which no registry serves: one
// download. It is fetched over HTTP with HttpURLConnection into folder/name, picking up a partial
// file with a Range request; pause stops the transfer and keeps what was received. Error codes
// (b()): -1 the connection failed or broke off, -11 the server answered with an error status,
// -25 the file could not be written. The callbacks come on the main looper, as the SDK's callers
// expect.
package com.tencent.halley.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public final class b_2 {
    private final a_2 owner;
    private final int type;
    private final String key;
    private final String url;
    private final String dir;
    private final String fileName;
    private final c_2 callback;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final long createTime = System.currentTimeMillis();

    private volatile e_2 state = e_2.PENDING;
    private volatile long totalSize;
    private volatile long received;
    private volatile long speed;
    private volatile int errorCode;
    private volatile String errorMsg = "";
    private volatile boolean stopRequested;
    private volatile int run;
    private d_2 priority = d_2.NORMAL;

    b_2(a_2 owner, int type, String key, String url, String dir, String fileName, c_2 callback, long knownSize) {
        this.owner = owner;
        this.type = type;
        this.key = key;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.callback = callback;
        this.totalSize = knownSize;
        File part = new File(dir, fileName);
        this.received = part.exists() ? part.length() : 0;
    }

    /** An HTTP header sent with the request. */
    public void a(String name, String value) {
        headers.put(name, value);
    }

    public void a(d_2 priority) {
        this.priority = priority;
    }

    /** Pauses: the transfer stops, the part received stays. */
    public void a_6() {
        if (state == e_2.PENDING || state == e_2.STARTED || state == e_2.DOWNLOADING) {
            report(stop(e_2.PAUSED), e_2.PAUSED, () -> callback.e(this));
        }
    }

    /** Resumes a paused or failed download from the part received. */
    public void b_6() {
        if (state == e_2.PAUSED || state == e_2.FAILED) {
            onMain(() -> callback.i(this));
            queue();
        }
    }

    /** The state. */
    public e_2 a_4() {
        return state;
    }

    /** The caller's key. */
    public String a_5() {
        return key;
    }

    public String b_4() {
        return url;
    }

    /** The saved file's name. */
    public String d() {
        return fileName;
    }

    /** The folder saved to. */
    public String c_5() {
        return dir;
    }

    /** The whole size in bytes, -1 while unknown. */
    public long a_3() {
        return totalSize;
    }

    /** The bytes received. */
    public long b_3() {
        return received;
    }

    /** Percent received, 0 while the size is unknown. */
    public int a_8() {
        if (state == e_2.COMPLETE) {
            return 100;
        }
        return totalSize > 0 ? (int) (received * 100 / totalSize) : 0;
    }

    /** The average speed of the last run, bytes per second. */
    public long c() {
        return speed;
    }

    public int b() {
        return errorCode;
    }

    public String f() {
        return errorMsg;
    }

    public long c_4() {
        return createTime;
    }

    c_2 callback() {
        return callback;
    }

    /** Stops the run; returns the stop's own run number, that of its report. */
    synchronized int stop(e_2 newState) {
        stopRequested = true;
        run++;
        state = newState;
        return run;
    }

    synchronized void queue() {
        stopRequested = false;
        final int myRun = ++run;
        state = e_2.PENDING;
        errorCode = 0;
        errorMsg = "";
        report(myRun, e_2.PENDING, () -> callback.a(this));
        owner.run(() -> download(myRun));
    }

    private boolean current(int myRun) {
        return run == myRun && !stopRequested;
    }

    /** Runs a callback on the main looper: at once when called there, else posted (never awaited). */
    private static void onMain(Runnable call) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }

    /**
     * A state report of run myRun, made on the main looper under the lock that stop takes, while
     * no stop or new run came after it and the state is still the one reported: none follows a
     * stop, and none tells a state that has passed.
     */
    void report(int myRun, e_2 reported, Runnable call) {
        onMain(() -> {
            synchronized (this) {
                if (run == myRun && state == reported) {
                    call.run();
                }
            }
        });
    }

    private void download(int myRun) {
        synchronized (this) {
            if (!current(myRun)) {
                return;
            }
            state = e_2.STARTED;
            report(myRun, e_2.STARTED, () -> callback.b(this));
        }
        File file = new File(dir, fileName);
        HttpURLConnection conn = null;
        long start = System.currentTimeMillis();
        long startBytes = file.exists() ? file.length() : 0;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (startBytes > 0) {
                conn.setRequestProperty("Range", "bytes=" + startBytes + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(myRun, -11, "HTTP " + code);
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                startBytes = 0;
            }
            long length = conn.getContentLengthLong();
            if (length >= 0) {
                totalSize = startBytes + length;
            }
            received = startBytes;
            synchronized (this) {
                if (!current(myRun)) {
                    return;
                }
                state = e_2.DOWNLOADING;
                report(myRun, e_2.DOWNLOADING, () -> callback.c(this));
            }
            File folder = new File(dir);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                fail(myRun, -25, "cannot make " + dir);
                return;
            }
            long lastReport = 0;
            try (InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (!current(myRun)) {
                        return;
                    }
                    out.write(buf, 0, n);
                    received += n;
                    long now = System.currentTimeMillis();
                    speed = (received - startBytes) * 1000 / Math.max(1, now - start);
                    if (now - lastReport >= owner.progressInterval) {
                        lastReport = now;
                        synchronized (this) {
                            if (!current(myRun)) {
                                return;
                            }
                            report(myRun, e_2.DOWNLOADING, () -> callback.d(this));
                        }
                    }
                }
            } catch (IOException e) {
                if (e instanceof java.io.FileNotFoundException && !file.exists()) {
                    fail(myRun, -25, String.valueOf(e.getMessage()));
                    return;
                }
                throw e;
            }
            if (totalSize >= 0 && received < totalSize) {
                fail(myRun, -1, "connection closed at " + received + " of " + totalSize);
                return;
            }
            synchronized (this) {
                if (!current(myRun)) {
                    return;
                }
                totalSize = received;
                state = e_2.COMPLETE;
            }
            report(myRun, e_2.COMPLETE, () -> {
                callback.d(this);
                callback.g(this);
            });
            com.tencent.halley.a_2.report("B_DLSDK_Result", true, received,
                    System.currentTimeMillis() - start, null);
        } catch (IOException e) {
            fail(myRun, -1, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(int myRun, int code, String msg) {
        synchronized (this) {
            if (!current(myRun)) {
                return;
            }
            errorCode = code;
            errorMsg = msg;
            state = e_2.FAILED;
        }
        report(myRun, e_2.FAILED, () -> callback.f(this));
        com.tencent.halley.a_2.report("B_DLSDK_Result", false, received, 0, null);
    }
}
