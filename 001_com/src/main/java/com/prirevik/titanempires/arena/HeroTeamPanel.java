/*
 * Shows one slot per hero from HeroStats.getUnlockableHeroes() in a horizontal row, with every
 * slot built by the screen's createSlot and sharing one toggle group that allows a single checked
 * slot. A tinted square is stacked behind the row as a highlight. As a TitanDropHandler, the panel
 * removes, swaps or appends slots when titans are dragged between it and other handlers.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ToggleButtonGroup;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;
import java.util.Set;

class HeroTeamPanel extends Table implements TitanDropHandler {
    /**
     * Owning screen, used to build every new slot so that slots added later match the ones built
     * in the constructor.
     */
    final /* synthetic */ SupportTitansScreen parent;
    private Set<UnitKind> heroes;
    private HorizontalGroup heroRow;
    private ToggleButtonGroup slotState;
    private Image highlight;

    public HeroTeamPanel(SupportTitansScreen supportTitansScreen, DependencySkin skin) {
        this.heroes = HeroStats.getUnlockableHeroes();
        this.heroRow = new HorizontalGroup();
        this.slotState = new ToggleButtonGroup();
        this.parent = supportTitansScreen;
        setTouchable(Touchable.enabled);
        this.heroRow.space(UIHelper.scaleForDensity(3.0f));
        // At most one slot in the row can be checked at a time, because all slots share this
        // group.
        this.slotState.setMaxChecked(1);
        for (UnitKind hero : this.heroes) {
            this.heroRow.addActor(supportTitansScreen.createSlot(hero, this, this.slotState));
        }
        Table middleTable = new Table();
        middleTable.add(this.heroRow).fillX().expandX();
        Stack stack = new Stack();
        this.highlight = new Image(skin.getDrawable("BaseScreen/gifting/whitesquare"));
        this.highlight.setColor(SupportTitansScreen.OVERLAY_COLOR);
        Table highlighTable = new Table();
        // The negative bottom padding lets the highlight reach 50 density-scaled units below its
        // cell.
        highlighTable.add(this.highlight).expand().fill().padBottom(UIHelper.scaleForDensity(-50.0f));
        // The highlight table is added to the stack first, so it is drawn behind the slot row.
        stack.add(highlighTable);
        stack.add(middleTable);
        add(stack).expandX().fillX();
    }

    @Override
    public void removeTitan(UnitKind titan) {
        // Keeps the last slot showing the given titan
        Actor foundActor = null;
        // The loop never breaks, so foundActor ends up as the last slot showing the titan, and
        // that slot is the one removed.
        for (Actor heroSlot : this.heroRow.getChildren()) {
            if (heroSlot instanceof TitanSlotTable && ((TitanSlotTable) heroSlot).getTitan() == titan) {
                foundActor = heroSlot;
            }
        }
        this.heroRow.removeActor(foundActor);
    }

    @Override
    public void exchangeTitan(UnitKind oldTitan, UnitKind newTitan) {
        Actor foundActor = null;
        int index = 0;
        Iterator<Actor> iterator = this.heroRow.getChildren().iterator();
        // index counts the children before the first match; for children [A, B, C] and oldTitan B
        // it stops at 1, and the new slot goes back into position 1.
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Actor heroSlot = iterator.next();
            if ((heroSlot instanceof TitanSlotTable) && ((TitanSlotTable) heroSlot).getTitan() == oldTitan) {
                foundActor = heroSlot;
                break;
            }
            index++;
        }
        this.heroRow.removeActor(foundActor);
        // With no match, index equals the child count, so addActorAt appends the new slot at the
        // end.
        this.heroRow.addActorAt(index, this.parent.createSlot(newTitan, this, this.slotState));
    }

    public void addHero(UnitKind newTitan) {
        this.heroRow.addActor(this.parent.createSlot(newTitan, this, this.slotState));
    }
}
