/*
 * Opens the kingdom tab screen when the rank panel is clicked with the first pointer; clicks from
 * any other pointer are ignored.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class RankPanelClickListener extends ClickListener
{
    final AttackPlayerInfoTable panel;
    final AttackHubScreen screen;

    RankPanelClickListener( AttackPlayerInfoTable panel, AttackHubScreen screen )
    {
        this.panel = panel;
        this.screen = screen;
    }

    @Override
    public void clicked( InputEvent event, float x, float y )
    {
        if( event.getPointer() > 0 )
        {
            return;
        }
        // Goes through panel.screen, which is the same hub screen passed in as screen.
        this.panel.screen.app.getInputHandler().showScreen( new KingdomTabScreen() );
    }
}
