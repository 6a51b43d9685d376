/*
 * Two parallel raw lists that must grow together, since a picture's time is found at the picture's
 * own index.
 */
package com.tencent.qlauncher.easteregg;

import java.util.ArrayList;
import java.util.List;

/** The pictures of a frame animation (frames_config.xml) and, at the same index, their times. */
final class FrameSet {
    final List paths = new ArrayList();
    final List durations = new ArrayList();
}
