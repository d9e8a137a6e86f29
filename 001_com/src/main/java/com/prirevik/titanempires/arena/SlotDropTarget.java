/*
 * A formation slot's drop target: it accepts any dragged payload and, for a TitanPayload, moves or
 * swaps the titan between the payload's source and this slot.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop.Payload;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop.Source;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop.Target;
import com.prirevik.titanempires.game.entity.HeroUnit;

class SlotDropTarget extends Target {
    final ChooseTitansScreen screen;
    private HeroSlot slotActor;
    
    public SlotDropTarget( ChooseTitansScreen screen, HeroSlot slotActor ) {
        super( slotActor );
        this.screen = screen;
        this.slotActor = slotActor;
    }
    
    /**
     * Always returning true makes DragAndDrop show the payload's valid drag actor whenever it is
     * over this slot.
     */
    @Override
    public boolean drag( Source source, Payload payload, float x, float y, int pointer ) {
        return true;
    }
    
    @Override
    public void drop( Source source, Payload payload, float x, float y, int pointer ) {
        // The pending tap selection is cleared for any drop, even when the payload is not a
        // TitanPayload.
        this.screen.selectedSlot = null;
        this.screen.selectedTitan = null;
        if ( payload instanceof TitanPayload ) {
            TitanPayload titanPayload = (TitanPayload) payload;
            HeroUnit drop = titanPayload.getTitan();
            SlotListener dropSource = titanPayload.getSource();
            
            HeroUnit displayed = this.slotActor.getDisplayedHero();
            // When the slot already shows a hero, the two titans are exchanged: the source gets
            // the displayed hero, and this slot gets the dropped one.
            if ( displayed != null ) {
                dropSource.onSwap( displayed, drop );
                this.slotActor.onSwap( drop, displayed );
            } else {
                // When the slot is empty, the titan leaves its source and is placed here, with
                // nothing sent back.
                dropSource.onRemove( drop );
                this.slotActor.setHero( drop );
            }
            
            this.screen.setHighlighted( false );
        }
    }
    
    @Override
    public void reset( Source source, Payload payload ) {}
}
