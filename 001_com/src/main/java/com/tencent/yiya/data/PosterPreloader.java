/*
 * Builds the WUP packets the assistant panel sends, and turns JCE structs into bytes and back.
 * Every build* method goes through request, which sets the GBK encoding, the servant and the
 * function, then puts the named values and drops nulls, so optional fields are simply not sent.
 * encode then gives the bytes to send. decode and toBytes share the GBK server encoding, so a
 * struct written by toBytes reads back with decode; the answers made on the phone
 * (buildAlarmResponse) rely on this. The class holds no state and can't be instantiated.
 */
package com.tencent.yiya.data;

import TIRI.CityInfo;
import TIRI.ReminderInfo;
import TIRI.YiyaOtherOption;
import TIRI.YiyaRsp;

import android.text.TextUtils;
import android.util.Base64;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import qrom.component.log.QRomLog;

/**
 * The voice assistant's protocol: builds its WUP requests to the assistant servant and reads the
 * JCE payloads of its answers. Every request goes to servant "yiya"; the function names the kind of
 * request, its values travel under the names given here, and the answer is a YiyaRsp under "stRsp"
 * whose vcRes holds the scene's own struct.
 */
public final class PosterPreloader {
    public static final String SERVANT = "yiya";
    public static final String RSP = "stRsp";

    private static final String TAG = "PosterPreloader";

    private PosterPreloader() {
    }

