// Stand-in for the maker's download SDK (com.tencent.halley): thrown when the SDK is used before
// it was set up.
package com.tencent.halley.common;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
