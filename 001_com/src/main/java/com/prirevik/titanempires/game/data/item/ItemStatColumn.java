/*
 * Single column key under which each item's stat formula is read.
 */
package com.prirevik.titanempires.game.data.item;

enum ItemStatColumn {
    ITEM_STAT;


}
