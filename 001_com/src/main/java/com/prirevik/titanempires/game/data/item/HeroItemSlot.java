/*
 * Column keys for the three per-hero item slots.
 */
package com.prirevik.titanempires.game.data.item;

enum HeroItemSlot {
    ITEM_1,
    ITEM_2,
    ITEM_3;


}
