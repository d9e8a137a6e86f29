/*
 * Lists the four axis directions: positive and negative along X and along Y.
 */
package com.prirevik.titanempires.arena;

enum Direction {
   X_POS,
   X_NEG,
   Y_POS,
   Y_NEG;
}
