/*
 * Tween callback that posts a tutorial trigger asking for the entity actions to be shown, passing
 * along the clicked object when it is an AbstractEntity.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;

class EntityClickListener implements aurelienribon.tweenengine.TweenCallback {
    final CityBuildingPanel owner;
    final Object entity;

    EntityClickListener(CityBuildingPanel owner, Object entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        if (this.entity instanceof AbstractEntity) {
            TutorialTriggerEvent event = EventFactory.createTutorial(this.owner.app.getPlayer(), TutorialEvent.ENTITY_ACTIONS_SHOW);
            // The entity travels in the event's parameters under the ENTITY key.
            event.getParams().put(TutorialContextKey.ENTITY, this.entity);
            EventBus.post(event);
        }

    }
}
