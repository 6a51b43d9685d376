/*
 * Per-screen source of share payloads: a subclass builds one ShareContent for each of the three
 * channels, fetched only when needed.
 */
package com.tencent.qrom.tms.shared.ui;

import com.tencent.qrom.tms.shared.model.ShareContent;

/**
 * What a screen offers to share, one payload per channel; the share panel asks for the one the
 * user picks.
 */
public abstract class BaseShareData {
    public abstract ShareContent getWXShareContent();

    public abstract ShareContent getQQShareContent();

    public abstract ShareContent getCommonShareContent();
}
