/*
 * Drag payload that carries the dragged titan and the SlotListener it came from, so a drop target
 * can call onRemove or onSwap on the titan's origin.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop.Payload;
import com.prirevik.titanempires.game.entity.HeroUnit;

class TitanPayload extends Payload {
    final ChooseTitansScreen screen;
    private HeroUnit titan;
    private SlotListener source;
    
    public TitanPayload( ChooseTitansScreen screen, HeroUnit titan, SlotListener source ) {
        this.screen = screen;
        this.titan = titan;
        this.source = source;
    }
    
    public HeroUnit getTitan() {
        return this.titan;
    }
    
    public SlotListener getSource() {
        return this.source;
    }
}
