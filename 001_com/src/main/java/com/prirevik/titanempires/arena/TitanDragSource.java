/*
 * Makes a titan cell draggable. At the start of a drag it dims the cell, creates a TitanPayload
 * with the titan and its origin slot, gives the payload three copies of the unit icon for neutral,
 * valid and invalid hovering, and posts the tutorial's titan-selected event. When the drag stops,
 * whether or not a drop happened, it restores the cell and turns slot highlighting off.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop.Payload;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop.Source;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop.Target;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.util.UIHelper;

class TitanDragSource extends Source {
    
    final ChooseTitansScreen screen;
    final TitanCell cell;
    final HeroUnit titan;
    final SlotListener listener;
    
    TitanDragSource( ChooseTitansScreen screen, Actor actor, TitanCell cell, HeroUnit titan, SlotListener source ) {
        super( actor );
        this.screen = screen;
        this.cell = cell;
        this.titan = titan;
        this.listener = source;
    }
    
    @Override
    public Payload dragStart( InputEvent event, float x, float y, int pointer ) {
        // The cell stays in place at 20% opacity to show that its titan is being dragged.
        this.cell.getColor().a = 0.2f;
        TitanPayload payload = new TitanPayload( this.screen, this.titan, this.listener );
        
        // Each of the three tables needs its own Image, because a scene2d actor can have only one
        // parent. The padding shifts the icon inside its table.
        Image dragWidget = new Image( this.screen.skin.getDrawable( UIHelper.unitIconPath( this.titan.getUnitType() ) ) );
        Table dragTable = new Table();
        dragTable.add( dragWidget ).size( ChooseTitansScreen.cardSize ).padRight( UIHelper.scaleForDensity( 10.0f ) ).padBottom( UIHelper.scaleForDensity( 15.0f ) );
        // The neutral drag icon, shown when the drag is not over a target, is drawn at 40%
        // opacity.
        dragTable.getColor().a = 0.4f;
        
        Image validWidget = new Image( this.screen.skin.getDrawable( UIHelper.unitIconPath( this.titan.getUnitType() ) ) );
        Table validTable = new Table();
        validTable.add( validWidget ).size( ChooseTitansScreen.cardSize ).padRight( UIHelper.scaleForDensity( 10.0f ) ).padBottom( UIHelper.scaleForDensity( 15.0f ) );
        validTable.getColor().a = 1.0f;
        
        Image invalidWidget = new Image( this.screen.skin.getDrawable( UIHelper.unitIconPath( this.titan.getUnitType() ) ) );
        Table invalidTable = new Table();
        invalidTable.add( invalidWidget ).size( ChooseTitansScreen.cardSize ).padRight( UIHelper.scaleForDensity( 10.0f ) ).padBottom( UIHelper.scaleForDensity( 15.0f ) );
        // The icon for a target that refuses the drop is tinted red at 60% opacity.
        invalidTable.setColor( 1.0f, 0.0f, 0.0f, 0.6f );
        
        payload.setDragActor( dragTable );
        payload.setValidDragActor( validTable );
        payload.setInvalidDragActor( invalidTable );
        
        // Starting a drag counts for the tutorial in the same way as tapping a slot in
        // TitanSlotChangeListener.
        EventBus.post( EventFactory.createTutorial( this.screen.app.getPlayer(), TutorialEvent.CHOOSE_TITAN_SCREEN_TITAN_SELECTED ) );
        this.screen.refreshTutorial();
        
        return payload;
    }
    
    @Override
    public void dragStop( InputEvent event, float x, float y, int pointer, Payload payload, Target target ) {
        this.cell.getColor().a = 1.0f;
        this.screen.setHighlighted( false );
    }
}
