/*
 * Declares the callback that ends a location request with its outcome and bytes.
 */
package com.tencent.yiya.manager;

/** Told the result of a location request; returns true when it wants no further results. */
public interface LocationListener2 {
    boolean onLocationEnd(boolean success, byte[] locationData);
}
