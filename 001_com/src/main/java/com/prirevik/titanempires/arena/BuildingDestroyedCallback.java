package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.titanempires.effects.HeroOverlay;

/** End of a base's drop-in during the intro: its overlay fades in. */
class BuildingDestroyedCallback implements TweenCallback {
    final WarMapScreen screen;
    final HeroOverlay overlay;

    BuildingDestroyedCallback(WarMapScreen screen, HeroOverlay overlay) {
        this.screen = screen;
        this.overlay = overlay;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.overlay.fadeIn();
    }
}
