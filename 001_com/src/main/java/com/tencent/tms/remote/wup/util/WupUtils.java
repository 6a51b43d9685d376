/*
 * Wraps the JCE and UniPacket libraries in three groups of static methods. encode and decode turn
 * a struct into its own bytes and back. send builds a UniPacket that names a servant and function
 * and holds the request struct under a name, and buildRequestBundle packs such a packet into the
 * argument bundle the remote service reads. readPacket decodes an answer, from which the response
 * methods take a named struct or the return code. Every other public method is an alias that
 * forwards to one of these.
 */
package com.tencent.tms.remote.wup.util;

import android.os.Bundle;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * WUP helpers of the remote layer: a struct to and from its own bytes, a request packet for a
 * servant and function, and a response packet back to the struct it carries. The callers name
 * the same operations in several ways; each name below is one of them. Reading never throws:
 * bytes that don't decode give null.
 */
public final class WupUtils {

    /**
     * Struct streams always use this encoding; packets use it unless a caller passes another one.
     */
    private static final String DEFAULT_ENCODING = "UTF-8";
    /** Name of the request struct when the caller gives none. */
    private static final String DEFAULT_REQ_NAME = "req";

    private WupUtils() {
    }

    // ---- a struct and its own bytes ----

    public static byte[] encode(JceStruct struct) {
        // A null struct gives null rather than an empty array.
        if (struct == null) {
            return null;
        }
        JceOutputStream os = new JceOutputStream();
        // decode sets the same encoding when reading, which keeps strings intact across the round
        // trip.
        os.setServerEncoding(DEFAULT_ENCODING);
        struct.writeTo(os);
        return os.toByteArray();
    }

    public static byte[] toBytes(JceStruct struct) {
        return encode(struct);
    }

    public static byte[] toByteArray(JceStruct struct) {
        return encode(struct);
    }

    public static byte[] encodeCmd(JceStruct struct) {
        return encode(struct);
    }

    /** The access point code as the requests carry it (the code itself). */
    public static int encodeInt(int apnCode) {
        return apnCode;
    }

