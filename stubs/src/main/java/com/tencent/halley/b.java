// Stand-in for the maker's download SDK (com.tencent.halley): the listener the SDK hands its own
// result statistics to.
package com.tencent.halley;

import java.util.Map;

public interface b {
    /** One statistics event (e.g. "B_DLSDK_Result" after each finished download); true: taken. */
    boolean a(String key, boolean success, long fileBytes, long downloadTimeCost, Map params, boolean isRealtime);
}
