// Stand-in for the maker's download SDK (com.tencent.halley): a download's state.
package com.tencent.halley.downloader;

public enum e_2 {
    PENDING, STARTED, DOWNLOADING, PAUSED, FAILED, COMPLETE, DELETED
}
