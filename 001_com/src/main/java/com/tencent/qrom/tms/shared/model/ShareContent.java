/*
 * Base of the Parcelable share payloads; describeContents gives 0 because no file descriptors are
 * written.
 */
package com.tencent.qrom.tms.shared.model;

import android.os.Parcelable;

/**
 * What one share sends; handed to ShareActivity as an intent extra.
 */
public abstract class ShareContent implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
