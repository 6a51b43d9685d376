/*
 * Holds the colour constants as named int values. Each constant keeps its int and its text,
 * returned by value() and toString().
 */
package TRom;

import java.io.Serializable;

/**
 * Text colour of a wind-bell message. Constants are compared by value().
 */
public final class E_WINDBELL_WORD_COLOR implements Serializable {
    public static final E_WINDBELL_WORD_COLOR EWWC_WHITE = new E_WINDBELL_WORD_COLOR(0, "EWWC_WHITE");

    private final int __value;
    private final String text;

    /**
     * Private, so only the constants declared here can be built in code.
     */
    private E_WINDBELL_WORD_COLOR(int value, String text) {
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
