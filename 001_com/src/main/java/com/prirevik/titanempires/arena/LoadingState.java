/*
 * Loading stages; render() moves through PRE_GAME before WAITING_FOR_ANIMATION, unlike declaration
 * order.
 */
package com.prirevik.titanempires.arena;

enum LoadingState {
    FONTS,
    SPLASH_PART_2,
    ASSET_UPDATE,
    WAITING_FOR_ANIMATION,
    PRE_GAME,
    GAME
}
