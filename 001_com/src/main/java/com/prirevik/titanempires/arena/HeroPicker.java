/*
 * Builds a horizontal, scrollable row of the player's heroes that are in no formation slot, over a
 * tiled background. The constructor filters the sorted hero list against the player's stored
 * assignments. After that, the row changes only through the SlotListener callbacks and
 * animateHeroIn. Drop targets and listeners call these as titans move between the picker and the
 * HeroSlots. containsHero lets callers check whether a hero is already in the row before sending
 * it back.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import aurelienribon.tweenengine.Tween;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.UnitStatProvider;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.FormationPosition;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;

class HeroPicker extends Stack implements SlotListener {
    final ChooseTitansScreen screen;
    private HorizontalGroup heroRow;

    public HeroPicker(ChooseTitansScreen screen) {
        super();
        this.screen = screen;
        Table background = new Table();
        background.setRound(false);
        this.heroRow = new HorizontalGroup();
        this.heroRow.space(UIHelper.scaleForDensity(10.0F));

        // Ten copies of the scrollable-area drawable tile the background. Each one expands so they
        // share the space equally.
        for (int i = 0; i < 10; ++i) {
            background.add(new Image(screen.skin.getDrawable("BaseScreen/heroes/bg_scrollable_area"))).expand().fill();
        }

        int addedCount = 0;

        // A hero counts as assigned if its ID is among the stats keys or equals the counter of any
        // FormationPosition. Both checks run in full even after a match.
        for (Building candidate : TitanLogic.getSortedHeroes(screen.app.getPlayer(), true)) {
            UnitStatProvider stats = screen.app.getPlayer().getNotifierView();
            Iterator<Long> keys = stats.getKeys().iterator();
            boolean assigned = false;
            try {
                while (keys.hasNext()) {
                    if (keys.next().longValue() == candidate.getId()) {
                        assigned = true;
                    }
                }
            } finally {
                // markFinished sits in finally, so it is reached even if the comparison loop
                // throws.
                IteratorHelper.markFinished(keys);
            }

            for (FormationPosition type : FormationPosition.getValues()) {
                if (stats.getCounter(type) == candidate.getId()) {
                    assigned = true;
                }
            }

            // only heroes not yet placed in any slot are offered
            if (!assigned) {
                TitanCell cell = screen.createTitanCell((HeroUnit) candidate, this, false);
                this.heroRow.addActor(cell);
                // The suffix counts only offered heroes. The first visible cell is always suffixed
                // 0 and the second 1, however many assigned heroes were skipped.
                cell.setName(TutorialTarget.RAIDING_ARMY_SELECTION_SCREEN_PICK_HERO_BUTTON.name() + addedCount);
                addedCount++;
            }
        }

        ToggleButton leftButton = new ToggleButton(null);
        ToggleButton rightButton = new ToggleButton(null);
        // One listener serves both arrow buttons. Pressing either returns the selected titan to
        // the picker.
        HeroPickerListener listener = new HeroPickerListener(this, screen);
        leftButton.addListener(listener);
        rightButton.addListener(listener);
        Table content = new Table();
        content.add(leftButton).expandX().fillX().expandY().fillY();
        content.add(this.heroRow).padLeft(UIHelper.scaleForDensity(3.0F)).padRight(UIHelper.scaleForDensity(3.0F));
        content.add(rightButton).expandX().fillX().expandY().fillY();
        ScrollPane pane = new ScrollPane(content);
        // Disables vertical scrolling only, so the row scrolls horizontally.
        pane.setScrollingDisabled(false, true);
        this.add(background);
        this.add(pane);
    }

    /**
     * Inserts a new cell at the front of the row. It starts at scale zero around its centre and is
     * tweened toward 1.0 over 0.3 seconds on the screen's disposables. The highlight is then
     * cleared.
     */
    public void animateHeroIn(HeroUnit hero) {
        TitanCell cell = this.screen.createTitanCell(hero, this, false);
        cell.setTransform(true);
        cell.setScale(0.0F);
        cell.setOrigin(ChooseTitansScreen.SLOT_SIZE / 2.0F, ChooseTitansScreen.SLOT_SIZE / 2.0F);
        Tween.to(cell, 2, 0.3F).target(1.0F).start(this.screen.disposables);
        this.heroRow.addActorAt(0, cell);
        this.screen.setHighlighted(false);
    }

    @Override
    public void onRemove(HeroUnit hero) {
        TitanCell found = null;
        for (Actor actor : this.heroRow.getChildren()) {
            // Compares by identity. If several cells hold the same hero, the last one found is
            // removed.
            if (actor instanceof TitanCell && ((TitanCell) actor).getTitan() == hero) {
                found = (TitanCell) actor;
            }
        }

        // Removing a hero that is not in the row does nothing.
        if (found != null) {
            this.heroRow.removeActor(found);
        }

    }

    /**
     * Puts a fresh cell for incoming where outgoing's cell was. Example: row [A, B, C] with
     * onSwap(D, B) finds B at index 1 and gives [A, D, C]. If outgoing is absent, index ends at
     * the child count and the new cell goes last.
     */
    @Override
    public void onSwap(HeroUnit incoming, HeroUnit outgoing) {
        Iterator<Actor> children = this.heroRow.getChildren().iterator();
        int index = 0;

        Actor actor;
        while (true) {
            if (!children.hasNext()) {
                actor = null;
                break;
            }

            actor = children.next();
            if (actor instanceof TitanCell && ((TitanCell) actor).getTitan() == outgoing) {
                break;
            }

            ++index;
        }

        this.heroRow.removeActor(actor);
        TitanCell cell = this.screen.createTitanCell(incoming, this, false);
        this.heroRow.addActorAt(index, cell);
    }

    /**
     * Identity scan over the whole row. Returns true if any cell shows this hero.
     */
    public boolean containsHero(HeroUnit hero) {
        boolean found = false;

        for (Actor actor : this.heroRow.getChildren()) {
            if (actor instanceof TitanCell && ((TitanCell) actor).getTitan() == hero) {
                found = true;
            }
        }

        return found;
    }
}
