/*
 * Subtype of AppShortcutInfo adding no fields or behaviour of its own.
 */
package com.tencent.qlauncher.item;

 public final class ExtraShortcutInfo extends AppShortcutInfo {
}
