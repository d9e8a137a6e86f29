/*
 * Builds the common frame for barracks cards: a background chosen by CardLayout and stretched to
 * fill, with a small portrait toggle pinned top right, both layered in a Stack sized from
 * BarracksWindow's static window and list widths. Subclasses call this constructor first and then
 * add their own layers to stack, so those layers draw over the background and the portrait.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Creates a card with a background image based on the desired CardLayout
 */
class HeroCardBase extends Table {
    final BarracksWindow screen;
    protected Stack stack = new Stack();
    protected ToggleButton portrait;
    
    public HeroCardBase( BarracksWindow screen, CardLayout type ) {
        this.screen = screen;
        DrawableWidget bg = null;
        switch ( type ) {
            case SPLIT:
                // The split and full layouts differ only in drawable; each desaturated layout
                // reuses its plain drawable and greys it out.
                bg = new DrawableWidget( screen.skin.getDrawable( "BaseScreen/army/info_bg2" ) );
                break;
            case SPLIT_DESATURATED:
                bg = new DrawableWidget( screen.skin.getDrawable( "BaseScreen/army/info_bg2" ) );
                bg.setDesaturated( true );
                break;
            case FULL:
                bg = new DrawableWidget( screen.skin.getDrawable( "BaseScreen/army/info_bg1" ) );
                break;
            case FULL_DESATURATED:
                bg = new DrawableWidget( screen.skin.getDrawable( "BaseScreen/army/info_bg1" ) );
                bg.setDesaturated( true );
                break;
            default:
                break;
        }
        bg.setScaling( Scaling.stretch );
        
        // The portrait starts with the default icon; subclasses may attach their own listener to
        // it.
        portrait = new ToggleButton( screen.skin.getDrawable( UIHelper.getDefaultIconPath() ) );
        Table top = new Table();
        top.add( portrait ).expand().top().right().size( UIHelper.scaleForDensity( 20 ) ).pad( UIHelper.scaleForDensity( 5 ) );
        
        stack.add( bg );
        stack.add( top );
        
        Table innerTable = new Table();
        innerTable.add( stack ).width( BarracksWindow.windowWidth ).height( BarracksWindow.listWidth );
        add( innerTable ).expand().fill();
    }
}
