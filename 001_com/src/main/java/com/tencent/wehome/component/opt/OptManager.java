/*
 * Process-wide entry point for operational messages: callers register a message class and an
 * optional listener per class id, then fetch messages over WUP, query and edit them in the
 * database, dispatch them for notification and load their icons. init must run first; until then
 * every method guarded by the initialized flag returns null, 0 or false, or does nothing. classMap
 * links class ids to message classes for requests and queries, while listenerMap is shared with
 * OptLoadCallback, which reads it when responses arrive. The real work is delegated to the helper
 * objects built in init.
 */
package com.tencent.wehome.component.opt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qq.taf.jce.JceStruct;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.qlauncher.plugin.PluginActionManager;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;
import com.tencent.wehome.component.opt.wup.OptRequestHandler;
import com.tencent.wehome.component.opt.wup.WupCallback;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 运营消息接口
 */
public final class OptManager {

    /**
     * Class id to message class; sendRequest, queryMsgs and queryDefaultMsgs return early when an
     * id has no entry here.
     */
    private ConcurrentHashMap classMap = new ConcurrentHashMap();
    /**
     * Class id to OptMsgListener; package-private because OptLoadCallback looks listeners up here
     * by the request's service id when results come back.
     */
    ConcurrentHashMap listenerMap = new ConcurrentHashMap();

    /**
     * Set only at the end of init, so a second init call is ignored and the first Context and
     * helpers stay in place.
     */
    private boolean initialized = false;

    private Context context;
    private static OptManager instance;
    private OptRequestHandler requestHandler;
    OptDBManager dbManager;
    private OptIconManager iconManager;
    private OptMsgDispatcher optHelper;
    private PluginActionManager pluginActionManager;

    private OptManager() {
    }

    /**
     * Lazily creates the single instance; most methods still do nothing useful until init has been
     * called on it.
     */
    public static OptManager getInstance() {
        if (instance == null) {
            instance = new OptManager();
        }
        return instance;
    }

    /**
     * 初始化
     * @param context
     */
    public final void init(Context context) {
        if (!initialized) {
            this.context = context;
            this.dbManager = new OptDBManager(this.context);
            this.optHelper = new OptMsgDispatcher(this.context);
            this.pluginActionManager = new PluginActionManager(this.context);
            this.iconManager = new OptIconManager(this.context);
            // OptRequestHandler is a singleton that keeps only the application context of whatever
            // context it first receives.
            this.requestHandler = OptRequestHandler.getInstance(context);
            initialized = true;
        }
    }

    /**
     * One shared callback for all requests; it routes each response by the request's service id,
     * so no per-request state is kept here.
     */
    private final WupCallback wupCallback = new OptLoadCallback(this);

    /**
     * 注册一个运营消息类型到OptManager
     * @param classId class id
     * @param msgClass msg class 继承自OptMsgBase
     * @param listener optional
     * @return
     */
    public final boolean register(int classId, Class msgClass, OptMsgListener listener) {
        // Refused before init because dbManager does not exist yet and the class could not be
        // passed on to it.
        if (!initialized) {
            return false;
        }

        // Registering an id again replaces its class; a null listener leaves any earlier listener
        // for that id in place rather than clearing it.
        classMap.put(classId, msgClass);
        if (listener != null) {
            listenerMap.put(classId, listener);
        }

        dbManager.register(classId, msgClass);

        return true;
    }

    /**
     * 反注册
     * @param classId
     * @return
     */
    public final boolean unregister(int classId) {
        if (!initialized) {
            return false;
        }

        // 移除指定的类型
        classMap.remove(Integer.valueOf(classId));
        // Only the two maps change; dbManager is not called, so rows already stored for the id are
        // left as they are.
        listenerMap.remove(Integer.valueOf(classId));

        return true;
    }

    /**
     * Not guarded by initialized; returns null when no listener was registered for the id.
     */
    public final OptMsgListener getListener(int classId) {
        return (OptMsgListener) this.listenerMap.get(classId);
    }

    /**
     * 获取消息对应的 class id
     * @param msg
     * @return
     */
    public final int getClassId(OptMsgBase msg) {
        // Matches by the message's runtime class, so an instance of a class that was not itself
        // registered yields -1.
        return findIdByClass(msg.getClass());
    }

