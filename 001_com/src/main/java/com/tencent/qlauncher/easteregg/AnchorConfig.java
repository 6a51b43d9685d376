/*
 * A plain mutable holder whose four fields describe the anchor in the terms
 * EggViewFactory.findEggView takes.
 */
package com.tencent.qlauncher.easteregg;

/**
 * The view an egg is placed against, as the screen's EggViewFactory finds it: the container, the
 * component's package (viewClass) and class (viewId), and an extra key (viewParam).
 */
final class AnchorConfig {
    int id;
    String viewClass;
    String viewId;
    String viewParam;
}
