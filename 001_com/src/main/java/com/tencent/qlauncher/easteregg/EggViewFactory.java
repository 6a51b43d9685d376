package com.tencent.qlauncher.easteregg;

import android.view.View;

/**
 * A screen that shows easter eggs (the desktop, an open folder). EasterEggManager2 keeps each one
 * by the container it registered for: it tells it when an egg for that container is ready, and
 * asks it for the view an egg anchors to.
 */
public interface EggViewFactory {
    /**
     * The view the egg anchors to, described by the egg's anchor config: the container (id), the
     * component's package (viewClass) and class (viewId), and an extra key (viewParam). Null when
     * the screen has no such view; the egg is then dropped.
     */
    View findEggView(int id, String viewClass, String viewId, String viewParam);

    /** An egg for the container is ready to be shown (its message is loaded or still cached). */
    default void onEggAvailable(int container, int containerParam) {
    }
}
