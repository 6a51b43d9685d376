/*
 * Lets pooled objects reset themselves so they can be reused.
 */
package com.tencent.tms.eventbus;

/** An object a Pool hands out again after recycle() cleared it. */
interface Recyclable {
    void recycle();
}
