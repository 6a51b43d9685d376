package com.tencent.yiya.manager;

/** Gets the answers and errors of the assistant's WUP requests (on the request thread). */
public interface WupErrorCallback {
    /** The answer's bytes to the request of that type. */
    void onResponse(byte[] data, int type);

    /** code: one of NetworkErrors; type: the request's type. */
    void onError(int code, int type);
}
