/*
 * Implements the two-tap swap: the first tap on a titan stores a pending selection on the screen,
 * and the second tap exchanges the two titans between their slots.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.entity.HeroUnit;

class ChooseTitansDropListener implements HeroChoiceHandler {
    
    final ChooseTitansScreen screen;
    
    ChooseTitansDropListener( ChooseTitansScreen screen ) {
        this.screen = screen;
    }
    
    /**
     * When nothing is pending, records the tapped slot and titan and turns slot highlighting on.
     * Otherwise it calls onSwap on both slots with the two titans in opposite order, then clears
     * the selection and the highlight.
     */
    @Override
    public void onHeroChosen( HeroUnit hero, SlotListener source ) {
        if ( this.screen.selectedSlot == null ) {
            this.screen.selectedSlot = source;
            this.screen.selectedTitan = hero;
            this.screen.setHighlighted( true );
        } else {
            this.screen.selectedSlot.onSwap( hero, this.screen.selectedTitan );
            source.onSwap( this.screen.selectedTitan, hero );
            this.screen.selectedSlot = null;
            this.screen.selectedTitan = null;
            this.screen.setHighlighted( false );
        }
    }
}
