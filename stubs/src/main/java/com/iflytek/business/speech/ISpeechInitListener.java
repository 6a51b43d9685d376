// Stand-in for the iFlytek speech service client's init listener (no registry serves the SDK).
package com.iflytek.business.speech;

public interface ISpeechInitListener {
    void onInit(int code);

    void onUnInit();
}
