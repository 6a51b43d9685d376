// Stand-in for the maker's analytics SDK (com.tencent.beacon), which no registry serves. It keeps
// the user actions it is given and uploads them, as a WUP call "beacon.onUserAction", to the same
// server the app's WUP requests go to (system property qrom.wup.server), on a background thread.
package com.tencent.beacon.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.beacon.upload.InitHandleListener;
import com.tencent.beacon.upload.UploadHandleListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UserAction {

    /** One user action as it is uploaded. */
    public static final class Event extends JceStruct {
        public String key = "";
        public boolean success;
        public long elapse;
        public long size;
        public Map<String, String> params;
        public String appKey = "";
        public String channel = "";
        public String qimei = "";

        @Override
        public void writeTo(JceOutputStream os) {
            os.write(key, 0);
            os.write(success, 1);
            os.write(elapse, 2);
            os.write(size, 3);
            os.write(params, 4);
            os.write(appKey, 5);
            os.write(channel, 6);
            os.write(qimei, 7);
        }

        @Override
        public void readFrom(JceInputStream is) {
            key = is.readString(0, true);
            success = is.read(false, 1, false);
            elapse = is.read(0L, 2, false);
            size = is.read(0L, 3, false);
            HashMap<String, String> proto = new HashMap<String, String>();
            proto.put("", "");
            params = is.read(proto, 4, false);
            appKey = is.readString(5, false);
            channel = is.readString(6, false);
            qimei = is.readString(7, false);
        }

        @Override
        public void display(StringBuilder sb, int level) {
            new JceDisplayer(sb, level).display(key, "key").display(params, "params");
        }
    }

    private static final String SERVER_PROPERTY = "qrom.wup.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:18080/";

    private static Context context;
    private static UploadHandleListener uploadListener;
    private static String appKey = "";
    private static String channel = "";
    private static String appVersion = "";
    private static boolean usable = true;
    private static boolean uploadMode = true;
    private static String qimei;
    private static final ArrayList<Event> pending = new ArrayList<Event>();
    private static final ExecutorService uploader = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "beacon-upload");
        t.setDaemon(true);
        return t;
    });

    private UserAction() {
    }

    public static boolean initUserAction(Context ctx, boolean enable, long delay, UploadHandleListener listener) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        uploadListener = listener;
        usable = enable;
        return true;
    }

    public static boolean initUserAction(Context ctx, boolean enable, long delay, InitHandleListener listener) {
        initUserAction(ctx, enable, delay, (UploadHandleListener) null);
        if (listener != null) {
            listener.onInitEnd();
        }
        return true;
    }

    public static void setLogAble(boolean log, boolean detail) {
    }

    public static void setAppKey(Context ctx, String key) {
        appKey = key == null ? "" : key;
    }

    public static void setChannelID(String id) {
        channel = id == null ? "" : id;
    }

    public static void setAPPVersion(String version) {
        appVersion = version == null ? "" : version;
    }

    public static void setUserActionUsable(boolean enable) {
        usable = enable;
    }

    /** While off, actions are kept and go out with the next upload after it is switched on. */
    public static void setUploadMode(boolean enable) {
        uploadMode = enable;
    }

    /** A device id made once and kept with the app's data. */
    public static synchronized String getQIMEI() {
        if (qimei == null && context != null) {
            SharedPreferences sp = context.getSharedPreferences("beacon_standin", Context.MODE_PRIVATE);
            qimei = sp.getString("qimei", null);
            if (qimei == null) {
                qimei = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                sp.edit().putString("qimei", qimei).apply();
            }
        }
        return qimei;
    }

    /** Keeps the action; a realtime or immediate one starts an upload of everything kept. */
    public static boolean onUserAction(String key, boolean success, long elapse, long size,
            Map<String, String> params, boolean realtime, boolean immediate) {
        if (!usable || key == null) {
            return false;
        }
        Event e = new Event();
        e.key = key;
        e.success = success;
        e.elapse = elapse;
        e.size = size;
        e.params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        e.appKey = appKey;
        e.channel = channel;
        e.qimei = String.valueOf(getQIMEI());
        synchronized (pending) {
            pending.add(e);
        }
        if ((realtime || immediate) && uploadMode) {
            uploader.execute(UserAction::upload);
        }
        return true;
    }

    public static void onAppExited() {
        if (uploadMode) {
            uploader.execute(UserAction::upload);
        }
    }

    private static void upload() {
        ArrayList<Event> batch;
        synchronized (pending) {
            batch = new ArrayList<Event>(pending);
            pending.clear();
        }
        boolean ok = true;
        long sent = 0;
        long received = 0;
        String message = "ok";
        for (Event e : batch) {
            UniPacket p = new UniPacket();
            p.setServantName("beacon");
            p.setFuncName("onUserAction");
            p.put("stEvent", e);
            byte[] body = p.encode();
            try {
                received += post(body);
                sent += body.length;
            } catch (Exception ex) {
                ok = false;
                message = String.valueOf(ex);
                synchronized (pending) {
                    pending.add(e);
                }
            }
        }
        if (uploadListener != null && !batch.isEmpty()) {
            uploadListener.onUploadEnd(0, ok ? 0 : -1, sent, received, ok, message);
        }
    }

    private static int post(byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER)).openConnection();
        try {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            if (c.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + c.getResponseCode());
            }
            int n = 0;
            try (InputStream in = c.getInputStream()) {
                while (in.read() >= 0) {
                    n++;
                }
            }
            return n;
        } finally {
            c.disconnect();
        }
    }
}
