/*
 * Reacts to scaled damage events during a battle and ignores scales of zero or less. A Unit
 * defender raises a UNIT_ATTACKED tutorial trigger when the screen's tutorialEvents flag is on. An
 * ArmyUnit defender may raise BUILDING_DAMAGED, and its building display on the owner is updated
 * with the event's scale.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.ScaledEvent;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;

class DamageEventListener implements GameEventListener<ScaledEvent> {

    final BattleScreen owner;

    DamageEventListener(BattleScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ScaledEvent objs) {
        GameEntity defender = objs.getEntity();
        if (objs.getScale() > 0.0f) {
            // With tutorials off this test fails and control always reaches the ArmyUnit check.
            // With tutorials on, any defender that is a Unit takes this branch and never reaches
            // updateBuilding.
            if (this.owner.tutorialEvents && (defender instanceof Unit)) {
                TutorialTriggerEvent eventx = EventFactory.createTutorial(owner.app.getPlayer(), TutorialEvent.UNIT_ATTACKED);
                // The defender's unit type is stored under TutorialContextKey.TYPE before the
                // trigger is posted on the EventBus.
                eventx.getParams().put(TutorialContextKey.TYPE, ((Unit) defender).getUnitType());
                EventBus.post(eventx);
            } else if (defender instanceof ArmyUnit) {
                if (this.owner.tutorialEvents) {
                    TutorialTriggerEvent eventx = EventFactory.createTutorial(owner.app.getPlayer(), TutorialEvent.BUILDING_DAMAGED);
                    // For buildings, the building type goes under the same TYPE key.
                    eventx.getParams().put(TutorialContextKey.TYPE, ((ArmyUnit) defender).getBuildingType());
                    EventBus.post(eventx);
                }

                // This runs whether or not tutorial events are enabled, passing the positive scale
                // unchanged.
                this.owner.updateBuilding(((ArmyUnit) defender), objs.getScale());
            }
        }
    }

}
