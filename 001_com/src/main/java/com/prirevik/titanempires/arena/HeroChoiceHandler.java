/*
 * Callback receiving a chosen hero and the slot listener it came from.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.entity.HeroUnit;

public interface HeroChoiceHandler {
   void onHeroChosen(HeroUnit hero, SlotListener source);
}
