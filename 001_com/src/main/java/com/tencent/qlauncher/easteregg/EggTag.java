/*
 * Attached to a shown egg view so the view alone leads back to its container key, parent and
 * message.
 */
package com.tencent.qlauncher.easteregg;

import android.view.ViewGroup;

import com.tencent.qlauncher.easteregg.entity.EasterEggOptMsg;

/** What a shown egg view carries: its container key, the parent it was added to, its message. */
final class EggTag {
    int key;
    ViewGroup parent;
    EasterEggOptMsg msg;
}
