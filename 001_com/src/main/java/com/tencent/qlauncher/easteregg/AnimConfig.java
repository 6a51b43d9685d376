/*
 * A mutable holder for one stage. frameIndex is the field that advances while the stage plays,
 * stepping through frames and going round again when loop is set.
 */
package com.tencent.qlauncher.easteregg;

import java.util.List;

/**
 * One stage of an egg: what it shows (kind 0 a picture, 1 a GIF, 2 a folder of frames, from
 * path), its size in dp, where its centre starts (percent of the parent or anchor), and the points
 * it moves through (frames; loop: round again), with frameIndex the next point to go to.
 */
final class AnimConfig {
    int kind;
    String path;
    int width;
    int height;
    int percentX;
    int percentY;
    List frames;
    boolean loop;
    int frameIndex;
}
