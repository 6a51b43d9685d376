/*
 * Queues message fetch requests onto a lazily started background HandlerThread, sends each one as
 * a WUP call with command id 1002, and turns replies into OptMsgBase objects for the request's
 * WupCallback. request wraps the parameters in an OptRequestInfo, handleMessage builds and sends
 * the packet and fires onStart, and OptWupReceiver routes replies and errors back to onWupResponse
 * and onWupError, which find the original OptRequestInfo in the extra data. After each reply or
 * error the thread quits if nothing is queued, and the next request starts a new one. The handler
 * field is the shared state and is guarded by synchronized on this.
 */
package com.tencent.wehome.component.opt.wup;

import TRom.OptMsgAction;
import TRom.OptMsgCommInfo;
import TRom.OptMsgCommRsp;
import TRom.RomBaseInfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.ArrayList;
import java.util.List;

import qrom.component.wup.QRomWupDataBuilder;
import qrom.component.wup.QRomWupReqExtraData;

/**
 * wup请求
 */
public class OptRequestHandler implements Handler.Callback {

    private static OptRequestHandler instance;

    private Context context;
    private OptWupReceiver wupReceiver;
    private MessageHandler handler;

    private OptRequestHandler(Context context) {
        // Keeps the application context, so the long-lived singleton holds no shorter-lived
        // context.
        this.context = context.getApplicationContext();
        this.wupReceiver = OptWupReceiver.getInstance(this.context);
    }

    /**
     * The class-level lock makes first creation happen once even with concurrent callers; later
     * context arguments are ignored.
     */
    public static OptRequestHandler getInstance(Context context) {
        synchronized (OptRequestHandler.class) {
            if (instance == null) {
                instance = new OptRequestHandler(context);
            }
            return instance;
        }
    }

    /**
     * Starts a new thread named opt_req_thread and binds a MessageHandler to its looper, with this
     * object handling the messages.
     */
    private void ensureThread() {
        synchronized (this) {
            if (handler == null) {
                HandlerThread thread = new HandlerThread("opt_req_thread");
                thread.start();
                this.handler = new MessageHandler(thread.getLooper(), this);
            }
        }
    }

    private void stopThreadIfIdle() {
        synchronized (this) {
            // Quits only when no what=0 message is still queued, so a request posted while an
            // earlier one was in flight keeps the thread alive.
            if (handler != null && !handler.hasMessages(0)) {
                handler.getLooper().quit();
                // Cleared so the next enqueue builds a new thread instead of posting to a looper
                // that has quit.
                handler = null;
            }
        }
    }

    private void enqueue(OptRequestInfo request) {
        synchronized (this) {
            // ensureThread takes the same monitor, which Java lets the holding thread enter again,
            // so calling it while holding this lock is allowed.
            if (handler == null) {
                ensureThread();
            }

            // what=0 is the only message kind handleMessage acts on; the request travels in obj.
            Message msg = this.handler.obtainMessage(0, request);
            this.handler.sendMessage(msg);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            OptRequestInfo request = (OptRequestInfo) msg.obj;
            if (request != null) {
                // Runs on the background thread, so building and sending the packet happen off the
                // caller's thread.
                RomBaseInfo romBaseInfo = wupReceiver.getRomBaseInfo(context);
                UniPacket req = OptReqBuilder.buildRequest(
                    romBaseInfo, request.serviceId, request.start, request.limit, request.lastMd5, request.wupHeader);
                if (req != null) {
                    QRomWupReqExtraData extraData = new QRomWupReqExtraData();
                    // Attaching the request under EXTRA_DATA_OPT_REQ is what lets onWupResponse
                    // and onWupError find its callback and message class later; a reply without it
                    // is discarded.
                    extraData.addWupReqExtraData("EXTRA_DATA_OPT_REQ", request);
                    // Command id 1002 is the one OptWupReceiver routes back to this handler's
                    // onWupResponse and onWupError.
                    wupReceiver.send(1002, req, 10000L, false, extraData);

                    // onStart fires only after send returns and only when a packet was built.
                    request.callback.onStart(request);
                }
            }
        }

        // Returns true for every message, including unknown what values, so the Handler treats
        // each one as handled.
        return true;
    }