    /**
     * find classId by Class
     * @param clazz
     * @return Integer
     */
    public final int findIdByClass(Class clazz) {
        // Linear scan over all registered ids comparing class names rather than Class objects;
        // e.g. with {5 -> A} and clazz A it returns 5, and for a class not in the map it falls
        // through to -1.
        Set keySet = classMap.keySet();
        if (keySet != null) {
            Iterator iterator = keySet.iterator();
            while (iterator.hasNext()) {
                int key = (Integer)iterator.next();
                Class cls = (Class)classMap.get(key);
                if (cls != null && TextUtils.equals(clazz.getName(), cls.getName())) {
                    return key;
                }
            }
        }

        return -1;
    }

    /**
     * wup消息请求
     * @param classId 消息class id
     * @param start 请求消息起始位置
     * @param limit 请求消息个数
     * @param lastMd5
     * @param wupHeader Wup Header
     */
    public final void requestOpt(int classId, int start, int limit, String lastMd5, JceStruct wupHeader) {
        // Same as sendRequest with no extras, so the listener's onLoadStart, onLoadSuccess and
        // onLoadFailed all receive a null Bundle.
        sendRequest(classId, start, limit, lastMd5, wupHeader, null);
    }

    /**
     * 发送wup请求
     * @param classId 消息Class
     * @param start 开始消息位置
     * @param limit 限制最多获取多少消息
     * @param lastMd5
     * @param wupHeader
     * @param extras
     */
    public final void sendRequest(int classId, int start, int limit, String lastMd5, JceStruct wupHeader, Bundle extras) {
        if (!initialized) {
            return;
        }

        // Requests for unregistered class ids are dropped silently; nothing is queued, so no
        // listener callback fires either.
        Class cls = (Class)classMap.get(classId);
        if (cls == null) {
            return;
        }
        // Queued on the request handler's own thread; results arrive later through wupCallback,
        // not as a return value.
        requestHandler.request(classId, start, limit, lastMd5, wupHeader, cls, wupCallback, extras);
    }

    /**
     * 获取默认消息类型的消息(从数据库)
     * @param flag
     * @return
     */
    public final List queryDefaultMsgs(int flag) {
        if (!initialized) {
            return null;
        }

        // 固定查询 214 类型
        Class cls = (Class)classMap.get(214);
        // Class id 214 is fixed here; until a class is registered under it the result is null,
        // otherwise dbManager is asked with null selection, arguments and sort order.
        if (cls == null) {
            return null;
        }

        return dbManager.queryOptMsgs(cls, null, null, null);
    }

    /**
     * 从数据库查询消息
     * @param classId
     * @param selection condition
     * @param selectionArgs condition tokens
     * @param sortOrder order by field [+ " desc"]
     * @return
     */
    public final List queryMsgs(int classId, String selection, String[] selectionArgs, String sortOrder) {
        if (!initialized) {
            return null;
        }

        // Null, rather than an empty list, signals either no init or an unregistered class id, so
        // callers must check for it before iterating.
        Class cls = (Class)classMap.get(classId);
        if (cls == null) {
            return null;
        }

        return dbManager.queryOptMsgs(cls, selection, selectionArgs, sortOrder);
    }

    /**
     * 新增消息
     * @param msg
     * @return inserted msg uri
     */
    public final Uri insertMsg(OptMsgBase msg) {
        if (!initialized) {
            return null;
        }

        // Unlike sendRequest, insert, update and delete calls do not check classMap; the message
        // goes straight to dbManager.
        return dbManager.insertOptMsg(msg);
    }

    /**
     * Returns dbManager's count, or 0 before init, so a caller cannot tell an uninitialized
     * manager from zero rows written.
     */
    public final int insertMsgs(List msgs) {
        if (!initialized) {
            return 0;
        }

        return dbManager.bulkInsertOptMsgs(msgs);
    }

    public final int updateMsg(OptMsgBase msg) {
        if (!initialized) {
            return 0;
        }

        return dbManager.updateOptMsg(msg);
    }

    public final int updateMsgs(List msgList) {
        if (!initialized) {
            return 0;
        }

        return dbManager.updateOptMsgs(msgList);
    }

    public final int deleteMsg(OptMsgBase msg) {
        if (!initialized) {
            return 0;
        }

        return dbManager.deleteOptMsg(msg);
    }

    public final int deleteMsgs(List msgList) {
        if (!initialized) {
            return 0;
        }

        return dbManager.deleteOptMsgs(msgList);
    }

