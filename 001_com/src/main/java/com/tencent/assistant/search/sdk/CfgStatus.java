/*
 * Three constants with no fields or behaviour; the enum is package-private, so only this package
 * can name them.
 */
package com.tencent.assistant.search.sdk;

/**
 * Which server environment the SDK talks to: the official one, the grey release or development.
 */
enum CfgStatus {
    OFFICIAL, GRAY, DEV
}
