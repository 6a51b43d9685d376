/*
 * Wraps one anti-aliased Paint so it can be passed around as a single object.
 */
package com.tencent.yiya.view;

import android.graphics.Paint;

/** The paint a custom-drawn text view draws its own lines with. */
final class PaintHolder {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
}
