package com.prirevik.titanempires.effects;

/**
 * Hides the owning view once the fade-out animation completes.
 */
class CompleteHideCallback implements b.a.m {
    final FadeOutListener listener;

    CompleteHideCallback(FadeOutListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(int type, b.a.a_2<?> source) {
        this.listener.view.hide();
    }
}
