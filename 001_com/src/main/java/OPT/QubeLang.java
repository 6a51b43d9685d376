/*
 * Defines a closed set of language constants, each pairing an int code with its display name.
 */
package OPT;

import java.io.Serializable;

/**
 * Language of the client. Constants are compared by value().
 */
public final class QubeLang implements Serializable {
    /**
     * No equals or readResolve is defined, so a deserialized copy is a new object that is not ==
     * to this constant.
     */
    public static final QubeLang E_QUBE_LANG_ZH = new QubeLang(0, "E_QUBE_LANG_ZH");

    private final int __value;
    private final String text;

    private QubeLang(int value, String text) {
        this.__value = value;
        this.text = text;
    }

    public int value() {
        return this.__value;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
