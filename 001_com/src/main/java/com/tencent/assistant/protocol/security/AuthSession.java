/*
 * Tracks the auth state and the count of failures in a row. It packs a list of JCE command structs
 * into one Request whose body is an encoded list of SingleCmdRequest. Command ids come from a
 * plugin adapter when the adapter claims the struct, and otherwise from a fixed class map. On the
 * way back, mergeResults pairs each SingleCmdResponse with a waiting result by command id and
 * stores any new ticket in CsCommManager, so packages prepared later carry that ticket.
 */
package com.tencent.assistant.protocol.security;

import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.protocol.ProtocolCodec;
import com.tencent.assistant.protocol.environment.EnvironmentRegistry;
import com.tencent.assistant.protocol.environment.RequestAdapter;
import com.tencent.assistant.protocol.environment.model.CommonParams;
import com.tencent.assistant.protocol.jce.AuthRequest;
import com.tencent.assistant.protocol.jce.AuthResponse;
import com.tencent.assistant.protocol.jce.GetSearchSdkRequest;
import com.tencent.assistant.protocol.jce.MultiCmdResponse;
import com.tencent.assistant.protocol.jce.ReqHead;
import com.tencent.assistant.protocol.jce.Request;
import com.tencent.assistant.protocol.jce.SingleCmdRequest;
import com.tencent.assistant.protocol.jce.SingleCmdResponse;
import com.tencent.assistant.protocol.jce.StatReportRequest;
import com.tencent.assistant.protocol.jce.Ticket;
import com.tencent.assistant.protocol.scu.cscomm.CsCommManager;
import com.tencent.assistant.storage.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The auth session's state, and how a batch of commands is packed into a request package (head
 * with the common parameters and the ticket, body with one SingleCmdRequest per command) and how
 * the command results of a response are matched back to the commands.
 */
public final class AuthSession {

    public static final int CMD_AUTH = 1;
    public static final int CMD_STAT_REPORT = 2;
    public static final int CMD_GET_SEARCH_SDK = 3;

    /**
     * Maps a request class to its command id. The lookup uses getClass, so only the exact class
     * matches and a subclass gets 0.
     */
    private static final Map<Class<?>, Integer> CMD_IDS = new HashMap<Class<?>, Integer>();

    static {
        CMD_IDS.put(AuthRequest.class, Integer.valueOf(CMD_AUTH));
        CMD_IDS.put(StatReportRequest.class, Integer.valueOf(CMD_STAT_REPORT));
        CMD_IDS.put(GetSearchSdkRequest.class, Integer.valueOf(CMD_GET_SEARCH_SDK));
    }

    private AuthState state = AuthState.STATE_NONE;
    private TicketCallback callback;
    private int failures;
    public int errorCode;
    public long lastAuthTime;

    public void setCallback(TicketCallback callback) {
        this.callback = callback;
    }

    /** A failure tells the callback how many auths failed in a row. */
    public void setState(AuthState newState, AuthError error) {
        // For example, two failures in a row call back with 1 and then 2, and a success in between
        // resets the count, so the next failure reports 1. STATE_AUTHING and STATE_NONE change
        // only the state.
        state = newState;
        if (newState == AuthState.STATE_SUCCESS) {
            failures = 0;
            lastAuthTime = System.currentTimeMillis();
        } else if (newState == AuthState.STATE_FAIL) {
            failures++;
            if (callback != null) {
                // When no AuthError is given, the public errorCode field supplies the code.
                callback.onStateChanged(failures, false, error != null ? error.code : errorCode);
            }
        }
    }

    public boolean isAuthed() {
        // Both must hold, so a success state with an expired or cleared ticket in CsCommManager
        // counts as not authed.
        return state == AuthState.STATE_SUCCESS && CsCommManager.getInstance().hasValidTicket();
    }

    public boolean isAuthing() {
        return state == AuthState.STATE_AUTHING;
    }

    public static int getCmdId(JceStruct request) {
        // A plugin request is asked for its own id first. Otherwise the class map decides, and a
        // null or unmapped request yields 0.
        RequestAdapter adapter = EnvironmentRegistry.getInstance().requestPackageProvider;
        if (adapter != null && adapter.isPluginRequest(request)) {
            return adapter.getCmdId(request);
        }
        Integer id = request == null ? null : CMD_IDS.get(request.getClass());
        return id == null ? 0 : id.intValue();
    }

    private static JceStruct payloadOf(JceStruct request) {
        RequestAdapter adapter = EnvironmentRegistry.getInstance().requestPackageProvider;
        // For a plugin request, the adapter supplies the inner struct that is encoded and later
        // decoded; any other request is its own payload.
        return adapter != null && adapter.isPluginRequest(request) ? adapter.getJceStruct(request) : request;
    }