    /**
     * Only packages the parameters; the check that the class id is registered already happened in
     * OptManager.sendRequest.
     */
    public final void request(int serviceId, int start, int limit, String lastMd5, JceStruct wupHeader, Class msgClass, WupCallback callback, Bundle extras) {
        final OptRequestInfo request = new OptRequestInfo();
        request.serviceId = serviceId;
        request.start = start;
        request.limit = limit;
        request.lastMd5 = lastMd5;
        request.wupHeader = wupHeader;
        request.msgClass = msgClass;
        request.callback = callback;
        request.extras = extras;

        enqueue(request);
    }

    public final void onWupResponse(int seqNo, byte[] buffer, int cmdId, QRomWupReqExtraData extraData) {
        // Without extra data the request cannot be identified, so the only work left is retiring
        // the thread if it is idle.
        if (extraData == null) {
            stopThreadIfIdle();
            return;
        }

        try {
            // The packet's result code picks the branch: 0 decodes the body, anything else reports
            // failure.
            final int result = QRomWupDataBuilder.getuniPacketResult(buffer); // get result from package
            final OptRequestInfo request = (OptRequestInfo) extraData.getWupExtraData("EXTRA_DATA_OPT_REQ");
            // Returning here still runs the finally block, so the idle check happens on every path
            // through this method.
            if (request == null) {
                return;
            }

            if (result == 0) {
                final String stRspKey = "stRsp";
                final OptMsgCommRsp rsp = (OptMsgCommRsp) WupUtils.decode(buffer, stRspKey);

                if (rsp != null && rsp.stOptMsgList != null) {
                    // 当前运营位
                    if (rsp.iServiceId == request.serviceId) {
                        final String Md5 = rsp.sDataMD5;
                        final int total = rsp.stOptMsgList.iTotal;
                        final List optMsgList = rsp.stOptMsgList.vOptMsgInfo;
                        List dataList = null;
                        // dataList stays null when the server sends no messages, so onSuccess can
                        // receive a null list; OptLoadCallback treats null and empty alike.
                        if (optMsgList != null && !optMsgList.isEmpty()) {
                            dataList = new ArrayList();
                            for (Object msg : optMsgList) {
                                OptMsgBase dynamicMsg = toOptMsg(request, (OptMsgCommInfo) msg);
                                // Messages that fail to instantiate are skipped, so dataList can
                                // be shorter than vOptMsgInfo; e.g. three infos with one failure
                                // give two messages.
                                if (dynamicMsg != null) {
                                    dataList.add(dynamicMsg);
                                }
                            }
                        }

                        // total is the server's iTotal, not the size of dataList.
                        request.callback.onSuccess(request, dataList, Md5, total, rsp.vDiffRsp);
                    }
                } else {
                    // stRsp 或 stOptMsgList 为 null
                    request.callback.onFailed(request);
                }
            } else {
                request.callback.onFailed(request);
            }
        } catch (Exception e) {
        } finally {
            // Exceptions from decoding or from a callback end processing without any further
            // callback; the idle check still runs here.
            stopThreadIfIdle();
        }
    }

    public final void onWupError(int seqNo, int cmdId, int retCode, String retMsg, QRomWupReqExtraData extraData) {
        if (extraData == null) {
            stopThreadIfIdle();
            return;
        }

        try {
            OptRequestInfo request = (OptRequestInfo) extraData.getWupExtraData("EXTRA_DATA_OPT_REQ");
            if (request == null) {
                return;
            }

            // Any WUP error for a request that carried its info becomes onFailed; retCode and
            // retMsg do not reach the callback.
            request.callback.onFailed(request);
        } catch (Exception ignore) {
        } finally {
            stopThreadIfIdle();
        }
    }

