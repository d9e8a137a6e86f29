/*
 * Callbacks a slot gets when a titan leaves it or is exchanged.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.entity.HeroUnit;

public interface SlotListener {
    
    void onRemove( HeroUnit hero );
    
    void onSwap( HeroUnit heroA, HeroUnit heroB );
}
