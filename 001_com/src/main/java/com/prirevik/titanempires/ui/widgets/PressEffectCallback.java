package com.prirevik.titanempires.ui.widgets;

/**
 * Runs when the press animation ends so the next playPressAnimation can start.
 */
class PressEffectCallback implements b.a.m {
    final ToggleButton button;

    PressEffectCallback(ToggleButton button) {
        this.button = button;
    }

    @Override
    public void a(int type, b.a.a_2<?> event) {
        ((ToggleButton) this.button).animationReady = true;
    }
}
