/*
 * Combines strings into an int hash: it starts at 17 and each append does hash * 37 + the string's
 * hashCode, with null counting as 0.
 */
package com.tencent.qlauncher.item;

public final class HashCodeBuilder {

    private final int seed = 37;
    private int hash = 17;

    public HashCodeBuilder() {
    }

    public HashCodeBuilder append(CharSequence cs) {
        if (cs == null) {
            hash *= seed;
        } else {
            // For example appending "0" (hashCode 48) to a new builder gives 17 * 37 + 48 = 677;
            // large values wrap around in int arithmetic.
            hash = hash * seed + cs.hashCode();
        }

        return this;
    }

    public int toHashCode() {
        return hash;
    }
}
