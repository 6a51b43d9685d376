// Stand-in for the maker's JCE codec (com.qq.taf.jce), which no registry serves: written from the
// callers in this tree (the TIRI/OPT/TRom structs and the code that encodes and decodes them).
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the tagged fields that {@link JceOutputStream} writes. Each read names a tag: the field is
 * looked up among the fields of the struct being read (in any order), so a reader skips fields it
 * doesn't know. A missing field gives the default passed in (null for strings, arrays, lists, maps
 * and structs), or a RuntimeException when the caller marks it required. A field whose wire type
 * doesn't fit the type asked for, or bytes that end early, also give a RuntimeException.
 */
public class JceInputStream {

    private final byte[] data;
    private int pos;
    /** Where the fields of the struct being read start. */
    private int scopeStart;
    private String encoding = "UTF-8";

    public JceInputStream(byte[] data) {
        this.data = data;
    }

    public void setServerEncoding(String encoding) {
        this.encoding = encoding;
    }

    private int u8() {
        if (pos >= data.length) {
            throw new RuntimeException("jce: data ends early at " + pos);
        }
        return data[pos++] & 0xFF;
    }

    private long bigEndian(int n) {
        long v = 0;
        for (int k = 0; k < n; k++) {
            v = (v << 8) | u8();
        }
        return v;
    }

    private int headType;
    private int headTag;

    private void readHead() {
        int b = u8();
        headType = b & 0x0F;
        headTag = b >>> 4;
        if (headTag == 15) {
            headTag = u8();
        }
    }

    /** Skips the value of a field whose head was just read. */
    private void skipValue(int type) {
        switch (type) {
            case JceOutputStream.ZERO:
                break;
            case JceOutputStream.BYTE:
                skip(1);
                break;
            case JceOutputStream.SHORT:
                skip(2);
                break;
            case JceOutputStream.INT:
                skip(4);
                break;
            case JceOutputStream.LONG:
            case JceOutputStream.DOUBLE:
                skip(8);
                break;
            case JceOutputStream.STRING1:
                skip(u8());
                break;
            case JceOutputStream.STRING4:
                skip((int) bigEndian(4));
                break;
            case JceOutputStream.BYTES:
                skip(readLength());
                break;
            case JceOutputStream.LIST: {
                int n = readLength();
                for (int k = 0; k < n; k++) {
                    skipField();
                }
                break;
            }
            case JceOutputStream.MAP: {
                int n = readLength();
                for (int k = 0; k < n * 2; k++) {
                    skipField();
                }
                break;
            }
            case JceOutputStream.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            // Wire type 4 reaches this throw, even when the field is only being skipped, because
            // this stub has no float; the JCE codec skips a float field by passing over its four
            // bytes.
            default:
                throw new RuntimeException("jce: unknown wire type " + type + " at " + pos);
        }
    }

    private void skip(int n) {
        if (n < 0 || pos + n > data.length) {
            throw new RuntimeException("jce: data ends early at " + pos);
        }
        pos += n;
    }

    private void skipField() {
        readHead();
        skipValue(headType);
    }

    /** Skips the remaining fields of a struct and its STRUCT_END. */
    private void skipToStructEnd() {
        while (true) {
            readHead();
            if (headType == JceOutputStream.STRUCT_END) {
                return;
            }
            skipValue(headType);
        }
    }

    /**
     * Moves to the value of the field with this tag in the current struct and returns its wire
     * type, or -1 (position unchanged) when the struct has no such field.
     */
    private int find(int tag) {
        int start = pos;
        int found = scan(pos, tag);
        // Going back to scopeStart lets a struct read its fields in any order. The JCE codec only
        // moves forward and stops at the first larger tag, so it reads fields only in ascending
        // tag order.
        if (found < 0 && start != scopeStart) {
            found = scan(scopeStart, tag);
        }
        if (found < 0) {
            pos = start;
        }
        return found;
    }

    private int scan(int from, int tag) {
        pos = from;
        while (pos < data.length) {
            readHead();
            if (headType == JceOutputStream.STRUCT_END) {
                return -1;
            }
            if (headTag == tag) {
                return headType;
            }
            skipValue(headType);
        }
        return -1;
    }

    private int findOrFail(int tag, boolean required) {
        int type = find(tag);
        if (type < 0 && required) {
            throw new RuntimeException("jce: required field missing, tag " + tag);
        }
        return type;
    }

    private RuntimeException wrongType(int tag, int type, String wanted) {
        return new RuntimeException("jce: tag " + tag + " has wire type " + type + ", not " + wanted);
    }

    /** Reads an integer value of at most maxBytes bytes. */
    private long readInteger(int tag, int type, int maxBytes, String wanted) {
        switch (type) {
            case JceOutputStream.ZERO:
                return 0;
            case JceOutputStream.BYTE:
                return (byte) u8();
            case JceOutputStream.SHORT:
                if (maxBytes >= 2) {
                    return (short) bigEndian(2);
                }
                break;
            case JceOutputStream.INT:
                if (maxBytes >= 4) {
                    return (int) bigEndian(4);
                }
                break;
            case JceOutputStream.LONG:
                if (maxBytes >= 8) {
                    return bigEndian(8);
                }
                break;
            default:
                break;
        }
        throw wrongType(tag, type, wanted);
    }

    private int readLength() {
        readHead();
        int n = (int) readInteger(0, headType, 4, "int");
        if (n < 0 || n > data.length - pos) {
            throw new RuntimeException("jce: bad length " + n + " at " + pos);
        }
        return n;
    }

    public boolean read(boolean def, int tag, boolean required) {
        return read((byte) (def ? 1 : 0), tag, required) != 0;
    }

