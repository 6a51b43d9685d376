/*
 * Borrow-and-return contract; Pools.createPool and synchronizedPool supply the implementations.
 */
package com.tencent.tms.eventbus;

/** Hands out recycled objects. */
interface Pool {
    Recyclable acquire();

    void release(Recyclable recyclable);
}