    /**
     * clear msg table by class
     * @param cls
     * @return
     */
    public final int clearByClass(Class cls) {
        if (!initialized) {
            return 0;
        }

        // Deletes through dbManager for the given class whether or not that class is still
        // registered in classMap.
        return dbManager.deleteAllOptMsgs(cls);
    }

    /**
     * 新消息到达后检查是否要通知
     * @param serviceId
     * @param optMsg
     * @return
     */
    public final boolean checkMsg(int serviceId, OptMsgBase optMsg) {
        if (!initialized) {
            return false;
        }

        // ItemOptMsg messages whose package name is one of the two listed go to the plugin action
        // manager; every other message, item or not, goes to the dispatcher. The result is
        // whatever the chosen handler returns.
        boolean need = false;
        if (optMsg instanceof ItemOptMsg) {
            if ("com.tencent.qlauncher.red.assistant".equals(((ItemOptMsg)optMsg).getPkgName()) 
                    || "com.tencent.wehome.lock".equals(((ItemOptMsg)optMsg).getPkgName())) {
                need = pluginActionManager.dispatchOptMsg(optMsg);
            } else {
                need = this.optHelper.dispatch(optMsg);
            }
        } else {
            need = this.optHelper.dispatch(optMsg);
        }

        return need;
    }

    /**
     * 点击消息之后执行第一个动作
     * @param msg
     */
    public final void handleMsgRead(int classId, OptMsgBase msg) {
        if (!initialized) {
            return;
        }

        // Runs only after init, since optHelper is created there and would be null before.
        this.optHelper.processFirstAction(msg);
    }

    /**
     * load icon for a msg
     * @param serviceId
     * @param msg
     * @param frescoUri
     * @param options
     * @param view
     * @param iconReplacePkg
     * @param notify optional
     * @return
     */
    public final Bitmap loadIcon(int serviceId, OptMsgBase msg, String frescoUri, BitmapFactory.Options options, ImageView view, boolean iconReplacePkg, boolean notify) {
        if (!initialized) {
            return null;
        }

        // Passes every argument through unchanged; the shorter overloads below fix iconReplacePkg
        // to true, and the last one also passes a null ImageView.
        return iconManager.loadIcon(serviceId, msg, frescoUri, options, view, iconReplacePkg, notify);
    }

    public final Bitmap loadIcon(int serviceId, OptMsgBase msg, String frescoUri, BitmapFactory.Options options, ImageView view, boolean notify) {
        if (!initialized) {
            return null;
        }

        // 按指定类型加载
        return iconManager.loadIcon(serviceId, msg, frescoUri, options, view, true, notify);
    }

    public final Bitmap loadIcon(int serviceId, OptMsgBase msg, String frescoUri, BitmapFactory.Options options, boolean notify) {
        if (!initialized) {
            return null;
        }

        return iconManager.loadIcon(serviceId, msg, frescoUri, options, null, true, notify);
    }

    /**
     * check icon exists
     * @param frescoUri icon uri
     * @return
     */
    public final boolean hasIcon(String frescoUri) {
        // Not guarded by initialized, so it requires init to have run first because iconManager is
        // only created there.
        return iconManager.isIconExists(frescoUri);
    }

    /**
     * 为运营消息查询可执行的动作
     * @param msg dynamic msg
     * @return optmsg action
     */
    public final OptMsgAction getMsgAction(final OptMsgBase msg) {
        return !initialized ? null : this.optHelper.findValidAction(msg);
    }

    /**
     * 获取下载任务最新状态
     * @param msg
     * @return
     */
    public final DownloadTask getDownloadState(OptMsgBase msg) {
        // Not guarded by initialized; it relies on the context stored by init and fetches the
        // download manager on each call.
        return OptDownloadManager.getInstance(context).getDownloadTask(msg);
    }

    /**
     * 开始下载
     * @param msg
     * @param action
     */
    public final void startDownload(OptMsgBase msg, OptMsgAction action) {
        // Hands the message to OptDownloadManager.retryDownload with a null second argument.
        OptDownloadManager.getInstance(context).retryDownload(msg, null);
    }

    public final PluginActionManager getPluginActionManager() {
        // Null before init, since the plugin action manager is created there.
        return this.pluginActionManager;
    }

    public final OptMsgDispatcher getOptHelper() {
        // Null before init, since the dispatcher is created there.
        return this.optHelper;
    }

}