    /** A request to the assistant servant: name/value pairs, values put as they are (null skipped). */
    public static UniPacket request(String func, Object... nameValues) {
        UniPacket packet = new UniPacket();
        // Strings in the packet are encoded as GBK, the same encoding decode and toBytes use for
        // the JCE payloads.
        packet.setEncodeName("GBK");
        packet.setServantName(SERVANT);
        packet.setFuncName(func);
        // Walks the varargs in pairs: even slots are names, odd slots are their values. Names are
        // cast to String, so a name of another type throws ClassCastException. The test i + 1 <
        // length drops a trailing name that has no value. Example: request("lbs", "vcLocation",
        // null, "sSessionID", "s1") puts only sSessionID.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            if (nameValues[i + 1] != null) {
                packet.put((String) nameValues[i], nameValues[i + 1]);
            }
        }
        return packet;
    }

    /** The bytes sent for a request; null when it can't be encoded. */
    public static byte[] encode(UniPacket request) {
        // Only runtime failures of the encoder are caught and logged, so the caller must check for
        // null before sending.
        try {
            return request.encode();
        } catch (RuntimeException e) {
            QRomLog.e(TAG, e);
            return null;
        }
    }

    /** Reads a struct from its JCE bytes (tag 0); false for no bytes or bytes it can't read. */
    public static boolean decode(JceStruct struct, byte[] data) {
        // An empty array counts as nothing to read: the struct is left untouched and false is
        // returned.
        if (struct == null || data == null || data.length == 0) {
            return false;
        }
        try {
            JceInputStream in = new JceInputStream(data);
            // This must match the encoding the bytes were written with; toBytes uses the same GBK,
            // so its output round-trips here.
            in.setServerEncoding("GBK");
            struct.readFrom(in);
            return true;
        } catch (RuntimeException e) {
            QRomLog.e(TAG, e);
            return false;
        }
    }

    /** The JCE bytes of a struct, as decode reads them. */
    public static byte[] toBytes(JceStruct struct) {
        // Nothing is caught here, so a writeTo failure reaches the caller, unlike in encode and
        // decode.
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding("GBK");
        struct.writeTo(out);
        return out.toByteArray();
    }

    // ---- the panel's own requests ----

    /** The greeting asked for when the panel opens: type 3 before any greeting, 4 after. */
    public static UniPacket buildGreetingRequest(String sessionId, int type, byte[] reportType) {
        // Integer.valueOf boxes the int so it can pass through the Object varargs; reportType may
        // be null and is then left out.
        return request("greeting", "sSessionID", sessionId, "iType", Integer.valueOf(type), "vcReportType", reportType);
    }

    /** A typed query; requestMode says what the panel was asking for when it was typed. */
    public static UniPacket buildTextRequest(String text, String sessionId, int timeout, int requestMode) {
        return request("text", "sText", text, "sSessionID", sessionId, "iTimeout", Integer.valueOf(timeout),
                "iRequestMode", Integer.valueOf(requestMode));
    }

    /** A spoken query: the recognized text and the recording. */
    public static UniPacket buildVoiceRequest(String text, byte[] voice, String sessionId, int requestMode) {
        return request("voice", "sText", text, "vcVoice", voice, "sSessionID", sessionId,
                "iRequestMode", Integer.valueOf(requestMode));
    }

    /** The phone's location (JCE bytes of the location service), sent when the panel opens. */
    public static UniPacket buildLbsRequest(byte[] location, String sessionId) {
        return request("lbs", "vcLocation", location, "sSessionID", sessionId);
    }

    /** The weather of the city picked from the weather scene's list. */
    public static UniPacket buildWeatherRequest(CityInfo city, String sessionId) {
        return request("weather", "stCityInfo", city, "sSessionID", sessionId);
    }

    /** A train's stops and prices (opType 1: for the detail page the user opened). */
    public static UniPacket buildTrainQuery(String trainName, String from, String to, String time, int opType,
            String sessionId) {
        return request("train", "sTrainName", trainName, "sFromStation", from, "sToStation", to, "sTimeStr", time,
                "iOpType", Integer.valueOf(opType), "sSessionID", sessionId);
    }

    /** The counted statistics ("id:count;..."). */
    public static UniPacket buildReportRequest(String data, String sessionId) {
        // Unlike the overload below, this sends no iType; StatisticsManager uses it for the stored
        // counts string.
        return request("report", "sData", data, "sSessionID", sessionId);
    }

    /** A scene's report of the given kind (data as the build*Report methods make it). */
    public static UniPacket buildReportRequest(int kind, String data, String sessionId) {
        return request("report", "iType", Integer.valueOf(kind), "sData", data, "sSessionID", sessionId);
    }

    /** The contacts a spoken name matched: their count and names ("n;a,b,"), with the session. */
    public static String buildMatchReport(int count, String names, String sessionId) {
        // Fields are joined with ';'. For example, count 2, names "a,b," and session "s7" give
        // "match;2;a,b,;s7".
        return "match;" + count + ";" + names + ";" + sessionId;
    }

    /** The session came back to the panel after its action. */
    public static String buildSessionReport(String sessionId) {
        return "resume;" + sessionId;
    }

    /** How a scene ended (its code: 1 cancelled, 2 sent or given up, ...). */
    public static String buildSceneReport(int code, String sessionId) {
        return "scene;" + code + ";" + sessionId;
    }

    /** A call's outcome: 1 started, 0 failed, 2 cancelled. */
    public static String buildCallReport(int status, String sessionId) {
        // Same layout as the other reports: a keyword, then fields separated by ';'. For example,
        // status 1 in session "s7" gives "call;1;s7".
        return "call;" + status + ";" + sessionId;
    }

    /**
     * A secret word operation (function "secretword"): iOperCmd 1 add, 2 modify, 3 delete, 4 the
     * list, 5 check one word. The answer is a YiyaRsp of scene 25, command 65, whose vcRes is a
     * SecretWordRsp.
     */
    public static UniPacket buildSecretWordRequest(int operCmd, String secretWord, String realWord,
            String oldSecretWord, String oldRealWord, String guid) {
        return request("secretword", "iOperCmd", Integer.valueOf(operCmd), "sSecretWord", secretWord,
                "sRealWord", realWord, "sOldSecretWord", oldSecretWord, "sOldRealWord", oldRealWord, "sGuid", guid);
    }

    /**
     * Only the command and the guid travel, because request drops the null words.
     */
    public static UniPacket buildListRequest(String guid) {
        return buildSecretWordRequest(4, null, null, null, null, guid);
    }

    public static UniPacket buildCheckRequest(String secretWord, String guid) {
        return buildSecretWordRequest(5, secretWord, null, null, null, guid);
    }

    public static UniPacket buildAddRequest(String secretWord, String realWord, String guid) {
        return buildSecretWordRequest(1, secretWord, realWord, null, null, guid);
    }

    /**
     * Takes the old pair first but passes the new pair first to buildSecretWordRequest. The new
     * words therefore go under sSecretWord and sRealWord, and the old ones under sOldSecretWord
     * and sOldRealWord.
     */
    public static UniPacket buildModifyRequest(String oldSecretWord, String oldRealWord, String secretWord,
            String realWord, String guid) {
        return buildSecretWordRequest(2, secretWord, realWord, oldSecretWord, oldRealWord, guid);
    }

    public static UniPacket buildDeleteRequest(String secretWord, String realWord, String guid) {
        return buildSecretWordRequest(3, secretWord, realWord, null, null, guid);
    }

    // ---- answers made on the phone ----

    /** The greeting scene's new-function tip, answered without asking the server. */
    public static YiyaRsp buildTipResponse(int cmd) {
        // Only the command, result type and scene are set; every other field keeps the default of
        // a new YiyaRsp.
        YiyaRsp rsp = new YiyaRsp();
        rsp.iOpCMD = cmd;
        rsp.resultType = 29;
        rsp.iScene = 29;
        return rsp;
    }

    /** The greeting scene's reminder of a coming alarm (time in seconds). */
    public static YiyaRsp buildAlarmResponse(String label, int timeSeconds) {
        ReminderInfo info = new ReminderInfo();
        // A null label is stored as an empty string, so the reminder always carries one.
        info.sRemindInfo = label == null ? "" : label;
        info.tTime = timeSeconds;
        // Reuses the tip response with command 99 and puts the reminder's JCE bytes in vcRes, the
        // same bytes decode reads back.
        YiyaRsp rsp = buildTipResponse(99);
        rsp.vcRes = toBytes(info);
        return rsp;
    }

    /** The extra options of an answer: its extraData is the option struct in Base64. */
    public static boolean parseOtherOption(YiyaOtherOption option, String extraData) {
        // Null and empty strings both give false without touching option.
        if (TextUtils.isEmpty(extraData)) {
            return false;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // below. Decoded bytes that don't form a valid struct give false through decode.
            return decode(option, Base64.decode(extraData, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    // ---- the movie scene's requests (function "movie"; answered by scene 23) ----

    /**
     * The posters of a movie list: their URLs in list order, one a line. The answer (command 69) is
     * a YiyaMovieGetImageRsp holding each poster's image under its URL, with the flag sent here.
     */
    public static UniPacket buildPosterRequest(java.util.List urls, String sessionId, int flag) {
        // The URLs are joined with newlines: [a, b] becomes "a\nb". An empty list gives "", which
        // is still sent; a null list throws from TextUtils.join.
        return request("movie", "sPosterUrls", TextUtils.join("\n", urls), "iFlag", Integer.valueOf(flag),
                "sSessionID", sessionId);
    }

    /** A movie question (command 54 movies, 55 cinemas, 71 both) again, now with the phone's location. */
    public static UniPacket buildRequest(byte[] location, byte[] nerResult, int cmd, String sessionId) {
        // The buildRequest overloads differ only in their parameter types, so the argument types
        // decide whether a movie, navigation or text request is built. Bare null arguments can
        // make a call ambiguous.
        return request("movie", "vcLocation", location, "vcNerResult", nerResult, "iOpCMD", Integer.valueOf(cmd),
                "sSessionID", sessionId);
    }

    // ---- the map scene's requests (function "navigation"; answered by scene 21, a NavigationRsp) ----

    /** The route to a place picked from the candidate list (its address or name). */
    public static UniPacket buildRequest(String address, String sessionId) {
        return request("navigation", "sAddr", address, "sSessionID", sessionId);
    }

    /** A route of type (50 bus, 51 driving) between start and dest, or between the picked uids. */
    public static UniPacket buildRequest(int type, String start, String dest, String startUid, String destUid,
            String sessionId) {
        return request("navigation", "iType", Integer.valueOf(type), "sStart", start, "sDest", dest,
                "sStartUid", startUid, "sDestUid", destUid, "sSessionID", sessionId);
    }

    /** A flight (trafficType 1) or train (2) between start and dest. */
    public static UniPacket buildRequest(String start, String dest, int trafficType, String sessionId) {
        // Same servant function as the route request, but keyed by iTrafficType instead of iType,
        // and with no uids.
        return request("navigation", "iTrafficType", Integer.valueOf(trafficType), "sStart", start, "sDest", dest,
                "sSessionID", sessionId);
    }

    /** The phone's location for the map scene's last answer (its vsParam sent back). */
    public static UniPacket buildLocationRequest(byte[] location, byte[] param, String sessionId) {
        return request("navigation", "vcLocation", location, "vsParam", param, "sSessionID", sessionId);
    }

    /** The food search's question again, now with the phone's location (as read and as the server takes it). */
    public static UniPacket buildRequest(String text, byte[] location, byte[] serverLocation, String sessionId) {
        // Goes out under function "text", not "navigation" or "movie", and carries both location
        // forms; either may be null and is then dropped.
        return request("text", "sText", text, "vcLocation", location, "vcLbsData", serverLocation, "sSessionID", sessionId);
    }
}
