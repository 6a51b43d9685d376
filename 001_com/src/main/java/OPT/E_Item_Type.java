/*
 * Defines enum-style constants, each pairing an int with its name. The private constructor keeps
 * callers from creating new ones, so the value-0 entry is the only constant, and toString returns
 * its name.
 */
package OPT;

import java.io.Serializable;

/**
 * Kind of desktop item an ApkDesc describes. Constants are compared by value().
 */
public final class E_Item_Type implements Serializable {
    public static final E_Item_Type E_Item_Type_APPLICATON = new E_Item_Type(0, "E_Item_Type_APPLICATON");

    private final int __value;
    private final String text;

    private E_Item_Type(int value, String text) {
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
