/*
 * Every public request builds its packet through send, which also tags the request with its id,
 * type and keyword as extra data. Those extras come back with the reply, so each answer can be
 * matched to its page or keyword without keeping any state per request. Both the data path and the
 * error path end in dispatch, which posts to the main thread and calls each listener with the
 * callback for the request type. The single instance starts up with the app instance in its
 * constructor.
 */
package com.tencent.qlauncher.appstore.data;

import android.os.Handler;
import android.os.Looper;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.LauncherApp;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;
import qrom.component.wup.QRomComponentWupManager;
import qrom.component.wup.QRomWupReqExtraData;
import qrom.component.wup.QRomWupRspExtraData;

/**
 * Asks the app store server (servant "qubeappstore", one function per request) for the store's
 * columns, app lists, topics, details, hot words, suggestions and search results, and hands each
 * answer (AppStoreRsp under "stRsp", return code under "") to the listeners on the main thread.
 * A request's own values travel in the packet: id, type, page, size, keyword.
 */
public final class AppStoreDataCenter extends QRomComponentWupManager {
    public static final String SERVANT = "qubeappstore";

    private static final String TAG = "AppStoreDataCenter";
    /**
     * Request kinds; each is sent as the request type and used again in deliver to pick the
     * listener callback.
     */
    private static final int REQ_COLUMN_INFO = 1;
    private static final int REQ_SMALL_COLUMN = 2;
    private static final int REQ_APP_LIST = 3;
    private static final int REQ_GROUP_TOPICS = 4;
    private static final int REQ_APP_DETAIL = 5;
    private static final int REQ_HOT_WORDS = 6;
    private static final int REQ_SUGGESTIONS = 7;
    private static final int REQ_SEARCH = 8;
    /** errorCode of an answer that could not be read. */
    public static final int ERR_BAD_ANSWER = -4;

    private static AppStoreDataCenter instance;

    /**
     * Guarded by its own lock because listeners can be added or removed while dispatch copies the
     * list.
     */
    private final List<AppStoreDataListener> listeners = new ArrayList<AppStoreDataListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AppStoreDataCenter() {
        startup(LauncherApp.getInstance());
    }

    /**
     * Synchronized, so two first calls cannot create two instances that would each call startup.
     */
    public static synchronized AppStoreDataCenter getInstance() {
        if (instance == null) {
            instance = new AppStoreDataCenter();
        }
        return instance;
    }

