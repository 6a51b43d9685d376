/*
 * An immutable pair of an item key and its message text.
 */
package com.tencent.qlauncher.model;

/**
 * A push message for the desktop item of an app: the item's key (its class) and the text.
 */
public final class HandlerHolder {
    public final String key;
    public final String message;

    public HandlerHolder(String key, String message) {
        this.key = key;
        this.message = message;
    }
}
