/*
 * Builds a cache key from the name, an optional tag and the size, so one image at two sizes gets
 * two entries.
 */
package com.tencent.qlauncher.beautify.theme.ui.components;

import com.tencent.tms.qube.memory.BitmapInfo;

/**
 * 位图缓存的key
 *
 */
public final class BitmapCacheKey extends BitmapInfo {
    /**
     * 格式化key
     * @return 新的key
     */
    @Override
    public final String getKey() {
        String key = null;
        if (tag == null) {
            key = name;
        } else {
            key = name + "_" + tag.toString();
        }
        
        // Size is appended only when both sides are non-zero; e.g. name "a", null tag, 100 by 50
        // gives "a_100*50".
        if (width != 0 && height != 0) {
             key = key + "_" + width + "*" + height;
        }
        return key;
    }
}
