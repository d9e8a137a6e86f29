/*
 * Builds a fixed grid of twelve empty slot holders, each with the screen's square background, and
 * registers each holder as a TitanDropTarget on the screen's shared DragAndDrop.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.widgets.ActorHolder;
import com.prirevik.titanempires.util.UIHelper;

class ReserveGridTable extends Table {
    final /* synthetic */ SupportTitansScreen owner;

    public ReserveGridTable(SupportTitansScreen supportTitansScreen) {
        this.owner = supportTitansScreen;
        for (int i = 0; i < 12; i++) {
            ActorHolder slotHolder = new ActorHolder(this.owner.createSquareBackground());
            add(slotHolder).size(SupportTitansScreen.getSlotSize()).expand().padTop(UIHelper.scaleForDensity(5.0f));
            this.owner.dragAndDrop.addTarget(new TitanDropTarget(this.owner, slotHolder));
            // A row ends after indices 2, 5, 8 and 11, which gives four rows of three.
            if (i % 3 == 2) {
                row();
            }
        }
    }
}
