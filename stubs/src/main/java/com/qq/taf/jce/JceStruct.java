// Stand-in for the maker's JCE codec (com.qq.taf.jce), which no registry serves: written from the
// callers in this tree (the TIRI/OPT/TRom structs and the code that encodes and decodes them).
package com.qq.taf.jce;

import java.io.Serializable;

/**
 * Base of every wire struct. A struct writes its fields with a tag each and reads them back by the
 * same tags; the wire form is described in {@link JceOutputStream}.
 */
public abstract class JceStruct implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    /** Appends the fields one per line, indented by level; structs override it. */
    public void display(StringBuilder sb, int level) {
    }

    /** Appends the field values on one line, separated by '|'; structs override it. */
    public void displaySimple(StringBuilder sb, int level) {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return sb.toString();
    }
}
