/*
 * A fixed set of four effect constants, each pairing an int code (1, 2, 4 or 8) with its name. The
 * private constructor stores each constant in a shared lookup array at its index. The two convert
 * methods scan that array to map a code or a name back to its constant.
 */
package OPT;

import java.io.Serializable;

public final class EffectType implements Serializable {
    /**
     * This must stay declared above the constants, because static initializers run in textual
     * order and each constructor stores itself into this array.
     */
    private static EffectType[] __values = new EffectType[4];
    private String text = new String();
    private int __value;
    public static final int _ETT_TIME = 1;
    public static final int _ETT_THEME = 2;
    public static final int _ETT_WEATHER = 4;
    public static final int _ETT_YIYA = 8;
    public static final EffectType ETT_TIME = new EffectType(0, 1, "ETT_TIME");
    public static final EffectType ETT_THEME = new EffectType(1, 2, "ETT_THEME");
    public static final EffectType ETT_WEATHER = new EffectType(2, 4, "ETT_WEATHER");
    public static final EffectType ETT_YIYA = new EffectType(3, 8, "ETT_YIYA");

    /**
     * This matches exact codes only, so a combined value such as 3 (1 | 2) matches nothing. On a
     * miss the assertion fails when assertions are enabled; otherwise the method returns null.
     */
    public static EffectType convert(int value) {
        int i = 0;
        for(i = 0; i < __values.length; i++) {
            if(__values[i].value() == value) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    public static EffectType convert(String value) {
        int i = 0;
        for(i = 0; i < __values.length; i++) {
            if(__values[i].toString().equals(value)) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    public final int value() {
        return this.__value;
    }

    public final String toString() {
        return this.text;
    }

    private EffectType(int index, int value, String str) {
        this.__value = 0;
        this.text = str;
        this.__value = value;
        __values[index] = this;
    }

}
