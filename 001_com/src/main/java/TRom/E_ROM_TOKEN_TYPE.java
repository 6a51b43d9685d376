/*
 * Holds the token kind constants as named int values. Each constant keeps its int and its text,
 * returned by value() and toString().
 */
package TRom;

import java.io.Serializable;

/**
 * Kind of login token of a ROM account. Constants are compared by value().
 */
public final class E_ROM_TOKEN_TYPE implements Serializable {
    public static final E_ROM_TOKEN_TYPE E_ROM_TOKEN_TYPE_A2 = new E_ROM_TOKEN_TYPE(0, "E_ROM_TOKEN_TYPE_A2");

    private final int __value;
    private final String text;

    /**
     * Private, so only the constants declared here can be built in code.
     */
    private E_ROM_TOKEN_TYPE(int value, String text) {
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
