/*
 * Copies two generated R.id values for the share buttons into public constants, so other code can
 * read them without referring to R directly.
 */
package com.tencent.qrom.tms.res;

import com.tencent.qqlauncher.R;

public final class ViewIds {
    public static final int shareViewIdEnd;
    public static final int shareViewIdStart;
    
    static {
        shareViewIdStart = R.id.share_weixin;
        shareViewIdEnd = R.id.share_cancel;
    }
}
