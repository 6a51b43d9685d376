/*
 * A mutable holder for one target point. The duration and easing apply to the move toward this
 * point.
 */
package com.tencent.qlauncher.easteregg;

/**
 * A point an egg moves to: its centre (percent of the parent or anchor), how long the move takes
 * (milliseconds) and how it eases (0 linear, 1 accelerate, 2 decelerate, 3 both, 4 bounce).
 */
final class EggFrame {
    int percentX;
    int percentY;
    long duration;
    int interpolatorType;
}
