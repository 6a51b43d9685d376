/*
 * Empty public interface that declares no methods for its implementers.
 */
package com.tencent.qlauncher.home;

public interface HomeCallback {
}
