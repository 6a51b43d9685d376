// Stand-in for the maker's download SDK (com.tencent.halley): a download's priority.
package com.tencent.halley.downloader;

public enum d_2 {
    LOW, NORMAL, HIGH, URGENT
}
