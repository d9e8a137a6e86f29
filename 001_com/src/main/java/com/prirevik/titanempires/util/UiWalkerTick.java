package com.prirevik.titanempires.util;

/**
 * Timer callback that performs one random click on the walker per invocation.
 */
class UiWalkerTick implements b.a.m {
    final UiWalker walker;

    UiWalkerTick(UiWalker walker) {
        this.walker = walker;
    }

    @Override
    public void a(int type, b.a.a_2<?> event) {
        this.walker.performRandomClick();
    }
}
