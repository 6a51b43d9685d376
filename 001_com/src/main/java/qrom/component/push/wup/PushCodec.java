/*
 * Static helpers for building and reading UniPacket messages and raw JceStruct bytes. UTF-8 is set
 * on every encoder and decoder, so both sides agree on string encoding. Reading never throws:
 * decode failures become null or -1. This lets parse chain decodePacket, getResponse and a type
 * check, and return null at whichever step fails.
 */
package qrom.component.push.wup;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** WUP packets and struct bytes of the push component, always UTF-8. */
public final class PushCodec {

    private PushCodec() {
    }

    public static UniPacket buildPacket(String servant, String func, String reqName, JceStruct req) {
        UniPacket p = new UniPacket();
        p.setEncodeName("UTF-8");
        p.setServantName(servant);
        p.setFuncName(func);
        p.put(reqName, req);
        return p;
    }

    /** The answer packet, or null when the bytes aren't one. */
    public static UniPacket decodePacket(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            UniPacket p = new UniPacket();
            p.setEncodeName("UTF-8");
            p.decode(data);
            return p;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The server's return code (the int under ""), -1 when there is none. */
    public static int getReturnCode(UniPacket packet) {
        try {
            Object code = packet == null ? null : packet.get("");
            // A missing or non-Integer code gives -1, so -1 here cannot be told apart from a
            // server that really returned -1.
            return code instanceof Integer ? ((Integer) code).intValue() : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static JceStruct getResponse(UniPacket packet, String name) {
        try {
            Object v = packet == null ? null : packet.get(name);
            return v instanceof JceStruct ? (JceStruct) v : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The struct named name in an answer, or null; proto only tells the expected type. */
    public static <T extends JceStruct> JceStruct parse(byte[] data, String name, T proto) {
        JceStruct v = getResponse(decodePacket(data), name);
        // The check uses proto's runtime class, so instances of its subclasses pass too; proto
        // itself is never filled.
        return proto.getClass().isInstance(v) ? v : null;
    }

    /** A struct's own bytes. */
    public static byte[] encode(JceStruct struct) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("UTF-8");
        struct.writeTo(os);
        return os.toByteArray();
    }

    /** Fills the struct from its own bytes; null when they don't decode. */
    public static <T extends JceStruct> T decode(byte[] data, T struct) {
        try {
            JceInputStream is = new JceInputStream(data);
            is.setServerEncoding("UTF-8");
            // readFrom fills the passed struct in place, so on success the caller gets back its
            // own instance, not a new one.
            struct.readFrom(is);
            return struct;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
