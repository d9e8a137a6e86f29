/*
 * Lays out one slot per unit id that the user's notifier reports. An id that resolves through
 * findCity gets a HeroCard, and any other id gets an empty-loadout image. The constructor builds
 * the slots at once through refresh, and refresh can be called again to rebuild them from scratch.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.ui.DependencySkin;

import java.util.Iterator;

class ArmyLoadoutTable extends Table {
    final ArmyPanel owner;
    private DependencySkin assets;

    public ArmyLoadoutTable(ArmyPanel panel, DependencySkin assets) {
        this.owner = panel;
        this.assets = assets;
        this.refresh();
    }

    public void refresh() {
        this.clearChildren();
        // Each cell gets borderWidth padding on every side except the bottom.
        this.defaults().pad(ArmyPanel.borderWidth).padBottom(0.0F);
        Iterator heroIds = this.owner.game.getUser().getNotifier().getUnitIds().iterator();

        int i;
        long id;
        for(i = 0; heroIds.hasNext(); ++i) {
            id = (Long)heroIds.next();
            HeroUnit hero = this.owner.game.getUser().findCity(id);
            // An id that resolves to null still takes a slot, so the slot count matches the id
            // count.
            if (hero == null) {
                DrawableWidget slot = new DrawableWidget(this.assets.getDrawable("BaseScreen/army/loadout_empty"));
                // The first slot spans two columns and ends its row, and every later slot lands on
                // the single row after it; for example, four ids give one wide slot above three.
                if (i == 0) {
                    this.add(slot).size(ArmyPanel.sideWidth).colspan(2).expandX();
                    this.row();
                } else {
                    this.add(slot).size(ArmyPanel.sideWidth).expandX();
                }
            } else {
                HeroCardOptions options = new HeroCardOptions();
                options.skin = this.assets;
                options.hero = hero;
                options.useCompactArt = false;
                options.inset = 0.1F;
                options.showBackground = true;
                options.showLevel = true;
                options.showTimer = true;
                HeroCard slot = new HeroCard(options);
                if (i == 0) {
                    this.add(slot).size(ArmyPanel.sideWidth).colspan(2).expandX();
                    this.row();
                } else {
                    this.add(slot).size(ArmyPanel.sideWidth).expandX();
                }
            }
        }

    }
}
