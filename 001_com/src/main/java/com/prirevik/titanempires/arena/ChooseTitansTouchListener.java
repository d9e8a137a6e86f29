/*
 * Turns slot highlighting on as soon as a titan slot is pressed.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ChooseTitansTouchListener extends InputListener {
    
    final ChooseTitansScreen screen;
    
    ChooseTitansTouchListener( ChooseTitansScreen screen ) {
        this.screen = screen;
    }
    
    @Override
    public boolean touchDown( InputEvent event, float x, float y, int pointer, int button ) {
        this.screen.setHighlighted( true );
        return false;
    }
}