    public static PreparedRequest prepareRequest(List list) {
        // A null or empty batch yields null rather than an empty package.
        if (list == null || list.isEmpty()) {
            return null;
        }
        EnvironmentRegistry registry = EnvironmentRegistry.getInstance();
        // initSdk runs only when isSdkReady reports false, and always before any command is
        // encoded.
        if (registry.appEnvironment != null && !registry.appEnvironment.isSdkReady()) {
            registry.appEnvironment.initSdk();
        }
        ReqHead head = new ReqHead();
        ArrayList<SingleCmdRequest> cmds = new ArrayList<SingleCmdRequest>(list.size());
        for (Object item : list) {
            JceStruct request = (JceStruct) item;
            if (request instanceof AuthRequest) {
                // Any AuthRequest in the batch sets cmdFlag to 1 on the shared head; other batches
                // keep the head's default.
                head.cmdFlag = 1;
            }
            cmds.add(new SingleCmdRequest(getCmdId(request), StorageUtils.encodeRequest(payloadOf(request))));
        }
        if (registry.netEnvironment != null) {
            CommonParams params = registry.netEnvironment.buildCommonParams();
            head.pid = params.pid;
            head.userAgent = params.userAgent;
            head.terminal = params.terminal;
            // This ticket from the common parameters is only a fallback; a valid ticket from
            // CsCommManager replaces it below.
            head.ticket = params.ticket;
            head.channelId = params.channelId;
            head.buildTag = params.buildTag;
            head.sourceId = params.sourceId;
            head.sessionStartTime = params.sessionStartTime;
            head.extraInfo = params.extraInfo;
            head.terminalExtra = params.terminalExtra;
        }
        // getTicket returns null when no ticket is held or it has expired, which leaves
        // head.ticket as set above.
        Ticket ticket = CsCommManager.getInstance().getTicket();
        if (ticket != null) {
            head.ticket = ticket;
        }
        if (registry.appEnvironment != null) {
            head.version = registry.appEnvironment.getVersion();
        }
        PreparedRequest prepared = new PreparedRequest();
        prepared.request = new Request();
        prepared.request.head = head;
        prepared.request.body = StorageUtils.encodeJceList(cmds);
        return prepared;
    }

    public static MultiCmdResponse parseMultiCmdResponse(byte[] body) {
        return (MultiCmdResponse) StorageUtils.decodeJceObject(body, MultiCmdResponse.class);
    }

    /**
     * Each command result goes to the first command of its id still without one: its return code,
     * and for code 0 its decoded response (-841 when it can't be decoded). Commands the server
     * didn't answer get -841. A ticket in an auth response is kept.
     */
    public static List mergeResults(List results, ArrayList multiCmds, ProtocolCodec codec) {
        // merged[i] marks results already matched, so two commands with the same id pair in order
        // with two responses of that id.
        boolean[] merged = new boolean[results.size()];
        for (Object item : multiCmds) {
            SingleCmdResponse cmd = (SingleCmdResponse) item;
            for (int i = 0; i < results.size(); i++) {
                RequestResult result = (RequestResult) results.get(i);
                // For example, results [stat, auth] and responses [auth, stat] match auth to index
                // 1 and stat to index 0. A response with no free result of its id is dropped.
                if (merged[i] || getCmdId(result.request) != cmd.cmdId) {
                    continue;
                }
                merged[i] = true;
                result.retCode = cmd.ret;
                if (cmd.ret == 0) {
                    result.response = codec.decode(payloadOf(result.request), cmd.body);
                    if (result.response == null) {
                        // A return code of 0 with an undecodable body becomes -841, so callers
                        // never see success with a null response.
                        result.retCode = -841;
                    } else if (result.response instanceof AuthResponse) {
                        AuthResponse auth = (AuthResponse) result.response;
                        // Only a successful auth reply that carries a ticket replaces the held
                        // one, and auth.ttl sets its lifetime in seconds.
                        if (auth.ret == 0 && auth.ticket != null) {
                            CsCommManager.getInstance().setTicket(auth.ticket, auth.ttl);
                        }
                    }
                }
                break;
            }
        }
        for (int i = 0; i < merged.length; i++) {
            // Unmatched results that already carry a nonzero code keep it; only those still at 0
            // become -841.
            if (!merged[i] && ((RequestResult) results.get(i)).retCode == 0) {
                ((RequestResult) results.get(i)).retCode = -841;
            }
        }
        return results;
    }
}