    public void addListener(AppStoreDataListener listener) {
        synchronized (listeners) {
            // A null listener or one already added is ignored, so each listener hears an answer
            // once.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(AppStoreDataListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void getColumnInfo() {
        send(REQ_COLUMN_INFO, "getColumnInfo", null, 0, 0, 0, null);
    }

    public void getSmallColumnInfo(String id, int page, int size) {
        send(REQ_SMALL_COLUMN, "getSmallColumnInfo", id, 0, page, size, null);
    }

    /** type: 0 a category's apps, 1 a banner's, 2 a topic's. */
    public void getAppList(int type, String id, int page, int size) {
        send(REQ_APP_LIST, "getAppList", id, type, page, size, null);
    }

    public void getGroupTopicList(String groupId, int page, int size) {
        send(REQ_GROUP_TOPICS, "getGroupTopicList", groupId, 0, page, size, null);
    }

    public void getAppDetail(String packageName) {
        send(REQ_APP_DETAIL, "getAppDetail", packageName, 0, 0, 0, null);
    }

    public void requestHotWords() {
        send(REQ_HOT_WORDS, "getHotWords", null, 0, 0, 0, null);
    }

    public void requestSuggestions(String keyword) {
        send(REQ_SUGGESTIONS, "getSuggestions", null, 0, 0, 0, keyword);
    }

    /** type: where the keyword came from (2 a suggestion, 3 a hot word, 1 typed). */
    public void search(String keyword, int type, int page, int size) {
        send(REQ_SEARCH, "search", null, type, page, size, keyword);
    }

    /**
     * type, page and size are always put, as 0 when unused; id and keyword are put only when set.
     * Example: getColumnInfo sends type 0, page 0 and size 0, with neither id nor keyword.
     */
    private void send(int reqType, String func, String id, int type, int page, int size, String keyword) {
        UniPacket packet = new UniPacket();
        packet.setServantName(SERVANT);
        packet.setFuncName(func);
        packet.put("type", type);
        packet.put("page", page);
        packet.put("size", size);
        if (id != null) {
            packet.put("id", id);
        }
        if (keyword != null) {
            packet.put("keyword", keyword);
        }
        QRomWupReqExtraData extra = new QRomWupReqExtraData();
        // The same values go into the extras, nulls included, because dispatch reads them back
        // from the request extras rather than from the packet.
        extra.addWupReqExtraData("id", id);
        extra.addWupReqExtraData("type", type);
        extra.addWupReqExtraData("keyword", keyword);
        // reqType given here is the value dispatch later switches on.
        int reqId = requestWupNoRetry(reqType, reqType, packet.encode(), extra, SERVANT, func, -1);
        QRomLog.d(TAG, func + " id=" + id + " type=" + type + " page=" + page + " reqId=" + reqId);
    }

    @Override
    public void onReceiveAllData(int operType, int reqID, int reqType, QRomWupReqExtraData reqExtraData,
            QRomWupRspExtraData respExtraData, String functionName, byte[] data) {
        int errorCode;
        AppStoreRsp rsp = null;
        try {
            UniPacket packet = new UniPacket();
            packet.decode(data);
            // A missing return code counts as success (0).
            Integer ret = packet.get("");
            errorCode = ret == null ? 0 : ret.intValue();
            // The body is read only on success; a non-zero server code reaches listeners as it is,
            // with no data.
            if (errorCode == 0) {
                rsp = packet.get("stRsp");
            }
        } catch (RuntimeException e) {
            errorCode = ERR_BAD_ANSWER;
        }
        // A success code with no body also counts as a bad answer, so listeners on this path never
        // get errorCode 0 with a null response.
        if (errorCode == 0 && rsp == null) {
            errorCode = ERR_BAD_ANSWER;
        }
        dispatch(reqType, reqExtraData, errorCode, rsp);
    }

    @Override
    public void onReceiveError(int operType, int reqID, int reqType, QRomWupReqExtraData reqExtraData,
            QRomWupRspExtraData respExtraData, String functionName, int errCode, String desp) {
        QRomLog.d(TAG, functionName + " failed " + errCode + " " + desp);
        // A zero code from the network layer is replaced, so listeners never read a failure as
        // success.
        dispatch(reqType, reqExtraData, errCode == 0 ? ERR_NETWORK : errCode, null);
    }

    private void dispatch(final int reqType, QRomWupReqExtraData extra, final int errorCode, final AppStoreRsp rsp) {
        // The extras are read before posting. type is unboxed here, which works because send
        // always stores it.
        final String id = (String) extra.getWupExtraData("id");
        final int type = (Integer) extra.getWupExtraData("type");
        final String keyword = (String) extra.getWupExtraData("keyword");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<AppStoreDataListener> copy;
                // Listeners are copied under the lock and called outside it, so a listener may add
                // or remove listeners while it is being called.
                synchronized (listeners) {
                    copy = new ArrayList<AppStoreDataListener>(listeners);
                }
                for (AppStoreDataListener l : copy) {
                    deliver(l, reqType, errorCode, rsp, id, type, keyword);
                }
            }
        });
    }

    /**
     * Each listener gets exactly one callback, chosen by the request type. When rsp is null, every
     * list or object argument is null and totalPages is 0. Example: a failed search for "x" calls
     * onSearchResult(code, "x", 0, null).
     */
    static void deliver(AppStoreDataListener l, int reqType, int errorCode, AppStoreRsp rsp, String id, int type,
            String keyword) {
        int totalPages = rsp == null ? 0 : rsp.totalPages;
        switch (reqType) {
            case REQ_COLUMN_INFO:
                l.onGetColumnInfo(errorCode, rsp == null ? null : rsp.columns);
                break;
            case REQ_SMALL_COLUMN:
                l.onGetSmallColumnInfo(errorCode, id, rsp == null ? null : rsp.smallColumn);
                break;
            case REQ_APP_LIST:
                // type comes back as it was sent, so a listener can tell a category list from a
                // banner or topic list that has the same id.
                l.onGetAppList(errorCode, id, type, totalPages, rsp == null ? null : rsp.apps);
                break;
            case REQ_GROUP_TOPICS:
                // The topic list callback always gets type 0, because send was given 0 for this
                // request.
                l.onGetGroupTopicList(errorCode, id, type, totalPages, rsp == null ? null : rsp.topics);
                break;
            case REQ_APP_DETAIL:
                l.onGetAppDetail(errorCode, id, rsp == null ? null : rsp.detail);
                break;
            case REQ_HOT_WORDS:
                l.onGetHotWords(errorCode, rsp == null ? null : rsp.hotWords);
                break;
            case REQ_SUGGESTIONS:
                l.onGetSuggestions(errorCode, keyword, rsp == null ? null : rsp.words, rsp == null ? null : rsp.apps);
                break;
            case REQ_SEARCH:
                l.onSearchResult(errorCode, keyword, totalPages, rsp == null ? null : rsp.apps);
                break;
            default:
                break;
        }
    }
}
