/*
 * Change listener for one attack-bar button that keeps the bar's selectedUnit in step with the
 * button's toggle state. Selecting also posts a SELECT_ATTACK_UNIT tutorial event that carries the
 * unit type, so tutorial steps can react to the kind that was picked.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.messages.UnitKind;

class UnitSelectListener extends ChangeListener {

    final AttackUnitBar outer;
    final CountedItemButton button;
    final UnitKind unitType;

    UnitSelectListener(AttackUnitBar outer, CountedItemButton button, UnitKind unitType) {
        this.outer = outer;
        this.button = button;
        this.unitType = unitType;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        // Reads the toggle state after the change, so the same listener handles both selecting and
        // deselecting.
        if (this.button.isToggled()) {
            this.outer.selectedUnit = this.unitType;
            TutorialTriggerEvent tutorialEvent = EventFactory.createTutorial(this.outer.game.getWorld(), TutorialEvent.SELECT_ATTACK_UNIT);
            tutorialEvent.getParams().put(TutorialContextKey.TYPE, this.unitType);
            EventBus.post(tutorialEvent);
        } else {
            // Untoggling this button clears the bar's pick.
            this.outer.selectedUnit = null;
        }
    }
}
