/*
 * Two weighting categories, one for items and one for titans.
 */
package com.prirevik.titanempires.game.logic;

enum WeightKind {
    ITEM_WEIGHT,
    TITAN_WEIGHT
}
