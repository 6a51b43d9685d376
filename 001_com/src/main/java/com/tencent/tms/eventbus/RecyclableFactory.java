/*
 * A single-method hook that supplies fresh Recyclable instances on demand.
 */
package com.tencent.tms.eventbus;

/** Makes a new object when a Pool has none to give. */
interface RecyclableFactory {
    Recyclable create();
}
