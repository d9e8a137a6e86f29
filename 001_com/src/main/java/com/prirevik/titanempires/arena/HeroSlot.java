/*
 * A formation slot that shows either its empty drop area or a TitanCell for its hero. Each change
 * is written back to the player's stat provider and marks the screen as changed. Slots with a
 * FormationPosition store the hero ID as that position's counter. Slots without one store it per
 * group of four slots. After each change, the linked TitanSupportPanel, if set, recomputes its bar
 * and bonuses.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.UnitStatProvider;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.messages.FormationPosition;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.widgets.ActorHolder;

class HeroSlot extends Table implements SlotListener {
    private StyledLabel bonusLabel;
    /**
     * Slots come in groups of four, and index / 4 gives the group. For example, slot 6 is in group
     * 1.
     */
    private int slotIndex;
    private ActorHolder slotContainer;
    TitanSupportPanel slotPanel;
    final ChooseTitansScreen screen;
    private EmptySlot dropArea;
    /**
     * Current hero, kept in step by setHero and onRemove. TitanSupportPanel.refresh reads it.
     */
    HeroUnit hero;

    public HeroSlot(ChooseTitansScreen screen, int index, float dropAreaSize) {
        super();
        this.screen = screen;
        this.slotIndex = index;
        this.slotContainer = new ActorHolder(null);
        this.add(this.slotContainer).expand().fill();
        this.dropArea = new EmptySlot(screen, dropAreaSize);
        this.dropArea.addListener(new HeroSlotListener(this, screen));
        this.slotContainer.setChild(this.dropArea);
    }

    public void setBonusLabel(StyledLabel label) {
        this.bonusLabel = label;
    }

    public StyledLabel getBonusLabel() {
        return this.bonusLabel;
    }

    public void setHero(HeroUnit hero) {
        TitanCell cell = this.screen.createTitanCell(hero, this, this.isLeaderSlot());
        this.slotContainer.setChild(cell);
        if (this.bonusLabel != null) {
            this.bonusLabel.setVisible(true);
        }

        FormationPosition slotType = this.getSlotType();
        UnitStatProvider stats = this.screen.app.getPlayer().getNotifierView();
        if (slotType == null) {
            int group = this.slotIndex / 4;
            // Only a real change is stored. Setting the hero this group already holds writes
            // nothing and fires no tutorial event.
            if (stats.getValue(group) != hero.getId()) {
                // find the group that currently holds this hero, if any
                int previousGroup = 0;
                // Searches groups 0 to 2 for the hero's current group, giving -1 if none holds it.
                // Example: a hero in group 2 set into slot 5 (group 1) gives previousGroup 2.
                while (true) {
                    if (previousGroup >= 3) {
                        previousGroup = -1;
                        break;
                    }
                    if (hero.getId() == stats.getValue(previousGroup)) {
                        break;
                    }
                    previousGroup++;
                }

                long replacedId = stats.getValueOr(group, hero.getId());
                // the replaced hero takes the place the new hero came from
                if (previousGroup >= 0) {
                    stats.getValueOr(previousGroup, replacedId);
                }
                System.out.println(stats.getKeys());
                this.screen.hasChanges = true;
                // Posts a HERO_EQUIPED tutorial event carrying the hero, then refreshes the
                // screen's tutorial state.
                TutorialTriggerEvent event = EventFactory.createTutorial(this.screen.app.getPlayer(), TutorialEvent.HERO_EQUIPED);
                event.getParams().put(TutorialContextKey.HERO, hero);
                EventBus.post(event);
                this.screen.refreshTutorial();
            }
        } else if (stats.getCounter(slotType) != hero.getId()) {
            stats.setCounter(slotType, hero.getId());
            this.screen.hasChanges = true;
        }

        // The hero is assigned before refresh because the panel reads this field to compute its
        // values.
        this.hero = hero;
        if (this.slotPanel != null) {
            this.slotPanel.refresh();
        }

    }

    private FormationPosition getSlotType() {
        return ChooseTitansScreen.slotTypeFor(this.slotIndex);
    }

    /**
     * Slots 0, 4 and 8, the first of each group of four, get leader-style cells.
     */
    final boolean isLeaderSlot() {
        return this.slotIndex == 0 || this.slotIndex == 4 || this.slotIndex == 8;
    }

    @Override
    public void onRemove(HeroUnit hero) {
        this.slotContainer.setChild(this.dropArea);
        if (this.bonusLabel != null) {
            this.bonusLabel.setVisible(false);
        }

        FormationPosition slotType = this.getSlotType();
        UnitStatProvider stats = this.screen.app.getPlayer().getNotifierView();
        if (slotType == null) {
            // The stats are touched only while this group still holds the hero being removed.
            if (stats.getValue(this.slotIndex / 4) == hero.getId()) {
                stats.setTimestamp(hero.getId());
                this.screen.hasChanges = true;
            }
        } else if (stats.getCounter(slotType) > 0L) {
            stats.setCounter(slotType, 0L);
            this.screen.hasChanges = true;
        }

        this.hero = null;
        if (this.slotPanel != null) {
            this.slotPanel.refresh();
        }

    }

    @Override
    public void onSwap(HeroUnit incoming, HeroUnit outgoing) {
        // Removal runs first, so the outgoing hero's stats are cleared before incoming is written.
        this.onRemove(outgoing);
        this.setHero(incoming);
    }

    public EmptySlot getDropArea() {
        return this.dropArea;
    }

    /**
     * Reads the hero from the displayed cell rather than the field. Returns null while the drop
     * area is shown.
     */
    public HeroUnit getDisplayedHero() {
        return this.slotContainer.getChild() instanceof TitanCell ? ((TitanCell) this.slotContainer.getChild()).getTitan() : null;
    }
}
