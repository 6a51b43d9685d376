/*
 * Supplies the cloud mini-browser switch; MiniQBHelper reads -1 as unset.
 */
package com.tencent.tms.qube.miniqb;

public interface CloudFlagProvider {
    int getMiniQBCloudFlag();
}
