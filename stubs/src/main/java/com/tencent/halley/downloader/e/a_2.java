// Stand-in for the maker's download SDK (com.tencent.halley): thrown for a download that can't be
// made (no URL, nowhere to save it).
package com.tencent.halley.downloader.e;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
