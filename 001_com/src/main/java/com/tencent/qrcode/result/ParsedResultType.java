/*
 * ResultParser produces only these three.
 */
package com.tencent.qrcode.result;

/**
 * The kinds of scan results CaptureActivity tells apart; all others are handled as TEXT.
 */
public enum ParsedResultType {
    URI,
    ADDRESSBOOK,
    TEXT
}