    private static OptMsgBase toOptMsg(OptRequestInfo requestInfo, OptMsgCommInfo optMsgInfo) {
        OptMsgBase dynamicMsg = null;
        try {
            // msgClass needs an accessible no-argument constructor; when instantiation fails the
            // result is null and the caller drops it.
            dynamicMsg = (OptMsgBase) requestInfo.msgClass.newInstance();

            dynamicMsg.setServiceMsgId(optMsgInfo.iInfoId);
            dynamicMsg.setTitle(optMsgInfo.sTitle);
            dynamicMsg.setIconUrl(optMsgInfo.sIconUrl);
            dynamicMsg.setContent(optMsgInfo.sContent);
            dynamicMsg.setSpecFlag(optMsgInfo.lSpecFlag);
            // The show flag is only set when the server sends 1; any other value leaves the
            // object's own default.
            if (optMsgInfo.lShowFlag == 1) {
                dynamicMsg.setShowFlag(1);
            }
            dynamicMsg.setOptMsgActions(toOptMsgActions(optMsgInfo.vOptAction));
            // Type-specific fields carried in vDiffInfo are left to the message class's
            // parseParams.
            dynamicMsg.parseParams(optMsgInfo.vDiffInfo);
        } catch (InstantiationException | IllegalAccessException e) {
            dynamicMsg = null;
        }

        return dynamicMsg;
    }

    @SuppressWarnings("unchecked")
    private static List toOptMsgActions(List appActions) {
        List msgActions = null;
        if (appActions != null && !appActions.isEmpty()) {
            msgActions = new ArrayList();
            for (OptMsgAction action : (List<OptMsgAction>) appActions) {
                com.tencent.wehome.component.opt.entity.OptMsgAction optMsgAction = new com.tencent.wehome.component.opt.entity.OptMsgAction();
                optMsgAction.setServiceActionId(action.iActionId);
                optMsgAction.setPriority(action.iPri);
                optMsgAction.setAction(action.sAction);
                optMsgAction.setCategories(action.sCategory);
                optMsgAction.setPackageName(action.sPackage);
                optMsgAction.setClassName(action.sClassName);
                optMsgAction.setUrl(action.sUrl);
                optMsgAction.setChannel(action.sChannel);
                optMsgAction.setApkSize(action.iApkSize);

                // 服务端动作类型 -> 本地操作类型
                if (action.eActionType == 0) {
                    optMsgAction.setOperType(0);
                } else if (action.eActionType == 1) {
                    if (TextUtils.isEmpty(action.sTitle)) {
                        optMsgAction.setOperType(4);
                    } else {
                        optMsgAction.setOperType(8);
                    }

                    if (TextUtils.isEmpty(optMsgAction.getUrl())) {
                        optMsgAction.setUrl("PullDownloadUrl:///requestPackageName/" + action.sPackage);
                    }
                } else if (action.eActionType == 2) {
                    optMsgAction.setOperType(2);
                } else if (action.eActionType == 3) {
                    optMsgAction.setOperType(3);
                } else if (action.eActionType == 4) {
                    optMsgAction.setOperType(1);
                } else if (action.eActionType == 5) {
                    optMsgAction.setOperType(5);
                } else if (action.eActionType == 6) {
                    optMsgAction.setOperType(6);
                }

                if (action.vImgUrl != null && !action.vImgUrl.isEmpty()) {
                    StringBuilder tipBuilder = new StringBuilder();
                    // Image URLs are joined with a pipe and no trailing separator; e.g. [x, y]
                    // gives x|y, and trim only strips whitespace at the ends of the joined string.
                    for (int i=0, size=action.vImgUrl.size(); i<size; i++) {
                        String tipIcon = (String) action.vImgUrl.get(i);
                        tipBuilder.append(tipIcon);
                        if (i<size-1) {
                            tipBuilder.append("|");
                        }
                    }
                    optMsgAction.setTipImgUrls(tipBuilder.toString().trim());
                }

                optMsgAction.setTipTitle(action.sTitle);
                optMsgAction.setTipContent(action.sContent);
                optMsgAction.setTipBtnText(action.sBtnText);
                optMsgAction.setTipInstallBtnText(action.sBtnTextWifi);

                // Server param types 1 and 2 are swapped locally; any other value leaves the param
                // type unset.
                if (action.eParamType == 1) {
                    optMsgAction.setParamType(2);
                } else if (action.eParamType == 2) {
                    optMsgAction.setParamType(1);
                }

                optMsgAction.setParamStr(action.sParams);
                optMsgAction.setMinVersion(action.iMinVersion);
                optMsgAction.setMaxVersion(action.iMaxVersion);

                msgActions.add(optMsgAction);
            }
        }

        return msgActions;
    }
}
