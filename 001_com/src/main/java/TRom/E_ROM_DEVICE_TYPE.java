/*
 * Holds the device kind constants as named int values. Each constant keeps its int and its text,
 * returned by value() and toString().
 */
package TRom;

import java.io.Serializable;

/**
 * Kind of device a RomBaseInfo describes. Constants are compared by value().
 */
public final class E_ROM_DEVICE_TYPE implements Serializable {
    public static final E_ROM_DEVICE_TYPE ERDT_PHONE = new E_ROM_DEVICE_TYPE(0, "ERDT_PHONE");

    private final int __value;
    private final String text;

    /**
     * Private, so only the constants declared here can be built in code.
     */
    private E_ROM_DEVICE_TYPE(int value, String text) {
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
