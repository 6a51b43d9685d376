// Stand-in for the maker's JCE codec (com.qq.taf.jce), which no registry serves: written from the
// callers in this tree (the TIRI/OPT/TRom structs and the code that encodes and decodes them).
package com.qq.taf.jce;

import java.util.Collection;
import java.util.Map;

/**
 * Prints struct fields for logs. display(value, name) appends "name: value" on its own line,
 * indented by the level; displaySimple(value, sep) appends only the value, then '|' when sep is
 * true. Nested structs, lists and maps are printed one level deeper.
 */
public class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private void name(String name) {
        for (int k = 0; k < level; k++) {
            sb.append('\t');
        }
        if (name != null) {
            sb.append(name).append(": ");
        }
    }

    private JceDisplayer line(Object value, String name) {
        name(name);
        sb.append(value).append('\n');
        return this;
    }

    private JceDisplayer simple(Object value, boolean sep) {
        sb.append(value);
        if (sep) {
            sb.append('|');
        }
        return this;
    }

    public JceDisplayer display(boolean v, String name) {
        return line(v ? 'T' : 'F', name);
    }

    public JceDisplayer display(byte v, String name) {
        return line(v, name);
    }

    public JceDisplayer display(short v, String name) {
        return line(v, name);
    }

    public JceDisplayer display(int v, String name) {
        return line(v, name);
    }

    public JceDisplayer display(long v, String name) {
        return line(v, name);
    }

    public JceDisplayer display(double v, String name) {
        return line(v, name);
    }

    public JceDisplayer display(String v, String name) {
        return line(v, name);
    }

    public JceDisplayer display(byte[] v, String name) {
        return line(hex(v), name);
    }

    public JceDisplayer display(JceStruct v, String name) {
        name(name);
        if (v == null) {
            sb.append("null\n");
        } else {
            sb.append("{\n");
            v.display(sb, level + 1);
            name(null);
            sb.append("}\n");
        }
        return this;
    }

    public JceDisplayer display(Collection<?> v, String name) {
        name(name);
        if (v == null) {
            sb.append("null\n");
            return this;
        }
        sb.append(v.size()).append(", [\n");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (Object o : v) {
            inner.displayObject(o, null);
        }
        name(null);
        sb.append("]\n");
        return this;
    }

    public JceDisplayer display(Map<?, ?> v, String name) {
        name(name);
        if (v == null) {
            sb.append("null\n");
            return this;
        }
        sb.append(v.size()).append(", {\n");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        JceDisplayer entry = new JceDisplayer(sb, level + 2);
        for (Map.Entry<?, ?> e : v.entrySet()) {
            inner.name(null);
            sb.append("(\n");
            entry.displayObject(e.getKey(), null);
            entry.displayObject(e.getValue(), null);
            inner.name(null);
            sb.append(")\n");
        }
        name(null);
        sb.append("}\n");
        return this;
    }

    private void displayObject(Object o, String name) {
        if (o instanceof JceStruct) {
            display((JceStruct) o, name);
        } else if (o instanceof Collection) {
            display((Collection<?>) o, name);
        } else if (o instanceof Map) {
            display((Map<?, ?>) o, name);
        } else if (o instanceof byte[]) {
            display((byte[]) o, name);
        } else {
            line(o, name);
        }
    }

    public JceDisplayer displaySimple(boolean v, boolean sep) {
        return simple(v ? 'T' : 'F', sep);
    }

    public JceDisplayer displaySimple(byte v, boolean sep) {
        return simple(v, sep);
    }

    public JceDisplayer displaySimple(short v, boolean sep) {
        return simple(v, sep);
    }

    public JceDisplayer displaySimple(int v, boolean sep) {
        return simple(v, sep);
    }

    public JceDisplayer displaySimple(long v, boolean sep) {
        return simple(v, sep);
    }

    public JceDisplayer displaySimple(double v, boolean sep) {
        return simple(v, sep);
    }

    public JceDisplayer displaySimple(String v, boolean sep) {
        return simple(v, sep);
    }

    public JceDisplayer displaySimple(byte[] v, boolean sep) {
        return simple(hex(v), sep);
    }

    public JceDisplayer displaySimple(JceStruct v, boolean sep) {
        sb.append('{');
        if (v != null) {
            v.displaySimple(sb, level + 1);
        }
        return simple('}', sep);
    }

    public JceDisplayer displaySimple(Collection<?> v, boolean sep) {
        sb.append('[');
        if (v != null) {
            int k = 0;
            for (Object o : v) {
                simpleObject(o, ++k < v.size());
            }
        }
        return simple(']', sep);
    }

    public JceDisplayer displaySimple(Map<?, ?> v, boolean sep) {
        sb.append('{');
        if (v != null) {
            int k = 0;
            for (Map.Entry<?, ?> e : v.entrySet()) {
                simpleObject(e.getKey(), false);
                sb.append('=');
                simpleObject(e.getValue(), ++k < v.size());
            }
        }
        return simple('}', sep);
    }

    private void simpleObject(Object o, boolean sep) {
        if (o instanceof JceStruct) {
            displaySimple((JceStruct) o, sep);
        } else if (o instanceof Collection) {
            displaySimple((Collection<?>) o, sep);
        } else if (o instanceof Map) {
            displaySimple((Map<?, ?>) o, sep);
        } else if (o instanceof byte[]) {
            displaySimple((byte[]) o, sep);
        } else {
            simple(o, sep);
        }
    }

    private static String hex(byte[] v) {
        if (v == null) {
            return "null";
        }
        StringBuilder h = new StringBuilder(v.length * 2);
        for (byte b : v) {
            h.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return h.toString();
    }
}
