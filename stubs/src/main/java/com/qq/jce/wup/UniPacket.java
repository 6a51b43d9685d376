// Stand-in for the maker's WUP packet (com.qq.jce.wup), which no registry serves: written from the
// callers in this tree (the WUP managers, push and the request builders).
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * One WUP call or its answer: the servant and function called, a request id, and named values
 * (the request struct, or on an answer the response struct and under "" the return code). Each
 * value travels with its type name, so get() can rebuild it without a prototype.
 *
 * Wire form: the packet's whole length in 4 bytes (big-endian, counting themselves; a reader of
 * a stream such as the search box socket takes one packet by it), then in JCE tags: 1 version
 * (short), 2 request id, 3 servant, 4 function, 5 the values as
 * a map from name to a one-entry map from type name to the value's bytes (the value at tag 0).
 */
public class UniPacket {

    private static final short VERSION = 3;
    private static final String INT = "int32";
    private static final String STRING = "string";
    private static final String BYTES = "list<char>";

    private int requestId;
    private String servantName = "";
    private String funcName = "";
    private String encodeName = "UTF-8";
    private final HashMap<String, HashMap<String, byte[]>> values = new HashMap<String, HashMap<String, byte[]>>();

    public UniPacket() {
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getServantName() {
        return servantName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    /** The names of the values held. */
    public java.util.Set<String> getNames() {
        return values.keySet();
    }

    /** Number of named values held. */
    public int size() {
        return values.size();
    }

    /** Holds a struct, an Integer (such as the return code under ""), a String or a byte[]. */
    public <T> void put(String name, T value) {
        if (name == null || value == null) {
            throw new IllegalArgumentException("wup: put needs a name and a value");
        }
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        String type;
        if (value instanceof JceStruct) {
            os.write((JceStruct) value, 0);
            type = value.getClass().getName();
        } else if (value instanceof Integer) {
            os.write(((Integer) value).intValue(), 0);
            type = INT;
        } else if (value instanceof String) {
            os.write((String) value, 0);
            type = STRING;
        } else if (value instanceof byte[]) {
            os.write((byte[]) value, 0);
            type = BYTES;
        } else {
            throw new IllegalArgumentException("wup: cannot put " + value.getClass().getName());
        }
        HashMap<String, byte[]> typed = new HashMap<String, byte[]>();
        typed.put(type, os.toByteArray());
        values.put(name, typed);
    }

    /** The value held under this name, rebuilt from its bytes, or null when there is none. */
    public <T> T get(String name) {
        HashMap<String, byte[]> typed = values.get(name);
        if (typed == null || typed.isEmpty()) {
            return null;
        }
        Map.Entry<String, byte[]> e = typed.entrySet().iterator().next();
        JceInputStream is = new JceInputStream(e.getValue());
        is.setServerEncoding(encodeName);
        Object v;
        if (INT.equals(e.getKey())) {
            v = Integer.valueOf(is.read(0, 0, true));
        } else if (STRING.equals(e.getKey())) {
            v = is.readString(0, true);
        } else if (BYTES.equals(e.getKey())) {
            v = is.read(new byte[0], 0, true);
        } else {
            v = is.read(newStruct(e.getKey()), 0, true);
        }
        @SuppressWarnings("unchecked")
        T t = (T) v;
        return t;
    }

    private static JceStruct newStruct(String className) {
        try {
            Class<?> c = Class.forName(className, true, UniPacket.class.getClassLoader());
            return (JceStruct) c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException ex) {
            throw new RuntimeException("wup: unknown value type " + className, ex);
        }
    }

    public byte[] encode() {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        os.write(VERSION, 1);
        os.write(requestId, 2);
        os.write(servantName, 3);
        os.write(funcName, 4);
        os.write(values, 5);
        byte[] body = os.toByteArray();
        return java.nio.ByteBuffer.allocate(4 + body.length).putInt(4 + body.length).put(body).array();
    }

    /** Reads a packet that encode() wrote; throws a RuntimeException on bytes it can't read. */
    public void decode(byte[] data) {
        if (data.length < 4 || java.nio.ByteBuffer.wrap(data).getInt() != data.length) {
            throw new RuntimeException("wup: packet length");
        }
        JceInputStream is = new JceInputStream(java.util.Arrays.copyOfRange(data, 4, data.length));
        is.setServerEncoding(encodeName);
        short version = is.read((short) 0, 1, true);
        if (version != VERSION) {
            throw new RuntimeException("wup: packet version " + version);
        }
        requestId = is.read(0, 2, true);
        servantName = is.readString(3, true);
        funcName = is.readString(4, true);
        HashMap<String, HashMap<String, byte[]>> proto = new HashMap<String, HashMap<String, byte[]>>();
        HashMap<String, byte[]> inner = new HashMap<String, byte[]>();
        inner.put("", new byte[0]);
        proto.put("", inner);
        Map<String, HashMap<String, byte[]>> read = is.read(proto, 5, true);
        values.clear();
        for (Map.Entry<String, HashMap<String, byte[]>> e : read.entrySet()) {
            values.put(e.getKey(), new HashMap<String, byte[]>(e.getValue()));
        }
    }
}
