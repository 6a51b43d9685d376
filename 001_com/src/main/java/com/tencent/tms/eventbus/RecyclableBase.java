package com.tencent.tms.eventbus;

/** Base of the pooled objects. */
abstract class RecyclableBase implements Recyclable {
}