    public byte read(byte def, int tag, boolean required) {
        int type = findOrFail(tag, required);
        return type < 0 ? def : (byte) readInteger(tag, type, 1, "byte");
    }

    public short read(short def, int tag, boolean required) {
        int type = findOrFail(tag, required);
        return type < 0 ? def : (short) readInteger(tag, type, 2, "short");
    }

    public int read(int def, int tag, boolean required) {
        int type = findOrFail(tag, required);
        return type < 0 ? def : (int) readInteger(tag, type, 4, "int");
    }

    public long read(long def, int tag, boolean required) {
        int type = findOrFail(tag, required);
        return type < 0 ? def : readInteger(tag, type, 8, "long");
    }

    public double read(double def, int tag, boolean required) {
        int type = findOrFail(tag, required);
        if (type < 0) {
            return def;
        }
        if (type == JceOutputStream.ZERO) {
            return 0;
        }
        if (type != JceOutputStream.DOUBLE) {
            throw wrongType(tag, type, "double");
        }
        return Double.longBitsToDouble(bigEndian(8));
    }

    public String readString(int tag, boolean required) {
        int type = findOrFail(tag, required);
        if (type < 0) {
            return null;
        }
        int n;
        if (type == JceOutputStream.STRING1) {
            n = u8();
        } else if (type == JceOutputStream.STRING4) {
            n = (int) bigEndian(4);
        } else {
            throw wrongType(tag, type, "string");
        }
        int at = pos;
        skip(n);
        try {
            return new String(data, at, n, encoding);
        } catch (UnsupportedEncodingException e) {
            return new String(data, at, n);
        }
    }

    public byte[] read(byte[] def, int tag, boolean required) {
        int type = findOrFail(tag, required);
        if (type < 0) {
            return def;
        }
        if (type != JceOutputStream.BYTES) {
            throw wrongType(tag, type, "bytes");
        }
        // The length is read right after the BYTES head. The JCE codec expects a head of type BYTE
        // with tag 0 first and throws when that head is missing.
        int n = readLength();
        byte[] out = new byte[n];
        System.arraycopy(data, pos, out, 0, n);
        pos += n;
        return out;
    }

    /** Reads a struct of the prototype's class into a new instance. */
    public JceStruct read(JceStruct proto, int tag, boolean required) {
        int type = findOrFail(tag, required);
        if (type < 0) {
            return null;
        }
        if (type != JceOutputStream.STRUCT_BEGIN) {
            throw wrongType(tag, type, "struct");
        }
        JceStruct s = newInstance(proto);
        int outer = scopeStart;
        scopeStart = pos;
        try {
            s.readFrom(this);
            skipToStructEnd();
        } finally {
            scopeStart = outer;
        }
        return s;
    }

    /** Reads a list whose elements have the type of the prototype's first element. */
    public <T> List<T> read(List<T> proto, int tag, boolean required) {
        int type = findOrFail(tag, required);
        if (type < 0) {
            return null;
        }
        if (type != JceOutputStream.LIST || proto.isEmpty()) {
            throw wrongType(tag, type, "list");
        }
        int n = readLength();
        ArrayList<T> out = new ArrayList<T>(n);
        for (int k = 0; k < n; k++) {
            out.add(readElement(proto.get(0), 0));
        }
        return out;
    }

    /** Reads a map whose keys and values have the types of the prototype's first entry. */
    public <K, V> Map<K, V> read(Map<K, V> proto, int tag, boolean required) {
        int type = findOrFail(tag, required);
        if (type < 0) {
            return null;
        }
        if (type != JceOutputStream.MAP || proto.isEmpty()) {
            throw wrongType(tag, type, "map");
        }
        Map.Entry<K, V> first = proto.entrySet().iterator().next();
        int n = readLength();
        HashMap<K, V> out = new HashMap<K, V>();
        for (int k = 0; k < n; k++) {
            K key = readElement(first.getKey(), 0);
            V value = readElement(first.getValue(), 1);
            out.put(key, value);
        }
        return out;
    }

    public <K, V> Map<K, V> readMap(Map<K, V> proto, int tag, boolean required) {
        return read(proto, tag, required);
    }

    /** Reads the next field, which must carry this tag, as a value of the prototype's type. */
    @SuppressWarnings("unchecked")
    private <T> T readElement(T proto, int tag) {
        int save = scopeStart;
        // A list element or map entry is the very next field: look nowhere else for it.
        scopeStart = pos;
        try {
            Object v;
            if (proto instanceof Boolean) {
                v = read(false, tag, true);
            } else if (proto instanceof Byte) {
                v = read((byte) 0, tag, true);
            } else if (proto instanceof Short) {
                v = read((short) 0, tag, true);
            } else if (proto instanceof Integer) {
                v = read(0, tag, true);
            } else if (proto instanceof Long) {
                v = read(0L, tag, true);
            } else if (proto instanceof Double) {
                v = read(0d, tag, true);
            } else if (proto instanceof String) {
                v = readString(tag, true);
            } else if (proto instanceof byte[]) {
                v = read((byte[]) null, tag, true);
            } else if (proto instanceof JceStruct) {
                v = read((JceStruct) proto, tag, true);
            } else if (proto instanceof List) {
                v = read((List<?>) proto, tag, true);
            } else if (proto instanceof Map) {
                v = read((Map<?, ?>) proto, tag, true);
            } else {
                throw new RuntimeException("jce: cannot read "
                        + (proto == null ? "null" : proto.getClass().getName()) + " at tag " + tag);
            }
            return (T) v;
        } finally {
            scopeStart = save;
        }
    }

    private static JceStruct newInstance(JceStruct proto) {
        try {
            return proto.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("jce: cannot create " + proto.getClass().getName(), e);
        }
    }
}
