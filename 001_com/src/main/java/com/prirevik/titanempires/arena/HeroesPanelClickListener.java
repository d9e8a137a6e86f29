/*
 * Click listener on the hero panel of the attack hub. It stores the panel, screen and hero table
 * but acts on no click.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class HeroesPanelClickListener extends ClickListener
{
    final AttackPlayerInfoTable panel;
    final AttackHubScreen screen;
    final Table heroesTable;

    HeroesPanelClickListener( AttackPlayerInfoTable panel, AttackHubScreen screen, Table heroesTable )
    {
        this.panel = panel;
        this.screen = screen;
        this.heroesTable = heroesTable;
    }

    @Override
    public void clicked( InputEvent event, float x, float y )
    {
        // The test is true for a secondary pointer or for a click at or below half the table's
        // preferred height, since y grows upward from the bottom. Neither branch does anything.
        if( event.getPointer() > 0 || !( y > heroesTable.getPrefHeight() / 2 ) )
        {
            // Neither half of the panel opens anything
        }
    }
}
