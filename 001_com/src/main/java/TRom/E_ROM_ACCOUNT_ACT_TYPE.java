/*
 * Holds the account action constants as named int values. Each constant keeps its int and its
 * text, returned by value() and toString().
 */
package TRom;

import java.io.Serializable;

/**
 * What a RomAccountReq asks the account service to do. Constants are compared by value().
 */
public final class E_ROM_ACCOUNT_ACT_TYPE implements Serializable {
    public static final E_ROM_ACCOUNT_ACT_TYPE E_ROM_ACCOUNT_ACT_CHECK = new E_ROM_ACCOUNT_ACT_TYPE(0, "E_ROM_ACCOUNT_ACT_CHECK");

    private final int __value;
    private final String text;

    /**
     * Private, so only the constants declared here can be built in code.
     */
    private E_ROM_ACCOUNT_ACT_TYPE(int value, String text) {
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
