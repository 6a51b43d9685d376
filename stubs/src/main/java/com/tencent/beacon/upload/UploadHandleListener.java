// Stand-in for the maker's analytics SDK (com.tencent.beacon), which no registry serves.
package com.tencent.beacon.upload;

/** Told when an upload of user actions has ended. */
public interface UploadHandleListener {

    void onUploadEnd(int module, int code, long sendLength, long receiveLength, boolean success, String message);
}
