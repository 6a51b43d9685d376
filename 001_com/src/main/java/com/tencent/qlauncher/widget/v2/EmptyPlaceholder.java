/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.tencent.qlauncher.widget.v2;

final class EmptyPlaceholder {
}
