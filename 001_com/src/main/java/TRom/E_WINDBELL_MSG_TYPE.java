/*
 * Holds the message kind constants as named int values. Each constant keeps its int and its text,
 * returned by value() and toString().
 */
package TRom;

import java.io.Serializable;

/**
 * Kind of wind-bell message. Constants are compared by value().
 */
public final class E_WINDBELL_MSG_TYPE implements Serializable {
    public static final E_WINDBELL_MSG_TYPE EWBT_DEFAULT = new E_WINDBELL_MSG_TYPE(0, "EWBT_DEFAULT");

    private final int __value;
    private final String text;

    /**
     * Private, so only the constants declared here can be built in code.
     */
    private E_WINDBELL_MSG_TYPE(int value, String text) {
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
