/*
 * Makes the whole HeroTeamPanel a drop target. drag accepts every payload, but drop acts only on a
 * TitanDragPayload: it asks the payload's source handler to remove the titan, then appends that
 * titan to the panel.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.prirevik.titanempires.messages.UnitKind;

class TeamDropTarget extends DragAndDrop.Target {
    final /* synthetic */ SupportTitansScreen owner;
    private HeroTeamPanel panel;

    public TeamDropTarget(SupportTitansScreen supportTitansScreen, HeroTeamPanel heroTeamPanel) {
        super(heroTeamPanel);
        this.owner = supportTitansScreen;
        this.panel = heroTeamPanel;
    }

    @Override
    public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
        return true;
    }

    @Override
    public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
        if (payload instanceof TitanDragPayload) {
            TitanDragPayload dragPayload = (TitanDragPayload) payload;
            UnitKind titan = dragPayload.getTitan();
            // When the source is this same panel, the last matching slot is removed and a new one
            // is appended, so the titan moves to the end.
            dragPayload.getSource().removeTitan(titan);
            this.panel.addHero(titan);
        }
    }
}
