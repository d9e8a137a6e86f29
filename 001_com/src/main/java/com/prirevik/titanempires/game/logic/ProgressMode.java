/*
 * Package-private choice of progress counted by Level or by Count.
 */
package com.prirevik.titanempires.game.logic;

enum ProgressMode {
    Level, Count
}
