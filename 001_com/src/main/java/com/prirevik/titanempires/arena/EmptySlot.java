/*
 * Draws an empty formation slot: a rounded background, an optional border, and the empty-loadout
 * icon on top. setState changes only the border, so ChooseTitansScreen.setHighlighted and drag
 * feedback can restyle the slot without rebuilding it.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.widgets.FramedButton;

class EmptySlot extends FramedButton {
    
    final ChooseTitansScreen screen;
    
    /**
     * The only part that changes after construction; setState hides it or swaps its drawable.
     */
    private Image border;
    
    public EmptySlot( ChooseTitansScreen screen, float padding ) {
        super( null );
        this.screen = screen;
        Stack stack = new Stack();
        
        Image whiteRounded = new Image( this.screen.skin.getDrawable( "BaseScreen/gifting/whiterounded" ) );
        whiteRounded.setColor( Colors.get( "popup_bg" ) );
        
        Image loadoutEmpty = new Image( this.screen.skin.getDrawable( "BaseScreen/army/loadout_empty" ) );
        
        this.border = new Image( this.screen.skin.getDrawable( "BaseScreen/heroes/border_available" ) );
        Table borderTable = new Table();
        // The negative padding lets the border grow past the cell by a tenth of padding: a padding
        // of 20 pushes it 2 units beyond each edge.
        borderTable.add( this.border ).expand().fill().pad( -0.1f * padding );
        
        // Stack order decides what is drawn on top: background first, then border, then the empty
        // icon over both.
        stack.add( whiteRounded );
        stack.add( borderTable );
        stack.add( loadoutEmpty );
        
        this.getContentTable().add( stack ).expand().fill();
        
        // Starting in NONE keeps the border hidden until a highlight or a drag shows it.
        this.setState( DragState.NONE );
    }
    
    /**
     * NONE hides the border. TAP shows the available border, and DRAG shows the ready-to-drop
     * border, reloading the drawable from the skin each time.
     */
    public void setState( DragState state ) {
        switch ( state ) {
            case NONE:
                this.border.setVisible( false );
                break;
            case TAP:
                this.border.setVisible( true );
                this.border.setDrawable( this.screen.skin.getDrawable( "BaseScreen/heroes/border_available" ) );
                break;
            case DRAG:
                this.border.setVisible( true );
                this.border.setDrawable( this.screen.skin.getDrawable( "ChooseTitansScreen/heroes/border_ready_to_drop" ) );
                break;
            default:
                break;
        }
    }
}
