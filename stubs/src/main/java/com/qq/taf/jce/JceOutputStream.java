// Stand-in for the maker's JCE codec (com.qq.taf.jce), which no registry serves: written from the
// callers in this tree (the TIRI/OPT/TRom structs and the code that encodes and decodes them).
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

/**
 * Writes tagged fields. Each field starts with a head: the low four bits hold the wire type, the
 * high four bits the tag; a tag of 15 or more is written as 0xF in the high bits followed by one
 * more byte with the tag. Integers take the smallest width that holds them (ZERO for 0), so a
 * field written as int may be read as long and the reverse, as long as the value fits. A string
 * carries a one-byte length up to 255 bytes, else a four-byte length. A byte array, a list and a
 * map first carry their length as an int field with tag 0; list elements follow with tag 0, map
 * entries as key (tag 0) and value (tag 1). A struct is framed by STRUCT_BEGIN and STRUCT_END.
 * Multi-byte numbers are big-endian. A null string, array, list, map or struct is not written at
 * all, so reading it back finds the tag missing.
 */
public class JceOutputStream {

    static final byte BYTE = 0;
    static final byte SHORT = 1;
    static final byte INT = 2;
    static final byte LONG = 3;
    /**
     * There is no wire type 4 and no write(float) here; the JCE codec writes a float as type 4
     * followed by four bytes.
     */
    static final byte DOUBLE = 5;
    static final byte STRING1 = 6;
    static final byte STRING4 = 7;
    static final byte MAP = 8;
    static final byte LIST = 9;
    static final byte STRUCT_BEGIN = 10;
    static final byte STRUCT_END = 11;
    static final byte ZERO = 12;
    static final byte BYTES = 13;

    private ByteBuffer buf = ByteBuffer.allocate(128);
    private String encoding = "UTF-8";

    public JceOutputStream() {
    }

    public void setServerEncoding(String encoding) {
        this.encoding = encoding;
    }

    /** The bytes written so far. */
    public byte[] toByteArray() {
        byte[] out = new byte[buf.position()];
        System.arraycopy(buf.array(), 0, out, 0, out.length);
        return out;
    }

    private void reserve(int n) {
        if (buf.remaining() < n) {
            ByteBuffer bigger = ByteBuffer.allocate((buf.capacity() + n) * 2);
            buf.flip();
            bigger.put(buf);
            buf = bigger;
        }
    }

    void writeHead(byte type, int tag) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("jce: tag out of range: " + tag);
        }
        reserve(2);
        if (tag < 15) {
            buf.put((byte) ((tag << 4) | type));
        } else {
            buf.put((byte) (0xF0 | type));
            buf.put((byte) tag);
        }
    }

    public void write(boolean v, int tag) {
        write((byte) (v ? 1 : 0), tag);
    }

    public void write(byte v, int tag) {
        if (v == 0) {
            writeHead(ZERO, tag);
        } else {
            writeHead(BYTE, tag);
            reserve(1);
            buf.put(v);
        }
    }

    public void write(short v, int tag) {
        if (v >= Byte.MIN_VALUE && v <= Byte.MAX_VALUE) {
            write((byte) v, tag);
        } else {
            writeHead(SHORT, tag);
            reserve(2);
            buf.putShort(v);
        }
    }

    public void write(int v, int tag) {
        if (v >= Short.MIN_VALUE && v <= Short.MAX_VALUE) {
            write((short) v, tag);
        } else {
            writeHead(INT, tag);
            reserve(4);
            buf.putInt(v);
        }
    }

    public void write(long v, int tag) {
        if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) {
            write((int) v, tag);
        } else {
            writeHead(LONG, tag);
            reserve(8);
            buf.putLong(v);
        }
    }

    public void write(double v, int tag) {
        writeHead(DOUBLE, tag);
        reserve(8);
        buf.putDouble(v);
    }

    public void write(String v, int tag) {
        if (v == null) {
            return;
        }
        byte[] b;
        try {
            b = v.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            b = v.getBytes();
        }
        if (b.length <= 255) {
            writeHead(STRING1, tag);
            reserve(1 + b.length);
            buf.put((byte) b.length);
        } else {
            writeHead(STRING4, tag);
            reserve(4 + b.length);
            buf.putInt(b.length);
        }
        buf.put(b);
    }

    public void write(byte[] v, int tag) {
        if (v == null) {
            return;
        }
        writeHead(BYTES, tag);
        // The length comes right after the BYTES head; the JCE codec writes a head of type BYTE
        // with tag 0 between the two.
        write(v.length, 0);
        reserve(v.length);
        buf.put(v);
    }

    public void write(JceStruct v, int tag) {
        if (v == null) {
            return;
        }
        writeHead(STRUCT_BEGIN, tag);
        v.writeTo(this);
        writeHead(STRUCT_END, 0);
    }

    public void write(Collection<?> v, int tag) {
        if (v == null) {
            return;
        }
        writeHead(LIST, tag);
        write(v.size(), 0);
        for (Object o : v) {
            writeObject(o, 0);
        }
    }

    public void write(Map<?, ?> v, int tag) {
        if (v == null) {
            return;
        }
        writeHead(MAP, tag);
        write(v.size(), 0);
        for (Map.Entry<?, ?> e : v.entrySet()) {
            writeObject(e.getKey(), 0);
            writeObject(e.getValue(), 1);
        }
    }

    /** Writes a list element or a map key or value by its runtime type. */
    void writeObject(Object o, int tag) {
        if (o instanceof Byte) {
            write(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            write(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Short) {
            write(((Short) o).shortValue(), tag);
        } else if (o instanceof Integer) {
            write(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            write(((Long) o).longValue(), tag);
        } else if (o instanceof Double) {
            write(((Double) o).doubleValue(), tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof byte[]) {
            write((byte[]) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else if (o instanceof Collection) {
            write((Collection<?>) o, tag);
        } else if (o instanceof Map) {
            write((Map<?, ?>) o, tag);
        } else {
            throw new IllegalArgumentException("jce: cannot write " + (o == null ? "null" : o.getClass().getName()) + " at tag " + tag);
        }
    }
}
