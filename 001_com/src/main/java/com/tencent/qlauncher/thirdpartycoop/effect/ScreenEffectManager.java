package com.tencent.qlauncher.thirdpartycoop.effect;

import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen-switch effects the desktop offers, in the order of the Workspace transition types:
 * 0 to 6 are the drawn transitions, 7 picks one of them at random on each switch.
 */
public final class ScreenEffectManager {
    private static ScreenEffectManager instance;
    private final List<ScreenAnimation> effects = new ArrayList<ScreenAnimation>();

    private ScreenEffectManager() {
        effects.add(new ScreenAnimation(0, R.string.screen_effect_classic, R.drawable.screen_effect_classic));
        effects.add(new ScreenAnimation(1, R.string.screen_effect_cube, R.drawable.screen_effect_cube));
        effects.add(new ScreenAnimation(2, R.string.screen_effect_flip, R.drawable.screen_effect_flip));
        effects.add(new ScreenAnimation(3, R.string.screen_effect_fade, R.drawable.screen_effect_fade));
        effects.add(new ScreenAnimation(4, R.string.screen_effect_rotate, R.drawable.screen_effect_rotate));
        effects.add(new ScreenAnimation(5, R.string.screen_effect_pivot, R.drawable.screen_effect_pivot));
        effects.add(new ScreenAnimation(6, R.string.screen_effect_spin, R.drawable.screen_effect_spin));
        effects.add(new ScreenAnimation(7, R.string.screen_effect_random, R.drawable.screen_effect_random));
    }

    public static synchronized ScreenEffectManager getInstance() {
        if (instance == null) {
            instance = new ScreenEffectManager();
        }
        return instance;
    }

    public List<ScreenAnimation> getEffects() {
        return effects;
    }
}
