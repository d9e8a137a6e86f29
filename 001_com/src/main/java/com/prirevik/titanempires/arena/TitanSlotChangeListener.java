/*
 * Reacts when a TitanSlot's toggle changes: a checked slot with a handler reports its titan as
 * chosen and advances the tutorial, and any other change turns slot highlighting off.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;

class TitanSlotChangeListener extends ChangeListener {
    final TitanSlot slot;
    final ChooseTitansScreen screen;
    final HeroUnit titan;
    final SlotListener listener;
    
    TitanSlotChangeListener( TitanSlot slot, ChooseTitansScreen screen, HeroUnit titan, SlotListener source ) {
        this.slot = slot;
        this.screen = screen;
        this.titan = titan;
        this.listener = source;
    }
    
    @Override
    public void changed( ChangeEvent event, Actor actor ) {
        // Reports the titan and its source slot to the shared handler, which either starts a
        // pending selection or completes a swap.
        if ( this.slot.toggled && this.slot.dropListener != null ) {
            this.slot.dropListener.onHeroChosen( this.titan, this.listener );
            
            EventBus.post( EventFactory.createTutorial( this.slot.app.getPlayer(), TutorialEvent.CHOOSE_TITAN_SCREEN_TITAN_SELECTED ) );
            this.slot.owner.refreshTutorial();
            
        } else {
            // Runs when the slot is unchecked or has no handler, so the empty-slot borders stop
            // showing.
            this.slot.owner.setHighlighted( false );
        }
    }
}