    /** Fills the given struct from its bytes and returns it, or null when they don't decode. */
    public static <T extends JceStruct> T decode(byte[] data, T struct) {
        // A null array or null target gives null. The struct passed in is filled in place, so
        // after a failure it may be partly filled even though null is returned.
        if (data == null || struct == null) {
            return null;
        }
        try {
            JceInputStream is = new JceInputStream(data);
            is.setServerEncoding(DEFAULT_ENCODING);
            struct.readFrom(is);
            return struct;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T extends JceStruct> T parseWup(byte[] data, T struct) {
        return decode(data, struct);
    }

    public static <T extends JceStruct> T decodeStruct(byte[] data, T struct) {
        return decode(data, struct);
    }

    public static <T extends JceStruct> T readStruct(byte[] data, T struct) {
        return decode(data, struct);
    }

    public static <T extends JceStruct> T parseCmdParam(byte[] data, T struct) {
        return decode(data, struct);
    }

    public static <T extends JceStruct> T parseQubeMsg(byte[] data, T struct) {
        return decode(data, struct);
    }

    public static <T extends JceStruct> T decodePushData(byte[] data, T struct) {
        return decode(data, struct);
    }

    public static <T extends JceStruct> T parseUserInfo(byte[] data, T struct) {
        return decode(data, struct);
    }

    // ---- request packets ----

    public static UniPacket send(String servant, String func, JceStruct req) {
        // The two- and four-argument forms supply the name "req" and UTF-8 where the caller gives
        // none.
        return send(servant, func, DEFAULT_REQ_NAME, req, DEFAULT_ENCODING);
    }

    public static UniPacket send(String servant, String func, String reqName, JceStruct req) {
        return send(servant, func, reqName, req, DEFAULT_ENCODING);
    }

    /** A packet calling servant.func with the request under reqName; null without a request. */
    public static UniPacket send(String servant, String func, String reqName, JceStruct req, String encoding) {
        // Without a request there is no packet, so callers must check for null before encoding or
        // bundling the result.
        if (req == null) {
            return null;
        }
        UniPacket packet = new UniPacket();
        packet.setEncodeName(encoding);
        packet.setServantName(servant);
        packet.setFuncName(func);
        // reqName is the key the struct is stored under, and a reader must use the same key to get
        // it back.
        packet.put(reqName, req);
        return packet;
    }

    /**
     * createPacket, createRequest, request, buildPacket and encodeWupPacket all forward to the
     * four-argument send, so they always use UTF-8.
     */
    public static UniPacket createPacket(String servant, String func, String reqName, JceStruct req) {
        return send(servant, func, reqName, req);
    }

    public static UniPacket createRequest(String servant, String func, String reqName, JceStruct req) {
        return send(servant, func, reqName, req);
    }

    public static UniPacket request(String servant, String func, String reqName, JceStruct req) {
        return send(servant, func, reqName, req);
    }

    public static UniPacket buildPacket(String servant, String func, String reqName, JceStruct req) {
        return send(servant, func, reqName, req);
    }

    public static UniPacket encodeWupPacket(String servant, String func, String reqName, JceStruct req) {
        return send(servant, func, reqName, req);
    }

    /** The arguments the remote service reads to send a packet (see RemoteStubImpl.sendRequest). */
    public static Bundle buildRequestBundle(int reqType, UniPacket packet, long timeout) {
        // packet must not be null, since packet.encode() below is called on it. The keys here must
        // match the ones RemoteStubImpl.sendRequest reads.
        Bundle args = new Bundle();
        // Always 0, whatever reqType is; reqType is stored under its own key below.
        args.putInt("remote_req_type", 0);
        // The packet is encoded at this point, so later changes to it are not sent.
        args.putByteArray("wupdata", packet.encode());
        args.putLong("timeout", timeout);
        args.putInt("reqType", reqType);
        args.putString("serviceName", packet.getServantName());
        args.putString("functionName", packet.getFuncName());
        return args;
    }

    // ---- response packets ----

    private static UniPacket readPacket(byte[] data, String encoding) {
        // As with decode above, a decoding failure becomes null rather than an exception.
        if (data == null) {
            return null;
        }
        try {
            UniPacket packet = new UniPacket();
            // A null encoding falls back to UTF-8; only getResultCode and the three-argument
            // response forms can pass one in.
            packet.setEncodeName(encoding == null ? DEFAULT_ENCODING : encoding);
            packet.decode(data);
            return packet;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The value named name in the answer, or null. */
    public static JceStruct decodeResponse(byte[] data, String name) {
        return decodeStruct(data, name, DEFAULT_ENCODING);
    }

    public static JceStruct decodeStruct(byte[] data, String name, String encoding) {
        // The bytes are decoded once per call, so decodeResponse(byte[]) decodes them twice: once
        // to find the name, then again here.
        UniPacket packet = readPacket(data, encoding);
        if (packet == null) {
            return null;
        }
        try {
            Object value = packet.get(name);
            // A value that is present but is not a struct, such as the int return code, gives
            // null.
            return value instanceof JceStruct ? (JceStruct) value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The struct an answer carries, whatever its name. */
    public static JceStruct decodeResponse(byte[] data) {
        UniPacket packet = readPacket(data, DEFAULT_ENCODING);
        if (packet == null) {
            return null;
        }
        // Takes the first non-empty name in the order getNames returns them; the empty name, where
        // getResultCode looks, is skipped. A packet holding several structs yields only one of
        // them.
        for (String name : packet.getNames()) {
            if (name.length() > 0) {
                return decodeStruct(data, name, DEFAULT_ENCODING);
            }
        }
        return null;
    }

    /**
     * The one-argument decode, parseResponse and decodeBytes all forward to
     * decodeResponse(byte[]).
     */
    public static JceStruct decode(byte[] data) {
        return decodeResponse(data);
    }

    public static JceStruct parseResponse(byte[] data) {
        return decodeResponse(data);
    }

    public static JceStruct decodeBytes(byte[] data) {
        return decodeResponse(data);
    }

    /**
     * These two-argument forms forward to decodeResponse(byte[], String), so they always read with
     * UTF-8.
     */
    public static JceStruct decode(byte[] data, String name) {
        return decodeResponse(data, name);
    }

    public static JceStruct decodeRsp(byte[] data, String name) {
        return decodeResponse(data, name);
    }

    public static JceStruct decodeStruct(byte[] data, String name) {
        return decodeResponse(data, name);
    }

    public static JceStruct decodeField(byte[] data, String name) {
        return decodeResponse(data, name);
    }

    public static JceStruct parseResponse(byte[] data, String name) {
        return decodeResponse(data, name);
    }

    public static JceStruct getResponse(byte[] data, String name) {
        return decodeResponse(data, name);
    }

    /**
     * The three-argument forms pass the caller's encoding on, where null means UTF-8.
     */
    public static JceStruct parseResponse(byte[] data, String name, String encoding) {
        return decodeStruct(data, name, encoding);
    }

    public static JceStruct decodeWupResponse(byte[] data, String name, String encoding) {
        return decodeStruct(data, name, encoding);
    }

    /** The server's return code (the int under ""), or null. */
    public static Integer getResultCode(byte[] data, String encoding) {
        UniPacket packet = readPacket(data, encoding);
        if (packet == null) {
            return null;
        }
        try {
            Object code = packet.get("");
            // A missing value or one that is not an Integer gives null, which callers must tell
            // apart from a code of 0.
            return code instanceof Integer ? (Integer) code : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
