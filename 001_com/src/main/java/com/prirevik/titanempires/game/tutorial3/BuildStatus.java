/*
 * Four package-private build states; ordinals follow declaration order, with DOESNT_EXIST at zero.
 */
package com.prirevik.titanempires.game.tutorial3;

enum BuildStatus {
	DOESNT_EXIST,
	BUILDING,
	NEEDS_TAP,
	FINISHED;
}
